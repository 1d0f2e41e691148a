/*
 * Handles focus changes on the code input of a PriceOwnerPage. Gaining focus prepares code input
 * and expands the minute chart panel. Losing focus hides the keyboard view. When action tracking
 * is on, focus gain stores the code field as the saved target and focus loss reports it through
 * onTargetChanged.
 */
package app.futures.contractbook;

import android.view.View;

import app.format.AppConfig;
import app.filecache.AppUsageTracker;

public class CodeFocusListener implements View.OnFocusChangeListener {
    public final PriceOwnerPage owner;

    public CodeFocusListener(PriceOwnerPage owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.prepareCodeInput();
            // minChartPanel and keyboardHelper can be null, so each is checked before use.
            if (owner.minChartPanel != null) {
                owner.minChartPanel.expandPanel();
            }
            if (AppConfig.isActionTrackEnabled()) {
                AppUsageTracker.getInstance().savedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT;
            }
        } else {
            if (owner.keyboardHelper != null) {
                owner.keyboardHelper.hideKeyboardView();
            }
            if (AppConfig.isActionTrackEnabled()) {
                AppUsageTracker.getInstance().onTargetChanged(AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT);
            }
        }
    }
}
