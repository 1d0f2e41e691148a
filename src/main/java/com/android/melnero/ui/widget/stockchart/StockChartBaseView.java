/*
 * Abstract base for chart views that holds a shared anti-aliased paint and the theme's grid line
 * color. onDraw calls the subclass's drawContent only while backgroundCached is false or a refresh
 * was requested with setNeedRefreshBackground. Each size change reloads the color and clears
 * backgroundCached, so the next draw calls drawContent.
 */
package com.android.melnero.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.melnero.R;

/**
 * 图表基类
 */
public abstract class StockChartBaseView extends View {
    
    public Paint paint;
    public int bgLineColor;
    public boolean backgroundCached = false;
    public boolean needRefreshBackground = false;
    
    public StockChartBaseView(Context context) {
        super(context);
        initPaint();
    }
    
    public StockChartBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }
    
    public StockChartBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }
    
    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Drawing for this view is forced onto a software layer instead of hardware acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
    
    /**
     * 更新背景颜色缓存
     */
    public void updateBackgroundColor() {
        if (AppSettings2.getAppContext().lookFace == LookFace.WHITE) {
            bgLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        } else {
            bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
        }
        // Clearing the flag makes the next onDraw call drawContent.
        backgroundCached = false;
    }
    
    /**
     * 子类实现具体的绘制逻辑
     * @param canvas 画布
     */
    public abstract void drawContent(Canvas canvas);
    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // 背景未缓存或需要刷新时绘制
        if (!backgroundCached || needRefreshBackground) {
            // The refresh request is consumed once, before drawing, so it triggers a single
            // drawContent call.
            needRefreshBackground = false;
            drawContent(canvas);
        }
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBackgroundColor();
    }
    
    /**
     * 标记需要刷新背景
     */
    public void setNeedRefreshBackground(boolean needRefresh) {
        this.needRefreshBackground = needRefresh;
    }
}
