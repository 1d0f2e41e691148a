/*
 * Recomputes an order amount each time the watched text changes, treating that text as the
 * quantity, and shows the result in the result view or hides the view when there is nothing to
 * show. Outside input mode the amount is always computeAmount of price and quantity. In input
 * mode, bond codes, integer-amount codes and other codes each get their own calculation once
 * trading is ready. Afterwards isResultHidden can still hide the view, and with usage tracking on
 * a non-empty entry marks the count field as the tracked target.
 */
package app.futures.contractbook;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import android.view.View;
import app.format.AppConfig;
import app.filecache.AppUsageTracker;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;

public class PriceTextWatcher2 implements TextWatcher {
    public final OrderSecondaryFragment priceScreen;

    public PriceTextWatcher2(OrderSecondaryFragment orderSecondaryFragment) {
        this.priceScreen = orderSecondaryFragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String amountText;
        if (!this.priceScreen.isInputMode()) {
            // The amount is null, and the view is hidden, when the watched text or the price field
            // is empty or the price field equals ""; otherwise the price text and watched text are
            // passed to computeAmount.
            String concat = (charSequence.length() == 0 || this.priceScreen.priceEdit.length() == 0 || CommonHelper.editTextEquals(this.priceScreen.priceEdit, "")) ? null : OrderSecondaryFragment.computeAmount(this.priceScreen, this.priceScreen.priceEdit.getText().toString(), charSequence.toString()).toString();
            if (concat != null) {
                this.priceScreen.resultView.setVisibility(View.VISIBLE);
                CommonHelper.setTextConcat("", concat, this.priceScreen.resultView);
            } else {
                this.priceScreen.resultView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (charSequence.length() == 0 || this.priceScreen.priceEdit.length() == 0 || CommonHelper.editTextEquals(this.priceScreen.priceEdit, "")) {
                amountText = null;
            } else if (Functions.isBondCode(this.priceScreen.productCode) && TradeManager.isTradeReady()) {
                // The watched text must be a plain decimal number here for BigDecimal to parse it.
                BigDecimal quantity = new BigDecimal(charSequence.toString());
                amountText = CommonHelper.concatTexts((this.priceScreen.unitType.equals("") ? CommonHelper.multiply("1000", quantity, 0, 4)
                        : this.priceScreen.unitType.equals("") ? CommonHelper.multiply("100", quantity, 0, 4) : CommonHelper.multiply("100", quantity, 0, 4)).toString(), "");
            } else if (Functions.isIntegerAmountCode(this.priceScreen.productCode) && TradeManager.isTradeReady()) {
                // Integer-amount codes are formatted with zero decimals; in count mode the amount
                // comes from lastPriceEdit and countEdit rather than from priceEdit and the
                // changed text.
                if (this.priceScreen.isCountMode()) {
                    amountText = Functions.formatNumber(OrderSecondaryFragment.computeAmount(this.priceScreen, this.priceScreen.lastPriceEdit.getText().toString(), this.priceScreen.countEdit.getText().toString()).toString(), 0, new int[0]);
                } else {
                    amountText = Functions.formatNumber(OrderSecondaryFragment.computeAmount(this.priceScreen, this.priceScreen.priceEdit.getText().toString(), charSequence.toString()).toString(), 0, new int[0]);
                }
            } else {
                // Any other code shows computeAmount's result without extra formatting.
                amountText = OrderSecondaryFragment.computeAmount(this.priceScreen, this.priceScreen.priceEdit.getText().toString(), charSequence.toString()).toString();
            }
            if (amountText != null) {
                this.priceScreen.resultView.setVisibility(View.VISIBLE);
                CommonHelper.setTextConcat("", amountText, this.priceScreen.resultView);
            } else {
                this.priceScreen.resultView.setVisibility(View.INVISIBLE);
            }
        }
        // Runs after both branches, so isResultHidden overrides whatever visibility was set above.
        if (this.priceScreen.isResultHidden()) {
            this.priceScreen.resultView.setVisibility(View.INVISIBLE);
        }
        // Only non-empty text sets the tracked target; clearing the field leaves the previous
        // target in place.
        if (AppConfig.isUsageTrackingEnabled() && !TextUtils.isEmpty(charSequence.toString())) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
