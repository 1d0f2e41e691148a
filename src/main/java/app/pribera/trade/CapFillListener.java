/*
 * Click handler that copies the owner's buy4 text into priceInput, doing nothing when that text is
 * empty or textEqualsReversed matches it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class CapFillListener
  implements View.OnClickListener
{
  public final EntrustFragment owner;

  public CapFillListener(EntrustFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    // An empty or "--" value leaves the current price untouched.
    if ((!CommonHelper.isTextEmpty(this.owner.buy4)) && (!CommonHelper.textEqualsReversed(this.owner.buy4, "--")))
      CommonHelper.copyTextToEdit(this.owner.buy4, this.owner.priceInput);
  }
}
