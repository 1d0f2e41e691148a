/*
 * Click handler that copies the owner's buy3 text into priceInput, doing nothing when that text is
 * empty or textEqualsReversed matches it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class MaxFillListener
  implements View.OnClickListener
{
  public final EntrustFragment owner;

  public MaxFillListener(EntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.buy3)) && (!CommonHelper.textEqualsReversed(this.owner.buy3, "--")))
      CommonHelper.copyTextToEdit(this.owner.buy3, this.owner.priceInput);
  }
}
