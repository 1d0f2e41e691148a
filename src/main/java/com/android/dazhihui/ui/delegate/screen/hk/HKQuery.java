package com.android.dazhihui.ui.delegate.screen.hk;

import android.os.Bundle;

import app.ui.hk.listener.QueryListScrollListener;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The HK order query screen: today's orders (11134) a page at a time as the list scrolls to its end.
 */
public class HKQuery extends HKListScreen {
    public final ArrayList<Hashtable<String, String>> queryList = rows;

    @Override
    String function() {
        return "11134";
    }

    @Override
    String title() {
        return "港股当日委托";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        listView.setOnScrollListener(new QueryListScrollListener(this));
        loadMore(true);
    }
}
