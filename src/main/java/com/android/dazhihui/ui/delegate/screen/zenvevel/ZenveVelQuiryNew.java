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
  @Override
  public BaseStockPage createFragment(int paramInt)
  {
    TradeBaseTableFragment localTradeBaseTableFragment;
    switch (paramInt)
    {
    case 4097:
      localTradeBaseTableFragment = new OrderQueryFragment();
      this.fragmentArgs.putInt("category", this.category);
      break;
    case 4098:
      localTradeBaseTableFragment = new EntrustQueryFragment();
      this.fragmentArgs.putInt("category", this.category);
      break;
    case 4099:
      localTradeBaseTableFragment = new ZenveVelSearchFragment();
      this.fragmentArgs.putInt("category", this.category);
      break;
    case 4100:
      localTradeBaseTableFragment = new HoldingPositionFragment();
      this.fragmentArgs.putInt("category", this.category);
      break;
    default:
      localTradeBaseTableFragment = null;
      break;
    }
    localTradeBaseTableFragment.setArguments(this.fragmentArgs);
    return localTradeBaseTableFragment;
  }
}
