/*
 * Base for minute-chart sub-panels that draw three indicator lines and their text labels. A
 * subclass calls drawIndexLines with a parameter object whose paint data holds three values per
 * point. That call builds three paths scaled into the view and strokes them with the palette from
 * initColors. It then draws the header labels through drawValueColumn and drawTextRow. The colour
 * arrays and paths stay cached between draws and are rebuilt on demand, and onDraw drops them when
 * the data model supports none of the indicators.
 */
package com.android.melnero.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;
import app.stock.chart.MinChartContainer2;
import app.stock.chart.StockRequestListener;

import com.android.dazhihui.ui.model.stock.LocalMinParam;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartIndexSwitchView;

public abstract class BaseStockBondMinChartParamView<F extends Fragment & StockRequestListener> extends BaseStockBondMinChartView<F> {
    /**
     * Three line colours, one per series drawn by drawIndexLines, filled by initColors.
     */
    public int[] colors;
    /**
     * Title colour followed by the three line colours (four entries), used for the current-value
     * row so its first text takes the title colour.
     */
    public int[] extendedColors;
    /**
     * Three title colours used for the left-aligned label column.
     */
    public int[] titleColors;
    /**
     * initColors picks the dark palette only when this equals LookFace.BLACK; any other value,
     * including null, gets the light palette.
     */
    public LookFace theme;
    /**
     * Scratch rect reused by drawValueColumn to measure digit height without allocating during a
     * draw.
     */
    public final Rect textBoundsRect = new Rect();
    public final Rect labelRect = new Rect();
    /**
     * Cached line paths reused across draws by resetPaths.
     */
    public Path[] paths;

    public abstract int getDefaultTextSize();

    public BaseStockBondMinChartParamView(Context context) {
        super(context);
    }

