/*
 * Updates the money total as the count field changes, and hides the total when the count is empty
 * or the price is empty or only ".". It passes priceAdjust's text first and the edited count
 * second to computeAmount. When tracking is enabled and the count is non-empty, it also records
 * the count edit box as AppUsageTracker's tracked target.
 */
package app.trade.consult.dealreport;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.trade.args.CommonHelper;
import app.filecache.AppUsageTracker;
import app.format.AppConfig;

import com.android.dazhihui.ui.delegate.view.AmountAdjustView;

/**
 * AmountAdjustView.AmountTextWatcher listener
 */
public class ConsultCountTextWatcher extends AmountAdjustView.AmountTextWatcher {
    public final ConsultDealReportFragment owner;

    public ConsultCountTextWatcher(ConsultDealReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Here the "." check applies to the price field and not to the edited count. A count of
        // "." therefore still reaches computeAmount.
        if (s.length() == 0 || owner.priceAdjust.getEdAmount().length() == 0 || owner.priceAdjust.getText().equals(".")) {
            owner.moneyText.setVisibility(View.INVISIBLE);
        } else {
            String amount = ConsultDealReportFragment.computeAmount(owner, owner.priceAdjust.getText(),
                    s.toString()).toString();
            owner.moneyText.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amount, owner.moneyText);
        }
        if (AppConfig.isTrackEnabled() && !TextUtils.isEmpty(s.toString())) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT;
        }
    }
}
