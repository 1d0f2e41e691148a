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
    // Skipped when quantityText is empty or holds "--"; otherwise its text is copied over.
    if ((!CommonHelper.isTextEmpty(this.owner.quantityText)) && (!CommonHelper.textEqualsReversed(this.owner.quantityText, "--")))
      CommonHelper.copyTextToEdit(this.owner.quantityText, this.owner.priceEdit);
  }
}
