/*
 * Draws a stock chart's lower indicator pane: volume or amount bars with moving-average lines, or
 * the lines of MACD, KDJ, RSI, BIAS, CCI, WR or DMA, chosen by the integer mode field. All data
 * comes from the KLineContainer given to setHolder. It supplies the stock model, the indicator
 * arrays, the visible window (getKLineOffset plus getKLineSize), column width, colours and the
 * screen index that picks which row the legend shows. refreshParams must run after the data or
 * mode changes, so that maxVolume or maxAmount and the axis text size fit the current window
 * before onDraw draws bars. Most draw routines find a value range over the window, draw three
 * right-aligned axis labels, plot column by column and finish with drawLegend; a click asks the
 * holder to move to the next entry of kParams.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ads.FontManager;
import app.ui.theme.LookFace;
import app.stock.chart.KLineContainer;
import app.stock.chart.StockRequestListener;
import app.chart.indicator.IndicatorGroup;
import app.chart.indicator.IndicatorType;
import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

import app.format.PriceFormat;

import com.android.melnero.ui.widget.linkage.BaseStockBondKChartView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;

/**
 * F ties the holder passed to setHolder to a fragment that also implements StockRequestListener.
 * The inherited fields kParamHolder, paint, kParamStart, kParamCount and bgLineColor carry the
 * shared drawing state. kParamStart is the axis-label text size, and kParamCount is extra right
 * margin added to every chart area.
 */
public class StockBondKChartParamView<F extends Fragment & StockRequestListener> extends BaseStockBondKChartView implements View.OnClickListener {
    /**
     * Order in which onClick cycles indicators. After the last entry, DMA, the cycle returns to
     * VOL. A current type that is not in this list, such as one set through setKParam, also jumps
     * to VOL on the next click.
     */
    public static final IndicatorType[] kParams = {IndicatorType.VOL, IndicatorType.CJE, IndicatorType.MACD, IndicatorType.KDJ, IndicatorType.RSI, IndicatorType.BIAS, IndicatorType.CCI, IndicatorType.WR, IndicatorType.DMA};
    /**
     * Legend and full-size label text size in pixels, read from a dimension in initPaint.
     * refreshParams shrinks kParamStart from this value and stops near two thirds of it.
     */
    public int baseTextSize;
    /**
     * Stock model last fetched from the holder. Every draw routine and refreshParams overwrite it,
     * and formatVolume reads it to choose between raw and suffixed formatting.
     */
    public StockVo dataModel;
    /**
     * Largest volume in the visible window, computed by refreshParams for resolved mode 0 and
     * floored at 2. onDraw's volume branch uses it as the full-height value and stops drawing when
     * it is 0.
     */
    public long maxVolume;
    /**
     * Counterpart of maxVolume for the amount array used by mode 15, filled by refreshParams and
     * read by onDraw's amount branch.
     */
    public long maxAmount;
    /**
     * One-dip size in pixels. It is used as the stroke width, as the inset above and below each
     * chart area and as the minimum bar width.
     */
    public int lineWidth;
    /**
     * Selects what onDraw draws. The numbers follow the switch in getKParam, for example 0 VOL, 1
     * MACD, 2 KDJ and 15 CJE; it is changed through setMode or setKParam.
     */
    public int mode;
    /**
     * Horizontal gap in pixels after the indicator name in the legend and after each legend value.
     */
    public int textGap;
    /**
     * Scratch rectangle reused by every text measurement; its content is only meaningful right
     * after a getTextBounds call.
     */
    public final Rect textBounds = new Rect();
    /**
     * Result of the regex check in drawLegend. When true, applyTextStyle leaves the current
     * typeface alone instead of switching legend values to the medium font.
     */
    public boolean textFitted = false;

    public StockBondKChartParamView(Context context) {
        super(context);
    }

    public StockBondKChartParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondKChartParamView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Resolves mode 7 into a concrete kind for refreshParams. With a loaded model, a non-index
     * stock in portrait orientation (configuration orientation 1) maps to 1, and anything else
     * maps to 0. With no holder or no model the value stays 7, which refreshParams handles like
     * neither volume nor amount. Every other mode passes through unchanged, and dataModel is
     * refreshed from the holder as a side effect.
     */
    private int getPaintMode() {
        int paintMode = getMode();
        if (paintMode == 7) {
            KLineContainer holder = this.kParamHolder;
            StockVo stockVo;
            if (holder != null) {
                stockVo = holder.getDataModel();
            } else {
                stockVo = null;
            }
            this.dataModel = stockVo;
            if (stockVo != null) {
                // The index test uses the type together with the market derived from the code,
                // plus a direct code check; either one reporting an index gives 0.
                if (!Functions.isIndexType(stockVo.getType(), Functions.getMarketType(this.dataModel.getCode())) && !Functions.isIndexCode(this.dataModel.getCode())
                        && getResources().getConfiguration().orientation == 1) {
                    paintMode = 1;
                } else {
                    paintMode = 0;
                }
            }
        }
        return paintMode;
    }

    /**
     * Draws the top, middle and bottom axis labels right-aligned at the view's right edge, between
     * the top and bottom insets. Example: height 100, top and bottom 1, digit height 10. Then
     * available is 96 and space is (int)(96 - 15) / 2 = 40, so the label tops sit at y 2, 42 and
     * 82. The typeface is saved and put back so the legend keeps its own font.
     */
    public final void drawAxisLabels(int top, int bottom, Canvas canvas, String text1, String text2, String text3) {
        if (this.kParamHolder == null) {
            return;
        }
        // Only the canvas is saved here. Text align, size and colour stay changed on the shared
        // paint, and later drawing sets its own.
        canvas.save();
        this.paint.setTextAlign(Paint.Align.RIGHT);
        Typeface tfBackup = this.paint.getTypeface();
        FontManager.getInstance().applyMediumFont(this.paint);
        this.paint.setColor(this.kParamHolder.getLineStrokeWidth());
        this.paint.setTextSize(this.kParamStart);
        this.paint.setStyle(Paint.Style.FILL);
        // Ascent is negative, so drawing at y - ascent places the top of the text at y instead of
        // its baseline.
        float ascent = this.paint.getFontMetrics().ascent;
        // Measuring all ten digits gives one text height that does not depend on the label
        // strings.
        this.paint.getTextBounds("1234567890", 0, 10, this.textBounds);
        int textHeight = this.textBounds.height();
        double available = getHeight() - 2 - top - bottom;
        // The cast applies to the difference before halving, so the spacing is whole pixels.
        // Subtracting 1.5 text heights keeps the third label's text inside the view.
        int space = (int) (available - textHeight * 1.5) / 2;
        int y = top + 1;
        canvas.drawText(text1, getWidth() - 1, y - ascent, this.paint);
        int y2 = y + space;
        canvas.drawText(text2, getWidth() - 1, y2 - ascent, this.paint);
        canvas.drawText(text3, getWidth() - 1, y2 + space - ascent, this.paint);
        this.paint.setTypeface(tfBackup);
        canvas.restore();
    }

