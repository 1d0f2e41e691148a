/*
 * Lays out one row of text cells across a given width and draws it on a Canvas, shrinking text
 * until it fits each cell. The Builder collects per-column settings (weights, fixed widths,
 * gravity, skip flags) and per-text settings (texts, colors, span flags), fills in defaults and
 * builds an instance that keeps those arrays as final references. calcWidth must run before either
 * drawText overload, because column widths stay zero until then. Drawing walks columns and texts
 * in step: a span flag makes one column show two consecutive texts, either side by side or stacked
 * as two lines. Each draw helper changes the paint's alignment, color and size, and puts back only
 * the size afterwards.
 */
package com.android.melnero.ui.model.stock;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.format.PaintUtil;

import java.util.Arrays;

/**
 * Column-indexed arrays (gravity, weights, fixedWidths, skips, itemWidths) hold one entry per
 * displayed column, while texts, colors and spans hold one entry per text. A spanned column
 * consumes two texts, so the text count exceeds the column count by one per span.
 */
public class ListPaintData {
    public final int[] colors;
    public final int[] fixedWidths;
    public final int[] gravity;
    /**
     * Pixel width per column, filled by calcWidth and read by drawText to size each cell and
     * advance the x position; all zeros until calcWidth is called.
     */
    public final int[] itemWidths;
    public final String separator;
    /**
     * Per column and may be null, meaning every column is drawn; a skipped column still takes up
     * its width and consumes its text or texts.
     */
    public final boolean[] skips;
    /**
     * Per text index and may be null; true at i makes texts[i] and texts[i+1] share one column.
     */
    public final boolean[] spans;
    public final String[] texts;
    public final int[] weights;
    /**
     * Sum of every weight, including those of fixed-width columns; the default weights of 1 make
     * it the column count.
     */
    public final int totalWeight;

    public static class Builder {
        public int[] colors;
        public int[] fixedWidths;
        /**
         * Expected number of texts; sizes texts, spans and colors.
         */
        public final int actualLength;
        public int[] gravity;
        /**
         * Number of columns; sizes gravity, weights, fixedWidths and skips.
         */
        public final int displayLength;
        public String separator = "/";
        public boolean[] skips;
        public boolean[] spans;
        public String[] texts;
        public int[] weights;

        /**
         * Single-count form for rows without spans, where columns and texts match one to one.
         */
        public Builder(int entryCount) {
            this.displayLength = entryCount;
            this.actualLength = entryCount;
        }

        /**
         * Not chainable; null or empty input keeps the "/" default.
         */
        public void setSeparator(String separator) {
            if (!TextUtils.isEmpty(separator)) {
                this.separator = separator;
            }
        }

        /**
         * Use this form when spans make the texts outnumber the columns, e.g. 3 columns with one
         * span need actualLength 4.
         */
        public Builder(int entryCount, int actualLength) {
            this.displayLength = entryCount;
            this.actualLength = actualLength;
        }

        /**
         * Length must equal actualLength exactly; the array is kept as passed, not copied.
         */
        public Builder setTexts(String[] texts) {
            if (texts.length != this.actualLength) {
                throw new RuntimeException("setTexts error");
            }
            this.texts = texts;
            return this;
        }

        /**
         * Indices are column numbers, and flags accumulate over calls; an index outside the skips
         * array throws ArrayIndexOutOfBoundsException, while null or empty input changes nothing.
         */
        public Builder setSkipColumns(int... skipColumns) {
            if (!(skipColumns == null || skipColumns.length <= 0)) {
                if (this.skips == null) {
                    this.skips = new boolean[this.displayLength];
                }
                for (int col : skipColumns) {
                    this.skips[col] = true;
                }
            }
            return this;
        }

        /**
         * Stores the array without a length check; shouldDraw treats columns beyond its end as
         * drawn.
         */
        public Builder setSkips(boolean[] skips) {
            this.skips = skips;
            return this;
        }

        /**
         * Indices are text positions, not columns; flagging i pairs texts i and i+1, so i must be
         * below actualLength - 1 for drawing to find the second text.
         */
        public Builder setSpanColumns(int... spanColumns) {
            if (!(spanColumns == null || spanColumns.length <= 0)) {
                if (this.spans == null) {
                    this.spans = new boolean[this.actualLength];
                }
                for (int col : spanColumns) {
                    this.spans[col] = true;
                }
            }
            return this;
        }

