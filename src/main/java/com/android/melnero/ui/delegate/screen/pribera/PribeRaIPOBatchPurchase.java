/*
 * Builds the tabs of a batch declaration screen. Each tab name from the menu array that matches
 * one of two strings gets a BatchPurchaseFragment, and its type argument tells the two tabs apart.
 */
package com.android.melnero.ui.delegate.screen.pribera;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.pribera.trade.BatchPurchaseFragment;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class PribeRaIPOBatchPurchase extends TradeTabBaseActivity implements View.OnClickListener {

  @Override
  public int getTabArrayId() {
    return R.array.PribeRaShareBatchPurchaseMenu;
  }

  @Override
  public void initFragments(ArrayList<Fragment> dataList) {
    Resources res = getResources();
    String[] tabs = getTabNames();
    // Names that match neither string add nothing, so dataList can hold fewer fragments than there
    // are tabs, kept in the order the names appear.
    for (String tab : tabs) {
      if(tab.equals(res.getString(R.string.PribeRaShareBatchPurchaseMenu_GKFXXJ))) {
        Fragment fragment = new BatchPurchaseFragment();
        Bundle bundle = new Bundle();
        // 0x1002 goes with the XJ tab and 0x1001 with the SG tab, the same type values
        // PribeRaIPOPurchase gives its list tabs.
        bundle.putInt("type", 0x1002);
        fragment.setArguments(bundle);
        dataList.add(fragment);
      } else if(tab.equals(res.getString(R.string.PribeRaSharePurchaseMenu_GKFXSG))) {
        Fragment fragment = new BatchPurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", 0x1001);
        fragment.setArguments(bundle);
        dataList.add(fragment);
      }
    }
  }

  @Override
  public void onClick(View v) {

  }

  @Override
  public String getHeaderTitle() {
    // The title is a fixed literal rather than a string resource.
    return "一键申报";
  }
}
