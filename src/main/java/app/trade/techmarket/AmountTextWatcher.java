/*
 * Recomputes the order amount in tormbText whenever the price text changes, by multiplying the new
 * price with the quantity field through TradeEntrustFragment.multiplyAmount. It then either asks
 * the page for a fresh quote or re-arms the page's price thread.
 */
package app.trade.techmarket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.trade.args.CommonHelper;

public class AmountTextWatcher implements TextWatcher {
    public final TradeEntrustFragment page;

    public AmountTextWatcher(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // When accountFlag is "1" the amount is left alone here, because VolumeTextWatcher
        // computes it from the volume instead.
        if (TextUtils.isEmpty(this.page.accountFlag) || !this.page.accountFlag.equals("1")) {
            // A lone "." or an empty price or quantity has no product, so the amount is hidden
            // rather than computed.
            if (s.length() == 0 || s.toString().equals(".") || this.page.quantityEdit.length() == 0) {
                this.page.tormbText.setVisibility(View.INVISIBLE);
            } else {
                String tormb2 = TradeEntrustFragment.multiplyAmount(this.page, s.toString(),
                        this.page.quantityEdit.getText().toString()).toString();
                this.page.tormbText.setVisibility(View.VISIBLE);
                CommonHelper.setTextConcat("", tormb2, this.page.tormbText);
            }
        }
        if (this.page.autoFillPrice) {
            this.page.requestQuote();
        } else if (this.page.tradeType == 0) {
            // Only for tradeType 0 without autoFillPrice: the price thread's tick count is zeroed
            // and quoting is enabled again.
            this.page.priceThread.tickCount = 0;
            this.page.priceThread.quoteEnabled = true;
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
