/*
 * Holds the context from which FfmpegWrapper reads the native library folder to locate its binary.
 */
package app.ffmpeg;

import android.content.Context;

/**
 * The context whose native library folder holds the ffmpeg binary.
 */
public class FfmpegEnvironment {
    public final Context context;

    public FfmpegEnvironment(Context context) {
        this.context = context;
    }
}
