/*
 * Callback told whether an operation succeeded or failed.
 */
package app.ads;

public interface StatusListener {
    void onResult(boolean succeeded);
}
