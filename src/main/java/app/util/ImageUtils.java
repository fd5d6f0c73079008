/*
 * Saves a bitmap as a PNG file at a given path and hands that same path back to the caller.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps to files.
 */
public class ImageUtils {
    /**
     * Writes the bitmap to path as a PNG, which keeps a frame's transparent parts for the overlay,
     * and returns the path.
     */
    public static String saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged, and the same path is returned as on success.
            Log.e("ImageUtils", "Could not save " + path, e);
        }
        return path;
    }
}
