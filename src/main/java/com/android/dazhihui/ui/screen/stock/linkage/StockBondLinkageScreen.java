package com.android.dazhihui.ui.screen.stock.linkage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.Vector;

/**
 * A convertible bond (extra "bondCode") and its underlying stock (extra "stockCode"), one row
 * each; a row opens that stock's chart page.
 */
public class StockBondLinkageScreen extends BaseActivity {

    public static void start(Context context, String bondCode, String stockCode) {
        Intent intent = new Intent(context, StockBondLinkageScreen.class);
        intent.putExtra("bondCode", bondCode);
        intent.putExtra("stockCode", stockCode);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public final Vector<StockVo> stocks = new Vector<>();

    @Override
    public void init(Bundle savedInstanceState) {
        String bondCode = getIntent().getStringExtra("bondCode");
        String stockCode = getIntent().getStringExtra("stockCode");
        if (bondCode != null) {
            stocks.add(new StockVo("", bondCode, 12, false));
        }
        if (stockCode != null) {
            stocks.add(new StockVo("", stockCode, 1, false));
        }
        Vector<String> rows = new Vector<>();
        for (StockVo stock : stocks) {
            rows.add(stock.getCode());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("stock_vo", stocks.get(position));
                StockNavigator.openStockDetail(StockBondLinkageScreen.this, stocks, position, bundle);
            }
        });
        setContentView(listView);
    }
}
