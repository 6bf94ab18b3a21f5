/*
 * Shows an album image that spins while music buffers or plays, and opens the playing screen when
 * tapped. The image comes from the android src attribute, or from a default drawable when that
 * attribute is absent. While attached to a window, the view is registered on the default EventBus.
 * A MessagePlayingNow event makes it visible and forces a redraw. onDraw then reads MusicService's
 * play state to start or clear the rotation and to set the visibility.
 */
package com.quarovik.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.quarovik.R;
import com.quarovik.message.MessagePlayingNow;
import com.quarovik.module.playing.PlayingActivityV3;
import com.quarovik.service.MusicService;

import de.greenrobot.event.EventBus;

public class PlayAlbumBtn extends ImageView {
    private Context context;
    private Animation anim;

    public PlayAlbumBtn(final Context context,AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        // Reads the resource id given for the src attribute in the android namespace; 0 means the
        // layout did not set one.
        int src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
        anim = AnimationUtils.loadAnimation(context,R.anim.pic_scroll_anim);
        anim.setInterpolator(new LinearInterpolator());
        if(src==0)
            setImageDrawable(getResources().getDrawable(R.drawable.album_ranking));
        else
            setImageResource(src);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,PlayingActivityV3.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Balances the registration made in onAttachedToWindow, so the bus stops delivering events
        // to a view that has left the window.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    //需要在这里监听 播放音乐 状态
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The play states during which the album keeps spinning
        if(MusicService.getPlayState()== MusicService.STATE_BUFFER||MusicService.getPlayState()==MusicService.STATE_PLAY) {
            if(getAnimation()==null)
                startAnimation(anim);
            if(getVisibility()!=VISIBLE)
                setVisibility(VISIBLE);
        }
        else{
            if(getAnimation()!=null)
                clearAnimation();
            if(getVisibility()==VISIBLE)
                setVisibility(INVISIBLE);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MessagePlayingNow playingNow) {
        // Setting the view visible before invalidating lets the following draw re-check the play
        // state.
        setVisibility(VISIBLE);
        invalidate();
    }
}
