/*
 * Hosts three tabs in a swipeable pager, backed by a GoldSongFragment, a HotListFindSongFragment
 * and a HotListGameFragment. A small indicator image slides under the selected tab button, and
 * that button's text gets the active color. Tab clicks and page swipes both go through
 * translateAreaIndicator and changeAreaChoiceColor. translateAreaIndicator tracks the indicator's
 * last x in areaIndicatorNowX, so each animation starts where the previous one ended. The root
 * view and the three child fragments are created once and reused when the view is recreated.
 */
package com.quarovik.module.hotList;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quarovik.R;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.module.trend.SearchActivity;
import com.quarovik.ui.MyViewPager;
import com.quarovik.util.DimensComputeUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HotListFragment extends Fragment {
    @InjectView(R.id.fragment_list_viewpager_whole)
    MyViewPager list_viewpager;
    /**
     * One third of the screen width, one slot per tab. For a 1080-pixel screen it is 360.
     */
    private int areaChoiceItemWidth;
    /**
     * Calculated as (slot width - indicator width) / 3. With a 360 slot and a 60 indicator this is
     * 100, so the indicator x is 100, 460 and 820 for tabs 0, 1 and 2.
     */
    private float areaChoiceTextGap;
    private ImageView areaIndicator;
    /**
     * The x the indicator was last animated to. The animation does not change the view's layout,
     * so this value is the only record of where it sits.
     */
    private float areaIndicatorNowX;
    /**
     * False when the root view was just inflated, true when it is being reused. It decides whether
     * the one-time setup below runs.
     */
    private boolean viewState;
    /**
     * Built once in onCreate, so every pager adapter created later hands out these same three
     * instances.
     */
    private ArrayList<Fragment> fragmentList;
    private MyPagerAdapter mAdapter;
    private GoldSongFragment songFragment;
    private HotListFindSongFragment findSongFragment;
    private HotListGameFragment gameFragment;
    private View view;

    @InjectView(R.id.hot_list_song)
    Button btnNew;
    @InjectView(R.id.hot_list_find_song)
    Button findSong;
    @InjectView(R.id.hot_list_game)
    Button game;

    @OnClick(R.id.fragment_head_btn_playing)
    public void playing(){
        Intent intent2 = new Intent(getActivity(), PlayingActivityV3.class);
        startActivity(intent2);
    }

    @OnClick(R.id.hot_list_song)
    public void showSinger() {
        // Calling setCurrentItem on another page also fires onPageSelected. That repeats the move
        // with equal start and end x, so the indicator does not jump.
        translateAreaIndicator(areaChoiceTextGap, 200);
        changeAreaChoiceColor(0);
        list_viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.hot_list_find_song)
    public void showSong(){
        translateAreaIndicator(areaChoiceTextGap + areaChoiceItemWidth, 200);
        changeAreaChoiceColor(1);
        list_viewpager.setCurrentItem(1);
    }

    @OnClick(R.id.hot_list_game)
    public void game(){
        translateAreaIndicator(areaChoiceTextGap + areaChoiceItemWidth * 2, 200);
        changeAreaChoiceColor(2);
        list_viewpager.setCurrentItem(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the integer part of the division is kept. A 1081-pixel screen also gives 360.
        areaChoiceItemWidth = DimensComputeUtil.getSrceenWidth() / 3;

        songFragment = new GoldSongFragment();
        findSongFragment = new HotListFindSongFragment();
        gameFragment = new HotListGameFragment();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(songFragment);
        fragmentList.add(findSongFragment);
        fragmentList.add(gameFragment);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ( view == null ){
            viewState=false;
            view = inflater.inflate(R.layout.fragment_hot_list,null);
            ButterKnife.inject(this, view);
        }else{
            viewState=true;
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        if (!viewState){
            // Needs areaChoiceItemWidth, so it relies on onCreate having run first.
            areaChoiceTextGap = (areaChoiceItemWidth - getResources().getDimension(R.dimen.list_head_area_choice_indicator_width)) / 3.0F;
            areaIndicator = (ImageView) view.findViewById(R.id.list_head_area_choice_indicator);
            areaIndicatorNowX = 0.0F;
            // A 20 ms move from 0 places the indicator under tab 0 almost at once.
            translateAreaIndicator(areaChoiceTextGap, 20);
            ((ImageView) view.findViewById(R.id.fragment_head_pic_title)).setImageDrawable(getResources().getDrawable(R.drawable.ranking_title));
            ImageButton songSearch = (ImageButton) view.findViewById(R.id.fragment_head_btn_setting);
            songSearch.setVisibility(View.VISIBLE);
            songSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("tag", "搜索歌曲");
                    startActivity(intent);
                }
            });
        }
        else{
            // On reuse the new adapter restarts the pager at page 0, so the indicator moves back
            // under tab 0.
            translateAreaIndicator(areaChoiceTextGap, 20);
        }
        list_viewpager.setCanScroll(true);
        // ViewPager raises a limit below 1 to 1, so one neighbor page on each side is still kept.
        list_viewpager.setOffscreenPageLimit(0);
        // Always resets the colors to tab 0, which matches the new adapter starting at page 0.
        changeAreaChoiceColor(0);
        list_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        translateAreaIndicator(areaChoiceTextGap, 200);
                        changeAreaChoiceColor(0);
                        break;
                    case 1:
                        translateAreaIndicator(areaChoiceTextGap + areaChoiceItemWidth , 200);
                        changeAreaChoiceColor(1);
                        break;
                    case 2:
                        translateAreaIndicator(areaChoiceTextGap + areaChoiceItemWidth * 2 , 200);
                        changeAreaChoiceColor(2);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // A new adapter is created on every onCreateView. It uses the child fragment manager so
        // the tab fragments belong to this fragment.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        list_viewpager.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int pos) {
            return fragmentList.get(pos);
        }
        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Must be called only after areaIndicator has been found in onCreateView, otherwise it throws
     * NullPointerException. The move runs from the stored x to toX, and toX is then stored for the
     * next move.
     */
    public void translateAreaIndicator(float toX, int duration) {
        Animation translate = new TranslateAnimation(areaIndicatorNowX, toX, 0, 0);
        translate.setDuration(duration);
        // Keeps the indicator drawn at the end position after the animation finishes. Without this
        // it would snap back to its layout position.
        translate.setFillAfter(true);
        areaIndicator.startAnimation(translate);
        areaIndicatorNowX = toX;
    }

    /**
     * Sets all three buttons to the inactive color, then colors the chosen one. position must be
     * 0, 1 or 2.
     */
    public void changeAreaChoiceColor(int position) {
        Button[] areaChoice = new Button [] {btnNew, findSong, game};
        for (int i = 0; i < areaChoice.length; i++) {
            areaChoice[i].setTextColor(this.getResources().getColor(R.color.list_head_area_choice_text));
        }
        areaChoice[position].setTextColor(this.getResources().getColor(R.color.list_head_area_choice_text_active));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, using the same page name, so MobclickAgent records
        // time spent on this screen.
        MobclickAgent.onPageStart("校园榜");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("校园榜");
    }
}
