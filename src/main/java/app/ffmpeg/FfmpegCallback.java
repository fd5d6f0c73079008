/*
 * FfmpegWrapper.execute calls exactly one of these, once per run.
 */
package app.ffmpeg;

/**
 * Told on the main thread how an ffmpeg run ended.
 */
public interface FfmpegCallback {
    void onSuccess();

    void onFailure();
}
