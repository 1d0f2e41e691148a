/*
 * Draws one row of a bond quote: the time at the left, a filled badge with the text 报价, then one
 * name and value pair per entry of a DetailDisplayData, each pair in its own equal column. Drawing
 * needs a color style from changeLookFace and data built by getDisplayData1; until both exist,
 * onDraw paints nothing beyond the base class. Each onDraw first shrinks the shared text size
 * until the whole row fits the view width, then places the badge and columns from that fitted
 * size. A mode, type or stock change drops the data, so getDisplayData1 must build it again.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;

import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondView;
import com.android.dazhihui.ui.widget.stockchart.bond.BondMoveDetailColor;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;

public class BondBiddingMoveDetailView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {
    /**
     * Passed to DetailDisplayData when getDisplayData1 builds the data.
     */
    public static final String[] LABEL = {"净价", "成交量"};
    public static final String TIME_MEASURE = "00:00";
    public static final String BIDDING = "报价";

    public BondMoveDetailColor colorStyle;
    /**
     * Null until the first onDraw that passes its checks; that same onDraw allocates the reusable
     * rects and path below, which the draw steps share.
     */
    public BondQiddingMoveDetailViewSize size;

    public Rect textMeasureRect;
    public RectF backgroundRect;
    public Path path;
    public RectF roundRectF;

    /**
     * Drawn at the left padding; an empty value makes onDraw skip the whole row.
     */
    public String time = "10:14";
    public DetailDisplayData displayData;

    public BondBiddingMoveDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BondBiddingMoveDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondBiddingMoveDetailView(Context context) {
        super(context);
    }

    /**
     * Builds the data lazily with the labels and the current detail color, and keeps it until a
     * mode, type or stock change clears it. colorStyle is read here, so changeLookFace must run
     * first.
     */
    public DetailDisplayData getDisplayData1() {
        if (displayData == null) {
            displayData = new DetailDisplayData(LABEL, colorStyle.getDetailColor());
        }
        return displayData;
    }

    @Override
    public void onChangeMode(TradeMode mode) {
        // With the data cleared, onDraw draws nothing until getDisplayData1 builds it anew; the
        // type and stock callbacks below do the same.
        displayData = null;
        super.onChangeMode(mode);
    }

    @Override
    public void onChangeType(QueryType type) {
        displayData = null;
        super.onChangeType(type);
    }

    @Override
    public void onChangeStock(StockVo stockVo) {
        displayData = null;
        super.onChangeStock(stockVo);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (colorStyle == null) {
            return;
        }
        if (TextUtils.isEmpty(time)) {
            return;
        }
        if (displayData == null || displayData.isInvalid()) {
            return;
        }
        // One paint is shared by every draw step; each step sets the style, color and alignment it
        // needs.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        if (size == null) {
            textMeasureRect = new Rect();
            backgroundRect = new RectF();
            path = new Path();
            roundRectF = new RectF();
            size = new BondQiddingMoveDetailViewSize(getContext());
        }
        // Fills the whole canvas, padding included, with the background color.
        canvas.drawColor(colorStyle.getMoveBackgroundColor());

        // Must run before the draw steps: it leaves the fitted text size on the paint, and all
        // text and the time width below use that size.
        autoFitTextSize(size.textSize, paint);

        drawTime(canvas, paint);
        // The badge and columns are placed from the width of the sample text, not of time, so
        // their positions do not depend on the digits shown.
        paint.getTextBounds(TIME_MEASURE, 0, TIME_MEASURE.length(), textMeasureRect);
        int timeWidth = textMeasureRect.width();
        drawLabel(canvas, timeWidth, paint);
        drawDetail(canvas, timeWidth, paint);
    }

    // Shrinks the text size until the whole row fits into the view width.
    private void autoFitTextSize(int textSize, Paint paint) {
        // getSpendWidth applies each tried size to the paint, so the paint is left at the first
        // size whose row fits, or at 1 if none fits; the start size is never exceeded. For
        // example, if 40 px needs 320 px in a 300 px view, it tries 39, 38 and so on and stops at
        // the first size that needs 300 px or less.
        int spendWidth = getSpendWidth(textSize, paint);
        if (spendWidth <= getWidth()) {
            return;
        }
        while (--textSize > 0) {
            spendWidth = getSpendWidth(textSize, paint);
            if (spendWidth > getWidth()) {
                continue;
            }
            break;
        }
    }

    private void drawDetail(Canvas canvas, int timeWidth, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        final int count = displayData.names.length;
        int spendWidth = getPaddingLeft() + timeWidth + size.rectLeft + size.rectWidth + size.rectRight;
        // The width left after the time and badge is split equally; e.g. 300 px free for two
        // entries gives 150 px per column, column i starting at spendWidth plus i times 150.
        int textSpace = (getWidth() - spendWidth - getPaddingRight()) / count;
        float initTextSize = paint.getTextSize();
        for (int i = 0; i < count; i++) {
            paint.setColor(displayData.nameColor);
            String name = displayData.names[i];
            String detail = displayData.details[i];
            // Restores the fitted size, since the previous column may have shrunk its value.
            paint.setTextSize(initTextSize);
            paint.getTextBounds(name, 0, name.length(), textMeasureRect);
            float nameStartX = spendWidth + i * textSpace;
            // Subtracting the bounds top, which is negative above the baseline, sets the baseline
            // so the text's bounding box is centered in the padded height; the time, badge text
            // and value use the same formula.
            canvas.drawText(name, nameStartX, getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
            float nameWidth = paint.measureText(name) + size.textGap;
            float detailStartX = nameStartX + nameWidth;
            paint.setColor(displayData.detailColors[i]);
            float currentTextSize = initTextSize;
            // Shrink the detail text, down to half the size at most, until it fits its column.
            while (paint.measureText(detail) + nameWidth + size.textGap > textSpace) {
                currentTextSize--;
                // The check comes before the size is applied, so a value never gets a size at or
                // below half: from 40 the loop applies 39 down to 21, then stops at 20 and leaves
                // 21 even if the text still overflows.
                if (currentTextSize <= initTextSize / 2) {
                    break;
                }
                paint.setTextSize(currentTextSize);
            }
            // Bounds are taken at the final size so the centering matches the text actually drawn.
            paint.getTextBounds(detail, 0, detail.length(), textMeasureRect);
            canvas.drawText(detail, detailStartX, getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
        }
    }

    private void drawLabel(Canvas canvas, int timeWidth, Paint paint) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorStyle.getBuyBackgroundColor());
        // The badge starts after the time width plus its left gap and is centered vertically in
        // the padded height.
        int rectLeft = getPaddingLeft() + timeWidth + size.rectLeft;
        backgroundRect.top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size.rectHeight) / 2f;
        backgroundRect.bottom = backgroundRect.top + size.rectHeight;
        backgroundRect.left = rectLeft;
        backgroundRect.right = rectLeft + size.rectWidth;
        drawRoundRect(canvas, paint, backgroundRect, size.radius);

        paint.setColor(colorStyle.getBuyTextColor());
        // This style and zero stroke stay on the paint for drawDetail, which sets no style of its
        // own.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.getTextBounds(BIDDING, 0, 2, textMeasureRect);
        canvas.drawText(BIDDING, backgroundRect.centerX(), backgroundRect.top + (size.rectHeight - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
    }

    // Fills the rect with rounded top-left, top-right and bottom-right corners; the bottom-left corner stays square.
    private void drawRoundRect(Canvas canvas, Paint paint, RectF rect, float radius) {
        // The path starts at the bottom left and runs clockwise; each arc sweeps 90 degrees inside
        // a square of side 2 times radius at its corner, starting at 180, -90 and 0 degrees, and
        // the last line returns straight to the bottom left.
        path.reset();
        paint.setStyle(Paint.Style.FILL);
        path.moveTo(rect.left, rect.bottom);
        path.lineTo(rect.left, rect.top + radius);
        roundRectF.set(rect.left, rect.top, rect.left + radius * 2, rect.top + radius * 2);
        path.arcTo(roundRectF, 180, 90);
        path.lineTo(rect.right - radius, rect.top);
        roundRectF.set(rect.right - radius * 2, rect.top, rect.right, rect.top + radius * 2);
        path.arcTo(roundRectF, -90, 90);
        path.lineTo(rect.right, rect.bottom - radius);
        roundRectF.set(rect.right - radius * 2, rect.bottom - radius * 2, rect.right, rect.bottom);
        path.arcTo(roundRectF, 0, 90);
        path.lineTo(rect.left, rect.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    private void drawTime(Canvas canvas, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        // The time is left aligned at the left padding, in the detail color.
        paint.setColor(colorStyle.getDetailColor());
        paint.getTextBounds(time, 0, time.length(), textMeasureRect);
        canvas.drawText(time, getPaddingLeft(), getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - textMeasureRect.height()) / 2f - textMeasureRect.top, paint);
    }

    private int getSpendWidth(int textSize, Paint paint) {
        // Sums left padding, the sample time width, the badge with its gaps, each entry's name,
        // gap and value widths, the spaces between entries and right padding, all at the given
        // size, which stays set on the paint. The running total is cut to int after each entry.
        paint.setTextSize(textSize);
        int spendWidth = 0;
        spendWidth += getPaddingLeft();
        paint.getTextBounds(TIME_MEASURE, 0, TIME_MEASURE.length(), textMeasureRect);
        int timeWidth = textMeasureRect.width();
        spendWidth += timeWidth;
        spendWidth += size.rectLeft;
        spendWidth += size.rectWidth;
        spendWidth += size.rectRight;
        int count = displayData.names.length;
        for (int i = 0; i < count; i++) {
            String name = displayData.names[i];
            String detail = displayData.details[i];
            float nameWidth = paint.measureText(name) + size.textGap;
            spendWidth = (int) (paint.measureText(detail) + nameWidth + spendWidth);
        }
        // One fixed space per gap between entries; two entries with a 60 px space add 60 px.
        spendWidth += size.textSpace * (count - 1);
        spendWidth += getPaddingRight();
        return spendWidth;
    }

    @Override
    public void changeLookFace(LookFace x) {
        // Swaps the color style and recolors existing data with the new detail color, keeping the
        // data; postInvalidate schedules a redraw and may be called off the UI thread.
        colorStyle = BondMoveDetailColor.getInstance(x);
        if (displayData != null) {
            displayData.clear(colorStyle.getDetailColor());
        }
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always exactly 35 dp, whatever the parent asks; the width spec passes through
        // unchanged.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, getResources().getDisplayMetrics());
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Dimensions converted once to whole pixels by truncation, from dp, or from sp for the text
     * size, which therefore follows the system font scale.
     */
    public static class BondQiddingMoveDetailViewSize {
        public final int radius;
        public final int rectLeft;
        public final int textGap;
        public final int rectRight;
        public final int textSize;
        public final int textSpace;
        public final int rectWidth;
        public final int rectHeight;

        public BondQiddingMoveDetailViewSize(Context context) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
            rectLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
            textGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, metrics);
            rectRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
            textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, metrics);
            textSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
            rectWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, metrics);
            rectHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, metrics);
        }
    }
}
