/*
 * Shows the signed-in user's own profile page and routes its buttons to other screens. onCreate
 * registers the fragment with the default EventBus. onCreateView inflates the layout once, binds
 * views through ButterKnife, reads the user id from DaoHelper and queues background jobs for the
 * profile, the flower givers and the user's links. Replies arrive as EventBus messages at the
 * onEventMainThread handlers, which fill the views and store the profile in info; a contestant's
 * profile also queues a group-ranking job whose reply sets participateType. Login, edit, sign-up,
 * link delete and link modify events requeue the matching jobs, and onDestroy unregisters.
 */
package com.quarovik.module.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.dao.daoUtil.DaoHelper;
import com.quarovik.dao.greenDAO.DownloadInfo;
import com.quarovik.message.MessageDeleteLinks;
import com.quarovik.message.MessageEditSuccess;
import com.quarovik.message.MessageGroupRanking;
import com.quarovik.message.MessageLogin;
import com.quarovik.message.MessageModifyLink;
import com.quarovik.message.MessageMyLinks;
import com.quarovik.message.MessageParticipate;
import com.quarovik.message.MessagePicPath;
import com.quarovik.message.MessageProfileInfo;
import com.quarovik.message.MessageUserGiveFlowers;
import com.quarovik.module.dialogs.AddLinkDialog;
import com.quarovik.module.dialogs.LinkDetailDialog;
import com.quarovik.module.download.LocalSongsActivity;
import com.quarovik.module.login.EditActivity;
import com.quarovik.module.notice.NoticeActivity;
import com.quarovik.module.setting.IntroductionActivity;
import com.quarovik.module.setting.SettingActivity;
import com.quarovik.module.trend.SearchActivity;
import com.quarovik.network.ApiResult;
import com.quarovik.network.JobGetGiveFlowerUsers;
import com.quarovik.network.JobGetGroupRanking;
import com.quarovik.network.JobGetMyLinks;
import com.quarovik.network.JobGetProFileInfo;
import com.quarovik.ui.LoadingDialog;
import com.quarovik.util.Constants;
import com.quarovik.util.QuarovikApplication;
import com.quarovik.util.ImageUtil;
import com.quarovik.util.IntentHelper;
import com.quarovik.util.ProfileInfoV2;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.bitmap.Transform;
import com.path.android.jobqueue.JobManager;
import com.zhuge.analysis.stat.ZhugeSDK;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPageFragment extends Fragment {
    /**
     * Passed to the profile, flower-giver and group-ranking jobs and compared with the tag on
     * their replies and on MessagePicPath. Those handlers skip messages carrying any other tag.
     */
    public static final String TAG = "MyPageFragment";
    /**
     * Read from DaoHelper on the first onCreateView and again on each MessageLogin, narrowed to
     * int by a cast. It is sent with the profile job, the analytics identity and the extras for
     * the follow lists and sign-up.
     */
    private int userId;

    @InjectView(R.id.my_head_image) ImageView headImage;
    @InjectView(R.id.my_page_name) TextView myName;
    @InjectView(R.id.my_page_describe) TextView myIntroduction;
    @InjectView(R.id.my_page_collection_num) TextView collectionNum;
    @InjectView(R.id.download_count) TextView downloadCount;
    @InjectView(R.id.my_page_focus_num) TextView myFocusNum;
    @InjectView(R.id.my_page_follow_num) TextView myFollowNum;
    @InjectView(R.id.my_page_coin_num) TextView myCoinNum;
    @InjectView(R.id.my_page_flower_num) TextView myFlowerNum;
    @InjectView(R.id.my_page_flame_num) TextView myFlameNum;
    @InjectView(R.id.user_give_flower_container) LinearLayout flowerContainer;
    @InjectView(R.id.my_link_container) LinearLayout myLinkContainer;

    /**
     * Job queue taken from QuarovikApplication in onCreate. Every network request of this fragment
     * is queued here and answered later through EventBus.
     */
    private JobManager jobManager;
    /**
     * Kept across onCreateView calls, so the bindings and loaded data survive a view recreation.
     * Only the first call inflates the layout and starts the requests.
     */
    private View view;
    /**
     * Non-null only after a MessageGroupRanking with this TAG arrives. Each profile reply resets
     * it to null, so upload takes the sign-up branch until the ranking for the current profile has
     * come back.
     */
    private String participateType;

    /**
     * Last profile received. It stays null until the first MessageProfileInfo with this TAG, which
     * the guard in upload depends on.
     */
    private ProfileInfoV2 info;

    @OnClick(R.id.my_page_main_area)
    public void goToProfileActivity(){
        IntentHelper.getInstance().gotoProfileActivity(getActivity(),userId);
    }

    @OnClick(R.id.my_page_setting)
    public void setting(){
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    /**
     * A contestant (participateType comes with the group ranking) sees the ranking of the group;
     * anyone else signs up.
     */
    @OnClick(R.id.my_page_upload_song)
    public void upload(){
        // The profile has not loaded yet.
        if(info == null){
            return;
        }
        // participateType is set only when the profile reported is_participate_baijia equal to 1
        // and the ranking reply has arrived. In every other case the else branch runs.
        if(participateType != null){
            Intent intent = new Intent(getActivity(), RankingActivity.class);
            intent.putExtra("participate_type", participateType);
            intent.putExtra("participateTypeId", info.getMusician_type());
            startActivity(intent);
        }else{
            // Sign-up receives the user id and the profile's song count as extras.
            Intent intent = new Intent(getActivity(), ParticipateActivity.class);
            intent.putExtra("user_id", userId);
            intent.putExtra("totalSong", info.getSongs_count());
            startActivity(intent);
        }
    }

    @OnClick(R.id.my_page_find_friends)
    public void find(){
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("tag","搜索歌手");
        startActivity(intent);
    }

    /**
     * Ion transform shared by the header image and the flower-giver avatars. It hands the bitmap
     * to ImageUtil.createCircleImage with the shorter side as the size, for example 120 for a
     * 200x120 bitmap.
     */
    private Transform transform = new Transform() {
        @Override
        public Bitmap transform(Bitmap b) {
            return ImageUtil.createCircleImage(b, Math.min(b.getHeight(),
                    b.getWidth()));
        }

        @Override
        public String key() {
            return null;
        }
    };

    @OnClick(R.id.my_page_flower_num)
    public void flowerIntro(){
        Intent intent = new Intent(getActivity(),IntroductionActivity.class);
        // IntroductionActivity receives an integer "type" extra: 6 here and 1 in coinIntro.
        // upgrade passes a "title" extra instead.
        intent.putExtra("type", 6);
        startActivity(intent);
    }

    @OnClick(R.id.my_page_edit)
    public void edit(){
        Intent intent = new Intent(getActivity(), EditActivity.class);
        // Passes this fragment's class name as the tag extra. A later MessageEditSuccess makes
        // this fragment reload the profile.
        intent.putExtra("tag","MyPageFragment");
        startActivity(intent);
    }
    @OnClick(R.id.see_following)
    public void focus(){
        // focus and follow open the same FollowListActivity. They differ only in the tag extra,
        // "following" versus "follower", and both pass userId.
        Intent intent = new Intent(getActivity(),FollowListActivity.class);
        intent.putExtra("tag","following");
        intent.putExtra("user_id",userId);
        startActivity(intent);
    }

    @OnClick(R.id.see_follower)
    public void follow(){
        Intent intent = new Intent(getActivity(),FollowListActivity.class);
        intent.putExtra("tag","follower");
        intent.putExtra("user_id",userId);
        startActivity(intent);
    }

    @OnClick(R.id.collection_linear)
    public void collection(){
        Intent intent = new Intent(getActivity(),MyCollectionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.download_linear)
    public void myDownload(){
        Intent intent = new Intent(getActivity(), LocalSongsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.how_to_upgrade)
    public void upgrade(){
        Intent intent = new Intent(getActivity(),IntroductionActivity.class);
        intent.putExtra("title","完成以下任务可升级");
        startActivity(intent);
    }

    @OnClick(R.id.coin_layout)
    public void coinIntro(){
        Intent intent = new Intent(getActivity(),IntroductionActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }


    @OnClick(R.id.add_link_btn)
    public void addLink(){
        AddLinkDialog dialog = AddLinkDialog.newInstance();
        // The dialog is shown through the activity's platform FragmentManager, not the support one
        // this fragment belongs to.
        dialog.show(getActivity().getFragmentManager(),"link");
    }

    @OnClick(R.id.my_page_notice)
    public void notice(){
        Intent intent = new Intent(getActivity(), NoticeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue has to be set here because onCreateView queues jobs as soon as it first runs.
        jobManager = QuarovikApplication.getJobManager();
        // Registration lasts until onDestroy, so messages posted while the view is detached still
        // reach this instance and write into the retained views.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(view==null) {
            // Inflated with a null parent, so the container supplies the layout params when the
            // view is attached.
            view = inflater.inflate(R.layout.fragment_my_page, null);
            ButterKnife.inject(this,view);
            // Shown before the profile job is queued. The MessageProfileInfo handler for this TAG
            // dismisses it.
            LoadingDialog.getInstance("加载中").show(getActivity().getFragmentManager(), "loading");
            DaoHelper dao = DaoHelper.getInstance(getActivity());
            // userId has to be read before networkGetProfileInfo, which passes it to the job.
            userId = (int) dao.getUserId();
            networkGetProfileInfo();
            networkGetGiveFlowerUsers();
            jobManager.addJobInBackground(new JobGetMyLinks());
        }else{
            // reuse the cached view: detach it from its previous parent first
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void networkGetProfileInfo(){
        jobManager.addJobInBackground(new JobGetProFileInfo(userId,TAG));
    }

    private void networkGetGiveFlowerUsers(){
        // Requests the flower givers with the literal 1 as the first argument and TAG for the
        // reply.
        jobManager.addJobInBackground(new JobGetGiveFlowerUsers(1,TAG));
    }
    public void onEventMainThread(MessageProfileInfo msg){
        if(msg.getType().equals(TAG)) {
            try{
                // A failure in getInstance or dismiss is only printed, so the profile is still
                // applied below.
                LoadingDialog.getInstance().dismiss();
            }catch(Exception e){
                e.printStackTrace();
            }
            info = msg.getProfileInfo();
            // The group comes again with the ranking; the previous account's does not stay.
            participateType = null;
            // Stores the level as a string through DaoHelper, for example level 3 is saved as "3".
            DaoHelper.getInstance(getActivity()).setUserLevel(msg.getProfileInfo().getLevel() + "");
            updateUI(msg.getProfileInfo());
            // Only a profile with is_participate_baijia equal to 1 queues the group-ranking job
            // that can set participateType again.
            if(info.getIs_participate_baijia() == 1){
                networkGetGroupRanking();
            }

            // The analytics identity is a JSON object holding user_id and nick_name. If put throws
            // a JSONException, it is printed and identify is still called with whatever was added.
            JSONObject profile = new JSONObject();
            try {
                profile.put("user_id",userId);
                profile.put("nick_name",info.getNick_name());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ZhugeSDK.getInstance().identify(QuarovikApplication.getContext(),userId+"",profile);
        }
    }

    public void onEventMainThread(MessageUserGiveFlowers msg){
        if(msg.getTag().equals(TAG)){
            // keep the first child (the header) and rebuild the avatars after it
            flowerContainer.removeViews(1, flowerContainer.getChildCount() - 1);
            List<ApiResult.UserGiveFlowers> list = msg.getList();
            for(final ApiResult.UserGiveFlowers giver:list){
                ImageView flower = new ImageView(getActivity());
                // Each avatar is a square of link_icon_size with a margin_4 gap on its right. The
                // image is resized to my_page_head_height on both sides before the circle
                // transform runs.
                int width = (int) getResources().getDimension(R.dimen.link_icon_size);
                int height = (int) getResources().getDimension(R.dimen.link_icon_size);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
                lp.setMargins(0,0,(int)getResources().getDimension(R.dimen.margin_4),0);
                flower.setLayoutParams(lp);
                Ion.with(flower)
                        .placeholder(R.drawable.male100_round)
                        .error(R.drawable.male100_round)
                        .resize((int) getResources().getDimension(R.dimen.my_page_head_height),(int) getResources().getDimension(R.dimen.my_page_head_height))
                        .transform(transform)
                        .load(giver.image_path);
                // The listener captures giver, so a tap opens the profile for that giver's
                // give_user_id.
                flower.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.getInstance().gotoProfileActivity(getActivity(),giver.give_user_id);
                    }
                });
                flowerContainer.addView(flower);
            }
        }
    }

    public void onEventMainThread(MessageMyLinks msg){
        // Same rebuild as the flower row: the first child stays and every icon after it is
        // replaced. This handler has no tag check, so every MessageMyLinks reply redraws the row.
        myLinkContainer.removeViews(1, myLinkContainer.getChildCount() - 1);
        List<ApiResult.LinksEntity> list = msg.getList();
        for(final ApiResult.LinksEntity link:list){
            ImageView linkImage = new ImageView(getActivity());
            int width = (int) getResources().getDimension(R.dimen.link_icon_size);
            int height = (int) getResources().getDimension(R.dimen.link_icon_size);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
            lp.setMargins(0,0,(int)getResources().getDimension(R.dimen.margin_4),0);
            linkImage.setLayoutParams(lp);
            // Link icons load without placeholder, error image or transform.
            Ion.with(linkImage)
                    .load(link.link_icon_path);
            myLinkContainer.addView(linkImage);
            linkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each icon opens a detail dialog for its own link. MessageDeleteLinks and
                    // MessageModifyLink, handled below, requeue JobGetMyLinks on success so that
                    // this row is redrawn.
                    LinkDetailDialog dialog = LinkDetailDialog.newInstance(link);
                    dialog.show(getActivity().getFragmentManager(),"detail");
                }
            });
        }
    }

    public void onEventMainThread(MessageDeleteLinks msg){
        // Only a successful delete refetches the links. A failure shows a toast and leaves the row
        // as it is.
        if(msg.isSuccess()){
            Toast.makeText(getActivity(),"删除成功",Toast.LENGTH_SHORT).show();
            jobManager.addJobInBackground(new JobGetMyLinks());
        }else{
            Toast.makeText(getActivity(),"删除失败",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fills the header and counters from the profile, turning numeric counts into text by
     * concatenating them with an empty string. The download count comes from the local
     * DownloadInfo table rather than the profile, and loadAll reads every row just to count them.
     */
    private void updateUI(ProfileInfoV2 info){
        Ion.with(headImage)
                .placeholder(R.drawable.male100_round)
                .error(R.drawable.male100_round)
                .transform(transform)
                .load(info.getMiddle_image_path());
        myName.setText(info.getNick_name());
        myIntroduction.setText(info.getIntroduction());
        myFocusNum.setText(info.getFocus_count()+"");
        myFollowNum.setText(info.getFollowers_count()+"");
        myCoinNum.setText(info.getTotal_goldcoin()+"");
        myFlameNum.setText(info.getTotal_popularity()+"");
        myFlowerNum.setText(info.getFlowers_count() + "朵");
        // A count of 0 shows a fixed message. Any other count is shown in full-width parentheses,
        // for example 5 becomes （5）.
        if(info.getCollection_count()==0){
            collectionNum.setText("当前没有收藏");
        }else {
            collectionNum.setText("（" + info.getCollection_count() + "）");
        }

        DaoHelper dao = DaoHelper.getInstance(getActivity());
        List<DownloadInfo> songs = dao.getDownloadInfoDao().loadAll();
        if(songs.size()==0){
            downloadCount.setText("当前没有下载歌曲");
        }else{
            downloadCount.setText("（" + songs.size() + "）");
        }

    }

    private void networkGetGroupRanking(){
        jobManager.addJobInBackground(new JobGetGroupRanking(TAG));
    }

    public void onEventMainThread(MessageGroupRanking msg){
        if(msg.getTag().equals(TAG)){
            // Storing musician_type_des here is what switches upload from sign-up to the ranking
            // screen.
            participateType = msg.getResult().musician_type_des;
        }
    }

    public void onEventMainThread(MessageParticipate msg){
        // Only sign-up results tagged ChooseSongActivity are handled. State 1 reloads the profile,
        // which fetches is_participate_baijia and, if it is 1, the ranking again; states other
        // than 0 and 1 are ignored.
        if(msg.getTag().equals("ChooseSongActivity")){
            switch(msg.getState()){
                case 0:
                    Toast.makeText(getActivity(),"报名失败",Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getActivity(),"报名成功",Toast.LENGTH_SHORT).show();
                    networkGetProfileInfo();
                    break;
            }
        }
    }

    /**
     * Takes the new user id from the database, then reloads the profile, the flower givers and
     * the links, so the new account sees its own.
     */
    public void onEventMainThread(MessageLogin msg){
        DaoHelper dao = DaoHelper.getInstance(getActivity());
        userId = (int) dao.getUserId();
        networkGetProfileInfo();
        networkGetGiveFlowerUsers();
        jobManager.addJobInBackground(new JobGetMyLinks());
    }

    /**
     * Reloads only the profile. The flower givers and links are left as they are.
     */
    public void onEventMainThread(MessageEditSuccess msg){
        networkGetProfileInfo();
    }

    public void onEventMainThread(MessagePicPath msg){
        if(msg.getTag().equals(TAG)){
            // Applies a new head picture only when the message's id matches this user. It uses
            // Constants.MyTransform rather than the fragment's own transform.
            if(msg.getId()==userId) {
                Ion.with(headImage)
                        .error(R.drawable.male100_round)
                        .placeholder(R.drawable.male100_round)
                        .transform(Constants.MyTransform.getInstance())
                        .load(msg.getPicPath());
            }
        }
    }

    public void onEventMainThread(MessageModifyLink msg){
        if(msg.isSuccess()){
            Toast.makeText(getActivity(),"修改成功",Toast.LENGTH_SHORT).show();
            // Takes the queue from QuarovikApplication directly rather than through the jobManager
            // field.
            QuarovikApplication.getJobManager().addJobInBackground(new JobGetMyLinks());
        }else {
            Toast.makeText(getActivity(),"修改失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. After this call no more messages reach the
        // handlers.
        EventBus.getDefault().unregister(this);
    }
}
