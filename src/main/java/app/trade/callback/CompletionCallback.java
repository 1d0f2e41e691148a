/*
 * A callback with one no-argument method, onComplete.
 */
package app.trade.callback;

public interface CompletionCallback {
    void onComplete();
}
