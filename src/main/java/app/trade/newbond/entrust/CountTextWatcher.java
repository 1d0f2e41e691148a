/*
 * Updates the money total as the count field changes in the bond entrust fragment. It passes
 * priceView's text first and the edited count second to computeRoundedAmount, and hides the total
 * when the count is empty or the price is empty or ".". With tracking enabled and a non-empty
 * count, it records the count edit box as the tracked target.
 */
package app.trade.newbond.entrust;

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
public class CountTextWatcher extends AmountAdjustView.AmountTextWatcher {
    public final BondEntrustFragment owner;

    public CountTextWatcher(BondEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The "." check here applies to the price and not to the count, so a count of "." still
        // reaches computeRoundedAmount.
        if (s.length() == 0 || owner.priceView.getEdAmount().length() == 0 || owner.priceView.getText().equals(".")) {
            owner.amountMoneyText.setVisibility(View.INVISIBLE);
        } else {
            String amount = owner.computeRoundedAmount(owner.priceView.getText(),
                    s.toString()).toString();
            owner.amountMoneyText.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amount, owner.amountMoneyText);
        }
        if (AppConfig.isTrackEnabled() && !TextUtils.isEmpty(s.toString())) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT;
        }
    }
}
