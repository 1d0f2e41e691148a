/*
 * Handles taps on the action items of one holding row's popup. Each instance is bound to a row
 * through the code, name, market, price and position given to its constructor. A tap first
 * dismisses the open popup, then calls openBuyScreen, openSellScreen, openStockQuote or showDetail
 * on the activity according to the tapped view id.
 */
package app.pribera.trade;

import android.os.Bundle;
import android.view.View;

import app.trade.TradeRecord;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.pribera.NewThreeMarketCaptialHoldActivity;

public class HoldActionListener
  implements View.OnClickListener
{
  public final NewThreeMarketCaptialHoldActivity activity;
  public final String code;
  public final String name;
  public final String market;
  public final String price;
  /**
   * Index into tableAdapter, read only by the detail action.
   */
  public final int position;

  public HoldActionListener(NewThreeMarketCaptialHoldActivity activity, String code, String name, String market, String price, int position)
  {
    this.activity = activity;
    this.code = code;
    this.name = name;
    this.market = market;
    this.price = price;
    this.position = position;
  }

  @Override
  public void onClick(View anchorView)
  {
    int id = anchorView.getId();
    // Dismissal happens before dispatch, so the popup closes even for an id that matches no
    // branch.
    if (this.activity.popupWindow != null) {
      this.activity.popupWindow.dismiss();
    }
    // The same fresh bundle goes to the buy and sell openers; the quote and detail paths don't
    // take it.
    Bundle bundle = new Bundle();
    this.activity.getResources();

    // Ids other than tv_buy, tv_sell, tv_hq and tv_detail only close the popup.
    if (id == R.id.tv_buy)
      NewThreeMarketCaptialHoldActivity.openBuyScreen(this.activity, bundle, this.code, this.name);
    else if (id == R.id.tv_sell)
      NewThreeMarketCaptialHoldActivity.openSellScreen(this.activity, bundle, this.code, this.name);
    else if (id == R.id.tv_hq)
      NewThreeMarketCaptialHoldActivity.openStockQuote(this.activity, this.market, this.code, this.price);
    else if (id == R.id.tv_detail)
      NewThreeMarketCaptialHoldActivity.showDetail(this.activity, (TradeRecord)this.activity.tableAdapter.getItem(this.position));
  }
}
