/*
 * Builds a one-line TextView for the stock named in the page's bundle, or in the fragment
 * arguments when bundle is null. A tap opens that stock's detail screen through StockNavigator,
 * with the StockVo also placed under "stock_vo". Without a "code" argument the view stays empty
 * and unclickable, and stockVo stays null.
 */
package app.core.client.ui.theme.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.format.StockNavigator;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * The 'more charts' row of a chart page: the stock of the arguments ("name", "code", "type");
 * a tap opens its full chart screen.
 */
public class MoreChartFragment extends BaseStockPage implements View.OnClickListener {

    public StockVo stockVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The page's bundle field, when set, takes precedence over getArguments().
        Bundle args = bundle != null ? bundle : getArguments();
        TextView view = new TextView(getActivity());
        if (args != null && args.getString("code") != null) {
            String name = args.getString("name", "");
            // A missing "name" becomes empty text, and a missing "type" reads as 0 through getInt.
            stockVo = new StockVo(name, args.getString("code"), args.getInt("type"), false);
            view.setText(name + " " + stockVo.getCode());
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // stockVo is null when no code was given, and a tap then does nothing.
        if (stockVo != null) {
            Bundle extras = new Bundle();
            extras.putParcelable("stock_vo", stockVo);
            StockNavigator.openStockDetail(getActivity(), stockVo, extras);
        }
    }
}
