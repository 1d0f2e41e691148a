package com.android.dazhihui.ui.widget.stockchart.bond;

import android.app.Activity;
import android.view.ViewGroup;

import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * A view of the bond chart that is told of mode, type, stock and data changes by its container.
 */
public interface IBondView<C extends ViewGroup & IBondContainer<C>> extends ILookFaceView {
    void onChangeMode(TradeMode mode);

    void onChangeType(QueryType dealType);

    /**
     * Mode is applied before type, and both callbacks run even if only one value changed.
     */
    default void onChangeType(TradeMode mode, QueryType dealType) {
        onChangeMode(mode);
        onChangeType(dealType);
    }

    void onDataChanged();

    void onChangeStock(StockVo vo);

    C getContainer();

    void setContainer(C container);

    /**
     * Inside a container the view shows the container's look; outside one, the global setting.
     */
    @Override
    default LookFace getDisplayLookFace() {
        C c = getContainer();
        if (c == null || c == this) {
            return ILookFaceView.super.getDisplayLookFace();
        }
        return c.getDisplayLookFace();
    }

    /**
     * Null while the view has no container.
     */
    default Activity getViewAttachedActivity() {
        C c = getContainer();
        if (c == null || c == this) {
            return null;
        }
        return c.getViewAttachedActivity();
    }
}
