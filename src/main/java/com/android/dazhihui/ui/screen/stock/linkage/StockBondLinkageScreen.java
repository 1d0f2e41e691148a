/*
 * Opens one bond and stock pair on the bond page. start puts both codes into the intent, and init
 * wraps each in a one-element list. It passes the lists to a StockBondScreen fragment with
 * selection 0, placed in a container built in code.
 */
package com.android.dazhihui.ui.screen.stock.linkage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import app.stock.detail.request.StockBondScreen;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.ArrayList;

/**
 * A convertible bond (extra "bondCode") and its underlying stock (extra "stockCode"): the bond
 * page StockBondScreen with the pair as its only page.
 */
public class StockBondLinkageScreen extends BaseActivity {

    public static void start(Context context, String bondCode, String stockCode) {
        Intent intent = new Intent(context, StockBondLinkageScreen.class);
        intent.putExtra("bondCode", bondCode);
        intent.putExtra("stockCode", stockCode);
        // A context that is not an activity has no task to start into, so the new-task flag is
        // needed there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public StockBondScreen page;

    @Override
    public void init(Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(this);
        frame.setId(R.id.fragment_container);
        setContentView(frame);
        // Index 0 of each list forms the pair, and selection 0 picks it.
        ArrayList<String> bonds = new ArrayList<>();
        bonds.add(getIntent().getStringExtra("bondCode"));
        ArrayList<String> stocks = new ArrayList<>();
        stocks.add(getIntent().getStringExtra("stockCode"));
        Bundle bundle = new Bundle();
        bundle.putInt("selection", 0);
        bundle.putStringArrayList("bondCodeList", bonds);
        bundle.putStringArrayList("stockCodeList", stocks);
        page = new StockBondScreen();
        page.setBundle(bundle);
        // commitNow attaches the page before init returns, not at a later pass of the fragment
        // manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commitNow();
    }
}
