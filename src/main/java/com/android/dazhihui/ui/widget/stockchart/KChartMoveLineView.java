/*
 * Draws the crosshair overlay that marks one selected bar across the stacked panes of a K-line
 * chart held by a KChartContainer. onDraw reads from the container the bar data, the selected
 * screen index, the bar width, the value range and the pane heights. It draws a vertical line
 * through that bar in the K-line pane and the params pane, plus the DDE pane in one portrait case,
 * then a horizontal line at the bar's value. In landscape it also draws the bar's date or time in
 * a bordered box below those panes, shifted to stay on screen.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class KChartMoveLineView extends View {
    /**
     * Height kept free above the K-line pane: the vertical line starts at this y, and onDraw adds
     * it to the top padding used for value mapping.
     */
    public int averageViewHeight;
    public int bottomPadding;
    public int bottomPaddingAlt;
    public SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
    public DateFormat displayDateFormat = new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Supplies every value onDraw draws. setHolder must run before the first draw, because onDraw
     * reads this field without a null check.
     */
    public KChartContainer holder;
    public int labelBackgroundColor;
    public int labelBorderColor;
    public int labelFillColor;
    public Paint paint;
    public int rightDistance;
    public int textSize;
    public int topPadding;

    public KChartMoveLineView(Context context) {
        super(context);
        init();
    }

    public KChartMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartMoveLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this. It reads the pixel sizes, makes the background transparent and
     * applies the current theme, so the label colours are set before any draw.
     */
    public void init() {
        this.paint = new Paint(1);
        this.paint.setColor(-1);
        this.paint.setStyle(Style.FILL);
        this.paint.setStrokeWidth(2.0f);
        this.averageViewHeight = getResources().getDimensionPixelSize(R.dimen.dip20);
        this.bottomPaddingAlt = getResources().getDimensionPixelSize(R.dimen.dip5);
        this.topPadding = this.bottomPaddingAlt;
        this.bottomPadding = getResources().getDimensionPixelSize(R.dimen.dip10);
        this.rightDistance = getResources().getDimensionPixelSize(R.dimen.dip80);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.font11);
        setBackgroundColor(0);
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * Each exit path restores the canvas that was saved at the start, early returns included, so
     * saves and restores stay balanced.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        StockVo stockVo = this.holder.getDataModel();
        if (stockVo != null) {
            String label = "";
            int[][] kdatas = stockVo.getKData();
            int kdataOffset = stockVo.getKLineOffset();
            int screenIndex = this.holder.getScreenIndex();
            int kLineWidth = this.holder.getKLineWidth();
            long[][] avgprice = this.holder.getAvgPrice();
            int leftPadding = getPaddingLeft();
            int rightPadding = getPaddingRight();
            // The pane's usable height is its height minus both paddings. The expanded layout adds
            // bottomPadding to each end.
            int top_padding = getPaddingTop() + this.averageViewHeight;
            int bottom_padding = getPaddingBottom() + this.topPadding;
            if (AppSettings.getInstance().isExpandedLayout()) {
                top_padding = (getPaddingTop() + this.averageViewHeight) + this.bottomPadding;
                bottom_padding = (getPaddingBottom() + this.topPadding) + this.bottomPadding;
            }
            long maxvalue = this.holder.getKLineViewMaxValue();
            long minvalue = this.holder.getKLineViewMinValue();
            this.paint.setColor(this.holder.getMoveLineColor());
            this.paint.setStyle(Style.FILL);
            int realedKLineViewHeight = (this.holder.getKLineViewHeight() - top_padding) - bottom_padding;
            // Nothing is drawn when no bar is selected (index -1), or when average prices or bar
            // data are missing.
            if (screenIndex == -1 || avgprice == null) {
                canvas.restore();
            } else if (kdatas == null) {
                canvas.restore();
            } else {
                // Centre of the selected bar: a left padding of 4, a bar width of 10 and a screen
                // index of 3 give 4 + 5 + 30 = 39.
                float x = (float) (leftPadding + ((kLineWidth / 2) + (screenIndex * kLineWidth)));
                canvas.drawLine(x, (float) this.averageViewHeight, x, (float) this.holder.getKLineViewHeight(), this.paint);
                int viewOffetHeight = this.holder.getKLineViewHeight();
                // This segment skips the middle layout gap. It starts at the K-line pane height
                // plus getMiddleLayoutHeight and spans the params pane height.
                canvas.drawLine(x, (float) (this.holder.getMiddleLayoutHeight() + viewOffetHeight), x, (float) (this.holder.getMiddleLayoutHeight() + viewOffetHeight + this.holder.getParamsViewHeight()), this.paint);
                int viewOffetHeight1 = viewOffetHeight + this.holder.getMiddleLayoutHeight();
                // Only for period value 7 in portrait (orientation 1) does a further segment cover
                // the DDE view, and the running offset then grows by that view's height.
                if (this.holder.getKLinePeriodValue() == 7 && getResources().getConfiguration().orientation == 1) {
                    canvas.drawLine(x, (float) (this.holder.getParamsViewHeight() + viewOffetHeight1), x, (float) ((this.holder.getParamsViewHeight() + viewOffetHeight1) + this.holder.getDDEViewHeight()), this.paint);
                    viewOffetHeight1 += this.holder.getDDEViewHeight();
                }
                viewOffetHeight = viewOffetHeight1 + this.holder.getParamsViewHeight();
                // The bar's data index is the first visible bar plus the screen index, capped at
                // the last average price. For example, 100 + 5 with 103 averages gives 102. An
                // index outside the bar data ends the draw.
                int tempindex = kdataOffset + screenIndex;
                if (tempindex > avgprice.length - 1) {
                    tempindex = avgprice.length - 1;
                }
                if (tempindex < 0 || tempindex >= kdatas.length) {
                    canvas.restore();
                    return;
                }
                // horizontal line at the close price of the selected bar
                int lineY = ((int) CommonHelper.longScaleDiff(kdatas[tempindex][4] - minvalue, (long) (realedKLineViewHeight - 1), maxvalue - minvalue, (long) (realedKLineViewHeight - 1))) + top_padding;
                canvas.drawLine((float) (leftPadding + 1), (float) lineY, (float) ((getWidth() - this.rightDistance) - 1), (float) lineY, this.paint);
                // The date label appears only in landscape (orientation 2). Other orientations
                // stop after the lines.
                if (getResources().getConfiguration().orientation != 2) {
                    canvas.restore();
                    return;
                }
                this.paint.setStyle(Style.STROKE);
                // For period values up to 5, column 0 is formatted by Functions.formatKLineTime.
                // For longer periods it is read as a yyyyMMdd number and rewritten as yyyy/MM/dd.
                // If parsing fails, the label stays empty and only a 10-pixel box is drawn.
                if (this.holder.getKLinePeriodValue() <= 5) {
                    label = Functions.formatKLineTime(kdatas[tempindex][0]);
                } else {
                    try {
                        label = this.displayDateFormat.format(this.compactDateFormat.parse(String.valueOf(kdatas[tempindex][0])));
                    } catch (ParseException e) {
                    }
                }
                int labelWidth = CanvasTextUtils.measureTextWidthAt(label, this.textSize);
                this.paint.setTextSize((float) this.textSize);
                this.paint.setStyle(Style.STROKE);
                float centerX = x;
                // The box spans labelWidth/2 + 5 on each side of its centre. With a 60-pixel label
                // at x = 20, 20 - 30 - 5 < 0, so the centre moves to 35. With width 500, no right
                // padding and x = 480, 480 + 30 + 5 > 500, so the centre moves to 465.
                if ((x - ((float) (labelWidth / 2))) - 5.0f < 0.0f) {
                    centerX = (float) (labelWidth / 2 + 5);
                } else if ((((float) (labelWidth / 2)) + x) + 5.0f > ((float) (getWidth() - rightPadding))) {
                    centerX = (float) ((getWidth() - rightPadding) - (labelWidth / 2 + 5));
                }
                float labelTop = (float) viewOffetHeight;
                // The box runs down from labelTop by the text size plus the font's bottom metric,
                // minus 3. The fill is painted first and the border over it.
                RectF rectF = new RectF(((centerX - ((float) (labelWidth / 2))) - 5.0f) + 0.0f, 0.0f + labelTop, (((float) (labelWidth / 2)) + centerX) + 5.0f, (((labelTop + 0.0f) + ((float) this.textSize)) + this.paint.getFontMetrics().bottom) - 3.0f);
                this.paint.setStyle(Style.FILL);
                this.paint.setColor(this.labelFillColor);
                canvas.drawRect(rectF, this.paint);
                this.paint.setStyle(Style.STROKE);
                this.paint.setColor(this.labelBorderColor);
                canvas.drawRect(rectF, this.paint);
                this.paint.setColor(this.labelBackgroundColor);
                this.paint.setStyle(Style.FILL);
                this.paint.setTextAlign(Align.CENTER);
                // Subtracting the negative ascent puts the top of the text at labelTop. The text
                // itself uses labelBackgroundColor.
                canvas.drawText(label, centerX, labelTop - this.paint.getFontMetrics().ascent, this.paint);
                canvas.restore();
            }
        } else {
            canvas.restore();
        }
    }

    public void setHolder(KChartContainer holder) {
        this.holder = holder;
    }

    public void setRightDistance(int rightDistance) {
        this.rightDistance = rightDistance;
    }

    public void setAverageViewHeight(int averageViewHeight) {
        this.averageViewHeight = averageViewHeight;
    }

    /**
     * BLACK gets one set of text, border and fill colours, and every other theme gets the other
     * set. postInvalidate can be called off the UI thread.
     */
    public void applyTheme(LookFace theme) {
        if (theme == LookFace.BLACK) {
            this.labelBackgroundColor = -4932146;
            this.labelBorderColor = -10130578;
            this.labelFillColor = -14143429;
        } else {
            this.labelBackgroundColor = -14540254;
            this.labelBorderColor = -6710887;
            this.labelFillColor = -2368549;
        }
        postInvalidate();
    }
}
