package app.format;

/** PriceFormat's helpers under the name the detail value filler calls them by. */
public class StockFormat extends PriceFormat {
}
