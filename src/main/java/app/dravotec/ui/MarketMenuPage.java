package app.dravotec.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;

import java.util.ArrayList;

/**
 * A market tab page: lists the markets MarketManager holds under the tab's market name, read
 * again on each refresh.
 */
public class MarketMenuPage extends BaseMarketFragment {
    public final String marketName;
    public ListView listView;
    public ArrayAdapter<String> adapter;

    public MarketMenuPage(String marketName) {
        this.marketName = marketName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        refresh();
        return listView;
    }

    @Override
    public void refresh() {
        super.refresh();
        if (adapter == null) {
            return;
        }
        adapter.clear();
        for (MarketVo vo : MarketManager.get().getChildList(marketName)) {
            adapter.add(vo.getName());
        }
    }
}
