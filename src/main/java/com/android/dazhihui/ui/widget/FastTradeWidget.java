package com.android.dazhihui.ui.widget;

/** The fast trade of the chart page: what its host does for it. */
public class FastTradeWidget {

    public interface FastTradeListener {
        /** Shows a trade message to the user. */
        void showMessage(String info);

        /** Asks the host to refresh its data soon (repeated asks within a short time merge). */
        void scheduleRefresh();

        /** The trade panel switched to the entry at index. */
        void onIndexChanged(int index);
    }
}
