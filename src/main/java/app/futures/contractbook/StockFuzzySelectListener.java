/*
 * When a fuzzy-search entry is chosen, stores the matching code and name from
 * TradeManager.stockItems. Once the screen has loaded, it refills the fuzzy list with the code
 * split against the market code.
 */
package app.futures.contractbook;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

import java.util.ArrayList;

public class StockFuzzySelectListener implements DropDownEditTextView.OnItemChangeListener {
    public final OrderSecondaryFragment screen;

    public StockFuzzySelectListener(OrderSecondaryFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onItemChange(String text, int position) {
        if (text == null) {
            return;
        }

        // position must be a valid row of stockItems; column 0 holds the code and column 1 the
        // name.
        screen.stockCode = TradeManager.stockItems[position][0];
        screen.stockName = TradeManager.stockItems[position][1];

        if (!screen.loaded) {
            return;
        }

        String[] arr = TradeManager.splitCodes(screen.stockCode, screen.marketCode);
        ArrayList<String> strs = new ArrayList<>();
        for (int i = 0; i < arr.length; i++) {
            strs.add(arr[i]);
        }
        screen.fuzzyList.setItems(strs, 0, false);
        // The list contents and the selected index both restart at the first entry.
        screen.selectedIndex = 0;
    }
}
