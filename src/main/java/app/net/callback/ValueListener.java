/*
 * Receives a single result value of type R.
 */
package app.net.callback;

public interface ValueListener<R> {
    void onValue(R r);
}
