/*
 * Shows the new-share purchase screen as tabs: two NewStockListFragment tabs for the SG and XJ
 * lists and a TradeMenuFragment for CX. findViews reads the launch extras first_show_position and
 * new_stock. The position picks the default tab and decides which list tab receives the stock, so
 * both take effect only if findViews runs before getDefaultTabIndex and initFragments.
 */
package com.android.melnero.ui.delegate.screen.pribera;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.pribera.trade.NewStockListFragment;
import app.pribera.trade.TradeMenuFragment;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class PribeRaIPOPurchase extends TradeTabBaseActivity implements View.OnClickListener {

  /**
   * Stays 0 when the launch intent carries no extras.
   */
  public int firstShowPosition = 0;
  public PribeRaNewStock newStock;

  @Override
  public int getTabArrayId() {
    return R.array.PribeRaSharePurchaseMenu;
  }

  @Override
  public int getDefaultTabIndex() {
    return firstShowPosition;
  }

  @Override
  public void findViews() {
    super.findViews();
    findViewById(R.id.divide_line1).setVisibility(View.GONE);
    Bundle bundle = getIntent().getExtras();
    if(bundle != null) {
      firstShowPosition = bundle.getInt("first_show_position");
      newStock = bundle.getParcelable("new_stock");
    }
  }

  @Override
  public void initFragments(ArrayList<Fragment> dataList) {
    Resources res = getResources();
    String[] tabs = getTabNames();
    for (String tab : tabs) {
      if(tab.equals(res.getString(R.string.PribeRaSharePurchaseMenu_SG))) {
        Fragment fragment = new NewStockListFragment();
        // Both list tabs share the same category value and differ only in type, 0x1001 here and
        // 0x1002 for XJ.
        Bundle bundle = CommonHelper.twoIntBundle("category", 0x563C,
                "type", 0x1001);
        // Only the tab matching firstShowPosition gets new_stock. With position 1 the XJ tab
        // receives it and this SG tab does not; a position other than 0 or 1 gives it to neither.
        if(firstShowPosition == 0)
          bundle.putParcelable("new_stock", newStock);
        fragment.setArguments(bundle);
        dataList.add(fragment);
      } else if(tab.equals(res.getString(R.string.PribeRaSharePurchaseMenu_XJ))) {
        Fragment fragment = new NewStockListFragment();
        Bundle bundle = CommonHelper.twoIntBundle("category", 0x563C,
                "type", 0x1002);
        if(firstShowPosition == 1)
          bundle.putParcelable("new_stock", newStock);
        fragment.setArguments(bundle);
        dataList.add(fragment);
      } else if(tab.equals(res.getString(R.string.PribeRaSharePurchaseMenu_CX))) {
        Fragment fragment = new TradeMenuFragment();
        Bundle bundle = new Bundle();
        // The CX tab passes type 0, unlike the list tabs' type values.
        bundle.putInt("type", 0);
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
    return "新股申购";
  }
}
