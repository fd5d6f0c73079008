/*
 * Maps a task runner's callbacks onto four hooks. The constructor ignores its owner and keeps no
 * state, so every ordering comes from the calling task.
 */
package app.task;

/**
 * One step of a CallbackTask. The task calls doInBackground on its worker thread and the other
 * methods on the main thread; each leads to the hook a step overrides: the background work is
 * onBackground, the follow-up on the main thread onComplete.
 */
public abstract class AsyncStep {
    public AsyncStep(Object owner) {
    }

    public void doInBackground() {
        // onStart runs on the worker thread too, just before the work itself.
        onStart();
        onBackground();
    }

    public void onPostExecute() {
        onComplete();
    }

    public void onCancelled(Boolean result) {
        // A null result counts as not cancelled.
        onCancel(Boolean.TRUE.equals(result));
    }

    public void onCancelled() {
    }

    public abstract void onStart();

    public abstract void onCancel(boolean cancelled);

    public abstract void onComplete();

    public abstract void onBackground();
}
