/*
 * Draws a one-line legend above a K-line chart owned by a KChartContainer holder. If averageLabels
 * is non-empty, it draws those label pairs left to right in averageColors and shrinks the text
 * until the row fits the width. Otherwise it reads the holder's moving-average table, picks the
 * row for the selected bar (or the last one), and draws one centred "period:value" entry per
 * configured period, in equal columns. Nothing is drawn until setHolder has been called.
 */
package com.android.melnero.ui.widget.stockchart;

import com.android.dazhihui.ui.widget.stockchart.KChartContainer;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.trade.args.CommonHelper;
import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class KChartAverageView extends View {
    public int[] averageColors;
    public int textSize;
    public int spacing;
    /**
     * Each entry is drawn as element 0 followed by element 1. When this array is non-empty it
     * takes precedence over the holder's averages.
     */
    public String[][] averageLabels;
    public Paint paint;
    public KChartContainer holder;
    public StockVo dataModel;

    public Rect textBounds = new Rect();

    public KChartAverageView(Context context) {
        super(context);
        initPaint();
    }

    public KChartAverageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public KChartAverageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void initPaint() {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.paint.setTextSize(this.textSize);
        this.spacing = getResources().getDimensionPixelSize(R.dimen.dip10);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (this.holder != null) {
            if (this.averageLabels != null && this.averageLabels.length > 0) {
                if (this.averageLabels != null && this.averageLabels.length > 0) {
                    int currentTextSize = this.textSize;
                    this.paint.setTextSize((float) this.textSize);
                    // Top of the text is half the spare height. With height 40 and textSize 20,
                    // (40 - 2 - 20) >> 1 = 9, and the baseline is then 9 minus the ascent.
                    int textY = (getHeight() - 2 - this.textSize) >> 1;
                    int xL = getPaddingLeft() + 3;
                    StringBuffer labelBuffer = new StringBuffer();
                    // The concatenation of all labels is measured as one string, which is what the
                    // fitting loop compares against the view width.
                    for (String[] text : this.averageLabels) {
                        labelBuffer.append(text[0] + text[1]);
                    }
                    this.paint.getTextBounds(labelBuffer.toString(), 0, labelBuffer.length(), this.textBounds);
                    int boundsW = this.textBounds.width();
                    int offValue = this.spacing / 2;
                    // shrink the text until all labels fit into the view width
                    while (CommonHelper.scaleOffsetInt(this.averageLabels.length, 1, offValue, boundsW) >= getWidth()) {
                        currentTextSize--;
                        this.paint.setTextSize((float) currentTextSize);
                        this.paint.getTextBounds(labelBuffer.toString(), 0, labelBuffer.length(), this.textBounds);
                        boundsW = this.textBounds.width();
                        offValue = this.spacing / 2;
                    }
                    this.paint.setTextAlign(Paint.Align.LEFT);
                    for (int i = 0; i < this.averageLabels.length; i++) {
                        String text = this.averageLabels[i][0] + this.averageLabels[i][1];
                        // averageColors needs at least as many entries as averageLabels.
                        this.paint.setColor(this.averageColors[i]);
                        canvas.drawText(text, (float) xL, ((float) textY) - this.paint.getFontMetrics().ascent, this.paint);
                        this.paint.getTextBounds(text, 0, text.length(), this.textBounds);
                        xL = CommonHelper.divideAddInt(this.spacing, 2, this.textBounds.width(), xL);
                    }
                }


            } else {
                long[][] averageData = this.holder.getAvgPrice();
                int[] avgColors = this.holder.getAvgsColors();
                int[] mAs = this.holder.getMAs();
                this.dataModel = this.holder.getDataModel();
                if (!(averageData == null || averageData.length == 0 || this.dataModel == null)) {
                    // The last bar is the default. A holder screen index other than -1 marks a
                    // selected bar, and adding the K-line offset turns that screen position into a
                    // data index.
                    int screenIndex = averageData.length - 1;
                    if (this.holder.getScreenIndex() != -1) {
                        screenIndex = this.holder.getScreenIndex() + this.dataModel.getKLineOffset();
                    }
                    // Clamped to the table. With 100 rows and screen index 30, offset 60 gives 90,
                    // while offset 80 gives 110, which becomes 99.
                    if (screenIndex > averageData.length - 1) {
                        screenIndex = averageData.length - 1;
                    } else if (screenIndex < 0) {
                        screenIndex = 0;
                    }
                    long[] preAverageData = averageData[screenIndex];
                    this.paint.getTextBounds("", 0, 2, this.textBounds);
                    int labelWidth = (int) (((double) this.textBounds.width()) * 1.5d);
                    // The width after the label area is split into one equal column per
                    // moving-average period, so mAs must be non-empty. avgColors and each data row
                    // need at least mAs.length entries.
                    int dvWidth = (getWidth() - labelWidth) / mAs.length;
                    // The largest value in the row sets the text size, so every column uses the
                    // same size as the widest number.
                    long maxAverage = preAverageData[0];
                    for (long e : preAverageData) {
                        if (maxAverage < e) {
                            maxAverage = e;
                        }
                    }
                    StringBuffer labelBuffer = new StringBuffer();
                    labelBuffer.append(CommonHelper.newBuilder("").append(PriceFormat.format((int) PriceFormat.roundToTens(maxAverage), this.dataModel.getmDecimalLen())).toString());
                    int correctTextSize = this.textSize;
                    this.paint.setTypeface(Typeface.DEFAULT);
                    this.paint.setFakeBoldText(false);
                    this.paint.setTextSize((float) correctTextSize);
                    this.paint.getTextBounds(labelBuffer.toString(), 0, labelBuffer.length(), this.textBounds);
                    int currentLeftPosition = this.textBounds.width();
                    // The text shrinks in 2 px steps until the widest formatted value is narrower
                    // than one column.
                    while (currentLeftPosition >= dvWidth) {
                        correctTextSize -= 2;
                        this.paint.setTextSize((float) correctTextSize);
                        this.paint.getTextBounds(labelBuffer.toString(), 0, labelBuffer.length(), this.textBounds);
                        currentLeftPosition = this.textBounds.width();
                    }
                    this.paint.setTextAlign(Paint.Align.LEFT);
                    this.paint.setColor(avgColors[0]);
                    int textY = (getHeight() - 2 - correctTextSize) >> 1;
                    String labelStr = "";
                    canvas.drawText(labelStr, (float) 2, ((float) textY) - this.paint.getFontMetrics().ascent, this.paint);
                    // With centre alignment, column i is centred at i*dvWidth + dvWidth/2 +
                    // labelWidth + 2.
                    int leftPosition = dvWidth / 2 + labelWidth + 2;
                    this.paint.setTextAlign(Paint.Align.CENTER);
                    for (int i = 0; i < mAs.length; i++) {
                        StringBuffer averageLabel = new StringBuffer();
                        // A period longer than the number of bars up to the selection has no value
                        // yet. For a 20-bar average at index 10, only 11 bars exist, so "20:--" is
                        // shown.
                        if (screenIndex + 1 < mAs[i]) {
                            averageLabel.append(mAs[i] + ":--");
                        } else {
                            averageLabel.append(mAs[i] + ":" + PriceFormat.format((int) PriceFormat.roundToTens(preAverageData[i]), this.dataModel.getmDecimalLen()));
                        }
                        this.paint.setColor(avgColors[i]);
                        canvas.drawText(averageLabel.toString(), (float) ((i * dvWidth) + leftPosition), ((float) textY) - this.paint.getFontMetrics().ascent, this.paint);
                    }
                }
            }
        }

        canvas.restore();
    }

    public void setHolder(KChartContainer holder) {
        this.holder = holder;
    }
}
