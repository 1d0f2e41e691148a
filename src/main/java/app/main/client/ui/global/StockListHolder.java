package app.main.client.ui.global;

import java.util.Vector;

/**
 * The list a stock screen was opened from, kept app-wide so the screen can step to the previous
 * or next entry: stockList holds one String[] per entry, currentIndex the one shown.
 */
public class StockListHolder {
    private static final StockListHolder INSTANCE = new StockListHolder();

    public Vector stockList;
    public int currentIndex;

    public static StockListHolder getInstance() {
        return INSTANCE;
    }
}
