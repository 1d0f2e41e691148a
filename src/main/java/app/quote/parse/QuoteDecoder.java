/*
 * Formats decimal strings through DecimalUtils.formatDecimalStr, passing 0 from decodeBasic and 2
 * from decodeAlt.
 */
package app.quote.parse;

import app.quote.kline.DecimalUtils;

public class QuoteDecoder {
    public String decodeBasic(String value) {
        return DecimalUtils.formatDecimalStr(value, 0);
    }

    public String decodeAlt(String value) {
        return DecimalUtils.formatDecimalStr(value, 2);
    }
}
