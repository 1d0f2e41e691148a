package com.android.dazhihui.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.main.client.store.db.TradeDatabase;
import app.stock.capital.EntrustNavigationState;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.MyLetterListView;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

/**
 * Trading with a broker from outside the trade tab (the asset screens add, sync or switch an
 * account here): the saved trade accounts by broker name, a letter index beside them; picking
 * one logs in to that account's trade mode, the button adds another account.
 */
public class TradeOutsideScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /** The letter index reports the letter touched. */
    public interface LetterListener extends MyLetterListView.OnTouchingLetterChangedListener {
        void onLetterChanged(String letter);
    }

    public DzhHeader header;
    public ListView listView;
    public MyLetterListView letterView;
    /** The saved account rows shown: mode, name, account no, ... */
    public ArrayList<String[]> accounts = new ArrayList<String[]>();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_outside_screen);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setup(this, this);
        listView = (ListView) findViewById(R.id.trade_outside_list);
        letterView = (MyLetterListView) findViewById(R.id.letter_list);
        findViewById(R.id.btn_add_account).setOnClickListener(this);
        ArrayList<String> names = new ArrayList<String>();
        if (TradeDatabase.savedAccounts != null) {
            for (String[] row : TradeDatabase.savedAccounts) {
                accounts.add(row);
                names.add(row[1] + " " + row[2]);
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        letterView.setOnTouchingLetterChangedListener(new LetterListener() {
            @Override
            public void onLetterChanged(String letter) {
                int position = positionOf(letter);
                if (position >= 0) {
                    listView.setSelection(position);
                }
            }
        });
    }

    /** The first account whose broker name starts with the letter, or -1. */
    public int positionOf(String letter) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i)[1].toUpperCase().startsWith(letter.toUpperCase())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TradeManager.startTrade(this, Integer.parseInt(accounts.get(position)[0]));
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_add_account) {
            TradeManager.showLoginScreen(this);
            finish();
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            EntrustNavigationState.getInstance().tradeOutsideOpened = false;
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 16424;
        params.title = "券商交易";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }
}
