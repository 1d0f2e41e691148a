/*
 * Recomputes the owner's amount label on every change to the count text. It picks computeAmount or
 * computeTotal by input mode, trade kind and stock code, and then hides the label when a field is
 * empty or the owner asks for it. With tracking on, non-empty input also marks the count field as
 * the tracked target.
 */
package app.trade.stockview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.filecache.AppUsageTracker;

import com.android.dazhihui.util.Functions;

public class CountTextWatcher implements TextWatcher {
    public final OrderInputFragment owner;

    public CountTextWatcher(OrderInputFragment input) {
        this.owner = input;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If either the count or the price is empty, the label is hidden and no amount is
        // computed.
        if (s.length() == 0 || owner.priceEdit.length() == 0 || CommonHelper.editTextEquals(owner.priceEdit, "")) {
            owner.amountText.setVisibility(View.INVISIBLE);
        } else {
            String amountStr = "";
            // In count input mode the amount comes from the count alone. Otherwise computeTotal
            // combines a price string with a count string.
            if (owner.isCountInputMode()) {
                if (TradeManager.isSpecialTrade()) {
                    amountStr = CommonHelper.concatTexts(owner.computeAmount(s.toString()).toString(), "");
                } else {
                    amountStr = owner.computeAmount(s.toString()).toString();
                }
            } else {
                if (Functions.isFundCode(owner.stockCode) && TradeManager.isSpecialTrade()) {
                    // When pendingText is empty, the total uses the base price field and the count
                    // field's current text instead of the new text s. Either way the result is
                    // formatted with zero decimals.
                    if (TextUtils.equals(owner.pendingText, "")) {
                        amountStr = Functions.formatNumber(owner.computeTotal(owner.basePriceEdit.getText().toString(), owner.countEdit.getText().toString()).toString(), 0);
                    } else {
                        amountStr = Functions.formatNumber(owner.computeTotal(owner.priceEdit.getText().toString(), s.toString()).toString(), 0);
                    }
                } else {
                    amountStr = owner.computeTotal(owner.priceEdit.getText().toString(), s.toString()).toString();
                }
            }

            owner.amountText.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amountStr, owner.amountText);
        }

        // This check comes after the branch above so that it overrides any visibility set there.
        if (owner.isHidingAmount()) {
            owner.amountText.setVisibility(View.INVISIBLE);
        }

        if (AppConfig.isTrackingEnabled() && !TextUtils.isEmpty(s.toString())) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
