/*
 * Click handler that copies the owner's buy2 text into priceInput, the price field, doing nothing
 * when that text is empty or textEqualsReversed matches it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class QuantityFillListener
  implements View.OnClickListener
{
  public final EntrustFragment owner;

  public QuantityFillListener(EntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.buy2)) && (!CommonHelper.textEqualsReversed(this.owner.buy2, "--")))
      CommonHelper.copyTextToEdit(this.owner.buy2, this.owner.priceInput);
  }
}
