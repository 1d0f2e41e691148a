/*
 * Tab screen whose tab names come from the OTCProductMenu array; for each tab it creates a
 * CancelOrderFragment with the same category, choosing the filter by the tab title.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.trade.cancel.CancelOrderFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class OtcProductQueryGuoSheng extends TradeTabBaseActivity {

    @Override
    public int getTabArrayId() {
        return R.array.OTCProductMenu;
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragmentList) {
        Resources resources = getResources();
        String[] titles = getTabNames();
        // Only titles equal to one of the two compared strings add a fragment, so any other title
        // gets none and the fragment list can be shorter than the tab list.
        for (String title : titles) {
            Bundle bundle = new Bundle();
            if (title.equals(resources.getString(R.string.OTC_YSCPXX))) {//已申产品信息
                CancelOrderFragment f = new CancelOrderFragment();
                bundle.putInt("category", 12692);
                // Both tabs use category 12692 and differ only in the filter, "1" here and "3" for
                // the history tab.
                bundle.putString("filter", "1");
                f.setArguments(bundle);
                fragmentList.add(f);
            } else if (title.equals(resources.getString(R.string.OTC_LSCPXX))) {//历史产品信息
                CancelOrderFragment f = new CancelOrderFragment();
                bundle.putInt("category", 12692);
                bundle.putString("filter", "3");
                f.setArguments(bundle);
                fragmentList.add(f);
            }
        }
    }

    @Override
    public String getHeaderTitle() {
        return getResources().getString(R.string.HZ_OTCCPCX);
    }
}
