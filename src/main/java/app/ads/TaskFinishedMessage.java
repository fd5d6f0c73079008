/*
 * Dismisses the progress dialog of the given activity when handled, closing the dialog that a
 * LoadingMessage for the same activity showed.
 */
package app.ads;

import app.task.DoneCallback;

/**
 * Handler payload posted after a long job: dismisses the activity's progress dialog.
 */
public class TaskFinishedMessage implements DoneCallback {
    public final NativeAdActivity activity;

    public TaskFinishedMessage(NativeAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle() {
        activity.progressDialog.dismiss();
    }
}
