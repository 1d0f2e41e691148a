/*
 * Draws a summary panel of phase statistics for the chart in a StockChartFragment, split into two
 * halves. onDraw runs only when the fragment, its chart container, that container's data model and
 * the phases array all exist. The data model only gates drawing; all text comes from phases and
 * labels. The left half shows four values along the top in two columns, then two bottom rows that
 * each pair a fixed caption with a value; each value shrinks until it fits its cell. The right
 * half is a grid of three columns and two rows of label and value pairs.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.stock.chart.detail.StockChartFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class KChartPhaseStatsDetailLandView extends View {
    public int accentColor = -14540254;
    /**
     * Text colour for each value, indexed like phases. onDraw reads entries 0 to 11.
     */
    public int[] colors;
    public int highlightColor = -409087;
    public StockChartFragment holder;
    /**
     * Reused text bounds: mrect measures the left half's texts, and irect measures the right-half
     * labels. The height of irect also sets the second-row spacing.
     */
    public Rect irect = new Rect();
    public int labelColor = -4932146;
    /**
     * Captions for the right-half grid. onDraw reads entries 0 to 5 without a null check.
     */
    public String[] labels;
    public Rect mrect = new Rect();
    public int m_ValueGap;
    public int m_ValueTextSize;
    public int m_nMargin;
    public int m_nPhaseTextSize;
    public int m_nTitleTextSize;
    public int m_nXMargin;
    public String[] phaseLabels;
    /**
     * Value strings, entries 0 to 11. A null array skips drawing entirely.
     */
    public String[] phases;
    public Paint rpaint = new Paint(1);
    public StockVo stockVo;

    public KChartPhaseStatsDetailLandView(Context context) {
        this(context, null, 0);
    }

    public KChartPhaseStatsDetailLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here. This reads margins and text sizes as pixel dimensions,
     * then applies the current theme.
     */
    public KChartPhaseStatsDetailLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources res = context.getResources();
        this.m_nMargin = res.getDimensionPixelOffset(R.dimen.dip4);
        this.m_nXMargin = res.getDimensionPixelOffset(R.dimen.dip5);
        this.phaseLabels = getResources().getStringArray(R.array.klinephasestats_label);
        this.m_ValueTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
        this.m_ValueGap = res.getDimensionPixelSize(R.dimen.dip5);
        this.m_nPhaseTextSize = getResources().getDimensionPixelSize(R.dimen.font10);
        this.m_nTitleTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
        applyTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * WHITE gets one colour set and every other theme gets the other. onDraw draws captions in
     * labelColor, while values take their colours from colors.
     */
    public void applyTheme(LookFace theme) {
        if (theme == LookFace.WHITE) {
            this.labelColor = -10066330;
            this.highlightColor = -12686651;
            this.accentColor = -14540254;
        } else {
            this.labelColor = -4932146;
            this.highlightColor = -409087;
            this.accentColor = -1182986;
        }
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.holder != null && this.phases != null && this.holder.chartContainer != null) {
            this.stockVo = this.holder.chartContainer.getDataModel();
            if (this.stockVo != null) {
                // Cell sizes, for example: width 600 and m_nXMargin 10 give a 300-pixel half and
                // cells (300 - 10) / 2 = 145 wide. Height 100 and m_nMargin 8 give rows (100 - 24)
                // / 2 = 38 high.
                int width = getWidth();
                int height = getHeight();
                int block_width = width / 2;
                int phase_value_width = (block_width - this.m_nXMargin) / 2;
                int phase_value_height = (height - (this.m_nMargin * 3)) / 2;
                canvas.save();
                this.rpaint.setTextSize((float) this.m_ValueTextSize);
                // Top row: phases[2] follows phases[0] after that string's measured width plus
                // m_ValueGap, and phases[1] and phases[3] repeat this from the second column. Each
                // baseline is the top margin minus the ascent, so the text tops sit m_nMargin
                // below the padding.
                this.rpaint.getTextBounds(this.phases[0], 0, this.phases[0].length(), this.mrect);
                this.rpaint.setColor(this.colors[0]);
                float offset_x = (float) this.m_nXMargin;
                canvas.drawText(this.phases[0], offset_x, ((float) (this.m_nMargin + getPaddingTop())) - this.rpaint.getFontMetrics().ascent, this.rpaint);
                offset_x += (float) (this.mrect.width() + this.m_ValueGap);
                this.rpaint.setColor(this.colors[2]);
                canvas.drawText(this.phases[2], offset_x, ((float) (this.m_nMargin + getPaddingTop())) - this.rpaint.getFontMetrics().ascent, this.rpaint);
                this.rpaint.getTextBounds(this.phases[1], 0, this.phases[1].length(), this.mrect);
                this.rpaint.setColor(this.colors[1]);
                offset_x = (float) (this.m_nXMargin + phase_value_width);
                canvas.drawText(this.phases[1], offset_x, ((float) (this.m_nMargin + getPaddingTop())) - this.rpaint.getFontMetrics().ascent, this.rpaint);
                offset_x += (float) (this.mrect.width() + this.m_ValueGap);
                this.rpaint.setColor(this.colors[3]);
                canvas.drawText(this.phases[3], offset_x, ((float) (this.m_nMargin + getPaddingTop())) - this.rpaint.getFontMetrics().ascent, this.rpaint);
                this.rpaint.setTextSize((float) this.m_nPhaseTextSize);
                // The bottom-row baseline is height minus the margin, the caption's height and
                // ascent + descent. The value starts half a phase text size after its caption.
                this.rpaint.getTextBounds("涨跌额：", 0, "涨跌额：".length(), this.mrect);
                this.rpaint.setColor(this.labelColor);
                offset_x = (float) this.m_nXMargin;
                canvas.drawText("涨跌额：", offset_x, ((float) height) - ((((float) this.m_nMargin) + this.mrect.height()) + (this.rpaint.getFontMetrics().ascent + this.rpaint.getFontMetrics().descent)), this.rpaint);
                offset_x += (float) (this.mrect.width() + (this.m_nPhaseTextSize / 2));
                this.rpaint.setTextSize((float) (this.m_nPhaseTextSize * 2));
                this.rpaint.getTextBounds(this.phases[4], 0, this.phases[4].length(), this.mrect);
                int textTextSize = this.m_nPhaseTextSize * 2;
                // shrink the value text until it fits its cell
                while (true) {
                    // The size starts at twice m_nPhaseTextSize and drops by 2 until the value's
                    // right end fits within phase_value_width and its height within
                    // phase_value_height. It never goes below 2 when the start is at least 2. For
                    // example, a phase size of 20 tries 40, 38, 36 and so on.
                    if (textTextSize <= 2 || (((float) this.mrect.width()) + offset_x <= ((float) phase_value_width) && this.mrect.height() <= phase_value_height)) {
                        break;
                    }
                    textTextSize -= 2;
                    this.rpaint.setTextSize((float) textTextSize);
                    this.rpaint.getTextBounds(this.phases[4], 0, this.phases[4].length(), this.mrect);
                }
                // The value is drawn at the size the loop settled on, with the baseline recomputed
                // from the bounds and metrics of that size.
                this.rpaint.setColor(this.colors[4]);
                canvas.drawText(this.phases[4], offset_x, ((float) height) - ((((float) this.m_nMargin) + this.mrect.height()) + (this.rpaint.getFontMetrics().ascent + this.rpaint.getFontMetrics().descent)), this.rpaint);
                this.rpaint.setTextSize((float) this.m_nPhaseTextSize);
                this.rpaint.getTextBounds("涨跌幅：", 0, "涨跌幅：".length(), this.mrect);
                this.rpaint.setColor(this.labelColor);
                offset_x = (float) (this.m_nXMargin + phase_value_width);
                canvas.drawText("涨跌幅：", offset_x, ((float) height) - ((((float) this.m_nMargin) + this.mrect.height()) + (this.rpaint.getFontMetrics().ascent + this.rpaint.getFontMetrics().descent)), this.rpaint);
                offset_x += (float) (this.mrect.width() + (this.m_nPhaseTextSize / 2));
                this.rpaint.setTextSize((float) (this.m_nPhaseTextSize * 2));
                this.rpaint.getTextBounds(this.phases[5], 0, this.phases[5].length(), this.mrect);
                // The same fit is applied to phases[5], but against twice phase_value_width,
                // because its caption starts in the second column at m_nXMargin +
                // phase_value_width.
                textTextSize = this.m_nPhaseTextSize * 2;
                while (true) {
                    if (textTextSize <= 2 || (((float) this.mrect.width()) + offset_x <= ((float) (phase_value_width * 2)) && this.mrect.height() <= phase_value_height)) {
                        break;
                    }
                    textTextSize -= 2;
                    this.rpaint.setTextSize((float) textTextSize);
                    this.rpaint.getTextBounds(this.phases[5], 0, this.phases[5].length(), this.mrect);
                }
                this.rpaint.setColor(this.colors[5]);
                canvas.drawText(this.phases[5], offset_x, ((float) height) - ((((float) this.m_nMargin) + this.mrect.height()) + (this.rpaint.getFontMetrics().ascent + this.rpaint.getFontMetrics().descent)), this.rpaint);
                this.rpaint.setTextSize((float) this.m_nTitleTextSize);
                this.rpaint.getTextBounds("最高", 0, "最高".length(), this.irect);
                this.irect.height();
                // The right half starts at m_nXMargin + block_width. y_offset comes from
                // CommonHelper.subtractScaleDivide over the title size and height, and x_offset
                // from the same helper over the x margin and half width. x_offset spaces the three
                // columns.
                int y_offset = CommonHelper.subtractScaleDivide(this.m_nTitleTextSize, 2, height, 3);
                offset_x = (float) (this.m_nXMargin + block_width);
                int x_offset = CommonHelper.subtractScaleDivide(this.m_nXMargin, 2, block_width, 3);
                this.rpaint.setColor(this.labelColor);
                // The first-row baseline lies y_offset below the top, adjusted by the ascent. The
                // second row sits at y_offset + first_row_y plus the height of the first-row label
                // in the same column, which irect still holds at that point.
                float first_row_y = (float) (y_offset - ((int) this.rpaint.getFontMetrics().ascent));
                canvas.drawText(this.labels[0], offset_x, first_row_y, this.rpaint);
                this.rpaint.getTextBounds(this.labels[0], 0, this.labels[0].length(), this.irect);
                this.rpaint.setColor(this.colors[6]);
                // Each value starts m_ValueGap after its label's measured width, so irect must be
                // measured before the value is drawn.
                canvas.drawText(this.phases[6], (((float) this.irect.width()) + offset_x) + ((float) this.m_ValueGap), first_row_y, this.rpaint);
                float row_base = ((float) y_offset) + first_row_y;
                float second_row_y = ((float) this.irect.height()) + row_base;
                this.rpaint.setColor(this.labelColor);
                canvas.drawText(this.labels[1], offset_x, second_row_y, this.rpaint);
                this.rpaint.getTextBounds(this.labels[1], 0, this.labels[1].length(), this.irect);
                this.rpaint.setColor(this.colors[7]);
                canvas.drawText(this.phases[7], (((float) this.irect.width()) + offset_x) + ((float) this.m_ValueGap), second_row_y, this.rpaint);
                // Second column, offset x_offset from the first. It takes labels[2] and labels[3]
                // with phases[8] and phases[9].
                offset_x += (float) x_offset;
                this.rpaint.setColor(this.labelColor);
                canvas.drawText(this.labels[2], offset_x, first_row_y, this.rpaint);
                this.rpaint.getTextBounds(this.labels[2], 0, this.labels[2].length(), this.irect);
                this.rpaint.setColor(this.colors[8]);
                canvas.drawText(this.phases[8], (((float) this.irect.width()) + offset_x) + ((float) this.m_ValueGap), first_row_y, this.rpaint);
                second_row_y = ((float) this.irect.height()) + row_base;
                this.rpaint.setColor(this.labelColor);
                canvas.drawText(this.labels[3], offset_x, second_row_y, this.rpaint);
                this.rpaint.getTextBounds(this.labels[3], 0, this.labels[3].length(), this.irect);
                this.rpaint.setColor(this.colors[9]);
                canvas.drawText(this.phases[9], (((float) this.irect.width()) + offset_x) + ((float) this.m_ValueGap), second_row_y, this.rpaint);
                // Third column, one more x_offset along. It takes labels[4] and labels[5] with
                // phases[10] and phases[11].
                offset_x += (float) x_offset;
                this.rpaint.setColor(this.labelColor);
                canvas.drawText(this.labels[4], offset_x, first_row_y, this.rpaint);
                this.rpaint.getTextBounds(this.labels[4], 0, this.labels[4].length(), this.irect);
                this.rpaint.setColor(this.colors[10]);
                canvas.drawText(this.phases[10], (((float) this.irect.width()) + offset_x) + ((float) this.m_ValueGap), first_row_y, this.rpaint);
                second_row_y = row_base + ((float) this.irect.height());
                this.rpaint.setColor(this.labelColor);
                canvas.drawText(this.labels[5], offset_x, second_row_y, this.rpaint);
                this.rpaint.getTextBounds(this.labels[5], 0, this.labels[5].length(), this.irect);
                this.rpaint.setColor(this.colors[11]);
                canvas.drawText(this.phases[11], (offset_x + ((float) this.irect.width())) + ((float) this.m_ValueGap), second_row_y, this.rpaint);
                canvas.restore();
            }
        }
    }

    /**
     * Supplies the fragment whose chartContainer feeds onDraw. Until this is set, onDraw draws
     * nothing.
     */
    public void setHolder(StockChartFragment holder) {
        this.holder = holder;
    }
}
