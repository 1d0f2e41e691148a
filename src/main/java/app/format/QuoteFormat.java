package app.format;

/** PriceFormat's helpers under the name the quote column formatters call them by. */
public class QuoteFormat extends PriceFormat {
}
