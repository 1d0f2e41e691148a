package base.util;

import app.format.PriceFormat;
import app.ui.theme.LookFace;

import java.math.BigDecimal;

/**
 * Quote figures of a price against the close: the change in percent and its colour.
 */
public class QuoteHelper {

    /** The change from the close in percent with two decimals, no sign for a rise: "1.23", "-0.50"; "--" while either is 0. */
    public static String formatChange(int price, int close) {
        if (price == 0 || close == 0) {
            return "--";
        }
        return BigDecimal.valueOf(PriceFormat.changePercent(price, close), 2).toPlainString();
    }

    /** The change from the close in hundredths of a percent; 0 while either is 0. */
    public static long getChangeValue(int price, int close) {
        return PriceFormat.changePercent(price, close);
    }

    public static int getPriceColor(int price, int close) {
        return PriceFormat.getPriceColor(price, close);
    }

    /** A price colour for the given look: the level colour becomes that look's level colour, rise and fall colours stay. */
    public static int convertColor(LookFace face, int color) {
        if (color == PriceFormat.colorBySign(1) || color == PriceFormat.colorBySign(-1)) {
            return color;
        }
        return face == LookFace.WHITE ? -11184811 : -3552292;
    }
}
