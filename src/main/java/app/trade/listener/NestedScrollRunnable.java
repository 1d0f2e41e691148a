/*
 * Expands a NestedLinearLayout when run. It sets expanded, clears canShow, tells its
 * showHideListener about the expansion, and scrolls to maxScrollY.
 */
package app.trade.listener;

import app.trade.stockview.ExpandListener;

import com.android.dazhihui.ui.delegate.view.NestedLinearLayout;

public class NestedScrollRunnable implements Runnable {
    public final NestedLinearLayout nestedLayout;

    public NestedScrollRunnable(NestedLinearLayout nestedLayout) {
        this.nestedLayout = nestedLayout;
    }

    @Override
    public void run() {
        nestedLayout.expanded = true;
        nestedLayout.canShow = false;

        // The listener must implement ExpandListener, or the cast fails.
        if (nestedLayout.showHideListener != null) {
            ((ExpandListener) nestedLayout.showHideListener).onExpandChanged(true);
        }

        nestedLayout.scrollTo(0, nestedLayout.maxScrollY);
    }
}
