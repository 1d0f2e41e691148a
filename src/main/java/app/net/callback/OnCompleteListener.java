/*
 * Fired by finish as a request ends, after any loading indicator is hidden.
 */
package app.net.callback;

public interface OnCompleteListener {
    void onComplete();
}
