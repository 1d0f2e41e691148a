/*
 * A click clears the search on PorSearchStockScreen by setting both its stored searchText and the
 * visible input field to empty.
 */
package app.trade.portfolio.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.PorSearchStockScreen;

public class ClearSearchListener implements View.OnClickListener  {
    public final PorSearchStockScreen screen;

    public ClearSearchListener(PorSearchStockScreen screen){
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.searchText = "";
        screen.searchInput.setText("");
    }
}
