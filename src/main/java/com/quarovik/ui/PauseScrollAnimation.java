/*
 * Rotates a view one full turn every 10 seconds around its centre, at constant speed and without
 * end, with pause and resume. While paused, getTransformation keeps moving the start time forward
 * so the elapsed time stays frozen.
 */
package com.quarovik.ui;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;

/**
 * 自定义RotateAnimation类，实现暂停恢复功能
 */
public class PauseScrollAnimation extends RotateAnimation {

    private long mElapsedAtPause = 0;
    private boolean mPaused = false;

    public PauseScrollAnimation() {
        super(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(10000); // 每转一圈的时间，毫秒为单位
        setInterpolator(new LinearInterpolator());
        setRepeatMode(Animation.RESTART); //重复方式，从头开始
        setRepeatCount(Animation.INFINITE); // 重复多少次，INFINITE表示无限（默认为0，不重复）
    }

    @Override
    public boolean getTransformation(long currentTime,
                                     Transformation outTransformation) {
        // A value of 0 means the first frame after pause has not been seen yet. Example: paused
        // 3000 ms into a turn, every later frame sets start to now minus 3000, holding the angle
        // at 108 degrees.
        if (mPaused && mElapsedAtPause == 0) {
            mElapsedAtPause = currentTime - getStartTime();
        }
        if (mPaused)
            setStartTime(currentTime - mElapsedAtPause);
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        mElapsedAtPause = 0;
        mPaused = true;
    }

    public void resume() {
        mPaused = false;
    }
}
