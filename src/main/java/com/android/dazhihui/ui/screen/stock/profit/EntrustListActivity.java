/*
 * Each time the screen comes to the front it reads the asset accounts from LocalDataStore, closes
 * the store's cursor and database, and lists the account names in entrustList's order. A tap
 * passes the tapped account's name to EntrustDetailActivity. The header's left button clears
 * EntrustNavigationState.tradeOutsideOpened and closes the screen.
 */
package com.android.dazhihui.ui.screen.stock.profit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.elravel.ElraVelEntrust;
import app.stock.capital.EntrustNavigationState;
import app.store.LocalDataStore;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.ArrayList;

/**
 * The asset accounts (hand-kept and synced ones) when there is more than one: tapping an account
 * opens its holdings.
 */
public class EntrustListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Filled in onResume and indexed by list position in onItemClick, so it must stay in the same
     * order as the adapter's names.
     */
    public ArrayList<ElraVelEntrust> entrustList;
    public ListView listView;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.entrust_list_activity);
        ((TextView) findViewById(R.id.activity_title)).setText("我的资产");
        findViewById(R.id.head_menu_left).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.entrust_list);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read in onResume rather than init, so the list is rebuilt whenever the screen returns
        // from another one.
        entrustList = LocalDataStore.getInstance().getOfflineEntrusts();
        LocalDataStore.getInstance().closeCursorAndDatabase();
        ArrayList<String> names = new ArrayList<String>();
        for (ElraVelEntrust entrust : entrustList) {
            names.add(entrust.name);
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, EntrustDetailActivity.class);
        // Only the account's name goes to the detail screen.
        intent.putExtra("entrustName", entrustList.get(position).name);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.head_menu_left) {
            EntrustNavigationState.getInstance().tradeOutsideOpened = false;
            finish();
        }
    }
}
