/*
 * Opens the stock detail screen for a tapped row of the plate market list. The row's MarketStockVo
 * is taken from the fragment's stockMap entry under key 2 and copied into a new StockVo. That
 * StockVo goes to StockNavigator as a one-element list, with the same object in a Bundle under
 * "stock_vo".
 */
package app.dravotec.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import java.util.Vector;

public class MarketItemClickListener implements AdapterView.OnItemClickListener {

    public final PlateMarketFragment fragment;

    public MarketItemClickListener(PlateMarketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        MarketStockVo market;
        // A row with no stored entry is ignored, so the click does nothing.
        if(fragment.stockMap.get(Integer.valueOf(2)).get(position) != null) {
            market = fragment.stockMap.get(Integer.valueOf(2)).get(position);
            String stockName = market.getStockName();
            String code = market.getCode();
            int type = market.getType();
            Vector<StockVo> stocks = new Vector<>();
            StockVo stock = new StockVo(stockName, code, type, false);
            stocks.add(stock);
            Bundle bundle = new Bundle();
            bundle.putParcelable("stock_vo", stocks.get(0));
            StockNavigator.open(fragment.getActivity(), stocks, 0, bundle);
        }
    }

}
