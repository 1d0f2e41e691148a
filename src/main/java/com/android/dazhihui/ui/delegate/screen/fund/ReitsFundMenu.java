/*
 * Builds a tabbed screen for REITs funds. The heading comes from the "title" extra or a default,
 * and the preselected tab from the "name" extra. initFragments creates a fragment only for the tab
 * named by REITs_RG.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.fund.autoinvest.ui.FundBuyPanel;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class ReitsFundMenu extends TradeTabBaseActivity {
   public String fundName;
   public String[] tabNames3;
   public String title;

   @Override
   public int getDefaultTabIndex() {
      // Returns the index of the first tab name equal to fundName, or 0 if the name is null or
      // matches none.
      String name = this.fundName;
      int index = 0;
      if(name != null) {
         for(int i = 0; i < this.tabNames3.length; ++i) {
            if(this.fundName.equals(this.tabNames3[i])) {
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
      if(TextUtils.isEmpty(this.title)) {
         // Used when the "title" extra is missing or empty.
         headerTitle = "REITs基金";
      } else {
         headerTitle = this.title;
      }

      return headerTitle;
   }

   @Override
   public int getTabArrayId() {
      return R.array.TradeReitsMenu;
   }

   @Override
   public void init(Bundle savedState) {
      this.tabOffset = 1;
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         this.title = extras.getString("title");
         this.fundName = extras.getString("name");
         extras.getString("codes");
      }

      // The base init runs before tabNames3 is filled here.
      super.init(savedState);
      if(this.tabNames3 == null) {
         this.tabNames3 = this.getTabNames();
      }

   }

   @Override
   public void initFragments(ArrayList<Fragment> fragments) {
      Resources resources = this.getResources();
      String[] tabNames = this.getTabNames();
      int count = tabNames.length;

      for(int i = 0; i < count; ++i) {
         new Bundle();
         // Only the REITs_RG tab yields a fragment, and FundBuyPanel gets no arguments; every
         // other name adds nothing, so the list may hold fewer fragments than there are tab names.
         if(tabNames[i].equals(resources.getString(R.string.REITs_RG))) {
            fragments.add(new FundBuyPanel());
         }
      }

   }
}
