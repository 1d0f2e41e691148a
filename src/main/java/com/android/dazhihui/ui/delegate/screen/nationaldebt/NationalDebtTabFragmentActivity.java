/*
 * Builds a tab screen for query menus in which each tab is a cancel-order list. setupTabs picks
 * the tab titles from the string array whose menu string equals menuName. createFragment maps the
 * selected title to a CancelOrderFragment whose category argument identifies the query. Each
 * fragment also receives menuName under name_Mark and the current style value under showstyle. In
 * account mode 0, broker id 8639 adds an extra 1026 argument.
 */
package com.android.dazhihui.ui.delegate.screen.nationaldebt;

import android.os.Bundle;

import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import app.trade.cancel.CancelOrderFragment;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

// 当日/历史查询的分页页面
public class NationalDebtTabFragmentActivity extends TradeBaseNewFragmentActivity {

    @Override
    public void setupTabs() {
        // Titles that are already set are kept. If menuName matches neither menu string, titles
        // stays null and every createFragment call returns null.
        if (titles == null) {
            if (menuName.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
                titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
            } else if (menuName.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
                titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            }
        }
    }

    /**
     * The tab is chosen from titles[checkedIndex], not from the index parameter. A title that
     * matches none of the four strings yields null.
     */
    @Override
    public BaseStockPage createFragment(int index) {
        CancelOrderFragment result = null;
        // Null or empty titles leave result null, so nothing is built.
        if (titles == null || titles.length == 0) {
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {
            // Both branches build the same bundle; only account mode 0 with broker id 8639
            // additionally puts 4 under the key 1026.
            if (AppConfig.getAccountMode() == 0) {
                result = new CancelOrderFragment();
                // The DRCJ tab uses category 11140.
                Bundle order1Bundle = CommonHelper.intBundle("category", 11140);
                order1Bundle.putString("name_Mark", menuName);
                // showstyle carries the numeric value of the activity's current style mode into
                // the fragment.
                order1Bundle.putInt("showstyle", styleMode.value);
                if (AppConfig.getBrokerId() == 8639) {
                    order1Bundle.putInt("1026", 4);
                }
                result.setArguments(order1Bundle);
            } else {
                result = new CancelOrderFragment();
                Bundle order1Bundle = CommonHelper.intBundle("category", 11140);
                order1Bundle.putString("name_Mark", menuName);
                order1Bundle.putInt("showstyle", styleMode.value);
                result.setArguments(order1Bundle);
            }
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {
            if (AppConfig.getAccountMode() == 0) {
                result = new CancelOrderFragment();
                // The DRWT tab uses category 11134, with the same bundle layout as above.
                Bundle order2Bundle = CommonHelper.intBundle("category", 11134);
                order2Bundle.putString("name_Mark", menuName);
                order2Bundle.putInt("showstyle", styleMode.value);
                if (AppConfig.getBrokerId() == 8639) {
                    order2Bundle.putInt("1026", 4);
                }
                result.setArguments(order2Bundle);
            } else {
                result = new CancelOrderFragment();
                Bundle order2Bundle = CommonHelper.intBundle("category", 11134);
                order2Bundle.putString("name_Mark", menuName);
                order2Bundle.putInt("showstyle", styleMode.value);
                result.setArguments(order2Bundle);
            }
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {
            if (AppConfig.getAccountMode() == 0) {
                result = new CancelOrderFragment();
                // The LSCJ tab uses category 11142.
                Bundle order3Bundle = CommonHelper.intBundle("category", 11142);
                order3Bundle.putString("name_Mark", menuName);
                order3Bundle.putInt("showstyle", styleMode.value);
                if (AppConfig.getBrokerId() == 8639) {
                    order3Bundle.putInt("1026", 4);
                }
                result.setArguments(order3Bundle);
            } else {
                result = new CancelOrderFragment();
                Bundle order3Bundle = CommonHelper.intBundle("category", 11142);
                order3Bundle.putString("name_Mark", menuName);
                order3Bundle.putInt("showstyle", styleMode.value);
                result.setArguments(order3Bundle);
            }
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {
            if (AppConfig.getAccountMode() == 0) {
                result = new CancelOrderFragment();
                // The LSWT tab uses category 11136.
                Bundle order4Bundle = CommonHelper.intBundle("category", 11136);
                order4Bundle.putString("name_Mark", menuName);
                order4Bundle.putInt("showstyle", styleMode.value);
                if (AppConfig.getBrokerId() == 8639) {
                    order4Bundle.putInt("1026", 4);
                }
                result.setArguments(order4Bundle);
            } else {
                result = new CancelOrderFragment();
                Bundle order4Bundle = CommonHelper.intBundle("category", 11136);
                order4Bundle.putString("name_Mark", menuName);
                order4Bundle.putInt("showstyle", styleMode.value);
                result.setArguments(order4Bundle);
            }
        }
        return result;
    }

}
