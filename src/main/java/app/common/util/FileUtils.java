/*
 * Groups the app's storage and image helpers: folder getters, folder clearing and file deletion,
 * media-store path lookup, duration text, absolutely placed image views and a box blur. Every
 * folder getter goes through directory(), so each call checks for its folder and creates it when
 * needed before returning the absolute path. The blur reads the bitmap into an int array once,
 * alternates row and column passes between that array and a second buffer, and writes the result
 * back once.
 */
package app.common.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Locale;

/**
 * The app's folders and the file and bitmap helpers its screens share. Every folder lies under the
 * public Pictures (work files) or Movies (saved videos) folder and is made when missing.
 */
public class FileUtils {
    public static final String FOLDER = "PhotoVideoMaker";

    /**
     * The frames folder: the editor saves each edited photo here as ".N.jpg" and the video maker
     * builds the slide video from them.
     */
    public static String getStorageDirectory() {
        return directory(Environment.DIRECTORY_PICTURES, FOLDER + "/.Frames");
    }

    /**
     * The folder the finished videos are saved in, the one the studio lists.
     */
    public static String getOutputDirectory() {
        return directory(Environment.DIRECTORY_MOVIES, FOLDER);
    }

    /**
     * The folder for the video maker's temporary files.
     */
    public static String getWorkDirectory() {
        return directory(Environment.DIRECTORY_PICTURES, FOLDER + "/.Temp");
    }

    /**
     * The folder the bundled tone is copied to.
     */
    public static String getMusicDirectory() {
        return directory(Environment.DIRECTORY_PICTURES, FOLDER + "/.Music");
    }

    /**
     * Resolves name under the public folder for type and creates any missing parents along with
     * it. The absolute path is returned in every case.
     */
    private static String directory(String type, String name) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(type), name);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /**
     * Deletes every file in the folder, making the folder when it is missing.
     */
    public static void clearDirectory(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // listFiles gives null when the path is not a readable folder, hence the check.
        // File.delete removes only files and empty subfolders, so a subfolder that still holds
        // files stays.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when nothing exists at path and when the delete fails.
        return file.exists() && file.delete();
    }

    /**
     * The file path (the _data column) of a media-store image, or null when it has none.
     */
    public static String getImagePath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // A null cursor or an empty result, where moveToFirst is false, leaves path null. The
        // cursor is closed whenever one was returned.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * A length in milliseconds as "mm:ss", or "h:mm:ss" from one hour on.
     */
    public static String formatDuration(long millis) {
        // Partial seconds are dropped. For example, 75500 ms is 75 s and gives "01:15", and
        // 3725000 ms is 3725 s and gives "1:02:05".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * An ImageView of width x height placed at (x, y) in a RelativeLayout.
     */
    public static ImageView createImageView(Activity activity, int x, int y, int width, int height) {
        ImageView imageView = new ImageView(activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * Box blur of the given radius, run twice over the rows and the columns. With reuse the
     * bitmap itself is blurred (it must be mutable), otherwise a copy.
     */
    public static Bitmap blurBitmap(Bitmap source, int radius, boolean reuse) {
        // The copy is mutable so that setPixels can write to it. A radius below 1 returns at once,
        // so with reuse the source comes back unchanged.
        Bitmap bitmap = reuse ? source : source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The row pass writes into buffer and the column pass reads it back into pixels, so after
        // each round of the loop the result sits in pixels again.
        int[] buffer = new int[w * h];
        // Running the box average twice softens the blocky falloff a single pass leaves, giving a
        // smoother, near-Gaussian blur.
        for (int pass = 0; pass < 2; pass++) {
            blurLines(pixels, buffer, w, h, 1, w, radius);
            blurLines(buffer, pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours within radius along one direction: a line has
     * length pixels spaced step apart, and lines start lineStep apart.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        // The row pass uses step 1 and lineStep w, so row y covers y*w to y*w+w-1. The column pass
        // uses step w and lineStep 1, so column x reads x, x+w, x+2w and onward.
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the line and n counts only real samples, so edge pixels
                // average fewer neighbours. With radius 2, i = 0 averages pixels 0 to 2 (n = 3).
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is averaged on its own, truncated by integer division, and then
                // packed back into ARGB.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