        public Builder setSpans(boolean[] spans) {
            this.spans = spans;
            return this;
        }

        /**
         * Entries are ARGB ints per text index; drawText reads colors[textIndex], so the array
         * needs actualLength entries.
         */
        public Builder setColors(int[] colors) {
            this.colors = colors;
            return this;
        }

        /**
         * Null is accepted here and replaced by all-zero gravity in build, which getGravity maps
         * to CENTER.
         */
        public Builder setGravity(int[] gravity) {
            if (gravity == null || gravity.length == this.displayLength) {
                this.gravity = gravity;
                return this;
            }
            throw new RuntimeException("setGravity error");
        }

        /**
         * Checks only the length and that the sum is nonzero, so calcWidth never divides by a zero
         * total; individual weights are not validated.
         */
        public Builder setWeights(int[] weights) {
            if (weights.length != this.displayLength) {
                throw new RuntimeException("setWeights error");
            }
            this.weights = weights;
            int totalWeight = 0;
            for (int itemWeight : weights) {
                totalWeight += itemWeight;
            }
            if (totalWeight == 0) {
                throw new RuntimeException("setWeights error ");
            }
            return this;
        }

        /**
         * Width in pixels for one column; entries left at 0 mean that column is sized by weight.
         */
        public Builder setFixedWidth(int col, int width) {
            if (this.fixedWidths == null) {
                this.fixedWidths = new int[this.displayLength];
            }
            this.fixedWidths[col] = width;
            return this;
        }

        public Builder setFixedWidths(int[] fixedWidths) {
            this.fixedWidths = fixedWidths;
            return this;
        }

        /**
         * Defaults are null texts (null single texts are not drawn), center gravity, weight 1 per
         * column and colors of 0, which as an ARGB int is fully transparent, so set colors or call
         * initTextColor before drawing. fixedWidths, skips and spans may stay null.
         */
        public ListPaintData build() {
            if (this.texts == null) {
                this.texts = new String[this.actualLength];
            }
            if (this.gravity == null) {
                this.gravity = new int[this.displayLength];
            }
            if (this.weights == null) {
                this.weights = new int[this.displayLength];
                Arrays.fill(this.weights, 1);
            }
            if (this.colors == null) {
                this.colors = new int[this.actualLength];
            }
            return new ListPaintData(this.texts, this.gravity, this.weights, this.fixedWidths, this.skips, this.spans, this.colors, this.separator);
        }
    }

    /**
     * itemWidths takes its length from gravity, which setGravity and build both keep at
     * displayLength, so it has one slot per column.
     */
    private ListPaintData(String[] texts, int[] gravity, int[] weights, int[] fixedWidths, boolean[] skips, boolean[] spans, int[] colors, String separator) {
        this.texts = texts;
        this.gravity = gravity;
        this.itemWidths = new int[gravity.length];
        this.weights = weights;
        this.skips = skips;
        this.spans = spans;
        this.colors = colors;
        this.fixedWidths = fixedWidths;
        this.separator = separator;
        int w = 0;
        for (int i : weights) {
            w += i;
        }
        this.totalWeight = w;
    }

    /**
     * Columns past the end of skips count as drawn, so a short skips array hides only the columns
     * it covers.
     */
    public boolean shouldDraw(int col) {
        return this.skips == null || col >= this.skips.length || !this.skips[col];
    }

    /**
     * Columns with a positive fixed width get that width; every other column gets remainWidth *
     * weight / totalWeight. Because totalWeight includes the weights of fixed columns, give those
     * columns weight 0 if the flexible columns are to fill the rest. Example: totalWidth 300,
     * fixedWidths {0,100,0} and weights {1,0,1} leave 200, giving widths 100, 100 and 100. A
     * non-null fixedWidths needs an entry for every column.
     */
    public void calcWidth(int totalWidth) {
        int itemWidth;
        int fixedWidthTotal = 0;
        if (this.fixedWidths != null) {
            for (int width : this.fixedWidths) {
                if (width > 0) {
                    fixedWidthTotal += width;
                }
            }
        }
        // Columns without a fixed width share the remaining width by weight
        int remainWidth = totalWidth - fixedWidthTotal;
        int col = 0;
        while (col < this.itemWidths.length) {
            if (this.fixedWidths == null || this.fixedWidths[col] <= 0) {
                // The cast truncates, so widths can sum to slightly less than remainWidth, e.g.
                // 200 over weights 1,1,1 gives 66 each, 198 in total.
                itemWidth = (int) (remainWidth * 1.0f * this.weights[col] / this.totalWeight);
            } else {
                itemWidth = this.fixedWidths[col];
            }
            this.itemWidths[col] = itemWidth;
            col++;
        }
    }

