package app.trade.packet;

/**
 * Finds the quote code of a stock that a trade list shows by its trade code and name, for the
 * screens that open its quote page. The stocks known to the session are TradeManager.stockItems
 * ({code, name, market} per row); a stock not found there goes to the listener's fallback, which
 * works the code out itself.
 */
public class QuoteLoader {

    /**
     * The screens name the same events two ways (onStart/onBegin, onSuccess/onResponse,
     * onFinish/onFinished); each first name leads to the second, so a listener overrides one.
     */
    public interface RequestListener {
        default void onStart() {
            onBegin();
        }

        default void onBegin() {
            // nothing to show while looking up
        }

        default void onSuccess(String code, int market) {
            onResponse(code, market);
        }

        default void onResponse(String code, int market) {
            // a listener that takes no result
        }

        void onFallback();

        default void onFinish() {
            onFinished();
        }

        default void onFinished() {
            // nothing to close after looking up
        }
    }

    public RequestListener listener;
    public RequestListener callback;

    public void load(String code, String name) {
        RequestListener l = listener != null ? listener : callback;
        if (l == null) {
            return;
        }
        l.onStart();
        String[] found = null;
        for (String[] row : TradeManager.stockItems) {
            if (row != null && row.length > 1 && (row[0].equals(code) || name != null && name.equals(row[1]))) {
                found = row;
                break;
            }
        }
        if (found != null) {
            l.onSuccess(found[0], found.length > 2 ? TradeManager.parseInt(found[2], 0) : 0);
        } else {
            l.onFallback();
        }
        l.onFinish();
    }
}
