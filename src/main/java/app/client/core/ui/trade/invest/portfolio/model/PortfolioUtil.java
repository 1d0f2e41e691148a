package app.client.core.ui.trade.invest.portfolio.model;

import app.format.PriceFormat;

import java.util.Comparator;

/** What the portfolio pages share: the quote's price as text and the order of the rebalancings. */
public final class PortfolioUtil {

    /** The newest rebalancing first (times are "yyyy年MM月dd日HH:mm:ss", which sort as text). */
    public static final Comparator<TransferItem> RECORD_COMPARATOR = new Comparator<TransferItem>() {
        @Override
        public int compare(TransferItem a, TransferItem b) {
            return String.valueOf(b.time).compareTo(String.valueOf(a.time));
        }
    };

    private PortfolioUtil() {
    }

    /** A quote's integer price with its count of decimals. */
    public static String formatPrice(int price, int decimals) {
        return PriceFormat.formatPrice(price, decimals);
    }
}
