package app.task;

/**
 * The cancel hook receives the task's Boolean result; the finish hook takes no argument.
 */
public interface TaskCallback {
    void onCancelled(boolean result);

    void onFinished();
}
