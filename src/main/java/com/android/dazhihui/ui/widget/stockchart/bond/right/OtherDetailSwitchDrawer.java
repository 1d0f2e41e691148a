/*
 * Lays out a right pane as four stacked bands: a latest-state row, a latest-quote block, a two-tab
 * menu and a scrolling table. The table shows either 申报 (QUOTE) or 成交 (DEAL). onDraw slices area
 * into these bands on every frame, and taps are offered to the bands from top to bottom. Touch and
 * long-press go to the table only. setBondDeal feeds new data objects to the top two drawers and
 * rebuilds the table, while updateDate passes a new BondVo to every child except topState.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.right;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.format.QueryType;

import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.model.stock.bond.RightDealDetailData;
import com.android.dazhihui.ui.model.stock.bond.RightLatestQuoteData;
import com.android.dazhihui.ui.model.stock.bond.RightLatestStateData;
import com.android.dazhihui.ui.model.stock.bond.RightQuoteDetailData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseBondSwitchDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseRefreshableDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseScrollDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BondSwitchDetailColor;
import com.android.melnero.ui.widget.stockchart.bond.right.TitleMenuDrawer;

/**
 * 债券详情页—右侧窗口—申报和成交区域
 * <pre>
 *      交易中 +20.10%
 *      -----------------------------
 *          119.831      -    17
 *      -----------------------------
 *      |    117.50    53.00万         +3.47%  - |
 *      |    137.500   533.00万       - -13.68%  |
 * <申报|成交>
 *              ---------
 *        成交季 价位 涨幅    117.50    53.00万
 *        ---------------------------------------
 *        成交季 价位 涨幅    117.50    53.00万
 *        成交季 价位 涨幅    117.50    53.00万
 *        成交季 价位 涨幅    117.50    53.00万
 * </pre>
 */
