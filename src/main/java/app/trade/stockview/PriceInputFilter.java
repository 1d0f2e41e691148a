/*
 * Input filter for the price field that reads the allowed decimal count from the fragment's
 * priceDecimals. Returning null accepts an edit; returning an empty string rejects it.
 */
package app.trade.stockview;

import android.text.InputFilter;
import android.text.Spanned;

public class PriceInputFilter implements InputFilter {
    public final OrderInputFragment owner;

    public PriceInputFilter(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    // Allows at most 5 integer digits and priceDecimals digits after the point.
    @Override // android.text.InputFilter
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int indexOf = dest.toString().indexOf(".");
        if (indexOf < 0) {
            // Without a point, only an insert at position 5 is checked, and a "." there is still
            // accepted, so "12345" may become "12345.".
            if (dstart != 5 || source.equals(".")) {
                return null;
            }
            return "";
        } else if (dstart <= indexOf) {
            if (indexOf >= 5) {
                return "";
            }
            return null;
        } else if (dstart <= indexOf || dest.length() - indexOf < this.owner.priceDecimals + 1) {
            return null;
        } else {
            return "";
        }
    }
}
