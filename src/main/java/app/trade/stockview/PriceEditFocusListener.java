/*
 * Records price-field focus changes for usage tracking and does nothing else; the fragment
 * argument is not kept. With tracking on, gaining focus stores the price field as the saved target
 * and losing focus reports a target change.
 */
package app.trade.stockview;

import android.view.View;

import app.filecache.AppUsageTracker;
import app.format.AppConfig;

public class PriceEditFocusListener implements View.OnFocusChangeListener {
    public PriceEditFocusListener(OrderInputFragment orderInputFragment) {
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        if (AppConfig.isUsageTrackEnabled()) {
            if (!hasFocus) {
                AppUsageTracker.getInstance().onTargetChanged(AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            } else {
                AppUsageTracker.getInstance().savedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT;
            }
        }
    }
}
