/*
 * Loads a page of the nationwide hot list through two chained asynchronous calls and posts the
 * record list as a MessageCountryList. getSerial runs first, then getHotList runs with the serial
 * it returns. Both calls use enqueue, so onRun returns once the first request is queued and the
 * callbacks run later, after onRun has returned. Null or non-"ok" replies and transport failures
 * post nothing. onCancel logs and cancels whichever of the two calls has been created.
 */
package com.quarovik.network;

import android.util.Log;

import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageCountryList;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

/**
 * 拉取国风列表
 */
public class JobGetCountryList extends Job {
    public static final int PRIORITY = 10;
    private Call<ApiResult<ApiResult.Serial>> callSerial;
    private Call<ApiResult<ApiResult.Record_List>> callCountry;
    /**
     * The last serial reply, read inside the callback to supply the serial for the list request.
     */
    private ApiResult<ApiResult.Serial> serial;
    private ApiResult<ApiResult.Record_List> countryListModel;
    /**
     * Passed to getHotList as its page argument.
     */
    private int page;

    public JobGetCountryList(int page) {
        super(new Params(PRIORITY).requireNetwork());
        this.page=page;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        callSerial = Api.getInstance().getQuarovikService().getSerial();
        callSerial.enqueue(new Callback<ApiResult<ApiResult.Serial>>() {
            @Override
            public void onResponse(Response<ApiResult<ApiResult.Serial>> response) {
                serial = response.body();
                if (serial == null || !"ok".equals(serial.msg)) {
                    return;
                }
                // Defaults to an empty string rather than null, so a logged-off request sends an
                // empty user token value.
                String userToken = "";
                if (Constants.isLogon()) {
                    DaoHelper dao = DaoHelper.getInstance(QuarovikApplication.getContext());
                    userToken = dao.getUserToken();
                }
                // callCountry is assigned only here, so until the serial reply arrives onCancel
                // has only callSerial to cancel.
                callCountry = Api.getInstance().getQuarovikService().getHotList(Api.LIST_TYPE_NATIONWIDE, serial.getData().getSerial(), Api.DEFAULT_NUMBER_PAGE_NUM, page, userToken);
                callCountry.enqueue(new Callback<ApiResult<ApiResult.Record_List>>() {
                    @Override
                    public void onResponse(Response<ApiResult<ApiResult.Record_List>> response) {
                        countryListModel = response.body();
                        if (countryListModel == null || !"ok".equals(countryListModel.msg)) {
                            return;
                        }
                        EventBus.getDefault().post(new MessageCountryList(countryListModel.getData().getRecord_list()));
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Any throwable from onRun asks the queue to run the job again. Errors inside the
        // callbacks happen after onRun has returned and are not seen here.
        return true;
    }

    @Override
    protected void onCancel() {
        Log.e("ichanggelog", "无网络");
        if (callSerial != null) {
            callSerial.cancel();
        }
        if (callCountry != null) {
            callCountry.cancel();
        }
    }
}