public class OtherDetailSwitchDrawer<C extends ViewGroup & IBondContainer<C>>
        extends BaseBondSwitchDrawer<C> implements TitleMenuDrawer.MenuSelection
{
    public final BondDetailSwitchView<C> view;
    public final LatestStateDrawer topState; //顶部一行最新报价区域
    public final LatestQuoteDrawer<C> topQuote; //最新报价现价区域
    public final TitleMenuDrawer center; //申报成交中间选择表头区域
    /**
     * Replaced on every mode change and on setBondDeal; the other three children live as long as
     * this drawer.
     */
    public BaseScrollDrawer bottom;

    /**
     * 135dp covers the state row and quote block together, and 25dp is the tab menu; the table
     * takes whatever height remains in area.
     */
    public final int topHeight, centerHeight;

    public OtherDetailSwitchDrawer(BondDetailSwitchView<C> view, BondDetailSwitchViewSize size, BondSwitchDetailColor skin)
    {
        // Starts in QUOTE, so tab 0 (申报) is selected first.
        super(IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE, view, size, skin);
        this.view = view;
        this.topState = new LatestStateDrawer(size, skin);
        this.topQuote = new LatestQuoteDrawer<>(view, size, skin);
        this.center = new TitleMenuDrawer(new String[]{"申报", "成交"}, this, size, skin);
        // Built from whatever bondDeal and getBondVo hold at construction; setBondDeal replaces it
        // later.
        this.bottom = getBottomComponent(IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE);
        this.topHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 135, view.getResources().getDisplayMetrics());
        this.centerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, view.getResources().getDisplayMetrics());
    }

    @Override
    public void setBondDeal(QueryType bondDeal)
    {
        super.setBondDeal(bondDeal);
        changeContent();
    }

    @Override
    public void updateDate(BondVo bondVo)
    {
        // topState is not updated here; its data changes only through setBondDeal.
        super.updateDate(bondVo);
        this.topQuote.updateDate(bondVo);
        this.center.updateDate(bondVo);
        this.bottom.updateDate(bondVo);
    }

    private void changeContent()
    {
        BondVo bondVo = getBondVo();
        // Both the deal type and the bond are needed; otherwise the previous data objects and
        // table stay in place.
        if (bondDeal != null && bondVo != null)
        {
            this.topState.setLatestPriceData(new RightLatestStateData(bondDeal, bondVo));
            this.topQuote.setData(new RightLatestQuoteData(bondVo));
            this.bottom = getBottomComponent(mode);
        }
    }

    private BaseScrollDrawer getBottomComponent(IBondDetailSwitchView.BondDetailSwitchViewMode mode)
    {
        BaseScrollDrawer drawer = null;
        // Any mode other than QUOTE, DELEGATE included, yields the DEAL table; its data is built
        // from bondDeal.
        switch (mode)
        {
            case QUOTE:
                drawer = new QuoteDetailDrawer<>(view, new RightQuoteDetailData(bondDeal, getBondVo()), size, skin, 7);
                break;
            case DEAL:
            default:
                drawer = new DealDetailDrawer<>(view, new RightDealDetailData(bondDeal, getBondVo()), size, skin);
        }
        return drawer;
    }

    private IBondDetailSwitchView.BondDetailSwitchViewMode getNextMode(IBondDetailSwitchView.BondDetailSwitchViewMode mode)
    {
        // Toggles between the two tables; every non-QUOTE mode returns QUOTE.
        switch (mode)
        {
            case QUOTE:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
            case DEAL:
            default:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
        }
    }

    private IBondDetailSwitchView.BondDetailSwitchViewMode getMode(int index)
    {
        // Index 0 is 申报 and 1 is 成交, matching the menu titles; other indexes throw.
        switch (index)
        {
            case 0:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
            case 1:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
            default:
                throw new RuntimeException("getMode index:" + index);
        }
    }

    @Override
    public int getSelectIndex()
    {
        // DELEGATE or any other non-DEAL mode reports tab 0.
        return mode == IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL ? 1 : 0;
    }

    @Override
    public void clear()
    {
        // topState is left alone and keeps its last state data.
        this.topQuote.clear();
        this.center.clear();
        this.bottom.clear();
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        if (area.isEmpty()) return;
        // Bands from the top: state row of menuHeight, quote block down to topHeight, menu of
        // centerHeight, then the table to area.bottom; e.g. with area.top 0, menuHeight 60,
        // topHeight 405 and centerHeight 75, the table starts at 480.
        topState.set(area.left, area.top, area.right, area.top + size.menuHeight);
        topQuote.set(area.left, area.top + size.menuHeight, area.right, area.top + topHeight);
        center.set(area.left, area.top + topHeight, area.right, area.top + topHeight + centerHeight);
        bottom.set(area.left, area.top + topHeight + centerHeight, area.right, area.bottom);

        topState.onDraw(canvas, paint);
        topQuote.onDraw(canvas, paint);
        center.onDraw(canvas, paint);
        bottom.onDraw(canvas, paint);
    }

    @Override
    public boolean handleClick(View view, int x, int y)
    {
        // A band gets the tap only if it contains the point, and a band that declines lets the
        // next band try.
        if (topState.contains(x, y) && topState.handleClick(view, x, y)) return true;
        if (topQuote.contains(x, y) && topQuote.handleClick(view, x, y)) return true;
        if (center.contains(x, y) && center.handleClick(view, x, y)) return true;
        // Any tap on the table toggles between 申报 and 成交 and rebuilds it, without offering the tap
        // to the table first.
        if (bottom.contains(x, y))
        {
            mode = getNextMode(mode);
            bottom = getBottomComponent(mode);
            this.view.invalidate();
            return true;
        }
        // Reached when no band contains the point or a containing top band declined.
        return false;
    }

    @Override
    public boolean handleLongClick(View view, int x, int y)
    {
        if (bottom.contains(x, y))
        {
            return bottom.handleLongClick(view, x, y);
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Every touch goes to the table wherever the gesture started, and the table's result is
        // returned.
        return bottom.onTouch(v, event);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View & IBondDetailSwitchView.IRefreshable, Source> BaseRefreshableDrawer<V, Source> getRefreshableComponent()
    {
        if (bottom instanceof BaseRefreshableDrawer)
        {
            // Null when the table is not refreshable.
            return (BaseRefreshableDrawer<V, Source>) bottom;
        }
        return null;
    }

    @Override
    public BaseScrollDrawer getScrollComponent()
    {
        return bottom;
    }

    @Override
    public void onSelected(int index)
    {
        // A tab pick jumps straight to the chosen table instead of toggling.
        mode = getMode(index);
        bottom = getBottomComponent(mode);
        view.invalidate();
    }
}