    /**
     * Draws the row from x = left, advancing by each column's width whether or not the column is
     * drawn. Plain columns draw one text in its color; spanned columns draw two texts side by side
     * on one baseline. pd shrinks the width text must fit into and insets right-aligned text from
     * the cell's right edge. The loop ends when either the columns or the texts run out.
     */
    public void drawText(Canvas canvas, Paint paint, float left, float offessettop, float itemHeight, float pd) {
        float currentLeft = left;
        int textIndex = 0;
        for (int col = 0; col < this.itemWidths.length && textIndex < this.texts.length; col++) {
            // Unlike shouldDraw, this indexes skips directly, so a non-null skips array needs an
            // entry for each column.
            if (this.skips == null || !this.skips[col]) {
                Align align = getGravity(col);
                int width = this.itemWidths[col];
                String text;
                // spans is indexed by text position, not by column.
                if (this.spans == null || !this.spans[textIndex]) {
                    text = this.texts[textIndex];
                    if (this.colors != null) {
                        // The color is set before the empty check, so it stays on the paint even
                        // when nothing is drawn here.
                        paint.setColor(this.colors[textIndex]);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        drawSingleText(canvas, paint, align, text, currentLeft, offessettop, (float) width, itemHeight, pd);
                    }
                    textIndex++;
                } else {
                    text = this.texts[textIndex];
                    String text2 = CommonHelper.newBuilder("").append(this.texts[textIndex + 1]).toString();
                    if (this.colors == null) {
                        drawDoubleText(canvas, paint, align, text, text2, currentLeft, offessettop, width, itemHeight, pd);
                    } else {
                        drawDoubleText(canvas, paint, align, text, text2, currentLeft, offessettop, width, itemHeight, pd, this.colors[textIndex], this.colors[textIndex + 1]);
                    }
                    textIndex += 2;
                }
            } else if (this.spans != null && this.spans[textIndex]) {
                // A skipped spanned column still consumes both of its texts, so later columns stay
                // matched to their own texts.
                textIndex += 2;
            } else {
                textIndex++;
            }
            // Advances even for skipped columns, leaving a blank gap of that width.
            currentLeft += (float) this.itemWidths[col];
        }
    }

    /**
     * Same column walk as the other overload, but a spanned column stacks its two texts as two
     * lines. leftPadding plays the role of pd. topPadding goes to drawDoubleText2 as bottom (the
     * margin above the first line and below the second), and bottomPadding goes as titleBottom
     * (extra space between the lines).
     */
    public void drawText(Canvas canvas, Paint paint, float left, float top, float itemHeight, float leftPadding, float topPadding, float bottomPadding) {
        float currentLeft = left;
        int textIndex = 0;
        for (int col = 0; col < this.itemWidths.length && textIndex < this.texts.length; col++) {
            if (this.skips == null || !this.skips[col]) {
                Align align = getGravity(col);
                int width = this.itemWidths[col];
                String text;
                if (this.spans == null || !this.spans[textIndex]) {
                    text = this.texts[textIndex];
                    if (this.colors != null) {
                        paint.setColor(this.colors[textIndex]);
                    }
                    if (!TextUtils.isEmpty(text)) {
                        drawSingleText(canvas, paint, align, text, currentLeft, top, (float) width, itemHeight, leftPadding);
                    }
                    textIndex++;
                } else {
                    String text1 = this.texts[textIndex];
                    String text2 = this.texts[textIndex + 1];
                    if (this.colors == null) {
                        drawDoubleText2(canvas, paint, align, text1, text2, currentLeft, top, width, itemHeight, leftPadding, topPadding, bottomPadding);
                    } else {
                        drawDoubleText2(canvas, paint, align, text1, text2, currentLeft, top, width, itemHeight, leftPadding, this.colors[textIndex], this.colors[textIndex + 1], topPadding, bottomPadding);
                    }
                    textIndex += 2;
                }
            } else if (this.spans != null && this.spans[textIndex]) {
                textIndex += 2;
            } else {
                textIndex++;
            }
            currentLeft += (float) this.itemWidths[col];
        }
    }

