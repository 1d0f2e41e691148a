/*
 * Lists the rebalancing records of one portfolio. init reads the "seting_key" extra, loads the
 * matching TransferItem records from PortfolioDatabase and sorts them with
 * PortfolioUtil.RECORD_COMPARATOR. It then shows one text line per record, with the old and new
 * scale as percentages.
 */
package com.android.dazhihui.ui.delegate.newtrade.portfolio;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.client.core.ui.trade.invest.portfolio.model.PortfolioUtil;
import app.client.core.ui.trade.invest.portfolio.model.TransferItem;
import app.store.PortfolioDatabase;

import com.android.dazhihui.ui.screen.BaseActivity;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A portfolio's rebalancing history (InvestGroupScreen opens it with the portfolio's
 * "seting_key"): the newest first, each with its stock and its share before and after.
 */
public class ChangePosHisScreen extends BaseActivity {
    public String settingKey;
    public ListView recordList;
    public ArrayList<TransferItem> records;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Falls back to "1" both when there are no extras and when the key is absent.
        settingKey = extras == null ? "1" : extras.getString("seting_key", "1");
        records = PortfolioDatabase.getInstance().getRecords(null, settingKey);
        // The order comes entirely from RECORD_COMPARATOR, and the sort works on the returned list
        // itself.
        Collections.sort(records, PortfolioUtil.RECORD_COMPARATOR);
        // A percent format multiplies by 100 and keeps at most two decimals: a scale of 0.1234
        // shows as 12.34% and 0.5 as 50%, with separators set by the default locale.
        NumberFormat percent = NumberFormat.getPercentInstance();
        percent.setMaximumFractionDigits(2);
        ArrayList<String> lines = new ArrayList<>();
        for (TransferItem item : records) {
            lines.add(item.time + "  " + item.name + " " + item.code + "  "
                    + percent.format(new BigDecimal(item.oldScale)) + " → " + percent.format(new BigDecimal(item.newScale)));
        }
        recordList = new ListView(this);
        recordList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
        setContentView(recordList);
    }
}
