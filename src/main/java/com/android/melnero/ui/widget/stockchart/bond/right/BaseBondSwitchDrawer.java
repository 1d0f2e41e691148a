/*
 * Base for the drawers in a bond detail switch view. It holds the display mode, the owning view,
 * the size and colour objects, and the current query type, which setBondDeal sets. At this level
 * the refreshable-component and scroll-component getters both return null. Bond data is not stored
 * here; it is read from the view's container each time it is asked for.
 */
package com.android.melnero.ui.widget.stockchart.bond.right;

import android.view.View;
import android.view.ViewGroup;

import app.format.QueryType;

import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BondDetailSwitchViewSize;

public abstract class BaseBondSwitchDrawer<C extends ViewGroup & IBondContainer<C>> extends BaseBondListDrawer {
  public final BondDetailSwitchView<C> view;
  public final BondDetailSwitchViewSize size;
  public final BondSwitchDetailColor skin;
  public IBondDetailSwitchView.BondDetailSwitchViewMode mode;
  public QueryType bondDeal;

  public BaseBondSwitchDrawer(IBondDetailSwitchView.BondDetailSwitchViewMode mode, BondDetailSwitchView<C> view, BondDetailSwitchViewSize size, BondSwitchDetailColor skin) {
    this.mode = mode;
    this.view = view;
    this.size = size;
    this.skin = skin;
  }

  // region 接口相关
  public IBondDetailSwitchView.BondDetailSwitchViewMode getMode() {
    return this.mode;
  }

  public void setBondDeal(QueryType bondDeal) {
    this.bondDeal = bondDeal;
  }

  /**
   * Returns null at this level, so a caller must handle having no refreshable component.
   */
  public <V extends View & IBondDetailSwitchView.IRefreshable, Source> BaseRefreshableDrawer<V, Source> getRefreshableComponent() {
    return null;
  }

  public BaseScrollDrawer getScrollComponent() {
    return null;
  }
  // endregion

  public BondVo getBondVo() {
    // The container may be absent, and then there is no bond data and null is returned.
    C container = this.view.getContainer();
    return container == null ? null : container.getBondData();
  }

  public int downX;
  public int downY;
}
