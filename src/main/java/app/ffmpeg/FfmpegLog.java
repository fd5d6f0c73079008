/*
 * Writes debug lines under the tag FFmpeg. Because enabled is public and static, clearing it
 * anywhere silences all of the wrapper's logging.
 */
package app.ffmpeg;

import android.util.Log;

/**
 * Debug logging of the ffmpeg wrapper, on while enabled is true.
 */
public class FfmpegLog {
    public static boolean enabled = true;
    public static final String TAG = "FFmpeg";

    public static void debug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