    /**
     * Plots the three BIAS lines. Both range bounds start at zero and widen from the first row
     * with any non-zero value, so leading all-zero rows neither shape the scale nor get drawn. The
     * zero line sits in the chart in proportion to the negative part of the range. A zero range
     * returns after restoring, without a legend.
     */
    public final void drawBias(Canvas canvas) {
        if (this.kParamHolder == null) {
            return;
        }
        canvas.save();
        StockVo stockVo = this.kParamHolder.getDataModel();
        this.dataModel = stockVo;
        if (stockVo != null) {
            // getKLineOffset is the first visible row. Rows from it up to offset + getKLineSize,
            // capped at the array length, form the window every routine scans.
            int kStartIndex = stockVo.getKLineOffset();
            int[][] bias = this.kParamHolder.getBias();
            if (bias == null) {
                canvas.restore();
                return;
            }
            // Capping at bias.length keeps the loops in bounds when the holder reports more
            // visible columns than there are computed rows.
            int drawLineNum = Math.min(this.kParamHolder.getKLineSize() + kStartIndex, bias.length);
            int maxValue = 0;
            boolean hasData = false;
            int minValue = 0;
            for (int k = kStartIndex; k < drawLineNum; k++) {
                // Once a non-zero row has been seen hasData stays true, so later zero rows still
                // count toward the range.
                if (bias[k][0] != 0 || bias[k][1] != 0 || bias[k][2] != 0) {
                    hasData = true;
                }
                if (hasData) {
                    maxValue = Math.max(Math.max(Math.max(bias[k][0], bias[k][1]), bias[k][2]), maxValue);
                    minValue = Math.min(Math.min(Math.min(bias[k][0], bias[k][1]), bias[k][2]), minValue);
                }
            }
            // With max at least 0 and min at most 0, this sum equals max - min. Example: max 30
            // and min -10 give 40.
            int absMax = Math.abs(maxValue) + Math.abs(minValue);
            if (absMax == 0) {
                canvas.restore();
                return;
            }
            String yText1 = PriceFormat.formatScaled(maxValue, 1);
            // Integer division: max 30 and min -11 give a middle label from 9.
            String yText2 = PriceFormat.formatScaled((maxValue + minValue) / 2, 1);
            String yText3 = PriceFormat.formatScaled(minValue, 1);
            drawAxisLabels(this.lineWidth, this.lineWidth, canvas, yText1, yText2, yText3);
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int paddingLeft = getPaddingLeft();
            // Insets for the plot: one line width inside the top and bottom padding, and
            // kParamCount added to the right padding so the plot stops before the right-edge
            // labels.
            int paddingTop = getPaddingTop() + this.lineWidth;
            int paddingRight = getPaddingRight() + this.kParamCount;
            int paddingBottom = getPaddingBottom() + this.lineWidth;
            // The value returned by CommonHelper.clipChartArea is the height every y mapping below
            // scales against.
            int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingTop, paddingBottom, viewHeight);
            int zeroOffset;
            // Example with chartHeight 100, max 30 and min -10: zeroOffset = 100 - 10 * 100 / 40 =
            // 75, so zero sits three quarters down. With no negative values the zero line is the
            // chart bottom.
            if (minValue < 0) {
                zeroOffset = chartHeight - Math.abs(minValue) * chartHeight / absMax;
            } else {
                zeroOffset = chartHeight;
            }
            // Column width in pixels, used with kStartIndex so column k is drawn at the same x in
            // every routine.
            float kLineWidth = this.kParamHolder.getKLineWidth();
            int[] indexColorList = this.kParamHolder.getIndexColors();
            boolean drawLine = false;
            // The loop stops one row early because each step draws a segment from row k to row k +
            // 1.
            for (int k = kStartIndex; k < drawLineNum - 1; k++) {
                if (bias[k][0] != 0 || bias[k][1] != 0 || bias[k][2] != 0) {
                    drawLine = true;
                }
                if (drawLine) {
                    float left = paddingLeft;
                    float halfWidth = kLineWidth / 2.0F;
                    int next = k + 1;
                    float nextKPositionX = CommonHelper.columnCenterX(next - kStartIndex, kLineWidth, left, halfWidth);
                    int zeroY = paddingTop + zeroOffset;
                    int yPoint1 = CommonHelper.scaleY(bias[k][0], chartHeight, absMax, zeroY);
                    int yNextPoint1 = CommonHelper.scaleY(bias[next][0], chartHeight, absMax, zeroY);
                    this.paint.setColor(indexColorList[0]);
                    // X of column k's centre: its position within the window times the column
                    // width, plus the left padding and half a column.
                    float kPositionX = (k - kStartIndex) * kLineWidth + left + halfWidth;
                    canvas.drawLine(kPositionX, yPoint1, nextKPositionX, yNextPoint1, this.paint);
                    int yPoint2 = CommonHelper.scaleY(bias[k][1], chartHeight, absMax, zeroY);
                    int yNextPoint2 = CommonHelper.scaleY(bias[next][1], chartHeight, absMax, zeroY);
                    this.paint.setColor(indexColorList[1]);
                    canvas.drawLine(kPositionX, yPoint2, nextKPositionX, yNextPoint2, this.paint);
                    int yPoint3 = CommonHelper.scaleY(bias[k][2], chartHeight, absMax, zeroY);
                    int yNextPoint3 = CommonHelper.scaleY(bias[next][2], chartHeight, absMax, zeroY);
                    this.paint.setColor(indexColorList[2]);
                    canvas.drawLine(kPositionX, yPoint3, nextKPositionX, yNextPoint3, this.paint);
                }
            }
            // getScreenIndex of -1 makes the legend show the array's last row. Otherwise it shows
            // that screen column offset by kStartIndex, clamped to the last row.
            int screenIndex = this.kParamHolder.getScreenIndex();
            int dataIndex = bias.length - 1;
            if (screenIndex != -1) {
                dataIndex = screenIndex + kStartIndex;
            }
            if (dataIndex > bias.length - 1) {
                dataIndex = bias.length - 1;
            }
            // Legend rows are labelled BIAS1 to BIAS3 and formatted like the axis labels, colours
            // taken in order from getIndexColors.
            drawLegend(canvas,
                    new String[][]{{"BIAS1:", PriceFormat.formatScaled(bias[dataIndex][0], 1)}, {"BIAS2:", PriceFormat.formatScaled(bias[dataIndex][1], 1)},
                    {"BIAS3:", PriceFormat.formatScaled(bias[dataIndex][2], 1)}}, indexColorList);
        }
        canvas.restore();
    }

    /**
     * Sets the text sizes and stroke from dimension resources and registers the view as its own
     * click listener, which lets onClick cycle indicators. kParamStart starts equal to
     * baseTextSize until refreshParams shrinks it.
     */
    @Override
    public void initPaint() {
        super.initPaint();
        this.kParamStart = this.baseTextSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.lineWidth = getResources().getDimensionPixelSize(R.dimen.dip1);
        this.textGap = getResources().getDimensionPixelOffset(R.dimen.dip5);
        this.paint.setStrokeWidth(this.lineWidth);
        this.paint.setStyle(Paint.Style.FILL);
        setOnClickListener(this);
        LookFace lookFace = AppSettings2.getInstance().lookFace;
    }

    /**
     * Plots the two DMA columns; the legend labels column 0 "DDD:" and leaves column 1 unlabelled.
     * The range is max minus min over both columns. When the array is missing or the range is
     * zero, drawEmpty shows "--" placeholders instead. Values are shown after
     * CommonHelper.divideByPower with base 10 and the model's decimal length.
     */
    public final void drawDma(Canvas canvas) {
        if (this.kParamHolder == null) {
            return;
        }
        canvas.save();
        // The assignment inside the condition both refreshes dataModel and tests it for null.
        if ((this.dataModel = this.kParamHolder.getDataModel()) != null) {
            int[][] dmaArr = this.kParamHolder.getDma();
            int kStartIndex = this.dataModel.getKLineOffset();
            if (dmaArr == null) {
                // Restoring before drawEmpty draws the placeholder legend with the canvas state
                // from before this routine's save.
                canvas.restore();
                drawEmpty(canvas);
                return;
            }
            int drawLineNum = Math.min(this.kParamHolder.getKLineSize() + kStartIndex, dmaArr.length);
            int maxValue = 0;
            // Because max starts at 0, an all-negative window still reaches up to zero. Min
            // starting at Integer.MAX_VALUE takes the first real value of a non-empty window.
            int minValue = Integer.MAX_VALUE;
            for (int k = kStartIndex; k < drawLineNum; k++) {
                if (maxValue < dmaArr[k][0]) {
                    maxValue = dmaArr[k][0];
                }
                if (maxValue < dmaArr[k][1]) {
                    maxValue = dmaArr[k][1];
                }
                if (minValue > dmaArr[k][0]) {
                    minValue = dmaArr[k][0];
                }
                if (minValue > dmaArr[k][1]) {
                    minValue = dmaArr[k][1];
                }
            }
            // A flat window, where every value is equal to the max, gives 0 and switches to the
            // placeholder legend.
            int absMax = maxValue - minValue;
            if (absMax == 0) {
                canvas.restore();
                drawEmpty(canvas);
                return;
            }
            double maxDouble = maxValue;
            String yText1 = PriceFormat.formatValue((float) CommonHelper.divideByPower(10.0, this.dataModel.getmDecimalLen(), maxDouble, maxDouble), 2);
            // The midpoint is an integer division done before widening to double.
            double midDouble = (maxValue + minValue) / 2;
            String yText2 = PriceFormat.formatValue((float) CommonHelper.divideByPower(10.0, this.dataModel.getmDecimalLen(), midDouble, midDouble), 2);
            double minDouble = minValue;
            String yText3 = PriceFormat.formatValue((float) CommonHelper.divideByPower(10.0, this.dataModel.getmDecimalLen(), minDouble, minDouble), 2);
            drawAxisLabels(this.lineWidth, this.lineWidth, canvas, yText1, yText2, yText3);
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + this.lineWidth;
            int paddingRight = getPaddingRight() + this.kParamCount;
            int paddingBottom = getPaddingBottom() + this.lineWidth;
            int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingBottom, paddingTop, viewHeight);
            float kLineWidth = this.kParamHolder.getKLineWidth();
            int[] indexColorList = this.kParamHolder.getIndexColors();
            // Every row in the window is visited, but the two columns only draw from the absolute
            // rows tested inside the loop.
            for (int k = kStartIndex; k < drawLineNum - 1; k++) {
                float left = paddingLeft;
                float halfWidth = kLineWidth / 2.0F;
                float kPositionX = (k - kStartIndex) * kLineWidth + left + halfWidth;
                int next = k + 1;
                float nextKPositionX = CommonHelper.columnCenterX(next - kStartIndex, kLineWidth, left, halfWidth);
                // k is an absolute row index, not a position in the window. Column 0 draws only
                // from row 50 on and column 1 from row 60 on, however far the window has moved.
                if (k >= 50) {
                    this.paint.setColor(indexColorList[0]);
                    int bottomY = paddingTop + chartHeight;
                    // CommonHelper.rangeToY receives the value, min, chart height, range and chart
                    // bottom, placing points within the min..max span rather than from zero.
                    canvas.drawLine(kPositionX, CommonHelper.rangeToY(dmaArr[k][0], minValue, chartHeight, absMax, bottomY), nextKPositionX, CommonHelper.rangeToY(dmaArr[next][0], minValue, chartHeight, absMax, bottomY), this.paint);
                    if (k >= 60) {
                        this.paint.setColor(indexColorList[1]);
                        canvas.drawLine(kPositionX, CommonHelper.rangeToY(dmaArr[k][1], minValue, chartHeight, absMax, bottomY), nextKPositionX, CommonHelper.rangeToY(dmaArr[next][1], minValue, chartHeight, absMax, bottomY), this.paint);
                    }
                }
            }
            int screenIndex = this.kParamHolder.getScreenIndex();
            int dataIndex = dmaArr.length - 1;
            if (screenIndex != -1) {
                dataIndex = screenIndex + kStartIndex;
            }
            if (dataIndex > dmaArr.length - 1) {
                dataIndex = dmaArr.length - 1;
            }
            // Legend: "DDD:" with column 0, then an unlabelled row with column 1, both scaled like
            // the axis labels.
            String[][] dmaRs = new String[2][];
            String[] dddLegend = new String[2];
            dddLegend[0] = "DDD:";
            double ddd = dmaArr[dataIndex][0];
            dddLegend[1] = PriceFormat.formatValue((float) CommonHelper.divideByPower(10.0, this.dataModel.getmDecimalLen(), ddd, ddd), 2);
            dmaRs[0] = dddLegend;
            String[] amaLegend = new String[2];
            amaLegend[0] = "";
            double ama = dmaArr[dataIndex][1];
            amaLegend[1] = PriceFormat.formatValue((float) CommonHelper.divideByPower(10.0, this.dataModel.getmDecimalLen(), ama, ama), 2);
            dmaRs[1] = amaLegend;
            drawLegend(canvas, dmaRs, indexColorList);
        }
        canvas.restore();
    }

    /**
     * Plots three RSI lines on a fixed scale where 1000 is the top and 0 the bottom. Because of
     * that, the axis labels are constants and are drawn before the data is checked.
     */
    public final void drawRsi(Canvas canvas) {
        if (this.kParamHolder == null) {
            return;
        }
        canvas.save();
        if ((this.dataModel = this.kParamHolder.getDataModel()) != null) {
            String yText1 = PriceFormat.formatScaled(1000, 1);
            String yText2 = PriceFormat.formatScaled(500, 1);
            String yText3 = PriceFormat.formatInteger(0, 1);
            drawAxisLabels(this.lineWidth, this.lineWidth, canvas, yText1, yText2, yText3);
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + this.lineWidth;
            int paddingRight = getPaddingRight() + this.kParamCount;
            int paddingBottom = getPaddingBottom() + this.lineWidth;
            int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingBottom, paddingTop, viewHeight);
            // Data is read only after the labels and clip area, so a missing array still leaves
            // the fixed labels drawn.
            int kStartIndex = this.dataModel.getKLineOffset();
            int[][] rsi = this.kParamHolder.getRsi();
            float kLineWidth = this.kParamHolder.getKLineWidth();
            int[] indexColorList = this.kParamHolder.getIndexColors();
            if (rsi == null) {
                canvas.restore();
                return;
            }
            // Unlike BIAS and CCI, RSI draws every row of the window with no wait for a first
            // non-zero value.
            int drawLineNum = Math.min(this.kParamHolder.getKLineSize() + kStartIndex, rsi.length);
            for (int k = kStartIndex; k < drawLineNum - 1; k++) {
                float left = paddingLeft;
                float halfWidth = kLineWidth / 2.0F;
                float kPositionX = (k - kStartIndex) * kLineWidth + left + halfWidth;
                int next = k + 1;
                float nextKPositionX = CommonHelper.columnCenterX(next - kStartIndex, kLineWidth, left, halfWidth);
                int bottomY = paddingTop + chartHeight;
                // scaleY receives the fixed 1000 as the full range and the chart bottom as the
                // zero line.
                int yPoint1 = CommonHelper.scaleY(rsi[k][0], chartHeight, 1000, bottomY);
                int yNextPoint1 = CommonHelper.scaleY(rsi[next][0], chartHeight, 1000, bottomY);
                this.paint.setColor(indexColorList[0]);
                canvas.drawLine(kPositionX, yPoint1, nextKPositionX, yNextPoint1, this.paint);
                int yPoint2 = CommonHelper.scaleY(rsi[k][1], chartHeight, 1000, bottomY);
                int yNextPoint2 = CommonHelper.scaleY(rsi[next][1], chartHeight, 1000, bottomY);
                this.paint.setColor(indexColorList[1]);
                canvas.drawLine(kPositionX, yPoint2, nextKPositionX, yNextPoint2, this.paint);
                // The third line is clamped to the chart area when it leaves the 0..1000 range
                int yPoint3 = CommonHelper.scaleY(rsi[k][2], chartHeight, 1000, bottomY);
                // Example: 1200 is drawn one pixel below the top inset and -50 one pixel above the
                // chart bottom, so the line stays inside the pane.
                if (rsi[k][2] > 1000) {
                    yPoint3 = paddingTop + 1;
                } else if (rsi[k][2] < 0) {
                    yPoint3 = bottomY - 1;
                }
                int yNextPoint3 = CommonHelper.scaleY(rsi[next][2], chartHeight, 1000, bottomY);
                if (rsi[next][2] > 1000) {
                    yNextPoint3 = paddingTop + 1;
                } else if (rsi[next][2] < 0) {
                    yNextPoint3 = bottomY - 1;
                }
                this.paint.setColor(indexColorList[2]);
                canvas.drawLine(kPositionX, yPoint3, nextKPositionX, yNextPoint3, this.paint);
            }
            int screenIndex = this.kParamHolder.getScreenIndex();
            int dataIndex = rsi.length - 1;
            if (screenIndex != -1) {
                dataIndex = screenIndex + kStartIndex;
            }
            if (dataIndex > rsi.length - 1) {
                dataIndex = rsi.length - 1;
            }
            drawLegend(canvas,
                    new String[][]{{"", PriceFormat.formatScaled(rsi[dataIndex][0], 1)}, {"", PriceFormat.formatScaled(rsi[dataIndex][1], 1)},
                    {"", PriceFormat.formatScaled(rsi[dataIndex][2], 1)}}, indexColorList);
        }
        canvas.restore();
    }

    /**
     * Plots the two WR lines scaled to the min..max span of both columns. Min starts at
     * Integer.MAX_VALUE and max at 0, so the top of the scale is never below zero. Each line
     * starts at its own first non-zero value, tracked by separate flags, so one line may start
     * later than the other. A zero range skips both drawing and legend.
     */
    public final void drawWr(Canvas canvas) {
        if (this.kParamHolder == null) {
            return;
        }
        canvas.save();
        StockVo stockVo = this.kParamHolder.getDataModel();
        this.dataModel = stockVo;
        if (stockVo != null) {
            int kStartIndex = stockVo.getKLineOffset();
            int[][] wr = this.kParamHolder.getWr();
            if (wr == null) {
                canvas.restore();
                return;
            }
            int drawLineNum = Math.min(this.kParamHolder.getKLineSize() + kStartIndex, wr.length);
            int maxValue = 0;
            int minValue = Integer.MAX_VALUE;
            for (int k = kStartIndex; k < drawLineNum; k++) {
                if (maxValue < wr[k][0]) {
                    maxValue = wr[k][0];
                }
                if (maxValue < wr[k][1]) {
                    maxValue = wr[k][1];
                }
                if (minValue > wr[k][0]) {
                    minValue = wr[k][0];
                }
                if (minValue > wr[k][1]) {
                    minValue = wr[k][1];
                }
            }
            int absMax = maxValue - minValue;
            if (absMax == 0) {
                canvas.restore();
                return;
            }
            // Top and middle labels use formatScaled and the bottom one formatInteger, each with 2
            // as the second argument.
            String yText1 = PriceFormat.formatScaled(maxValue, 2);
            String yText2 = PriceFormat.formatScaled((maxValue + minValue) / 2, 2);
            String yText3 = PriceFormat.formatInteger(minValue, 2);
            drawAxisLabels(this.lineWidth, this.lineWidth, canvas, yText1, yText2, yText3);
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + this.lineWidth;
            int paddingRight = getPaddingRight() + this.kParamCount;
            int paddingBottom = getPaddingBottom() + this.lineWidth;
            int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingTop, paddingBottom, viewHeight);
            float kLineWidth = this.kParamHolder.getKLineWidth();
            int[] indexColorList = this.kParamHolder.getIndexColors();
            boolean iDrawLine1 = false;
            boolean iDrawLine2 = false;
            for (int k = kStartIndex; k < drawLineNum - 1; k++) {
                float left = paddingLeft;
                float halfWidth = kLineWidth / 2.0F;
                float kPositionX = (k - kStartIndex) * kLineWidth + left + halfWidth;
                int next = k + 1;
                float nextKPositionX = CommonHelper.columnCenterX(next - kStartIndex, kLineWidth, left, halfWidth);
                this.paint.setColor(indexColorList[0]);
                int bottomY = paddingTop + chartHeight;
                int yPointKLine = CommonHelper.rangeToY(wr[k][0], minValue, chartHeight, absMax, bottomY);
                int yNextPointKLine = CommonHelper.rangeToY(wr[next][0], minValue, chartHeight, absMax, bottomY);
                // Only row k is tested. Once set the flag stays true, so later zero values are
                // drawn as ordinary points.
                if (wr[k][0] != 0) {
                    iDrawLine1 = true;
                }
                if (iDrawLine1) {
                    canvas.drawLine(kPositionX, yPointKLine, nextKPositionX, yNextPointKLine, this.paint);
                }
                this.paint.setColor(indexColorList[1]);
                int yPointKLine2 = CommonHelper.rangeToY(wr[k][1], minValue, chartHeight, absMax, bottomY);
                int yNextPointKLine2 = CommonHelper.rangeToY(wr[next][1], minValue, chartHeight, absMax, bottomY);
                if (wr[k][1] != 0) {
                    iDrawLine2 = true;
                }
                if (iDrawLine2) {
                    canvas.drawLine(kPositionX, yPointKLine2, nextKPositionX, yNextPointKLine2, this.paint);
                }
            }
            int screenIndex = this.kParamHolder.getScreenIndex();
            int dataIndex = wr.length - 1;
            if (screenIndex != -1) {
                dataIndex = screenIndex + kStartIndex;
            }
            if (dataIndex > wr.length - 1) {
                dataIndex = wr.length - 1;
            }
            // Two unlabelled legend rows hold both columns at the legend row, formatted like the
            // top label.
            drawLegend(canvas, new String[][]{{"", PriceFormat.formatScaled(wr[dataIndex][0], 2)}, {"", PriceFormat.formatScaled(wr[dataIndex][1], 2)}}, indexColorList);
        }
        canvas.restore();
    }

    /**
     * Placeholder legend used by drawDma: two rows with "--" values, the first labelled "DDD:",
     * coloured by the holder's index colours.
     */
    public final void drawEmpty(Canvas canvas) {
        KLineContainer holder = this.kParamHolder;
        if (holder == null) {
            return;
        }
        drawLegend(canvas, new String[][]{{"DDD:", "--"}, {"", "--"}}, holder.getIndexColors());
    }

    @Override
    public IndicatorType getKParam() {
        IndicatorType type;
        switch (getMode()) {
            case 0:
                type = IndicatorType.VOL;
                break;
            case 1:
                type = IndicatorType.MACD;
                break;
            case 2:
                type = IndicatorType.KDJ;
                break;
            case 3:
                type = IndicatorType.RSI;
                break;
            case 4:
                type = IndicatorType.BIAS;
                break;
            case 5:
                type = IndicatorType.CCI;
                break;
            case 6:
                type = IndicatorType.WR;
                break;
            case 8:
                type = IndicatorType.DMA;
                break;
            case 9:
                type = IndicatorType.DDX;
                break;
            case 10:
                type = IndicatorType.DDY;
                break;
            case 11:
                type = IndicatorType.DDZ;
                break;
            case 12:
                type = IndicatorType.SUPL;
                break;
            case 14:
                type = IndicatorType.QXZD;
                break;
            case 15:
                type = IndicatorType.CJE;
                break;
            case 16:
                type = IndicatorType.DZJYJD;
                break;
            case 17:
                type = IndicatorType.ZLJME;
                break;
            case 18:
                type = IndicatorType.ZLLC;
                break;
            case 19:
                type = IndicatorType.JYB;
                break;
            default:
                type = null;
                break;
        }
        return type;
    }

    public int getMode() {
        return this.mode;
    }

    @Override
    public void onClick(View view) {
        if (this.kParamHolder == null) {
            return;
        }
        IndicatorType kParam = getKParam();
        int nextIndex = 0;
        int index = 0;
        while (true) {
            IndicatorType[] params = StockBondKChartParamView.kParams;
            if (index >= params.length) {
                index = -1;
                break;
            }
            if (kParam == params[index]) {
                break;
            }
            index++;
        }
        // Cycle to the next parameter, wrapping around to the first one
        if (index >= 0) {
            index++;
            if (index < StockBondKChartParamView.kParams.length) {
                nextIndex = index;
            }
        }
        IndicatorType nextParam = StockBondKChartParamView.kParams[nextIndex];
        this.kParamHolder.setIndexType(nextParam, getPosition());
        refreshParams();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.kParamHolder == null) {
            return;
        }
        canvas.save();
        int drawMode = getMode();
        if (drawMode == 15) {
            // Amount branch. It relies on maxAmount from refreshParams; the labels show maxAmount,
            // half of it and zero through formatVolume.
            if (this.kParamHolder != null) {
                canvas.save();
                StockVo stockVo = this.kParamHolder.getDataModel();
                this.dataModel = stockVo;
                if (stockVo != null) {
                    int[][] kData = stockVo.getKData();
                    if (kData == null) {
                        canvas.restore();
                    } else {
                        int labelY = this.lineWidth;
                        if (this.kParamHolder != null) {
                            canvas.save();
                            long max = this.maxAmount;
                            Typeface tfBackup = this.paint.getTypeface();
                            FontManager.getInstance().applyMediumFont(this.paint);
                            this.paint.setTextAlign(Paint.Align.RIGHT);
                            this.paint.setColor(this.kParamHolder.getLineStrokeWidth());
                            this.paint.setTextSize(this.kParamStart);
                            this.paint.setStyle(Paint.Style.FILL);
                            float ascent = this.paint.getFontMetrics().ascent;
                            this.paint.getTextBounds("1234567890", 0, 10, this.textBounds);
                            int textHeight = this.textBounds.height();
                            double available = getHeight() - 2 - labelY - labelY;
                            int space = (int) (available - textHeight * 1.5) / 2;
                            labelY++;
                            for (int k = 0; k < 3; k++) {
                                // k * max / 2 gives max, max / 2 and 0 for k = 0, 1, 2. Example:
                                // max 9000 gives 9000, 4500 and 0.
                                canvas.drawText(formatVolume(max - k * max / 2L), getWidth() - 1, labelY - ascent, this.paint);
                                labelY += space;
                            }
                            this.paint.setTypeface(tfBackup);
                            canvas.restore();
                        }
                        long max = this.maxAmount;
                        int viewWidth = getWidth();
                        int viewHeight = getHeight();
                        int paddingLeft = getPaddingLeft();
                        int paddingTop = getPaddingTop() + this.lineWidth;
                        int paddingRight = getPaddingRight() + this.kParamCount;
                        int paddingBottom = getPaddingBottom() + this.lineWidth;
                        int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingBottom, paddingTop, viewHeight);
                        int kLineSize = this.kParamHolder.getKLineSize();
                        int kStartIndex = this.dataModel.getKLineOffset();
                        float kLineWidth = this.kParamHolder.getKLineWidth();
                        float barWidth = this.lineWidth;
                        float realWidth = kLineWidth - barWidth;
                        if (!(realWidth < barWidth)) {
                            barWidth = realWidth;
                        }
                        // The window is capped by the K data length, and the amount array is read
                        // with the same indices, so it needs at least that many entries.
                        int drawLineNum = Math.min(kLineSize + kStartIndex, kData.length);
                        int paintMode = getMode();
                        // getCp is the comparison value for the very first row, which has no
                        // previous row.
                        int cp = this.dataModel.getCp();
                        long[] aAmountData = this.dataModel.getKAmountData();
                        if (aAmountData == null) {
                            canvas.restore();
                        } else {
                            this.paint.setStrokeWidth(this.lineWidth);
                            for (int k = kStartIndex; k < drawLineNum; k++) {
                                float positionX = paddingLeft + (k - kStartIndex) * kLineWidth;
                                // Bars start with getBarSpacing's colour and switch to
                                // getPriceScale's colour for falling rows.
                                int color = this.kParamHolder.getBarSpacing();
                                boolean upper;
                                // Column 4 of each K row is compared with the previous row; a
                                // lower value gives a filled bar. Row 0 is compared with getCp
                                // instead. Equal or higher values keep the starting colour and are
                                // outlined when bars are wider than a line.
                                if (k > 0 && kData[k][4] < kData[k - 1][4]) {
                                    color = this.kParamHolder.getPriceScale();
                                    upper = false;
                                } else if (k != 0 || kData[k][4] >= cp) {
                                    upper = true;
                                } else {
                                    color = this.kParamHolder.getPriceScale();
                                    upper = false;
                                }
                                // Returning here restores both this branch's save and onDraw's
                                // save, so the canvas stack stays balanced. refreshParams floors
                                // maxAmount at 2 whenever it runs.
                                if (max == 0L) {
                                    canvas.restore();
                                    canvas.restore();
                                    return;
                                }
                                // scaleToHeight places the amount against maxAmount within the
                                // chart height below paddingTop. The bar then runs from that y
                                // down to one line width above the view bottom.
                                int volumeY = (int) scaleToHeight(aAmountData[k], max, paddingTop, chartHeight);
                                if (upper) {
                                    if (paintMode == 15) {
                                        float strokeOffsetRight;
                                        float strokeOffsetLeft;
                                        // Example: barWidth 6 at x 10 gives an outline from 11 to
                                        // 15. At one line width or less the bar is filled with no
                                        // inset.
                                        if (barWidth <= this.lineWidth) {
                                            this.paint.setStyle(Paint.Style.FILL);
                                            strokeOffsetRight = 0.0F;
                                            strokeOffsetLeft = 0.0F;
                                        } else {
                                            if (barWidth - 1.0F > 0.0F) {
                                                strokeOffsetRight = 1.0F;
                                                strokeOffsetLeft = 1.0F;
                                            } else {
                                                strokeOffsetRight = 0.0F;
                                                strokeOffsetLeft = 0.0F;
                                            }
                                            this.paint.setStyle(Paint.Style.STROKE);
                                        }
                                        this.paint.setColor(color);
                                        canvas.drawRect(strokeOffsetLeft + positionX, volumeY, positionX + barWidth - strokeOffsetRight, getHeight() - this.lineWidth, this.paint);
                                    }
                                } else if (paintMode == 15) {
                                    this.paint.setStyle(Paint.Style.FILL);
                                    this.paint.setColor(color);
                                    canvas.drawRect(positionX, volumeY, positionX + barWidth, getHeight() - this.lineWidth, this.paint);
                                }
                            }
                            // Moving averages of the amount: getRangeParams gives one period per
                            // line, and each row of getAvgCje holds one value per period. A line
                            // is drawn only when the K data has at least as many rows as its
                            // period.
                            long[][] cjeArray = this.kParamHolder.getAvgCje();
                            int[] indexColorList = this.kParamHolder.getIndexColors();
                            int[] avgCjeList = this.kParamHolder.getRangeParams();
                            if (cjeArray == null) {
                                canvas.restore();
                            } else {
                                this.paint.setStyle(Paint.Style.FILL);
                                for (int k = 0; k < avgCjeList.length; k++) {
                                    if (kData.length >= avgCjeList[k] && cjeArray.length > kStartIndex) {
                                        this.paint.setColor(indexColorList[k]);
                                        // Example: with the window starting at row 0 and a period
                                        // of 5, the line starts at row 4; with the window starting
                                        // at row 20 it starts at row 20.
                                        int kIndex = Math.max(kStartIndex, avgCjeList[k] - 1);
                                        if (kIndex < cjeArray.length) {
                                            float left = paddingLeft;
                                            float halfWidth = kLineWidth / 2.0F;
                                            float lastX = (kIndex - kStartIndex) * kLineWidth + left + halfWidth;
                                            int lastY = (int) scaleToHeight(cjeArray[kIndex][k], max, paddingTop, chartHeight);
                                            // Walks to the window end or the end of the average
                                            // array, whichever comes first, using the previous
                                            // point as each segment's start.
                                            while (kIndex < drawLineNum && kIndex < cjeArray.length) {
                                                float nextX = CommonHelper.columnCenterX(kIndex - kStartIndex, kLineWidth, left, halfWidth);
                                                long value = cjeArray[kIndex][k];
                                                int prevY = lastY;
                                                lastY = (int) scaleToHeight(value, max, paddingTop, chartHeight);
                                                // Segments ending on a zero or negative average are
                                                // not drawn, though the position still advances.
                                                if (cjeArray[kIndex][k] > 0L) {
                                                    canvas.drawLine(lastX, prevY, nextX, lastY, this.paint);
                                                }
                                                kIndex++;
                                                lastX = nextX;
                                            }
                                        }
                                    }
                                }
                                // Legend row 0 shows the amount at the legend row with the first
                                // colour. Rows 1 onward show each period number from
                                // getPeriodParams with its average, coloured like its line. The
                                // index is clamped to both arrays separately.
                                int dataIndex = cjeArray.length - 1;
                                if (this.kParamHolder.getScreenIndex() != -1) {
                                    dataIndex = this.kParamHolder.getScreenIndex() + kStartIndex;
                                }
                                if (dataIndex > cjeArray.length - 1) {
                                    dataIndex = cjeArray.length - 1;
                                }
                                if (dataIndex > aAmountData.length - 1) {
                                    dataIndex = aAmountData.length - 1;
                                }
                                String amountText = formatVolume(aAmountData[dataIndex]);
                                // Array.newInstance with dimensions {n, 2} gives the same
                                // String[n][2] as a plain array creation.
                                String[][] rs = (String[][]) Array.newInstance(String.class, new int[]{avgCjeList.length + 1, 2});
                                rs[0][0] = "";
                                rs[0][1] = amountText;
                                long[] lineArray = cjeArray[dataIndex];
                                int[] param = this.kParamHolder.getPeriodParams();
                                int[] colors = new int[indexColorList.length + 1];
                                colors[0] = indexColorList[0];
                                for (int k = 0; k < param.length && k < avgCjeList.length; k++) {
                                    if (k == 0) {
                                        rs[k + 1][0] = CommonHelper.appendIntAndText(CommonHelper.newBuilder(""), param[k], "");
                                    } else {
                                        rs[k + 1][0] = CommonHelper.appendIntAndText(new StringBuilder(), param[k], "");
                                    }
                                    rs[k + 1][1] = formatVolume(lineArray[k]);
                                    colors[k + 1] = indexColorList[k];
                                }
                                drawLegend(canvas, rs, colors);
                                canvas.restore();
                            }
                        }
                    }
                } else {
                    canvas.restore();
                }
            }
        } else if (drawMode == 0) {
            // Volume branch, laid out like the amount branch. It reads getKVolData and maxVolume
            // and labels values through formatAmount. Averages come from getAvgVol with periods
            // from getVolPeriods, and legend names come from getEndParams.
            if (this.kParamHolder != null) {
                canvas.save();
                StockVo stockVo = this.kParamHolder.getDataModel();
                this.dataModel = stockVo;
                if (stockVo != null) {
                    int[][] kData = stockVo.getKData();
                    if (kData == null) {
                        canvas.restore();
                    } else {
                        int labelY = this.lineWidth;
                        if (this.kParamHolder != null) {
                            canvas.save();
                            Typeface tfBackup = this.paint.getTypeface();
                            FontManager.getInstance().applyMediumFont(this.paint);
                            this.paint.setTextAlign(Paint.Align.RIGHT);
                            this.paint.setColor(this.kParamHolder.getLineStrokeWidth());
                            this.paint.setTextSize(this.kParamStart);
                            this.paint.setStyle(Paint.Style.FILL);
                            float ascent = this.paint.getFontMetrics().ascent;
                            this.paint.getTextBounds("1234567890", 0, 10, this.textBounds);
                            int textHeight = this.textBounds.height();
                            double available = getHeight() - 2 - labelY - labelY;
                            int space = (int) (available - textHeight * 1.5) / 2;
                            labelY++;
                            for (int k = 0; k < 3; k++) {
                                long max = this.maxVolume;
                                // Labels are maxVolume, half of it and zero, worked out the same
                                // way as in the amount branch.
                                canvas.drawText(formatAmount(max - k * max / 2L), getWidth() - 1, labelY - ascent, this.paint);
                                labelY += space;
                            }
                            this.paint.setTypeface(tfBackup);
                            canvas.restore();
                        }
                        int viewWidth = getWidth();
                        int viewHeight = getHeight();
                        int paddingLeft = getPaddingLeft();
                        int paddingTop = getPaddingTop() + this.lineWidth;
                        int paddingRight = getPaddingRight() + this.kParamCount;
                        int paddingBottom = getPaddingBottom() + this.lineWidth;
                        int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingBottom, paddingTop, viewHeight);
                        int kLineSize = this.kParamHolder.getKLineSize();
                        int kStartIndex = this.dataModel.getKLineOffset();
                        float kLineWidth = this.kParamHolder.getKLineWidth();
                        float minWidth = this.lineWidth;
                        float barWidth = kLineWidth - minWidth;
                        // Same width rule as the amount branch: column width minus one line width,
                        // at least one line width.
                        if (barWidth < minWidth) {
                            barWidth = minWidth;
                        }
                        int drawLineNum = Math.min(kLineSize + kStartIndex, kData.length);
                        int paintMode = getMode();
                        int cp = this.dataModel.getCp();
                        long[] volData = this.dataModel.getKVolData();
                        if (volData == null) {
                            canvas.restore();
                        } else {
                            this.paint.setStrokeWidth(this.lineWidth);
                            for (int k = kStartIndex; k < drawLineNum; k++) {
                                float positionX = paddingLeft + (k - kStartIndex) * kLineWidth;
                                int color = this.kParamHolder.getBarSpacing();
                                boolean upper;
                                if (k > 0 && kData[k][4] < kData[k - 1][4]) {
                                    color = this.kParamHolder.getPriceScale();
                                    upper = false;
                                } else if (k != 0 || kData[k][4] >= cp) {
                                    upper = true;
                                } else {
                                    color = this.kParamHolder.getPriceScale();
                                    upper = false;
                                }
                                long max = this.maxVolume;
                                // Restores both saves before returning, as in the amount branch;
                                // refreshParams floors maxVolume at 2 when it runs.
                                if (max == 0L) {
                                    canvas.restore();
                                    canvas.restore();
                                    return;
                                }
                                int volumeY = (int) scaleToHeight(volData[k], max, paddingTop, chartHeight);
                                if (upper) {
                                    if (paintMode == 0 || paintMode == 7) {
                                        float strokeOffsetRight;
                                        float strokeOffsetLeft;
                                        if (barWidth <= this.lineWidth) {
                                            this.paint.setStyle(Paint.Style.FILL);
                                            strokeOffsetRight = 0.0F;
                                            strokeOffsetLeft = 0.0F;
                                        } else {
                                            if (barWidth - 1.0F > 0.0F) {
                                                strokeOffsetRight = 1.0F;
                                                strokeOffsetLeft = 1.0F;
                                            } else {
                                                strokeOffsetRight = 0.0F;
                                                strokeOffsetLeft = 0.0F;
                                            }
                                            this.paint.setStyle(Paint.Style.STROKE);
                                        }
                                        this.paint.setColor(color);
                                        canvas.drawRect(strokeOffsetLeft + positionX, volumeY, positionX + barWidth - strokeOffsetRight, getHeight() - this.lineWidth, this.paint);
                                    }
                                } else if (paintMode == 0 || paintMode == 7) {
                                    this.paint.setStyle(Paint.Style.FILL);
                                    this.paint.setColor(color);
                                    canvas.drawRect(positionX, volumeY, positionX + barWidth, getHeight() - this.lineWidth, this.paint);
                                }
                            }
                            long[][] avgVol = this.kParamHolder.getAvgVol();
                            int[] indexColorList = this.kParamHolder.getIndexColors();
                            int[] volPeriods = this.kParamHolder.getVolPeriods();
                            if (avgVol == null) {
                                canvas.restore();
                            } else {
                                this.paint.setStyle(Paint.Style.FILL);
                                for (int k = 0; k < volPeriods.length; k++) {
                                    if (kData.length >= volPeriods[k] && avgVol.length > kStartIndex) {
                                        this.paint.setColor(indexColorList[k]);
                                        int kIndex = Math.max(kStartIndex, volPeriods[k] - 1);
                                        float left = paddingLeft;
                                        float halfWidth = kLineWidth / 2.0F;
                                        float lastX = (kIndex - kStartIndex) * kLineWidth + left + halfWidth;
                                        // Besides the row bound, this branch checks that the first
                                        // row has an entry for period k before reading it.
                                        if (kIndex < avgVol.length && k < avgVol[kIndex].length) {
                                            int lastY = (int) scaleToHeight(avgVol[kIndex][k], this.maxVolume, paddingTop, chartHeight);
                                            while (kIndex < drawLineNum && kIndex < avgVol.length) {
                                                float nextX = CommonHelper.columnCenterX(kIndex - kStartIndex, kLineWidth, left, halfWidth);
                                                long value = avgVol[kIndex][k];
                                                long max = this.maxVolume;
                                                int prevY = lastY;
                                                lastY = (int) scaleToHeight(value, max, paddingTop, chartHeight);
                                                if (avgVol[kIndex][k] > 0L) {
                                                    canvas.drawLine(lastX, prevY, nextX, lastY, this.paint);
                                                }
                                                kIndex++;
                                                lastX = nextX;
                                            }
                                        }
                                    }
                                }
                                int dataIndex = avgVol.length - 1;
                                if (this.kParamHolder.getScreenIndex() != -1) {
                                    dataIndex = this.kParamHolder.getScreenIndex() + kStartIndex;
                                }
                                if (dataIndex > avgVol.length - 1) {
                                    dataIndex = avgVol.length - 1;
                                }
                                if (dataIndex > volData.length - 1) {
                                    dataIndex = volData.length - 1;
                                }
                                // Legend row 0 holds the volume at the legend row, clamped to both
                                // the average and volume arrays.
                                String volumeText = formatAmount(volData[dataIndex]);
                                String[][] rs = (String[][]) Array.newInstance(String.class, new int[]{volPeriods.length + 1, 2});
                                rs[0][0] = "";
                                rs[0][1] = volumeText;
                                long[] lineArray = avgVol[dataIndex];
                                int[] param = this.kParamHolder.getEndParams();
                                int[] colors = new int[indexColorList.length + 1];
                                colors[0] = indexColorList[0];
                                for (int k = 0; k < param.length && k < volPeriods.length; k++) {
                                    if (k == 0) {
                                        rs[k + 1][0] = CommonHelper.appendIntAndText(CommonHelper.newBuilder(""), param[k], "");
                                    } else {
                                        rs[k + 1][0] = CommonHelper.appendIntAndText(new StringBuilder(), param[k], "");
                                    }
                                    String lineText = formatAmount(lineArray[k]);
                                    rs[k + 1][1] = lineText;
                                    colors[k + 1] = indexColorList[k];
                                }
                                drawLegend(canvas, rs, colors);
                                canvas.restore();
                            }
                        }
                    }
                } else {
                    canvas.restore();
                }
            }
        } else if (drawMode == 1) {
            // MACD branch. Columns 2, 3 and 4 of each row are labelled "DIFF:", unlabelled and
            // "MACD:" in the legend. Columns 2 and 3 are drawn as lines and column 4 as a vertical
            // bar from the zero line. The bar uses getUpColor when positive and getVisibleBars
            // otherwise.
            if (this.kParamHolder != null) {
                canvas.save();
                StockVo stockVo = this.kParamHolder.getDataModel();
                this.dataModel = stockVo;
                if (stockVo != null) {
                    int kStartIndex = stockVo.getKLineOffset();
                    int[][] macdFactor = this.kParamHolder.getMacd();
                    if (macdFactor == null) {
                        canvas.restore();
                    } else {
                        int drawLineNum = Math.min(this.kParamHolder.getKLineSize() + kStartIndex, macdFactor.length);
                        int maxValue = 0;
                        int minValue = 0;
                        for (int k = kStartIndex; k < drawLineNum; k++) {
                            // Only columns 2 to 4 enter the range, and both bounds start at 0, so
                            // the zero line always lies inside the pane.
                            maxValue = Math.max(Math.max(Math.max(macdFactor[k][2], macdFactor[k][3]), macdFactor[k][4]), maxValue);
                            minValue = Math.min(Math.min(Math.min(macdFactor[k][2], macdFactor[k][3]), macdFactor[k][4]), minValue);
                        }
                        int absMax = Math.abs(maxValue) + Math.abs(minValue);
                        if (absMax == 0) {
                            canvas.restore();
                        } else {
                            double maxDouble = maxValue;
                            // Labels divide by 10 to the power of decimal length plus one.
                            // Example: decimal length 2 and raw 1234 give 1.234, formatted with 2
                            // as the precision argument.
                            String yText1 = PriceFormat.formatValue((float) (maxDouble / Math.pow(10.0, this.dataModel.getmDecimalLen() + 1)), 2);
                            double midDouble = (maxValue + minValue) / 2;
                            String yText2 = PriceFormat.formatValue((float) (midDouble / Math.pow(10.0, this.dataModel.getmDecimalLen() + 1)), 2);
                            double minDouble = minValue;
                            String yText3 = PriceFormat.formatValue((float) (minDouble / Math.pow(10.0, this.dataModel.getmDecimalLen() + 1)), 2);
                            drawAxisLabels(this.lineWidth, this.lineWidth, canvas, yText1, yText2, yText3);
                            int viewWidth = getWidth();
                            int viewHeight = getHeight();
                            int paddingLeft = getPaddingLeft();
                            int paddingTop = getPaddingTop() + this.lineWidth;
                            int paddingRight = getPaddingRight() + this.kParamCount;
                            int paddingBottom = getPaddingBottom() + this.lineWidth;
                            int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingBottom, paddingTop, viewHeight);
                            int zeroOffset;
                            // Float form of the BIAS zero-line rule. Example: chartHeight 200, max
                            // 60 and min -20 give 200 - 200 * 20 / 80 = 150.
                            if (minValue < 0) {
                                float height = chartHeight;
                                zeroOffset = (int) (height - 1.0F * height * Math.abs(minValue) / absMax);
                            } else {
                                zeroOffset = chartHeight;
                            }
                            float kLineWidth = this.kParamHolder.getKLineWidth();
                            int[] indexColorList = this.kParamHolder.getIndexColors();
                            for (int k = kStartIndex; k < drawLineNum; k++) {
                                float left = paddingLeft;
                                float halfWidth = kLineWidth / 2.0F;
                                float kPositionX = (k - kStartIndex) * kLineWidth + left + halfWidth;
                                int next = k + 1;
                                float nextKPositionX = CommonHelper.columnCenterX(next - kStartIndex, kLineWidth, left, halfWidth);
                                // The last visible row has no next row, so it draws only its bar
                                // and no line segments.
                                if (k < drawLineNum - 1) {
                                    this.paint.setColor(indexColorList[0]);
                                    float zeroLine = paddingTop + zeroOffset;
                                    float scale = 1.0F * chartHeight;
                                    float range = absMax;
                                    canvas.drawLine(kPositionX, (int) (zeroLine - macdFactor[k][2] * scale / range), nextKPositionX, (int) (zeroLine - macdFactor[next][2] * scale / range), this.paint);
                                    this.paint.setColor(indexColorList[1]);
                                    canvas.drawLine(kPositionX, (int) (zeroLine - macdFactor[k][3] * scale / range), nextKPositionX,
                                            (int) (zeroLine - scale * macdFactor[next][3] / range), this.paint);
                                }
                                int zeroY = paddingTop + zeroOffset;
                                if (macdFactor[k][4] > 0) {
                                    this.paint.setColor(this.kParamHolder.getUpColor());
                                } else {
                                    this.paint.setColor(this.kParamHolder.getVisibleBars());
                                }
                                float baseY = zeroY;
                                // Positive values rise above the zero line and negative ones drop
                                // below it, both scaled by chartHeight / absMax.
                                canvas.drawLine(kPositionX, baseY, kPositionX, baseY - chartHeight * 1.0F * macdFactor[k][4] / absMax, this.paint);
                            }
                            int screenIndex = this.kParamHolder.getScreenIndex();
                            int dataIndex = macdFactor.length - 1;
                            if (screenIndex != -1) {
                                dataIndex = screenIndex + kStartIndex;
                            }
                            if (dataIndex > macdFactor.length - 1) {
                                dataIndex = macdFactor.length - 1;
                            }
                            // The three legend rows use the same power-of-ten scaling as the axis
                            // labels.
                            String[][] rs = new String[3][];
                            String[] diffLegend = new String[2];
                            diffLegend[0] = "DIFF:";
                            double diff = macdFactor[dataIndex][2];
                            diffLegend[1] = PriceFormat.formatValue((float) (diff / Math.pow(10.0, this.dataModel.getmDecimalLen() + 1)), 2);
                            rs[0] = diffLegend;
                            String[] deaLegend = new String[2];
                            deaLegend[0] = "";
                            double dea = macdFactor[dataIndex][3];
                            deaLegend[1] = PriceFormat.formatValue((float) (dea / Math.pow(10.0, this.dataModel.getmDecimalLen() + 1)), 2);
                            rs[1] = deaLegend;
                            String[] macdLegend = new String[2];
                            macdLegend[0] = "MACD:";
                            double macd = macdFactor[dataIndex][4];
                            macdLegend[1] = PriceFormat.formatValue((float) (macd / Math.pow(10.0, this.dataModel.getmDecimalLen() + 1)), 2);
                            rs[2] = macdLegend;
                            drawLegend(canvas, rs, indexColorList);
                            canvas.restore();
                        }
                    }
                } else {
                    canvas.restore();
                }
            }
        } else if (drawMode == 2) {
            // KDJ branch: three lines from columns 0 to 2, with values in hundredths. Without
            // data, fixed labels are drawn and the branch restores after the clip call. With data,
            // both range bounds start at zero and widen over the window, and valueToY clamps each
            // point into it.
            if (this.kParamHolder != null) {
                canvas.save();
                StockVo stockVo = this.kParamHolder.getDataModel();
                this.dataModel = stockVo;
                if (stockVo != null) {
                    int kStartIndex = stockVo.getKLineOffset();
                    int[][] kdj = this.kParamHolder.getKdj();
                    float kLineWidth = this.kParamHolder.getKLineWidth();
                    int[] indexColorList = this.kParamHolder.getIndexColors();
                    int kLineSize = this.kParamHolder.getKLineSize();
                    int drawLineNum;
                    int minValue;
                    int maxValue;
                    if (kdj == null) {
                        String yText1 = PriceFormat.formatScaled(1000, 1);
                        String yText2 = PriceFormat.formatScaled(500, 1);
                        String yText3 = PriceFormat.formatInteger(0, 1);
                        drawAxisLabels(this.lineWidth, this.lineWidth, canvas, yText1, yText2, yText3);
                        drawLineNum = 0;
                        maxValue = 0;
                        minValue = 0;
                    } else {
                        drawLineNum = Math.min(kLineSize + kStartIndex, kdj.length);
                        maxValue = 0;
                        minValue = 0;
                        // The scan stops at drawLineNum - 1, so the last visible row is left out
                        // of the range; valueToY clamps any point outside it to the top or bottom.
                        for (int k = kStartIndex; k < drawLineNum - 1; k++) {
                            maxValue = Math.max(Math.max(Math.max(maxValue, kdj[k][0]), kdj[k][1]), kdj[k][2]);
                            minValue = Math.min(Math.min(Math.min(minValue, kdj[k][0]), kdj[k][1]), kdj[k][2]);
                        }
                        // Example: max 8512 is labelled from 85.12, formatted with 1 as the
                        // precision argument.
                        String yText1 = PriceFormat.formatValue(maxValue / 100.0F, 1);
                        String yText2 = PriceFormat.formatValue((maxValue + minValue) / 2.0F / 100.0F, 1);
                        String yText3 = PriceFormat.formatValue(minValue / 100.0F, 1);
                        drawAxisLabels(this.lineWidth, this.lineWidth, canvas, yText1, yText2, yText3);
                    }
                    int viewWidth = getWidth();
                    int viewHeight = getHeight();
                    int paddingLeft = getPaddingLeft();
                    int paddingTop = getPaddingTop() + this.lineWidth;
                    int paddingRight = getPaddingRight() + this.kParamCount;
                    int paddingBottom = getPaddingBottom() + this.lineWidth;
                    int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingTop, paddingBottom, viewHeight);
                    if (kdj == null) {
                        canvas.restore();
                    } else {
                        for (int k = kStartIndex; k < drawLineNum - 1; k++) {
                            float left = paddingLeft;
                            float halfWidth = kLineWidth / 2.0F;
                            float kPositionX = (k - kStartIndex) * kLineWidth + left + halfWidth;
                            int next = k + 1;
                            float nextKPositionX = CommonHelper.columnCenterX(next - kStartIndex, kLineWidth, left, halfWidth);
                            int kIndexY = valueToY(paddingTop, chartHeight, kdj[k][0], maxValue, minValue);
                            int nextKIndexY = valueToY(paddingTop, chartHeight, kdj[next][0], maxValue, minValue);
                            this.paint.setColor(indexColorList[0]);
                            canvas.drawLine(kPositionX, kIndexY, nextKPositionX, nextKIndexY, this.paint);
                            int kIndexY2 = valueToY(paddingTop, chartHeight, kdj[k][1], maxValue, minValue);
                            int nextKIndexY2 = valueToY(paddingTop, chartHeight, kdj[next][1], maxValue, minValue);
                            this.paint.setColor(indexColorList[1]);
                            canvas.drawLine(kPositionX, kIndexY2, nextKPositionX, nextKIndexY2, this.paint);
                            int kIndexY3 = valueToY(paddingTop, chartHeight, kdj[k][2], maxValue, minValue);
                            int nextKIndexY3 = valueToY(paddingTop, chartHeight, kdj[next][2], maxValue, minValue);
                            this.paint.setColor(indexColorList[2]);
                            canvas.drawLine(kPositionX, kIndexY3, nextKPositionX, nextKIndexY3, this.paint);
                        }
                        int screenIndex = this.kParamHolder.getScreenIndex();
                        int dataIndex = kdj.length - 1;
                        if (screenIndex != -1) {
                            dataIndex = screenIndex + kStartIndex;
                        }
                        if (dataIndex > kdj.length - 1) {
                            dataIndex = kdj.length - 1;
                        }
                        // Legend values are divided by 100 like the axis labels and use the same
                        // index clamp as the other routines.
                        drawLegend(canvas,
                                new String[][]{{"", PriceFormat.formatValue(kdj[dataIndex][0] / 100.0F, 1)},
                                {"", PriceFormat.formatValue(kdj[dataIndex][1] / 100.0F, 1)}, {"", PriceFormat.formatValue(kdj[dataIndex][2] / 100.0F, 1)}}, indexColorList);
                        canvas.restore();
                    }
                } else {
                    canvas.restore();
                }
            }
        } else if (drawMode == 3) {
            drawRsi(canvas);
        } else if (drawMode == 4) {
            drawBias(canvas);
        } else if (drawMode == 5) {
            drawCci(canvas);
        } else if (drawMode == 6) {
            drawWr(canvas);
        } else if (drawMode == 8) {
            drawDma(canvas);
        }
        canvas.restore();
    }

    /**
     * Must be called before drawing: every routine that reads the holder returns early while it is
     * null.
     */
    public void setHolder(KLineContainer<F> holder) {
        this.kParamHolder = holder;
    }

    @Override
    public void setKParam(IndicatorType kParam) {
        IndicatorGroup group = kParam.group;
        IndicatorGroup secondIndex = IndicatorGroup.SECOND_INDEX;
        // The default 0 is the volume chart in onDraw.
        int newMode = 0;
        if (group == secondIndex) {
            int ordinal = kParam.ordinal();
            switch (ordinal) {
                case 13:
                    break;
                case 14:
                    newMode = 15;
                    break;
                case 15:
                    newMode = 1;
                    break;
                case 16:
                    newMode = 2;
                    break;
                case 17:
                    newMode = 3;
                    break;
                case 18:
                    newMode = 4;
                    break;
                case 19:
                    newMode = 5;
                    break;
                case 20:
                    newMode = 6;
                    break;
                case 21:
                    newMode = 8;
                    break;
                default:
                    switch (ordinal) {
                        case 30:
                            newMode = 17;
                            break;
                        case 31:
                            newMode = 18;
                            break;
                        case 32:
                            newMode = 16;
                            break;
                        default:
                            throw new RuntimeException("getKIndex error");
                    }
                    break;
            }
        }
        setMode(newMode);
    }

    /**
     * Stores the mode and calls postInvalidate, which Android allows from any thread. The scale
     * maxima are not recomputed here; refreshParams does that.
     */
    public void setMode(int newMode) {
        this.mode = newMode;
        postInvalidate();
    }

    /**
     * kParamCount is added to the right padding of every chart area, and refreshParams uses it as
     * the width budget for the axis-label text. drawContent2's dashed line stops this far from the
     * right edge.
     */
    public void setRightDistance(int distance) {
        this.kParamCount = distance;
    }

    /**
     * Plots one CCI line. Min is seeded by the first non-zero value and max starts at 0, so
     * leading zero rows are left out of the scale. Example: values 0, 0, 50, -20, 80 give min -20,
     * max 80 and a range of 100. Values 50, 80 give min 50 and max 80. Drawing also starts at the
     * first non-zero row.
     */
    public final void drawCci(Canvas canvas) {
        if (this.kParamHolder == null) {
            return;
        }
        canvas.save();
        StockVo stockVo = this.kParamHolder.getDataModel();
        this.dataModel = stockVo;
        if (stockVo != null) {
            int kStartIndex = stockVo.getKLineOffset();
            int[] cci = this.kParamHolder.getCci();
            if (cci == null) {
                canvas.restore();
                return;
            }
            int drawLineNum = Math.min(this.kParamHolder.getKLineSize() + kStartIndex, cci.length);
            int maxValue = 0;
            boolean hasData = false;
            int minValue = 0;
            for (int k = kStartIndex; k < drawLineNum; k++) {
                // The !hasData test lets only the first non-zero value seed min; after that min
                // and max update normally.
                if (cci[k] != 0 && !hasData) {
                    minValue = cci[k];
                    hasData = true;
                }
                if (hasData) {
                    maxValue = Math.max(cci[k], maxValue);
                    minValue = Math.min(cci[k], minValue);
                }
            }
            // Because min may be positive here, the range is a true max minus min rather than a
            // sum of magnitudes.
            int absMax = maxValue - minValue;
            if (absMax == 0) {
                canvas.restore();
                return;
            }
            String yText1 = PriceFormat.formatScaled(maxValue, 1);
            String yText2 = PriceFormat.formatScaled((maxValue + minValue) / 2, 1);
            String yText3 = PriceFormat.formatScaled(minValue, 1);
            drawAxisLabels(this.lineWidth, this.lineWidth, canvas, yText1, yText2, yText3);
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop() + this.lineWidth;
            int paddingRight = getPaddingRight() + this.kParamCount;
            int paddingBottom = getPaddingBottom() + this.lineWidth;
            int chartHeight = CommonHelper.clipChartArea(viewHeight, paddingBottom, this.lineWidth, canvas, paddingLeft, paddingTop - this.lineWidth, viewWidth - paddingRight, paddingTop, paddingBottom, viewHeight);
            float kLineWidth = this.kParamHolder.getKLineWidth();
            int[] indexColorList = this.kParamHolder.getIndexColors();
            boolean iDrawLine = false;
            // Segments start from the first non-zero row, matching the row that seeded the range.
            for (int k = kStartIndex; k < drawLineNum - 1; k++) {
                if (cci[k] != 0) {
                    iDrawLine = true;
                }
                if (iDrawLine) {
                    float left = paddingLeft;
                    float halfWidth = kLineWidth / 2.0F;
                    int next = k + 1;
                    float nextKPositionX = CommonHelper.columnCenterX(next - kStartIndex, kLineWidth, left, halfWidth);
                    int bottomY = paddingTop + chartHeight;
                    int yPointKLine = CommonHelper.rangeToY(cci[k], minValue, chartHeight, absMax, bottomY);
                    int yNextPointKLine = CommonHelper.rangeToY(cci[next], minValue, chartHeight, absMax, bottomY);
                    this.paint.setColor(indexColorList[0]);
                    canvas.drawLine((k - kStartIndex) * kLineWidth + left + halfWidth, yPointKLine, nextKPositionX, yNextPointKLine, this.paint);
                }
            }
            int screenIndex = this.kParamHolder.getScreenIndex();
            int dataIndex = cci.length - 1;
            if (screenIndex != -1) {
                dataIndex = screenIndex + kStartIndex;
            }
            // The same clamp as the other routines, written inline inside the array index.
            drawLegend(canvas, new String[][]{{"", PriceFormat.formatScaled(cci[dataIndex > cci.length - 1 ? cci.length - 1 : dataIndex], 1)}}, indexColorList);
        }
        canvas.restore();
    }

    @Override
    public void drawContent2(Canvas canvas) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        canvas.save();
        this.paint.setColor(this.bgLineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        float currentStrokeWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
        float left = paddingLeft + 1;
        float top = paddingTop + 1;
        float bottom = viewHeight - paddingBottom - 1;
        canvas.drawLine(left, top, left, bottom, this.paint);
        int pxRight = viewWidth - paddingRight;
        float right = pxRight - 1;
        canvas.drawLine(right, top, right, bottom, this.paint);
        canvas.drawLine(left, bottom, right, bottom, this.paint);
        int pyCenter = (viewHeight - paddingTop - paddingBottom) / 2 + paddingTop;
        // Dashed center line
        int topLineStartX = paddingLeft + 6;
        while (topLineStartX < pxRight - this.kParamCount) {
            float centerY = pyCenter;
            canvas.drawLine(topLineStartX, centerY, topLineStartX + 2, centerY, this.paint);
            topLineStartX += 6;
        }
        this.paint.setStrokeWidth(currentStrokeWidth);
        canvas.restore();
    }

    /**
     * Zero returns "0" at once. For a self index the raw number is formatted; otherwise "0000" is
     * appended before Functions.formatNumber, so 12 is formatted from the string "120000".
     */
    public final String formatVolume(long volume) {
        if (volume == 0L) {
            return "0";
        }
        StockVo stockVo = this.dataModel;
        if (stockVo != null && stockVo.isSelfIndex()) {
            return Functions.formatNumber(String.valueOf(volume));
        }
        return Functions.formatNumber(volume + "0000");
    }

    /**
     * Draws the indicator name and values along the top of the pane. When arrays is given and
     * getScreenIndex is 0 or more, each row of arrays is a label and value pair drawn after the
     * name in the matching colour. In that case the text size is shrunk until everything fits.
     * colors needs at least as many entries as arrays.
     */
    public final void drawLegend(Canvas canvas, String[][] arrays, int[] colors) {
        if (this.kParamHolder == null) {
            return;
        }
        this.paint.setTextAlign(Paint.Align.LEFT);
        IndicatorType type = getKParam();
        if (arrays != null && this.kParamHolder.getScreenIndex() >= 0) {
            String name = type.label;
            // Text starts one pixel below the top padding and is top-aligned by subtracting the
            // ascent.
            int height = getPaddingTop() + 1;
            int textSize = this.baseTextSize;
            this.paint.setTextSize(textSize);
            this.paint.setColor(this.kParamHolder.getLineStrokeWidth());
            float x = getPaddingLeft();
            float y = height;
            canvas.drawText(name, x, y - this.paint.ascent(), this.paint);
            // x2 is where the first entry begins: the name's measured width plus one gap.
            float x2 = this.paint.measureText(name) + this.textGap;
            StringBuilder legendLabelText = new StringBuilder();
            StringBuilder legendValueText = new StringBuilder();
            // The joined labels and values serve only for measuring and the regex check. A "-" is
            // added per non-empty value so the measured width includes the separator that entry
            // drawing also measures.
            for (String[] arr : arrays) {
                legendLabelText.append(arr[0]);
                if (!TextUtils.isEmpty(arr[1])) {
                    legendLabelText.append("-");
                    legendValueText.append("-");
                }
                legendValueText.append(arr[1]);
            }
            // textFitted decides whether applyTextStyle switches values to the medium font, so it
            // has to be set before the measurements below.
            this.textFitted = CommonHelper.regexMatches("", legendLabelText.toString() + legendValueText.toString());
            Typeface tfBackup = this.paint.getTypeface();
            this.paint.setTypeface(tfBackup);
            String labelText = legendLabelText.toString();
            this.paint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
            int labelWidth = this.textBounds.width();
            applyTextStyle();
            String valueText = legendValueText.toString();
            this.paint.getTextBounds(valueText, 0, valueText.length(), this.textBounds);
            int textWidth = this.textBounds.width() + labelWidth;
            int gapWidth = this.textGap;
            // Shrink the text until the legend fits into the remaining width
            for (int totalWidth = CommonHelper.scaleOffsetInt(arrays.length, 1, gapWidth, textWidth); totalWidth >= getWidth() - x2 && --textSize > 0; totalWidth = CommonHelper.scaleOffsetInt(arrays.length, 1, gapWidth,
                    textWidth)) {
                this.paint.setTextSize(textSize);
                this.paint.setTypeface(tfBackup);
                this.paint.getTextBounds(labelText, 0, labelText.length(), this.textBounds);
                int shrunkLabelWidth = this.textBounds.width();
                applyTextStyle();
                this.paint.getTextBounds(valueText, 0, valueText.length(), this.textBounds);
                textWidth = this.textBounds.width() + shrunkLabelWidth;
                gapWidth = this.textGap;
            }
            // Entries run left to right. The label is drawn in the saved typeface, then the value
            // in the value style. x2 advances by the label's width, then by the value's width with
            // a trailing "-" plus one gap.
            for (int i = 0; i < arrays.length; i++) {
                this.paint.setColor(colors[i]);
                String labelDrawText = CommonHelper.appendTwoTexts(new StringBuilder(), arrays[i][0], "");
                String labelMeasureText = CommonHelper.appendTwoTexts(new StringBuilder(), arrays[i][0], "");
                this.paint.setTypeface(tfBackup);
                canvas.drawText(labelDrawText, x2, y - this.paint.getFontMetrics().ascent, this.paint);
                this.paint.getTextBounds(labelMeasureText, 0, labelMeasureText.length(), this.textBounds);
                x2 += (float) this.textBounds.width();
                if (!TextUtils.isEmpty(arrays[i][1])) {
                    String valueDrawText = CommonHelper.appendTwoTexts(new StringBuilder(), arrays[i][1], "");
                    String valueMeasureText = arrays[i][1] + "-";
                    applyTextStyle();
                    canvas.drawText(valueDrawText, x2, y - this.paint.getFontMetrics().ascent, this.paint);
                    this.paint.getTextBounds(valueMeasureText, 0, valueMeasureText.length(), this.textBounds);
                    x2 += (float) (this.textBounds.width() + this.textGap);
                }
            }
            this.paint.setTypeface(tfBackup);
        } else {
            // With a negative screen index or no arrays, only the type's label and the holder's
            // formatParamsFor text are drawn, at base size.
            String sName = type.label + " " + this.kParamHolder.formatParamsFor(type);
            this.paint.setTextSize(this.baseTextSize);
            this.paint.setColor(this.kParamHolder.getLineStrokeWidth());
            canvas.drawText(sName, getPaddingLeft(), getPaddingTop() - this.paint.ascent(), this.paint);
        }
    }

    /**
     * Recomputes the scale maxima for the visible window, then invalidates. For resolved mode 0 it
     * takes the largest getKVolData value, and for 15 the largest getKAmountData value. It then
     * shrinks kParamStart until that maximum's digits fit in kParamCount minus half a column.
     * Other modes only invalidate, because their ranges are found while drawing.
     */
    public void refreshParams() {
        KLineContainer holder = this.kParamHolder;
        if (holder == null) {
            return;
        }
        StockVo stockVo = holder.getDataModel();
        this.dataModel = stockVo;
        if (stockVo == null) {
            invalidate();
            return;
        }
        long[] volArr = stockVo.getKVolData();
        long[] aAmountData = this.dataModel.getKAmountData();
        int[][] kData = this.dataModel.getKData();
        int auxType = getPaintMode();
        if (auxType == 0) {
            if (volArr == null) {
                invalidate();
                return;
            }
            KLineContainer currentHolder = this.kParamHolder;
            if (currentHolder != null) {
                this.maxVolume = 0L;
                int kLineSize = currentHolder.getKLineSize();
                int kStartIndex = this.dataModel.getKLineOffset();
                // The window is capped by the K data length, and the volume array is read with the
                // same indices.
                int drawLineNum = Math.min(kLineSize + kStartIndex, kData.length);
                for (int k = kStartIndex; k < drawLineNum; k++) {
                    if (volArr[k] + 0L > this.maxVolume) {
                        this.maxVolume = volArr[k] + 0L;
                    }
                }
                for (; kStartIndex < drawLineNum; kStartIndex++) {
                    if (volArr[kStartIndex] + 0L > this.maxVolume) {
                        this.maxVolume = volArr[kStartIndex] + 0L;
                    }
                }
                // The floor of 2 keeps max, max / 2 and 0 distinct as labels and keeps onDraw's
                // zero check from stopping the bars.
                if (this.maxVolume < 2L) {
                    this.maxVolume = 2L;
                }
                this.kParamStart = this.baseTextSize;
                float offset = this.kParamCount - this.kParamHolder.getKLineWidth() / 2.0F;
                // Shrink the axis text size until the largest value fits beside the chart
                while (CanvasTextUtils.measureTextWidthThemed(String.valueOf(this.maxVolume), this.kParamStart, true) > offset && --this.kParamStart >= this.baseTextSize * 2 / 3) {
                }
            }
        } else if (auxType == 15) {
            if (aAmountData == null) {
                invalidate();
                return;
            }
            KLineContainer currentHolder = this.kParamHolder;
            if (currentHolder != null) {
                this.maxAmount = 0L;
                int kLineSize = currentHolder.getKLineSize();
                int kStartIndex = this.dataModel.getKLineOffset();
                int drawLineNum = Math.min(kLineSize + kStartIndex, kData.length);
                for (int k = kStartIndex; k < drawLineNum; k++) {
                    if (aAmountData[k] + 0L > this.maxAmount) {
                        this.maxAmount = aAmountData[k] + 0L;
                    }
                }
                for (; kStartIndex < drawLineNum; kStartIndex++) {
                    if (aAmountData[kStartIndex] + 0L > this.maxAmount) {
                        this.maxAmount = aAmountData[kStartIndex] + 0L;
                    }
                }
                if (this.maxAmount < 2L) {
                    this.maxAmount = 2L;
                }
                this.kParamStart = this.baseTextSize;
                float offset = this.kParamCount - this.kParamHolder.getKLineWidth() / 2.0F;
                // Shrink the axis text size until the largest value fits beside the chart
                while (CanvasTextUtils.measureTextWidthThemed(String.valueOf(this.maxAmount), this.kParamStart, true) > offset && --this.kParamStart >= this.baseTextSize * 2 / 3) {
                }
            }
        }
        invalidate();
    }

    /**
     * Switches the paint to the medium font unless textFitted is set; drawLegend calls it before
     * measuring or drawing values.
     */
    public final void applyTextStyle() {
        if (!this.textFitted) {
            FontManager.getInstance().applyMediumFont(this.paint);
        }
    }

    /**
     * Compact form of a large count. Below 10,000 it is rounded with 0 decimals; below 1,000,000
     * it is divided by 10,000 with 2 decimals; below 10,000,000 with 1; below 100,000,000 with 0.
     * Larger values are divided by 100,000,000 with 2, 1 or 0 decimals for 9 or 10 digits, exactly
     * 11, or more. Example: 123,456 gives 12.3456 at 2 decimals, and negative values take the
     * first branch.
     */
    public static String formatAmount(long amount) {
        String text = String.valueOf(amount);
        String result;
        if (amount < 10000L) {
            result = CommonHelper.formatRounded((double) amount, 0, new StringBuilder(), "");
        } else if (amount < 1000000L) {
            result = CommonHelper.formatRounded((double) amount / 10000.0, 2, new StringBuilder(), "");
        } else if (amount < 10000000L) {
            result = CommonHelper.formatRounded((double) amount / 10000.0, 1, new StringBuilder(), "");
        } else if (amount < 100000000L) {
            result = CommonHelper.formatRounded((double) amount / 10000.0, 0, new StringBuilder(), "");
        } else if (text.length() < 11) {
            result = CommonHelper.formatRounded((double) amount / 1E08, 2, new StringBuilder(), "");
        } else if (text.length() == 11) {
            result = CommonHelper.formatRounded((double) amount / 1E08, 1, new StringBuilder(), "");
        } else {
            result = CommonHelper.formatRounded((double) amount / 1E08, 0, new StringBuilder(), "");
        }
        return result;
    }

    /**
     * Maps a value between min and max to a y between top and top + height, with larger values
     * higher. A value at or above max returns top, and one at or below min returns the bottom, as
     * does a flat range. Example: top 10, height 100, max 100, min 0 and value 25 give 75 * 100 /
     * 100 + 10 = 85.
     */
    public final int valueToY(int top, int height, long value, int max, int min) {
        long maxLong = max;
        if (value >= maxLong) {
            return top;
        }
        if (value <= min) {
            return top + height;
        }
        if (max == min) {
            return top + height;
        }
        // The 1.0F factor keeps the fraction until the final cast.
        return (int) ((maxLong - value) * 1.0F * height / (max - min) + top);
    }

    /**
     * Delegates to CommonHelper.longScaleDiff with the last pixel row (height - 1) and the
     * maximum, then shifts by top. onDraw uses it for both the bars and the average lines, so both
     * share one scale.
     */
    public final long scaleToHeight(long value, long maxValue, int top, int height) {
        long lastPixel = height - 1;
        return CommonHelper.longScaleDiff(value, lastPixel, maxValue, lastPixel) + top;
    }
}
