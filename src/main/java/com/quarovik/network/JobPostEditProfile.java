/*
 * Saves profile edits and reports the outcome with toast events. The constructor puts only changed
 * fields into the form, skipping sentinel values, while user_id and realname are always added.
 * onRun adds both tokens, runs the call synchronously and, on "ok", also writes a new nickname to
 * SharedPreferences under MyNickname. Token errors (code 18 or 19) get no failure toast and are
 * thrown after the try block, so the job can re-run when GetAccessTokenUtil.getAccessToken reports
 * true.
 */
package com.quarovik.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonElement;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageNetworkToast;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import retrofit.Call;
import retrofit.Response;

public class JobPostEditProfile extends Job
{
    /**
     * Set to 7, lower than the 10 used by the other jobs shown.
     */
    public final static int PRIORITY = 7;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private HashMap<String, String> map = new HashMap<>();

    public JobPostEditProfile(int user_id, String realName, String nickName, String description, String sex, int collegeId, int departmentId, int grade)
    {
        super(new Params(PRIORITY).requireNetwork());
        // Sentinels mark untouched fields: "*nullNickName", "*nullDescription", an empty sex, and
        // -1 for college, department and grade. nickName, description and sex must be non-null
        // because equals is called on them.
        if (!nickName.equals("*nullNickName"))
        {
            map.put("nick_name", nickName);
        }
        if (!description.equals("*nullDescription"))
        {
            map.put("introduction", description);
        }
        if (!sex.equals(""))
        {
            map.put("sex", sex);
        }
        if (-1 != collegeId)//学院
        {
            map.put("college_id", String.valueOf(collegeId));
        }
        if (-1 != departmentId)//专业
        {
            map.put("department_id", String.valueOf(departmentId));
        }
        if (-1 != grade) {
            map.put("grade", String.valueOf(grade));
        }
        map.put("user_id", user_id+"");
        map.put("realname", realName);
    }

    @Override
    public void onAdded() {
    }
    @Override
    protected void onCancel()
    {
        EventBus.getDefault().post(new MessageNetworkToast("保存失败"));
        if(null != call)
            call.cancel();
    }

    @Override
    public void onRun() throws Throwable
    {
        if(map.size()>0)
        {
            try
            {
                DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
                // put replaces the tokens left from an earlier run, so a retry sends current
                // values.
                map.put("user_token", daoHelper.getUserToken());
                map.put("access_token", daoHelper.getAccessToken());
                // Cleared so an exception from execute leaves result null. The catch then posts
                // the failure toast and the token check below does not fire.
                result = null;
                call = Api.getInstance().getQuarovikService().postEditProfile(map);
                Response<ApiResult<JsonElement>> response = call.execute();
                result = response.body();
                if (null != result && "ok".equals(result.msg)) {
                    EventBus.getDefault().post(new MessageNetworkToast("保存成功"));
                    if (map.containsKey("nick_name"))
                    {
                        SharedPreferences p = QuarovikApplication.getContext().getSharedPreferences(QuarovikApplication.getContext().getResources().getString(R.string.qingvoice_current_user_nickname_preference_key), Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = p.edit();
                        // The nickname goes into the preference file named by the resource string,
                        // under the key MyNickname.
                        editor.putString("MyNickname", map.get("nick_name"));
                        editor.apply();
                    }
                }
                else if (null == result || (result.code != 18 && result.code != 19))
                {
                    EventBus.getDefault().post(new MessageNetworkToast("保存失败"));
                }
            }
            catch (Exception e)
            {
                EventBus.getDefault().post(new MessageNetworkToast("保存失败"));
            }
            // Placed outside the try, so the catch above cannot swallow this exception.
            if (null != result && (result.code == 19 || result.code == 18))//token problem
            {
                throw new Exception("access token expired");
            }
        }
        else
        {
            EventBus.getDefault().post(new MessageNetworkToast("保存成功"));
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        if(null != result && (result.code == 19 || result.code == 18))//token problem
        {
            // When this returns false the job is cancelled, and onCancel shows the failure toast.
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
