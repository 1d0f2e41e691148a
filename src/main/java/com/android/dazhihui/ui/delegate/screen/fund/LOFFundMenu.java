/*
 * Builds a tabbed trading screen for LOF funds, with a fixed heading and tab-name array taken from
 * resources. initFragments maps each tab name to a fragment: three tabs create FundEntrustFragment
 * with an id_Mark code and their own label, and two pairs of alternative names create
 * FundQueryFragment with mark 70 or 71. A "更多" tab creates the menu fragment, and names that match
 * nothing add no fragment.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.login.listeners.FundMenuFragment;
import app.fund.autoinvest.ui.FundEntrustFragment;
import app.fund.company.FundQueryFragment;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class LOFFundMenu extends TradeTabBaseActivity {
   @Override
   public String getHeaderTitle() {
      return this.getResources().getString(R.string.TradeMenu_LOFFund);
   }

   @Override
   public int getTabArrayId() {
      return R.array.LOFFundMenu;
   }

   @Override
   public void init(Bundle savedState) {
      // tabOffset is set before the base init, as in the other fund menus.
      this.tabOffset = 1;
      super.init(savedState);
   }

   @Override
   public void initFragments(ArrayList<Fragment> fragments) {
      Resources resources = this.getResources();
      String[] tabNames = this.getTabNames();
      int count = tabNames.length;

      for(int i = 0; i < count; ++i) {
         String tabName = tabNames[i];
         Bundle bundle = new Bundle();
         if(tabName.equals(resources.getString(R.string.LOFFundMenu_SingleMarketBuy))) {
            Fragment buyFragment = new FundEntrustFragment();
            // id_Mark is 0 here, 2 and 1 in the next two branches; name_Mark also passes the tab's
            // own label to the fragment.
            bundle.putInt("id_Mark", 0);
            bundle.putString("name_Mark", this.getResources().getString(R.string.LOFFundMenu_SingleMarketBuy));
            buyFragment.setArguments(bundle);
            fragments.add(buyFragment);
         } else if(tabName.equals(resources.getString(R.string.LOFFundMenu_SingleMarketCall))) {
            Fragment callFragment = new FundEntrustFragment();
            bundle.putInt("id_Mark", 2);
            bundle.putString("name_Mark", this.getResources().getString(R.string.LOFFundMenu_SingleMarketCall));
            callFragment.setArguments(bundle);
            fragments.add(callFragment);
         } else if(tabName.equals(resources.getString(R.string.LOFFundMenu_SingleMarketSell))) {
            Fragment sellFragment = new FundEntrustFragment();
            bundle.putInt("id_Mark", 1);
            bundle.putString("name_Mark", this.getResources().getString(R.string.LOFFundMenu_SingleMarketSell));
            sellFragment.setArguments(bundle);
            fragments.add(sellFragment);
         } else if(!tabName.equals(resources.getString(R.string.HZ_JJFC)) && !tabName.equals(resources.getString(R.string.LOFFundMenu_JJFC))) {
            if(!tabName.equals(resources.getString(R.string.HZ_JJHB)) && !tabName.equals(resources.getString(R.string.LOFFundMenu_JJHB))) {
               if(tabName.equals("更多")) {
                  Fragment moreFragment = new FundMenuFragment();
                  bundle.putStringArrayList("moremenu", this.moreTabNames);
                  // Only for broker code 8657 does the "更多" fragment also get type 2.
                  if(AppConfig.getBrokerCode() == 8657) {
                     bundle.putInt("type", 2);
                  }

                  moreFragment.setArguments(bundle);
                  fragments.add(moreFragment);
               }
            } else {
               // Reached when the tab name equals either the HZ_JJHB or the LOFFundMenu_JJHB
               // string.
               Fragment mergeFragment = new FundQueryFragment();
               bundle.putInt("mark", 71);
               mergeFragment.setArguments(bundle);
               fragments.add(mergeFragment);
            }
         } else {
            Fragment splitFragment = new FundQueryFragment();
            bundle.putInt("mark", 70);
            splitFragment.setArguments(bundle);
            fragments.add(splitFragment);
         }
      }

   }
}
