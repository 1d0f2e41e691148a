/*
 * Configures the shared history query screen for fund transfer records, choosing query type, date
 * range and request fields by category id. The config object comes from AppSettings2 and is
 * reapplied in both onResume and show. Each time the screen appears, the shared config therefore
 * gets this category's values again.
 */
package app.cardstack.view;

import app.ads.AppSettings2;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.RequestPacket;
import app.trade.history.query.TradeHistoryFragment;
import app.format.AppConfig;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class FundQueryFragment extends TradeHistoryFragment {
  @Override
  public QueryConfig buildQueryConfig(QueryConfig config) {
    // Any category other than these three leaves queryType and the default dates as they already
    // were in the shared config.
    switch (this.category) {
      case 12098:
        config.queryType = 2;
        break;
      case 12096:
        config.queryType = 16;
        config.defaultStart = -6;
        config.defaultEnd = 0;
        break;
      case 12092:
        config.queryType = 2;
        break;
    } 
    // For market type 8661 the three period labels are emptied, and the offsets become -6, -15 and
    // -30. This runs for every category.
    if (AppConfig.getMarketType()==8661) {
      this.weekLabel = "";
      this.oneMonthLabel = "";
      this.threeMonthLabel = "";
      this.weekOffset = -6;
      this.monthOffset = -15;
      this.quarterOffset = -30;
    } 
    return config;
  }


  @Override
  public void onRowSelected(TableLayoutGroup.TableRow2 row, int rowIdx, String[] values, String[] flags) {
    showDetailPopup(row, rowIdx, values, flags);
  }

  @Override
  public void onResume() {
    super.onResume();
    this.queryConfig = AppSettings2.getInstance().queryConfig;
    buildQueryConfig(this.queryConfig);
  }

  @Override
  public void show() {
    super.show();
    this.queryConfig = AppSettings2.getInstance().queryConfig;
    buildQueryConfig(this.queryConfig);
  }

  @Override
  public RequestPacket applyQueryParams(RequestPacket request) {
    // Category 12096 sends 9 in field 1028, and 12098 sends it empty; other categories leave the
    // request as the base class built it.
    switch (this.category) {
      case 12096:
        request.fields.put("1028", String.valueOf(9));
        break;
      case 12098:
        request.fields.put("1028", "");
        break;
    } 
	  return request;
  }

  @Override
  public void onAdapterCreated(InfoQueryAdapter adapter) {
    if (this.category == 12098) {
      adapter.showProfitColor = true;
      adapter.changeKey = "1046";
    }
  }
}
