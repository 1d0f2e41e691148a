/*
 * Click handler that copies the owner's sell01PriceText into priceEdit through
 * CommonHelper.copyTextToEdit, doing nothing when that text is empty or textEqualsReversed matches
 * it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class SellCapFillListener
  implements View.OnClickListener
{
  public final PribeRaEntrustFragment owner;

  public SellCapFillListener(PribeRaEntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.sell01PriceText)) && (!CommonHelper.textEqualsReversed(this.owner.sell01PriceText, "--")))
      CommonHelper.copyTextToEdit(this.owner.sell01PriceText, this.owner.priceEdit);
  }
}
