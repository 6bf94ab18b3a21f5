/*
 * Shows the gold-song ranking as a pull-to-refresh list with a header for the top song. If the
 * local HotList table has rows, it fills the list from them first, then queues a background job
 * for the newest issue number (serial). The serial result queues a job for that issue's songs. A
 * list result replaces both the table and the list, or, after a pull-up, appends the next older
 * issue. Jobs and UI talk only through EventBus messages, and serial is the shared cursor: it
 * counts down one issue per list request, and -1 marks an unknown serial.
 */
package com.quarovik.module.hotList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.HotList;
import com.quarovik.dao.greenDAO.HotListDao;
import com.quarovik.message.MessageLikeCount;
import com.quarovik.message.MessageNoNetWork;
import com.quarovik.message.MessageNotifyLike;
import com.quarovik.message.MessagePlayFromList;
import com.quarovik.message.MessagePlayOperation;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.message.MessageShareSuccess;
import com.quarovik.message.MessageSongList;
import com.quarovik.message.MessageSongSerial;
import com.quarovik.module.main.MainActivity;
import com.quarovik.network.JobGetSongList;
import com.quarovik.network.JobGetSongSerial;
import com.quarovik.service.MusicService;
import com.quarovik.util.Constants;
import com.quarovik.util.DateUtil;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.IsWifiUtil;
import com.quarovik.util.SongToPlayListHelper;
import com.koushikdutta.ion.Ion;
import com.path.android.jobqueue.JobManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GoldSongFragment extends Fragment {
    public static final String TAG = "GoldSongFragment";
    /**
     * Set when a pull-up request is queued, so that the next list result is appended instead of
     * replacing the list; every 200 or 401 list result clears it.
     */
    private boolean isPullUp = false;

    @InjectView(R.id.header_back)
    ImageView headerBack;
    @InjectView(R.id.gold_header_song)
    TextView headerSong;
    @InjectView(R.id.gold_header_singer_info)
    TextView headerSinger;
    @InjectView(R.id.gold_section_time)
    TextView headerTime;
    @InjectView(R.id.gold_section_serial)
    TextView headerSerial;
    @InjectView(R.id.gold_section_listen_num)
    TextView headerListenNum;
    @InjectView(R.id.gold_header_more)
    ImageView moreBtn;
    @OnClick(R.id.gold_header_more)
    public void more(){
        // Index 1 is the top song because formatList puts the section row at index 0; darkBack
        // dims the activity, and GoldSongMenu's onDismiss undoes it with lightBack.
        GoldSongMenu menu=new GoldSongMenu(getActivity(),list.get(1),1);
        menu.showAsDropDown(moreBtn, 0, -(int) getResources().getDimension(R.dimen.menu_half_height_top));
        ((MainActivity) getActivity()).darkBack();
    }
    @OnClick(R.id.header_all)
    public void play() {
        // The first three branches only toggle playback when the service is already on this
        // fragment's list at index 0: playing pauses, buffering stops and paused resumes. Any
        // other state, tag or index starts the whole list anew.
        if (MusicService.getPlayState()==MusicService.STATE_PLAY&&MusicService.getTag().equals("GoldSongFragment")&&MusicService.getIndexOfList()==0){
            EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PAUSE));
        }else if(MusicService.getPlayState()==MusicService.STATE_BUFFER&&MusicService.getTag().equals("GoldSongFragment")&&MusicService.getIndexOfList()==0){
            EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_STOP));
        }else if(MusicService.getPlayState()==MusicService.STATE_PAUSE&&MusicService.getTag().equals("GoldSongFragment")&&MusicService.getIndexOfList()==0){
            EventBus.getDefault().post(new MessagePlayOperation(MessagePlayOperation.FLAG_PLAY));
        }else {
            // Off Wi-Fi the list starts only after the user confirms the dialog, which also sets
            // the shared flag recording that the user accepted listening without Wi-Fi.
            if(IsWifiUtil.isWifi(QuarovikApplication.getContext()))
                EventBus.getDefault().post(new MessagePlayFromList("GoldSongFragment",1, SongToPlayListHelper.hotListToPlayList(list)));
            else{
                AlertDialog.Builder builder = IsWifiUtil.CreateDialog(getActivity());
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventBus.getDefault().post(new MessagePlayFromList("GoldSongFragment",1, SongToPlayListHelper.hotListToPlayList(list)));
                        IsWifiUtil.isUserSureListenWithoutWifi=true;
                    }
                });
                builder.create().show();
            }
        }
    }
    private HotListDao hotListDao;
    private View header;
    private List<HotList> list;
    private HotListAdapter countryHotListAdapter;
    private View listCountry;

    private PullToRefreshListView songListView;
    /**
     * Issue number of the next list to request: networkGetSongList requests it and then decrements
     * it. 0 means no older issue remains, and -1 means the newest serial could not be fetched.
     */
    private int serial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        DaoHelper daoHelper=DaoHelper.getInstance(getActivity());
        hotListDao=daoHelper.getHotListDao();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and kept across onCreateView calls, so the list, header and
        // adapter survive while the pager detaches and reattaches the page.
        if(listCountry==null) {
            listCountry = inflater.inflate(R.layout.country_list_view, container, false);
            songListView = (PullToRefreshListView) listCountry.findViewById(R.id.fragment_song_list_view);

            header= LayoutInflater.from(getActivity()).inflate(R.layout.gold_song_header, null);
            ButterKnife.inject(this, header);

            Constants.configListView(getActivity(),songListView);
            fillData();
        }else if(listCountry.getParent()!=null){
            //每个listview只能有一个父亲，如果不移走的话会报异常. When the pager detached this page
            // (two pages away), its view was already removed and has no parent.
            ((ViewGroup)listCountry.getParent()).removeView(listCountry);
        }
        return listCountry;
    }

    public void fillData() {
        //如果本地数据不为空，直接填充listview listview再从网络获取数据替换
        if(hotListDao.count()!=0){
            // This class writes the table only from a formatted list, so cached rows include the
            // section row that initHeader reads at index 0.
            list=hotListDao.loadAll();
            initCountryListView();
        }
        //最新一期的serial
        networkGetSongSerial();
    }

    private void networkGetSongSerial() {
        JobManager jobManager=QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobGetSongSerial(JobGetSongSerial.GET_NEW_SONG));
    }
    /**
     * Limits the no-network tip to once per fragment instance; later MessageNoNetWork events only
     * end the refresh.
     */
    private boolean showTip=true;
    //没有网络时关闭刷新状态
    public void onEventMainThread(MessageNoNetWork message){
        if (showTip){
            Constants.showTip(getActivity(), "请检查网络状况");
            showTip=false;
        }
        songListView.onRefreshComplete();
    }
    public void onEventMainThread(MessageSongSerial message){
        if(message.getType()==JobGetSongSerial.GET_NEW_SONG){
            switch (message.getState()){
                // Every state other than 401 is taken as success, and its serial is used.
                case 401:
                    Constants.showTip(getActivity(),"无网络连接");
                    //没有成功获取的期数设为-1
                    serial=-1;
                    songListView.onRefreshComplete();
                    break;
                default:
                    serial=message.getSerial();
                    //获得期数以后，请求具体最新一期的list
                    networkGetSongList();
                    break;
            }
        }
    }

    private void networkGetSongList() {
        JobManager jobManager=QuarovikApplication.getJobManager();
        jobManager.addJobInBackground(new JobGetSongList(JobGetSongList.GET_NEW_LIST,serial));
        // Decremented right after queuing, so a serial of 12 requests issue 12 and leaves 11 for
        // the next pull-up; the 401 list handler adds the one back.
        serial--;
    }

    public void onEventMainThread(MessageSongList message){
        if (message.getType()==JobGetSongList.GET_NEW_LIST) {
            switch (message.getState()) {
                case 200:
                    if (isPullUp){
                        isPullUp=false;
                        // An empty page skips formatList, so no empty section row is appended.
                        if (message.getList().size()==0){
                            Toast.makeText(getActivity(),"已经没有数据了>0<",Toast.LENGTH_SHORT).show();
                        }else{
                            // Each appended issue brings its own section row, carrying that
                            // issue's total play count.
                            list.addAll(formatList(message.getList()));
                        }
                        countryHotListAdapter.notifyDataSetChanged();
                    }else {
                        //最新一期的list
                        list=formatList(message.getList());
                        //更新数据库
                        hotListDao.deleteAll();
                        for (HotList h : list) {
                            hotListDao.insert(h);
                        }
                        // Rebuilds the header and adapter because the list is a new object.
                        initCountryListView();
                    }
                    break;
                case 401:
                    Constants.showTip(getActivity(), "网络连接异常");
                    //请求失败，恢复期数
                    serial++;
                    isPullUp=false;
                    break;
                default:
                    break;
            }
        }
        // Runs for every MessageSongList, including other types and states, so any list result
        // ends the spinner.
        songListView.onRefreshComplete();
    }


    /**
     * Mutates and returns the given list: every song row is tagged as content, and a new section
     * row carrying the summed play count is put at index 0. For play counts 5 and 3 the result is
     * [section(8), song, song].
     */
    public List<HotList> formatList(List<HotList> mlist){
        for (HotList hotList : mlist) {
            hotList.setTag(HotListAdapter.TYPE_CONTENT);
        }
        HotList hotList=new HotList();
        //10表明这是顶部贡献数据
        hotList.setTag(HotListAdapter.TYPE_SECTION);
        hotList.setPlay_count(countTotalNum(mlist));
        mlist.add(0,hotList);
        return mlist;
    }

    /**
     * Sums play counts in an int; an empty list gives 0.
     */
    private int countTotalNum(List<HotList> list) {
        int totalNum=0;
        for(HotList hotList:list){
            totalNum+=hotList.getPlay_count();
        }
        return totalNum;
    }

    public void onEventMainThread(MessagePlayingNow messagePlayingNow){
        // Only redraws the rows, and does nothing before the first list is shown.
        if (countryHotListAdapter!=null)countryHotListAdapter.notifyDataSetChanged();
    }

    //点赞成功时更新view 以防滚动时出现错乱
    public void onEvent(MessageNotifyLike message){
        int recordId=message.getRecord_id();
        // Starts at 1 to skip the first section row, and updates every matching row rather than
        // stopping at the first.
        for (int i=1;i<list.size();i++){
            if (list.get(i).getRecord_id()==recordId){
                list.get(i).setIs_like(message.getIs_like());
                list.get(i).setLike_count(Integer.valueOf(message.getlike_count()));
                countryHotListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initCountryListView() {
        //在填充PullToRefreshListView之前先检查添加过的头部 否则会报异常
        if(songListView.getRefreshableView().getHeaderViewsCount()>0){
            songListView.getRefreshableView().removeHeaderView(header);
        }
        initHeader();
        songListView.getRefreshableView().addHeaderView(header);
        // The adapter wraps this list object, so handlers that change rows in place only need
        // notifyDataSetChanged.
        countryHotListAdapter=new HotListAdapter(getActivity(),list,"GoldSongFragment");
        songListView.setVerticalScrollBarEnabled(false);
        songListView.setAdapter(countryHotListAdapter);
        songListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //请求serial
                networkGetSongSerial();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(serial==0){
                    Constants.showTip(getActivity(), "已经没有更多期数了！");
                    //当前已经是最后一期
                    new AsyncCloseRefresh().execute();
                }else if(serial>0){
                    if (Constants.isOpenNetwork(getActivity())){
                        //继续请求下一期的具体list
                        networkGetSongList();
                        // Both the queuing and this flag run on the main thread, and the result is
                        // handled there afterwards, so the handler sees the flag set.
                        isPullUp=true;
                    }else{
                        //不再刷新 关闭状态
                        Constants.showTip(getActivity(),"无网络连接");
                        new AsyncCloseRefresh().execute();
                    }
                }else if(serial==-1){
                    if (Constants.isOpenNetwork(getActivity())) {
                        //如果还没有成功获取到serial 在此请求
                        networkGetSongSerial();
                    } else {
                        Constants.showTip(getActivity(),"无网络连接");
                        new AsyncCloseRefresh().execute();
                    }
                }
            }
        });
    }

    private void initHeader() {
        // Reads the top song at index 1 and the total at index 0, so the list must hold a section
        // row and at least one song before this runs.
        headerTime.setText(DateUtil.GoldUpdateTime(list.get(1).getStime())+"更新");
        headerSerial.setText("第"+list.get(1).getSerial()+"期");
        headerListenNum.setText(""+list.get(0).getPlay_count());
        // Ion loads the cover into headerBack, showing the default album image while loading and
        // on error.
        Ion.with(headerBack)
                .error(R.drawable.album_default_bg)
                .placeholder(R.drawable.album_default_bg)
                .load(list.get(1).getSong_pic_path_original());
        headerSong.setText(list.get(1).getSong_name());
        headerSinger.setText(list.get(1).getNick_name()+"  "+list.get(1).getCollege());
    }

    /**
     * Does no background work; onPostExecute runs on the main thread after the refresh callback
     * has returned. The callers without a network show the no-network tip themselves, so the
     * last-issue case shows only its own tip.
     */
    private class AsyncCloseRefresh extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            songListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both page names are started here and ended in onPause, so analytics records the page
        // under each name.
        MobclickAgent.onPageStart("金曲榜");
        // The fragment itself is registered for MessagePlayingNow, so this redraws its own rows on
        // return once a list exists.
        if (countryHotListAdapter!=null)EventBus.getDefault().post(new MessagePlayingNow());
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    public void onEventMainThread(MessageShareSuccess message){
        // Only share results tagged for this list whose first item has type 1 count; every row
        // whose record id matches that item's content id gains one forward.
        if(message.getTag().equals("GoldSongFragment")&&message.getList().size()>0&&message.getList().get(0).type==1){
            for(HotList h:list){
                if(h.getRecord_id()!=null&&h.getRecord_id()==message.getList().get(0).content_id){
                    h.setForward_count(h.getForward_count()+1);
                }
            }
            countryHotListAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(MessageLikeCount message){
        if (message.getTag().equals("GoldSongFragment")){
            // A like count of -1 reports a failed like. Otherwise the row at the message position
            // takes the new state; GoldSongMenu sends position 1.
            if (message.getLike_count()==-1){
                Constants.showTip(QuarovikApplication.getContext(),"点赞失败");
            }else {
                list.get(message.getPosition()).setIs_like(message.getIs_like());
                countryHotListAdapter.notifyDataSetChanged();
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("金曲榜");
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only here keeps list and serial updates flowing while the view is
        // detached, matching the view kept in listCountry.
        EventBus.getDefault().unregister(this);
    }
}
