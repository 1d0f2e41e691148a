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
    // Skipped when sellMaxText is empty or holds "--"; otherwise its text is copied over.
    if ((!CommonHelper.isTextEmpty(this.owner.sellMaxText)) && (!CommonHelper.textEqualsReversed(this.owner.sellMaxText, "--")))
      CommonHelper.copyTextToEdit(this.owner.sellMaxText, this.owner.priceEdit);
  }
}
