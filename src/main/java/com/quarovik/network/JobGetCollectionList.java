/*
 * Fetches one page of collected songs for the stored user and posts a MessageCollectionList that
 * carries the caller's tag and the parsed ProfileSongs list. Failed replies and cancellation post
 * the same message with an empty list, so a subscriber keyed on the tag still gets an answer when
 * nothing loaded. Codes 18 and 19 throw instead. shouldReRunOnThrowable then reads the stored
 * result, refreshes the token through GetAccessTokenUtil and runs again only when that call
 * returns true.
 */
package com.quarovik.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.ProfileSongs;
import com.quarovik.message.MessageCollectionList;
import com.quarovik.util.GetAccessTokenUtil;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Call;
import retrofit.Response;

/**
 * 拉取收藏歌曲列表
 */
public class JobGetCollectionList extends Job {
    /**
     * Sent as num_page, so each request asks for 10 songs of the given page.
     */
    private static final int DEFAULT_NUM_PAGE = 10;
    /**
     * Echoed back unchanged in every posted message so a subscriber can tell which request a list
     * answers.
     */
    private String tag;
    private int page;
    private Call<ApiResult<JsonElement>> call;
    private ApiResult<JsonElement> result;

    public JobGetCollectionList(int page, String tag) {
        super(new Params(10).requireNetwork());
        this.page = page;
        this.tag = tag;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        DaoHelper dao = DaoHelper.getInstance(QuarovikApplication.getContext());
        Map<String, String> params = new HashMap<>();
        // Tokens are read from local storage on every run, so a re-run picks up whatever tokens
        // are stored at that time.
        params.put("user_token", dao.getUserToken());
        params.put("access_token", dao.getAccessToken());
        // Numbers go into the map as strings; page 2 becomes "2" and num_page becomes "10".
        params.put("page", page + "");
        params.put("num_page", DEFAULT_NUM_PAGE + "");
        call = Api.getInstance().getQuarovikService()
                .getCollectionList(params);
        // Cleared so that a throw from execute leaves null for shouldReRunOnThrowable rather than
        // a stale code.
        result = null;
        Response<ApiResult<JsonElement>> response = call.execute();
        result = response.body();
        if (result == null || !"ok".equals(result.msg)) {
            if (result != null && (result.code == 19 || result.code == 18)) {
                throw new Exception("access token expired");
            }
            EventBus.getDefault().post(new MessageCollectionList(tag, new ArrayList<ProfileSongs>()));
            return;
        }
        Gson gson = new Gson();
        List<ProfileSongs> resultList = gson.fromJson(result.getData(), new TypeToken<List<ProfileSongs>>() {
        }.getType());
        EventBus.getDefault().post(new MessageCollectionList(tag, resultList));
    }

    @Override
    protected void onCancel() {
        // Posts an empty list before cancelling the call, so a waiting screen still gets a reply
        // when the job gives up.
        List<ProfileSongs> resultList = new ArrayList<>();
        EventBus.getDefault().post(new MessageCollectionList(tag, resultList));
        if (call != null) {
            call.cancel();
        }
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        if (result != null && (result.code == 19 || result.code == 18)) {
            return GetAccessTokenUtil.getAccessToken();
        }
        return false;
    }
}
