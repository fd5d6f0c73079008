package app.task;

/**
 * The payload of a message to NativeAdActivity's handler: handle runs when the message is handled.
 */
public interface DoneCallback {
    void handle();
}
