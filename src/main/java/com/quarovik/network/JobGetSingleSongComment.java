/*
 * Fetches one page of comments on a song and posts them as a MessageComment of kind GET_COMMENT,
 * carrying the caller's tag and the song id. The request runs synchronously in onRun, so a thrown
 * token error reaches shouldReRunOnThrowable, which refreshes the token and lets the refresh's
 * result decide the re-run. Logged-in users send their stored tokens; logged-out users send null
 * for both. Every other outcome, including cancellation, posts one message whose list may be
 * empty.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageComment;
import com.quarovik.util.CommentInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.Call;
import retrofit.Response;

/**
 * 获取某歌曲的评论内容
 */

public class JobGetSingleSongComment extends Job {

    /**
     * Priority 7 ranks below the 10 the other jobs in this package use, so those run first when
     * both wait in the queue.
     */
    public static final int PRIORITY = 7;

    private int comment_id;
    private int page;
    private String tag;

    private String access_token;
    private String user_token;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    /**
     * page : 获取的页数
     * contentId : 对歌曲的唯一id表示
     */
    public JobGetSingleSongComment(int contentId , int page , String tag) {
        super(new Params(PRIORITY).requireNetwork());

        // The song id is stored as comment_id and used twice: as the request's target id and in
        // each posted message, so receivers can match a reply to its song.
        this.comment_id = contentId;
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable{

        if (Constants.isLogon()) {
            DaoHelper daoHelper = DaoHelper.getInstance(QuarovikApplication.getContext());
            access_token = daoHelper.getAccessToken();
            user_token = daoHelper.getUserToken();
        }else{
            // Reset on each logged-out run so no token from an earlier run of this object is sent.
            access_token = null;
            user_token = null;
        }
        call = Api.getInstance().getQuarovikService().getCommentInfo(comment_id , page , Api.COMMENT_NUMBER_PAGE , Api.COMMENT_TYPE_SONG , access_token, user_token);
        // Cleared before execute so that a transport error, which throws before result is set,
        // leaves it null and makes shouldReRunOnThrowable return false.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if(result != null && "ok".equals(result.msg)){
            Gson gson = new Gson();
            Type listType = new TypeToken<List<CommentInfo>>(){}.getType();
            try{
                List<CommentInfo> messageResult = gson.fromJson(result.data,listType);
                EventBus.getDefault().post(new MessageComment(messageResult, MessageComment.GET_COMMENT,tag,comment_id));
            }catch(Exception e){
                List<CommentInfo> messageResult = new ArrayList<CommentInfo>();
                EventBus.getDefault().post(new MessageComment(messageResult, MessageComment.GET_COMMENT,tag,comment_id));
            }

        }else{
            // token errors (18, 19) are retried, other failures deliver an empty list
            if(result != null && result.code == 18){
                throw new Exception("access token expired");
            }else if(result != null && result.code == 19){
                throw new Exception("access token expired");
            }else {
                List<CommentInfo> messageResult = new ArrayList<CommentInfo>();
                EventBus.getDefault().post(new MessageComment(messageResult, MessageComment.GET_COMMENT,tag,comment_id));
            }
        }
    }
    @Override
    protected void onCancel() {

        // Cancellation posts the same empty GET_COMMENT message as a failed reply, so a waiting
        // receiver is not left without an answer.
        List<CommentInfo> messageResult = new ArrayList<CommentInfo>();
        EventBus.getDefault().post(new MessageComment(messageResult, MessageComment.GET_COMMENT,tag,comment_id));
        if (call != null) {
            call.cancel();
        }
    }
    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // This is called only when onRun throws. result is the reply this run stored, so a
        // code 18 or 19 triggers a token refresh, and the refresh's outcome decides the
        // re-run.
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        } else {
            return false;
        }
    }

}
