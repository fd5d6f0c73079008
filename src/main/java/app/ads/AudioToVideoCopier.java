/*
 * Background task that copies the finished slideshow video into the output directory as outputName
 * plus ".mp4". doInBackground does the copy and records in copied whether it completed. onFinished
 * must run afterwards: it posts a finished message to the activity's handler, then either shows a
 * failure toast or opens the preview on the new file.
 */
package app.ads;

import android.util.Log;

import com.fenrara.slideshowmaker.phototovideomaker.activity.SelectAudioActivity;

import app.task.TaskCallback;
import app.common.util.FileUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class AudioToVideoCopier implements TaskCallback {
    public final SelectAudioActivity activity;
    public final String outputName;
    /**
     * Stays false unless the copy loop reached end of file, so any exception leaves it false.
     */
    public boolean copied;

    public AudioToVideoCopier(SelectAudioActivity selectAudioActivity, String name) {
        this.activity = selectAudioActivity;
        this.outputName = name;
    }

    @Override
    public void doInBackground(boolean cancelled) {
        String sourcePath;
        SelectAudioActivity selectAudioActivity = this.activity;
        // If music was chosen, the copy is taken from the merged audio-and-video temp file;
        // otherwise it is taken from the plain slide video.
        if (selectAudioActivity.musicSelected) {
            sourcePath = selectAudioActivity.audioVideoTmpPath;
        } else {
            sourcePath = selectAudioActivity.slideVideoPath;
        }
        // The chosen source is recorded on the activity before the copy starts, so it is set even
        // if the copy fails.
        selectAudioActivity.lastPath = sourcePath;
        // For example, outputName "trip" gives "<output dir>/trip.mp4". FileOutputStream replaces
        // any file already at that path.
        String outputPath = new StringBuilder().append(FileUtils.getOutputDirectory()).append("/").append(this.outputName).append(".mp4").toString();
        // Copy the finished video into the output folder
        try (FileInputStream fileInputStream = new FileInputStream(sourcePath);
             FileOutputStream fileOutputStream = new FileOutputStream(outputPath)) {
            // Copies in 1 KB chunks until read returns -1 at end of file, then flushes. Both
            // streams are closed however the copy ends.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = fileInputStream.read(buffer);
                if (read != -1) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    fileInputStream.close();
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    // Set only on this branch, after the whole file is written.
                    copied = true;
                    return;
                }
            }
        } catch (FileNotFoundException e) {
            // A failed copy is only logged; copied stays false, so onFinished shows the toast.
            String message = e.getMessage();
            message.getClass();
            Log.e("tag", message);
        } catch (Exception e) {
            String message2 = e.getMessage();
            message2.getClass();
            Log.e("tag", message2);
        }
    }

    @Override
    public void onFinished() {
        SelectAudioActivity selectAudioActivity = this.activity;
        // The finished message (what 0) is posted first, whether or not the copy worked.
        selectAudioActivity.handler.sendMessage(selectAudioActivity.handler.obtainMessage(0, new TaskFinishedMessage(this.activity)));
        // A copy that failed opens nothing and tells the user.
        if (!copied) {
            this.activity.showToast("The video could not be saved");
            return;
        }
        // This path is built the same way as the output path in doInBackground, and the two must
        // stay in step.
        SelectAudioActivity.openPreview(this.activity, FileUtils.getOutputDirectory() + "/" + this.outputName + ".mp4");
    }
}
