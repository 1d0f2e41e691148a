package app.ui.theme;

/**
 * The "TAB_ID" values of the main screen's tabs: one tab per multiple of 1 << 28, the values the
 * default-page setting stores (home 0, self stock and market 1, info 2, trade 3, mine 4).
 */
public class TabIds {
    public static final int DEFAULT = 0;
    public static final int stockTab = 1 << 28;
    public static final int TRADE = 3 << 28;
    /** The account details live under the trade tab. */
    public static final int detailTabId = TRADE;
}
