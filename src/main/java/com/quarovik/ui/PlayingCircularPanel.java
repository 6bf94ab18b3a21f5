/*
 * Draws a circular progress ring centred in the view. The whole circle is painted in the played
 * colour, and the part not yet played is painted over it in the original colour. Radius, ring
 * width and both colours come from the PlayingCircularPanel styleable attributes. The constructor
 * builds the paints once from those values. setDuration sets the full-scale value, and setProgress
 * sets the current value and requests a redraw from any thread.
 */
package com.quarovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.quarovik.R;

public class PlayingCircularPanel extends View {
    public static final String TAG = "PlayingCircularPanel";
    /**
     * The default of 1 keeps the progress fraction finite before setDuration is called; progress
     * and duration must be in the same unit.
     */
    private float duration = 1;// 定义单位
    private float progress = 0;// 定义进度
    private float xCenter;// 圆x坐标
    private float yCenter;// 圆y坐标
    private float redius;// 圆半径
    private float ringWidth;//圆宽度
    private int ringColorOriginal;
    private int ringColorPlayed;
    private Paint ringOriginalPaint;//画圆环画笔
    private Paint ringPlayedPaint;//画圆环画笔

    public PlayingCircularPanel(Context net, AttributeSet attrs) {
        super(net, attrs);
        getParams(net,attrs);
        initPaints();
    }

    /*设置单位长度*/
    public void setDuration(float duration){
        this.duration = duration;
    }


    /*设置进度*/
    public void setProgress(float p){
        progress = p;
        Log.i(TAG,String.valueOf(p));
        postInvalidate();
    }

    public void getParams(Context context,AttributeSet attrs){
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,R.styleable.PlayingCircularPanel,0,0);
        // The attribute at index 0 is taken as a diameter and halved; the default of 230 gives a
        // radius of 115.
        redius = arr.getDimension(0,230)/2;
        ringWidth = arr.getDimension(1,20);
        ringColorOriginal = arr.getColor(2,getResources().getColor(R.color.playing_panel_periphery_original));
        ringColorPlayed = arr.getColor(3,getResources().getColor(R.color.playing_panel_periphery_played));
        arr.recycle();
    }

    /*初始化画笔*/
    public void initPaints(){
        // Paints are only created when missing, and they take colour and width from getParams,
        // which must therefore run first.
        if(ringOriginalPaint==null) {
            ringOriginalPaint = new Paint();
            ringOriginalPaint.setColor(ringColorOriginal);
            ringOriginalPaint.setAntiAlias(true);
            ringOriginalPaint.setStyle(Paint.Style.STROKE);
            ringOriginalPaint.setStrokeWidth(ringWidth);
        }
        if(ringPlayedPaint==null) {
            ringPlayedPaint = new Paint();
            ringPlayedPaint.setColor(ringColorPlayed);
            ringPlayedPaint.setAntiAlias(true);
            ringPlayedPaint.setStyle(Paint.Style.STROKE);
            ringPlayedPaint.setStrokeWidth(ringWidth);
        }
    }

    /*画上背景圆*/
    public void onDraw(Canvas canvas){
        xCenter = getWidth()/2;//获取圆心x坐标
        yCenter = getHeight()/2;//获取圆心y坐标
        RectF oval = new RectF(xCenter-redius, yCenter-redius, xCenter+redius, yCenter+redius);
        canvas.drawArc(oval, -90, 360, false, ringPlayedPaint);
        // The unplayed arc starts where the played part ends and sweeps the rest of the circle.
        // Example: progress 30 of duration 120 gives start -90 + 90 = 0 degrees and a sweep of
        // 270, leaving the top-right quarter in the played colour.
        canvas.drawArc(oval,-90+progress/duration*360, (1-progress/duration)*360, false, ringOriginalPaint);
    }


    public boolean onTouchEvent(MotionEvent motionEvent){
        return super.onTouchEvent(motionEvent);
    }
}
