/*
 * Callback pair signalling when a load starts and when it ends.
 */
package app.ui.listeners;

public interface LoadStatusListener {

    void onLoadStart();

    void onLoadEnd();
}
