/*
 * Fetches one page of comments on a singer and posts them as a MessageSingerComment tagged for the
 * caller. onRun runs the request synchronously, so its thrown exceptions reach
 * shouldReRunOnThrowable, which reads the result field onRun left behind to decide whether to
 * refresh the token and re-run. Logged-in users send their access and user tokens; others send
 * both as null. Parse errors and non-token failures post an empty list, and onCancel posts one
 * too.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.message.MessageSingerComment;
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

public class JobGetSingerComment extends Job {

    public static final int PRIORITY = 10;


    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;
    private int userId;
    private String tag;
    private int page;
    private String access_token;
    private String user_token;

    /**
     * userId names whose comments are fetched; the page size and comment type come from Api
     * constants.
     */
    public JobGetSingerComment(int userId , int page , String tag){
        super(new Params(PRIORITY).requireNetwork());
        this.userId = userId;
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
            // Both fields are reset so a run while logged out never sends tokens left from an
            // earlier run of this object.
            access_token = null;
            user_token = null;
        }
        call = Api.getInstance().getQuarovikService().getCommentInfo(userId , page , Api.COMMENT_NUMBER_PAGE , Api.COMMENT_TYPE_SINGER, access_token, user_token);
        // Resetting result first matters: if execute throws on a transport error, result stays
        // null and shouldReRunOnThrowable returns false, instead of reacting to a code 18 stored
        // by an earlier run.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();

        result = response.body();
        if(result != null && "ok".equals(result.msg)){
            Gson gson = new Gson();
            Type commentListType = new TypeToken<List<CommentInfo>>(){}.getType();
            try{

                // A malformed data field makes Gson throw, and the catch then posts an empty list,
                // so one message still goes out.
                List<CommentInfo> singerCommentList =  gson.fromJson(result.data,commentListType);
                EventBus.getDefault().post(new MessageSingerComment(singerCommentList,tag));
            }catch (Exception e){
                List<CommentInfo> singerCommentList =  new ArrayList<CommentInfo>();
                EventBus.getDefault().post(new MessageSingerComment(singerCommentList,tag));
            }
        }else{
            // token errors (18, 19) are retried, other failures deliver an empty list
            if(result != null && result.code == 18){
                throw new Exception("access token expired");
            }else if(result != null && result.code == 19){
                throw new Exception("access token expired");
            }else {
                List<CommentInfo> singerCommentList =  new ArrayList<CommentInfo>();
                EventBus.getDefault().post(new MessageSingerComment(singerCommentList,tag));
            }


        }
    }
    @Override
    protected void onCancel() {
        EventBus.getDefault().post(new MessageSingerComment(new ArrayList<CommentInfo>(),tag));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // This is called only when onRun throws. result is the reply onRun stored, so a code 18
        // or 19 triggers a token refresh, and the refresh's outcome decides the re-run.
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        } else {
            return false;
        }
    }
}
