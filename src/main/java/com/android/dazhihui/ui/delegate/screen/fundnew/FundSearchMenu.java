/*
 * Shows a numbered menu of fund query entries from a string array and opens the matching query
 * screen on tap. init prefixes the entries "1.", "2." and so on. The click listener strips that
 * prefix and compares the rest with string resources to choose the target activity and its bundle.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.theme.LookFace;
import app.trade.adapter.ExpandableChildAdapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;
import com.android.melnero.ui.delegate.screen.fundnew.FundTabFragmentActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class FundSearchMenu extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public String[] menuItems;

    public class MenuItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Everything up to the first "." is dropped, so "2.XYZ" becomes "XYZ". Text without a
            // dot is kept whole because indexOf returns -1. Text matching none of the three
            // resources does nothing.
            String name = ((TextView) view.findViewById(R.id.child_tv)).getText().toString();
            String splitname = name.substring(name.indexOf(".") + 1);
            Resources resources = FundSearchMenu.this.getResources();
            Bundle bundle;
            if (splitname.equals(resources.getString(R.string.FundNewSearchMenu_DRCX))) {
                bundle = new Bundle();
                bundle.putString("name_Mark", resources.getString(R.string.TradeQueryMenu_DRCX));
                FundSearchMenu.this.startActivity(FundTabFragmentActivity.class, bundle);
            } else if (splitname.equals(resources.getString(R.string.FundNewSearchMenu_LSCX))) {
                bundle = new Bundle();
                bundle.putString("name_Mark", resources.getString(R.string.TradeQueryMenu_LSCX));
                FundSearchMenu.this.startActivity(FundTabFragmentActivity.class, bundle);
            } else if (splitname.equals(resources.getString(R.string.FundNewSearchMenu_JJZJCX))) {
                bundle = new Bundle();
                // These fixed values are passed to FundFragmentActivity as they stand.
                bundle.putInt("id_Mark", 11926);
                bundle.putInt("mark_type", 34);
                bundle.putString("name_Mark", "基金账户查询");
                FundSearchMenu.this.startActivity(FundFragmentActivity.class, bundle);
            }
        }
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        setContentView(R.layout.trade_fundmenu);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.create(this, this);
        ListView listView = findViewById(R.id.FundMenu_ListView);
        // The resource array is loaded only when menuItems has not been set already.
        if (this.menuItems == null) {
            this.menuItems = getResources().getStringArray(R.array.FundNewSearchMenu);
        }
        this.menuItems = this.menuItems;
        // Number the entries as "1.", "2.", ...
        for (int i = 0; i < this.menuItems.length; i++) {
            // The prefix is written into menuItems in place, so the adapter and the click listener
            // both see numbered text.
            this.menuItems[i] = (i + 1) + "." + this.menuItems[i];
        }
        listView.setAdapter(new ExpandableChildAdapter(this, this.menuItems));
        listView.setOnItemClickListener(new MenuItemClickListener());
    }

    @Override
    public void changeLookFace(LookFace skin) {
        super.changeLookFace(skin);
        this.header.refreshLookFace();
    }

    @Override
    public void getTitle(DzhHeader title) {
        this.header = title;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.flags = 40;
        params.title = "查询";
        params.listener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only the child tagged 0 does something: it closes the menu.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }
}
