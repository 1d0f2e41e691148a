/*
 * Click handler that copies the owner's buy01PriceText into priceEdit through
 * CommonHelper.copyTextToEdit, doing nothing when that text is empty or textEqualsReversed matches
 * it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class SellPriceFillListener
  implements View.OnClickListener
{
  public final PribeRaEntrustFragment owner;

  public SellPriceFillListener(PribeRaEntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.buy01PriceText)) && (!CommonHelper.textEqualsReversed(this.owner.buy01PriceText, "--")))
      CommonHelper.copyTextToEdit(this.owner.buy01PriceText, this.owner.priceEdit);
  }
}
