package app.dravotec.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.model.stock.MarketMenuVo;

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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setText(menuItem != null && menuItem.getName() != null ? menuItem.getName() + "\n暂无内容" : "暂无内容");
        return text;
    }
}
