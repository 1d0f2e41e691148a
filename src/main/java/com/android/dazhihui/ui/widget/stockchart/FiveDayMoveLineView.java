/*
 * Draws the crosshair cursor over the five-day chart: a vertical line at the selected minute, a
 * horizontal line at that minute's price, and a boxed date-time label at the bottom. On each draw
 * it pulls the data model, the selected day slot, the minute index and the price scale from the
 * holder container, so setHolder must be called before the first draw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class FiveDayMoveLineView extends View {

    public FiveDayChartContainer holder;
    public StockVo stockVo;
    public StockVo.FiveDayData fiveDayData;

    // style属性
    /**
     * 移动线颜色
     */
    public int cursorLineColor;
    /**
     * Stroke width of both cursor lines: 1.8 for the dark look and 2.1 for the light one.
     */
    public float lineWidth;

    /**
     * 移动线标签文字颜色
     */
    public int labelTextColor;

    // 底部高亮背景的边框颜色
    public int borderColor;
    // 底部高亮背景的填充颜色
    public int fillColor;

    public Paint paint;
    public int textSize;

    public FiveDayMoveLineView(Context context) {
        super(context);
        init();
    }

    public FiveDayMoveLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FiveDayMoveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        textSize = getResources().getDimensionPixelSize(R.dimen.font11);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        AppSettings2 as = AppSettings2.getInstance();
        applyTheme(as.lookFace);
    }

    public void applyTheme(LookFace theme) {
        if (theme == LookFace.BLACK) {
            cursorLineColor = 0xFFD7E3EC;
            labelTextColor = 0xFFB4BDCE;
            borderColor = 0xFF656B6E;
            fillColor = 0xFF28303B;
            lineWidth=1.8f;
        } else {
            cursorLineColor = 0xFF3E6AC5;
            labelTextColor = 0xFF222222;
            borderColor = 0xFF999999;
            fillColor = 0xFFDBDBDB;
            lineWidth=2.1f;
        }
        // postInvalidate can be called from any thread and redraws with the new colours and width.
        postInvalidate();
    }

    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing is skipped when the model, the day or its rows are missing, or when the index
        // lies outside the row array; the bounds check uses the array length, not minLen.
        stockVo = holder.getDataModel();
        if (stockVo == null) return;
        int currPage = holder.getScreenPage();
        int currIndex = holder.getScreenIndex();
        fiveDayData = stockVo.getFiveDayDatas()[currPage];
        if (fiveDayData == null) {
            return;
        }
        int[][] mMinData = fiveDayData.mMinData;
        if (mMinData == null) return;
        int len = mMinData.length;
        if (len == 0 || currIndex < 0 || currIndex >= len) return;
        if (mMinData[currIndex] == null) return;
        canvas.save();
        int width = getWidth();
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();
        // A left padding of 0 or 1 is raised to 2, so the vertical line is not drawn on the very
        // edge.
        if (leftPadding <= 1) leftPadding = 2;
        // Integer division splits the usable width into five equal day columns.
        int dayWidth = (width - leftPadding - getPaddingRight()) / 5;
        int maxPrice = holder.getMinChartTreadPriceMaxValue();
        int minPrice = holder.getMinChartTreadPriceMinValue();
        // x is the column start plus the index's fraction of the column, leaving 2 pixels at the
        // column's right end. Example: width 500 with no padding gives leftPadding 2 and dayWidth
        // 498/5 = 99; page 1 with index 120 of 240 gives 2 + 99 + 97*0.5 = 149.5.
        float offset = leftPadding + currPage * dayWidth + (dayWidth - 2) * 1.0f * currIndex / len;
        // 绘制竖线
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(cursorLineColor);
        paint.setStrokeWidth(lineWidth);
        // The line stops textSize+10 pixels above the bottom padding to leave room for the label.
        // viewHeight is 0 until onSizeChanged has run.
        canvas.drawLine(offset, getPaddingTop(), offset, viewHeight - getPaddingBottom() - textSize - 10, paint);
        // 绘制横线
        int price = fiveDayData.mMinData[currIndex][1] - minPrice;
        if (price < 0) price = 0;
        int priceHeight = holder.getTreadPriceView().getHeight();
        // Maps the price into the trend view's height, not this view's; this works because the
        // overlay's top lines up with the trend view. The maximum lands at y=0 and the minimum at
        // height-2.
        float y = priceHeight - (priceHeight - 2) * price * 1.0f / (maxPrice - minPrice) - 2;
        // The negated test also catches NaN, which arises when price is 0 and maxPrice equals
        // minPrice, and it clamps any negative y to the top.
        if (!(y > 0)) y = 0;
        canvas.drawLine(leftPadding, y, width, y, paint);
        //画底部背景
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.STROKE);
        String bottome_str = PriceFormat.formatDate(fiveDayData.dateTime) + " " + PriceFormat.formatTime((long) fiveDayData.mMinData[currIndex][0]);
        int half_txt_width = CanvasTextUtils.measureTextWidthAt(bottome_str, textSize) / 2;
        float bottom_tx = offset;// 横向中点
        // Centres the label on the cursor, then shifts it so the box and its 5-pixel margins stay
        // between 0 and the right padding.
        if (bottom_tx - 5 - half_txt_width < 0) {// 小于0，改为左边
            bottom_tx = 5 + half_txt_width;
        } else if (bottom_tx + half_txt_width + 5 > getWidth() - rightPadding) {
            bottom_tx = getWidth() - rightPadding - 5 - half_txt_width;
        }
        // The font metrics reflect textSize, set just above. The box reaches from one text height
        // plus the descent above the bottom padding down to that padding.
        float bottom_top = viewHeight - getPaddingBottom() - textSize - paint.getFontMetrics().bottom;
        float bottom_bottom = viewHeight - getPaddingBottom();
        float left = bottom_tx - half_txt_width - 5;
        float right = bottom_tx + half_txt_width + 5;
        RectF bottomRectF = new RectF(left, bottom_top, right, bottom_bottom);
        // The same rectangle is filled first, then stroked with the border colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawRect(bottomRectF, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(borderColor);
        canvas.drawRect(bottomRectF, paint);
        //画底部时间标示
        paint.setColor(labelTextColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(bottome_str, bottom_tx, viewHeight - getPaddingBottom() - textSize - paint.getFontMetrics().ascent - paint.getFontMetrics().bottom, paint);
        canvas.restore();
    }

    public int viewHeight;

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Cached for onDraw, which places the vertical line's end and the bottom label against
        // this height.
        viewHeight = h;
    }

    public void setHolder(FiveDayChartContainer holder) {
        this.holder = holder;
    }
}
