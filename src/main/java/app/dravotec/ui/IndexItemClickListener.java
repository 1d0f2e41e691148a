/*
 * Opens a market screen when an item in the index grid is tapped. With an adapter, a tapped row
 * that is a MarketStockVo is handed to StockNavigator as a one-item list. Without one, the
 * position selects a code and a name from the screen's parallel index arrays, and these become a
 * MarketVo passed to MarketListScreenActivity.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;

import java.util.Collections;

public class IndexItemClickListener implements AdapterView.OnItemClickListener {
    public final BaseMarketFragment screen;

    /** The index grid's adapter when its cells are the indexes' rows; a tap then opens that index. */
    public BaseAdapter adapter;

    public IndexItemClickListener(BaseMarketFragment screen) {
        this.screen = screen;
    }

    public IndexItemClickListener(BaseMarketFragment screen, BaseAdapter adapter) {
        this.screen = screen;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Adapter mode returns here even when the row is not a MarketStockVo, so it never falls
        // through to the array lookup.
        if (adapter != null) {
            Object row = adapter.getItem(position);
            if (row instanceof MarketStockVo) {
                StockNavigator.openMarketStocks(screen.getActivity(), Collections.singletonList((MarketStockVo) row), 0);
            }
            return;
        }
        Bundle bundle = new Bundle();
        // position must be within both indexCodes and indexNames.
        int industryId = screen.indexCodes[position];
        String marketName = screen.indexNames[position];
        MarketVo vo = new MarketVo(marketName, false, false, industryId);
        bundle.putParcelable("market_vo", vo);
        Intent intent = new Intent(screen.getActivity(), MarketListScreenActivity.class);
        intent.putExtras(bundle);
        screen.startActivity(intent);
    }
}
