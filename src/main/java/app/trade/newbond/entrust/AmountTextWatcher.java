/*
 * Recomputes and shows the money total on every edit of the watched field in the bond entrust
 * fragment. The edited text goes first to computeRoundedAmount and amountView's text second, and
 * the total is hidden when either input is empty or the text is only ".". With a stock name
 * present, it queries the operable amount while needInitPrice is set, or resets the refresh
 * thread's price timer for direction 0.
 */
package app.trade.newbond.entrust;

import android.text.Editable;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.view.AmountAdjustView;

/**
 * AmountAdjustView.AmountTextWatcher listener
 */
public class AmountTextWatcher extends AmountAdjustView.AmountTextWatcher {
    public final BondEntrustFragment owner;

    public AmountTextWatcher(BondEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone "." is treated like an empty field, so computeRoundedAmount never receives it
        // from this watcher.
        if (s.length() == 0 || s.toString().equals(".") || owner.amountView.getEdAmount().length() == 0) {
            owner.amountMoneyText.setVisibility(View.INVISIBLE);
        } else {
            String amount = owner.computeRoundedAmount(s.toString(),
                    owner.amountView.getText()).toString();
            owner.amountMoneyText.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amount, owner.amountMoneyText);
        }
        // needInitPrice takes priority: while it is set, any non-empty edit with a stock name
        // calls queryOperable instead of touching the refresh thread.
        if (owner.needInitPrice && s.length() > 0 && CommonHelper.stockNameLength(owner.fuzzyQueryView) > 0) {
            owner.queryOperable();
        } else if (owner.getDirection() == 0 && s.length() > 0 && CommonHelper.stockNameLength(owner.fuzzyQueryView) > 0) {
            // Reached only when needInitPrice is false and direction is 0. It zeroes priceTicks
            // and sets priceTimerActive on the shared refreshThread object.
            owner.refreshThread.priceTicks = 0;
            owner.refreshThread.priceTimerActive = true;
        }
    }
}
