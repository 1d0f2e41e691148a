/*
 * The two operations that CallbackList applies to every request it holds.
 */
package app.net.callback;

public interface RequestLifecycle {
    void cancel();

    void reset();
}
