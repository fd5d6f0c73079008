/*
 * Shows the progress dialog of the given activity when handled. TaskFinishedMessage dismisses the
 * same dialog, so the two bracket a job.
 */
package app.ads;

import app.task.DoneCallback;

/**
 * Handler payload posted before a long job: shows the activity's progress dialog.
 */
public class LoadingMessage implements DoneCallback {
    public final NativeAdActivity activity;

    public LoadingMessage(NativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle() {
        activity.progressDialog.show();
    }
}
