/*
 * Opens the new-stock screen on click by packing the menu title and a fixed mark type into a
 * Bundle and launching NewStockFragmentActivity through the host fragment's activity.
 */
package app.trade.newstock;

import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.dazhihui.ui.screen.BaseActivity;

public class NewStockMenuClickListener
  implements View.OnClickListener
{
  public final NewStockHostFragment host;

  public NewStockMenuClickListener(NewStockHostFragment hostFragment)
  {
    this.host = hostFragment;
  }

  @Override
  public void onClick(View view)
  {
    // The launch below casts the host's activity to BaseActivity, so the host must be attached to
    // one or the click throws ClassCastException.
    Bundle bundle = new Bundle();
    bundle.putString("name_Mark", this.host.getString(R.string.TradeHeaderMenu_NewStock));
    bundle.putInt("mark_type", 4660);
    ((BaseActivity)this.host.getActivity()).startActivity(NewStockFragmentActivity.class, bundle);
  }
}
