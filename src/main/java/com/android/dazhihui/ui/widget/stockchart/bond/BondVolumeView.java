/*
 * Draws the volume chart of the bond trend view by delegating to a VolumeDrawer that covers the
 * whole view. When the data, stock, trade mode or query type changes, change() rebuilds the drawer
 * from the container's mode and query type and gives it the container's BondVo. Every callback
 * does nothing while no container is attached.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MovableVolumeDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.left.VolumeDrawer;

/**
 * Description：分时图中的量能图
 */
public class BondVolumeView<C extends ViewGroup & IBondContainer<C>> extends BaseBondTouchView<C>{

    /**
     * Null when the current trade mode has no volume chart; onDraw then draws only what the base
     * view draws.
     */
    public VolumeDrawer dealDrawer;

    public BondVolumeColor volumeColor;


    public BondVolumeView(Context context) {
        super(context);
    }

    public BondVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondVolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        volumeColor = new BondVolumeColor(getDisplayLookFace());
        dealDrawer = new VolumeDrawer(getContext(), volumeColor);
        bottomLine = true;
        rightLine = true;
        leftLine = true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        if (container == null) {
            return;
        }
        // Rebuilds the colours only after init has run; drawers created later by change receive
        // the new object.
        if (volumeColor != null) {
            volumeColor = new BondVolumeColor(getDisplayLookFace());
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (dealDrawer != null) {
            // Bounds are reset to the full view on every frame, so a size change needs no extra
            // handling.
            dealDrawer.set(0, 0, getWidth(), getHeight());
            dealDrawer.onDraw(canvas, paint);
        }
    }

    @Override
    public void onDataChanged() {
        if (container == null) {
            return;
        }
        // Without bond data the drawer is left as it is and no redraw is requested.
        if (container.getBondData() != null) {
            change(container.getMode(), container.getDealType());
            invalidate();
        }
    }

    @Override
    public void onChangeStock(StockVo stockVo) {
        if (container == null) {
            return;
        }
        // Only rebuilds the drawer; unlike the other callbacks, it requests no redraw.
        change(container.getMode(), container.getDealType());
    }

    @Override
    public void onChangeMode(TradeMode mode) {
        if (container == null) {
            return;
        }
        change(mode, container.getDealType());
        // postInvalidate lets this callback ask for a redraw from any thread.
        postInvalidate();
    }
    @Override
    public void onChangeType(QueryType queryType) {
        if (container == null) {
            return;
        }
        change(container.getMode(), queryType);
        postInvalidate();
    }

    /**
     * Chooses the drawer. DEAL mode with MATCH or ALL uses a plain VolumeDrawer, DEAL with any
     * other query type uses a MovableVolumeDrawer linked to moveManager, and every other mode
     * drops the drawer. Each call creates a new drawer, so no state carries over from the previous
     * one.
     */
    private void change(TradeMode tradeMode, QueryType queryType) {
        if (container == null) {
            return;
        }
        if (volumeColor == null) {
            volumeColor = new BondVolumeColor(getDisplayLookFace());
        }
        if (tradeMode == TradeMode.DEAL) {
            if (queryType == QueryType.MATCH || queryType == QueryType.ALL) {
                dealDrawer = new VolumeDrawer(getContext(), volumeColor);
            } else {
                MovableVolumeDrawer drawer = new MovableVolumeDrawer(getContext(), volumeColor);
                drawer.setMoveData(moveManager);
                dealDrawer = drawer;
            }
        } else { // 没有量能图
            dealDrawer = null;
        }
        BondVo bondVo = container.getBondData();
        if (bondVo != null && dealDrawer != null) {
            dealDrawer.setBondVo(bondVo);
        }
    }
}
