/*
 * Fills the screen with a StockBondBottomGroup and makes this activity its row-click listener.
 * Each click passes the row's bond and stock codes to StockBondLinkageScreen.start, which opens
 * that pair alone.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.linkage.StockBondBottomGroup;

/**
 * Every convertible bond with its stock (the bond page's "more" under its linkage table), one
 * row each; a row opens that pair's bond page.
 */
public class ZHFXScreen extends BaseActivity implements StockBondBottomGroup.ItemClickListener {
    public StockBondBottomGroup bottomGroup;

    public static void start(Context context) {
        Intent intent = new Intent(context, ZHFXScreen.class);
        // Outside an activity there is no task to start into, so the new-task flag is added there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        bottomGroup = new StockBondBottomGroup(this);
        setContentView(bottomGroup);
        bottomGroup.setMarketVo(new MarketVo("", false, false, 0));
        bottomGroup.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(int position, String bondCode, String stockCode, TableLayoutGroup.RowData rowData) {
        // This is an activity, so start adds no new-task flag and the bond page joins this task.
        StockBondLinkageScreen.start(this, bondCode, stockCode);
    }
}
