/*
 * Click handler that copies the owner's latestPriceText into priceEdit through
 * CommonHelper.copyTextToEdit, doing nothing when that text is empty or textEqualsReversed matches
 * it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class SellLimitFillListener
  implements View.OnClickListener
{
  public final PribeRaEntrustFragment owner;

  public SellLimitFillListener(PribeRaEntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.latestPriceText)) && (!CommonHelper.textEqualsReversed(this.owner.latestPriceText, "--")))
      CommonHelper.copyTextToEdit(this.owner.latestPriceText, this.owner.priceEdit);
  }
}
