/*
 * Reacts to each price-field edit on OrderInputFragment. It remembers the last real available
 * amount, refreshes hints and recomputes the displayed total. It also flags usage tracking, then
 * either requests the maximum volume or updates the fragment's price state. Only onTextChanged
 * does any work; the before and after hooks are empty.
 */
package app.trade.stockview;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import android.view.View;
import app.filecache.AppUsageTracker;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.dazhihui.util.Functions;

public class PriceTextWatcher implements TextWatcher {
    public final OrderInputFragment owner;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public PriceTextWatcher(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For non-market orders only, a blank or "--" available text is skipped, so lastAvailable
        // keeps the previous real value.
        if (!this.owner.isMarketOrder()) {
            String available = this.owner.availableView.getText().toString();
            if (!TextUtils.isEmpty(available) && !available.equals("--")) {
                OrderInputFragment fragment = this.owner;
                fragment.lastAvailable = available;
            }
        }
        this.owner.updateHints();
        // The total is left untouched whenever the stock is a bond and bond quoting is enabled.
        if (!this.owner.isBondStock() || !TradeManager.isBondQuoteEnabled()) {
            // An empty price, a lone "." or an empty quantity hides the total instead of computing
            // it.
            if (s.length() == 0 || s.toString().equals(".") || this.owner.quantityEdit.length() == 0) {
                this.owner.totalView.setVisibility(View.INVISIBLE);
            } else {
                String total;
                // This branch needs bond quoting on and isBondCode true while isBondStock returned
                // false. An empty priceMode then takes the price from referencePriceView instead
                // of the typed text. Both results pass through formatDecimal with 0.
                if (Functions.isBondCode(this.owner.stockCode) && TradeManager.isBondQuoteEnabled()) {
                    if (TextUtils.equals(this.owner.priceMode, "")) {
                        OrderInputFragment fragment = this.owner;
                        total = Functions.formatDecimal(OrderInputFragment.calcTotal(fragment, fragment.referencePriceView.getText().toString(), this.owner.quantityEdit.getText().toString()).toString(), 0, new int[0]);
                    } else {
                        total = Functions.formatDecimal(OrderInputFragment.calcTotal(this.owner, s.toString(), this.owner.quantityEdit.getText().toString()).toString(), 0, new int[0]);
                    }
                } else {
                    total = OrderInputFragment.calcTotal(this.owner, s.toString(), this.owner.quantityEdit.getText().toString()).toString();
                }
                this.owner.totalView.setVisibility(View.VISIBLE);
                CommonHelper.setTextConcat("", total, this.owner.totalView);
            }
        }
        if (AppConfig.isUsageTrackEnabled() && !TextUtils.isEmpty(s.toString()) && !s.toString().equals("--")) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_PRICE_EDITTEXT;
        }
        // When a volume request is pending, that request replaces the price-state update below.
        if (this.owner.needRequestVolume) {
            this.owner.requestMaxVolume();
            return;
        }
        OrderInputFragment fragment = this.owner;
        // In entrust mode 0, a price that parses to 0 clears priceInfo and resets it, and any
        // other price sets inputState to mode 0 and marks it dirty. Other modes leave the state
        // alone.
        if (fragment.entrustMode != 0 || Functions.parseDouble(s.toString()) != 0.0d) {
            OrderInputFragment current = this.owner;
            if (current.entrustMode == 0) {
                OrderInputFragment.InputState inputState = current.inputState;
                inputState.mode = 0;
                inputState.dirty = true;
                return;
            }
            return;
        }
        fragment.priceInfo = null;
        fragment.resetPriceInfo();
    }
}
