/*
 * Renders the drawable as a circle scaled to a configured diameter, optionally outlined by a ring.
 * The constructor loads the android:src bitmap or a default image, reads circle width, ring width
 * and ring color, and prepares a fill paint and a stroke paint. Each onDraw rebuilds the circle
 * from the current drawable, scales it to circleWidth and draws it at the top-left corner. The
 * ring is then drawn centered in the view.
 */
package com.quarovik.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quarovik.R;
import com.quarovik.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;

public class CircularImage extends ImageView {

    private Context context;

    private float diameter;
    private float circleWidth;
    private float ringWidth;
    private int ringColor;

    private boolean isDefault = true;

    private Paint paintCircle;
    private Paint paintRing;

    private Bitmap bitmapResource;
    private Bitmap bitmapCircular;
    private Bitmap bitmapFinal;

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the src resource id from the android namespace; 0 means none, and
        // setBitmapResource then uses the default drawable.
        int srcId = getSrcId(attrs);
        setBitmapResource(srcId == 0 ? null : getBitmap(getResources(), srcId));

        getParams(context, attrs);

        paintCircle = new Paint();
        paintCircle.setAntiAlias(true);

        paintRing = new Paint();
        paintRing.setAntiAlias(true);
        paintRing.setStyle(Paint.Style.STROKE);
    }

    public void setBitmapResource(Bitmap bitmap) {
        if (bitmap == null) {
            bitmapResource = BitmapFactory.decodeResource(getResources(), R.drawable.album_default_bg);
        } else {
            bitmapResource = bitmap;
        }
        // Diameter is the shorter side of whichever bitmap was chosen.
        diameter = Math.min(bitmapResource.getHeight(), bitmapResource.getWidth());
    }

    public int getSrcId(AttributeSet attrs) {
        return attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
    }

    public Bitmap getBitmap(Resources res, int id) {
        InputStream is = res.openRawResource(id);
        try {
            // The stream is closed in finally and a close failure is ignored.
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void getParams(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircularImage, 0, 0);

        // Indices 0, 1 and 2 hold circle width, ring width and ring color; missing dimensions read
        // 0 and a missing color falls back to white.
        circleWidth = a.getDimension(0, 0);
        ringWidth = a.getDimension(1, 0);
        ringColor = a.getColor(2, getResources().getColor(android.R.color.white));

        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Replaces the constructor's bitmap with the current drawable on every draw.
        bitmapResource = ImageUtil.drawableToBitmap(getDrawable());

        if (bitmapResource != null) {
            bitmapCircular = ImageUtil.createCircleImage(bitmapResource, Math.min(bitmapResource.getHeight(), bitmapResource.getWidth()));

            Matrix matrix = new Matrix();
            // Example: a 200-pixel-high circular bitmap with circleWidth 100 gives scale 0.5, a
            // 100×100 result drawn at (0,0).
            float finalScale = circleWidth / bitmapCircular.getHeight();
            matrix.postScale(finalScale, finalScale);
            bitmapFinal = Bitmap.createBitmap(bitmapCircular, 0, 0, bitmapCircular.getWidth(), bitmapCircular.getHeight(), matrix, true);

            canvas.drawBitmap(bitmapFinal, 0, 0, paintCircle);
        }

        // Drawn even when there is no drawable, so the ring can appear alone.
        if (ringWidth > 0) {
            float xOval = getWidth() / 2;
            float yOval = getHeight() / 2;

            // Inset by half the stroke so the stroke stays inside circleWidth. Example: view
            // 100×100, circleWidth 100, ringWidth 4 gives an oval from 2 to 98, and the stroke
            // covers 0 to 100.
            RectF ovalRing = new RectF(xOval - circleWidth / 2 + ringWidth / 2, yOval
                    - circleWidth / 2 + ringWidth / 2, 
                    xOval + circleWidth / 2 - ringWidth / 2, yOval
                    + circleWidth / 2 - ringWidth / 2);

            paintRing.setColor(ringColor);
            paintRing.setStrokeWidth(ringWidth);

            // Starts at the top (-90°) and sweeps 360° without the center, giving a full outline.
            canvas.drawArc(ovalRing, -90, 360, false, paintRing);
        }
    }
}
