/*
 * Two static helpers with no shared state. One returns a rotated copy of a bitmap; the other
 * decodes a file in two passes, first reading only its size and then decoding it at a power-of-two
 * reduction.
 */
package app.slideshow.maker.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Bitmap helpers of the editor: rotating the edited picture and decoding a photo file at about
 * the width it is shown at.
 */
public class BitmapUtils {

    /**
     * A new bitmap: the given one turned by degrees (positive turns clockwise).
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag smooths the resampled pixels. At 90 degrees, width and height swap, e.g.
        // 640x480 becomes 480x640.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the photo at path, halving its size while it stays at least width wide; null when
     * the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Example: outWidth 4000 and width 900. 4000/2=2000 and 4000/4=1000 both pass, 4000/8=500
        // fails, so sampleSize is 4 and the result is about 1000 wide. A width of 0 or less keeps
        // sampleSize at 1.
        while (width > 0 && options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
