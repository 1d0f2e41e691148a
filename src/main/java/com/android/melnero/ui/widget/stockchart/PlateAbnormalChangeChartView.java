/*
 * Draws an intraday price line over a dotted grid, puts a red dot and a text label on points whose
 * time has an abnormal-change item of type 6 or 8, and lets a tap on a label select it. setData
 * stores the rows and calls getMaxAndMinValue, which derives a price range centered on closePrice.
 * onSizeChanged must run before drawing so width, height and gridStep are set. onDraw maps each
 * row's value to y with valueToY and its index to x over pointsPerDay. It also fills labelRects
 * and labelKeys in step, and onTouchEvent searches them to read and write the selection kept in
 * holder.
 */
package com.android.melnero.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.melnero.ui.model.stock.AbnormalChangeVo;

import java.util.ArrayList;
import java.util.List;

public class PlateAbnormalChangeChartView extends View {
    public Context context;
    /**
     * When 0, onDraw cuts the last precision+1 characters (the decimal point and fraction digits)
     * from each left-side price label.
     */
    public int trimSuffix = 0;// 0:尾部的.00去掉 1:尾部的.00不去掉
    /**
     * Horizontal slot count: row i sits at x = 1 + (width-3)*i/pointsPerDay. setData replaces it
     * with data.length, so when count is smaller than the array the line stops short of the right
     * edge.
     */
    public int pointsPerDay = 241;

    public Path fillPath = new Path();
    public int dataCount;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int bgLineColor;
    public int gridStep;
    public int width;
    public int height;
    /**
     * Each row is read as [0] time and [1] integer price; only the first dataCount rows are used.
     */
    public int[][] dataPoints;
    /**
     * Set by getMaxAndMinValue; while maxValue is 0, onDraw skips both the line and the labels.
     */
    public int maxValue;
    public int minValue;
    public int midTextColor;
    public int lineColor;
    public int precision = 2;
    /**
     * Reference price in the same integer units as the rows; the range is centered on it, and when
     * it is 0 no scale text is drawn.
     */
    public int closePrice;
    public int gradientEndColor = 0x4CA4CAFF;
    public int gradientStartColor = 0x4CA4CAFF;

    /**
     * Parallel to labelKeys: the rect at index i belongs to the key at index i. Both are rebuilt
     * on every draw.
     */
    public List<RectF> labelRects = new ArrayList<>();
    public List<String> labelKeys = new ArrayList<>();// <时间+code>

    /**
     * Label index hit on ACTION_DOWN, or -1; ACTION_UP selects only if it lands on this same
     * index.
     */
    public int touchedIndex;
    public int dotRadius;
    public int labelGap;
    public int labelPaddingH;
    public int labelPaddingV;
    public float lineWidth;
    public Paint.FontMetrics fontMetrics;
    /**
     * Signed distance from the dot to the end of its connector line: positive puts the label above
     * the dot, negative below it.
     */
    public int lineOffset;
    public Path linePath;

    /**
     * Supplies changesByTime and the selected "time+code" key; no labels are drawn while it is
     * null.
     */
    public PlateAbnormalChangeView holder;

    public PlateAbnormalChangeChartView(Context context) {
        this(context, null);
    }

    public PlateAbnormalChangeChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlateAbnormalChangeChartView(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        fontSize10 = context.getResources().getDimensionPixelSize(
                R.dimen.font10);
        paint.setTextSize(fontSize10);
        dotRadius = getResources().getDimensionPixelOffset(R.dimen.dip3);
        labelGap = getResources().getDimensionPixelOffset(R.dimen.dip10);
        labelPaddingH = getResources().getDimensionPixelOffset(R.dimen.dip3);
        labelPaddingV = getResources().getDimensionPixelOffset(R.dimen.dip2);
        initColors();
        lineWidth = getResources().getDimension(R.dimen.dipOneHalf); //线宽
        // Line width is picked by screen-width tier and is slightly thinner for any theme other
        // than WHITE; when screenWidth is 0 the dimension resource value is kept.
        if (AppSettings2.getAppContext().screenWidth >= 1080) {
            lineWidth = 4.0f;
            if(AppSettings2.getAppContext().lookFace!= LookFace.WHITE){
                lineWidth = 3.2f;
            }
        } else if (AppSettings2.getAppContext().screenWidth >= 720) {
            lineWidth = 2.6f;
            if(AppSettings2.getAppContext().lookFace!= LookFace.WHITE){
                lineWidth = 2.2f;
            }
        } else if (AppSettings2.getAppContext().screenWidth != 0) {
            lineWidth = 1.7f;
            if(AppSettings2.getAppContext().lookFace!= LookFace.WHITE){
                lineWidth = 1.55f;
            }
        }
    }

