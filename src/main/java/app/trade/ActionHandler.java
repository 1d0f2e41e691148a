package app.trade;

import android.view.View;

/**
 * What a trade list does with its records: a tap on a record (with the tapped view id), and the
 * binding of a record's row or footer view. The screens use several names for each of the two
 * (tap: handle, onAction, showDetail; binding: onDetailBind, onItemBound, onViewAction, onAction
 * with a view);
 * each name leads to the next, so a handler overrides the one it uses. A handler that does not
 * take taps or bind views leaves the row as the adapter made it.
 */
public interface ActionHandler {

    default void handle(TradeRecord record, int viewId) {
        onAction(record, viewId);
    }

    default void onAction(TradeRecord record, int viewId) {
        showDetail(record, viewId);
    }

    default void showDetail(TradeRecord record, int viewId) {
        // takes no taps
    }

    default void onDetailBind(View view, TradeRecord record) {
        onItemBound(view, record);
    }

    default void onItemBound(View view, TradeRecord record) {
        onViewAction(view, record);
    }

    default void onViewAction(View view, TradeRecord record) {
        onAction(view, record);
    }

    default void onAction(View view, TradeRecord record) {
        // binds nothing
    }
}
