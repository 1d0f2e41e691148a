/*
 * Declares positional field names for tick records, reusing QuoteDecoder's formatting methods.
 */
package app.quote.parse;

public class TickFormat extends QuoteDecoder {
    public String[] fieldNames = new String[] {
            "time", "price", "avg", "volume", "amount", "openInterest", "preSettlement",
    };
}
