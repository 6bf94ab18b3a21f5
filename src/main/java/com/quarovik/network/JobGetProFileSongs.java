package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageProfileSongs;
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
 * Fetches one page of a user's songs and posts a MessageProfileSongs. Each reply posts exactly
 * one message, which is an empty list when the reply is not "ok" or fails to parse; codes 18
 * and 19 throw instead, so the token is refreshed and the job re-run. A job that gives up
 * (retry limit reached) posts the empty list from onCancel.
 */
public class JobGetProFileSongs extends Job {

    private long userId;
    private String user_token;
    private String type;
    private int page;
    private int numPage;//获取作品的数量

    public static final int DEFAULT_SONG_NUM = 10;

    public static final int PRIORITY = 10;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    @Deprecated
    public JobGetProFileSongs(long userId, String userToest, String type, int page, int numPage) {
        super(new Params(PRIORITY).requireNetwork());
        this.userId = userId;
        user_token = userToest;
        this.type = type;
        this.page = page;
        this.numPage = numPage;
    }

    /**
     * page : 获取的页数
     * type : 获取作品的类型
     * numPage: 获取作品的数量
     **/
    public JobGetProFileSongs(long userId, String type, int page, int numPage) {
        super(new Params(PRIORITY).requireNetwork());
        this.userId = userId;
        this.type = type;
        this.page = page;
        this.numPage = numPage;
    }

    public JobGetProFileSongs(long userId, String type, int page) {
        this(userId, type, page, DEFAULT_SONG_NUM);
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        // The token is read at run time, so a re-run uses whatever token is stored then.
        user_token = DaoHelper.getInstance(QuarovikApplication.getContext()).getUserToken();

        // type is not sent to the server. It only labels the posted message so receivers can tell
        // requests apart.
        call = Api.getInstance().getQuarovikService().getProfileSongs(userId, user_token, page, numPage);
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();

        if (result != null && "ok".equals(result.msg)) {

            try{
                Gson gson = new Gson();
                Type listType = new TypeToken<List<ProfileSongs>>() {}.getType();
                List<ProfileSongs> messageResult = gson.fromJson(result.data, listType);
                // userId is narrowed to int, so ids above 2147483647 wrap. For example,
                // 2147483648 becomes -2147483648.
                EventBus.getDefault().post(new MessageProfileSongs(messageResult,type,(int)userId));
            }catch (Exception e){
                List<ProfileSongs> messageResult = new ArrayList<ProfileSongs>();
                EventBus.getDefault().post(new MessageProfileSongs(messageResult,type,(int)userId));
            }

        } else {
            //如果获取自己的演唱作品，得不到结果，则说明errorCode
            if(result != null && result.code == 18){
                throw new Exception("access token expired");
            }else if(result != null && result.code == 19){
                throw new Exception("access token expired");
            }
            // Any other non-"ok" reply posts an empty list, so receivers still get a reply.
            List<ProfileSongs> messageResult = new ArrayList<ProfileSongs>();
            EventBus.getDefault().post(new MessageProfileSongs(messageResult,type,(int)userId));
        }

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // This runs when onRun throws (codes 18 or 19, or a transport error). It refreshes the
        // access token and always asks for a re-run, whatever was thrown.
        GetAccessTokenUtil.getAccessToken();
        return true;
    }

    @Override
    protected void onCancel() {
        EventBus.getDefault().post(new MessageProfileSongs(new ArrayList<ProfileSongs>(),type,(int)userId));
        if (call != null) {
            call.cancel();
        }

    }

}
