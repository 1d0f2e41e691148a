/*
 * Hosts a tabbed ETF fund trading screen. Each tab name from the ETFFundMenu array becomes a
 * fragment: the buy, sell and subscription tabs become FundMenuFragment instances keyed by
 * id_Mark, and the Cancel and DRWT tabs become RevokeFragment instances keyed by category. Intent
 * extras supply the header title and the name of the tab to open first. listStyle is the shared
 * state: it is read from AppSettings2 when the header is built and on setup, switched when a child
 * view tagged 3 is clicked, and passed to the current RevokeFragment. The header's right image is
 * kept only on the Cancel and DRWT tabs.
 */
package com.android.melnero.ui.delegate.screen.fund;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ui.theme.StyleMode;
import app.fund.autoinvest.ui.FundMenuFragment;
import app.fund.autoinvest.ui.RevokeFragment;
import app.format.AppInfo;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class ETFFundMenu extends TradeTabBaseActivity {

    /**
     * Filled from getTabNames in init when still null; getDefaultTabIndex searches it for
     * menuName.
     */
    public String[] menuTitles;
    public String menuName;
    /**
     * Header title from the title extra; getHeaderTitle falls back to the TradeMenu_ETFFund string
     * when it is null or empty.
     */
    public String title;
    /**
     * Last style mode read or switched here; ORIGINAL maps to the card drawable and NEW to the
     * list drawable, and any other value leaves the header image as it was.
     */
    public StyleMode listStyle;

    @Override
    public int getTabArrayId() {
        return R.array.ETFFundMenu;
    }

    @Override
    public void onSetupComplete() {
        // Clears the header's right image unless the tab at pageIndex is the Cancel or DRWT tab;
        // on those two tabs it rereads the stored style mode so the image matches the current
        // setting.
        if (!this.getTabNames()[pageIndex].equals(getResources().getString(R.string.ETFFundMenu_Cancel)) && !this.getTabNames()[pageIndex]
                .equals(getResources().getString(R.string.ETFFundMenu_DRWT))) {// 隐藏
            header.setRightImage(null);
        } else {
            listStyle = AppSettings2.getInstance().styleMode;
            if (listStyle == StyleMode.ORIGINAL) {
                this.header.setRightImage(getResources().getDrawable(R.drawable.card));
            } else if (listStyle == StyleMode.NEW) {
                this.header.setRightImage(getResources().getDrawable(R.drawable.list));
            }
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        super.OnChildClick(v);
        // Every clicked child must carry an Integer tag, since a null tag throws on unboxing.
        int id = (Integer) v.getTag();
        switch (id) {
            case 3:
                // Only tag 3 is handled: the new mode is the styleMode of what
                // CommonHelper.adjustAndGet returns for 1, the current mode's value and the
                // settings instance, and the header image is redrawn from it.
                listStyle = CommonHelper.adjustAndGet(1, listStyle.value, AppSettings2.getInstance()).styleMode;
                if (listStyle == StyleMode.ORIGINAL) {
                    this.header.setRightImage(getResources().getDrawable(R.drawable.card));
                } else if (listStyle == StyleMode.NEW) {
                    this.header.setRightImage(getResources().getDrawable(R.drawable.list));
                }
                // The new mode reaches the list only when the visible tab is a RevokeFragment;
                // fund menu tabs are left untouched.
                if (this.getCurrentFragment() instanceof RevokeFragment) {
                    ((RevokeFragment) this.getCurrentFragment()).setViewState(listStyle);
                }
                break;
        }
        // Returns false whatever the tag, after the base handler has run.
        return false;
    }


    @Override
    public void initFragments(ArrayList<Fragment> fList) {
        // Builds one fragment per tab name in array order by matching each name against string
        // resources; a name that matches no branch adds nothing, so fList then holds fewer entries
        // than there are tab names.
        Fragment f = null;
        Bundle bundle = null;
        Resources res = getResources();
        String[] array = getTabNames();
        for (String anArray : array) {
            // A new bundle is made for each tab and carries the tab name under name_Mark, so no
            // two fragments share arguments.
            bundle = CommonHelper.stringBundle("name_Mark", anArray);
            if (anArray.equals(res.getString(R.string.ETFFundMenu_SingleMarketBuy))) {
                // id_Mark runs from 0 to 9 in branch order, e.g. the CrossMarketBuy tab gets 2; it
                // is the only difference between these ten FundMenuFragment setups.
                bundle.putInt("id_Mark", 0);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_SingleMarketSell))) {
                bundle.putInt("id_Mark", 1);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_CrossMarketBuy))) {
                bundle.putInt("id_Mark", 2);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_CrossMarketSell))) {
                bundle.putInt("id_Mark", 3);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_CrossBorderBuy))) {
                bundle.putInt("id_Mark", 4);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_CrossBorderSell))) {
                bundle.putInt("id_Mark", 5);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_SingleMarketRG))) {
                bundle.putInt("id_Mark", 6);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_CurrencyBuy))) {
                bundle.putInt("id_Mark", 7);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_CurrencySell))) {
                bundle.putInt("id_Mark", 8);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_CashRG))) {
                bundle.putInt("id_Mark", 9);
                FundMenuFragment fundMenuFragment = new FundMenuFragment();
                fundMenuFragment.setArguments(bundle);
                fList.add(fundMenuFragment);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_Cancel))) {
                // Cancel and DRWT share RevokeFragment and differ only in the category value,
                // 12426 here and 2 in the next branch.
                bundle.putInt("category", 12426);
                f = new RevokeFragment();
                f.setArguments(bundle);
                fList.add(f);
            } else if (anArray.equals(res.getString(R.string.ETFFundMenu_DRWT))) {
                bundle.putInt("category", 2);
                f = new RevokeFragment();
                f.setArguments(bundle);
                fList.add(f);
            }
            //使用 Fragment MoreMenu页
            else if (anArray.equals("更多")) {
                // This tab is matched by a literal string rather than a resource, and it uses the
                // FundMenuFragment from app.login.listeners, a different class from the imported
                // one, with the inherited moreTabNames list.
                f = new app.login.listeners.FundMenuFragment();
                bundle.putStringArrayList("moremenu", moreTabNames);
                // Only these two app types get type 1; for every other type the key is absent.
                if ((AppInfo.getAppType() == 8657) || (AppInfo.getAppType() == 8650)) {
                    bundle.putInt("type", 1);
                }
                f.setArguments(bundle);
                fList.add(f);
            }
        }
    }

    @Override
    public void createTitleObj(Context ctx, DzhHeader.HeaderParams params) {
        // Base params are built first, then flags is overwritten outright depending on whether
        // sharing is enabled, so any flags the base set are replaced.
        super.createTitleObj(ctx, params);
        if (AppInfo.isShareEnabled()) {
            params.flags = 8232;
        } else {
            params.flags = 40;
        }
        // Sets the initial right drawable from the stored style mode; init and onSetupComplete
        // clear it later on tabs other than Cancel and DRWT.
        listStyle = AppSettings2.getInstance().styleMode;
        if (listStyle == StyleMode.ORIGINAL) {
            params.rightDrawable = getResources().getDrawable(R.drawable.card);
        } else if (listStyle == StyleMode.NEW) {
            params.rightDrawable = getResources().getDrawable(R.drawable.list);
        }
    }

    @Override
    public void init(Bundle info) {
        // tabOffset and the extras fields are set before super.init so they are already in place
        // while the base initialisation runs.
        tabOffset = 1;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            title = bundle.getString("title");
            menuName = bundle.getString("name");
            String codesString = bundle.getString("codes");
        }
        // Filled only when not already set, so a value assigned earlier is kept.
        if (menuTitles == null) {
            menuTitles = getTabNames();
        }
        super.init(info);
        // Applies the same right-image rule as onSetupComplete, after super.init, so pageIndex and
        // header are used only once the base initialisation has run.
        if (!this.getTabNames()[pageIndex].equals(getResources().getString(R.string.ETFFundMenu_Cancel)) && !this.getTabNames()[pageIndex]
                .equals(getResources().getString(R.string.ETFFundMenu_DRWT))) {// 隐藏

            header.setRightImage(null);
        } else {
            listStyle = AppSettings2.getInstance().styleMode;
            if (listStyle == StyleMode.ORIGINAL) {
                this.header.setRightImage(getResources().getDrawable(R.drawable.card));
            } else if (listStyle == StyleMode.NEW) {
                this.header.setRightImage(getResources().getDrawable(R.drawable.list));
            }
        }
    }

    @Override
    public int getDefaultTabIndex() {
        // Returns the position of the first title equal to menuName; e.g. menuName equal to
        // menuTitles[2] gives 2, and a null menuName or no match gives 0.
        int index = 0;
        if (menuName != null) {
            for (int i = 0; i < menuTitles.length; i++) {
                if (menuName.equals(menuTitles[i])) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public String getHeaderTitle() {
        return (TextUtils.isEmpty(title)) ?
                getResources().getString(R.string.TradeMenu_ETFFund) : title;
    }
}
