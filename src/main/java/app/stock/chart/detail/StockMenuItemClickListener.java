/*
 * Dispatches taps in the stock chart fragment's popup menu by position. Functions.isSpecialType,
 * given the stock's type and market, picks one of two layouts. The special layout adds an item at
 * position 3 that opens STOCK_URL_PREFIX plus the stock code, which moves each later item down by
 * one. Both layouts share showShareMenu, openMessageWarn, openNotandumPage, handleStockMenuAction,
 * a BLACK/WHITE look toggle and openKlineIndicatorSetting. Some items record a click statistic
 * keyed by the stock code.
 */
package app.stock.chart.detail;

import android.view.View;
import android.widget.AdapterView;

import app.ads.AppSettings2;
import app.format.StockNavigator;
import app.request.UrlConstants;
import app.store.LocalDataStore;
import app.ui.theme.LookFace;

import com.android.dazhihui.util.Functions;

public class StockMenuItemClickListener implements AdapterView.OnItemClickListener {
  public final StockChartFragment fragment;

  public StockMenuItemClickListener(StockChartFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Every branch below reads stockVo's type or code, so a tap with no stock does nothing.
    if (fragment.stockVo == null) return;
    boolean isSpecial = Functions.isSpecialType(fragment.stockVo.getType(),
        fragment.stockVo.getMarketType());
    if (!isSpecial) {
      if (position == 0) {
        fragment.popupWindow.dismiss();
        fragment.showShareMenu();
      } else if (position == 1) {
        fragment.popupWindow.dismiss();
        fragment.openMessageWarn();
      } else if (position == 2) {
        fragment.popupWindow.dismiss();
        StockChartFragment.openNotandumPage(fragment);
      } else if (position == 3) {
        // Unlike positions 0 to 2, this runs the action before dismissing the popup and records
        // stat 1385.
        Functions.handleStockMenuAction(fragment.getActivity(), fragment.stockVo);
        Functions.recordClickStat(fragment.stockVo.getCode(), 1385);
        fragment.popupWindow.dismiss();
      } else if (position == 4) {
        // Toggles the look. It sets AppSettings2's lookFace for the running app and saves 1 for
        // WHITE or 0 for BLACK under dzh_look_face. It then closes the store's cursor and
        // database, and repaints through changeLookFace.
        LocalDataStore localDataStore = LocalDataStore.getInstance();
        if (fragment.mLookFace == LookFace.BLACK) {
          AppSettings2.getInstance().lookFace = LookFace.WHITE;
          localDataStore.saveInt("dzh_look_face", 1);
          localDataStore.closeCursorAndDatabase();
          fragment.mLookFace = LookFace.WHITE;
        } else {
          AppSettings2.getInstance().lookFace = LookFace.BLACK;
          localDataStore.saveInt("dzh_look_face", 0);
          localDataStore.closeCursorAndDatabase();
          fragment.mLookFace = LookFace.BLACK;
        }
        fragment.changeLookFace(fragment.mLookFace);
        fragment.popupWindow.dismiss();
        Functions.recordClickStat(fragment.stockVo.getCode(), 20116);
      } else if (position == 5) {
        fragment.popupWindow.dismiss();
        StockChartFragment.openKlineIndicatorSetting(fragment);
      }
    } else {
      if (position == 0) {
        fragment.popupWindow.dismiss();
        fragment.showShareMenu();
      } else if (position == 1) {
        fragment.popupWindow.dismiss();
        fragment.openMessageWarn();
      } else if (position == 2) {
        fragment.popupWindow.dismiss();
        StockChartFragment.openNotandumPage(fragment);
      } else if (position == 3) {
        // The stat id 20253 is also passed to openUrl as a string, and the same id is recorded
        // after the dismiss.
        StockNavigator.openUrl(UrlConstants.STOCK_URL_PREFIX + fragment.stockVo.getCode(),
            fragment.getActivity(), String.valueOf(20253), null);
        fragment.popupWindow.dismiss();
        Functions.recordClickStat(fragment.stockVo.getCode(), 20253);
      } else if (position == 4) {
        Functions.handleStockMenuAction(fragment.getActivity(), fragment.stockVo);
        Functions.recordClickStat(fragment.stockVo.getCode(), 1385);
        fragment.popupWindow.dismiss();
      } else if (position == 5) {
        // Same look toggle as position 4 in the other layout, with the same stored values.
        LocalDataStore localDataStore = LocalDataStore.getInstance();
        if (fragment.mLookFace == LookFace.BLACK) {
          AppSettings2.getInstance().lookFace = LookFace.WHITE;
          localDataStore.saveInt("dzh_look_face", 1);
          localDataStore.closeCursorAndDatabase();
          fragment.mLookFace = LookFace.WHITE;
        } else {
          AppSettings2.getInstance().lookFace = LookFace.BLACK;
          localDataStore.saveInt("dzh_look_face", 0);
          localDataStore.closeCursorAndDatabase();
          fragment.mLookFace = LookFace.BLACK;
        }
        fragment.changeLookFace(fragment.mLookFace);
        fragment.popupWindow.dismiss();
        Functions.recordClickStat(fragment.stockVo.getCode(), 20116);
      } else if (position == 6) {
        fragment.popupWindow.dismiss();
        StockChartFragment.openKlineIndicatorSetting(fragment);
      }
    }
  }
}
