/*
 * Builds the tab pages of a trade screen by combining a menu title with a request category.
 * setupTabs fills titles from the tab name when none were set before. createFragment then maps the
 * checked title to a FundInputPanel whose arguments carry a category code and the title as
 * name_Mark. While titles is still null or empty, createFragment returns null.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.os.Bundle;

import app.ui.theme.BaseStockPage;
import core.app.base.ui.trade.screen.offer.repurchase.FundInputPanel;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

public class AlriVelTabFragmentActivity extends TradeBaseNewFragmentActivity {
    /**
     * Compares the checked title against four menu strings in turn, and each match builds a new
     * panel with its own category code. A title matching none of them yields null. The last two
     * branches both pass category 12290, so the panels they build differ only in the name_Mark
     * string.
     */
    @Override
    public BaseStockPage createFragment(int id) {
        FundInputPanel f = null;
        if (this.titles != null && this.titles.length != 0) {
            if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.AlriVelMenu_DRWT))) {
                f = new FundInputPanel();
                Bundle b = CommonHelper.intBundle("category", 12284);
                b.putString("name_Mark", this.titles[this.checkedIndex]);
                f.setArguments(b);
            } else if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.AlriVelMenu_LSWT))) {
                f = new FundInputPanel();
                Bundle b = CommonHelper.intBundle("category", 12340);
                b.putString("name_Mark", this.titles[this.checkedIndex]);
                f.setArguments(b);
            } else if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.AlriVelMenu_DRCJ))) {
                f = new FundInputPanel();
                Bundle b = CommonHelper.intBundle("category", 12290);
                b.putString("name_Mark", this.titles[this.checkedIndex]);
                f.setArguments(b);
            } else if (this.titles[this.checkedIndex].equals(this.resources.getString(R.string.AlriVelMenu_LSCJ))) {
                f = new FundInputPanel();
                Bundle b = CommonHelper.intBundle("category", 12290);
                b.putString("name_Mark", this.titles[this.checkedIndex]);
                f.setArguments(b);
            }
        }
        return f;
    }

    /**
     * Runs only while titles is null, so titles set earlier are kept. Each of the two query tab
     * names expands to a string-array menu of sub-tabs. Any other tab name becomes a single tab
     * titled with itself.
     */
    @Override
    public void setupTabs() {
        if (this.titles == null) {
            if (this.tabName.equals(this.resources.getString(R.string.AlriVelMenu_DRCX))) {
                this.titles = this.resources.getStringArray(R.array.AlriVelEntrustQueryMenu);
            } else if (this.tabName.equals(this.resources.getString(R.string.AlriVelMenu_LSCX))) {
                this.titles = this.resources.getStringArray(R.array.AlriVelDealQueryMenu);
            } else {
                this.titles = new String[]{this.tabName};
            }
        }
    }
}
