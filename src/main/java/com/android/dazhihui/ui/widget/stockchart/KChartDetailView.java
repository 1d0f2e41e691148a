/*
 * Shows the figures for one selected K-line bar: the date, the price, its change and change rate,
 * and then a grid of labelled figures. updateValues reads the bar at the container's screen index
 * plus the data model's K-line offset. It formats each figure into a fixed slot of values, puts
 * its color in valueColors, and invalidates. onDraw draws slots 0 to 3 in the first column and
 * lays out slots 4 onward as a grid to the right. Nothing is drawn until both arrays and a label
 * set exist and a bar is selected, and setHolder must be called first.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.ValueFormatter;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class KChartDetailView extends View {
    /**
     * Label set chosen in updateValues: labels2 when the stock's CC tag is 1, otherwise labels1.
     */
    public String[] activeLabels;
    public Paint paint;
    public StockChartContainer chartContainer;
    public int labelTextSize;
    public int smallTextSize;
    public String[] labels1;
    public String[] labels2;
    public String[] extraLabels;
    public String[] values;
    /**
     * One color per slot of values; both arrays hold 10 entries, or 12 for stocks with extended
     * status or extended K data.
     */
    public int[] valueColors;
    public Rect textBounds = new Rect();
    /**
     * Default colors for every look except WHITE; applyTheme sets them again for WHITE.
     */
    public int textColor = -2302756;
    public int accentColor = -409087;
    public int mediumTextSize;
    public int padding;
    public int valueTextSize;

    public KChartDetailView(Context context) {
        super(context);
        init();
    }

    public KChartDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KChartDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public final void init() {
        applyTheme(AppSettings2.getInstance().lookFace);
        this.labelTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
        this.smallTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
        this.mediumTextSize = getResources().getDimensionPixelSize(R.dimen.font13);
        this.padding = getResources().getDimensionPixelSize(R.dimen.dip10);
        this.valueTextSize = getResources().getDimensionPixelSize(R.dimen.font35);
        this.labels1 = getResources().getStringArray(R.array.klinectrl_label1);
        this.labels2 = getResources().getStringArray(R.array.klinectrl_label2);
        this.extraLabels = getResources().getStringArray(R.array.klinectrl_label_kc_ext);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        this.paint = new Paint(1);
        this.paint.setTextSize((float) this.labelTextSize);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screenIndex = this.chartContainer.getKChartContainer().getScreenIndex();
        if (this.values != null && this.valueColors != null && this.activeLabels != null && screenIndex != -1) {
            // The theme is applied again on every draw, so a change of look shows at the next
            // redraw without setting up the view again.
            applyTheme(AppSettings2.getInstance().lookFace);
            canvas.save();
            int availableWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
            int availableHeight = (getHeight() - getPaddingTop()) - getPaddingBottom();
            // Portrait uses 2 columns, with 3 rows for the 6 grid slots of a 10-value set or 4
            // rows for the 8 slots of a 12-value set; landscape turns this into 2 rows of 3 or 4
            // columns.
            int rows = this.values.length == 10 ? 3 : 4;
            int cols = 2;
            if (getResources().getConfiguration().orientation != 1) {
                rows = 2;
                cols = this.values.length == 10 ? 3 : 4;
            }
            // The width minus one label size is split into cols + 1 equal columns, and the first
            // column holds the date and price block; for example, 339 px with 39 px labels and 2
            // columns gives 100 px columns.
            int colWidth = (availableWidth - this.labelTextSize) / (cols + 1);
            int startX = getPaddingLeft();
            // The height left after the label rows is split into rows + 1 equal gaps; for example,
            // 300 px with 3 rows of 39 px labels gives 45 px.
            int rowHeight = (availableHeight - (this.labelTextSize * rows)) / (rows + 1);
            // margin above the date and below the change values; halved in landscape
            int topMargin = rowHeight;
            if (getResources().getConfiguration().orientation != 1) {
                topMargin = rowHeight / 2;
            }
            this.paint.setTextSize((float) this.smallTextSize);
            this.paint.getTextBounds(this.values[0], 0, this.values[0].length(), this.textBounds);
            this.paint.setColor(this.valueColors[0]);
            // The date is centred in the first column; subtracting the font ascent, which is
            // negative, turns the intended top of the text into a baseline.
            canvas.drawText(this.values[0], (float) ((startX + (colWidth / 2)) - (this.textBounds.width() / 2)), ((float) ((topMargin / 2) + getPaddingTop())) - this.paint.getFontMetrics().ascent, this.paint);
            this.paint.setTextSize((float) this.mediumTextSize);
            this.paint.getTextBounds(this.values[2], 0, this.values[2].length(), this.textBounds);
            int value1Width = this.textBounds.width();
            this.paint.getTextBounds(this.values[3], 0, this.values[3].length(), this.textBounds);
            int value2Width = this.textBounds.width();
            this.paint.setColor(this.valueColors[2]);
            // The change and the change rate sit side by side, centred in the first column, with a
            // gap of one medium text size. For example, widths of 40 and 60 with a 13 px gap put
            // the change 56 px left of centre and the rate 3 px left of centre, which is exactly
            // 40 + 13 px further right.
            canvas.drawText(this.values[2], (float) ((startX + (colWidth / 2)) - (((value1Width + value2Width) + this.mediumTextSize) / 2)), (((float) (getHeight() - getPaddingBottom())) - ((float) this.mediumTextSize)) - this.paint.getFontMetrics().ascent, this.paint);
            this.paint.setColor(this.valueColors[3]);
            canvas.drawText(this.values[3], (float) ((startX + (colWidth / 2)) + (((value1Width - value2Width) + this.mediumTextSize) / 2)), (((float) (getHeight() - getPaddingBottom())) - ((float) this.mediumTextSize)) - this.paint.getFontMetrics().ascent, this.paint);
            int valueSize = this.valueTextSize;
            this.paint.setTextSize((float) this.valueTextSize);
            this.paint.getTextBounds(this.values[1], 0, this.values[1].length(), this.textBounds);
            // shrink the main price text until it fits the remaining space
            while (valueSize > 2 && (availableHeight - (topMargin * 2) < (((this.smallTextSize + this.mediumTextSize) + topMargin) + this.textBounds.height()) || this.textBounds.width() >= (colWidth - (this.padding * 2)))) {
                valueSize--;
                this.paint.setTextSize((float) valueSize);
                this.paint.getTextBounds(this.values[1], 0, this.values[1].length(), this.textBounds);
            }
            this.paint.setColor(this.valueColors[1]);
            // The price is placed around the vertical middle, raised by half its size and by half
            // the difference between the medium and small text sizes.
            canvas.drawText(this.values[1], (float) ((startX + (colWidth / 2)) - (this.textBounds.width() / 2)), ((float) ((availableHeight / 2) + getPaddingTop() - (valueSize / 2) - ((this.mediumTextSize - this.smallTextSize) / 2))) - this.paint.getFontMetrics().ascent, this.paint);
            int x = startX + colWidth;
            int y = getPaddingTop() + rowHeight;
            this.paint.setTextSize((float) this.labelTextSize);
            // Gap between grid rows: rowHeight for 10 values; for 12 values it comes from
            // CommonHelper.subtractScaleDivide over the label size and the available height.
            int lineSpace = this.values.length == 12 ? CommonHelper.subtractScaleDivide(this.labelTextSize, 4, availableHeight, 5) : rowHeight;
            int i = 4;
            while (i < this.values.length) {
                // Missing values are drawn as empty text.
                if (this.values[i] == null) {
                    this.values[i] = "";
                }
                int labelIndex = i - 4;
                // After every cols cells the grid starts a new row at the second column, one label
                // height plus lineSpace lower.
                if (labelIndex > 0 && labelIndex % cols == 0) {
                    x = getPaddingLeft() + colWidth;
                    y = this.labelTextSize + lineSpace + y;
                }
                this.paint.setColor(this.textColor);
                String label;
                // Slots beyond the chosen label set take their labels from extraLabels, indexed
                // from slot 10.
                if (i >= this.activeLabels.length + 4) {
                    label = CommonHelper.appendToString(new StringBuilder(), this.extraLabels[i - 10], "");
                } else {
                    label = CommonHelper.appendToString(new StringBuilder(), this.activeLabels[labelIndex], "");
                }
                float baseline = (float) y;
                canvas.drawText(label, (float) x, baseline - this.paint.getFontMetrics().ascent, this.paint);
                this.paint.getTextBounds(label, 0, label.length(), this.textBounds);
                this.paint.setColor(this.valueColors[i]);
                // The value is drawn to the right of the label, at a position CommonHelper.rightOf
                // works out from the label's measured bounds and x.
                canvas.drawText(this.values[i], CommonHelper.rightOf(this.textBounds, x, 5), baseline - this.paint.getFontMetrics().ascent, this.paint);
                x += colWidth;
                i++;
            }
            canvas.restore();
        }
    }

    public void updateValues() {
        StockVo holder = this.chartContainer.getDataModel();
        if (holder != null) {
            // A CC tag of 1 selects labels2, puts the previous close in slot 5, and puts the
            // eighth K-data column in slot 9.
            int cctag = holder.getCCTag();
            int offset = holder.getKLineOffset();
            int[][] values20 = holder.getKData();
            long[] values27 = holder.getKVolData();
            long[] values33 = holder.getKAmountData();
            int m_decimal = holder.getmDecimalLen();
            this.activeLabels = this.labels1;
            if (cctag == 1) {
                this.activeLabels = this.labels2;
            }
            long[][] avgPrice = chartContainer.getKChartContainer().getAvgPrice();
            int screenIndex = chartContainer.getKChartContainer().getScreenIndex();
            if (screenIndex != -1 && avgPrice != null && values20 != null) {
                // Either flag widens the arrays to 12 slots and fills slots 10 and 11, from
                // getStock3303Vo for the first flag or from getStock3313Vo for the second.
                boolean isHK = Functions.checkExtendedStatus(holder.getStockExtendedStatus());
                boolean isG = Functions.hasExtendedKData(holder);
                values = new String[!isHK && !isG ? 10 : 12];
                valueColors = new int[!isHK && !isG ? 10 : 12];
                // The selected bar is screenIndex bars past the model's K-line offset, clamped to
                // the last avgPrice entry; an index still outside the K data ends the update
                // before invalidate.
                int dataIndex = screenIndex + offset;
                if (dataIndex > avgPrice.length - 1) {
                    dataIndex = avgPrice.length - 1;
                }
                if (dataIndex < 0 || dataIndex >= values20.length) {
                    return;
                }
                // Column 0 of a K-data row holds the date as an integer. A value of two digits or
                // fewer ends the update. An eight-digit value is rebuilt through CommonHelper,
                // with a dash appended after its fifth and sixth characters.
                String date = String.valueOf(values20[dataIndex][0]);
                if (date.length() <= 2) {
                    return;
                }
                if (date.length() == 8) {
                    StringBuffer stringBuffer = new StringBuffer();
                    CommonHelper.appendSubstring(date, 0, 4, stringBuffer, "");
                    StringBuffer dateBuffer = stringBuffer.append(date.substring(4, 6)).append("-");
                    date = CommonHelper.appendSubstringToString(date, 6, date.length(), dateBuffer);
                }
                values[0] = date;
                // Periods with a value of 5 or less use formatKLineTime instead, and a result of 9
                // characters or fewer ends the update.
                if (chartContainer.getKChartContainer().getKLinePeriodValue() <= 5) {
                    values[0] = Functions.formatKLineTime(values20[dataIndex][0]);
                    if (values[0].length() <= 9) {
                        return;
                    }
                }
                valueColors[0] = accentColor;
                values[1] = PriceFormat.formatPrice(values20[dataIndex][4], m_decimal);
                valueColors[1] = getChangeColor(dataIndex, 4);
                // The first bar has no previous close, so its change and rate show "--" with color
                // 0.
                if (dataIndex > 0) {
                    values[2] = PriceFormat.formatChange(values20[dataIndex][4], values20[dataIndex - 1][4], m_decimal);
                    valueColors[2] = PriceFormat.compareColor(values20[dataIndex][4], values20[dataIndex - 1][4]);
                } else {
                    values[2] = "--";
                    valueColors[2] = 0;
                }
                if (dataIndex > 0) {
                    values[3] = PriceFormat.formatChangeRate(values20[dataIndex][4], values20[dataIndex - 1][4]);
                    valueColors[3] = PriceFormat.compareColor(values20[dataIndex][4], values20[dataIndex - 1][4]);
                } else {
                    values[3] = "--";
                    valueColors[3] = 0;
                }
                values[4] = PriceFormat.formatPrice(values20[dataIndex][1], m_decimal);
                valueColors[4] = getChangeColor(dataIndex, 1);
                if (cctag == 1) {
                    if (dataIndex > 0) {
                        values[5] = PriceFormat.formatPrice(values20[dataIndex - 1][4], m_decimal);
                    } else {
                        values[5] = "--";
                    }
                    valueColors[5] = textColor;
                    values[9] = Functions.formatCount(String.valueOf(values20[dataIndex][7]));
                    valueColors[9] = textColor;
                } else {
                    // In this branch slot 5 is the ratio of the bar's volume plus a base to that
                    // base, where the base is entry 6 of getmData2939; a missing or zero base
                    // shows "--".
                    long baseValue = 0;
                    if (!(holder.getmData2939() == null)) {
                        baseValue = PriceFormat.toLong(holder.getmData2939()[6]);
                    }
                    if (baseValue != 0) {
                        values[5] = PriceFormat.formatRatio(values27[dataIndex] + baseValue, baseValue);
                        valueColors[5] = textColor;
                    } else {
                        values[5] = "--";
                        valueColors[5] = textColor;
                    }
                    if (values33 == null || values33[dataIndex] == 0) {
                        values[9] = "--";
                    } else {
                        // Appending "0000" to the decimal string multiplies the amount by 10,000
                        // before formatting; for example, 123 becomes "1230000".
                        values[9] = Functions.formatLargeNumber(String.valueOf(values33[dataIndex]) + "0000");
                    }
                    valueColors[9] = textColor;
                }
                values[6] = PriceFormat.formatPrice(values20[dataIndex][2], m_decimal);
                valueColors[6] = getChangeColor(dataIndex, 2);
                values[7] = PriceFormat.formatPrice(values20[dataIndex][3], m_decimal);
                valueColors[7] = getChangeColor(dataIndex, 3);
                // Volume uses formatLargeNumber by default; the first flag replaces it with the
                // volume times StockVo.getUnit, formatted by formatFlagged.
                values[8] = Functions.formatLargeNumber(String.valueOf(values27[dataIndex]));
                if (isHK) {
                    values[8] = ValueFormatter.formatFlagged(String.valueOf(values27[dataIndex] * StockVo.getUnit(holder)), true);
                } else if (isG) {
                    values[8] = Functions.formatLargeNumber(String.valueOf(values27[dataIndex]));
                }
                valueColors[8] = textColor;
                if (isHK) {
                    Stock3303Vo.Item item = holder.getStock3303Vo().getItem(dataIndex);
                    values[10] = ValueFormatter.formatFlagged(String.valueOf(item.getVolume()), true);
                    valueColors[10] = textColor;
                    values[11] = Functions.formatLargeNumber(String.valueOf(item.getAmount()));
                    valueColors[11] = textColor;
                } else if (isG) {
                    Stock3303Vo.Item item = holder.getStock3313Vo().getItem(dataIndex);
                    values[10] = Functions.formatLargeNumber(String.valueOf(item.getVolume()));
                    valueColors[10] = textColor;
                    values[11] = Functions.formatLargeNumber(String.valueOf(item.getAmount()));
                    valueColors[11] = textColor;
                }
            }
            // This runs even when no bar is selected, so the panel redraws, and onDraw then draws
            // nothing while screenIndex is -1.
            invalidate();
        }
    }

    public final void applyTheme(LookFace face) {
        // WHITE gets dark text and its own accent color; every other look gets the same colors as
        // the field defaults.
        if (face == LookFace.WHITE) {
            this.textColor = -14540254;
            this.accentColor = -12686651;
            return;
        }
        this.textColor = -2302756;
        this.accentColor = -409087;
    }

    // The first bar is compared with its own open price, later bars with the previous close.
    public final int getChangeColor(int index, int valuesType) {
        int[][] values = this.chartContainer.getDataModel().getKData();
        if (index == 0) {
            return PriceFormat.compareColor(values[index][valuesType], values[index][1]);
        }
        return PriceFormat.compareColor(values[index][valuesType], values[index - 1][4]);
    }

    public void setHolder(StockChartContainer chartPanel) {
        this.chartContainer = chartPanel;
    }
}
