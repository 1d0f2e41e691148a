/*
 * Draws a stock's intraday minute chart: a price line, an average line, optional per-point bars,
 * optional markers and price and percent labels, over a dashed grid. updateBackgroundColor picks
 * colors, text size, stroke width and marker bitmaps from the theme and screen width. drawContent
 * paints the grid, and onDraw reads arrays and the price range from the current StockVo and draws
 * everything else, keeping the arrays and range in fields that the getters return. Data comes
 * through the MinuteDataHandler made by setOnGetMinChartData. loadStockData starts its requests
 * and schedules message 3001 after 5000 ms, while stopLoading and onDetachedFromWindow pause it
 * and remove that message.
 */
package com.android.dazhihui.ui.delegate.view.minchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.PriceFormat;
import app.net.protocol.ScreenRequest;
import app.stock.minute.MinuteDataHandler;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinStockChartBaseView;
import com.android.dazhihui.util.Functions;

public class TradeMinChartTreadPrice extends MinStockChartBaseView {
    /**
     * Created only by setOnGetMinChartData. While it is null, loadStockData and stopLoading leave
     * requests alone. It is dropped again on detach.
     */
    public MinuteDataHandler minChartRequester;
    /**
     * One-shot flag: showNoData sets it, and the next onDraw draws only the message and clears it,
     * so the draw after that shows the chart again.
     */
    public boolean noDataFlag;
    public int maxPrice; //分时最高价
    public int minPrice; //分时最小价
    /**
     * Refilled on each onDraw from the stock and indexed by minute point. averagePrices, the
     * marker positions and hsZdNum use the same index.
     */
    public int[] currentPrices; //分时价格
    public int[] averagePrices; //分时均价
    public int textColor;
    public int priceLineColor;
    public int averageLineColor;
    public int textSize;
    /**
     * Width of the price and average paths. The value left by updateBackgroundColor comes from its
     * last screen-width table, or from the dipOneHalf dimension when screenWidth is 0.
     */
    public float lineStrokeWidth;
    /**
     * priceLinePath, averageLinePath and fillPath are reset at the start of every data pass in
     * onDraw, so they never keep points from an earlier stock.
     */
    public final Path priceLinePath = new Path();
    public final Path averageLinePath = new Path();
    public final Rect textBounds = new Rect(); //记录文字矩形的边界大小
    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path fillPath = new Path();
    public final Paint tuPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Bitmap firstTuBitmap; // 彩图标记
    public Bitmap secondTuBitmap; // 彩图标记
    public Bitmap firstTuBitmapAlt; // 彩图标记，画在价格点上方时使用
    public Bitmap secondTuBitmapAlt; // 彩图标记，画在价格点上方时使用
    /**
     * Gap between a marker point and its bitmap. Half of it is used whether the bitmap goes below
     * or above the point.
     */
    public int tuOffset;
    /**
     * Copy of paddingLeft, raised from 0 to 1 in both drawing methods. It is the x of minute point
     * 0.
     */
    public int leftPadding;
    public int viewWidth;

    public TradeMinChartTreadPrice(Context context) {
        super(context);
    }

