/*
 * Click handler that copies the owner's buy02PriceText into priceEdit through
 * CommonHelper.copyTextToEdit, doing nothing when that text is empty or textEqualsReversed matches
 * it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class SellQtyFillListener
  implements View.OnClickListener
{
  public final PribeRaEntrustFragment owner;

  public SellQtyFillListener(PribeRaEntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.buy02PriceText)) && (!CommonHelper.textEqualsReversed(this.owner.buy02PriceText, "--")))
      CommonHelper.copyTextToEdit(this.owner.buy02PriceText, this.owner.priceEdit);
  }
}
