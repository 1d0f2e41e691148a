/*
 * Limits where digits may be typed into the price field by returning "" to reject an edit or null
 * to accept it unchanged, based on the decimal point's position in the current text and the page's
 * priceDecimals.
 */
package app.trade.techmarket;

import android.text.InputFilter;
import android.text.Spanned;

public class DecimalInputFilter implements InputFilter {
    public final TradeEntrustFragment page;

    public DecimalInputFilter(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int pointIndex = dest.toString().indexOf(".");
        if (pointIndex >= 0) {
            // With a point present, an insert before position 5 is rejected only when the point
            // already sits at index 5 or later.
            if (dstart < 5) {
                if (pointIndex >= 5) {
                    return "";
                }
            } else if (dstart >= 5 && dest.length() - pointIndex >= this.page.priceDecimals + 1) {
                return "";
            }
        } else if (dstart == 5 && !source.equals(".")) {
            return "";
        }
        return null;
    }
}
