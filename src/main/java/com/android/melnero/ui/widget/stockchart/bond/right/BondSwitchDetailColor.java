/*
 * Loads the colour set for a bond detail switch view from the application resources, chosen by a
 * LookFace. WHITE selects the white colour resources, and any other value selects the black ones.
 * The colours are kept in public int fields that drawing code reads directly, and three of them
 * also serve the title menu through the MenuSkin interface. Calling changeLookFace again
 * overwrites every field, so switching themes needs no new instance.
 */
package com.android.melnero.ui.widget.stockchart.bond.right;

import android.content.res.Resources;

import androidx.core.content.res.ResourcesCompat;

import app.ui.theme.LookFace;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;

/**
 * 债券明细切换视图的配色
 * */
public class BondSwitchDetailColor implements TitleMenuDrawer.MenuSkin {
  public int backgroundColor;
  public int dividerColor;
  public int selectedTextColor;
  public int normalTextColor;
  public int buyColor;
  public int sellColor;

  /**
   * Colours for the deal type label: its text and the filled rectangle behind it.
   */
  public int typeText;
  public int typeRectBackground;

  /**
   * Colours for the trading-state label: one text colour shared by all states and a background for
   * each of trading, closed and fusing.
   */
  public int stateTextColor;
  public int stateTradingBackground;
  public int stateClosedBackground;
  public int stateFusingBackground;

  public int timeText;
  public int titleText;
  public int loadingText;

  public int rangeItemStrokeColor;

  public BondSwitchDetailColor(LookFace lookface) {
    // Every field is filled at once, so a new instance can be used without a separate theme call.
    changeLookFace(lookface);
  }

  public void changeLookFace(LookFace lookFace) {
    // Reads resources through the static application instance, so that instance must be set before
    // colours are loaded.
    Resources res = DzhApplication.instance.getResources();
    // Any face other than WHITE, null included, goes to the black branch. Both branches set the
    // same fields, so no field keeps a stale value after a switch.
    if (lookFace == LookFace.WHITE) {
      // The theme argument is null, so each colour is resolved without any theme.
      this.selectedTextColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_menu_text_selected_white, null);
      this.normalTextColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_menu_text_normal_white, null);
      this.backgroundColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_menu_background_white, null);

      this.typeRectBackground = ResourcesCompat.getColor(res, R.color.bond_deal_type_background_white, null);
      this.typeText = ResourcesCompat.getColor(res, R.color.bond_deal_type_text_white, null);

      this.titleText = ResourcesCompat.getColor(res, R.color.bond_switch_detail_title_text_white, null);
      this.loadingText = ResourcesCompat.getColor(res, R.color.bond_switch_detail_loading_text_white, null);
      this.buyColor = ResourcesCompat.getColor(res, R.color.bond_detail_buy_white, null);
      this.sellColor = ResourcesCompat.getColor(res, R.color.bond_detail_sell_white, null);

      this.stateTextColor = ResourcesCompat.getColor(res, R.color.bond_deal_state_text_white, null);
      this.stateTradingBackground = ResourcesCompat.getColor(res, R.color.bond_deal_state_trading_background_white, null);
      this.stateClosedBackground = ResourcesCompat.getColor(res, R.color.bond_deal_state_trading_closed_white, null);
      this.stateFusingBackground = ResourcesCompat.getColor(res, R.color.bond_deal_state_fusing_background_white, null);

      this.timeText = ResourcesCompat.getColor(res, R.color.bond_switch_detail_time_text_white, null);
      this.dividerColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_divider_white, null);
      this.rangeItemStrokeColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_range_item_stroke_white, null);
    } else {
      this.selectedTextColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_menu_text_selected_black, null);
      this.normalTextColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_menu_text_normal_black, null);
      this.backgroundColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_menu_background_black, null);

      this.typeRectBackground = ResourcesCompat.getColor(res, R.color.bond_deal_type_background_black, null);
      this.typeText = ResourcesCompat.getColor(res, R.color.bond_deal_type_text_black, null);

      this.titleText = ResourcesCompat.getColor(res, R.color.bond_switch_detail_title_text_black, null);
      this.loadingText = ResourcesCompat.getColor(res, R.color.bond_switch_detail_loading_text_black, null);
      this.buyColor = ResourcesCompat.getColor(res, R.color.bond_detail_buy_black, null);
      this.sellColor = ResourcesCompat.getColor(res, R.color.bond_detail_sell_black, null);

      this.stateTextColor = ResourcesCompat.getColor(res, R.color.bond_deal_state_text_black, null);
      this.stateTradingBackground = ResourcesCompat.getColor(res, R.color.bond_deal_state_trading_background_black, null);
      this.stateClosedBackground = ResourcesCompat.getColor(res, R.color.bond_deal_state_trading_closed_black, null);
      this.stateFusingBackground = ResourcesCompat.getColor(res, R.color.bond_deal_state_fusing_background_black, null);

      this.timeText = ResourcesCompat.getColor(res, R.color.bond_switch_detail_time_text_black, null);
      this.dividerColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_divider_black, null);
      this.rangeItemStrokeColor = ResourcesCompat.getColor(res, R.color.bond_switch_detail_range_item_stroke_black, null);
    }
  }

  /**
   * The menu background reuses the panel background field, so changing one changes both.
   */
  @Override
  public int getMenuBackgroundColor() {
    return this.backgroundColor;
  }

  @Override
  public int getMenuNormalTextColor() {
    return this.normalTextColor;
  }

  @Override
  public int getMenuSelectedTextColor() {
    return this.selectedTextColor;
  }
}
