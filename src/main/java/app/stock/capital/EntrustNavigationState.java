package app.stock.capital;

/**
 * Shared flags passed between the entrust screens and the trade screens.
 */
public class EntrustNavigationState {
    /**
     * Created on first use by getInstance. All flags start false.
     */
    public static EntrustNavigationState instance;
    public boolean addPending;
    public static String selectedKey;
    public boolean returnPending = false;
    public boolean tradeOutsideOpened;
    public boolean editPending;
    public boolean pendingRefresh;

    /**
     * Creates the shared instance if none exists, then always returns that same instance.
     */
    public static EntrustNavigationState getInstance() {
        if (instance == null) {
            instance = new EntrustNavigationState();
        }
        return instance;
    }
}
