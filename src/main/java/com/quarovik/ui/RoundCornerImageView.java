/*
 * Draws the view's drawable as a rounded rectangle with a drop shadow. Each onDraw converts the
 * current drawable to a bitmap and wraps it in a clamped BitmapShader. It then fills a round rect
 * the size of that bitmap, so the image is drawn at its own pixel size from the top-left corner.
 */
package com.quarovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarovik.R;
import com.quarovik.util.ImageUtil;

public class RoundCornerImageView extends ImageView {

    private float radius;
    private int color;
    private Paint paint;
    private Bitmap bitmap;
    private Context context;

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getParams(context,attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        // A shadow layer on shapes is only drawn by software rendering, so the view uses a
        // software layer with this paint.
        setLayerType(LAYER_TYPE_SOFTWARE, paint);
        paint.setShadowLayer(4, 0, 2, context.getResources().getColor(R.color.navy_blue_deep));
    }

    private void getParams(Context context,AttributeSet attrs){
        TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,R.styleable.RoundCornerImageView,0,0);
        // The finally block recycles the TypedArray even if reading an attribute throws.
        try {
            radius = arr.getDimension(0, 10);
            color = arr.getColor(1, context.getResources().getColor(android.R.color.white));
        }finally{
            arr.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bitmap = ImageUtil.drawableToBitmap(getDrawable());
        // When no bitmap is obtained from the drawable, nothing is drawn at all.
        if(bitmap!=null) {
            BitmapShader bitmapShader = new BitmapShader(Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false),
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(bitmapShader);
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The corner radius comes from the layout attribute, 10 px when not set.
            canvas.drawRoundRect(rect, radius, radius, paint);// 画圆角
        }
    }
}
