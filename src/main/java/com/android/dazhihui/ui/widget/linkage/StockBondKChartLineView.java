/*
 * Draws a candlestick chart for a window of bars from the StockVo that a KLineContainer holder
 * supplies, along with moving-average lines, an MA legend, high/low price callouts, ex-rights
 * markers, a dashed grid, price-axis values and three dates. drawContent2 paints the frame, grid
 * and dates. onDraw paints the bars, MA lines, legend (through drawMaLegend) and axis values. The
 * vertical scale comes from the public maxValue and minValue fields, which this class reads but
 * never computes, so they must be set before drawing. Outside NORMAL display mode, touches move
 * the holder's screen index, which picks the bar whose MA values the legend lists.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.ads.FontManager;
import app.stock.chart.KLineChartHost;
import app.stock.chart.KLineContainer;
import app.ui.theme.LookFace;
import app.format.DateFormatter;
import app.core.base.util.PriceUtils;
import app.trade.args.CommonHelper;

import com.android.melnero.ui.widget.linkage.BaseStockBondView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;

public class StockBondKChartLineView extends BaseStockBondView{
    /**
     * Source of the data model, window offset, bar count and width, MA arrays, colours and
     * crosshair state. onDraw reads it without a null check, so setHolder must run before the
     * first draw.
     */
    public KLineContainer holder;
    /**
     * Height reserved above the plot for the MA legend: the legend is drawn at paddingTop + 1, and
     * the grid and bars start at paddingTop + averageViewHeight.
     */
    public int averageViewHeight;
    /**
     * Width kept free at the right for the price axis; the grid, the bars and the date area all
     * stop this far before the right padding.
     */
    public int rightDistance;

    public void setRightDistance(int rightDistance) {
        this.rightDistance = rightDistance;
    }


    /**
     * Extra gap added to averageViewHeight when the grid height is split into quarters; onDraw
     * also uses it as the least bottom margin for the plot.
     */
    public int gridPadding;

    /**
     * Refreshed from the holder at the start of each onDraw and drawMaLegend, so a value assigned
     * here from outside does not survive a redraw.
     */
    public StockVo dataModel;

    /**
     * Scope of values of part of data displayed in current window.
     */
    public long maxValue = Integer.MIN_VALUE, minValue = Integer.MAX_VALUE;

    /**
     * Last touch x in view pixels, stored for every event even when the touch is passed on to the
     * superclass.
     */
    public int touchX;

    public LookFace theme;
    public PathEffect dashEffect;
    /**
     * Pixel sizes converted from dp in initPaint; calcLineWidth chooses among the line widths by
     * bar width.
     */
    public float strokeSize, thinLine, baseTextSize, lineWidthMid, lineWidthThick, lineWidthWide;
    // 已使用的文字大小 ，已经所有文字的尺寸
    public int textSize, defaultTextSize, smallTextSize;

    /**
     * Theme-dependent colours assigned by applyTheme; maTextColor is used for the high/low
     * callouts, not for the MA legend.
     */
    public int exRightsUpColor, exRightsDownColor, textColor, maTextColor;

    /**
     * Reused scratch objects that keep drawing from allocating on every frame; each user resets or
     * overwrites them before use.
     */
    public final Rect textBounds = new Rect();
    public final Path exRightsPath = new Path();
    public final Path avgPath = new Path();
    // [0] = lowest point, [1] = highest point: {price, x, y}
    public final int labelPoints[][] = new int[2][3];
    /**
     * Set on every drawMaLegend call; while false, the medium font is applied to the legend
     * values.
     */
    public boolean maMatched = false;

    public StockBondKChartLineView(Context context) {
        super(context);
    }

    public StockBondKChartLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondKChartLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public long getMaxValue() {
        return maxValue;
    }

    public long getMinValue() {
        return minValue;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        // In NORMAL mode the holder decides scrolling, and the direction is negated before being
        // passed on; in touch-selection modes the superclass answers.
        if (this.holder != null && this.holder.getDisplayModel() == KLineContainer.DisplayMode.NORMAL) {
            return this.holder.canScroll(-direction);
        }
        return super.canScrollHorizontally(direction);
    }

    @Override
    public void drawContent2(Canvas canvas){
        int width = getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        // Paint state (colour, style, stroke, path effect, typeface) is changed below and partly
        // restored by hand; the canvas save only covers transforms and clips.
        canvas.save();

        paint.setColor(bgLineColor);
        paint.setStyle(Paint.Style.STROKE);
        float oldStrokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.stock_chart_line_width));
        //绘画左右边框
        int canvasTopY = (int) (paddingTop - paint.getStrokeWidth() + averageViewHeight);
        int canvasBottomY = (height - paddingBottom);
        int canvasRightX = (width - paddingRight);
        // The side borders sit 1 px inside the padding edges so that a stroke centred on the line
        // is not cut off by the view bounds.
        canvas.drawLine(paddingLeft + 1, canvasTopY, paddingLeft + 1, canvasBottomY - 1, paint);
        canvas.drawLine(canvasRightX - 1, canvasTopY, canvasRightX - 1, canvasBottomY - 1, paint);
        //绘画上边框
        if(theme == LookFace.WHITE){
            paint.setColor(ResourcesCompat.getColor(getResources(), R.color.white_style_gray6, null));
        }else{
            paint.setColor(ResourcesCompat.getColor(getResources(), R.color.black, null));
        }
        canvas.drawLine(paddingLeft + 1, canvasTopY, canvasRightX - 1, canvasTopY, paint);
        paint.setColor(bgLineColor);
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        // 绘制网格
        int topHeight = averageViewHeight + gridPadding;
        // Quarter height of the grid area below the legend and gap. The three horizontal dashed
        // lines sit at 1/4, 2/4 and 3/4 of it, measured from the plot top.
        int y = (height - topHeight - paddingTop - paddingBottom) / 4;
        if (dashEffect == null) {
            dashEffect = new DashPathEffect(new float[] { 2, 4 }, 0);
        }
        paint.setPathEffect(dashEffect);
        for (int i = 1; i <= 3; i++) {
            float dy = paddingTop + averageViewHeight + y * i;
            canvas.drawLine(paddingLeft + 6, dy, canvasRightX - rightDistance, dy, paint);
        }
        // Spacing of the vertical grid lines comes from the helper using the right edge, the
        // reserved right width, the left padding and 4 divisions; the loop draws four lines from
        // the plot top to the bottom.
        int x = CommonHelper.divideReducedInt(canvasRightX, rightDistance, paddingLeft, 4);
        for (int i = 1; i <= 4; i++) {
            float sx = paddingLeft + x * i;
            canvas.drawLine(sx, paddingTop + averageViewHeight, sx, canvasBottomY, paint);
        }
        paint.setStrokeWidth(oldStrokeWidth);
        paint.setPathEffect(null);

        if(this.holder != null){
            StockVo data = this.holder.getDataModel();
            if(data != null){
                int[][] kData = data.getKData();
                int kLineNum = this.holder.getKLineSize();
                int tag = data.getKLineOffset();
                // The dates are drawn only when the window offset points at an existing row;
                // column 0 of each row is formatted as its date.
                if (kData != null && tag < kData.length) {
                    // 绘制K线下边文字部分
                    int textY = getHeight() - getPaddingBottom();
                    int textX = getPaddingLeft();
                    // 计算单个文字区域宽度
                    int paintWidth = (getWidth() - getPaddingRight() - rightDistance - getPaddingLeft()) / 2;

                    String startDate = DateFormatter.formatDate(kData[tag][0]);
                    if (!TextUtils.isEmpty(startDate)) {
                        int movWidth = smallTextSize;
                        float oldWidth = paint.getStrokeWidth();
                        Typeface old = paint.getTypeface();
                        FontManager.getInstance().applyMediumFont(paint);
                        paint.setTextSize(movWidth);
                        paint.setStyle(Paint.Style.FILL_AND_STROKE);
                        paint.setStrokeWidth(0);
                        paint.setColor(textColor);
                        // The font shrinks 1 px at a time until the first date is narrower than
                        // half the plot, and stops at 0. The size that results is used for all
                        // three dates.
                        while (paint.measureText(startDate) >= (paintWidth)) {
                            movWidth -= 1;
                            if (movWidth <= 0) {
                                break;
                            }
                            paint.setTextSize(movWidth);
                        }

                        paint.setTextAlign(Align.LEFT);
                        int t;
                        int startTv = tag;
                        for (int i = 0; i <= 2; i++) {
                            t = startTv;
                            if (i == 0) {
                                paint.setTextAlign(Align.LEFT);
                            } else if (i == 2) {
                                // The right date is the last visible bar, offset + kLineNum - 1.
                                t = startTv + kLineNum - 1;
                                paint.setTextAlign(Align.RIGHT);
                            } else if (i == 1) {
                                // Rounds the middle index up: kLineNum 5 gives (5 + 1) / 2 = 3,
                                // and kLineNum 6 gives (6 + 0) / 2 = 3, both added to the offset.
                                t = startTv + (kLineNum + (kLineNum & 0x0001)) / 2;
                                paint.setTextAlign(Align.CENTER);
                            }

                            // A window that runs past the data skips the remaining dates; because
                            // i rises, only the middle and right dates can be dropped.
                            if (t >= kData.length) {
                                break;
                            }

                            canvas.drawText(DateFormatter.formatDate(kData[t][0]), textX + (paintWidth) * i, textY
                                    - paint.descent(), paint);
                        }
                        paint.setStrokeWidth(oldWidth);
                        paint.setTypeface(old);
                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * 绘制MA指标
     */

    public final void drawMaLegend(Canvas canvas) {
        if (this.holder == null) {
            return;
        }

        paint.setTextAlign(Align.LEFT);
        // Each row of the average-price array is expected to hold one entry per MA cycle, in the
        // same order as getMaCycles and getMaColors, because the loops below index all three with
        // the same i.
        long[][] maPrice = this.holder.getAvgPrice();
        int[] maColor = this.holder.getMaColors();
        int[] maCycle = this.holder.getMaCycles();
        dataModel = this.holder.getDataModel();
        if (maPrice == null || maPrice.length == 0 || dataModel == null) {
            return;
        }

        // A screen index of -1 means no bar is selected, and the legend shows the last row.
        // Otherwise the on-screen index plus the window offset becomes an absolute row, clamped to
        // the array bounds.
        int cycleNow = maPrice.length - 1;
        if (this.holder.getScreenIndex() != -1) {
            cycleNow = this.holder.getScreenIndex() + dataModel.getKLineOffset();
        }
        if (cycleNow > maPrice.length - 1) {
            cycleNow = maPrice.length - 1;
        } else if (cycleNow < 0) {
            cycleNow = 0;
        }


        long[] price = maPrice[cycleNow];
        Typeface old = paint.getTypeface();

        int width = getWidth();
        int loopCount = maCycle.length;

        // Measures the "MA" label with the paint's current text size, before the legend size is
        // chosen below.
        paint.getTextBounds("MA", 0, 2, textBounds);
        int paramWidth = textBounds.width();

        long v = price[0];
        StringBuilder sb = new StringBuilder();

        int ma = 1;
        // Builds the widest likely entry from the largest cycle and the largest price in the row.
        // The font fitting below sizes all entries by that sample.
        for (int i = 0; i < price.length; i++) {
            if (v < price[i]) {
                v = price[i];
            }
            if (ma < maCycle[i]) {
                ma = maCycle[i];
            }
        }
        sb.append(ma);
        sb.append(":");
        sb.append(PriceFormat.format((int) PriceUtils.toPrice(v), dataModel.getmDecimalLen()));
        int tSize = textSize;
        maMatched = CommonHelper.matches(".*[a-zA-Z]+.*", "MA");
        if (!maMatched) {
            FontManager.getInstance().applyMediumFont(paint);
        }
        paint.setFakeBoldText(false);
        paint.setTextSize(tSize);
        paint.getTextBounds(sb.toString(), 0, sb.length(), textBounds);
        int titleWidth = textBounds.width();
        int vMargin = (int) baseTextSize;
        // The font shrinks by 2 px until the sample entry plus its margin, times the number of
        // cycles, fits beside the "MA" label. For example, 3 cycles at width 300 and paramWidth 20
        // need each slot to be under about 93 px.
        while ((titleWidth + vMargin) * loopCount >= (width - paramWidth)) {
            tSize -= 2;
            if (tSize >= 0) {
                paint.setTextSize(tSize);
                paint.getTextBounds(sb.toString(), 0, sb.length(), textBounds);
                titleWidth = textBounds.width();
            } else {
                break;
            }
        }

        paint.setTextAlign(Align.LEFT);
        paint.setColor(maColor[0]);
        int startX = getPaddingLeft() + 1;
        int startY = getPaddingTop() + 1;
        paint.setTypeface(old);
        canvas.drawText("MA", startX, startY - paint.getFontMetrics().ascent, paint);
        // The values start one margin after the "MA" label.
        startX += vMargin + paramWidth;

        if (!maMatched) {
            FontManager.getInstance().applyMediumFont(paint);
        }
        for (int i = 0; i < loopCount; i++) {
            StringBuffer buff = new StringBuffer();
            // Shows "--" while fewer bars than the cycle length exist up to the selected row. With
            // cycle 10 and cycleNow 5, only 6 bars exist, so the entry is "--".
            if (cycleNow + 1 < maCycle[i]) {
                buff.append(maCycle[i]);
                buff.append(":");
                buff.append("--");
            } else {
                buff.append(maCycle[i]);
                buff.append(":");
                buff.append(PriceFormat.format((int) PriceUtils.toPrice(price[i]), dataModel.getmDecimalLen()));
            }
            String txt = buff.toString();
            paint.setColor(maColor[i]);
            canvas.drawText(txt, startX, startY - paint.getFontMetrics().ascent, paint);

            paint.getTextBounds(txt, 0, txt.length(), textBounds);
            // The helper advances x past the measured text plus the margin, so the entries follow
            // each other at their own widths, not in fixed slots.
            startX = CommonHelper.advanceX(textBounds, vMargin, startX);
        }
        paint.setTypeface(old);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        dataModel = this.holder.getDataModel();
        if(dataModel != null){
            int[][] kData = dataModel.getKData();
            if(kData == null || kData.length <= 0){
                canvas.restore();
                return;
            }
            int width = getWidth();
            int height = getHeight();
            int paddingTop = getPaddingTop();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingBottom = getPaddingBottom();
            // First clip: the padded area with strokeSize of slack above and below, so that border
            // strokes are not cut off.
            canvas.clipRect(paddingLeft, paddingTop - strokeSize, width - paddingRight, height - paddingBottom
                    + strokeSize);
            int canvasTopY = getPaddingTop() + averageViewHeight;
            // The plot bottom leaves room for the larger of gridPadding and the date text size;
            // the right side leaves room for the price axis.
            int bottomHeight = getPaddingBottom() + Math.max(gridPadding, smallTextSize);
            int rightWidth = getPaddingRight() + rightDistance;
            Functions.log("KChartLineView", "paintKline");
            canvas.save();
            int canvasWidth = getWidth() - paddingLeft - rightWidth;
            int canvasHeight = getHeight() - canvasTopY - bottomHeight;
            int kLineSize = this.holder.getKLineSize();
            int kLineIndex = dataModel.getKLineOffset();
            // The return value is discarded.
            dataModel.getBsTag();

            int[][] data = dataModel.getKData();
            float lineWidth = this.holder.getKLineWidth();
            int[] exRightsId = dataModel.getExRightsId();
            int exRightsTag = StockVo.getExRights();
            // The drawn bar body is the slot width minus one stroke, but never thinner than one
            // stroke, so a gap stays between neighbouring bars.
            float offset = lineWidth - strokeSize;
            float kSize = offset < strokeSize ? strokeSize : offset;
            float halfKSize = kSize / 2.0f;
            int defaultKLineWidth = this.holder.getDefaultKLineWidth();

            // Second, tighter clip to the plot rectangle, so that bars, callouts and markers never
            // draw over the axis or date areas.
            canvas.clipRect(paddingLeft, canvasTopY - strokeSize, getWidth() - rightWidth, getHeight() - bottomHeight
                    + strokeSize);
            // Stops at the end of the data when the window reaches past the last row.
            int endIndex = Math.min(kLineSize + kLineIndex, data.length);
            // A price of 0 means "not set yet", so the first visible bar always seeds both the low
            // and the high point.
            for (int array[] : labelPoints) {
                Arrays.fill(array, 0);
            }
            int largestK = (int) baseTextSize;
            // Picks a text size from the bar width compared with the default width. With default
            // 10, width 7 gets +0, width 10 gets +4, width 9 or 14 gets +8, width 22 gets +14 and
            // anything wider gets +16.
            if (lineWidth <= defaultKLineWidth - 3) {
                paint.setTextSize(largestK);
            } else if (lineWidth == defaultKLineWidth) {
                paint.setTextSize(largestK + 4);
            } else if (lineWidth <= defaultKLineWidth + 4) {
                paint.setTextSize(largestK + 8);
            } else if (lineWidth <= defaultKLineWidth + 12) {
                paint.setTextSize(largestK + 14);
            } else {
                paint.setTextSize(largestK + 16);
            }

            paint.setTextAlign(Align.CENTER);
            // With the crosshair on, the bars are replaced by a single line through column 4 of
            // each bar, drawn after the loop.
            boolean showAvg = this.holder.isCrosshairOn();
            if (showAvg) {
                avgPath.reset();
            }
            for (int i = kLineIndex; i < endIndex; i++) {
                float kx = paddingLeft + lineWidth * (i - kLineIndex);
                // A bar counts as rising when column 1 is below column 4. On a tie, it rises if
                // column 4 is at or above the previous bar's column 4. The first bar has no
                // previous bar, so a tie there counts as falling.
                boolean kCat = data[i][1] < data[i][4];
                if (i > 0) {
                    if (data[i][1] == data[i][4]) {
                        kCat = data[i][4] >= (data[i - 1][4]);
                    }
                }

                KLineChartHost host = this.holder;
                // Rising bars take the holder's up colour; other bars take the value of
                // getVisibleBars as their colour.
                int peculiar = kCat ? host.getUpColor() : host.getVisibleBars();
                paint.setColor(peculiar);

                // Columns 1 to 4 of the row are mapped to pixel rows, offset by minValue and
                // scaled by maxValue - minValue.
                int[] ys = new int[4];
                for (int n = 0; n < 4; n++) {
                    ys[n] = toPixelY(data[i][n + 1] - minValue, maxValue - minValue, canvasTopY, canvasHeight);
                }

                // The >= and <= comparisons let a later bar replace an equal extreme, so each
                // callout points at the rightmost bar holding the visible low or high.
                if (labelPoints[0][0] == 0 || labelPoints[0][0] >= data[i][3]) {
                    labelPoints[0][0] = data[i][3];
                    // The stored x is the centre of the bar body, so the callout leader starts on
                    // the wick.
                    labelPoints[0][1] = (int) (kx + halfKSize);
                    labelPoints[0][2] = ys[2];
                }

                if (labelPoints[1][0] == 0 || labelPoints[1][0] <= data[i][2]) {
                    labelPoints[1][0] = data[i][2];
                    labelPoints[1][1] = (int) (kx + halfKSize);
                    labelPoints[1][2] = ys[1];
                }

                if (showAvg) {
                    if (i == kLineIndex) {
                        avgPath.moveTo(kx, ys[3]);
                    }
                    avgPath.lineTo(kx, ys[3]);
                }

                // Bars whose column 1 is 0 draw no wicks. The two segments run from the column 1
                // row to the column 3 row, and from the column 2 row to the column 4 row.
                if (data[i][1] != 0 && !showAvg) {
                    float calcWidth = calcLineWidth(lineWidth, defaultKLineWidth);
                    paint.setStrokeWidth(calcWidth);
                    canvas.drawLine(kx + halfKSize, ys[0], kx + halfKSize, ys[2], paint);
                    canvas.drawLine(kx + halfKSize, ys[1], kx + halfKSize, ys[3], paint);
                    paint.setStrokeWidth(strokeSize);
                }

                if (kCat && !showAvg) {
                    int bodyHeight = ys[0] - ys[3];
                    // A flat body is forced to 1 px so that it stays visible.
                    bodyHeight = (bodyHeight == 0) ? 1 : bodyHeight;
                    paint.setColor(peculiar);

                    float solidKSize = 0, solidTop = 0;
                    // Bodies no wider than a stroke are filled; wider ones are outlined, inset by
                    // 1 px on the left and narrowed by 1, so the outline stays inside the slot.
                    if (kSize <= strokeSize) {
                        solidKSize = kSize;
                        solidTop = 0;
                        paint.setStyle(Style.FILL);
                    } else {
                        solidKSize = (kSize - 1) > 0 ? (kSize - 1) : kSize;
                        solidTop = (kSize - 1) > 0 ? 1 : 0;
                        paint.setStyle(Style.STROKE);
                    }

                    canvas.drawRect(kx + solidTop, ys[3], kx + solidKSize, ys[3] + bodyHeight, paint);
                    paint.setStyle(Style.FILL);
                } else if (!showAvg) {
                    paint.setColor(peculiar);
                    paint.setStyle(Style.FILL);
                    // Non-rising bodies are filled from the column 1 row down to 1 px below the
                    // column 4 row.
                    canvas.drawRect(kx, ys[0], kx + kSize, ys[3] + 1, paint);
                }

                // A marker is drawn only for bars whose ex-rights flag is 1. It is a triangle
                // sitting on the plot bottom, and its shape depends on the global ex-rights
                // setting.
                if (exRightsId != null && i < exRightsId.length) {
                    paint.setStyle(Style.FILL);
                    if (exRightsId[i] == 1) {
                        // The size follows the default bar width, not the current zoom. With
                        // default 8, length is 13 and half is 6, so the triangle is 13 px tall and
                        // 12 px wide, centred 6 px right of the bar's left edge.
                        int length = 5 + defaultKLineWidth, half = length >> 1;
                        float center = kx + half;
                        int dy = canvasHeight + 1 + canvasTopY;
                        exRightsPath.reset();
                        // Setting 2 draws an upward triangle. Setting 0 puts the vertical edge on
                        // the right with the apex pointing left. Any other value mirrors that,
                        // with the vertical edge on the left.
                        if (exRightsTag == 2) {
                            paint.setColor(exRightsUpColor);
                            exRightsPath.moveTo(center, dy - length);
                            exRightsPath.lineTo(center - half, dy);
                            exRightsPath.lineTo(center + half, dy);
                            exRightsPath.lineTo(center, dy - length);
                            canvas.drawPath(exRightsPath, paint);
                        } else if (exRightsTag == 0) {
                            paint.setColor(exRightsDownColor);
                            exRightsPath.moveTo(center - half, dy - half);
                            exRightsPath.lineTo(center + half, dy - length);
                            exRightsPath.lineTo(center + half, dy);
                            exRightsPath.lineTo(center - half, dy - half);
                            canvas.drawPath(exRightsPath, paint);
                        } else {
                            paint.setColor(exRightsDownColor);
                            exRightsPath.moveTo(center + half, dy - half);
                            exRightsPath.lineTo(center - half, dy - length);
                            exRightsPath.lineTo(center - half, dy);
                            exRightsPath.lineTo(center + half, dy - half);
                            canvas.drawPath(exRightsPath, paint);
                        }
                    }
                }
            }

            if (showAvg) {
                paint.setStyle(Style.STROKE);
                float calcWidth = calcLineWidth(lineWidth, defaultKLineWidth);
                paint.setStrokeWidth(calcWidth);
                int[] colors = this.holder.getMaColors();

                paint.setColor(colors[0]);
                canvas.drawPath(avgPath, paint);
            }

            paint.setStyle(Style.FILL);
            Typeface old = paint.getTypeface();
            FontManager.getInstance().applyMediumFont(paint);

            int margin = (int) getResources().getDimension(R.dimen.dip15);
            // Callout prices are the raw bar values, formatted with the stock's decimal length.
            String lowText = PriceFormat.format(labelPoints[0][0], dataModel.getmDecimalLen());
            paint.setTextSize(textSize);
            paint.getTextBounds(lowText, 0, lowText.length(), textBounds);
            int lowWidth = textBounds.width();
            paint.setColor(maTextColor);

            int fontHeight = textSize;
            // The low callout goes to the right when its text fits inside the plot width, and to
            // the left otherwise. Its leader rises half a font height, and the text sits above the
            // point.
            if (lowWidth + margin + labelPoints[0][1] < canvasWidth) {
                canvas.drawLine(labelPoints[0][1], labelPoints[0][2], labelPoints[0][1] + margin, labelPoints[0][2]
                        - (float) fontHeight / 2, paint);
                paint.setTextAlign(Align.LEFT);
                canvas.drawText(lowText, labelPoints[0][1] + margin, labelPoints[0][2] - fontHeight * 1.5f
                        - paint.getFontMetrics().ascent, paint);
            } else {
                canvas.drawLine(labelPoints[0][1], labelPoints[0][2], labelPoints[0][1] - margin, labelPoints[0][2]
                        - (float) fontHeight / 2, paint);
                paint.setTextAlign(Align.RIGHT);
                canvas.drawText(lowText, labelPoints[0][1] - margin, labelPoints[0][2] - fontHeight * 1.5f
                        - paint.getFontMetrics().ascent, paint);
            }

            String highText = PriceFormat.format(labelPoints[1][0], dataModel.getmDecimalLen());
            paint.getTextBounds(highText, 0, highText.length(), textBounds);
            int highWidth = textBounds.width();
            // The high callout uses the same left-or-right choice, but its leader drops 1.5 font
            // heights and the text sits below the point, so it stays inside the plot near the top.
            if (highWidth + margin + labelPoints[1][1] < canvasWidth) {
                canvas.drawLine(labelPoints[1][1], labelPoints[1][2], labelPoints[1][1] + margin, labelPoints[1][2]
                        + fontHeight * 1.5f, paint);
                paint.setTextAlign(Align.LEFT);
                canvas.drawText(highText, labelPoints[1][1] + margin, labelPoints[1][2] + 1 + fontHeight
                        - paint.getFontMetrics().ascent, paint);
            } else {
                canvas.drawLine(labelPoints[1][1], labelPoints[1][2], labelPoints[1][1] - margin, labelPoints[1][2]
                        + fontHeight * 1.5f, paint);
                paint.setTextAlign(Align.RIGHT);
                canvas.drawText(highText, labelPoints[1][1] - margin, labelPoints[1][2] + 1 + fontHeight
                        - paint.getFontMetrics().ascent, paint);
            }
            paint.setTypeface(old);
            canvas.restore();

            // Reads the window state from the holder again before drawing the MA lines.
            dataModel = this.holder.getDataModel();
            kLineSize = this.holder.getKLineSize();
            kLineIndex = dataModel.getKLineOffset();
            lineWidth = this.holder.getKLineWidth();

            data = dataModel.getKData();
            int[] maCycle = this.holder.getMaCycles();
            long[][] maPrice = this.holder.getAvgPrice();
            int[] maColor = this.holder.getMaColors();

            // 绘制MA
            canvasHeight = getHeight() - canvasTopY - bottomHeight;
            // With no MA data, only the legend is drawn; drawMaLegend returns early when the array
            // is null.
            if (maPrice != null) {
                canvas.save();
                canvas.clipRect(paddingLeft, canvasTopY - strokeSize, getWidth() - rightWidth, canvasTopY + canvasHeight
                        + strokeSize);
                // 绘制线条
                paint.setStrokeWidth(strokeSize);
                paint.setStyle(Style.FILL);
                boolean isCrossOn = this.holder.isCrosshairOn();

                for (int i = 0; i < maCycle.length; i++) {
                    // MA lines are hidden while the crosshair is on, matching the single-line mode
                    // above.
                    if (isCrossOn) {
                        continue;
                    }

                    // Cycles longer than the whole data set are skipped.
                    if (data.length < maCycle[i]) {
                        continue;
                    }

                    // A cycle whose length already appeared at a lower index is skipped, so
                    // duplicates draw only once, in the colour of the first one.
                    boolean repeat = false;
                    if (i > 0) {
                        for (int j = 0; j < i; j++) {
                            if (maCycle[j] == maCycle[i]) {
                                repeat = true;
                                break;
                            }
                        }
                    }

                    if (!repeat) {
                        paint.setColor(maColor[i]);
                        // The first row with a complete average is cycle - 1. For cycle 5 at
                        // offset 0, drawing starts at row 4. At offset 20, it starts at the window
                        // start.
                        int begin = Math.max(kLineIndex, maCycle[i] - 1);
                        // Leaves the cycle loop entirely, so no later cycle is drawn either.
                        if (begin >= maPrice.length) {
                            break;
                        }
                        float half = lineWidth / 2.0f;
                        float offsetX = begin - kLineIndex;
                        float lastx = offsetX * lineWidth + half + paddingLeft;
                        // MA prices are stored at ten times the scale of the K-line prices
                        int lasty = toPixelY(maPrice[begin][i] - minValue * 10,
                                (maxValue - minValue) * 10, canvasTopY, canvasHeight);

                        int end = Math.min(kLineIndex + kLineSize, data.length);
                        for (int j = begin; j < end && j < maPrice.length; j++) {
                            // Each point sits at the horizontal centre of its bar slot, relative
                            // to the window start.
                            float nowX = CommonHelper.columnCenterX(j - kLineIndex, lineWidth, half, paddingLeft);

                            int nowY = toPixelY(maPrice[j][i] - minValue * 10, (maxValue - minValue) * 10,
                                    canvasTopY, canvasHeight);
                            canvas.drawLine(lastx, lasty, nowX, nowY, paint);
                            lastx = nowX;
                            lasty = nowY;
                        }
                    }
                }
                canvas.restore();
                drawMaLegend(canvas);
            } else {
                // 绘制参数
                drawMaLegend(canvas);
            }

            // 绘制坐标
            int coordsLeftWidth = 1;
            canvas.save();
            paint.setTextAlign(Align.RIGHT);
            old = paint.getTypeface();
            FontManager.getInstance().applyMediumFont(paint);
            paint.setColor(textColor);
            // 绘制坐标
            paint.setTextSize(textSize);
            paint.setStyle(Style.FILL);
            // The ascent is negative, so subtracting it moves each value's baseline down, and the
            // text's top lands at tY.
            float y = paint.getFontMetrics().ascent;
            // Quarter of the plot height, which spaces the five axis values to match the
            // horizontal grid lines.
            int fh = (height - coordsLeftWidth * 2 - canvasTopY - bottomHeight) / 4;
            for (int i = 0, loop = 5; i < loop; i++) {
                long curValue = maxValue - minValue;
                // Value i is derived from the price range, the step i out of 4 and maxValue. i = 0
                // is drawn at the top and i = 4 at the bottom.
                long v = CommonHelper.longScaleDiff(curValue, i, 4, maxValue);

                String txt = PriceFormat.format((int) v, dataModel.getmDecimalLen());
                int tY = 0;
                // The top value hangs just below the plot top. The bottom value sits one text
                // height above the plot bottom. The middle three are centred on their grid lines.
                if (i == 0) {
                    tY = canvasTopY + 1;
                } else if (i == 4) {
                    // 最下面的坐标
                    tY = getHeight() - bottomHeight - textSize - coordsLeftWidth;
                } else {
                    tY = canvasTopY + fh * i - textSize / 2;
                }
                // Right-aligned against the view's right edge, inside the width reserved by
                // rightDistance.
                canvas.drawText(txt, getWidth() - 1, tY - y, paint);
            }
            paint.setTypeface(old);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The holder is told only about a real, non-zero width change; height-only changes are
        // ignored.
        if (w > 0 && w != oldw && this.holder != null) {
            this.holder.onChartSizeChanged();
        }
    }

    public void setHolder(KLineContainer holder) {
        this.holder = holder;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        touchX = (int) event.getX();
        // In NORMAL mode touches go to the superclass. In other modes every event is consumed and
        // moves the selected bar.
        if (holder != null && holder.getDisplayModel() != KLineContainer.DisplayMode.NORMAL) {
            int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Stops parents from taking over the drag, so horizontal moves keep moving the
                    // selection.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (this.holder != null) {
                        // Down and move keep the selection overlay visible; up and cancel schedule
                        // it to hide.
                        this.holder.cancelHideMoveView();
                    }
                    handleTouchX(touchX);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (this.holder != null) {
                        this.holder.delayHideMoveView();
                    }
                    handleTouchX(touchX);
                    return true;
                default:
                    handleTouchX(touchX);
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public final void handleTouchX(int x) {
        int index;
        // Converts x to a bar position inside the visible window. With left padding 10 and bar
        // width 8, x = 50 gives index 5. Negative values become 0. There is no upper limit here,
        // and drawMaLegend clamps after adding the offset.
        index = (int) ((x - getPaddingLeft()) / holder.getKLineWidth());
        if (index < 0) {
            index = 0;
        }
        holder.setScreenIndex(index);
    }

    /**
     * 计算实际使用线段宽度
     *
     * @param actualWidth 实际K线宽度（由于缩放，不断变化）
     * @param defaultWidth 默认K线宽度
     * @return 真实线段宽度
     */
    public final float calcLineWidth(float actualWidth, int defaultWidth) {
        // Thresholds are measured against the default bar width. With default 10, widths up to 7
        // give thinLine, up to 14 give strokeSize, up to 18 give lineWidthMid, up to 20 give
        // lineWidthThick, and wider bars give lineWidthWide.
        if (actualWidth <= defaultWidth - 3) {
            return thinLine;
        } else if (actualWidth <= defaultWidth + 4) {
            return strokeSize;
        } else if (actualWidth <= defaultWidth + 8) {
            return lineWidthMid;
        } else if (actualWidth <= defaultWidth + 10) {
            return lineWidthThick;
        } else {
            return lineWidthWide;
        }
    }

    public final void applyTheme(LookFace look) {
        // The stored theme is read again by drawContent2 to choose the top border colour.
        theme = look;
        if (look == LookFace.WHITE) {
            maTextColor = 0xffff8800;
            exRightsDownColor = 0xff9aa4ad;
            exRightsUpColor = 0xff9aa4ad;
            textColor = ResourcesCompat.getColor(getResources(), R.color.white_style_text_black2, null);
        } else {
            maTextColor = 0xfff9c201;
            exRightsDownColor = 0xffff00ff;
            exRightsUpColor = 0xff777777;
            textColor = ResourcesCompat.getColor(getResources(), R.color.black_style_text_gray3, null);
        }
    }

    /**
     * Maps a value within the given range to a y coordinate inside the chart area.
     */
    public static int toPixelY(long value, long range, int top, int height) {
        // Passes height - 1 as both the scale and the base to the helper, then shifts the result
        // down by top. Callers pass the value minus minValue and the range maxValue - minValue,
        // both times 10 for MA prices.
        long bottom = height - 1;
        return (int) CommonHelper.longScaleDiff(value, bottom, range, bottom) + top;
    }

    @Override
    public void initPaint() {
        super.initPaint();
        // Colours come from the app-wide look setting at initialisation; later theme changes need
        // another call to applyTheme.
        applyTheme(AppSettings2.getInstance().lookFace);
        Resources res = getResources();
        gridPadding = res.getDimensionPixelSize(R.dimen.dip5);

        defaultTextSize = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        smallTextSize = res.getDimensionPixelSize(R.dimen.font10);

        textSize = defaultTextSize;

        // Software rendering is forced for this view; the dashed grid relies on a DashPathEffect.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        DisplayMetrics dm = res.getDisplayMetrics();
        // 6 dp base size, used as the legend margin and as the base of the bar text size picked in
        // onDraw.
        baseTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, dm);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        // thinLine and strokeSize are both 1 dp; the three wider widths step up by 0.2 dp each.
        thinLine = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        strokeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        lineWidthMid = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.2f, dm);
        lineWidthThick = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.4f, dm);
        lineWidthWide = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.6f, dm);
    }


    public void setAverageViewHeight(int averageViewHeight) {
        this.averageViewHeight = averageViewHeight;
    }
}
