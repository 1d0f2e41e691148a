/*
 * Callback that ties a PribeRaStockLoader single-stock load to a NewStockListFragment: it shows
 * and hides the fragment's loading dialog, and stores then displays the loaded stock, while empty
 * results are ignored.
 */
package app.pribera.trade;

import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;

public class NewStockListener
  implements PribeRaStockLoader.NewStockCallback
{
  public final NewStockListFragment fragment;

  public NewStockListener(NewStockListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onEmpty()
  {
  }

  @Override
  public void showLoading() {
    // Runs only while the fragment has an activity and is added.
    if ((this.fragment.getActivity() != null) && (this.fragment.isAdded()))
      this.fragment.getLoadingDialog().show();
  }

  @Override
  public void hideLoading()
  {
    // Also skips dismissing a dialog that isn't showing.
    if ((this.fragment.getActivity() != null) && (this.fragment.isAdded()) && (this.fragment.getLoadingDialog().isShowing()))
      this.fragment.getLoadingDialog().dismiss();
  }

  @Override
  public void onStockLoaded(PribeRaNewStock stock)
  {
    // Stored on the fragment before display, so the fragment keeps the latest stock.
    this.fragment.newStock = stock;
    this.fragment.showStock(this.fragment.newStock);
  }
}
