package lib.net.callback;

/**
 * Stand-in for the completion callback of the app's bundled websocket client: told when the
 * connection ends, with the error that ended it or null for a normal close.
 */
public interface ExceptionCallback {
    void onDone(Exception ex);
}
