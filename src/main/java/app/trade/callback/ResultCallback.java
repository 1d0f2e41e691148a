/*
 * A callback that receives either a single code, or a name, code and type.
 */
package app.trade.callback;

public interface ResultCallback {
    void onResult(String code);

    void onResults(String name, String code, String type);
}
