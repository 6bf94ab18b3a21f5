/*
 * Draws the image's drawable as a filled circle in a square view whose side comes from the first
 * styled attribute. Each draw converts the drawable to a bitmap, scales it to that side and paints
 * a circle through a clamped bitmap shader.
 */
package com.quarovik.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarovik.R;
import com.quarovik.util.ImageUtil;

public class CircleImageView extends ImageView {

    private int width;
    private Bitmap b;
    private Paint paint;
    private Matrix matrix = new Matrix();
    
    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        getParams(context, attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public void getParams(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleImageView, 0, 0);

        try {
            // The attribute at index 0 defaults to 0, which gives a 0×0 view; recycle runs in
            // finally even if reading throws.
            width = (int) a.getDimension(0, 0);
        } finally {
            a.recycle();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports a width×width square.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        b = ImageUtil.drawableToBitmap(getDrawable());

        if (b != null) {
            int dst = width;
            // Example: width 120 scales the bitmap to 120×120, and the circle centers at (60,60)
            // with radius 60. Integer division makes width 121 draw the same circle.
            Bitmap bResize = Bitmap.createScaledBitmap(b, dst, dst, false);
            BitmapShader shader = new BitmapShader(bResize, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);

            canvas.drawCircle(dst / 2, dst / 2, dst / 2, paint);
        }
    }
}
