/*
 * Declares positional field names for a dated open/high/close/volume record, reusing
 * QuoteDecoder's decimal formatting helpers.
 */
package app.quote.parse;

public class DailyKlineFormat extends QuoteDecoder {
    // 字段名称
    public String[] fieldNames = new String[] {
            "date",
            "open",
            "high",
            "",
            "close",
            "volume",
            "amount",
            "avg",
            "prevsettleprice",
            "prevClose"
    };
}
