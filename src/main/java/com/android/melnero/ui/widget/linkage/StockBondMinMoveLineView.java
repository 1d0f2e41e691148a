/*
 * Draws a crosshair over an intraday chart for the selected point: a horizontal line at that
 * point's price, a vertical line at its position along the time axis, and a boxed text label just
 * below the price area. All data and geometry come from the holder, which must be set through
 * setHolder before anything is drawn. onSizeChanged records this view's height, which sets where
 * the vertical line ends. Colors start from the app-wide look setting and can be switched later
 * through setTheme.
 */
package com.android.melnero.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.ui.theme.LookFace;
import app.stock.chart.MinChartContainer2;
import app.stock.chart.StockDataListener;

import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 可转债分时图移动线View。
 *
 */
public class StockBondMinMoveLineView<F extends Fragment & StockDataListener> extends View {

    /**
     * Source of the data model, selected index, price range and widths; while it is null onDraw
     * draws nothing.
     */
    public MinChartContainer2<F> holder;
    /**
     * 竖轴线的颜色和宽度,横轴线颜色；
     */
    public int lineColor;
    public float lineWidth;
    public int textColor;
    public int labelColor;
    public int borderColor;
    public int textSize;

    /**
     * Updated in onSizeChanged; it sets the bottom end of the vertical line, while the local of
     * the same name in onDraw holds the price view's height.
     */
    public int viewHeight;
    public int leftMargin;

    /**
     * Created on the first draw that reaches the label and reused afterwards, so drawing does not
     * allocate a new rectangle each frame.
     */
    public RectF labelRect;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StockBondMinMoveLineView(Context context) {
        super(context);
        initView();
    }

    public StockBondMinMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public StockBondMinMoveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        textSize = getResources().getDimensionPixelSize(R.dimen.font11);
        leftMargin = getResources().getDimensionPixelSize(R.dimen.min_chart_left_margin);
        try {
            // Any exception here is swallowed so the font sizes and theme are still set up.
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
        setTheme(AppSettings2.getInstance().lookFace);
    }

    public void setTheme(LookFace theme) {
        if (theme == LookFace.BLACK) {
            lineColor = 0xFFD7E3EC;
            textColor = 0xFFB4BDCE;
            borderColor = 0xFF1E263C;
            labelColor = 0xFF1E263C;
            lineWidth = 1.8f;
        } else {
            lineColor = 0xFF3E6AC5;
            textColor = 0xFF222222;
            borderColor = 0xFF3E6AC5;
            labelColor = 0xFFFFFFFF;
            lineWidth = 2.1f;
        }
        // postInvalidate also works from a non-UI thread, so a theme change made there still leads
        // to a redraw.
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (holder == null) {
            return;
        }
        StockVo stock = holder.getDataModel();
        if (stock == null) {
            return;
        }
        boolean isLandscape = holder.isRefreshing();
        int screenIndex = holder.getScreenIndex();
        int minLength = stock.getMinLength();
        // An index outside the minute data draws nothing; this return comes before canvas.save, so
        // no restore is needed here.
        if (screenIndex < 0 || screenIndex >= minLength) {
            return;
        }
        //画移动线
        canvas.save();
        int mWidth = holder.getTreadPriceViewWidth();
        int mPaddingLeft = this.getPaddingLeft();
        int mPaddingRight = this.getPaddingRight();
        // A left padding of zero is treated as one pixel.
        if (mPaddingLeft == 0) {
            mPaddingLeft = 1;
        }
        int maxValue = holder.getMinChartTreadPriceMaxValue();
        int minValue = holder.getMinChartTreadPriceMinValue();
        //分时价格
        int[] treadPrices = holder.getMinChartTreadCurrentPrice();
        if (treadPrices == null) {
            canvas.restore();
            return;
        }
        // The price array can be shorter than the stock's point count; canvas.restore balances the
        // earlier save before returning.
        if (screenIndex < stock.getMinTotalPoint() && screenIndex >= treadPrices.length) {// 处理有可能返回的数据没有那多的情况
            canvas.restore();
            return;
        }
        int valueDistance = maxValue - minValue;
        int current_price = treadPrices[screenIndex];
        //总数据长度
        int totalPoint = stock.getMinTotalPoint();
        int minChartLeftStart = getLeftStart();
        // When this flag is true, the holder's right distance is taken off the usable width.
        if (isLandscape) {
            mWidth -= holder.getRightDistance();
        }
        // With width 600, padding 1, index 119, 240 total points and left start 40: 599 * 120 /
        // 240 = 299.5, plus 41 gives 340.5.
        float x_po = (mWidth - mPaddingLeft) * 1.0F * (screenIndex + 1) / totalPoint + (minChartLeftStart + mPaddingLeft);
        int distance = current_price - minValue;
        distance = distance < 0 ? 0 : distance;
        int viewHeight = holder.getTreadPriceView().getHeight();
        // The price range maps onto height minus 2 pixels, with higher prices drawn nearer the
        // top. With height 300, range 1000 to 1200 and price 1100: 300 - 100 * 298 / 200 - 2 =
        // 149. Prices below the minimum land at height minus 2, and results below zero are clamped
        // to 0.
        float y_po = viewHeight - 1F * distance * (viewHeight - 2) / valueDistance - 2;
        y_po = y_po > 0 ? y_po : 0;
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(lineWidth);
        canvas.drawLine(minChartLeftStart, y_po, minChartLeftStart + mWidth, y_po, paint);
        canvas.drawLine(x_po, this.getPaddingTop(), x_po, this.viewHeight - this.getPaddingBottom() - 0, paint);

        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.STROKE);
        String time = PriceFormat.format((long) stock.getMinData()[screenIndex][0]);
        float timeWidth = CanvasTextUtils.measureTextWidthAt(time, textSize) / 2.0F;
        // 时间标签保持在控件范围内
        if ((x_po - timeWidth - 5) < 0) {
            x_po = timeWidth + 5;
        } else if ((x_po + timeWidth + 5) > getWidth() - mPaddingRight) {
            x_po = getWidth() - mPaddingRight - (timeWidth + 5);
        }
        if (labelRect == null) {
            labelRect = new RectF();
        }
        // The box starts at the bottom of the price area and is textSize plus the font's bottom
        // extent tall.
        labelRect.set(x_po - timeWidth - 5, getPaddingTop() + holder.getTreadPriceViewHeight(), x_po + timeWidth + 5, getPaddingTop() + holder.getTreadPriceViewHeight() + textSize + paint.getFontMetrics().bottom);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(labelColor);
        canvas.drawRect(labelRect, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        canvas.drawRect(labelRect, paint);

        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);

        // Ascent is negative, so subtracting it puts the text top at the top edge of the label
        // box.
        canvas.drawText(time, x_po, getPaddingTop() + holder.getTreadPriceViewHeight() - paint.getFontMetrics().ascent, paint);
        canvas.restore();
    }

    /**
     * The chart's left start is the left-margin dimension loaded in initView.
     */
    private int getLeftStart() {
        return leftMargin;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewHeight = h;
    }

    public void setHolder(MinChartContainer2<F> holder) {
        this.holder = holder;
    }
}
