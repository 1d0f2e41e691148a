/*
 * Shows tabs of order queries for one trade menu. setupTabs picks the tab titles from menuName,
 * and createFragment builds an OrderQueryFragment whose "category" argument is chosen from the
 * selected tab's title.
 */
package com.android.dazhihui.ui.delegate.screen.zenvevel;

import android.os.Bundle;

import app.zenvevel.callback.OrderQueryFragment;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

public class ZenveVelQueryTab extends TradeBaseNewFragmentActivity {
    @Override
    public BaseStockPage createFragment(int position) {
        if (this.titles == null || this.titles.length == 0) {
            return null;
        }
        OrderQueryFragment fragment = new OrderQueryFragment();
        Bundle bundle = new Bundle();
        if (this.titles[this.checkedIndex].equals(getString(R.string.ZenveVelMenu_DRCJ))) {
            bundle.putInt("category", 12576);
        } else if (this.titles[this.checkedIndex].equals(getString(R.string.ZenveVelMenu_DRWT))) {
            bundle.putInt("category", 12572);
        } else if (this.titles[this.checkedIndex].equals(getString(R.string.ZenveVelMenu_LSCJ))) {
            bundle.putInt("category", 12590);
        } else if (this.titles[this.checkedIndex].equals(getString(R.string.ZenveVelMenu_LSWT))) {
            bundle.putInt("category", 12588);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setupTabs() {
        if (this.titles == null) {
            if (this.menuName.equals(this.resources.getString(R.string.ZenveVelMenu_CJCX))) {
                this.titles = this.resources.getStringArray(R.array.StockQueryMenu_CJCX_Menu);
            } else if (this.menuName.equals(this.resources.getString(R.string.ZenveVelMenu_WTCX))) {
                this.titles = this.resources.getStringArray(R.array.StockQueryMenu_WTCX_Menu);
            } else if (this.menuName.equals(this.resources.getString(R.string.ZenveVelMenu_DRCX))) {
                this.titles = this.resources.getStringArray(R.array.ZenveVelMenu_DRCX_Menu);
            } else if (this.menuName.equals(this.resources.getString(R.string.ZenveVelMenu_LSCX))) {
                this.titles = this.resources.getStringArray(R.array.ZenveVelMenu_LSCX_Menu);
            }
        }
    }
}
