/*
 * Click handler that copies the owner's buy1 text into priceInput, doing nothing when that text is
 * empty or textEqualsReversed matches it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class PriceFillListener
  implements View.OnClickListener
{
  public final EntrustFragment owner;

  public PriceFillListener(EntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.buy1)) && (!CommonHelper.textEqualsReversed(this.owner.buy1, "--")))
      CommonHelper.copyTextToEdit(this.owner.buy1, this.owner.priceInput);
  }
}
