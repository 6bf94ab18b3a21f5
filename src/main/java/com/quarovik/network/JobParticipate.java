/*
 * Submits a participation request for a list of record ids with a musician type. It reports the
 * result as MessageParticipate(1, tag) on success or (0, tag) on failure. onRun runs the call
 * synchronously, so a token error (code 18 or 19) can be thrown out of onRun and handed to
 * shouldReRunOnThrowable. That method lets the job run again only when
 * GetAccessTokenUtil.getAccessToken reports true. If no re-run happens, the job is cancelled and
 * onCancel posts the failure event.
 */
package com.quarovik.network;

import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageParticipate;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

public class JobParticipate extends Job
{
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private List<String> recordIds;
    private Map map;
    private String tag;
    private int musicianType;
    private static final int PRIORITY = 10;

    public JobParticipate(String tag, int musician_type, List<String> record_ids)
    {
        super(new Params(PRIORITY).requireNetwork());
        this.tag = tag;
        musicianType = musician_type;
        recordIds = record_ids;
        map = new HashMap();
        for(int i=0;i<record_ids.size();i++)
        {
            // Uses indexed keys, e.g. ids ["7","9"] become record_ids[0]=7 and record_ids[1]=9. An
            // empty list leaves the map empty.
            map.put("record_ids[" + i + "]", record_ids.get(i));
        }
    }

    @Override
    public void onAdded()
    {
    }
    @Override
    protected void onCancel()
    {
        // This is the failure signal for a job that ends without a re-run, including after a
        // refused token refresh.
        EventBus.getDefault().post(new MessageParticipate(0, tag));
        if(null != call)
            call.cancel();
    }

    @Override
    public void onRun() throws Throwable
    {
        DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
        String user_token = daoHelper.getUserToken();
        // Only the user token is read here, on each run, and it travels beside the prebuilt record
        // map.
        call = Api.getInstance().getQuarovikService().participate(map, musicianType, user_token);
        // Cleared before execute, so an IOException from the call is judged against no result
        // rather than one left over from an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if(null != result && "ok".equals(result.msg))
        {
            EventBus.getDefault().post(new MessageParticipate(1, tag));
        }
        else if(null != result && (result.code == 19 || result.code == 18))//token problem
        {
            // Throws instead of posting failure, so shouldReRunOnThrowable can decide on a retry.
            throw new Exception("access token expired");
        }
        else
        {
            EventBus.getDefault().post(new MessageParticipate(0, tag));
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        if(null != result && (result.code == 19 || result.code == 18))//token problem
        {
            // A true result re-runs onRun, which builds a fresh call.
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
