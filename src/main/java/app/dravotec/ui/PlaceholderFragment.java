package app.dravotec.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.model.stock.MarketMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;

/**
 * The page of a market tab that has no page of its own (or no menu entry): it shows the tab's
 * name and that there is nothing to show yet.
 */
public class PlaceholderFragment extends BaseStockPage {
    public MarketMenuVo.MenuItem menuItem;

    public static PlaceholderFragment newInstance(MarketMenuVo.MenuItem item) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.menuItem = item;
        return fragment;
    }

    /** The page of a market tab whose bundle names its market ("market_vo"). */
    public static PlaceholderFragment newInstance(Bundle args) {
        PlaceholderFragment fragment = new PlaceholderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        MarketVo market = getArguments() == null ? null : (MarketVo) getArguments().getParcelable("market_vo");
        String name = menuItem != null ? menuItem.getName() : market != null ? market.getName() : null;
        text.setText(name != null ? name + "\n暂无内容" : "暂无内容");
        return text;
    }
}