    public TradeMinChartTreadPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TradeMinChartTreadPrice(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run after the theme changes, because colors, bitmaps and widths are read only here. It
     * sets bgLineColor before posting the redraw that drawContent uses.
     */
    @Override
    public void updateBackgroundColor() {
        super.updateBackgroundColor();
        if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
            bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
            textColor = getResources().getColor(R.color.white);
            averageLineColor = getResources().getColor(R.color.minute_default_jj_color);
            priceLineColor = getResources().getColor(R.color.minute_white_xj_color);
        } else {
            textColor = getResources().getColor(R.color.minute_white_top_text);
            averageLineColor = getResources().getColor(R.color.minute_white_jj_color);
            priceLineColor = getResources().getColor(R.color.minute_white_xj_color);
            bgLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        }

        // First width table by screen width and theme, e.g. screenWidth 1080 with a non-WHITE face
        // gives 3.6f. The later table and the dimension read both reassign lineStrokeWidth.
        if (AppSettings.getInstance().screenWidth >= 1080)
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE)
                lineStrokeWidth = 3.6f;
            else
                lineStrokeWidth = 4f;
        else if (AppSettings.getInstance().screenWidth >= 720) {
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE)
                lineStrokeWidth = 2.2f;
            else
                lineStrokeWidth = 2.6f;
        } else if (AppSettings.getInstance().screenWidth != 0) {
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE)
                lineStrokeWidth = 1.55f;
            else
                lineStrokeWidth = 1.7f;
        }

        getWidth();
        getHeight();
        // Flags the background for a refresh and posts an invalidate, so the grid is redrawn with
        // the new bgLineColor.
        setNeedRefreshBackground(true);

        super.postInvalidate();
        textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        lineStrokeWidth = getResources().getDimension(R.dimen.dipOneHalf);

        // All four marker bitmaps are decoded on each call. The Alt pair is drawn when a marker
        // would not fit below its point.
        firstTuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img);
        secondTuBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img);
        firstTuBitmapAlt = BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img2);
        secondTuBitmapAlt = BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img2);
        tuOffset = getResources().getDimensionPixelOffset(R.dimen.dip10);

        // Final width choice, e.g. screenWidth 720 with the WHITE face gives 2.6f, and 480 with a
        // non-WHITE face gives 1.55f. With screenWidth 0 the dipOneHalf value from above is kept.
        if (AppSettings.getInstance().screenWidth >= 1080)
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE)
                lineStrokeWidth = 3.2f;
            else
                lineStrokeWidth = 4f;
        else if (AppSettings.getInstance().screenWidth >= 720) {
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE)
                lineStrokeWidth = 2.2f;
            else
                lineStrokeWidth = 2.6f;
        } else if (AppSettings.getInstance().screenWidth != 0) {
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE)
                lineStrokeWidth = 1.55f;
            else
                lineStrokeWidth = 1.7f;
        }
    }

    /**
     * Maps a price already offset by minPrice to a y coordinate, with 0 at the bottom and
     * maxMinusPrice at the top. Example with height 202 and range 100: price 50 gives 202 -
     * 50*200/100 - 2 = 100; price 0 gives 200; price 100 gives 0. Negative prices count as 0, and
     * y values below 0 are clamped to 0, so prices above the range stick to the top edge.
     */
    public final float priceToY(int price, int maxMinusPrice) {
        int height = getHeight();

        if (price < 0)
            price = 0;

        float priceY = height - price * 1.0f * (height - 2) / maxMinusPrice - 2.0f;

        if (priceY > 0)
            return priceY;
        else
            return 0;

    }

    /**
     * Draws only the grid: solid lines at the top and bottom padding edges, then three inner rows
     * and three columns at quarter spacings.
     */
    @Override
    public void drawContent(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int width = getWidth();
        leftPadding = this.getPaddingLeft();
        if (leftPadding == 0)
            leftPadding = 1;
        int height = getHeight();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        canvas.save();

        paint.setColor(bgLineColor);
        paint.setStyle(Paint.Style.STROKE);
        // The shared paint's stroke width is saved here and restored at the end, because onDraw
        // keeps drawing with the same paint.
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));
        canvas.drawLine(paddingLeft, paddingTop, width - paddingRight, paddingTop,
                paint);
        canvas.drawLine(paddingLeft, height - paddingBottom, width - paddingRight, height
                                - paddingBottom, paint
        );
        // 竖线间距
        int vDelta = CommonHelper.divideReducedInt(width, paddingLeft, paddingRight, 4);
        // 横线间距
        int hDelta = CommonHelper.divideReducedInt(height, paddingTop, paddingBottom, 4);
        //画横线
        paint.setStyle(Paint.Style.FILL);

        // i = 0, 1, 2 draws rows at paddingTop + hDelta, + 2*hDelta and + 3*hDelta. Only the
        // middle one is solid and thinner; the others are 1 px dashes every 6 px. xStartPosition
        // grows by vDelta on each pass, so each pass also draws one column of dashes every 9 px.
        for (int i = 0, xStartPosition = paddingLeft; i < 3; i++) {
            paint.setStrokeWidth(strokeWidth);
            if (i == 1) {
                paint.setStrokeWidth(2 * strokeWidth / 3);
                int yStartPosition = paddingTop + hDelta * 2; //2/4的位置
                canvas.drawLine(paddingLeft, yStartPosition, width - paddingRight, yStartPosition, paint); // 中线
            } else {
                //处理虚线
                int yStartPosition = (paddingTop + hDelta + hDelta * i); // 1/4、3/4的位置
                for (int j = paddingLeft + 6; j < width - paddingRight; j += 6)
                    canvas.drawLine(j, yStartPosition, j + 1, yStartPosition, paint);
            }
            //画竖线
            xStartPosition += vDelta;
            for (int j = paddingTop + 6; j < (height - paddingBottom); j += 9)
                canvas.drawLine(xStartPosition, j, xStartPosition, j + 1, paint);
        }
        paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    public int[] getCurrentPrices() {
        return currentPrices;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public StockVo getStockVo() {
        return stockVo;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Pauses the handler, drops its pending 3001 message and its listener, then forgets it. A
     * later loadStockData does nothing until setOnGetMinChartData is called again.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (minChartRequester != null) {
            minChartRequester.paused = true;
            minChartRequester.handler.removeMessages(3001);
            minChartRequester.listener = null;
            minChartRequester = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No-data branch: it replaces the shared paint with a new one, centers the message
        // horizontally with its baseline at mid-height, and returns before any stock data is read.
        if (noDataFlag) {
            int height = getHeight();
            int width = getWidth();
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAntiAlias(true);
            paint.setTextSize(Functions.dpToPx(getContext(), 16f));
            paint.setColor(getResources().getColor(R.color.black));
            canvas.drawText("没有行情数据", (int) (width - paint.measureText("没有行情数据")) / 2, height / 2, paint);
            noDataFlag = false;
            return;
        }
        if (stockVo == null)
            return;
        if (stockVo.getMinData() == null)
            return;
        // A zero previous close (cp) ends the draw here. cp is the divisor of every percent label
        // below.
        if (stockVo.getCp() == 0) //没有取到股票昨收数据
            return;
        // Snapshot of the arrays and display range. getCurrentPrices, getMaxPrice and getMinPrice
        // return these values from the last successful draw.
        currentPrices = stockVo.getCurrentData();
        averagePrices = stockVo.getmAveragePrice();
        maxPrice = stockVo.getMinChartMaxShowPrice();
        minPrice = stockVo.getMinChartMinShowPrice();
        stockVo.getTradeVolum();
        canvas.save();
        viewWidth = getWidth();
        leftPadding = this.getPaddingLeft();
        if (leftPadding == 0)
            leftPadding = 1;
        if (stockVo == null || currentPrices == null) {
            return;
        } else {
            priceLinePath.reset();
            averageLinePath.reset();
            fillPath.reset();
            int height = getHeight();
            int ySize = height - 1;
            gradientPaint.setShader(new LinearGradient(leftPadding, ySize, leftPadding, 1, 0x323E6AC5, 0x323E6AC5, Shader.TileMode.MIRROR));
            // The fill path starts at bottom-left, rises to the first price, follows each later
            // price and drops back to the bottom at the last point.
            fillPath.moveTo(leftPadding, ySize);
            // Prices are offset by minPrice, so minPrice maps to the bottom and maxPrice to the
            // top.
            int maxMinusPrice = maxPrice - minPrice;
            //计算起始点的值
            float yPriceShow = priceToY(currentPrices[0] - minPrice, maxMinusPrice);
            float x;
            float priceYPosition;
            fillPath.lineTo(leftPadding, yPriceShow);
            int iminLength = stockVo.getMinLength();
            int type = stockVo.getType();

            float avgYPosition;
            int[] hsZdNum;
            for (int i = 0; i < iminLength; i++) {

                //横坐标
                x = leftPadding + 1.0f * (viewWidth - 2 - leftPadding) * i / stockVo.getMinTotalPoint();
                //价格
                priceYPosition = priceToY(currentPrices[i] - minPrice, maxMinusPrice);
                //均价
                avgYPosition = priceToY(averagePrices[i] - minPrice, maxMinusPrice);
                if (i == 0) {
                    priceLinePath.moveTo(x, priceYPosition); //首次
                    averageLinePath.moveTo(x, avgYPosition); //均线
                } else {
                    // Points after the first are placed 2 px lower than priceToY gives. The moveTo
                    // for point 0 has no such offset.
                    priceLinePath.lineTo(x, priceYPosition + 2);
                    averageLinePath.lineTo(x, avgYPosition + 2); //均线
                    fillPath.lineTo(x, priceYPosition + 2);
                }
                hsZdNum = stockVo.getHsZdNum();
                // Bars are drawn only for type 0, and only for indexes inside hsZdNum. They run
                // from the vertical center, up for positive values and down for negative ones, in
                // two fixed colors. Example: height 402 gives center 201 and h 98, so a value of
                // 60 gives 201 - 60*98/120 = 152 (integer division).
                if (type == 0 && hsZdNum != null && hsZdNum.length > 0 && i < hsZdNum.length) {
                    yPriceShow = (getHeight() - 1) >> 1;
                    yPriceShow += 1;
                    int h = (getHeight() >> 2) - 2;
                    priceYPosition = yPriceShow - hsZdNum[i] * h / 120;
                    int color = hsZdNum[i] < 0 ? 0xFF4CA927 : 0xFFFF0101;
                    paint.setColor(color);
                    canvas.drawLine(x, priceYPosition, x, (getHeight() - 1) / 2 + 1, paint);
                }
                if (i == iminLength - 1)
                    fillPath.lineTo(x, ySize);
            }

            // After the paths are stroked, the width is restored and then set to 2.0f as a FILL
            // paint for the labels.
            float oldStrokeWidth = paint.getStrokeWidth();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineStrokeWidth);
            paint.setColor(averageLineColor);
            canvas.drawPath(averageLinePath, paint);
            paint.setColor(priceLineColor);
            canvas.drawPath(priceLinePath, paint);
            paint.setStrokeWidth(oldStrokeWidth);
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(2.0f);
            int tuIndex;
            float priceY;
            // 个股显示彩图标记
            if (AppSettings.getInstance().doubleChart && Functions.isStock(type, stockVo.getMarketType())) {
                if (!"".equals(stockVo.getCode())) {
                    if (stockVo.mApiDoubleVol.firstTpPosition != 0) {
                        tuIndex = stockVo.mApiDoubleVol.firstTpPosition;
                        x = leftPadding + 1.0f * (viewWidth - 2 - leftPadding) * tuIndex / stockVo.getMinTotalPoint();
                        priceY = priceToY(currentPrices[stockVo.mApiDoubleVol.firstTpPosition] - minPrice, maxMinusPrice);
                        //绘制彩图点
                        tuPaint.setColor(getResources().getColor(R.color.stock_min_one_tu));
                        tuPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x, priceY, 6, tuPaint);
                        int left = (int) (x - firstTuBitmap.getWidth() / 2);
                        int top = (int) (priceY + tuOffset / 2);
                        // The bitmap is centered on the point and placed tuOffset/2 below it. If
                        // its bottom would pass the bottom padding edge, the Alt bitmap is drawn
                        // above the point instead.
                        if (top + firstTuBitmap.getHeight() > getHeight() - getPaddingBottom()) {
                            top = (int) (priceY - tuOffset / 2 - secondTuBitmap.getHeight());
                            canvas.drawBitmap(firstTuBitmapAlt, left, top, tuPaint);
                        } else {
                            canvas.drawBitmap(firstTuBitmap, left, top, tuPaint);
                        }

                    }
                    if (stockVo.mApiDoubleVol.secondTpPosition != 0) {
                        tuIndex = stockVo.mApiDoubleVol.secondTpPosition;
                        x = leftPadding + 1.0f * (viewWidth - 2 - leftPadding) * tuIndex / stockVo.getMinTotalPoint();
                        priceY = priceToY(currentPrices[stockVo.mApiDoubleVol.secondTpPosition] - minPrice, maxMinusPrice);

                        tuPaint.setColor(getResources().getColor(R.color.stock_min_two_tu));
                        tuPaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x, priceY, 6, tuPaint);
                        int left = (int) (x - secondTuBitmap.getWidth() / 2);
                        int top = (int) (priceY + tuOffset / 2);
                        if (top + secondTuBitmap.getHeight() > getHeight() - getPaddingBottom()) {
                            top = (int) (priceY - tuOffset / 2 - secondTuBitmap.getHeight());
                            canvas.drawBitmap(secondTuBitmapAlt, left, top, tuPaint);
                        } else {
                            canvas.drawBitmap(secondTuBitmap, left, top, tuPaint);
                        }
                    }
                }
            }
            int minPrice1 = minPrice;
            int preClosePrice = stockVo.getCp();

            //价格按照小数点位数显示
            StringBuilder maxValueBounds = new StringBuilder(PriceFormat.formatPrice(minPrice1, stockVo.getmDecimalLen()));

            // deltaPercent holds tenths of a percent. Example: min 950, cp 1000 gives |-50|*100 =
            // 5000, 5000/1000*10 = 50, so 50/10.0 = 5.0.
            float deltaValue = Math.abs(minPrice1 - preClosePrice) * 100f;//与昨收的差值 * 100/cp，保留一位小数
            double deltaPercent = (int) (deltaValue / preClosePrice * 10f);

            String percentBounds = CommonHelper.concat("", deltaPercent / 10.0 + "");

            // For type 0 this drops the last decimalLen+1 characters. A formatted "12.50" with
            // decimalLen 2 becomes "12".
            if (stockVo.getType() == 0) {
                maxValueBounds = new StringBuilder(maxValueBounds.substring(0, maxValueBounds.length() - stockVo.getmDecimalLen() - 1));
            }

            int tSize = textSize;
            paint.setTextSize(tSize);

            paint.getTextBounds(percentBounds, 0, percentBounds.length(), textBounds);//获取该字符串的边界矩形
            textBounds.width();

            paint.getTextBounds(maxValueBounds.toString(), 0, maxValueBounds.length(), textBounds);  //获取该字符串的边界矩形
            textBounds.width();

            // Three label rows: index 0 at the top, 1 in the middle, 2 at the bottom. Each price
            // label comes from CommonHelper with the same range and index.
            for (int index1 = 0; index1 < 3; index1++) {
                float yAxis;

                //左侧和右侧坐标显示的价格
                int minusPrice = CommonHelper.subtractScaleDivideInt(maxMinusPrice, index1, 2, maxPrice);

                // Integer row offsets: index 0 gives y 2, index 1 gives (height - tSize - 5)/2 +
                // 2, and index 2 gives height - tSize - 3.
                yAxis = (height - tSize - 5) * index1 / 2 + 2;

                String preText = PriceFormat.formatPrice(minusPrice, stockVo.getmDecimalLen());
                String nextText = String.format("", (Math.abs(minusPrice - preClosePrice) * 100f / preClosePrice)) + "%";
                if (index1 == 2) {
                    nextText = CommonHelper.concat("", nextText);
                }

                if (stockVo.getType() == 0) {
                    preText = preText.substring(0, preText.length() - stockVo.getmDecimalLen() - 1);
                }

                // The top and bottom rows use fixed colors, and the middle row follows the theme's
                // textColor.
                if (index1 < 1) {
                    //上方刻度
                    paint.setColor(0xFFEF3939);
                } else if (index1 == 1) {
                    //中间刻度
                    paint.setColor(textColor);
                } else {
                    //下方刻度
                    paint.setColor(0xFF4CA927);
                }

                paint.setTextAlign(Paint.Align.LEFT);
                // Subtracting the ascent, which is negative, puts the top of the glyphs at yAxis,
                // so the top row does not clip. The right-aligned percent text is drawn only on
                // the top and bottom rows.
                canvas.drawText(preText, 2, yAxis - paint.getFontMetrics().ascent, paint);
                if (index1 != 1) {
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(nextText, viewWidth - 2, yAxis - paint.getFontMetrics().ascent, paint);
                }
            }
            canvas.restore();
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    /**
     * Each call builds a new handler around the listener. Call it before loadStockData, which
     * otherwise starts nothing.
     */
    public void setOnGetMinChartData(MinuteDataHandler.MinuteDataListener l) {
        minChartRequester = new MinuteDataHandler(l);
    }

    /**
     * Stores the stock and redraws. With null, onDraw returns right after super.onDraw.
     */
    public void setStockVo(StockVo stockVo) {
        this.stockVo = stockVo;
        super.invalidate();
    }

    /**
     * Sets the one-shot flag, so the next draw shows only the no-data message.
     */
    public void showNoData() {
        noDataFlag = true;
        super.invalidate();
    }

    /**
     * Resumes the handler on the new stock and detaches the listener of the request in flight
     * before asking for fresh minute data. It then marks the first update and schedules message
     * 3001 for 5000 ms later. stopLoading and detach remove that message.
     */
    public void loadStockData(StockVo stockVo) {
        if (minChartRequester != null){
            minChartRequester.paused = false;
            minChartRequester.stock = stockVo;
            ScreenRequest request = minChartRequester.request;
            if (request != null)
                request.setListener(null);
            minChartRequester.requestMinuteData();
            minChartRequester.firstUpdate = true;
            minChartRequester.handler.sendEmptyMessageDelayed(3001, 5000L);
        }
    }

    /**
     * Same as loadStockData. It does not call setStockVo, so the view redraws only when the caller
     * passes a stock to it.
     */
    public void setStock(StockVo stockVo) {
        loadStockData(stockVo);
    }

    /**
     * Same as stopLoading.
     */
    public void reset() {
        stopLoading();
    }

    /**
     * Pauses the handler and removes its scheduled 3001 message, but keeps the handler so
     * loadStockData can restart it. It then clears the stock, so the next draw shows no chart
     * data.
     */
    public void stopLoading() {
        if (minChartRequester != null) {
            minChartRequester.paused = true;
            minChartRequester.handler.removeMessages(3001);
        }
        this.setStockVo(null);
    }
}
