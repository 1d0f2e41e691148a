/*
 * Reacts when the stock code field on OrderInputFragment gains or loses focus. On gaining focus it
 * notifies the fragment and expands the mini chart panel if one is set. With usage tracking on, it
 * also records the code field as the saved target. On losing focus it hides the stock keyboard if
 * present and reports the target change.
 */
package app.trade.stockview;

import android.view.View;

import app.filecache.AppUsageTracker;
import app.format.AppConfig;
import app.ui.listeners.StockKeyboardHelper;

public class CodeEditFocusListener implements View.OnFocusChangeListener {
    public final OrderInputFragment owner;

    public CodeEditFocusListener(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.owner.onCodeFocused();
            MinChartPanel minChartPanel = this.owner.minChartPanel;
            if (minChartPanel != null) {
                minChartPanel.expandPanel();
            }
            if (AppConfig.isUsageTrackEnabled()) {
                AppUsageTracker.getInstance().savedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT;
                // This return and the one after it only keep the focus-gained path from falling
                // into the focus-lost handling below.
                return;
            }
            return;
        }
        StockKeyboardHelper stockKeyboardHelper = this.owner.keyboardHelper;
        if (stockKeyboardHelper != null) {
            stockKeyboardHelper.hideKeyboardView();
        }
        if (AppConfig.isUsageTrackEnabled()) {
            AppUsageTracker.getInstance().onTargetChanged(AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
        }
    }
}
