/*
 * Receives response text; HttpPostTask and JsonPostTask pass empty text on failure.
 */
package app.format;

public interface StringCallback {
    void onResult(String response);
}
