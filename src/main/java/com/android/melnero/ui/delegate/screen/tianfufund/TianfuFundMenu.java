/*
 * Builds a tabbed trade screen whose tabs come from the TradeExFundMenu array, and gives each
 * recognised tab name a fragment set up through its arguments. init reads the requested page name
 * from the launching intent, and getDefaultTabIndex turns that name into the starting tab.
 * createTitleObj and OnChildClick keep the header's list-style icon in step with the style mode
 * held in AppSettings2.
 */
package com.android.melnero.ui.delegate.screen.tianfufund;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.login.listeners.FundMenuFragment;
import app.trade.cancel.CancelOrderFragment;
import app.trade.tianfufund.FundEntrustFragment;
import app.ui.theme.StyleMode;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class TianfuFundMenu extends TradeTabBaseActivity {
  /**
   * Page name from the "name" extra; it stays null when the intent has no extras, and the first
   * tab then opens.
   */
  public String pageName;
  /**
   * Tab titles searched by getDefaultTabIndex; init fills them from getTabNames only while they
   * are still null.
   */
  public String[] menuTitles;
  /**
   * Current list style; createTitleObj sets it on the HZ_CD tab when switching is allowed, and
   * each style toggle replaces it.
   */
  public StyleMode listStyle;

  @Override
  public void init(Bundle savedInstanceState) {
    tabOffset = 1;
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      pageName = bundle.getString("name");
    }
    // getDefaultTabIndex reads both pageName and menuTitles, so both are filled in before
    // super.init.
    if (menuTitles == null) {
      menuTitles = getTabNames();
    }
    super.init(savedInstanceState);
  }

  @Override
  public void initFragments(ArrayList<Fragment> fragments) {
    Resources resources = getResources();
    String[] tabs = getTabNames();
    // Tabs are matched by their shown text against string resources. A tab that matches no branch
    // adds no fragment, so the list can end up shorter than the tab array. Each pass creates a
    // fresh Bundle, so one fragment's arguments never reach another.
    for (String tab : tabs) {
      Bundle bundle = new Bundle();
      // The three FundEntrustFragment tabs differ only in mark_id (2, 0 and 1) and in the
      // mark_name they pass on.
      if (tab.equals(resources.getString(R.string.HZ_HBJJRG))) {
        Fragment fragment = new FundEntrustFragment();
        bundle.putInt("mark_id", 2);
        bundle.putString("mark_name",
            resources.getString(R.string.HZ_HBJJRG));
        fragment.setArguments(bundle);
        fragments.add(fragment);
      } else if (tab.equals(resources.getString(R.string.HZ_HBJJSG))) {
        Fragment fragment = new FundEntrustFragment();
        bundle.putInt("mark_id", 0);
        bundle.putString("mark_name",
            resources.getString(R.string.HZ_HBJJSG));
        fragment.setArguments(bundle);
        fragments.add(fragment);
      } else if (tab.equals(resources.getString(R.string.HZ_HBJJSH))) {
        Fragment fragment = new FundEntrustFragment();
        bundle.putInt("mark_id", 1);
        bundle.putString("mark_name",
            resources.getString(R.string.HZ_HBJJSH));
        fragment.setArguments(bundle);
        fragments.add(fragment);
      } else if (tab.equals(resources.getString(R.string.HZ_CD))) {
        Fragment fragment = new CancelOrderFragment();
        bundle.putInt("category", 12344);
        bundle.putString("title", getResources().getString(R.string.HZ_CD));
        fragment.setArguments(bundle);
        fragments.add(fragment);
      } else if (tab.equals("")) {
        Fragment fragment = new FundMenuFragment();
        bundle.putStringArrayList("moremenu", moreTabNames);
        fragment.setArguments(bundle);
        fragments.add(fragment);
      }
    }
  }

  @Override
  public String getHeaderTitle() {
    return getResources().getString(R.string.TradeMenu_MoneyFund);
  }

  @Override
  public int getTabArrayId() {
    return R.array.TradeExFundMenu;
  }

  @Override
  public void createTitleObj(Context context, DzhHeader.HeaderParams tmpObj) {
    super.createTitleObj(context, tmpObj);
    // pageIndex selects the current tab. Only the HZ_CD tab can get header type 2088 with a style
    // icon, and every other tab gets type 40.
    if (getTabNames()[pageIndex].equals(getString(R.string.HZ_CD))) {
      if (AppConfig.isListStyleSwitchable()) {
        tmpObj.type = 2088;
        listStyle = AppSettings2.getInstance().styleMode;
        // ORIGINAL shows the card icon and NEW shows the list icon; any other mode leaves
        // moreDrawable as the base class set it.
        if (listStyle == StyleMode.ORIGINAL) {
          tmpObj.moreDrawable = getResources().getDrawable(R.drawable.card);
        } else if (listStyle == StyleMode.NEW) {
          tmpObj.moreDrawable = getResources().getDrawable(R.drawable.list);
        }
      }
    } else {
      tmpObj.type = 40;
    }
  }

  @Override
  public boolean OnChildClick(View v) {
    super.OnChildClick(v);
    // The tag must be an Integer, and only tag 2 toggles the list style.
    int type = (int) v.getTag();
    if (type == 2) {
      AppSettings2 appSetting = AppSettings2.getInstance();
      // adjustAndGet receives the current style value and returns settings whose styleMode becomes
      // the new style. The header icon and an open CancelOrderFragment are then switched to match.
      listStyle = CommonHelper.adjustAndGet(1, listStyle.value, appSetting).styleMode;
      if (listStyle == StyleMode.ORIGINAL) {
        header.setMoreImage(getResources().getDrawable(R.drawable.card));
      } else if (listStyle == StyleMode.NEW) {
        header.setMoreImage(getResources().getDrawable(R.drawable.list));
      }
      if (getCurrentFragment() instanceof CancelOrderFragment) {
        ((CancelOrderFragment) getCurrentFragment()).setViewState(listStyle);
      }
    }
    // Returns false after the base handler has run, whatever the tag.
    return false;
  }

  @Override
  public int getDefaultTabIndex() {
    int index = 0;
    if (pageName != null) {
      // Takes the first title equal to pageName. If pageName equals menuTitles[2], the screen
      // opens on tab 2; with no match or no name, the index stays 0.
      for (int i = 0; i < menuTitles.length; i++) {
        if (pageName.equals(menuTitles[i])) {
          index = i;
          break;
        }
      }
    }
    return index;
  }
}
