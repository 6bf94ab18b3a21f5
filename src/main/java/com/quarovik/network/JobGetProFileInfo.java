/*
 * Fetches the profile of user_id and posts it with the caller's tag as a MessageProfileInfo on the
 * default EventBus. onRun sends the stored user token when logged on and an empty one otherwise,
 * runs the request synchronously and keeps the body in result for shouldReRunOnThrowable. From an
 * ok reply it parses user_info into ProfileInfoV2 and record_info into ProfileSongs. It stores the
 * nickname when the profile is the user's own, and attaches the song only for the
 * ProfileActivityV2 tag.
 */
package com.quarovik.network;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageProfileInfo;
import com.quarovik.util.Constants;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ProfileInfoV2;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import retrofit.Call;
import retrofit.Response;

/** Job to get Profile Info.
 */
public class JobGetProFileInfo extends Job {
    public static final int PRIORITY = 10;

    private ApiResult<JsonElement> result;

    private Call<ApiResult<JsonElement>> call;
    /**
     * Sent as the profile to fetch, compared with the stored user id to spot the user's own
     * profile, and cast to int when posted.
     */
    private long user_id;
    private String tag;

    public JobGetProFileInfo(long user_id, String tag){
        super(new Params(PRIORITY).requireNetwork());
        this.user_id = user_id;
        this.tag = tag;
    }
    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper instance = DaoHelper.getInstance(QuarovikApplication.getContext());
        String usertoken;
        if (Constants.isLogon()) {
           usertoken = instance.getUserToken();
        }else {
            usertoken = "";
        }
        call = Api.getInstance().getQuarovikService().getProfileInfo(user_id, usertoken);//获取个人信息的接口

        // Cleared before execute, so a network exception reaches shouldReRunOnThrowable with no
        // code, which makes it return true.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result != null && "ok".equals(result.msg)) {
            Gson gson = new Gson();
            try {
                // If user_info fails to parse, control jumps to the outer catch and nothing is
                // posted; if record_info is missing or bad, only the song stays null.
                ProfileInfoV2 profileInfo = gson.fromJson(result.getData().getAsJsonObject().get("user_info"), ProfileInfoV2.class);
                ProfileSongs profileLeadingSong = null;
                try {
                    profileLeadingSong = gson.fromJson(result.getData().getAsJsonObject().get("record_info"), ProfileSongs.class);
                }catch (JsonSyntaxException e){
                    e.printStackTrace();
                }

                // The fetched nickname is stored only for the logged-on user's own profile, so
                // fetching another user's profile leaves it. apply() writes in the background
                // and does not wait.
                if (Constants.isLogon() && user_id == instance.getUserId()) {
                    SharedPreferences sharedPreferences = QuarovikApplication.getContext().getSharedPreferences(QuarovikApplication.getContext().getResources().getString(R.string.qingvoice_current_user_nickname_preference_key), QuarovikApplication.getContext().MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    String nickName = profileInfo.getNick_name();
                    editor.putString("MyNickname", nickName);
                    editor.apply();
                }

                // MyPageFragment gets no song and ProfileActivyV2 gets the parsed record_info
                // song; any other tag, including null, also gets null for the song.
                if ("MyPageFragment".equals(tag)) {
                    // The int cast keeps only the low 32 bits, so an id of 2147483648 arrives as
                    // -2147483648.
                    EventBus.getDefault().post(new MessageProfileInfo(profileInfo,null, tag, (int)user_id));
                }
                else if ("ProfileActivityV2".equals(tag)){
                    EventBus.getDefault().post(new MessageProfileInfo(profileInfo,profileLeadingSong, tag, (int)user_id));
                }
                else {
                    EventBus.getDefault().post(new MessageProfileInfo(profileInfo, null, tag, (int) user_id));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if (result != null && (result.code == 19 || result.code == 18)) {
            throw new Exception("access token expired");
        }
    }

    /**
     * Copies each field of the Record_Info into a new ProfileSongs one to one, casting id to long;
     * a null argument throws NullPointerException at the first read.
     */
    public ProfileSongs convertLeadingSongToNormal(ApiResult.Record_Info profileLeadingSong){
        ProfileSongs profileSong=new ProfileSongs();
        profileSong.setSong_pic_path_thumb(profileLeadingSong.song_pic_path_thumb);
        profileSong.setIs_checked(profileLeadingSong.is_checked);
        profileSong.setIs_private(profileLeadingSong.is_private);
        profileSong.setSong_id(profileLeadingSong.song_id);
        profileSong.setIs_original(profileLeadingSong.is_original);
        profileSong.setTags(profileLeadingSong.tags);
        profileSong.setIs_participate(profileLeadingSong.is_participate);
        profileSong.setSong_path(profileLeadingSong.song_path);
        profileSong.setIs_delete(profileLeadingSong.is_delete);
        profileSong.setUser_id(profileLeadingSong.user_id);
        profileSong.setId((long)profileLeadingSong.id);
        profileSong.setSong_pic_path(profileLeadingSong.song_pic_path);
        profileSong.setSong_description(profileLeadingSong.song_description);
        profileSong.setSong_name(profileLeadingSong.song_name);
        profileSong.setUpload_time(profileLeadingSong.upload_time);
        profileSong.setRecord_id(profileLeadingSong.record_id);
        profileSong.setComment_count(profileLeadingSong.comment_count);
        profileSong.setLike_count(profileLeadingSong.like_count);
        profileSong.setForward_count(profileLeadingSong.forward_count);
        profileSong.setPlay_count(profileLeadingSong.play_count);
        profileSong.setIs_like(profileLeadingSong.is_like);
        profileSong.setIs_favorite_record(profileLeadingSong.is_favorite_record);

        return profileSong;
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (null != result) {
            if (result.code == 19 || result.code == 18)
                return GetAccessTokenUtil.getAccessToken();
        }
        // Any other throwable, including a network error where result stays null, is retried,
        // whereas the other jobs here return false.
        return true;
    }

    @Override
    protected void onCancel() {
        // Cancelling only stops the call and posts nothing.
        if (null != call)
            call.cancel();
    }
}
