package app.trade.callback;

/**
 * Callback taking either one string result or three strings in a single call.
 */
public interface ResultCallback {
    void onResult(String str);

    void onResults(String str, String str2, String str3);
}
