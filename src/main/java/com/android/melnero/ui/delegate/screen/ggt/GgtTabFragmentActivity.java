/*
 * Builds the tabbed pages for a day or history HK-connect query. setupTabs picks the tab titles
 * from the screen title when none are given. createFragment maps the checked tab's title to a
 * category code and hands it, with the screen title and the market type, to a CancelEntrustScreen.
 */
package com.android.melnero.ui.delegate.screen.ggt;

import android.os.Bundle;

import app.ui.theme.BaseStockPage;
import app.ggt.ui.CancelEntrustScreen;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

//当日查询、历史查询的分页界面
public class GgtTabFragmentActivity extends TradeBaseNewFragmentActivity {
    /**
     * 沪深通还是深港通的判断
     */
    public int shSzType;

    @Override
    public void loadArguments(Bundle bundle) {
        // A null bundle leaves shSzType at 0.
        if (bundle != null)
            shSzType = bundle.getInt("sh_sz_type");
    }

    @Override
    public BaseStockPage createFragment(int position) {
        // With no tab titles there is no page to build.
        if (titles == null || titles.length == 0) {
            return null;
        }
        CancelEntrustScreen page;
        page = new CancelEntrustScreen();
        Bundle bundle = new Bundle();
        //根据选择的类型
        if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRCJ))) {//当日成交
            bundle.putInt("category", 12660);
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_DRWT))) {//当日委托
            bundle.putInt("category", 12658);
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSCJ))) {//历史成交
            bundle.putInt("category", 12664);
        } else if (titles[checkedIndex].equals(resources.getString(R.string.TradeQueryMenu_LSWT))) {//历史委托
            bundle.putInt("category", 12662);
        }
        /**
         * 唯一标识区分
         */
        bundle.putString("name_Mark", title);
        /**
         * 沪深通和深港通的区分标识
         */
        bundle.putInt("sh_sz_type", shSzType);

        page.setArguments(bundle);
        return page;
    }

    @Override
    public void setupTabs() {
        // Titles already set are kept; a screen title matching neither menu leaves titles null, so
        // createFragment returns null.
        if (titles == null) {
            if (title.equals(resources.getString(R.string.TradeQueryMenu_DRCX))) {
                titles = resources.getStringArray(R.array.TradeQueryMenu_DRCX_Menu);
            } else if (title.equals(resources.getString(R.string.TradeQueryMenu_LSCX))) {
                titles = resources.getStringArray(R.array.TradeQueryMenu_LSCX_Menu);
            }
        }
    }
}
