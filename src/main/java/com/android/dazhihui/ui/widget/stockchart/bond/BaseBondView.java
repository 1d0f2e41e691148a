package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Base of the bond chart's views: holds the container, a shared paint and the frame lines
 * (top, bottom, left, right and a horizontal center line) that onDraw strokes.
 */
public abstract class BaseBondView<C extends ViewGroup & IBondContainer<C>> extends View implements IBondView<C> {

    public C container;
    public Paint paint;
    public boolean topLine, bottomLine, leftLine, rightLine, centerLine;

    public BaseBondView(Context context) {
        super(context);
        init(context);
    }

    public BaseBondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseBondView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called once from every constructor; subclasses set up their own state after super.init.
     */
    public void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public C getContainer() {
        return container;
    }

    @Override
    public void setContainer(C container) {
        this.container = container;
    }

    @Override
    public void changeLookFace(LookFace look) {
        invalidate();
    }

    @Override
    public void onChangeMode(TradeMode mode) {
        postInvalidate();
    }

    @Override
    public void onChangeType(QueryType dealType) {
        postInvalidate();
    }

    @Override
    public void onChangeStock(StockVo vo) {
        postInvalidate();
    }

    @Override
    public void onDataChanged() {
        postInvalidate();
    }

    /**
     * The frame colour of the current look face.
     */
    public int getBorderLineColor() {
        int id = getDisplayLookFace() == LookFace.WHITE ? R.color.minute_bg_line_color_white : R.color.minute_bg_line_color;
        return ResourcesCompat.getColor(getResources(), id, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no flag set, nothing is drawn and the colour lookup is skipped.
        if (!(topLine || bottomLine || leftLine || rightLine || centerLine)) {
            return;
        }
        // init can be overridden without calling super.init, which would leave paint null here.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        int width = getWidth();
        int height = getHeight();
        // Style and stroke width are saved and restored at the end because subclasses may draw
        // with this same paint; the colour stays set to the border colour.
        Paint.Style style = paint.getStyle();
        float stroke = paint.getStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(getBorderLineColor());
        if (topLine) {
            canvas.drawLine(0, 0, width, 0, paint);
        }
        // Placed at height - 1 so the 1px line stays inside the view; at height it would fall
        // outside the canvas. The right line at width - 1 works the same way.
        if (bottomLine) {
            canvas.drawLine(0, height - 1, width, height - 1, paint);
        }
        if (leftLine) {
            canvas.drawLine(0, 0, 0, height, paint);
        }
        if (rightLine) {
            canvas.drawLine(width - 1, 0, width - 1, height, paint);
        }
        // height / 2f keeps the half pixel, so a height of 101 gives y 50.5.
        if (centerLine) {
            canvas.drawLine(0, height / 2f, width, height / 2f, paint);
        }
        paint.setStyle(style);
        paint.setStrokeWidth(stroke);
    }
}
