/*
 * Hosts the tabbed price-enquiry screen for new bonds. initFragments builds one fragment per
 * NewBondPriceMenu title. onSetupComplete sets the header icons for the tab at pageIndex, and
 * OnChildClick handles header taps by the integer view tag. Only the cancel-order tab shows the
 * style and refresh icons, and the style toggle there relies on styleMode having been read when
 * that tab was set up. It keeps no shareholder-account state and returns false from
 * shouldLimitTabs.
 */
package com.android.melnero.ui.delegate.screen.newbond.pricedeal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads.AppSettings2;
import app.newbond.trade.order.NewBondQueryMenuFragment;
import app.newbond.trade.order.PriceEnquireFragment;
import app.bond.dealobject.DealReplyFragment;
import app.trade.cancel.CancelOrderFragment;
import app.ui.theme.StyleMode;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class PriceDealTabActivity extends TradeTabBaseActivity {

    /**
     * Style mode read from or written back to AppSettings2. It is null until the cancel-order tab
     * has been set up, and case 2 of OnChildClick dereferences it.
     */
    public StyleMode styleMode;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PriceDealTabActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getTabArrayId() {
        return R.array.NewBondPriceMenu;
    }

    @Override
    public boolean shouldLimitTabs() {
        return false;
    }

    @Override
    public void onSetupComplete() {
        Resources resources = getResources();
        // The branch is chosen by the title of the tab at pageIndex, not its position.
        String tab = getTabNames()[pageIndex];
        if (tab.equals(resources.getString(R.string.NewBondPriceMenu_XJ))) {
            header.setMoreImage(null);
            header.setRightImage(null);
            // When the enquiry fragment is current, its code input, result list and trade
            // direction are reset, so the tab shows no earlier entry and has buy selected.
            if (getCurrentFragment() instanceof PriceEnquireFragment) {
                ((PriceEnquireFragment) getCurrentFragment()).stockCodeInput.reset();
                ((PriceEnquireFragment) getCurrentFragment()).dealObjectAdapter.setNewData(null);
                ((PriceEnquireFragment) getCurrentFragment()).directionGroup.check(R.id.rb_buy);
            }
        } else if (tab.equals(resources.getString(R.string.NewBondPriceMenu_CD))) {
            // The header icon follows the stored style: card for ORIGINAL and list for NEW. Any
            // other mode leaves the previous icon in place.
            styleMode = AppSettings2.getInstance().styleMode;
            if (styleMode == StyleMode.ORIGINAL) {
                header.setMoreImage(getResources().getDrawable(R.drawable.card));
            } else if (styleMode == StyleMode.NEW) {
                header.setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            header.setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        } else {
            header.setMoreImage(null);
            header.setRightImage(null);
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        Resources resources = getResources();
        String tab = getTabNames()[pageIndex];
        // The view's tag is unboxed, so each header view reaching here must carry an Integer tag.
        int tag = (int) v.getTag();
        switch (tag) {
            case 0:
                finish();
                break;
            case 2://切换显示
                if (tab.equals(resources.getString(R.string.NewBondPriceMenu_CD))) {
                    AppSettings2 settings = AppSettings2.getInstance();
                    // adjustAndGet receives 1 and the current style's value, and its result's
                    // styleMode becomes the new mode. The cast below assumes the current fragment
                    // is a CancelOrderFragment.
                    StyleMode mode = CommonHelper.adjustAndGet(1, styleMode.value, settings).styleMode;
                    styleMode = mode;
                    if (styleMode == StyleMode.ORIGINAL) {
                        header.setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (styleMode == StyleMode.NEW) {
                        header.setMoreImage(getResources().getDrawable(R.drawable.list));
                    }
                    ((CancelOrderFragment) getCurrentFragment()).setViewState(styleMode);
                }
                break;
            case 3://刷新
                // Refresh reaches the current fragment only when the tab title equals the
                // NewBondClickMenu_CD string and that fragment is a CancelOrderFragment.
                if (tab.equals(resources.getString(R.string.NewBondClickMenu_CD))) {
                    if (getCurrentFragment() instanceof CancelOrderFragment) {
                        ((CancelOrderFragment) getCurrentFragment()).refreshData();
                    }
                }
                break;
            default:
                break;
        }
        // Reports the click as handled for every tag, including unknown ones.
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // Picks one of two header flag sets depending on AppConfig's header style. The title is
        // the same in both cases.
        if (AppConfig.isAlternateHeaderStyle()) {
            params.flags = 10280;
        } else {
            params.flags = 8232;
        }
        params.listener = this;
        params.title = getString(R.string.NewBondBusinessMenu_XJCJ);
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        tabOffset = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume removes the right image, including the refresh icon set for the cancel-order
        // tab.
        header.setRightImage(null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.NewBondBusinessMenu_XJCJ);
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragments) {
        Resources resources = getResources();
        // Fragments are added in tab-title order, each with name_Mark set to its title. A title
        // matching none of the five strings adds no fragment.
        for (String title : getTabNames()) {
            Bundle bundle = CommonHelper.stringBundle("name_Mark", title);
            if (title.equals(resources.getString(R.string.NewBondPriceMenu_XJ))) {
                PriceEnquireFragment priceEnquireFragment = new PriceEnquireFragment();
                priceEnquireFragment.setArguments(bundle);
                fragments.add(priceEnquireFragment);
            } else if (title.equals(resources.getString(R.string.NewBondPriceMenu_BJ))) {
                DealReplyFragment replyFragment = new DealReplyFragment();
                // Both reply tabs use DealReplyFragment and differ only by category: 22188 for the
                // BJ title here and 22190 for the CJHF title below.
                bundle.putInt("category", 22188);
                replyFragment.setArguments(bundle);
                fragments.add(replyFragment);
            } else if (title.equals(resources.getString(R.string.NewBondPriceMenu_CJHF))) {
                DealReplyFragment replyFragment = new DealReplyFragment();
                bundle.putInt("category", 22190);
                replyFragment.setArguments(bundle);
                fragments.add(replyFragment);
            } else if (title.equals(resources.getString(R.string.NewBondPriceMenu_CD))) {
                CancelOrderFragment cancelOrderFragment = new CancelOrderFragment();
                bundle.putInt("category", 4097);
                // Same category as the consult screen's cancel tab, but with new_bond_type 4
                // instead of 2.
                bundle.putInt("new_bond_type", 4);
                cancelOrderFragment.setArguments(bundle);
                fragments.add(cancelOrderFragment);
            } else if (title.equals(resources.getString(R.string.NewBondPriceMenu_CX))) {
                NewBondQueryMenuFragment queryMenuFragment = new NewBondQueryMenuFragment();
                queryMenuFragment.setArguments(bundle);
                fragments.add(queryMenuFragment);
            }
        }
    }
}
