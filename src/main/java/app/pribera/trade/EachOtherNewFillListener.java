/*
 * Click handler that copies the owner's highPriceText into priceEdit through
 * CommonHelper.copyTextToEdit, doing nothing when that text is empty or textEqualsReversed matches
 * it with "--".
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class EachOtherNewFillListener
  implements View.OnClickListener
{
  public final OrderWithEachOtherEntrustNew owner;

  public EachOtherNewFillListener(OrderWithEachOtherEntrustNew owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if ((!CommonHelper.isTextEmpty(this.owner.highPriceText)) && (!CommonHelper.textEqualsReversed(this.owner.highPriceText, "--")))
      CommonHelper.copyTextToEdit(this.owner.highPriceText, this.owner.priceEdit);
  }
}
