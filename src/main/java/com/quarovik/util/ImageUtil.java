package com.quarovik.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.quarovik.R;

/**
 * Bitmap helpers for round avatars, emoji spans and the combined share picture.
 */
public class ImageUtil {

    /**
     * Returns a new diameter x diameter bitmap holding a circle cut from the centre of source.
     * Callers pass the shorter side, so a 200x300 image gives a 200 px circle.
     */
    public static Bitmap createCircleImage(Bitmap source, int diameter) {
        Bitmap target = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        // Only the pixels inside the circle just drawn keep the source.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (diameter - source.getWidth()) / 2f,
                (diameter - source.getHeight()) / 2f, paint);
        return target;
    }

    /**
     * Null gives null, so views can skip drawing when they have no image. A BitmapDrawable hands
     * back its own bitmap; any other drawable is drawn at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Wraps an emoji bitmap in a drawable sized R.dimen.emoji_width square, with its bounds set so
     * it can go straight into an ImageSpan.
     */
    public static Drawable emojiToDrawable(Context context, Bitmap emoji) {
        int size = (int) context.getResources().getDimension(R.dimen.emoji_width);
        Drawable drawable = new BitmapDrawable(context.getResources(), emoji);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * Puts first on the left and second on the right, second scaled to the height of first.
     */
    public static Bitmap combineImages(Bitmap first, Bitmap second) {
        int height = first.getHeight();
        int secondWidth = Math.max(second.getWidth() * height / second.getHeight(), 1);
        Bitmap scaled = Bitmap.createScaledBitmap(second, secondWidth, height, true);
        Bitmap result = Bitmap.createBitmap(first.getWidth() + secondWidth, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(first, 0, 0, null);
        canvas.drawBitmap(scaled, first.getWidth(), 0, null);
        return result;
    }
}
