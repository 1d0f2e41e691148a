/*
 * Click handler that copies the owner's buy03PriceText into priceEdit through
 * CommonHelper.copyTextToEdit, doing nothing when that text is empty or textEqualsReversed matches
 * it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class SellMaxFillListener
  implements View.OnClickListener
{
  public final PribeRaEntrustFragment owner;

  public SellMaxFillListener(PribeRaEntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.buy03PriceText)) && (!CommonHelper.textEqualsReversed(this.owner.buy03PriceText, "--")))
      CommonHelper.copyTextToEdit(this.owner.buy03PriceText, this.owner.priceEdit);
  }
}
