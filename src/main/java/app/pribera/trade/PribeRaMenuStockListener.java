/*
 * Callback from a PribeRaStockLoader list query to a PribeRaMenu: it shows and dismisses the
 * menu's loading dialog and sets hasNewStock, filling the search menu only when at least one stock
 * came back.
 */
package app.pribera.trade;

import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;
import com.android.melnero.ui.delegate.screen.pribera.PribeRaMenu;

import java.util.List;

public class PribeRaMenuStockListener
  implements PribeRaStockLoader.StockListCallback
{
  public final PribeRaMenu menu;

  public PribeRaMenuStockListener(PribeRaMenu menu)
  {
    this.menu = menu;
  }

  @Override
  public void showLoading()
  {
    menu.getLoadingDialog().show();
  }

  @Override
  public void onEmpty()
  {
    menu.hasNewStock = false;
  }

  @Override
  public void onStocksLoaded(List<PribeRaNewStock> stocks)
  {
    // A null or empty list is treated the same as onEmpty.
    if ((stocks != null) && (stocks.size() > 0)) {
      menu.hasNewStock = true;
      // The flag is set before fillSearchMenu runs.
      menu.fillSearchMenu();
    } else {
      menu.hasNewStock = false;
    }
  }

  @Override
  public void hideLoading()
  {
    menu.getLoadingDialog().dismiss();
  }
}