    /**
     * BLACK theme takes the dark color resources; every other theme takes the white ones.
     */
    public final void initColors() {
        if (AppSettings2.getAppContext().lookFace == LookFace.BLACK) {
            bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
            midTextColor = getResources().getColor(R.color.white);
            getResources().getColor(R.color.minute_default_jj_color);
            lineColor = getResources().getColor(R.color.minute_default_xj_color);
        } else {
            bgLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            midTextColor = getResources().getColor(R.color.black);
            getResources().getColor(R.color.minute_white_jj_color);
            lineColor = getResources().getColor(R.color.minute_white_xj_color);
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /***绘制背景网格***/
        paint.setColor(bgLineColor);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);// 画实线

        // 绘制基准线
        canvas.drawLine(1, gridStep * 2, width - 1, gridStep * 2, paint);
        // 绘制基准线上方短竖线
        for (int i = 1; i < width - 3; i += 6) {
            // Each 1 px stub repeats every 6 px, which draws the upper row as a dotted line.
            canvas.drawLine(i, gridStep, i, gridStep + 1, paint);
        }
        // 绘制基准线下方短竖线
        for (int i = 1; i < width - 3; i += 6) {
            canvas.drawLine(i, gridStep * 3, i, gridStep * 3 + 1, paint);
        }

        // 绘制纵向长虚线 3条 间隔为 总宽度的1/4
        for (int j = 1; j <= 3; j++) {
            // 基准线宽的4等分
            int left = (width - 2) / 4 * j + 1;
            // Dotted verticals at the quarter points. For example, width 402 gives x = 101, 201
            // and 301, with a 1 px dash every 9 px down the full height.
            for (int k = 1; k < height + 0 - 1; k += 9) {
                canvas.drawLine(left + 0, k, left + 0, k + 1, paint);
            }
        }
        //线图
        if (dataPoints != null && maxValue != 0) {
            // Paths are kept across frames and reset, so nothing from the previous frame remains.
            if(linePath==null)
                linePath=new Path();
            else
                linePath.reset();
            if(fillPath==null)
                fillPath=new Path();
            else{
                fillPath.reset();
            }

            // The first row's y is where the fill edge rises from the bottom-left corner.
            float initY =   valueToY(dataPoints[0][1]-minValue,maxValue-minValue);
            // The vertical gradient runs from the bottom (start color) to the top (end color).
            fillPaint.setShader(new LinearGradient(1, height - 1, 1, 1,
                    gradientStartColor, gradientEndColor, Shader.TileMode.MIRROR));
            // Fill outline: bottom-left corner, up to the first point, along the line, down to the
            // bottom at the last x, then closed.
            fillPath.moveTo(1, height - 1);
            fillPath.lineTo(1, initY);
            for (int i = 0; i < dataCount; i++) {
                // For example, width 485, pointsPerDay 241 and i=120 give 1 + 482*120/241 = 241.
                float x = 1 + (width - 2 - 1) * 1f * i / pointsPerDay;// 获取x坐标
                float y =    valueToY(dataPoints[i][1]-minValue,maxValue-minValue);// 获取y坐标
                if (i == 0) {
                    linePath.moveTo(x, y);
                } else {
                    // Points after the first are drawn 2 px lower, the same shift the label dots
                    // use.
                    linePath.lineTo(x, y + 0 + 2);
                    fillPath.lineTo(x, y + 0 + 2);
                }
                // After the last point, the fill edge drops to the bottom so the closed shape sits
                // under the line.
                if(i==dataCount-1){
                    fillPath.lineTo(x, height - 1);
                }
            }
            // draw the gradient or fillPath
            if(AppSettings2.getAppContext().lookFace== LookFace.WHITE){
                fillPath.close();
                canvas.drawPath(fillPath,fillPaint);
            }
            // draw the line
            CanvasTextUtils.linePaint.setAntiAlias(true);
            CanvasTextUtils.linePaint.setStyle(Paint.Style.STROKE);
            CanvasTextUtils.linePaint.setColor(lineColor);
            CanvasTextUtils.linePaint.setStrokeWidth(lineWidth);
            canvas.drawPath(linePath,CanvasTextUtils.linePaint);
        }

        //绘制统计图标
        if (dataPoints != null && maxValue != 0 && holder!=null) {
            // Cleared each frame so that label indices match what is on screen for findLabelIndex.
            labelRects.clear();
            labelKeys.clear();
            // Ends up holding the last labeled item, which is the rightmost because rows are
            // walked by index.
            AbnormalChangeVo.dataItem defaultSelectedItem = null;
            for (int i = 0; i < dataCount; i++) {
                float x = 1 + (width - 2 - 1) * 1f * i / pointsPerDay;// 获取x坐标
                float y =   valueToY(dataPoints[i][1]-minValue,maxValue-minValue);// 获取y坐标
                // Column 0 as text is the key into holder.changesByTime; shorter strings first go
                // through CommonHelper.concat.
                String time = String.valueOf(dataPoints[i][0]);
                if (time.length() < 4)
                    time = CommonHelper.concat("", time);
                List<AbnormalChangeVo.dataItem> list = holder.changesByTime.get(time);
                if(list==null || list.size()<=0)
                    continue;
                // Only the first item at a given time is labeled.
                AbnormalChangeVo.dataItem item = list.get(0);
                // 仅类型6和8绘制标签
                if(item==null || (item.type != 8 && item.type != 6))
                    continue;
                // draw the point
                paint.setColor(0xFFEF3939);
                paint.setStyle(Paint.Style.FILL);
                // Matches the 2 px shift of the drawn line, so the dot sits on it.
                y += 0 + 2;
                canvas.drawCircle(x, y, dotRadius, paint);

                // draw the line & label background
                String labelString = item.name;
                Rect bounds = new Rect();
                paint.getTextBounds(labelString, 0, labelString.length(),bounds);
                // These locals hide the view's width and height fields for the rest of this loop
                // body, which is why view bounds below come from getWidth and getHeight.
                float width = bounds.width() + 2 * labelPaddingH;
                float height = bounds.height() + 2 * labelPaddingV;

                // Default placement: the label's bottom edge is labelGap above the dot and its
                // left edge is at the dot's x.
                float bottom = y - (lineOffset = labelGap);
                float top = bottom - height;
                float left = x;
                float right = left + width;

                RectF rectF = null;
                // The first label of a frame keeps the default spot; later ones search for a spot
                // free of overlap.
                if (labelRects.size() > 0) {
                    // 检测重合, 尝试一轮正方向
                    int j;
                    // j below labelSlotCount moves the label up by one label height per step, and
                    // the next labelSlotCount steps move it below the dot. For example, labelGap
                    // 30 and height 40 give offsets 30, 70, … then -30, -70, ….
                    for (j = 0; j < labelSlotCount*2; j++) {
                        if (j < labelSlotCount) {// 先在点的上方逐级偏移, 再在下方逐级偏移
                            lineOffset = labelGap + (int) (j * height);
                        } else {
                            lineOffset = -labelGap - (int) ((j - labelSlotCount) * height);
                        }
                        // A negative offset puts the label's top edge |offset| below the dot.
                        if (lineOffset < 0) {
                            top = y - lineOffset;
                            bottom = top + height;
                        } else {
                            bottom = y - lineOffset;
                            top = bottom - height;
                        }
                        left = x;
                        right = x + width;
                        // Keeps the label inside the horizontal padding by sliding it, without
                        // changing its width.
                        if (left < getPaddingLeft()) {
                            left = getPaddingLeft();
                            right = left + width;
                        } else if (right > getWidth() - getPaddingRight()) {
                            right = getWidth() - getPaddingRight();
                            left = right - width;
                        }
                        rectF = new RectF(left, top, right, bottom);

                        // Once an upward spot leaves the top padding, larger upward offsets would
                        // too, so j jumps to the first downward spot after the loop increments it.
                        if (top < getPaddingTop() && j < labelSlotCount) {
                            j = labelSlotCount - 1;
                            continue;
                        }
                        // Downward spots past the bottom padding are skipped.
                        if (bottom > getHeight() - getPaddingBottom())
                            continue;

                        boolean anyOverLapped = false;
                        // Two rects clash when their center distances are within half the summed
                        // sizes on both axes; touching edges count as a clash.
                        for (int k = 0; k < labelRects.size(); k++) {
                            RectF rect = labelRects.get(k);
                            float absX = Math.abs(rectF.centerX() - rect.centerX());
                            float absY = Math.abs(rectF.centerY() - rect.centerY());
                            anyOverLapped = !((absY > (rectF.height() + rect.height()) / 2) || (absX > (rectF.width() + rect.width()) / 2));
                            if (anyOverLapped) {
                                break;
                            }
                        }

                        if (!anyOverLapped)
                            break;
                    }

                    // 检测重合, 尝试一轮反方向
                    if (j == labelSlotCount*2) {
                        // Reached when every spot clashed. This pass takes the first candidate
                        // that gets past the top check, without testing overlap, trying below the
                        // dot first and then above.
                        for (j = 1; j <= labelSlotCount*2; j++) {
                            if (j < labelSlotCount)
                                lineOffset = -labelGap - (int) (j * height);
                            else
                                lineOffset = labelGap + (int) ((j - labelSlotCount) * height);
                            if (lineOffset < 0) {
                                top = y - lineOffset;
                                bottom = top + height;
                            } else {
                                bottom = y - lineOffset;
                                top = bottom - height;
                            }
                            left = x;
                            right = x + width;
                            if (left < getPaddingLeft()) {
                                left = getPaddingLeft();
                                right = left + width;
                            } else if (right > getWidth() - getPaddingRight()) {
                                right = getWidth() - getPaddingRight();
                                left = right - width;
                            }
                            if (top < getPaddingTop() && j < labelSlotCount) {
                                j = labelSlotCount - 1;
                                continue;
                            }
                            // A spot below the bottom padding falls back to the default position
                            // above the dot.
                            if (bottom > getHeight() - getPaddingBottom()) {
                                bottom = y - (lineOffset = labelGap);//固定显示
                                top = bottom - height;
                                left = x;
                                right = x + width;
                            }
                            rectF = new RectF(left, top, right, bottom);
                            break;
                        }
                    }
                }

                // For the first label of a frame, where no search runs, the default placement is
                // used.
                if (rectF == null) {
                    rectF = new RectF(left, top, right, bottom);
                }
                // draw the line to the label
                canvas.drawLine(x, y, x, y - lineOffset, paint);

                // draw the label
                paint.setStyle(Paint.Style.STROKE);
                // The rect and its key are appended together to keep the two lists aligned.
                labelRects.add(rectF);
                labelKeys.add(item.time + "+" + item.code);
                // The selected label gets a filled background in the dot's red and white text; the
                // others are red outlines with red text.
                if((item.time + "+" + item.code).equals(holder.getSelectedChangeTime())){
                    paint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
                canvas.drawRect(rectF, paint);
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setStyle(Paint.Style.FILL);
                fontMetrics = paint.getFontMetrics();
                if((item.time + "+" + item.code).equals(holder.getSelectedChangeTime())){
                    paint.setColor(0xFFFFFFFF);//选中颜色
                }else{
                    paint.setColor(0xFFEF3939);//正常颜色
                }
                // The baseline is top + padding - ascent, so the glyph tops sit at the inner
                // padding, nudged up 3 px.
                canvas.drawText(labelString, rectF.left + labelPaddingH,
                        rectF.top + labelPaddingV - fontMetrics.ascent-3, paint);
                defaultSelectedItem = item;
            }

            //默认选中最后绘制的标签
            if(holder!=null && TextUtils.isEmpty(holder.getSelectedChangeTime()) && defaultSelectedItem!=null){
                // With nothing selected yet, the last labeled (rightmost) item becomes the
                // selection.
                holder.setSelectedChangeTime(defaultSelectedItem.time+"+"+defaultSelectedItem.code);
            }
        }

        /***绘制上中下 左右 文本***/
        if (dataPoints != null && closePrice != 0) {
            // 绘制各纵向网格的刻度数字
            for (int j = 0; j < 3; j++) {
                // Rows are j = 0 top, 1 middle and 2 bottom; the value comes from
                // CommonHelper.subtractScaledInt, and a row whose value is negative is not drawn.
                int value = CommonHelper.subtractScaledInt(maxValue, minValue, j, 2, maxValue);
                if (value >= 0) {
                    // For example, height 401 and text size 30 give 366*j/2 + 2, which is y = 2,
                    // 185 and 368.
                    int labelY = (int) ((height - paint.getTextSize() - 5) * j / 2 + 2);
                    String labelLeft = PriceFormat.padInt(value,
                            precision);
                    // The right-side text is built from the absolute percent gap between the row
                    // value and closePrice, and it is drawn only for the top and bottom rows.
                    String labelRight = String
                            .format("",
                                    Float.valueOf((Math.abs(value - closePrice) * 100f)
                                            / closePrice)) + "%";
                    if (j == 2)
                        labelRight = CommonHelper.concat("", labelRight);
                    if (trimSuffix == 0) {
                        labelLeft = labelLeft.substring(0, labelLeft.length()
                                - precision - 1);// 去掉.00
                    }
                    // The top row is red, the middle row uses the theme color and the bottom row
                    // is green.
                    paint.setColor(j < 1 ? 0xFFEF3939 : j == 1 ? midTextColor
                            : 0xFF4CA927);
                    paint.setTextAlign(Paint.Align.LEFT);
                    paint.setStyle(Paint.Style.FILL);
                    fontMetrics = paint.getFontMetrics();
                    // Subtracting the ascent puts the top of the text at labelY.
                    canvas.drawText(labelLeft, 2,
                            labelY - fontMetrics.ascent, paint);
                    if (j != 1) {
                        paint.setTextAlign(Paint.Align.RIGHT);
                        fontMetrics = paint.getFontMetrics();
                        canvas.drawText(labelRight, width - 2, labelY
                                - fontMetrics.ascent, paint);
                    }
                }
            }
        }

    }

    /**
     * Builds a range symmetric around closePrice from the largest gap found in the first dataCount
     * rows, then rounds it up. It returns with no change when there is no data or closePrice is
     * -1.
     */
    private void getMaxAndMinValue() {
        if (dataPoints == null || closePrice == -1) {
            return;
        }
        maxValue = Integer.MIN_VALUE;
        minValue = Integer.MAX_VALUE;
        for (int i = 0; i < dataCount; i++) {
            if (dataPoints[i][1] > maxValue) {
                maxValue = dataPoints[i][1];
            }
            if (dataPoints[i][1] < minValue) {
                minValue = dataPoints[i][1];
            }
        }
        int max = Math.abs(maxValue - closePrice);// 最高盈利或亏损
        // CommonHelper.clampedDistance combines the gap from the low side with the gap already
        // found from the high side.
        max = CommonHelper.clampedDistance(minValue, closePrice, max);
        if (max == closePrice && maxValue == 0 && minValue == 0) {
            max = 28;// 无数据时的默认幅度
        }
        // With closePrice 0 the range is fixed at 0..2, so valueToY never divides by zero.
        if (closePrice == 0) {
            maxValue = 2;
            minValue = 0;
        } else {
            // 四舍五入算法
            max = (max * 100 * 2 / closePrice + 1) * closePrice / 200;
            maxValue = closePrice + max;
            minValue = closePrice - max;
        }
        // postInvalidate can be called off the UI thread.
        postInvalidate();
    }

    public void setHolder(PlateAbnormalChangeView holder) {
        this.holder = holder;
    }

    public int fontSize10;

    /**
     * 设置数据
     *
     * @param data 股票数据
     * @param count 数据个数
     * @param closePrice 昨收价
     * @param precision 小数位数
     */
    public void setData(int[][] data, int count, int closePrice, int precision) {
        // count must not exceed data.length. closePrice and count are stored before
        // getMaxAndMinValue reads them.
        this.dataPoints = data;
        this.pointsPerDay = data.length;
        this.closePrice = closePrice;
        this.dataCount = count;
        this.precision = precision;
        getMaxAndMinValue();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // This quarter of the height places the middle line and the two dotted rows.
        gridStep = (height - 1) / 4;
    }


    /**
     * Maps a value above minValue to a y from the bottom: negatives clamp to the bottom and values
     * past range clamp to 0. For example, height 402, range 80 and value 40 give 402-200-2 = 200.
     */
    public final float valueToY(int value, int range) {
        float y;
        if (value < 0)
            value = 0;
        y =(height-2)*value*1.0f/range;
        y = (height - 2)-y > 0 ? (height - y - 2) : 0;
        return y;
    }

    /**
     * Number of spots tried above and below the dot during overlap search.
     */
    public int labelSlotCount = 5;// 每个方向尝试的标签位置数




    /**
     * Returns the first label, in draw order, whose rect strictly contains the point (edges miss),
     * or -1.
     */
    public final int findLabelIndex(int x, int y) {
        if (labelRects != null && labelRects.size() > 0) {
            for (int i = 0; i < labelRects.size(); i++) {
                if (Math.abs(x - labelRects.get(i).centerX()) < labelRects.get(i).width() / 2
                        && Math.abs(y - labelRects.get(i).centerY()) < labelRects.get(i).height() / 2)
                    return i;
            }
        }

        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

            // Returning true on a DOWN over a label claims the gesture so that the UP arrives
            // here; touches elsewhere go to the default View handling.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchedIndex = findLabelIndex(x, y);
                    if (touchedIndex != -1) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    int index = findLabelIndex(x, y);
                    if (index != -1 && index == touchedIndex) {
                        if (labelKeys != null) {
                            holder.setSelectedChangeTime(labelKeys.get(touchedIndex));
                        }
                        return true;
                    }
                    break;
            }
        return super.onTouchEvent(event);
    }

    /**
     * Stores only the price; the range is recomputed only through setData.
     */
    public void setClosePrice(int price){
        this.closePrice = price;
    }
}
