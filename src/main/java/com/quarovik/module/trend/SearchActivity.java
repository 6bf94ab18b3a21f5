/*
 * Searches for singers or songs and lists the results in a pull-to-refresh list. The "tag" intent
 * extra sets the hint and picks the search type. Pressing Enter resets paging, clears the held
 * results and queues a JobSearch through the shared JobManager. Pulling up from the end queues the
 * next page. Replies come back as MessageSearchResult events on the main thread and are filtered
 * by TAG. The isPullUp flag decides whether the replies are appended to the list or replace it.
 * EventBus registration starts in onCreate and ends in onDestroy.
 */
package com.quarovik.module.trend;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.message.MessageSearchResult;
import com.quarovik.module.hotList.GameListAdapter;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobSearch;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends Activity implements PullToRefreshBase.OnRefreshListener2{

    public static final String TAG="SearchActivity";

    /**
     * Bound to the cancel view; it only closes the screen and starts no search.
     */
    @OnClick(R.id.cancel)
    public void do_search(){
        finish();
    }

    @InjectView(R.id.search_edit_text)
         EditText editText;
    @InjectView(R.id.search_result_list_view)
    PullToRefreshListView searchResultListView;
    private GameListAdapter adapter;
    /**
     * 1 for a singer search and 0 for a song search. The value is passed to JobSearch and appended
     * to the adapter key. It stays 0 when the tag matches neither string.
     */
    private int type;
    private String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);
        getWindow().setBackgroundDrawable(QuarovikApplication.getBackDrawable());

        tag=getIntent().getStringExtra("tag");
        editText.setHint(tag);
        if("搜索歌手".equals(tag)){
            type=1;
        }else if("搜索歌曲".equals(tag)){
            type=0;
        }

        Constants.configListView(this,searchResultListView);
        // Only pull-from-end is enabled, so a pull always means "next page"; onPullDownToRefresh
        // is left empty.
        searchResultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        searchResultListView.setOnRefreshListener(this);

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // Only the ACTION_DOWN of Enter is handled, so one key press starts one search
                // rather than two (one for down and one for up).
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    Constants.closeBoard(SearchActivity.this);
                    page=1;//重新搜索
                    Constants.closeBoard(SearchActivity.this);
                    // Empties the list the current adapter holds, so stale rows vanish before the
                    // new reply arrives.
                    listSingerInfo.removeAll(listSingerInfo);
                    searchKey=editText.getText().toString();
                    // Queues page 1 and advances page to 2, so the first pull-up asks for page 2.
                    networkSearchSinger(searchKey);
                    consumed = true;
                }
                return consumed;
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * The result does not come back from here; it arrives later as a MessageSearchResult. Page is
     * advanced after queuing. For example, Enter queues 1 and leaves 2; a pull-up then queues 2
     * and leaves 3.
     */
    private void networkSearchSinger(String key) {
        JobManager jobManager= QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobSearch(key,type,TAG,page));
        page++;
    }

    /**
     * Shared with the adapter. Pull-up replies are appended to it in place, while a fresh search
     * swaps in the list carried by the event.
     */
    private List<ApiResult.SearchResultDetail> listSingerInfo=new ArrayList<>();
    private int page=1;
    private String searchKey;
    private boolean isPullUp=false;
    public void onEventMainThread(MessageSearchResult result){
        if(TAG.equals(result.getTag())){
            if(isPullUp){
                isPullUp=false;
                // The adapter is built here when no fresh search has built it yet.
                if(result.getList().size()==0) Constants.showTip(SearchActivity.this,"没有更多数据了");
                // Appending into the list the adapter already holds means notifyDataSetChanged is
                // enough to show the new rows.
                listSingerInfo.addAll(result.getList());
                if(adapter==null){
                    adapter =new GameListAdapter(listSingerInfo,SearchActivity.this,TAG+type);
                    searchResultListView.setAdapter(adapter);
                }else adapter.notifyDataSetChanged();
            }else{
                // From here on, listSingerInfo is the event's own list, so later pull-up appends
                // modify that list.
                listSingerInfo=result.getList();
                // The empty-result tip depends on the tag. The adapter is rebuilt either way, so
                // an empty reply also clears the screen.
                if(result.getList().size()==0)
                    if("搜索歌手".equals(tag)){
                        Constants.showTip(SearchActivity.this,"没有符合条件的歌手");
                    }else if("搜索歌曲".equals(tag)){
                        Constants.showTip(SearchActivity.this,"没有符合条件的歌曲");
                    }
                adapter =new GameListAdapter(listSingerInfo,SearchActivity.this,TAG+type);
                searchResultListView.setAdapter(adapter);
            }
            // Ends the refresh indicator in both branches.
            searchResultListView.onRefreshComplete();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // If the user pulls up before ever pressing Enter, the current text becomes the key. After
        // that, the Enter-time key is reused even if the text has changed.
        if(searchKey==null) searchKey=editText.getText().toString();
        networkSearchSinger(searchKey);
        // Setting the flag after queuing still works. The reply is delivered on the main thread,
        // so the handler only runs after this method returns and sees the flag set.
        isPullUp=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is paired with the calls in onPause.
        MobclickAgent.onPageStart("搜索页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("搜索页");
        MobclickAgent.onPause(this);
    }
}
