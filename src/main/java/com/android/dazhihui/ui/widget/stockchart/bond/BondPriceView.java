/*
 * Draws the bond price trend by handing the work to a BasePriceDrawer chosen from the container's
 * trade mode and deal type. Mode, type and stock changes all route into change. It builds a
 * PriceDrawer for DEAL mode with ALL or MATCH, and otherwise a MovablePriceDrawer wired to the
 * inherited moveManager. onDataChanged passes new deal data to the current drawer. The move
 * helpers map touch coordinates through the drawer for BondMoveView's crosshair and fetch detail
 * text. A theme change updates the shared BondPriceColor and the shadow flag, which is on only for
 * the white theme.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.left.BasePriceDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MovablePriceDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.PriceDrawer;
import com.android.dazhihui.util.Functions;

/** 文件说明：
 * 功能描述：价格走势
 */

public class BondPriceView<C extends ViewGroup & IBondContainer<C>> extends BaseBondTouchView<C> {

    /**
     * Null until change first succeeds. onChangeStock resets it so the next change builds a new
     * drawer.
     */
    public BasePriceDrawer drawer;

    /**
     * Created once in change and handed to every drawer, so a theme change made here reaches the
     * current drawer.
     */
    public BondPriceColor priceColor;
    /**
     * Handed to each drawer when it is built; setting it later does not change the reference held
     * by an existing drawer.
     */
    public BondTimeView bondTimeView;

    public BondPriceView(Context context) {
        super(context);
    }

    public BondPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Turns on every border-line flag inherited from the base view.
        bottomLine = true;
        leftLine = true;
        rightLine = true;
        topLine = true;
        centerLine = true;
    }

    @Override
    public Activity getViewAttachedActivity() {
        return super.getViewAttachedActivity();
    }

    @Override
    public void changeLookFace(LookFace newFace) {
        // Nothing happens before priceColor exists, that is, before change has built a first
        // drawer. That drawer then reads the display theme itself.
        if (container == null) {
            return;
        }
        if (priceColor != null) {
            priceColor.changeLookFace(newFace);
            if (drawer != null) {
                drawer.setNeedDrawShadow(newFace == LookFace.WHITE);
            }
            invalidate();
        }
    }

    @Override
    public void onChangeMode(TradeMode mode) {
        if (container == null) {
            return;
        }
        change(mode, container.getDealType());
    }

    @Override
    public void onChangeType(QueryType type) {
        if (container == null) {
            return;
        }
        change(container.getMode(), type);
    }

    @Override
    public void onChangeStock(StockVo vo) {
        if (container == null) {
            return;
        }
        // Clearing the drawer lets change build a new one for the new stock even when the mode and
        // type are unchanged.
        drawer = null;
        change(container.getMode(), container.getDealType());
    }

    @Override
    public void onDataChanged() {
        if (container == null) {
            return;
        }
        BondVo vo = container.getBondData();
        if (vo != null) {
            // Both container and vo are non-null here, so change builds a drawer before the next
            // line uses it.
            if (drawer == null) {
                change(container.getMode(), container.getDealType());
            }
            drawer.setBondDealData(vo.getDealData());
            drawer.setNeedDrawShadow(getDisplayLookFace() == LookFace.WHITE);
            invalidate();
        }
    }

    private void change(TradeMode mode, QueryType type) {
        if (container == null) {
            return;
        }
        BondVo vo = container.getBondData();
        if (vo == null) {
            return;
        }

        // When neither mode nor type has changed, the existing drawer and its move state are kept.
        if (drawer != null && drawer.mode == mode && drawer.dealType == type) {
            return;
        }
        if (priceColor == null) {
            priceColor = new BondPriceColor(getDisplayLookFace());
        }

        // Example: DEAL with ALL or MATCH gives a PriceDrawer. DEAL with any other type, or any
        // mode other than DEAL, gives a MovablePriceDrawer.
        if (mode == TradeMode.DEAL) {
            if (type == QueryType.ALL || type == QueryType.MATCH) {
                drawer = new PriceDrawer(getContext(), mode, type, bondTimeView, priceColor);
                Functions.log("DebugBondSwitch", "BondPriceView change DealPriceDrawer: dealType="+type+",mode="+mode);
            } else {
                // The local variable shadows the field so setMoveData can be called through the
                // MovablePriceDrawer type before the drawer is stored.
                MovablePriceDrawer drawer = new MovablePriceDrawer(getContext(), mode, type, bondTimeView, priceColor);
                drawer.setMoveData(moveManager);
                this.drawer = drawer;
                Functions.log("DebugBondSwitch", "BondPriceView change TickDealPriceDrawer: dealType="+type+",mode="+mode);
            }
        } else {
            MovablePriceDrawer drawer = new MovablePriceDrawer(getContext(), mode, type, bondTimeView, priceColor);
            drawer.setMoveData(moveManager);
            this.drawer = drawer;
            Functions.log("DebugBondSwitch", "BondPriceView change TickDealPriceDrawer: dealType="+type+",mode="+mode);
        }
        // Here drawer means the field again, since the locals are out of scope.
        drawer.setBondDealData(vo.getDealData());
        drawer.setNeedDrawShadow(getDisplayLookFace() == LookFace.WHITE);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawer == null) {
            return;
        }
        if (container == null) {
            return;
        }
        if (container.getBondData() == null) {
            return;
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (drawer != null) {
            // Bounds are reset on every draw, so a change in view size takes effect on the next
            // frame.
            drawer.set(0, 0, getWidth(), getHeight());
            drawer.onDraw(canvas, paint);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////
    //   与Move相关
    ////////////////////////////////////////////////////////////////////////////////////////////
    public void clear() {
        if (drawer != null) {
            drawer.clear();
        }
    }

    /**
     * With no drawer, it returns minus the view width, so BondMoveView's vertical line falls
     * off-screen to the left.
     */
    public int getMovePositionX(float x) {
        if (drawer == null) {
            // 不画
            return -getWidth();
        }
        return drawer.getX(x);
    }

    /**
     * With no drawer, it returns minus the view height, which puts the horizontal line above the
     * view.
     */
    public int getMovePositionY(float x, float y) {
        if (drawer == null) {
            // 不画
            return -getHeight();
        }
        return drawer.getY(x, y);
    }

    /**
     * Returns the drawer's detail text for position x, filling data, or null when no drawer exists
     * yet.
     */
    public String update(float x, DetailDisplayData data, int type) {
        if (drawer != null) {
            return drawer.updateMoveDetail(x, data, type);
        }
        return null;
    }

    public void setBondTimeView(BondTimeView bondTimeView) {
        this.bondTimeView = bondTimeView;
    }

    /**
     * Example: at density 2.0, radius becomes 5px and lineStroke 2.4px.
     */
    public static class BondPriceViewSize {
        public final float radius;
        public final float lineStroke;

        public BondPriceViewSize(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5f, metrics);
            lineStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, metrics);
        }
    }
}
