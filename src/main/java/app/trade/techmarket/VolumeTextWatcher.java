/*
 * Recomputes the amount in tormbText as the volume text changes: hidden when volume or price is
 * empty, otherwise the volume times a fixed multiplier for accountFlag "1", and price times volume
 * through TradeEntrustFragment.multiplyAmount for any other flag.
 */
package app.trade.techmarket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.trade.args.CommonHelper;

import java.math.BigDecimal;

public class VolumeTextWatcher implements TextWatcher {
    public final TradeEntrustFragment page;

    public VolumeTextWatcher(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String tormb;
        // An empty price hides the amount even for accountFlag "1", where the price takes no part
        // in the result.
        if (s.length() == 0 || this.page.priceEdit.length() == 0
                || CommonHelper.editTextEquals(this.page.priceEdit, "")) {
            this.page.tormbText.setVisibility(View.INVISIBLE);
            return;
        }
        if (!TextUtils.isEmpty(this.page.accountFlag) && this.page.accountFlag.equals("1")) {
            // Amount is the volume times a fixed multiplier that depends on the trade unit
            BigDecimal volume = new BigDecimal(s.toString().trim());
            // Example: volume 5 is multiplied by 1000 when tradeUnit is empty and by 100
            // otherwise; the 2 and 4 are passed straight to CommonHelper.multiply.
            tormb = (this.page.tradeUnit.equals("") ? CommonHelper.multiply("1000", volume, 2, 4)
                    : CommonHelper.multiply("100", volume, 2, 4)).toString();
        } else {
            tormb = TradeEntrustFragment.multiplyAmount(this.page, this.page.priceEdit.getText().toString(),
                    s.toString()).toString();
        }
        this.page.tormbText.setVisibility(View.VISIBLE);
        CommonHelper.setTextConcat("", tormb, this.page.tormbText);
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
