/*
 * When usage tracking is enabled, records the price field as the saved target when it gains focus
 * and reports a target change when it loses focus; with tracking off, focus changes are ignored.
 */
package app.futures.contractbook;

import android.view.View;

import app.filecache.AppUsageTracker;
import app.format.AppConfig;

public class PriceFocusListener implements View.OnFocusChangeListener {
    public PriceFocusListener(OrderSecondaryFragment orderSecondaryFragment) {
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (AppConfig.isUsageTrackingEnabled()) {
            if (!hasFocus) {
                AppUsageTracker.getInstance().onTargetChanged(AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT);
            } else {
                AppUsageTracker.getInstance().savedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT;
            }
        }
    }
}
