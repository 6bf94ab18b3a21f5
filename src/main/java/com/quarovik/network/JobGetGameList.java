/*
 * Loads one page of games for a musician type, with num_page fixed at 10, and posts them with the
 * caller's tag as a MessageGameList on the default EventBus. onRun reads the user token from
 * DaoHelper and enqueues the request, returning before the reply arrives, so the callback does the
 * posting. An ok body posts the parsed list, while a non-ok or null body or a parse error posts an
 * empty list. onCancel posts an empty list and cancels the stored call.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.GameInfo;
import com.quarovik.message.MessageGameList;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;

public class JobGetGameList extends Job {
    private static final int PRIORITY = 10;
    private String tag;
    private int musicianType;
    private int page;
    private int num_page;
    /**
     * num_page is always set from this value; the constructor takes no size argument.
     */
    private static final int DEFAULT_NUM_PAGE=10;
    private ApiResult<JsonElement> result;
    private Call<ApiResult<JsonElement>> call;
    public JobGetGameList(String tag, int musicianType, int page) {
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
        this.musicianType = musicianType;
        this.page = page;
        this.num_page = DEFAULT_NUM_PAGE;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper databaseHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String user_token = databaseHelper.getUserToken();

        // tag is not sent to the service; it only labels the posted message so subscribers can
        // tell replies apart.
        call = Api.getInstance().getQuarovikService().getGameList(page,num_page,musicianType,user_token);
        call.enqueue(new Callback<ApiResult<JsonElement>>() {
            @Override
            public void onResponse(Response<ApiResult<JsonElement>> response) {
                result = response.body();
                if (null != result && "ok".equals(result.msg)) {
                    Gson gson = new Gson();
                    try {
                        // The TypeToken keeps the List<GameInfo> element type, which a plain
                        // List.class would lose to erasure.
                        List<GameInfo> rs = gson.fromJson(result.getData(), new TypeToken<List<GameInfo>>(){}.getType());
                        EventBus.getDefault().post(new MessageGameList(tag, rs));
                    }catch (Exception e) {
                        EventBus.getDefault().post(new MessageGameList(tag, new ArrayList<GameInfo>()));
                    }
                } else {
                    List<GameInfo> rs = new ArrayList<GameInfo>();
                    EventBus.getDefault().post(new MessageGameList(tag, rs));
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });

    }

    @Override
    protected void onCancel() {
        List<GameInfo> rs = new ArrayList<GameInfo>();
        EventBus.getDefault().post(new MessageGameList(tag, rs));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if("数据转换异常".equals(throwable.getMessage())){

        }
        // The job never re-runs, whatever onRun throws.
        return false;
    }

}
