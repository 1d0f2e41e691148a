/*
 * Shared base for the chart views: it owns one anti-aliased paint and a background line colour
 * chosen from the global theme. It decides in onDraw whether the abstract drawContent2 runs. A
 * size change reloads the theme colour and clears initialized, so the next draw repaints.
 */
package com.android.melnero.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.melnero.R;

public abstract class BaseStockBondView extends View {
    public int bgLineColor;
    public boolean initialized = false;
    /**
     * Set true to force one drawContent2 pass; onDraw clears it.
     */
    public boolean invalidated = false;
    public Paint paint;

    public abstract void drawContent2(Canvas canvas);

    public BaseStockBondView(Context context) {
        super(context);
        initPaint();
    }

    public BaseStockBondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BaseStockBondView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Software layer rendering is requested; any exception it throws is ignored and the paint
        // is kept.
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
    }

    public void updateThemeColors() {
        Resources res = getResources();
        // The white theme uses its own resource colour; any other theme uses the default one.
        if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
            this.bgLineColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color_white, null);
        } else {
            this.bgLineColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color, null);
        }
        this.initialized = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing in this class sets initialized to true, so here drawContent2 runs on every
        // onDraw unless a subclass sets it.
        if (!this.initialized || this.invalidated) {
            this.invalidated = false;
            drawContent2(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThemeColors();
    }
}
