/*
 * Draws a crosshair for the push-bar effect: one horizontal and one vertical line through the last
 * touch point, mapped onto the price chart. changeMovePosition stores the raw touch point, and
 * onDraw asks the container's BondPriceView to convert it, so the crosshair follows the price
 * drawer's own mapping. display shows or hides the view and tells the MoveManager whether a press
 * is active. Any change of mode, query type or stock hides the view until display(true) is called
 * again.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;

/** 文件说明：
 * 功能描述：推栏效果的画布
 */

public class BondMoveView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {
    //推栏效果的数据管理
    public MoveManager moveManager;
    /**
     * Fixed opaque ARGB color, the same for every theme, since changeLookFace here only redraws.
     */
    public int lineColor;
    /**
     * 1dp, converted to pixels in init for the current display.
     */
    public float strokeWidth;
    /**
     * Raw touch coordinates; they are turned into chart positions only at draw time.
     */
    public float x;
    public float y;

    public BondMoveView(Context context) {
        super(context);
    }

    public BondMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondMoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        lineColor = 0xff3e6ac5;
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    @Override
    public void changeLookFace(LookFace newFace) {
        invalidate();
    }

    @Override
    public void onChangeMode(TradeMode mode) {
        setVisibility(GONE);
    }

    @Override
    public void onChangeType(QueryType type) {
        setVisibility(GONE);
    }

    @Override
    public void onChangeStock(StockVo vo) {
        setVisibility(GONE);
    }

    @Override
    public void onDataChanged() {
        invalidate();
    }

    public void changeMovePosition(float x, float y) {
        this.x = x;
        this.y = y;
        invalidate();
    }

    public void display(boolean visible) {
        if (moveManager != null) {
            // Keeps the manager's pressed state in step with the crosshair's visibility.
            moveManager.setPressed(visible);
        }
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setMoveData has supplied a manager and a container is attached.
        if (moveManager == null || container == null) {
            return;
        }
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        paint.setStrokeWidth(strokeWidth);
        paint.setColor(lineColor);

        // 获取到 BondPriceView 对象
        BondPriceView priceView = container.getPriceView();
        if (priceView == null) {
            return;
        }

        // With no drawer, the price view returns -width and -height, which places both lines
        // outside the visible area.
        int x1 = priceView.getMovePositionX(x);
        float y1 = priceView.getMovePositionY(x, y);
        // The horizontal line spans the price view's width, while the vertical line spans this
        // view's height.
        canvas.drawLine(0, y1, priceView.getWidth(), y1, paint);
        canvas.drawLine(x1, 0, x1, getHeight(), paint);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    // ------------------------------------------------
    //  设置数据
    // -----------------------------------------------
    public void setMoveData(MoveManager moveManager) {
        // Must be called before onDraw can draw anything; display also uses this manager.
        this.moveManager = moveManager;
    }
}
