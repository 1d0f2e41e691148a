/*
 * Callback for a drag distance, answered with a boolean, and a reset.
 */
package app.ui.listeners;

public interface GestureCallback {
    boolean onDrag(float scrollDistance);

    void onReset();
}