    /**
     * Reads the gravity value as bit flags: a value with both low bits (3) set is LEFT, otherwise
     * one with bits 5 set is RIGHT, otherwise CENTER. For example, 3 and 7 give LEFT, 5 gives
     * RIGHT, and 0 and 1 give CENTER.
     */
    public Align getGravity(int col) {
        int align = this.gravity[col];
        return (align & 3) == 3 ? Align.LEFT : (align & 5) == 5 ? Align.RIGHT : Align.CENTER;
    }

    /**
     * Overwrites every per-text color, including ones set earlier; the array is the one passed to
     * setColors, so the caller's array changes too.
     */
    public void initTextColor(int color) {
        if (this.colors != null) {
            Arrays.fill(this.colors, color);
        }
    }

    // Shrinks the paint's text size until the text fits into the given box
    private void autoFitTextSize(Paint paint, String text, float maxWidth, float maxHeight) {
        float textSize = paint.getTextSize();
        Rect rect = PaintUtil.measureTextBounds(paint, text);
        // Steps the size down by 1 until the bounds fit; if the next size would be 0 or less it
        // returns at the last positive size, which may still overflow. The paint keeps the reduced
        // size, so callers save and restore it.
        while (rect.width() > maxWidth || rect.height() > maxHeight) {
            textSize -= 1.0f;
            if (textSize <= 0.0f) {
                return;
            }
            paint.setTextSize(textSize);
            rect = PaintUtil.measureTextBounds(paint, text);
        }
    }

    // Shrinks the paint's text size until both lines, stacked with paddings and gap, fit into the given box
    private void autoFitTextSize2(Paint paint, String text1, String text2, float maxWidth, float maxHeight, float bottom, float titleBottom) {
        float textSize = paint.getTextSize();
        Rect rect1 = PaintUtil.measureTextBounds(paint, text1);
        float width1 = rect1.width();
        float height1 = rect1.height();
        Rect rect2 = PaintUtil.measureTextBounds(paint, text2);
        float width2 = rect2.width();
        float height2 = rect2.height();
        // The width test uses the wider of the two lines; the height test passes both paddings and
        // twice the taller line's height to CommonHelper.scaleAddFloat.
        while (Math.max(width1, width2) > maxWidth
                || CommonHelper.scaleAddFloat(bottom, 2.0f, Math.max(height1, height2) * 2.0f, titleBottom) > maxHeight) {
            textSize -= 1.0f;
            if (textSize <= 0.0f) {
                return;
            }
            paint.setTextSize(textSize);
            rect1 = PaintUtil.measureTextBounds(paint, text1);
            width1 = rect1.width();
            height1 = rect1.height();
            rect2 = PaintUtil.measureTextBounds(paint, text2);
            width2 = rect2.width();
            height2 = rect2.height();
        }
    }

    /**
     * Saves the size as an int before fitting and restores it at the end, so a fractional size
     * such as 14.5 comes back as 14. setTextAlign makes drawText treat x as the left edge, middle
     * or right edge, so each branch picks x to match.
     */
    private void drawSingleText(Canvas canvas, Paint paint, Align align, String text, float left, float top, float width, float itemHeight, float pd) {
        paint.setTextAlign(align);
        int textSize = (int) paint.getTextSize();
        autoFitTextSize(paint, text, width - pd, itemHeight);
        float baseline;
        if (align == Align.LEFT) {
            Rect rect = PaintUtil.measureTextBounds(paint, text);
            // Subtracting rect.top, the bounds' offset from the baseline, turns the computed box
            // position into the baseline y that drawText expects.
            baseline = CommonHelper.divideOffsetFloat(itemHeight, (float) rect.height(), 2.0f, top) - rect.top;
            float textX = left;
            canvas.drawText(text, textX, baseline, paint);
        } else {
            Rect rect;
            if (align == Align.CENTER) {
                rect = PaintUtil.measureTextBounds(paint, text);
                float textX = (width / 2.0f) + left;
                baseline = CommonHelper.divideOffsetFloat(itemHeight, (float) rect.height(), 2.0f, top) - rect.top;
                canvas.drawText(text, textX, baseline, paint);
            } else {
                rect = PaintUtil.measureTextBounds(paint, text);
                // Right alignment is inset by pd from the cell's right edge; left alignment uses
                // no inset.
                float textX2 = (left + width) - pd;
                baseline = CommonHelper.divideOffsetFloat(itemHeight, (float) rect.height(), 2.0f, top) - rect.top;
                canvas.drawText(text, textX2, baseline, paint);
            }
        }
        paint.setTextSize((float) textSize);
    }

