/*
 * When the count field gains focus, this calls prepareInput and shows the owner's number pad; when
 * it loses focus, the pad is hidden. With tracking enabled, focus stores the count field as the
 * saved target and blur reports a target change for it.
 */
package app.trade.stockview;

import android.view.View;

import app.filecache.AppUsageTracker;
import app.format.AppConfig;

public class CountFocusListener implements View.OnFocusChangeListener {
    public final OrderInputFragment owner;

    public CountFocusListener(OrderInputFragment input) {
        this.owner = input;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.prepareInput();
            owner.numberPad.show();
            if (AppConfig.isTrackingEnabled()) {
                AppUsageTracker.getInstance().savedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT;
            }
        } else {
            owner.numberPad.hide();
            if (AppConfig.isTrackingEnabled()) {
                AppUsageTracker.getInstance().onTargetChanged(AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT);
            }
        }
    }
}
