/*
 * The step a CallbackTask runs for a LoadJob. The background phase passes the job's TaskCallback
 * the current cancel state of activity.loadTask, and completion calls onFinished. Start and cancel
 * do nothing.
 */
package app.ads;

import app.task.AsyncStep;

public class LoadTask extends AsyncStep {

    public final LoadJob job;

    public LoadTask(LoadJob job, Object unusedConstructorArgument) {
        super(null);
        this.job = job;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancel(boolean cancelled) {
    }

    @Override
    public void onComplete() {
        this.job.callback.onFinished();
    }

    @Override
    public void onBackground() {
        this.job.callback.doInBackground(job.activity.loadTask.isCancelled());
    }
}
