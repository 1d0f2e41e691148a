/*
 * Builds the trade screen's table fragments from numeric page codes. Each of the codes 4097 to
 * 4100 selects one fragment class. Before the shared fragmentArgs bundle is attached, the
 * activity's category is written into it under "category".
 */
package com.android.dazhihui.ui.delegate.screen.zenvevel;

import app.ui.theme.BaseStockPage;
import app.trade.history.query.TradeBaseTableFragment;
import app.zenvevel.callback.EntrustQueryFragment;
import app.zenvevel.callback.HoldingPositionFragment;
import app.zenvevel.callback.OrderQueryFragment;
import app.zenvevel.callback.ZenveVelSearchFragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

public class ZenveVelQuiryNew extends TradeBaseFragmentActivity
{
  /**
   * Each known code writes category into fragmentArgs and then picks its fragment. For example,
   * 4099 gives a ZenveVelSearchFragment, and 4100 gives a HoldingPositionFragment.
   */
  @Override
  public BaseStockPage createFragment(int index)
  {
    TradeBaseTableFragment tradeBaseTableFragment;
    switch (index)
    {
    case 4097:
      tradeBaseTableFragment = new OrderQueryFragment();
      this.fragmentArgs.putInt("category", this.category);
      break;
    case 4098:
      tradeBaseTableFragment = new EntrustQueryFragment();
      this.fragmentArgs.putInt("category", this.category);
      break;
    case 4099:
      tradeBaseTableFragment = new ZenveVelSearchFragment();
      this.fragmentArgs.putInt("category", this.category);
      break;
    case 4100:
      tradeBaseTableFragment = new HoldingPositionFragment();
      this.fragmentArgs.putInt("category", this.category);
      break;
    default:
      tradeBaseTableFragment = null;
      break;
    }
    tradeBaseTableFragment.setArguments(this.fragmentArgs);
    return tradeBaseTableFragment;
  }
}
