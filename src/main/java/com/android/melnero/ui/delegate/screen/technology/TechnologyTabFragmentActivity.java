/*
 * Builds the tabbed order and trade query screens. setupTabs picks the tab titles from markName,
 * and createFragment maps the checked title to a CancelOrderFragment whose "category" argument
 * depends on the query kind and on whether trade mode is 0. The base class supplies titles,
 * checkedIndex, markName and resources and calls these two methods, so setupTabs must fill titles
 * before a page is requested. A title matching none of the four query names yields null.
 */
package com.android.melnero.ui.delegate.screen.technology;

import android.os.Bundle;

import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.cancel.CancelOrderFragment;
import app.ui.theme.BaseStockPage;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

/**
 * 当日与历史查询的标签界面
 *
 */
public class TechnologyTabFragmentActivity extends TradeBaseNewFragmentActivity {
    @Override
    public BaseStockPage createFragment(int requestId) {
        BaseStockPage fragment = null;
        // With no titles there are no tabs, so no page is built.
        if (null == this.titles || 0 == this.titles.length) {
            return null;
        }
        if (this.titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {//今日成交
            // Every branch builds a CancelOrderFragment. Only the category differs, chosen by
            // trade mode 0 or not, and name_Mark always carries markName.
            if (AppConfig.getTradeMode() == 0) {
                fragment = new CancelOrderFragment();
                // CommonHelper.intBundle creates the bundle holding the category, and name_Mark is
                // added to that same bundle.
                Bundle bundle = CommonHelper.intBundle("category", 22066);
                bundle.putString("name_Mark", markName);
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11140);
                bundle.putString("name_Mark", markName);
                fragment.setArguments(bundle);
            }
        } else if (this.titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {//今日委托
            // Same pattern for today's orders: mode 0 uses category 22064, and other modes use
            // 11134.
            if (AppConfig.getTradeMode() == 0) {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 22064);
                bundle.putString("name_Mark", markName);
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11134);
                bundle.putString("name_Mark", markName);
                fragment.setArguments(bundle);
            }
        } else if (this.titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {//历史成交
            // History trades use category 4 in mode 0 and 11142 otherwise.
            if (AppConfig.getTradeMode() == 0) {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 4);
                bundle.putString("name_Mark", markName);
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11142);
                bundle.putString("name_Mark", markName);
                fragment.setArguments(bundle);
            }
        } else if (this.titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {//历史委托
            // History orders use category 3 in mode 0 and 11136 otherwise.
            if (AppConfig.getTradeMode() == 0) {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 3);
                bundle.putString("name_Mark", markName);
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11136);
                bundle.putString("name_Mark", markName);
                fragment.setArguments(bundle);
            }
        }
        return fragment;
    }

    @Override
    public void setupTabs() {

        // Titles are filled only when none were preset. A markName matching neither query name
        // leaves titles null, so createFragment returns null.
        if (null == this.titles) {
            // markName is compared against the two query-group names; for example, the today-query
            // name loads the TradeQueryMenu_DRCX_Menu array as tab titles.
            if (markName.equals(resources.getString(R.string.TradeQueryMenu_DRCX))){
                this.titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);

            }else if(markName.equals(resources.getString(R.string.TradeQueryMenu_LSCX))){
                this.titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            }
        }
    }
}
