/*
 * Posts a comment or reply and turns the server reply into events and local updates. onRun builds
 * a form with both tokens, which are null when not logged in, and runs the call synchronously. On
 * "ok" it reads up to three optional keys from the data object. level goes to
 * Constants.checkLevel, reward_coins goes to Constants.checkCoin, and new_comment is parsed into a
 * CommentInfo and posted as a one-element MessageComment. A cancelled job posts the same message
 * type with an empty list, and token errors (code 18 or 19) are thrown so the job can re-run after
 * a token refresh.
 */
package com.quarovik.network;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageComment;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

public class JobPostComment extends Job
{
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private int contentId;
    private String comment;
    private String tag;
    private int reply_to_user_id;
    private int type;
    private long time;
    private String access_token;
    private String user_token;
    private static final int PRIORITY = 10;

    /**
     * commentType, replyToUserId and commentTime are later sent as strings under type,
     * reply_to_user_id and comment_time.
     */
    public JobPostComment(int contentId, String comment, int commentType, int replyToUserId, long commentTime, String tag, Context context)
    {
        super(new Params(PRIORITY).requireNetwork());
        this.contentId = contentId;
        this.comment = comment;
        this.tag = tag;
        this.type = commentType;
        this.reply_to_user_id = replyToUserId;
        this.time = commentTime;
    }

    @Override
    public void onAdded()
    {
    }
    @Override
    protected void onCancel()
    {
        List<CommentInfo> list = new ArrayList<>();
        // Listeners get an empty list under POST_COMMENT when the comment did not go through.
        EventBus.getDefault().post(new MessageComment(list, MessageComment.POST_COMMENT, tag, contentId));
        if(null != call)
            call.cancel();
    }

    @Override
    public void onRun() throws Throwable
    {
        // Tokens are read on each run, so a re-run after a token refresh sends the new values.
        if(Constants.isLogon())
        {
            DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = daoHelper.getAccessToken();
            user_token = daoHelper.getUserToken();
        }
        else
        {
            // HashMap accepts these nulls, and they are still put under their keys below.
            access_token = null;
            user_token = null;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", ""+type);
        hashMap.put("content_id", ""+contentId);
        hashMap.put("comment", comment);
        hashMap.put("reply_to_user_id", ""+reply_to_user_id);
        // Both user-type fields are fixed at "1".
        hashMap.put("reply_to_user_type", "1");
        hashMap.put("comment_time", ""+time);
        hashMap.put("user_type", "1");
        hashMap.put("access_token", access_token);
        hashMap.put("user_token", user_token);
        call = Api.getInstance().getQuarovikService().postComment(hashMap);
        // Cleared before execute, so a network exception is not matched against a result from an
        // earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if(null != result && "ok".equals(result.msg))
        {
            Gson gson = new Gson();
            // If data is not a JSON object, getAsJsonObject throws IllegalStateException.
            // shouldReRunOnThrowable then returns false unless the code is 18 or 19, and onCancel
            // posts the empty list.
            if(result.getData().getAsJsonObject().has("level"))
            {
                int level = result.getData().getAsJsonObject().get("level").getAsInt();
                Constants.checkLevel(level);
            }
            if(result.getData().getAsJsonObject().has("reward_coins"))
            {
                int coins = result.getData().getAsJsonObject().get("reward_coins").getAsInt();
                Constants.checkCoin(coins);
            }
            // Without new_comment no MessageComment is posted, even though the server accepted the
            // comment.
            if(result.getData().getAsJsonObject().has("new_comment"))
            {
                JsonElement newComment = result.getData().getAsJsonObject().get("new_comment");
                CommentInfo commentInfo = gson.fromJson(newComment, CommentInfo.class);
                List<CommentInfo> list = new ArrayList<>();
                list.add(commentInfo);
                EventBus.getDefault().post(new MessageComment(list, MessageComment.POST_COMMENT, tag, contentId));
            }
        }
        else if(null != result && (result.code == 19 || result.code == 18))//token problem
        {
            // No message is posted here. If the token retry is refused, onCancel posts the empty
            // list.
            throw new Exception("access token expired");
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable)
    {
        if(null != result && (result.code == 19 || result.code == 18))//token problem
        {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
