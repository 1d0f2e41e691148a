/*
 * Handles taps in the stock chart's trade popup: it closes the popup, then turns the tapped
 * position into a trade screen mode for the current stock. Markets other than 1 and 16 support
 * only positions 0 and 1, and only when Functions reports the market as supported. Markets 1 and
 * 16 pick their mode table from the logged-in trade account type and do nothing when no trade
 * login exists. Every opened screen is preceded by a click report carrying the stock code.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class StockPopupClickListener implements AdapterView.OnItemClickListener {

  public final StockChartFragment screen;

  public StockPopupClickListener(StockChartFragment screen) {
    this.screen = screen;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Dismissed before any check, so the popup closes even when there is no stock or the tap maps
    // to no action.
    screen.popupWindow.dismiss();
    StockVo s = screen.stockVo;
    if (s == null) {
      return;
    }
    int marketID = s.getType();
    String nextStockCode = s.getCode();
    Bundle request = new Bundle();
    // Market types 1 and 16 skip the supported-market check and go to the login and account-type
    // branches below.
    if (marketID != 1 && marketID != 16) {
      if (Functions.isSupportedMarket(marketID)) {
        if (position == 0) {
          Functions.reportClick(nextStockCode, 1142);
          TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 11);
        } else if (position == 1) {
          Functions.reportClick(nextStockCode, 1142);
          TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 13);
        }
      }
    } else if (TradeManager.isTradeLoggedIn() && TradeManager.currentAccountType == 1) {
      switch (position) {
      case 0:
        Functions.reportClick(nextStockCode, 1379);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 3);
        break;
      case 1:
        Functions.reportClick(nextStockCode, 1362);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 17);
        break;
      case 2:
        Functions.reportClick(nextStockCode, 1380);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 4);
        break;
      case 3:
        Functions.reportClick(nextStockCode, 1363);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 18);
        break;
      case 4:
        Functions.reportClick(nextStockCode, 1381);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 6);
        break;
      case 5:
        Functions.reportClick(nextStockCode, 1382);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 7);
        break;
      case 6:
        Functions.reportClick(nextStockCode, 1142);
        // Position 6 passes a null stock code, so this mode opens without the chart's stock filled
        // in; the same holds for the last entries of the two tables below.
        TradeManager.openTradeScreen(screen.getActivity(), marketID, null, null, 5);
        break;
      // Positions outside 0 to 6 fall through with no report and no screen.
      default:
        break;
      }
    } else if (TradeManager.isTradeLoggedIn()
        && TradeManager.currentAccountType == TradeManager.alternateAccountType) {
      if (position == 0) {
        Functions.reportClick(nextStockCode, 1142);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 19);
      } else if (position == 1) {
        Functions.reportClick(nextStockCode, 1142);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 20);
      } else if (position == 2) {
        Functions.reportClick(nextStockCode, 1142);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, null, null, 21);
      }
    } else if (TradeManager.isTradeLoggedIn() && TradeManager.currentAccountType == 0) {
      if (position == 0) {
        Functions.reportClick(nextStockCode, 1142);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 0);
      } else if (position == 1) {
        Functions.reportClick(nextStockCode, 1142);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, nextStockCode, null, 1);
      } else if (position == 2) {
        Functions.reportClick(nextStockCode, 1142);
        TradeManager.openTradeScreen(screen.getActivity(), marketID, null, null, 8);
      }
    }
  }

}
