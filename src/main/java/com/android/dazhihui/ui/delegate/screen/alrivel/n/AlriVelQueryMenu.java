/*
 * Shows a two-item list built from the AlriVelMenu_DRCX and AlriVelMenu_LSCX strings and opens
 * AlriVelTabFragmentActivity for the tapped item, passing that item's text as name_Mark. The
 * header's back control, tag 0, closes the screen, and the title comes from the intent's title
 * extra.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 报价回购查询: today's and the history queries, each opening its tabs in AlriVelTabFragmentActivity.
 */
public class AlriVelQueryMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener, AdapterView.OnItemClickListener {
    public DzhHeader header;
    public String[] menuItems;

    @Override
    public void init(Bundle state) {
        super.init(state);
        setContentView(R.layout.trademenu_layout);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setup(this, this);
        // The adapter shows this same array, so onItemClick can map a list position straight back
        // to its text.
        menuItems = new String[]{getString(R.string.AlriVelMenu_DRCX), getString(R.string.AlriVelMenu_LSCX)};
        ListView list = (ListView) findViewById(R.id.TradeMenu_ListView);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, menuItems));
        list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The item's display text is the key the tab activity receives, so editing the string
        // resource changes what that activity gets.
        bundle.putString("name_Mark", menuItems[position]);
        startActivity(AlriVelTabFragmentActivity.class, bundle);
    }

    @Override
    public boolean OnChildClick(View v) {
        // Comparing Integer.valueOf(0) against the tag, rather than unboxing the tag, keeps a view
        // with no tag or a non-Integer tag from throwing; only tag 0 closes the screen.
        if (Integer.valueOf(0).equals(v.getTag())) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        Bundle extras = getIntent().getExtras();
        // A missing extras bundle and a missing title extra both give an empty title rather than
        // null.
        params.title = extras == null ? "" : extras.getString("title", "");
        params.type = 40;
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader bar) {
        header = bar;
    }
}
