/*
 * Handles a tap on a list row by taking the entry at the tapped position from the fragment's
 * pageData list at index 1, wrapping it as a one-element StockVo list, and opening the stock
 * detail screen at index 0 with the same StockVo also placed in a bundle.
 */
package app.dravotec.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import java.util.Vector;

public class MarketItemClickListener2 implements AdapterView.OnItemClickListener {
	public final PlateMarketFragment fragment;

	public MarketItemClickListener2(PlateMarketFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MarketStockVo stockVo = fragment.pageData.get(1).get(position);
		Vector<StockVo> stocks = new Vector<StockVo>();
		// The final false argument is passed through unchanged; only name, code and type are
		// carried over from the market entry.
		stocks.add(new StockVo(stockVo.getStockName(), stockVo.getCode(), stockVo.getType(), false));
		Bundle bundle = new Bundle();
		bundle.putParcelable("stock_vo", stocks.get(0));
		StockNavigator.openStockDetail(fragment.getActivity(), stocks, 0, bundle);
	}
}
