package app.stock.chart.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;

import java.util.ArrayList;
import java.util.List;

/**
 * The self-selected stocks page of the market tabs (the menu's 自选): the list of self stocks,
 * read again as the page comes back (a stock added on the chart); a long press removes one.
 * Message 0 of its handler reloads the list.
 */
public class StockEditPanel extends BaseStockPage {
    public SelfSelectedStockManager stockManager = SelfSelectedStockManager.getInstance();
    public ListView listView;
    public ArrayAdapter<String> adapter;
    public final List<SelfStock> stocks = new ArrayList<>();

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                reload();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0 || position >= stocks.size()) {
                    return false;
                }
                stockManager.removeSelfStock(stocks.get(position).code);
                handler.sendEmptyMessage(0);
                return true;
            }
        });
        reload();
        return listView;
    }

    /** Reads the self stocks again and shows them by name and code. */
    public void reload() {
        if (adapter == null) {
            return;
        }
        stocks.clear();
        stocks.addAll(stockManager.getSelfStockVec());
        adapter.clear();
        for (SelfStock stock : stocks) {
            adapter.add(stock.name + " " + stock.code);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void refresh() {
        super.refresh();
        reload();
    }
}
