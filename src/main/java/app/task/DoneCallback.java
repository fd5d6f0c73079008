package app.task;

/**
 * A single cancel hook with no result argument.
 */
public interface DoneCallback {
    void onCancelled();
}
