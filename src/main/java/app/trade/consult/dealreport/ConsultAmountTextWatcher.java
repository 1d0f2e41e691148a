/*
 * Recomputes and shows the money total on every edit of the watched field, and hides the total
 * when either input is unusable. The edited text goes first to computeAmount and amountAdjust's
 * text second. Then, if a stock name is present, it either asks the fragment for the operable
 * quantity on the first fill, or, for direction 0, resets the shared quote-thread counter and
 * flags a pending query.
 */
package app.trade.consult.dealreport;

import android.text.Editable;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.view.AmountAdjustView;

/**
 * AmountAdjustView.AmountTextWatcher listener
 */
public class ConsultAmountTextWatcher extends AmountAdjustView.AmountTextWatcher {
    public final ConsultDealReportFragment owner;

    public ConsultAmountTextWatcher(ConsultDealReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A lone "." is handled like an empty field, so computeAmount never receives it from this
        // watcher.
        if (s.length() == 0 || s.toString().equals(".") || owner.amountAdjust.getEdAmount().length() == 0) {
            owner.moneyText.setVisibility(View.INVISIBLE);
        } else {
            String amount = ConsultDealReportFragment.computeAmount(owner, s.toString(),
                    owner.amountAdjust.getText()).toString();
            owner.moneyText.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amount, owner.moneyText);
        }
        // firstFill takes priority: while it is set, any non-empty edit with a stock name calls
        // requestOperableAmount instead of touching the quote thread.
        if (owner.firstFill && s.length() > 0 && CommonHelper.stockNameLength(owner.stockQuery) > 0) {
            owner.requestOperableAmount();
        } else if (owner.getDirection() == 0 && s.length() > 0 && CommonHelper.stockNameLength(owner.stockQuery) > 0) {
            // Reached only when firstFill is false and direction is 0; it zeroes tickCount and
            // raises queryPending on the shared quoteThread object.
            owner.quoteThread.tickCount = 0;
            owner.quoteThread.queryPending = true;
        }
    }
}