    /**
     * Fits the joined string as a whole, then draws each part in its own color on one baseline,
     * placing parts by measureText advances. With CENTER, x is each part's midpoint: for width
     * 100, a joined width of 60 and text1 at 20, the run starts at offset+20, text1 is centred at
     * offset+30, and text2 at offset+40 plus half its bounds width. With RIGHT, text2 ends at
     * offset+width-pd and text1 ends where text2 begins.
     */
    private void drawDoubleText(Canvas canvas, Paint paint, Paint.Align align, String text1, String text2, float offset, float top, int width, float itemHeight, float pd, int color1, int color2) {
        paint.setTextAlign(align);
        String text = new StringBuilder(String.valueOf(text1)).append(text2).toString();
        int textSize = (int) paint.getTextSize();
        autoFitTextSize(paint, text, ((float) width) - pd, itemHeight);
        Rect rect = PaintUtil.measureTextBounds(paint, text);
        float offsetBy2 = CommonHelper.divideOffsetFloat(itemHeight, (float) rect.height(), 2.0f, top) - ((float) rect.top);
        float width2 = paint.measureText(text, 0, text.length());
        float leftWidth = paint.measureText(text1, 0, text1.length());
        if (align == Align.LEFT) {
            paint.setColor(color1);
            canvas.drawText(text1, offset, offsetBy2, paint);
            paint.setColor(color2);
            canvas.drawText(text2, offset + leftWidth, offsetBy2, paint);
        } else if (align == Align.CENTER) {
            paint.setColor(color1);
            float textLeft = (((float) width) - width2) / 2.0f + offset;
            canvas.drawText(text1, (leftWidth / 2.0f) + textLeft, offsetBy2, paint);
            paint.setColor(color2);
            canvas.drawText(text2, (PaintUtil.measureTextBounds(paint, text2).width() / 2.0f) + (textLeft + leftWidth), offsetBy2, paint);
        } else {
            paint.setColor(color2);
            float rightX = offset + width - pd;
            canvas.drawText(text2, rightX, offsetBy2, paint);
            float rightWidth = paint.measureText(text2, 0, text2.length());
            paint.setColor(color1);
            canvas.drawText(text1, rightX - rightWidth, offsetBy2, paint);
        }
        paint.setTextSize((float) textSize);
    }

    /**
     * Same layout in the paint's current color, but part widths come from text bounds instead of
     * measureText advances, so spacing can differ slightly from the colored overload.
     */
    private void drawDoubleText(Canvas canvas, Paint paint, Paint.Align align, String text1, String text2, float offset, float top, int width, float itemHeight, float pd) {
        paint.setTextAlign(align);
        String text = new StringBuilder(String.valueOf(text1)).append(text2).toString();
        int textSize = (int) paint.getTextSize();
        autoFitTextSize(paint, text, ((float) width) - pd, itemHeight);
        Rect rect = PaintUtil.measureTextBounds(paint, text);
        int textWidth = rect.width();
        float offsetBy2 = CommonHelper.divideOffsetFloat(itemHeight, (float) rect.height(), 2.0f, top) - ((float) rect.top);
        int leftWidth = PaintUtil.measureTextBounds(paint, text1).width();
        if (align == Align.LEFT) {
            canvas.drawText(text1, offset, offsetBy2, paint);
            canvas.drawText(text2, ((float) leftWidth) + offset, offsetBy2, paint);
        } else if (align == Align.CENTER) {
            // The subtraction is done in int, but the division is in float, so an odd difference
            // keeps its half pixel.
            float textLeft = (width - textWidth) / 2.0f + offset;
            float leftWidthF = leftWidth;
            canvas.drawText(text1, (leftWidthF / 2.0f) + textLeft, offsetBy2, paint);
            canvas.drawText(text2, (PaintUtil.measureTextBounds(paint, text2).width() / 2.0f) + (textLeft + leftWidthF), offsetBy2, paint);
        } else {
            float rightX = offset + width - pd;
            canvas.drawText(text2, rightX, offsetBy2, paint);
            // The paint is right-aligned, so text1's right edge lands on text2's left edge.
            canvas.drawText(text1, rightX - PaintUtil.measureTextBounds(paint, text2).width(), offsetBy2, paint);
        }
        paint.setTextSize((float) textSize);
    }

