/*
 * Switches a right-pane area between three tables, 委托, 申报 and 成交, under a three-tab title menu.
 * The inherited mode field decides which content drawer getContentComponent builds. A fresh drawer
 * is created on every mode change: a tab pick through onSelected, a tap outside the menu that
 * cycles DELEGATE to QUOTE to DEAL and back, or a new bondDeal. onDraw places the menu above the
 * content on each frame, and touch and long-press events go only to the content drawer.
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
import com.android.dazhihui.ui.model.stock.bond.RightQuoteDetailData;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseBondSwitchDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseRefreshableDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseScrollDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BondSwitchDetailColor;
import com.android.melnero.ui.widget.stockchart.bond.right.TitleMenuDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.TenRangeDetailDrawer;

/**
 * 债券详情页—右侧窗口—委托/申报/成交区域
 * <pre>
 *             <委托|申报|成交>
 *      -----------------------------
 *        -------------------------
 *        | 卖5 卖5 卖5 卖5 卖5 卖5 卖5 |
 *        | 卖5 卖5 卖5 卖5 卖5 卖5 卖5 |
 *        | 卖5 卖5 卖5 卖5 卖5 卖5 卖5 |
 *        | 卖5 卖5 卖5 卖5 卖5 卖5 卖5 |
 *        | 卖5 卖5 卖5 卖5 卖5 卖5 卖5 |
 *      ---------------------------------
 *      总量   7456
 *      ---------------------------------
 *        | 买1 买1 买1 买1 买1 买1 买1 |
 *        | 买1 买1 买1 买1 买1 买1 买1 |
 *        | 买1 买1 买1 买1 买1 买1 买1 |
 *        | 买1 买1 买1 买1 买1 买1 买1 |
 *        | 买1 买1 买1 买1 买1 买1 买1 |
 *

 * </pre>
 */
public class MatchDetailSwitchDrawer<C extends ViewGroup & IBondContainer<C>>
        extends BaseBondSwitchDrawer<C> implements TitleMenuDrawer.MenuSelection
{
    /**
     * Given this drawer as its MenuSelection, so tab picks arrive in onSelected.
     */
    public final BaseBondDrawer header; //表头区域
    /**
     * Replaced rather than updated whenever the mode or deal changes, so the scroll and refresh
     * helpers below always return the current table.
     */
    public BaseScrollDrawer content; //表格内容

    /**
     * Menu height of 25dp in pixels, e.g. 75 px at a density of 3.
     */
    public final int topHeight;

    public MatchDetailSwitchDrawer(BondDetailSwitchView<C> view, BondDetailSwitchViewSize size, BondSwitchDetailColor skin)
    {
        // Starts in DELEGATE, so tab 0 is selected first.
        super(IBondDetailSwitchView.BondDetailSwitchViewMode.DELEGATE, view, size, skin);
        this.header = new TitleMenuDrawer(new String[]{"委托", "申报", "成交"}, this, size, skin);
        this.content = getContentComponent(mode);
        this.topHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, view.getResources().getDisplayMetrics());
    }

    @Override
    public void setBondDeal(QueryType bondDeal)
    {
        super.setBondDeal(bondDeal);
        // Rebuilds the content so a QUOTE table picks up the new bondDeal.
        changeContent();
    }

    private void changeContent()
    {
        BondVo bondVo = getBondVo();
        // Without both a deal type and a bond, the current content is kept.
        if (bondDeal != null && bondVo != null)
        {
            this.content = getContentComponent(mode);
        }
    }

    private BaseScrollDrawer getContentComponent(IBondDetailSwitchView.BondDetailSwitchViewMode mode_)
    {
        BaseScrollDrawer drawer = null;
        BondVo bondVo = getBondVo();
        // Only these three modes produce a drawer, and any other leaves it null; the DEAL table
        // always queries QueryType.MATCH, while QUOTE uses bondDeal.
        switch (mode_)
        {
            case DELEGATE:
                drawer = new TenRangeDetailDrawer(view.getContext(), bondVo, size, skin, null);
                break;
            case QUOTE:
                drawer = new QuoteDetailDrawer<>(view, new RightQuoteDetailData(bondDeal, bondVo), size, skin, 9);
                break;
            case DEAL:
                drawer = new DealDetailDrawer<>(view, new RightDealDetailData(QueryType.MATCH, bondVo), size, skin);
                break;
        }
        return drawer;
    }

    private IBondDetailSwitchView.BondDetailSwitchViewMode getNextMode(IBondDetailSwitchView.BondDetailSwitchViewMode mode_)
    {
        // Cycle order for taps outside the menu; any other mode throws.
        switch (mode_)
        {
            case DELEGATE:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
            case QUOTE:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
            case DEAL:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DELEGATE;
            default:
                throw new RuntimeException("getNextMode mode=" + mode_);
        }
    }

    private IBondDetailSwitchView.BondDetailSwitchViewMode getMode(int index)
    {
        // Index order matches the menu titles 委托, 申报, 成交; an index outside 0..2 throws.
        switch (index)
        {
            case 0:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DELEGATE;
            case 1:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.QUOTE;
            case 2:
                return IBondDetailSwitchView.BondDetailSwitchViewMode.DEAL;
            default:
                throw new RuntimeException("getMode index:" + index);
        }
    }

    @Override
    public int getSelectIndex()
    {
        // Inverse of getMode, so the reported tab follows the mode whichever way it was changed.
        switch (mode)
        {
            case DEAL:
                return 2;
            case QUOTE:
                return 1;
            case DELEGATE:
                return 0;
            default:
                throw new RuntimeException("getSelectIndex mode=" + mode);
        }
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint)
    {
        // Nothing is drawn until the area has a non-zero size.
        if (area.isEmpty()) return;
        header.set(area.left, area.top, area.right, topHeight);
        content.set(area.left, topHeight, area.right, area.bottom);

        header.onDraw(canvas, paint);
        content.onDraw(canvas, paint);
    }

    @Override
    public boolean handleClick(View view, int x, int y)
    {
        // A tap that the menu leaves unhandled inside its bounds still falls through to the
        // cycling below.
        if (header.contains(x, y))
        {
            boolean isHandle = header.handleClick(view, x, y);
            if (isHandle) return true;
        }

        // Any other tap advances to the next mode and rebuilds the content; the click is always
        // reported as consumed.
        mode = getNextMode(mode);
        content = getContentComponent(mode);
        this.view.invalidate();
        return true;
    }

    @Override
    public boolean handleLongClick(View view, int x, int y)
    {
        // Long presses outside the content are not handled.
        if (content.contains(x, y))
            return content.handleLongClick(view, x, y);
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            // The down point decides routing for the whole gesture: later move and up events go to
            // the content if the gesture began there, even after the finger leaves it.
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        if (content.contains(downX, downY))
        {
            content.onTouch(v, event);
        }
        // Always consumed, so this drawer keeps receiving the rest of the gesture.
        return true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V extends View & IBondDetailSwitchView.IRefreshable, Source> BaseRefreshableDrawer<V, Source> getRefreshableComponent()
    {
        // Null when the current content is not refreshable.
        if (content instanceof BaseRefreshableDrawer)
        {
            return (BaseRefreshableDrawer<V, Source>) content;
        }
        return null;
    }

    @Override
    public BaseScrollDrawer getScrollComponent()
    {
        return content;
    }

    @Override
    public void onSelected(int index)
    {
        // A tab pick does the same rebuild as a cycling tap, but jumps to the chosen mode.
        mode = getMode(index);
        content = getContentComponent(mode);
        view.invalidate();
    }
}
