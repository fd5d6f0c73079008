package app.task;

/**
 * doInBackground runs on the task's worker thread and is told whether the task was cancelled;
 * onFinished follows on the main thread.
 */
public interface TaskCallback {
    void doInBackground(boolean cancelled);

    void onFinished();
}
