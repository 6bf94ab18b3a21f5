// Stand-in for the simplecropimage library, which no registry serves: an Activity without UI
// that crops the centre of the image at IMAGE_PATH to ASPECT_X:ASPECT_Y, scales it to
// OUTPUT_X x OUTPUT_Y when SCALE is set, writes it back to the same path as JPEG and returns
// RESULT_OK with IMAGE_PATH in the result. An unreadable image or a failed write returns
// RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";
    public static final String SCALE = "scale";
    public static final String OUTPUT_X = "outputX";
    public static final String OUTPUT_Y = "outputY";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra(IMAGE_PATH);
        if (path != null && crop(path, intent)) {
            Intent result = new Intent();
            result.putExtra(IMAGE_PATH, path);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean crop(String path, Intent intent) {
        int aspectX = intent.getIntExtra(ASPECT_X, 0);
        int aspectY = intent.getIntExtra(ASPECT_Y, 0);
        boolean scale = intent.getBooleanExtra(SCALE, false);
        int outputX = intent.getIntExtra(OUTPUT_X, 0);
        int outputY = intent.getIntExtra(OUTPUT_Y, 0);

        Bitmap source = new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
        if (source == null) {
            return false;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // Largest centred rectangle with the requested aspect ratio; the whole image without one.
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                width = (int) ((long) height * aspectX / aspectY);
            } else {
                height = (int) ((long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, Math.max(width, 1), Math.max(height, 1));
        if (scale && outputX > 0 && outputY > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
