/*
 * Tab screen for trade order and fill queries: setupTabs picks the menu titles from nameMark, and
 * createFragment turns the title at checkedIndex into a CancelOrderFragment whose arguments carry
 * an int "category" and the name_Mark string.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.os.Bundle;

import app.trade.args.CommonHelper;
import app.trade.cancel.CancelOrderFragment;
import app.ui.theme.BaseStockPage;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

public class TradeTabFragmentActivity extends TradeBaseNewFragmentActivity {

    /**
     * 返回对应的Fragment.
     *
     * @param checkedId The checked id.
     * @return The fragment.
     */
    @Override
    public BaseStockPage createFragment(int checkedId) {
        BaseStockPage fragment = null;
        // With no titles loaded, for example when setupTabs matched no nameMark, no fragment is
        // made and null is returned.
        if (titles == null || titles.length == 0) {
            return fragment;
        }
        // Titles are matched against resource strings, so the comparison follows the app's
        // language; each of the four recognised titles maps to its own category number, here
        // 11140.
        if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {// 当日成交
            if (AppConfig.getQueryMode() == 0) {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11140);
                bundle.putString("name_Mark", nameMark);
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11140);
                bundle.putString("name_Mark", nameMark);
                fragment.setArguments(bundle);
            }

        }else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {// 当日委托
            if (AppConfig.getQueryMode() == 0) {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11134);
                bundle.putString("name_Mark", nameMark);
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11134);
                bundle.putString("name_Mark", nameMark);
                fragment.setArguments(bundle);
            }

        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {//历史成交
            if (AppConfig.getQueryMode() == 0) {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11142);
                bundle.putString("name_Mark", nameMark);
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11142);
                bundle.putString("name_Mark", nameMark);
                fragment.setArguments(bundle);
            }

        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {// 历史委托
            if (AppConfig.getQueryMode() == 0) {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11136);
                bundle.putString("name_Mark", nameMark);
                fragment.setArguments(bundle);
            } else {
                fragment = new CancelOrderFragment();
                Bundle bundle = CommonHelper.intBundle("category", 11136);
                bundle.putString("name_Mark", nameMark);
                fragment.setArguments(bundle);
            }

        }
        // A title that matches none of the four leaves the result null.
        return fragment;
    }

    /**
     * 获取当前标题数组.
     */
    @Override
    public void setupTabs() {
        //获取Tab菜单项
        if (titles == null) {// 获得查询标题
            // Titles are loaded only once, while null. nameMark must be non-null here; if it
            // matches neither query menu, titles stays null and createFragment returns null.
            if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
                titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
            } else if (nameMark.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
                titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            }
        }
    }
}