    // Draws two lines stacked vertically in one cell, spreading the free height evenly around them
    private void drawDoubleText2(Canvas canvas, Paint paint, Paint.Align align, String text1, String text2, float offset, float top, int width, float itemHeight, float pd, float bottom, float titleBottom) {
        paint.setTextAlign(align);
        int textSize = (int) paint.getTextSize();
        autoFitTextSize2(paint, text1, text2, ((float) width) - pd, itemHeight, bottom, titleBottom);
        Rect rect1 = PaintUtil.measureTextBounds(paint, text1);
        int height1 = rect1.height();
        Rect rect2 = PaintUtil.measureTextBounds(paint, text2);
        int lineHeight = Math.max(height1, rect2.height());
        // The free height is split into three equal gaps: above the first line, between the lines
        // and below the second. Example: itemHeight 100, lineHeight 20, titleBottom 4 and bottom 6
        // give (100-40-4-12)/3 ≈ 14.67.
        float gap = (itemHeight - lineHeight * 2 - titleBottom - bottom * 2.0f) / 3.0f;
        paint.setTextAlign(align);
        // x becomes the cell's right edge minus pd for RIGHT or its middle for CENTER, matching
        // the paint's alignment; LEFT keeps offset unchanged.
        if (align != Align.LEFT) {
            if (align == Align.RIGHT) {
                offset = offset + width - pd;
            } else {
                offset = width / 2.0f + offset;
            }
        }
        float lineTop = top + bottom;
        // centerOffset centres text1 inside the taller line height; the same value, based on
        // text1, also shifts the second line.
        float centerOffset = (lineHeight - height1) / 2.0f;
        canvas.drawText(text1, offset, lineTop + gap + centerOffset - rect1.top, paint);
        // The second line's box starts after bottom, two gaps, the first line's height and
        // titleBottom.
        canvas.drawText(text2, offset, gap * 2.0f + lineTop + titleBottom + lineHeight + centerOffset - rect2.top, paint);
        paint.setTextSize((float) textSize);
    }

    /**
     * Colored form of the stacked layout, with the same geometry; color1 paints the first line and
     * color2 the second.
     */
    private void drawDoubleText2(Canvas canvas, Paint paint, Paint.Align align, String text1, String text2, float offset, float top, int width, float itemHeight, float pd, int color1, int color2, float bottom, float titleBottom) {
        paint.setTextAlign(align);
        paint.setTextAlign(align);
        int textSize = (int) paint.getTextSize();
        autoFitTextSize2(paint, text1, text2, ((float) width) - pd, itemHeight, bottom, titleBottom);
        Rect rect1 = PaintUtil.measureTextBounds(paint, text1);
        int height1 = rect1.height();
        Rect rect2 = PaintUtil.measureTextBounds(paint, text2);
        int lineHeight = Math.max(height1, rect2.height());
        float gap = (itemHeight - lineHeight * 2 - titleBottom - bottom * 2.0f) / 3.0f;
        paint.setTextAlign(align);
        if (align != Align.LEFT) {
            if (align == Align.RIGHT) {
                offset = offset + width - pd;
            } else {
                offset = width / 2.0f + offset;
            }
        }
        paint.setColor(color1);
        float lineTop = top + bottom;
        float centerOffset = (lineHeight - height1) / 2.0f;
        canvas.drawText(text1, offset, lineTop + gap + centerOffset - rect1.top, paint);
        paint.setColor(color2);
        canvas.drawText(text2, offset, gap * 2.0f + lineTop + lineHeight + titleBottom + centerOffset - rect2.top, paint);
        paint.setTextSize((float) textSize);
    }
}
