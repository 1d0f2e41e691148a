/*
 * Builds a tabbed trading screen for on-exchange funds from one of two tab-name arrays. init first
 * reads the title, branch flag, preselected tab name and fund codes from the intent extras, then
 * caches the tab names in tabNames2, and only then calls the base init. getDefaultTabIndex opens
 * the tab whose name matches the passed name. initFragments walks the tab names and creates one
 * fragment per recognised name, configured through its argument bundle.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.login.listeners.FundMenuFragment;
import app.fund.autoinvest.ui.FundEntrustFragment;
import app.fund.autoinvest.ui.FundOrderFragment;
import app.fund.company.FundQueryFragment;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class IFundMenu extends TradeTabBaseActivity {
   public String fundCodes;
   public String fundName;
   public boolean isBranch = false;
   public String[] tabNames2;
   public String title;

   @Override
   public int getDefaultTabIndex() {
      String name = this.fundName;
      int index = 0;
      if(name != null) {
         for(int i = 0; i < this.tabNames2.length; ++i) {
            if(this.fundName.equals(this.tabNames2[i])) {
               index = i;
               break;
            }
         }
      }

      return index;
   }

   @Override
   public String getHeaderTitle() {
      String headerTitle;
      // Both a null title and an empty title fall back to the built-in heading.
      if(TextUtils.isEmpty(this.title)) {
         headerTitle = "场内基金";
      } else {
         headerTitle = this.title;
      }

      return headerTitle;
   }

   @Override
   public int getTabArrayId() {
      int arrayId;
      // The "isbranch" extra, read in init, picks which string-array resource supplies the tab
      // names.
      if(this.isBranch) {
         arrayId = R.array.TradeCnjjBranch;
      } else {
         arrayId = R.array.TradeCnjj;
      }

      return arrayId;
   }

   @Override
   public void init(Bundle savedState) {
      // tabOffset is set before the base init runs.
      this.tabOffset = 1;
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         this.title = extras.getString("title");
         this.isBranch = extras.getBoolean("isbranch", false);
         this.fundName = extras.getString("name");
         this.fundCodes = extras.getString("codes");
      }

      if(this.tabNames2 == null) {
         this.tabNames2 = this.getTabNames();
      }

      super.init(savedState);
   }

   @Override
   public void initFragments(ArrayList<Fragment> fragments) {
      Resources resources = this.getResources();
      String[] tabNames = this.getTabNames();
      int count = tabNames.length;

      // Names that match no branch get no fragment, so the list can end up shorter than the
      // tab-name array.
      for(int i = 0; i < count; ++i) {
         String tabName = tabNames[i];
         Bundle bundle = new Bundle();
         if(tabName.equals(resources.getString(R.string.HZ_CNSH))) {
            Fragment redeemFragment = new FundEntrustFragment();
            // The same fragment class serves several tabs; the id_Mark value (1 here, 2 and 0
            // below) tells each instance which one it is.
            bundle.putInt("id_Mark", 1);
            redeemFragment.setArguments(bundle);
            fragments.add(redeemFragment);
         } else if(tabName.equals(resources.getString(R.string.HZ_CNRG))) {
            Fragment subscribeFragment = new FundEntrustFragment();
            bundle.putInt("id_Mark", 2);
            // The passed fund codes go only to the tab whose name equals the "name" extra, so a
            // screen opened on this tab receives them and the others do not.
            if(this.fundName != null && this.fundCodes != null && this.fundName.equals(this.getResources().getString(R.string.HZ_CNRG))) {
               bundle.putString("codes", this.fundCodes);
            }

            subscribeFragment.setArguments(bundle);
            fragments.add(subscribeFragment);
         } else if(tabName.equals(resources.getString(R.string.HZ_CNSG))) {
            Fragment purchaseFragment = new FundEntrustFragment();
            bundle.putInt("id_Mark", 0);
            if(this.fundName != null && this.fundCodes != null && this.fundName.equals(this.getResources().getString(R.string.HZ_CNSG))) {
               bundle.putString("codes", this.fundCodes);
            }

            purchaseFragment.setArguments(bundle);
            fragments.add(purchaseFragment);
         } else if(tabName.equals(resources.getString(R.string.HZ_CNCF))) {
            Fragment splitFragment;
            // FundQueryFragment is used unless the trade type is 30 or the broker code is 8647, in
            // which case FundOrderFragment is used; the mark value is the same either way.
            if(AppConfig.getTradeType() != 30 && AppConfig.getBrokerCode() != 8647) {
               splitFragment = new FundQueryFragment();
            } else {
               splitFragment = new FundOrderFragment();
            }

            // mark 70 here and 71 in the next branch are the only arguments that tell these two
            // tabs apart.
            bundle.putInt("mark", 70);
            splitFragment.setArguments(bundle);
            fragments.add(splitFragment);
         } else if(tabName.equals(resources.getString(R.string.HZ_CNHB))) {
            Fragment mergeFragment;
            if(AppConfig.getTradeType() != 30 && AppConfig.getBrokerCode() != 8647) {
               mergeFragment = new FundQueryFragment();
            } else {
               mergeFragment = new FundOrderFragment();
            }

            bundle.putInt("mark", 71);
            mergeFragment.setArguments(bundle);
            fragments.add(mergeFragment);
         } else if(tabName.equals("更多")) {
            Fragment moreFragment = new FundMenuFragment();
            // The "更多" tab gets the base class's moreTabNames list, so that list must be ready
            // before initFragments runs.
            bundle.putStringArrayList("moremenu", this.moreTabNames);
            moreFragment.setArguments(bundle);
            fragments.add(moreFragment);
         }
      }

   }
}
