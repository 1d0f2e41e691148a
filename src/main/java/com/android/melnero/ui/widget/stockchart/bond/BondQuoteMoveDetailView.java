/*
 * Draws a fixed-height strip shown while the quote chart is dragged: a time at the left, stacked
 * buy and sell label boxes, then columns of name/value pairs in a buy band and a sell band. onDraw
 * draws nothing of its own until a color style, a non-empty time and valid buy and sell data
 * exist. Once they do, it lazily allocates scratch objects, picks a text size that fits the width,
 * and splits the height into three equal gaps around two bands. It then draws time, labels and
 * details in that order. Every step shares one Paint and one measuring Rect, so each step resets
 * the alignment, style, color and size it needs. Mode, type or stock changes drop the data, and
 * the getters rebuild it.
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
import android.util.TypedValue;
import android.view.ViewGroup;

import app.format.QueryType;
import app.format.TradeMode;
import app.ui.theme.LookFace;

import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondMoveDetailColor;

/**
 * 行情拖动时显示详细信息的view
 *
 */
public class BondQuoteMoveDetailView<C extends ViewGroup & IBondContainer<C>>
        extends BaseBondView<C> {

    public static final String BUY = "报买";
    public static final String SELL = "报卖";
    public static final String[] LABEL = {"净价", "成交量"};

    /**
     * Holds the dimensions used while drawing (band height, box width and margins, gaps, corner
     * radius, base text size); it stays null until the first full draw creates it together with
     * the scratch objects below.
     */
    public BondQuoteMoveDetailViewSize size;
    /**
     * Scratch bounds shared by every measuring step, so its contents only hold for the
     * getTextBounds call that last filled it.
     */
    public Rect textMeasureRect;
    //背景矩形
    public RectF backgroundRect;
    /**
     * Scratch path and oval bounds for drawRoundRect, which resets the path on every call.
     */
    public Path path;
    public RectF roundRectF;
    public BondMoveDetailColor colorStyle;

    /**
     * 绘制时间的高度一样，这个时间只是为了计算用。不能用当前时间
     */
    public static final String TIME_MEASURE = "00:00";
    //当前的时间
    public String time = "10:14";
    //买
    public DetailDisplayData buyDisplayData;
    //卖
    public DetailDisplayData sellDisplayData;

    public BondQuoteMoveDetailView(Context context) {
        super(context);
    }

    public BondQuoteMoveDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BondQuoteMoveDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed through untouched; only the height is forced.
        int width = widthMeasureSpec;
        int height = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        // EXACTLY fixes the view at 60dp tall whatever the parent offers, for example 180 px at a
        // density of 3.
        height = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(width, height);
    }

    /**
     * 开始绘制显示布局
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (colorStyle == null) {
            return;
        }

        if (TextUtils.isEmpty(time)) {
            return;
        }

        if (buyDisplayData == null || buyDisplayData.isInvalid()) {
            return;
        }

        if (sellDisplayData == null || sellDisplayData.isInvalid()) {
            return;
        }

        // The Paint is created lazily with anti-aliasing and then reused by every draw step.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }

        // A null size marks that none of the scratch objects exist yet, so all five are created
        // together and none is null afterwards.
        if (size == null) {
            textMeasureRect = new Rect();
            backgroundRect = new RectF();
            path = new Path();
            roundRectF = new RectF();
            size = new BondQuoteMoveDetailViewSize(getContext());
        }
        canvas.drawColor(colorStyle.getMoveBackgroundColor());

        //自动适配文字大小
        autoFitTextSize(size.textSize, paint);
        //纵向元素之间的间隔
        float gap = (getHeight() - size.rectHeight * 2) / 3.0f;
        //绘制时间
        drawTime(canvas, gap, paint);
        //绘制报买报卖的背景框
        paint.getTextBounds(TIME_MEASURE, 0, TIME_MEASURE.length(), textMeasureRect);
        // Measuring the fixed sample instead of the live time keeps the boxes and columns at the
        // same x as the time changes; the measurement uses the text size autoFitTextSize left on
        // the paint.
        int moveStbatck = textMeasureRect.width();
        drawLabel(canvas, gap, moveStbatck, paint);
        //绘制剩余部分
        drawDetail(canvas, gap, moveStbatck, paint);
    }

    /**
     * Tries sizes from textSize downward one unit at a time until getSpendWidth fits getWidth() or
     * size 1 has been tried. Because getSpendWidth sets the paint's text size on each try, the
     * paint keeps the last size tried, and that is the result. For example, at size 1 still too
     * wide, i drops to 0, the loop ends and the paint stays at 1.
     */
    private void autoFitTextSize(final int textSize, final Paint paint) {
        int width = getWidth();
        int spendWidth;
        int i = textSize;
        do {
            spendWidth = getSpendWidth(i, paint);
            if (spendWidth > width) {
                i--;
            }
        } while(spendWidth > width && i > 0);
    }

    private void drawDetail(Canvas canvas, float gap, int moveStack, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        String tempString ;
        // The column count comes from the buy names, and the sell arrays are read with the same
        // index, so the sell data needs at least as many names, details and colors.
        int length = buyDisplayData.names.length;
        // Detail columns start after the padding, the time width, the label box and its left and
        // right margins, matching the prefix that getSpendWidth counts.
        int left = getPaddingLeft() + moveStack + size.rectLeft + size.rectWidth + size.rectRight;
        // Integer division gives every column the same width: width 1000, left 300, right padding
        // 20 and two columns give 340 each, with any remainder left unused.
        int spaceWidth = (getWidth() - left - getPaddingRight()) / length;

        // Keeps the fitted size so each name can be drawn at it again after a previous value was
        // shrunk.
        float questType = paint.getTextSize();
        for (int i = 0 ; i < length ; i ++) {
            paint.setColor(buyDisplayData.nameColor);
            float start = spaceWidth * i + left;
            tempString = buyDisplayData.names[i];
            String content = buyDisplayData.details[i];
            paint.setTextSize(questType);
            paint.getTextBounds(tempString,0,tempString.length(),textMeasureRect);
            // Text bounds top is negative above the baseline, so subtracting it puts the glyph top
            // at the band top, and adding half the spare height centers it: gap 26, rectHeight 50,
            // top -30, height 36 gives 26 + 30 + 7 = 63.
            float baseline = gap-textMeasureRect.top+(size.rectHeight-textMeasureRect.height())/2f;
            //绘制名称
            canvas.drawText(tempString, start, baseline, paint);
            //绘制内容
            float nameWidth = paint.measureText(tempString);
            start += nameWidth + size.textGap;

            float textSize = questType;
            paint.setColor(buyDisplayData.detailColors[i]);
            // Shrinks the value one unit at a time while name, value and two gaps overflow the
            // column, but never to half the fitted size or below. From 40 the smallest size set is
            // 21, and the value is then drawn at that size even if it still overflows.
            while ((paint.measureText(content) + nameWidth + 2 * size.textGap) > spaceWidth ) {
                textSize = textSize - 1;
                if(textSize > questType/ 2.0f ){
                    paint.setTextSize(textSize);
                }else {
                    break;
                }
            }
            paint.getTextBounds(content ,0,content.length(), textMeasureRect);
            baseline = gap-textMeasureRect.top+(size.rectHeight-textMeasureRect.height())/2f;
            canvas.drawText(content, start, baseline, paint);


            // The sell entry repeats the same steps in the second band, whose top sits at two gaps
            // plus one band height.
            paint.setColor(sellDisplayData.nameColor);
            start = spaceWidth * i + left;
            tempString = sellDisplayData.names[i];
            content = sellDisplayData.details[i];
            paint.setTextSize(questType);
            paint.getTextBounds(tempString,0,tempString.length(),textMeasureRect);
            baseline = gap * 2 + size.rectHeight - textMeasureRect.top +(size.rectHeight-textMeasureRect.height())/2f;
            canvas.drawText(tempString, start, baseline, paint);
            nameWidth = paint.measureText(tempString);
            start += nameWidth + size.textGap;

            textSize = questType;
            paint.setColor(sellDisplayData.detailColors[i]);
            while ((paint.measureText(content) + nameWidth + 2 * size.textGap) > spaceWidth ) {
                textSize = textSize - 1;
                if(textSize > questType/ 2.0f ){
                    paint.setTextSize(textSize);
                }else {
                    break;
                }
            }
            paint.getTextBounds(content ,0,content.length(), textMeasureRect);
            baseline = gap * 2+ size.rectHeight- textMeasureRect.top+(size.rectHeight-textMeasureRect.height())/2f;
            canvas.drawText(content, start, baseline, paint);


        }


    }

    /**
     * 绘制报买报卖标签的背景
     * @param canvas
     * @param gap
     * @param movestack   时间部分的宽度
     * @param paint
     */
    private void drawLabel(Canvas canvas, float gap, int movestack, Paint paint ) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(colorStyle.getBuyBackgroundColor());
        // Both boxes share this x, just after the time width and the left margin.
        int left = getPaddingLeft() + movestack + size.rectLeft;
        backgroundRect.top = gap;
        backgroundRect.bottom = gap + size.rectHeight;
        backgroundRect.left = left;
        backgroundRect.right = left + size.rectWidth;
        drawRoundRect(canvas, paint, backgroundRect, size.radius);
        //绘制------报买--------

        //绘制报买
        paint.setColor(colorStyle.getBuyTextColor());
        // A zero stroke width with FILL_AND_STROKE draws Android's one-pixel hairline outline
        // around the glyphs on top of the fill.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.getTextBounds(BUY, 0, BUY.length(), textMeasureRect);
        // CENTER alignment at centerX centers the label across the box; the vertical offset uses
        // the same band-centering formula as the detail text.
        canvas.drawText(BUY, backgroundRect.centerX(), backgroundRect.top - textMeasureRect.top+(size.rectHeight-textMeasureRect.height())/2f, paint);
        //绘制报卖的背景
        paint.setColor(colorStyle.getSellBackgroundColor());
        // The sell box moves down one gap below the buy box and keeps its left and right edges.
        backgroundRect.top = backgroundRect.bottom + gap;
        backgroundRect.bottom = backgroundRect.top + size.rectHeight;
        paint.setStyle(Paint.Style.FILL);
        drawRoundRect(canvas, paint, backgroundRect, size.radius);
        //绘制报卖
        paint.setColor(colorStyle.getSellTextColor());
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);

        paint.getTextBounds(SELL, 0, SELL.length(), textMeasureRect);
        canvas.drawText(SELL, backgroundRect.centerX(), backgroundRect.top - textMeasureRect.top+(size.rectHeight-textMeasureRect.height())/2f, paint);
    }

    //画圆角矩形
    private void drawRoundRect(Canvas canvas, Paint paint, RectF rectF, float r) {
        // Traces the outline from the bottom-left corner, arcing through the top-left, top-right
        // and bottom-right corners with radius r, then runs straight back to the start, so the
        // bottom-left corner stays square.
        path.reset();
        paint.setStyle(Paint.Style.FILL);

        path.moveTo(rectF.left, rectF.bottom);
        path.lineTo(rectF.left, rectF.top + r);
        roundRectF.set(rectF.left, rectF.top, rectF.left + r * 2, rectF.top + r * 2);
        path.arcTo(roundRectF, 180, 90);
        path.lineTo(rectF.right - r, rectF.top);
        roundRectF.set(rectF.right - r * 2, rectF.top, rectF.right, rectF.top + r * 2);
        path.arcTo(roundRectF, -90, 90);
        path.lineTo(rectF.right, rectF.bottom - r);
        roundRectF.set(rectF.right - r * 2, rectF.bottom - r * 2, rectF.right, rectF.bottom);
        path.arcTo(roundRectF, 0, 90);
        path.lineTo(rectF.left, rectF.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    /**
     * 绘制左部时间
     * @param canvas
     * @param gap
     * @param paint
     */
    private void drawTime(Canvas canvas, float gap, Paint paint) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);
        paint.setColor(colorStyle.getDetailColor());
        paint.getTextBounds(time, 0, time.length(), textMeasureRect);
        // The time goes only in the top band, starting at the left padding.
        canvas.drawText(time, getPaddingLeft(), gap - textMeasureRect.top + (size.rectHeight-textMeasureRect.height())/2f, paint);
    }

    /**
     * 获取需要的宽度，当前字体为textSize. 如果当前需要的比getWidth()的大， 就要缩小字体
     * @param textSize
     * @param paint
     * @return
     */
    private int getSpendWidth(int textSize, Paint paint) {
        paint.setTextSize(textSize);

        int pading = getPaddingLeft();

        //背景框前面的宽
        paint.getTextBounds(TIME_MEASURE, 0, TIME_MEASURE.length(), textMeasureRect);
        // The prefix adds the time width, box margins, box width and left padding, the same parts
        // that drawDetail puts before its first column.
        int moveStack = textMeasureRect.width() + size.rectLeft + size.rectWidth + size.rectRight + pading;

        //内容中间的宽
        int itemMaxWidth = 0;
        int tempItemWidth = 0;
        int length = buyDisplayData.names.length;
        for(int i = 0 ; i < length ; i++) {
            tempItemWidth = (int) (paint.measureText(buyDisplayData.names[i]) + size.textGap + paint.measureText(buyDisplayData.details[i]));
            // Each column counts the wider of its buy and sell entries: buy 120 and sell 150
            // counts as 150.
            tempItemWidth = (int)Math.max(tempItemWidth, size.textGap + paint.measureText(sellDisplayData.names[i]) + paint.measureText(sellDisplayData.details[i]));

            itemMaxWidth += tempItemWidth;
        }
        // Adds the spacing for each column and the right padding to the summed column widths.
        itemMaxWidth = itemMaxWidth + size.textSpace * length + getPaddingRight();

        //两部分组成的
        return moveStack + itemMaxWidth;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        // Switches the color style, resets any existing data to the new detail color, then asks
        // for a redraw; postInvalidate may be called off the UI thread.
        colorStyle = BondMoveDetailColor.getInstance(lookFace);
        if (buyDisplayData != null) {
            buyDisplayData.clear(colorStyle.getDetailColor());
        }
        if (sellDisplayData != null) {
            sellDisplayData.clear(colorStyle.getDetailColor());
        }
        postInvalidate();
    }

    public DetailDisplayData getBuyDisplayData() {
        // Created on first access with the LABEL names; colorStyle is read here, so changeLookFace
        // must already have run or this throws NullPointerException.
        if (buyDisplayData == null) {
            buyDisplayData = new DetailDisplayData(LABEL, colorStyle.getDetailColor());
        }
        return buyDisplayData;
    }

    public DetailDisplayData getSellDisplayData() {
        if (sellDisplayData == null) {
            sellDisplayData = new DetailDisplayData(LABEL, colorStyle.getDetailColor());
        }
        return sellDisplayData;
    }

    @Override
    public void onChangeMode(TradeMode tradeMode) {
        // Dropping both data objects makes onDraw stop after super.onDraw until the getters
        // recreate them; the same reset runs on type and stock changes.
        buyDisplayData = null;
        sellDisplayData = null;
        super.onChangeMode(tradeMode);
    }

    @Override
    public void onChangeType(QueryType queryType) {
        buyDisplayData = null;
        sellDisplayData = null;
        super.onChangeType(queryType);
    }

    @Override
    public void onChangeStock(StockVo stockVo) {
        buyDisplayData = null;
        sellDisplayData = null;
        super.onChangeStock(stockVo);
    }


}
