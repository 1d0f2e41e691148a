/*
 * Draws a compact quote-detail strip: a toggle button with an arrow on the right and a grid of
 * label/value pairs on the left. Each draw pulls the current StockVo from the holder, picks a
 * label array and fills the shared values array according to the security kind (plate, index,
 * convertible bond, hot or Kechuang stock, fund, or the rest). The grid then has two or three
 * columns of four text lines each: label, value, label, value. Draw does nothing until setHolder
 * has supplied a holder whose data model is non-null, and colors come from applyTheme.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;


import app.ads.AppSettings2;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;

public class StockChartDetaisView extends View {
    /**
     * Loaded lazily the first time a convertible bond is drawn, then reused on later draws.
     */
    public String[] convertibleBondLabels;
    public final int gapSize;
    public StockChartContainer holder;
    public final Drawable buttonBackground;
    public final Drawable upDrawable;
    public final Drawable downDrawable;
    /**
     * Picks the arrow drawn in the button: down while false, up while true.
     */
    public boolean detailPopShow;
    public final String[] indexLabels;
    public final int labelX;
    public int labelColor;
    public final String[] hotLabels;
    public final String[] hotLargeLabels;
    public final String[] plateLabels;
    public final String[] fundLabels;
    public int labelPadding;
    public int fontSize;
    public final Paint paint;
    public final String[] hkLabels;
    public final String[] hkLargeLabels;
    public final String[] kechuangLabels;
    /**
     * Reassigned on every draw by the security-kind branch; it must hold at least as many entries
     * as the values drawn for that branch (four or six).
     */
    public String[] currentLabels;
    public final int subMenuFontWidth;
    /**
     * Reset to subMenuFontWidth at the start of each draw, then lowered by the fitting loop.
     */
    public int textSize;
    /**
     * Filled by the fitting loop; its height is reused as the row step for every grid line, even
     * after the paint size is changed for the grid text.
     */
    public final Rect textBounds;
    public final int margin;
    public final Resources resources;
    public StockVo stockData;
    /**
     * Six slots shared across draws; each draw refills them with "--" first, so any slot a branch
     * leaves unset shows the placeholder.
     */
    public final String[] values;
    public int valueColor;
    public final int verticalPadding;

    public StockChartDetaisView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockChartDetaisView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(1);
        new Rect();
        this.labelColor = -7829368;
        this.textBounds = new Rect();
        this.values = new String[6];
        this.detailPopShow = false;
        this.resources = context.getResources();
        this.resources.getDimensionPixelSize(R.dimen.tlineInc);
        this.resources.getDimensionPixelSize(R.dimen.tlineMin);
        this.margin = this.resources.getDimensionPixelOffset(R.dimen.dip10);
        this.buttonBackground = getResources().getDrawable(R.drawable.stockchart_detais_bt_bg);
        this.upDrawable = getResources().getDrawable(R.drawable.stockchart_detail_up);
        this.downDrawable = getResources().getDrawable(R.drawable.stockchart_detail_down);
        this.subMenuFontWidth = this.resources.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.resources.getDimensionPixelSize(R.dimen.tlinePrice);
        // Large font mode uses wider padding and a bigger button font; every other mode uses the
        // small pair.
        if (AppSettings2.getInstance().fontSizeMode == FontSizeMode.LARGE) {
            this.labelPadding = this.resources.getDimensionPixelOffset(R.dimen.dip55);
            this.fontSize = this.resources.getDimensionPixelSize(R.dimen.font15);
        } else {
            this.labelPadding = this.resources.getDimensionPixelOffset(R.dimen.dip8);
            this.fontSize = this.resources.getDimensionPixelSize(R.dimen.font10);
        }
        this.resources.getStringArray(R.array.minutectrl_label);
        this.resources.getDimensionPixelSize(R.dimen.dip1);
        this.hotLabels = this.resources.getStringArray(R.array.stock_details_array_hot);
        this.hotLargeLabels = this.resources.getStringArray(R.array.stock_details_array_hot_large);
        this.plateLabels = this.resources.getStringArray(R.array.minute_detail_array_plate);
        this.fundLabels = this.resources.getStringArray(R.array.minute_detail_array_fund);
        this.indexLabels = this.resources.getStringArray(R.array.minute_detail_array_index);
        this.currentLabels = this.resources.getStringArray(R.array.stock_details_array);
        this.hkLabels = this.resources.getStringArray(R.array.stock_hk_details_array);
        this.hkLargeLabels = this.resources.getStringArray(R.array.stock_hk_details_array_large);
        this.resources.getStringArray(R.array.stock_hk_stock_details_array);
        
        this.kechuangLabels = this.resources.getStringArray(R.array.stock_chart_details_top_kechuang);
        
        // labelX is the left edge of the first grid column and is also subtracted when column
        // width is computed.
        this.labelX = this.resources.getDimensionPixelSize(R.dimen.dip15);
        this.gapSize = this.resources.getDimensionPixelSize(R.dimen.dip25);
        this.verticalPadding = this.resources.getDimensionPixelSize(R.dimen.dip2);

        // Sets the label and value colors before the first draw.
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * Takes the index returned by CommonHelper.truncateForDecimal (with scale -8) and appends the
     * two characters of the original string starting there; that index must leave at least two
     * characters, or substring throws.
     */
    public final String formatLargeValue(String value) {
        int length = value.length();
        StringBuffer buffer = new StringBuffer(value);
        int index = CommonHelper.truncateForDecimal(length, -8, buffer, length, "");
        return buffer.append(value.substring(index, index + 2)).toString();
    }

    // Shortens a digit string according to its length; other lengths are returned unchanged.
    public final String formatValueText(String value) {
        // Lengths under 5 and from 15 upward fall through and come back unchanged.
        int length = value.length();
        StringBuffer buffer = new StringBuffer(value);
        if ((length >= 5) && (length < 7)) {
            int index = CommonHelper.truncateForDecimal(length, -4, buffer, length, "");
            return buffer.append(value.substring(index, index + 2)) + "";
        }
        // Seven digits: the last four are dropped and one more digit follows a point, so "1234567"
        // becomes "123" plus "." plus "4", giving "123.4".
        if ((length >= 7) && (length < 8)) {
            buffer.delete(length - 4, length);
            int remaining = buffer.length();
            return buffer.append(".").append(value.charAt(remaining)) + "";
        }
        // Eight digits: only the last four are dropped, so "12345678" becomes "1234" with no
        // decimal part.
        if ((length >= 8) && (length < 9)) {
            buffer.delete(length - 4, length);
            buffer.length();
            return buffer + "";
        }
        if ((length >= 9) && (length < 11)) {
            int index = CommonHelper.truncateForDecimal(length, -8, buffer, length, "");
            return buffer.append(value.substring(index, index + 2)) + "";
        }
        // Eleven digits: the last eight are dropped and one digit follows a point, so
        // "12345678901" becomes "123.4".
        if ((length >= 11) && (length < 12)) {
            buffer.delete(length - 8, length);
            int remaining = buffer.length();
            return buffer.append(".").append(value.charAt(remaining)) + "";
        }
        // Twelve digits keep the first four, as in the eight-digit case but with eight digits
        // dropped.
        if ((length >= 12) && (length < 13)) {
            buffer.delete(length - 8, length);
            return buffer + "";
        }
        if ((length >= 13) && (length < 15)) {
            int index = CommonHelper.truncateForDecimal(length, -12, buffer, length, "");
            value = buffer.append(value.substring(index, index + 2)) + "";
        }
        return value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without a holder, or while the holder has no data model, nothing beyond the base view is
        // drawn.
        StockChartContainer holder = this.holder;
        if (holder == null)
            return;
        // The model is re-read from the holder on each draw, so this replaces any StockVo given to
        // setDataModel.
        if ((this.stockData = holder.getDataModel()) == null)
            return;
        int width = getWidth();
        int height = getHeight();
        int arrowSize = this.fontSize - this.verticalPadding;
        // Button size follows fontSize. For example, fontSize 20 and verticalPadding 4 give
        // arrowSize 16, a height of 80 + 64/7 = 89 and a width of 40.
        int buttonHeight = this.fontSize * 4 + arrowSize * 4 / 7;
        int buttonWidth = this.fontSize * 2;
        this.textSize = this.subMenuFontWidth;
        int buttonRight = width - this.margin;
        int buttonTop = (height - buttonHeight) / 2;
        int heightSum = buttonHeight + height;
        // The button is centered vertically: with height 200 and button height 89 the top is 55
        // and the bottom is (89 + 200) / 2 = 144, and it sits margin pixels in from the right
        // edge.
        this.buttonBackground.setBounds(buttonRight - buttonWidth, buttonTop, buttonRight, heightSum / 2);
        this.buttonBackground.draw(canvas);

        this.paint.setTextSize(this.fontSize);
        this.paint.setColor(-12686651);
        this.paint.setTypeface(Typeface.DEFAULT_BOLD);
        int halfButtonWidth = buttonWidth / 2;
        int halfFontSize = this.fontSize / 2;
        canvas.drawText("", width - this.margin - halfButtonWidth - halfFontSize, halfFontSize + buttonTop - this.paint.getFontMetrics().ascent, this.paint);
        int buttonCenterX = width - this.margin - halfButtonWidth;
        canvas.drawText("", buttonCenterX - this.fontSize / 2, this.fontSize * 2 + buttonTop - this.paint.getFontMetrics().ascent, this.paint);
        int halfArrowSize = arrowSize / 2;
        // The arrow spans arrowSize horizontally around the button center. With the numbers above
        // its top is 10 + 60 + 55 = 125 and its bottom is (289 - 20) / 2 = 134.
        if (!this.detailPopShow) {
            this.downDrawable.setBounds(buttonCenterX - halfArrowSize, this.fontSize / 2 + (this.fontSize * 3 + buttonTop), buttonCenterX + halfArrowSize, (heightSum - this.fontSize) / 2);
            this.downDrawable.draw(canvas);
        } else {
            this.upDrawable.setBounds(buttonCenterX - halfArrowSize, this.fontSize / 2 + (this.fontSize * 3 + buttonTop), buttonCenterX + halfArrowSize, (heightSum - this.fontSize) / 2);
            this.upDrawable.draw(canvas);
        }
        
        this.paint.setTypeface(Typeface.DEFAULT);
        int halfPadding = this.labelPadding / 2;
        this.paint.setTextSize(this.textSize);
        this.paint.getTextBounds("", 0, 2, this.textBounds);
        // Shrink the text until four lines fit into the view height.
        for (int textHeight = this.textBounds.height(); CommonHelper.subtractScaleDivide(halfPadding, 5, height - textHeight * 4, 2) < 0; textHeight = this.textBounds.height()) {
            // Each pass drops the size by one pixel and measures again, so the loop ends at the
            // first size the CommonHelper check accepts.
            this.textSize--;
            this.paint.setTextSize(this.textSize);
            this.paint.getTextBounds("", 0, 2, this.textBounds);
        }
        this.paint.setTextSize(this.textSize);
        // Clears values from the previous draw before a branch fills them.
        Arrays.fill(this.values, "--");
        long sumValue = this.stockData.getApi2206Data().sumValue;
        String circulationText = PriceFormat.formatNumber(this.stockData.getApi2206Data().sumCirculationValue);
        String sumText = PriceFormat.formatNumber(sumValue);
        String totalMarketValue = this.stockData.getTotalMarketValue();
        String circulationValue = this.stockData.getCirculationValue();
        // For indexes, the total and circulation figures are rebuilt from the api2206 sums rather
        // than taken from the model strings. Nine or more characters go through formatLargeValue,
        // five to eight through Functions.formatAmount, "0" becomes "--", and shorter text goes
        // through CommonHelper.concat.
        if (Functions.isIndex(this.stockData.getType(), this.stockData.getMarketType())) {
            if (sumText != null) {
                if (sumText.length() >= 9) {
                    totalMarketValue = formatLargeValue(sumText) + "";
                } else if (sumText.length() >= 5) {
                    if (this.stockData.getType() != 0) {
                        totalMarketValue = Functions.formatAmount(sumText) + "";
                    } else {
                        totalMarketValue = Functions.formatAmount(sumText) + "";
                    }
                } else if (!sumText.equals("0")) {
                    totalMarketValue = CommonHelper.concat(sumText, "");
                } else {
                    totalMarketValue = "--";
                }
            } else {
                totalMarketValue = "--";
            }
            if (circulationText != null) {
                if (circulationText.length() >= 9) {
                    circulationValue = formatLargeValue(circulationText) + "";
                } else if (circulationText.length() >= 5) {
                    circulationValue = this.stockData.getType() != 0 ? Functions.formatAmount(circulationText) + ""
                            : Functions.formatAmount(circulationText) + "";
                } else if (circulationText.equals("0")) {
                    circulationValue = "--";
                } else {
                    circulationValue = CommonHelper.concat(circulationText, "");
                }
            } else {
                circulationValue = "--";
            }
        }
        int valueCount;
        // Branch order matters: the plate check uses the code and is tested before the index
        // check, so a code that passes both is shown as a plate.
        if (Functions.isPlate(this.stockData.getCode())) {
            this.currentLabels = this.plateLabels;
            this.values[0] = PriceFormat.formatPrice(this.stockData.getmOp(), this.stockData.getmDecimalLen());
            this.values[1] = PriceFormat.formatPrice(this.stockData.getCp(), this.stockData.getmDecimalLen());
            // The total amount is multiplied by 10000 before formatValueText shortens it by digit
            // count.
            this.values[2] = formatValueText(PriceFormat.formatLong(PriceFormat.toLong(this.stockData.getmTotalAmount()) * 10000L));
            this.values[3] = formatValueText(PriceFormat.formatLong(this.stockData.getmVol()));
            valueCount = 4;
        } else if (Functions.isIndex(this.stockData.getType(), this.stockData.getMarketType())) {
            this.currentLabels = this.indexLabels;
            this.values[0] = formatValueText(PriceFormat.formatLong(PriceFormat.toLong(this.stockData.getmTotalAmount()) * 10000L));
            this.values[1] = formatValueText(PriceFormat.formatLong(this.stockData.getmVol()));
            this.values[2] = totalMarketValue;
            this.values[3] = circulationValue;
            valueCount = 4;
        } else if (!Functions.isFund(this.stockData.getType()) || (this.stockData.getType() == 10) || (this.stockData.getType() == 42)) {
            // Neither hot stocks nor types 10 and 42 take this path; they go to the hot layouts
            // below.
            if (!Functions.isHotStock(this.stockData.getType(), this.stockData.getMarketType()) && (this.stockData.getType() != 10)
                    && (this.stockData.getType() != 42)) {
                if (Functions.isConvertibleBond(this.stockData)) {
                    if (this.convertibleBondLabels == null)
                        this.convertibleBondLabels = this.resources.getStringArray(R.array.stock_chart_details_top_convertible_bond);
                    String[] labels = this.convertibleBondLabels;
                    this.currentLabels = labels;
                    // Fills one value per label through detailValue, so the bond label array must
                    // have no more than six entries, the size of values.
                    for (int index = 0; index < labels.length; index++)
                        this.values[index] = this.stockData.detailValue(labels[index]);
                    valueCount = 6;
                } else if (AppSettings2.getInstance().fontSizeMode != FontSizeMode.NORMAL) {
                    this.currentLabels = this.hkLargeLabels;
                    this.values[0] = PriceFormat.formatDecimal(this.stockData.getmUp(), this.stockData.getmDecimalLen());
                    this.values[1] = PriceFormat.formatDecimal(this.stockData.getmDp(), this.stockData.getmDecimalLen());
                    this.values[2] = PriceFormat.formatDecimal(this.stockData.getmOp(), this.stockData.getmDecimalLen());
                    this.values[3] = PriceFormat.formatDecimal(this.stockData.getCp(), this.stockData.getmDecimalLen());
                    valueCount = 4;
                } else {
                    this.currentLabels = this.hkLabels;
                    this.values[0] = PriceFormat.formatDecimal(this.stockData.getmUp(), this.stockData.getmDecimalLen());
                    this.values[1] = PriceFormat.formatDecimal(this.stockData.getmDp(), this.stockData.getmDecimalLen());
                    this.values[2] = PriceFormat.formatDecimal(this.stockData.getmOp(), this.stockData.getmDecimalLen());
                    this.values[3] = PriceFormat.formatDecimal(this.stockData.getCp(), this.stockData.getmDecimalLen());
                    this.values[4] = PriceFormat.formatDecimal(this.stockData.getmJj(), this.stockData.getmDecimalLen());
                    // Passes the up-minus-down difference and Cp to formatPercentPlus.
                    this.values[5] = PriceFormat.formatPercentPlus(this.stockData.getmUp() - this.stockData.getmDp(), this.stockData.getCp());
                    valueCount = 6;
                }
            } else if (AppSettings2.getInstance().fontSizeMode == FontSizeMode.LARGE) {
                this.currentLabels = this.hotLargeLabels;
                this.values[0] = PriceFormat.formatDecimal(this.stockData.getmUp(), this.stockData.getmDecimalLen());
                this.values[1] = PriceFormat.formatDecimal(this.stockData.getmDp(), this.stockData.getmDecimalLen());
                this.values[2] = "--";
                // values[2] and values[3] are set only when the 2939 data exists; otherwise
                // values[3] keeps the "--" placeholder.
                if (this.stockData.getmData2939() != null) {
                    long extraVolume = PriceFormat.toLong(this.stockData.getmData2939()[6]);
                    this.values[2] = PriceFormat.formatRatio(this.stockData.getmVol() + extraVolume, PriceFormat.toLong(this.stockData.getmData2939()[6]));
                    this.values[3] = this.stockData.getTotalMarketValue();
                }
                valueCount = 4;
            } else {
                // Kechuang status or the isKStock flag switches to label-driven values. Both
                // layouts show six values.
                if (!Functions.isKechuangStatus(this.stockData.getStockExtendedStatus()) && !this.stockData.isKStock) {
                    this.currentLabels = this.hotLabels;
                    this.values[0] = PriceFormat.formatDecimal(this.stockData.getmUp(), this.stockData.getmDecimalLen());
                    this.values[1] = PriceFormat.formatDecimal(this.stockData.getmDp(), this.stockData.getmDecimalLen());
                    String volumeText = PriceFormat.formatLong(this.stockData.getmVol());
                    // Volume strings of five or more characters are shortened with
                    // Functions.formatAmount; shorter ones are shown as they are.
                    if (volumeText.length() >= 5) {
                        volumeText = Functions.formatAmount(volumeText) + "";
                    }
                    this.values[2] = volumeText;
                    this.values[3] = "--";
                    if (this.stockData.getmData2939() != null) {
                        long extraVolume = PriceFormat.toLong(this.stockData.getmData2939()[6]);
                        this.values[3] = PriceFormat.formatRatio(this.stockData.getmVol() + extraVolume, PriceFormat.toLong(this.stockData.getmData2939()[6]));
                    }
                    this.values[4] = this.stockData.getTotalMarketValue();
                    this.values[5] = PriceFormat.formatDecimal(this.stockData.getmLb(), 2);
                } else {
                    String[] labels = this.kechuangLabels;
                    this.currentLabels = labels;
                    for (int index = 0; index < labels.length; index++)
                        this.values[index] = this.stockData.detailValue(labels[index]);
                }
                valueCount = 6;
            }
        } else {
            // Fund values come mostly from the api2994 data and fill four slots.
            this.currentLabels = this.fundLabels;
            this.values[0] = (PriceFormat.formatInt(this.stockData.getmTotalAmount()) + "");
            this.values[1] = this.stockData.getApi2994Data().hideProfit;
            this.values[2] = CommonHelper.appendToString(new StringBuilder(), this.stockData.getApi2994Data().premiumPrice, "");
            this.values[3] = this.stockData.getApi2994Data().priceLeverage;
            valueCount = 4;
        }
        // Runs after a branch has picked currentLabels and before any label is drawn.
        Functions.adjustLabels(this.currentLabels, this.stockData);
        // The width left after both margins, the button and labelX is split into two columns for
        // four values or three for six. For example, 1080 - 60 - 40 - 45 = 935 gives 311 per
        // column for six values, or 467 for four.
        int columnWidth = (width - this.margin * 2 - buttonWidth - this.labelX) / (valueCount / 2);
        if (AppSettings2.getInstance().fontSizeMode == FontSizeMode.LARGE) {
            this.paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_medium));
        } else {
            this.paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font_smallest));
        }
        this.paint.setColor(this.labelColor);
        int ascent = (int) this.paint.getFontMetrics().ascent;
        // The gap is a quarter of labelPadding. Subtracting the negative ascent puts the first
        // baseline one gap below the top, and each later line sits one text height plus one gap
        // lower.
        int lineGap = halfPadding / 2;
        int labelTop = lineGap - ascent;
        float firstColumnX = this.labelX;
        float labelBaseline = labelTop;
        canvas.drawText(this.currentLabels[0], firstColumnX, labelBaseline, this.paint);
        int valueTop = labelTop + lineGap;

        // Column rows follow the pattern label, value, label, value. Column n shows labels and
        // values 2n and 2n+1.
        int firstValueY = this.textBounds.height() + valueTop;
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[0], firstColumnX, firstValueY, this.paint);
        int secondLabelY = this.textBounds.height() + (firstValueY + lineGap);
        this.paint.setColor(this.labelColor);
        canvas.drawText(this.currentLabels[1], firstColumnX, secondLabelY, this.paint);
        int secondValueY = this.textBounds.height() + (secondLabelY + lineGap);
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[1], firstColumnX, secondValueY, this.paint);

        int secondColumnLeft = this.labelX + columnWidth;
        this.paint.setColor(this.labelColor);
        float secondColumnX = secondColumnLeft;
        canvas.drawText(this.currentLabels[2], secondColumnX, labelBaseline, this.paint);
        int thirdValueY = this.textBounds.height() + valueTop;
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[2], secondColumnX, thirdValueY, this.paint);
        int fourthLabelY = this.textBounds.height() + (thirdValueY + lineGap);
        this.paint.setColor(this.labelColor);
        canvas.drawText(this.currentLabels[3], secondColumnX, fourthLabelY, this.paint);
        int fourthValueY = this.textBounds.height() + (fourthLabelY + lineGap);
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[3], secondColumnX, fourthValueY, this.paint);
        // Four-value layouts stop after two columns; values[4] and values[5] are only drawn for
        // six-value layouts.
        if (valueCount == 4) {
            return;
        }

        this.paint.setColor(this.labelColor);
        // The third column starts one more columnWidth to the right of the second.
        float thirdColumnX = secondColumnLeft + columnWidth;
        canvas.drawText(this.currentLabels[4], thirdColumnX, labelBaseline, this.paint);
        int fifthValueY = this.textBounds.height() + valueTop;
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[4], thirdColumnX, fifthValueY, this.paint);
        int sixthLabelY = this.textBounds.height() + (fifthValueY + lineGap);
        this.paint.setColor(this.labelColor);
        canvas.drawText(this.currentLabels[5], thirdColumnX, sixthLabelY, this.paint);
        int sixthValueY = this.textBounds.height() + (sixthLabelY + lineGap);
        this.paint.setColor(this.valueColor);
        canvas.drawText(this.values[5], thirdColumnX, sixthValueY, this.paint);
    }

    public void applyTheme(LookFace lookFace) {
        // BLACK gets one color pair and every other look face gets the other. postInvalidate
        // queues the redraw, so this may be called off the UI thread.
        if (lookFace == LookFace.BLACK) {
            this.valueColor = -4144960;
            this.labelColor = -8222833;
        } else {
            this.valueColor = -14540254;
            this.labelColor = -10066330;
        }
        postInvalidate();
    }

    public void setDataModel(StockVo stockVo) {
        // The drawn data still comes from the holder, because onDraw replaces this field on each
        // draw.
        this.stockData = stockVo;
        postInvalidate();
    }

    public void setDetailPopShow(boolean show) {
        // Redraws only when the flag actually changes, which flips the arrow drawable.
        if (this.detailPopShow != show) {
            this.detailPopShow = show;
            postInvalidate();
        }
    }

    public void setHolder(StockChartContainer stockChartContainer) {
        // Stores the holder without invalidating; until it is set, onDraw returns early.
        this.holder = stockChartContainer;
    }
}
