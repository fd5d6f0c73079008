/*
 * Starts the bundled ffmpeg executable as a child process on a new thread for each call. It copies
 * the process's combined output to the debug log, waits for it to exit, and reports the result to
 * an FfmpegCallback on the main thread.
 */
package app.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg binary the app ships as libffmpeg.so in its native library folder.
 */
public class FfmpegWrapper {
    public static FfmpegWrapper instance;
    public final FfmpegEnvironment environment;

    public FfmpegWrapper(FfmpegEnvironment environment) {
        this.environment = environment;
    }

    /**
     * Runs ffmpeg with these arguments off the main thread, then calls back on the main thread:
     * onSuccess when it exits with 0, onFailure otherwise.
     */
    public void execute(final String[] args, final FfmpegCallback callback) {
        // The path is fixed to libffmpeg.so in the app's native library folder. If the file is
        // missing, start() throws, and the run ends in onFailure.
        final File binary = new File(environment.context.getApplicationInfo().nativeLibraryDir, "libffmpeg.so");
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int exitCode;
                try {
                    List<String> command = new ArrayList<>();
                    command.add(binary.getAbsolutePath());
                    command.addAll(Arrays.asList(args));
                    FfmpegLog.debug("Run: " + command);
                    // Merging stderr into stdout lets a single reader drain all of the output, so
                    // the process never stalls on a full, unread pipe.
                    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
                    // Closing stdin straight away means any read ffmpeg makes from it gets end of
                    // input instead of waiting.
                    process.getOutputStream().close();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        FfmpegLog.debug(line);
                    }
                    exitCode = process.waitFor();
                } catch (Exception e) {
                    FfmpegLog.debug("ffmpeg did not run: " + e);
                    // Any exception, whether a failed start, an I/O error or an interrupted wait,
                    // maps to -1 and is reported as a failure.
                    exitCode = -1;
                }
                final boolean success = exitCode == 0;
                // Posting to the main looper lets the callbacks touch views. execute itself
                // returns before either callback runs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess();
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        }).start();
    }
}
