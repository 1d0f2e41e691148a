/*
 * Draws the crosshair overlay: a vertical line through the selected bar across the bar and
 * indicator views, a horizontal line at that bar's column 4 value and a boxed date label at the
 * bottom of the bar view. Bars, scroll offset, selected index, bar width, value range and view
 * heights are all read from the KLineContainer holder on each draw. setHolder must therefore be
 * called before the first draw, and the holder decides when to invalidate. Colours come from
 * applyTheme, which initPaint calls with the current app setting.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.ui.theme.LookFace;
import app.stock.chart.KLineContainer;
import app.stock.chart.StockDataListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class StockBondKChartMoveLineView<F extends Fragment & StockDataListener> extends View {
    public int markerPadding;
    /**
     * Height above the bar area; the vertical line starts there and the price band starts below
     * it.
     */
    public int averageViewHeight;
    public Paint paint;
    public KLineContainer<F> holder;
    public int rightDistance;
    public int lineColor;
    public int fillColor;
    public int textColor;
    /**
     * Date label box, created on the first draw and reused afterwards.
     */
    public RectF labelRect;
    public int topPadding;
    public int textSize;

    public void setHolder(KLineContainer<F> holder) {
        this.holder = holder;
    }

    public StockBondKChartMoveLineView(Context context) {
        super(context);
        initPaint();
    }

    public StockBondKChartMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public StockBondKChartMoveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        StockVo dataModel = this.holder.getDataModel();
        if (dataModel == null) {
            canvas.restore();
            return;
        }
        int[][] kline = dataModel.getKData();
        int kLineOffset = dataModel.getKLineOffset();
        int screenIndex = this.holder.getScreenIndex();
        float kLineWidth = this.holder.getKLineWidth();
        long[][] avgPrice = this.holder.getAvgPrice();
        int topPadding = getPaddingTop() + this.averageViewHeight;
        // The label row at the bottom takes the larger of markerPadding and textSize plus the
        // bottom padding.
        int infoHeight = Math.max(this.markerPadding, this.textSize) + getPaddingBottom();
        long maxValue = this.holder.getKLineViewMaxValue();
        long minValue = this.holder.getKLineViewMinValue();
        this.paint.setColor(this.holder.getKLineDepth());
        this.paint.setStyle(Paint.Style.FILL);
        int height = (this.holder.getKLineViewHeight() - topPadding) - infoHeight;
        // Drawing needs a selected bar, averages and bars.
        if (!(screenIndex == -1 || avgPrice == null || kline == null)) {
            // Centre of the selected bar; e.g. no padding, a 3 px margin, index 10 and 5 px bars
            // give 3 + 50 + 2.5 = 55.5.
            float x = ((getPaddingLeft() + this.holder.getKlineLeftMargin()) + (screenIndex * kLineWidth)) + (kLineWidth / 2.0f);
            canvas.drawLine(x, (float) this.averageViewHeight, x, (float) this.holder.getKLineViewHeight(), this.paint);
            int y2 = this.holder.getKLineViewHeight();
            // The vertical line continues through the indicator view, which sits right below the
            // bar view.
            canvas.drawLine(x, (float) y2, x, (float) (this.holder.getParamsViewHeight() + y2), this.paint);
            // Turn the on-screen index into a data index, capped at the last average row; an index
            // outside the bars draws nothing more.
            kLineOffset += screenIndex;
            if (kLineOffset > avgPrice.length - 1) {
                kLineOffset = avgPrice.length - 1;
            }
            if (kLineOffset < 0 || kLineOffset >= kline.length) {
                canvas.restore();
                return;
            }
            // The y comes from the bar's column 4 value, scaled by longScaleDiff against the value
            // range and the band height below topPadding.
            int y = topPadding + ((int) CommonHelper.longScaleDiff(kline[kLineOffset][4] - minValue, (long) (height - 1), maxValue - minValue, (long) (height - 1)));
            canvas.drawLine((float) (getPaddingLeft() + 1), (float) y, (float) ((getWidth() - this.rightDistance) - 1), (float) y, this.paint);
            this.paint.setStyle(Paint.Style.STROKE);
            String time = Functions.formatDate(kline[kLineOffset][0]);
            int timeWidth = CanvasTextUtils.measureTextWidthAt(time, this.textSize);
            this.paint.setTextSize((float) this.textSize);
            this.paint.setStyle(Paint.Style.STROKE);
            // Keep the date label inside the view horizontally
            if ((x - (((float) timeWidth) / 2.0f)) - 5.0f < 0.0f) {
                x = 5.0f + (((float) timeWidth) / 2.0f);
            } else if ((x + (((float) timeWidth) / 2.0f)) + 5.0f > ((float) (getWidth() - getPaddingRight()))) {
                x = ((float) (getWidth() - getPaddingRight())) - ((((float) timeWidth) / 2.0f) + 5.0f);
            }
            // The label occupies the last textSize pixels of the bar view.
            int top = this.holder.getKLineViewHeight() - this.textSize;
            if (this.labelRect == null) {
                this.labelRect = new RectF();
            }
            this.labelRect.set((x - (((float) timeWidth) / 2.0f)) - 5.0f, (float) top, (x + (((float) timeWidth) / 2.0f)) + 5.0f, (float) (top + this.textSize) + this.paint.getFontMetrics().bottom);
            // Fill, then outline the box, then draw the text on top of it.
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(this.fillColor);
            canvas.drawRect(this.labelRect, this.paint);
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(this.lineColor);
            canvas.drawRect(this.labelRect, this.paint);
            this.paint.setColor(this.textColor);
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setTextAlign(Paint.Align.CENTER);
            // Subtracting the ascent puts the top of the text at the top of the box.
            canvas.drawText(time, x, ((float) top) - this.paint.getFontMetrics().ascent, this.paint);
        }
        canvas.restore();
    }

    public void initPaint() {
        try {
            // A failure to switch to a software layer is ignored.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {
        }
        // Flag 1 is the anti-alias flag.
        this.paint = new Paint(1);
        this.paint.setColor(-1);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setStrokeWidth(2.0f);
        this.markerPadding = getResources().getDimensionPixelSize(R.dimen.dip5);
        this.topPadding = this.markerPadding;
        getResources().getDimensionPixelSize(R.dimen.dip10);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.font10);
        // Transparent so the bar and indicator views beneath stay visible.
        setBackgroundColor(0);
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    public void setAverageViewHeight(int height) {
        this.averageViewHeight = height;
    }

    public void setRightDistance(int rightDistance) {
        this.rightDistance = rightDistance;
    }

    public void applyTheme(LookFace face) {
        // The black theme and every other theme get separate text, line and fill colours;
        // postInvalidate redraws with them.
        if (face == LookFace.BLACK) {
            this.textColor = -4932146;
            this.lineColor = -14801348;
            this.fillColor = -14801348;
        } else {
            this.textColor = -14540254;
            this.lineColor = -12686651;
            this.fillColor = -1;
        }
        postInvalidate();
    }
}
