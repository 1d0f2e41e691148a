package app.format;

/**
 * PriceFormat's helpers under the name the quote column fillers call them by, with the forms
 * they use: a number with its decimals, the colour of a sign, a count.
 */
public class FormatUtil extends PriceFormat {

    public static String formatNumber(int value, int decimals) {
        return formatIntOrBlank(value, decimals);
    }

    public static int signColor(int value) {
        return colorBySign(value);
    }

    public static String formatCount(long value) {
        return formatNumber(value);
    }
}