    public BaseStockBondMinChartParamView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStockBondMinChartParamView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Draws the texts left to right on one line starting at rect.left; colors must have at least
     * as many entries as texts.
     */
    public final void drawTextRow(Canvas canvas, Rect rect, Paint paint, String[] texts, int[] colors) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize((float) getDefaultTextSize());
        paint.setStyle(Paint.Style.FILL);
        StringBuilder sb = new StringBuilder();
        for (String append : texts) {
            sb.append(append);
            sb.append("  ");
        }
        String testStr = sb.toString();
        float textSize = paint.getTextSize();
        // shrink the text until the whole row fits into the rect
        while (true) {
            // The width is measured on all texts joined with two-space separators, so the row is
            // sized as a whole rather than text by text.
            float measureText = paint.measureText(testStr) + ((float) rect.left);
            if (measureText <= ((float) (rect.right - 2))) {
                break;
            }
            // Shrinks one pixel per pass and re-measures.
            textSize -= 1.0f;
            paint.setTextSize(textSize);
        }
        int left = rect.left;
        for (int i = 0; i < texts.length; i++) {
            paint.setColor(colors[i]);
            String text = CommonHelper.appendTwoTexts(new StringBuilder(), texts[i], "");
            // Subtracting ascent, which is negative, places the baseline so the tops of the glyphs
            // sit at rect.top.
            canvas.drawText(text, (float) left, (float) rect.top - paint.ascent(), paint);
            // Each text starts where the previous one ended.
            left = (int) (paint.measureText(text) + ((float) left));
        }
    }

    /**
     * Allocates the colour arrays only when null, so cached arrays are refilled in place; onDraw
     * nulls them to force a new allocation.
     */
    public final void initColors() {
        if (this.colors == null) {
            this.colors = new int[3];
        }
        if (this.extendedColors == null) {
            // One slot more than colors so that index 0 can hold the title colour.
            this.extendedColors = new int[(this.colors.length + 1)];
        }
        if (this.titleColors == null) {
            this.titleColors = new int[3];
        }
        if (this.theme == LookFace.BLACK) {
            this.colors[0] = -1775106;
            this.colors[1] = -28416;
            this.colors[2] = -12935681;
            this.titleColors[0] = -1775106;
            this.titleColors[1] = -1775106;
            this.titleColors[2] = -1775106;
        } else {
            this.colors[0] = -13421773;
            this.colors[1] = -28416;
            this.colors[2] = -14916105;
            int[] iArr2 = this.titleColors;
            iArr2[0] = -13421773;
            iArr2[1] = -13421773;
            iArr2[2] = -13421773;
        }
        // Result: extendedColors = [title, line0, line1, line2].
        this.extendedColors[0] = this.titleColors[0];
        int[] iArr3 = this.colors;
        System.arraycopy(iArr3, 0, this.extendedColors, 1, iArr3.length);
    }

    /**
     * True only when a container and its data model exist and the model's MACD data reports
     * support.
     */
    public boolean hasMacdSupport() {
        MinChartContainer2<F> minChartContainer2 = this.holder;
        StockVo dataModel = minChartContainer2 != null ? minChartContainer2.getDataModel() : null;
        return dataModel != null && dataModel.getLocalMinParam().getMacdData().support();
    }

    /**
     * After the base draw, the cached colours and paths are released only when no data model
     * exists or it supports none of MACD, KDJ, RSI, CCL or the 3345 data, and only if colours were
     * ever set up.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasMacdSupport()) {
            StockVo kdjModel = this.holder != null ? this.holder.getDataModel() : null;
            if (kdjModel == null || !kdjModel.getLocalMinParam().getKdjData().support()) {
                StockVo rsiModel = this.holder != null ? this.holder.getDataModel() : null;
                if (rsiModel == null || !rsiModel.getLocalMinParam().getRsiData().support()) {
                    StockVo cclModel = this.holder != null ? this.holder.getDataModel() : null;
                    if (cclModel == null || !cclModel.getLocalMinParam().getCclData().support()) {
                        StockVo model3345 = this.holder != null ? this.holder.getDataModel() : null;
                        if ((model3345 == null || !model3345.getStock3345Vo().support()) && this.colors != null) {
                            this.colors = null;
                            this.extendedColors = null;
                            this.titleColors = null;
                            this.paths = null;
                        }
                    }
                }
            }
        }
    }

    public final void drawValueColumn(Canvas canvas, Rect rect, Paint paint, String[] texts, int[] colors, boolean forceAlignLeft) {
        // The size is capped at a quarter of the rect height, so the three rows leave room between
        // them.
        paint.setTextSize((float) Math.min(getDefaultTextSize(), rect.height() / 4));
        paint.setStyle(Paint.Style.FILL);
        paint.getTextBounds("1234567890", 0, 10, this.textBoundsRect);
        double height = (double) this.textBoundsRect.height();
        // Spacing between rows: for a 100 px rect and 20 px digit height, step is (100 - 30) / 2 =
        // 35, so the rows sit at top, top + 35 and top + 70.
        int step = (int) (((double) (rect.bottom - rect.top)) - (height * 1.5d)) / 2;
        // Exactly three rows are drawn either way, so texts and colors need at least three
        // entries; left alignment anchors at rect.left, otherwise text is right-aligned to
        // rect.right.
        if (forceAlignLeft) {
            paint.setTextAlign(Paint.Align.LEFT);
            for (int i = 0; i < 3; i++) {
                paint.setColor(colors[i]);
                canvas.drawText(texts[i], (float) rect.left, (float) ((step * i) + rect.top) - paint.ascent(), paint);
            }
            return;
        }
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < 3; i++) {
            paint.setColor(colors[i]);
            canvas.drawText(texts[i], (float) rect.right, (float) ((step * i) + rect.top) - paint.ascent(), paint);
        }
    }

    public int getMyRightMargin() {
        return 0;
    }

    /**
     * Draws the label column below a one-text-height band at vStart and the current-value row
     * inside that band, both inset by the paint's stroke width.
     */
    public final void drawHeaderLabels(int vStart, int vEnd, Canvas canvas, String[] titleParams, String[] titleCurrentParams) {
        int default_textsize = getDefaultTextSize();
        if (this.titleColors != null && titleParams != null && titleParams.length > 0 && this.titleColors.length >= titleParams.length) {
            int stroke = (int) paint.getStrokeWidth();
            this.labelRect.set(stroke, vStart + stroke + default_textsize, getWidth() - stroke, vEnd - stroke);
            drawValueColumn(canvas, this.labelRect, paint, titleParams, this.titleColors, true);
        }
        // The value row is drawn only when extendedColors has a colour for every text, which
        // allows up to four texts.
        if (this.extendedColors != null && titleCurrentParams != null && titleCurrentParams.length > 0 && this.extendedColors.length >= titleCurrentParams.length) {
            int stroke = (int) paint.getStrokeWidth();
            int top = vStart + stroke;
            this.labelRect.set(stroke, top, getWidth() - stroke, default_textsize + top);
            drawTextRow(canvas, this.labelRect, paint, titleCurrentParams, this.extendedColors);
        }
    }

    /**
     * Recalculates when there is no paint data, the distance is zero or the parameter asks for a
     * reset; returns whether paint data exists after that.
     */
    public final boolean ensureParamData(LocalMinParam<int[][]> p) {
        if (p.getPaintData() == null || p.getDistance() == 0 || p.needReset()) {
            p.calc();
        }
        return p.getPaintData() != null;
    }

    /**
     * Leaves exactly the first amount slots holding empty paths and reuses existing Path objects;
     * the array is replaced only when too short, and amount of zero or less drops it.
     */
    public final void resetPaths(int amount) {
        if (amount > 0) {
            if (this.paths == null || this.paths.length < amount) {
                this.paths = new Path[amount];
            }
            for (int i = 0; i < amount; i++) {
                if (this.paths[i] == null) {
                    this.paths[i] = new Path();
                } else {
                    this.paths[i].reset();
                }
            }
            // Slots past amount are nulled: with five cached paths and amount 3, slots 3 and 4
            // become null while the array keeps length five.
            if (amount < this.paths.length) {
                while (true) {
                    if (amount >= this.paths.length) {
                        break;
                    }
                    if (this.paths[amount] != null) {
                        this.paths[amount] = null;
                    }
                    amount++;
                }
            }
        } else {
            this.paths = null;
        }
    }

    /**
     * Plots the three series of param's paint data for the first getMinLength points, scaled
     * horizontally to getMinTotalPoint slots and vertically between the parameter's min and max.
     */
    public final void drawIndexLines(Canvas canvas, StockVo stockItem, LocalMinParam param, int vStart) {
        MinChartIndexSwitchView.IndexMode mode = MinChartIndexSwitchView.IndexMode.KDJ;
        initColors();
        // Passes the touched position, or -1 when none is selected, so the parameter can choose
        // which values its title texts show.
        param.setCurrentIndex(this.currentPosition);
        int[][] lines = (int[][]) param.getPaintData();
        int width = getWidth();
        int height = getHeight();
        int startX = getPaddingLeft();
        int startY = getPaddingTop() + vStart + 3;
        int rightSpace = getPaddingRight();
        int bottomSpace = getPaddingBottom() + 3;
        // Number of points to plot; each lines row must hold three values, in the order of the
        // value, K and D paths.
        int distance = stockItem.getMinLength();
        int totalCount = stockItem.getMinTotalPoint();
        // The save is matched by the restore after the paths are drawn, so the clip and offset do
        // not affect the labels drawn afterwards.
        canvas.save();
        int destWidth = CommonHelper.clipCanvasAndOffset(height, bottomSpace, 3, canvas, startX, startY - 3, width - rightSpace, rightSpace, startX, width);
        int destHeight = height - (bottomSpace + startY);
        // Three paths, one per series.
        resetPaths(3);
        Path valuePath = this.paths[0];
        Path kValuePath = this.paths[1];
        Path dValuePath = this.paths[2];
        int min = param.getMin();
        int max = param.getMax();
        // The first point starts each path with moveTo and every later point extends it with
        // lineTo.
        for (int i = 0; i < distance; i++) {
            int x = toPixelX(i, startX, destWidth, totalCount);
            int valueY = toPixelY(startY, destHeight, (long) lines[i][0], max, min);
            int kValueY = toPixelY(startY, destHeight, (long) lines[i][1], max, min);
            int dValueY = toPixelY(startY, destHeight, (long) lines[i][2], max, min);
            if (i == 0) {
                valuePath.moveTo((float) x, (float) valueY);
                kValuePath.moveTo((float) x, (float) kValueY);
                dValuePath.moveTo((float) x, (float) dValueY);
            } else {
                valuePath.lineTo((float) x, (float) valueY);
                kValuePath.lineTo((float) x, (float) kValueY);
                dValuePath.lineTo((float) x, (float) dValueY);
            }
        }
        // Style and stroke width are saved and put back after stroking, because the same paint is
        // shared with the text drawing.
        Paint.Style oldStyle = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(3.0f);
        paint.setColor(this.colors[0]);
        canvas.drawPath(valuePath, paint);
        paint.setColor(this.colors[1]);
        canvas.drawPath(kValuePath, paint);
        paint.setColor(this.colors[2]);
        canvas.drawPath(dValuePath, paint);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(oldStyle);
        canvas.restore();
        // Labels are drawn after restore, over the full view height and outside the clip.
        drawHeaderLabels(0, getHeight(), canvas, param.getLabelArray(), param.getTitleTextArray());
    }

    /**
     * Puts point index at the right edge of its slot: with width 240 and count 240, index 0 maps
     * to startX + 1 and index 239 to startX + 240.
     */
    public final int toPixelX(int index, int startX, int width, int count) {
        return (int) (((float) width) * 1.0f * ((float) (index + 1)) / ((float) count) + ((float) startX));
    }

    /**
     * Maps a value to a y between startY (at max) and startY + distance (at min); values outside
     * the range are clamped to the nearest edge.
     */
    public final int toPixelY(int startY, int distance, long current, int max, int min) {
        // A flat range has no scale, so everything goes to the bottom edge.
        if (max == min) {
            return startY + distance;
        }
        if (current >= ((long) max)) {
            return startY;
        }
        if (current <= ((long) min)) {
            return startY + distance;
        }
        // Example: startY 10, distance 100, max 80, min 20 and current 50 give 10 + 100 * 30 / 60
        // = 60.
        return (int) (((float) startY) + ((1.0f * ((float) distance)) * ((float) (((long) max) - current))) / ((float) (max - min)));
    }
}
