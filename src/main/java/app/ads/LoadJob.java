/*
 * Runs when NativeAdActivity's handler delivers it. It puts a fresh CallbackTask into
 * activity.loadTask and executes one LoadTask over this job. The field is set before execute
 * because LoadTask reads its cancel flag there.
 */
package app.ads;

import app.task.AsyncStep;
import app.task.CallbackTask;
import app.task.DoneCallback;
import app.task.TaskCallback;

public class LoadJob implements DoneCallback {

    public final NativeAdActivity activity;
    public final TaskCallback callback;

    public LoadJob(NativeAdActivity activity, TaskCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void handle() {
        this.activity.loadTask = new CallbackTask();
        this.activity.loadTask.execute(new AsyncStep[]{new LoadTask(this, null)});
    }
}
