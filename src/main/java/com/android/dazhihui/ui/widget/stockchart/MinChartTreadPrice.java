/*
 * Draws the price panel of a minute chart: a dashed grid, a price line, an average line, an
 * optional gradient fill under the price in the white look, optional up/down count bars, and price
 * and percent labels for the top, middle and bottom rows. onDraw reads the data model from holder
 * on every frame and caches its prices, averages, volumes and shown range in fields. It maps each
 * point through toYCoordinate into reused Path objects. When KeChuang is enabled it adds a second
 * segment from the Stock3301Vo prices to the right of the regular points. setTheme picks colours
 * and line width from the look and screen width, then requests a redraw. getPriceInfo builds a
 * tooltip table from the arrays the last onDraw cached, so it depends on a prior draw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.stock.chart.detail.StockChartFragment;
import app.format.AppInfo;
import app.trade.args.CommonHelper;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;
import java.util.Map;

public class MinChartTreadPrice extends MinStockChartBaseView {
    public int avgLineColor;
    public Path avgPath = new Path();
    /**
     * Closed area under the price line; reused across frames and reset at the start of each onDraw
     * that has price data.
     */
    public Path fillPath;
    /**
     * Created only while null, so it keeps the end y worked out from the price range of the first
     * white-look draw that built it.
     */
    public LinearGradient fillGradient;
    public Paint fillPaint;
    public float lineWidth;
    /**
     * Shown price range; reloaded from stockVo on each onDraw and possibly widened there to fit
     * the Stock3301Vo prices.
     */
    public int maxPrice;
    public int minPrice;
    public int kechuangBgColor;
    public int kechuangTimeColor;
    public int priceLineColor;
    public Path pricePath = new Path();
    public Rect textBounds = new Rect();
    public int textSize;
    public LookFace theme;
    public int topTextColor;
    public int viewWidth;
    public int leftPadding;
    public int highColor;
    public int lowColor;
    /**
     * Arrays cached by the last onDraw; getPriceInfo reads them by index without reloading them.
     */
    public int[] currentPrices;
    public int[] averagePrices;
    public int[] tradeVolumes;
    /**
     * Reference prices keyed by column 0 of a minDataArray row; set only when the SanBan condition
     * in onDraw holds, otherwise null.
     */
    public Map<Integer, Integer> sanBanPriceMap;
    /**
     * Minute rows used in SanBan mode: column 0 is the key into sanBanPriceMap, and column 3
     * decides whether a dot is drawn and whether getPriceInfo walks back.
     */
    public int[][] minDataArray;
    public int gradientStartColor;
    public int gradientEndColor;

    public MinChartTreadPrice(Context context) {
        super(context);
        this.fillPath = new Path();
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, so the fill edges are smoothed.
        this.fillPaint = new Paint(1);
        this.gradientStartColor = 1285868287;
        this.gradientEndColor = 1285868287;
    }

    public MinChartTreadPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fillPath = new Path();
        this.fillPaint = new Paint(1);
        this.gradientStartColor = 1285868287;
        this.gradientEndColor = 1285868287;
    }

    public MinChartTreadPrice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.fillPath = new Path();
        this.fillPaint = new Paint(1);
        this.gradientStartColor = 1285868287;
        this.gradientEndColor = 1285868287;
    }

    @Override
    public void initPaint() {
        // setTheme runs first and sets lineWidth from its own table; the dimension read and the
        // screen-width buckets below then override it. After init, a screen 1080 pixels or wider
        // in a non-white look ends at 3.2. A later setTheme call, as from resetColors, gives 3.6
        // in the same case. A screenWidth of 0 keeps the dimension value.
        super.initPaint();
        setTheme(AppSettings2.getInstance().lookFace);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        this.lineWidth = getResources().getDimension(R.dimen.dipOneHalf);
        BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img);
        BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img);
        BitmapFactory.decodeResource(getResources(), R.drawable.minute_one_tu_img2);
        BitmapFactory.decodeResource(getResources(), R.drawable.minute_two_tu_img2);
        getResources().getDimensionPixelOffset(R.dimen.dip10);
        if (AppSettings2.getInstance().screenWidth >= 1080) {
            this.lineWidth = 4.0f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 3.2f;
            }
        } else if (AppSettings2.getInstance().screenWidth >= 720) {
            this.lineWidth = 2.6f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 2.2f;
            }
        } else if (AppSettings2.getInstance().screenWidth != 0) {
            this.lineWidth = 1.7f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 1.55f;
            }
        }
    }

    public int[] getCurrentPrices() {
        return this.currentPrices;
    }

    public int getMaxPrice() {
        return this.maxPrice;
    }

    public int getMinPrice() {
        return this.minPrice;
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /** Takes the colours of the current look again. */
    public void resetColors() {
        setTheme(AppSettings2.getInstance().lookFace);
    }

    /**
     * Besides colours, this recomputes lineWidth, marks the background for repainting and posts an
     * invalidate, so a theme switch takes effect on the next frame.
     */
    public void setTheme(LookFace theme) {
        this.theme = theme;
        if (theme == LookFace.BLACK) {
            this.bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
            this.topTextColor = getResources().getColor(R.color.white);
            this.avgLineColor = getResources().getColor(R.color.minute_default_jj_color);
            this.priceLineColor = getResources().getColor(R.color.minute_default_xj_color);
            this.kechuangBgColor = getResources().getColor(R.color.kechuang_min_bg_black);
            getResources().getColor(R.color.kechuang_dash_black);
            this.kechuangTimeColor = getResources().getColor(R.color.kechuang_time_black);
            // The fixed high/low colours colour the top and bottom row labels in onDraw.
            this.highColor = -48566;
            this.lowColor = -12866727;
        } else {
            this.topTextColor = getResources().getColor(R.color.minute_white_top_text);
            this.avgLineColor = getResources().getColor(R.color.minute_white_jj_color);
            this.priceLineColor = getResources().getColor(R.color.minute_white_xj_color);
            this.bgLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            this.highColor = -1099463;
            this.lowColor = -16668101;
            this.kechuangBgColor = getResources().getColor(R.color.kechuang_min_bg_white);
            getResources().getColor(R.color.kechuang_dash_white);
            this.kechuangTimeColor = getResources().getColor(R.color.kechuang_time_white);
        }
        if (AppSettings2.getInstance().screenWidth >= 1080) {
            this.lineWidth = 4.0f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 3.6f;
            }
        } else if (AppSettings2.getInstance().screenWidth >= 720) {
            this.lineWidth = 2.6f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 2.2f;
            }
        } else if (AppSettings2.getInstance().screenWidth != 0) {
            this.lineWidth = 1.7f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 1.55f;
            }
        }
        getWidth();
        getHeight();
        setNeedRefreshBackground(true);
        super.postInvalidate();
    }

    // Maps a price offset inside the shown range to a y coordinate, never above the top edge.
    public final float toYCoordinate(int price, int delta) {
        // Prices below the range are clamped to the bottom rather than drawn under the panel.
        if (price < 0) {
            price = 0;
        }
        int height = getHeight();
        float y = height - price * 1.0f * (height - 2) / delta - 2.0f;
        if (!(y > 0.0f)) {
            return 0.0f;
        }
        return y;
    }

    @Override
    public void drawContent(Canvas canvas) {
        float kechuangLeft;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        this.leftPadding = getPaddingLeft();
        if (this.leftPadding == 0) {
            this.leftPadding = 1;
        }
        int bottom = getHeight() - getPaddingBottom();
        int top = getPaddingTop();
        canvas.save();
        if (isKeChuangEnabled()) {
            if (isKeChuangEnabled()) {
                // The boundary sits after getMinTotalPoint of the getMinTotalPoint +
                // getKeChuangPoint slots. Example: width 402, leftPadding 1, 240 regular and 60
                // extra points: 399*240/300 + 1 = 320.2.
                kechuangLeft = ((float) (getWidth() - 2 - this.leftPadding)) * 1.0f * ((float) this.stockVo.getMinTotalPoint()) / ((float) (this.stockVo.getKeChuangPoint() + this.stockVo.getMinTotalPoint())) + this.leftPadding;
            } else {
                kechuangLeft = (float) getWidth();
            }
            if (kechuangLeft < ((float) right)) {
                this.paint.setAntiAlias(true);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(this.kechuangBgColor);
                canvas.drawRect(kechuangLeft, 0.0f, (float) getWidth(), (float) getHeight(), this.paint);
            }
        } else {
            // Only read when KeChuang is enabled; the value is a placeholder for the disabled
            // path.
            kechuangLeft = 0.0f;
        }
        this.paint.setColor(this.bgLineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        // The stroke width is saved here and restored at the end because paint is shared with
        // onDraw and the base class.
        float orgWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        canvas.drawLine((float) left, (float) top, (float) right, (float) top, this.paint);
        canvas.drawLine((float) left, (float) bottom, (float) right, (float) bottom, this.paint);
        int horizontal = CommonHelper.divideReducedInt(getWidth(), left, getPaddingRight(), 4);
        int vertical = CommonHelper.divideReducedInt(getHeight(), top, getPaddingBottom(), 4);
        if (isKeChuangEnabled()) {
            // With KeChuang enabled, the four columns cover only the regular part. Example: left
            // 0, kechuangLeft 320 gives a spacing of 80.
            horizontal = (int) ((kechuangLeft - ((float) left)) / 4.0f);
        }
        this.paint.setStyle(Paint.Style.FILL);
        // There are three inner rows and three inner columns. Row 1 is the solid middle line at
        // 2/3 of the stroke width. Rows 0 and 2 are dotted with a 1 px dash every 6 px. Each
        // column is dotted with a 1 px dash every 9 px.
        for (int i = 0; i < 3; i++) {
            this.paint.setStrokeWidth(orgWidth);
            if (i == 1) {
                this.paint.setStrokeWidth((orgWidth * 2.0f) / 3.0f);
                canvas.drawLine((float) left, (float) (top + (vertical * 2)), (float) right, (float) (top + (vertical * 2)), this.paint);
            } else {
                int y = (vertical * (i + 1)) + top;
                for (int x = left + 6; x < right; x += 6) {
                    canvas.drawLine((float) x, (float) y, (float) (x + 1), (float) y, this.paint);
                }
            }
            int x1 = (horizontal * (i + 1)) + left;
            for (int y2 = top + 6; y2 < bottom; y2 += 9) {
                canvas.drawLine((float) x1, (float) y2, (float) x1, (float) (y2 + 1), this.paint);
            }
        }
        // A dashed line with 2 px dashes marks where the extra KeChuang points begin.
        if (isKeChuangEnabled() && kechuangLeft < ((float) right)) {
            for (int y1 = top + 6; y1 < bottom; y1 += 9) {
                canvas.drawLine(kechuangLeft, (float) y1, kechuangLeft, (float) (y1 + 2), this.paint);
            }
        }
        this.paint.setStrokeWidth(orgWidth);
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a holder with a model and minute data exists.
        if (this.holder == null) {
            return;
        }
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo == null) {
            return;
        }
        if (this.stockVo.getMinData() == null) {
            return;
        }
        boolean isSanBan;
        if (AppInfo.isSanBanSupported() && Functions.isSanBanMarket(this.stockVo.getMarketType()) && this.stockVo.getTransferWay() == 67) {
            isSanBan = true;
        } else {
            isSanBan = false;
        }
        // The SanBan map and rows are cached only in this mode; getPriceInfo relies on them being
        // set under the same condition.
        if (isSanBan) {
            this.sanBanPriceMap = this.stockVo.getSanBanReferencesPriceMap();
            this.minDataArray = this.stockVo.getMinData();
        } else {
            this.sanBanPriceMap = null;
            this.minDataArray = null;
        }
        this.currentPrices = this.stockVo.getCurrentData();
        this.averagePrices = this.stockVo.getmAveragePrice();
        this.maxPrice = this.stockVo.getMinChartMaxShowPrice();
        this.minPrice = this.stockVo.getMinChartMinShowPrice();
        this.tradeVolumes = this.stockVo.getTradeVolum();
        canvas.save();
        this.viewWidth = getWidth();
        this.leftPadding = getPaddingLeft();
        if (this.leftPadding == 0) {
            this.leftPadding = 1;
        }
        if (this.stockVo != null) {
            if (this.currentPrices != null) {
                boolean isKC = isKeChuangEnabled();
                if (isKC && hasStock3301Data()) {
                    int ml_max = this.stockVo.getStock3301Vo().getMaxPrice();
                    int ml_min = this.stockVo.getStock3301Vo().getMinPrice();
                    if (ml_max > this.maxPrice || ml_min < this.minPrice) {
                        // Widen the range symmetrically around the previous close to fit the after-hours prices.
                        int prevClose = this.stockVo.getCp();
                        int maxDistance = Math.abs(ml_max - prevClose);
                        // Both bounds are moved to prevClose plus or minus the same span, which
                        // keeps the previous close in the vertical middle. Example: prevClose 1000
                        // and span 150 give 850..1150.
                        int priceSpan = Math.max(CommonHelper.clampedDistance(this.maxPrice, prevClose, maxDistance),
                                Math.max(Math.abs(ml_min - prevClose), Math.abs(this.minPrice - prevClose)));
                        this.maxPrice = prevClose + priceSpan;
                        this.minPrice = prevClose - priceSpan;
                    }
                }
                // The paths are fields reused between frames, so they must be emptied before new
                // points are appended.
                this.pricePath.reset();
                this.avgPath.reset();
                this.fillPath.reset();
                int height = getHeight();
                // Bottom baseline that every fill polygon starts and ends on.
                float radius2 = (float) (height - 1);
                this.fillPaint.setShader(new LinearGradient((float) this.leftPadding, radius2, (float) this.leftPadding, 1.0f, this.gradientStartColor, this.gradientStartColor, Shader.TileMode.MIRROR));
                // The fill starts at the bottom-left corner and rises to the first price so that
                // it can be closed later.
                this.fillPath.moveTo((float) this.leftPadding, radius2);
                int deltaY = this.maxPrice - this.minPrice;
                float y = toYCoordinate(this.currentPrices[0] - this.minPrice, deltaY);
                this.fillPath.lineTo((float) this.leftPadding, y);
                boolean isWhite = AppSettings2.getInstance().lookFace == LookFace.WHITE;
                if (isWhite) {
                    if (this.fillGradient == null) {
                        // The gradient runs from the bottom baseline up to the y of getmUp(), from
                        // gradientEndColor to gradientStartColor.
                        this.fillGradient = new LinearGradient((float) this.leftPadding, radius2, (float) this.leftPadding, toYCoordinate(this.stockVo.getmUp() - this.minPrice, deltaY), this.gradientEndColor, this.gradientStartColor, Shader.TileMode.MIRROR);
                    }
                    this.fillPaint.setShader(this.fillGradient);
                }
                int nowdataLen = this.stockVo.getMinLength();
                // Stops when the price array is shorter than the reported length, so
                // currentPrices[i] below stays in bounds.
                if (this.currentPrices.length < nowdataLen) {
                    return;
                }
                int keChuangPoints;
                // x ends up as the left edge of the Stock3301Vo segment. Without KeChuang it stays
                // at the view width.
                float x = (float) getWidth();
                int type = this.stockVo.getType();
                int totalPoint = this.stockVo.getMinTotalPoint();
                if (isKC) {
                    keChuangPoints = this.stockVo.getKeChuangPoint();
                } else {
                    keChuangPoints = 0;
                }
                // Horizontal slot count: the regular points plus the KeChuang points, or only the
                // regular points when KeChuang is disabled.
                int totalPoint2 = totalPoint + keChuangPoints;
                if (isKC) {
                    x = (float) this.leftPadding;
                    // This is the same boundary formula as drawContent, so the second segment
                    // starts exactly on the dashed divider.
                    x += (((((float) (this.viewWidth - 2)) - x) * 1.0f) * ((float) this.stockVo.getMinTotalPoint())) / ((float) totalPoint2);
                }
                float lastSoldY = -1.0f;
                // The y of the last regular point seeds the second segment, so the two lines join.
                int lastIndex = this.stockVo.getMinTotalPoint() - 1;
                for (int i = 0; i < nowdataLen; i++) {
                    // Point i is placed at slot i+1. Example: viewWidth 402, leftPadding 1,
                    // totalPoint2 300: i=0 gives 2.33, and i=239 gives 320.2, the divider.
                    float x2 = ((float) (this.viewWidth - 2 - this.leftPadding)) * 1.0f * (i + 1) / totalPoint2 + this.leftPadding;
                    if (isSanBan && this.sanBanPriceMap != null && this.minDataArray != null) {
                        // Points without a reference price keep the previous y.
                        if (this.minDataArray.length > i && this.minDataArray[i] != null && this.minDataArray[i].length > 0) {
                            Integer sbPrice = this.sanBanPriceMap.get(this.minDataArray[i][0]);
                            // A missing reference price keeps the previous y, so the line stays
                            // flat there. Before the first hit, that y comes from
                            // currentPrices[0].
                            y = sbPrice != null ? toYCoordinate(sbPrice.intValue() - this.minPrice, deltaY) : y;
                        }
                    } else {
                        y = toYCoordinate(this.currentPrices[i] - this.minPrice, deltaY);
                    }
                    float avgY = toYCoordinate(this.averagePrices[i] - this.minPrice, deltaY);
                    if (i == lastIndex) {
                        lastSoldY = y;
                    }
                    // The first point only moves the pen. Every later vertex is drawn 2 px lower
                    // than its mapped y, and the fill follows the price line.
                    if (i == 0) {
                        this.pricePath.moveTo(x2, y);
                        this.avgPath.moveTo(x2, avgY);
                    } else {
                        this.pricePath.lineTo(x2, y + 2.0f);
                        this.avgPath.lineTo(x2, avgY + 2.0f);
                        this.fillPath.lineTo(x2, y + 2.0f);
                    }
                    int[] hsZdNum = this.stockVo.getHsZdNum();
                    if (type == 0 && hsZdNum != null && hsZdNum.length > 0 && i < hsZdNum.length) {
                        // Up/down count bar drawn from the vertical middle.
                        int zdNum = hsZdNum[i];
                        int chartHeight = getHeight();
                        // The bar grows from the vertical middle by ((h>>2)-2)*zdNum/120. Example:
                        // h=201 gives middle 101 and scale 48, so zdNum 60 reaches y=77. Negative
                        // counts extend below the middle and use the second colour.
                        int top = ((chartHeight - 1) >> 1) + 1 - ((chartHeight >> 2) - 2) * zdNum / 120;
                        int barColor = -65279;
                        if (hsZdNum[i] < 0) {
                            barColor = -11753177;
                        }
                        this.paint.setColor(barColor);
                        canvas.drawLine(x2, (float) top, x2, (float) ((getHeight() - 1) / 2 + 1), this.paint);
                    }
                    if (i == nowdataLen - 1) {
                        // At the last point the fill drops back to the baseline so that close()
                        // makes a clean polygon.
                        this.fillPath.lineTo(x2, radius2);
                    }
                }
                // The fill is only painted in the white look.
                if (isWhite) {
                    this.fillPath.close();
                    canvas.drawPath(this.fillPath, this.fillPaint);
                }
                float orgWidth = this.paint.getStrokeWidth();
                this.paint.setAntiAlias(true);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(this.lineWidth);
                this.paint.setColor(this.avgLineColor);
                // The average line is hidden in SanBan mode and whenever
                // Functions.hideAveragePrice says so.
                if ((!AppInfo.isSanBanSupported() || !Functions.isSanBanMarket(this.stockVo.getMarketType()) || this.stockVo.getTransferWay() != 67)
                        && !Functions.hideAveragePrice(this.stockVo)) {
                    canvas.drawPath(this.avgPath, this.paint);
                }
                this.paint.setColor(this.priceLineColor);
                canvas.drawPath(this.pricePath, this.paint);
                // In SanBan mode, a 6 px filled dot marks each row whose column 3 is positive. The
                // dot sits at the current price, not the reference price. Its x spans viewWidth -
                // leftPadding, without the 2 px trimmed for the lines.
                if (isSanBan && this.sanBanPriceMap != null) {
                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setColor(-65536);
                    for (int i = 0; i < nowdataLen; i++) {
                        float x2 = ((float) (this.viewWidth - this.leftPadding)) * 1.0f * (i + 1) / totalPoint2 + this.leftPadding;
                        float dotY = toYCoordinate(this.currentPrices[i] - this.minPrice, deltaY);
                        if (!(this.minDataArray == null || i >= this.minDataArray.length || this.minDataArray[i] == null || this.minDataArray[i][3] <= 0)) {
                            canvas.drawCircle(x2, dotY + 2.0f, 6.0f, this.paint);
                        }
                    }
                }
                this.paint.setStrokeWidth(orgWidth);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setStrokeWidth(2.0f);
                if (hasStock3301Data()) {
                    Stock3301Vo ml = this.stockVo.getStock3301Vo();
                    this.pricePath.reset();
                    this.fillPath.reset();
                    int count = ml.getCount();
                    // lastSoldY stays -1 when the loop never reached lastIndex. The segment then
                    // starts at the first Stock3301Vo price instead.
                    if (!(lastSoldY >= 0.0f)) {
                        lastSoldY = toYCoordinate(ml.getPrice(0) - this.minPrice, deltaY);
                    }
                    int keChuangPoint = this.stockVo.getKeChuangPoint();
                    this.pricePath.moveTo(x, lastSoldY);
                    if (isWhite) {
                        this.fillPath.moveTo(x, radius2);
                        this.fillPath.lineTo(x, lastSoldY);
                    }
                    for (int i = 0; i < count; i++) {
                        // The count prices are spread over keChuangPoint slots between x and the
                        // view width. Example: x=320.2, width 402, 60 slots gives about 1.36 px
                        // per slot, and slot 60 lands on 402.
                        float x3 = (this.viewWidth - x) * 1.0f * (i + 1) / keChuangPoint + x;
                        float y3 = toYCoordinate(ml.getPrice(i) - this.minPrice, deltaY);
                        this.pricePath.lineTo(x3, y3 + 2.0f);
                        if (isWhite) {
                            this.fillPath.lineTo(x3, y3 + 2.0f);
                            if (i == count - 1) {
                                this.fillPath.lineTo(x3, radius2);
                            }
                        }
                    }
                    if (isWhite) {
                        this.fillPath.close();
                        canvas.drawPath(this.fillPath, this.fillPaint);
                    }
                    this.paint.setAntiAlias(true);
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(this.lineWidth);
                    this.paint.setColor(this.priceLineColor);
                    canvas.drawPath(this.pricePath, this.paint);
                }
                int lowPrice = this.minPrice;
                int prevClose = this.stockVo.getCp();
                String priceText = PriceFormat.formatPrice(lowPrice, this.stockVo.getmDecimalLen());
                String zdf;
                if (prevClose != 0) {
                    // Truncated to one decimal place. Example: low 950, close 1000 gives
                    // (int)(5*10) = 50, then 50/10.0 = 5.0.
                    double percent = (int) (Math.abs(lowPrice - prevClose) * 100.0f / prevClose * 10.0f);
                    zdf = CommonHelper.concatTexts("", percent / 10.0 + "");
                } else {
                    zdf = "--";
                }
                if (this.stockVo.getType() == 0) {
                    priceText = priceText.substring(0, priceText.length() - this.stockVo.getmDecimalLen() - 1);
                }
                int fontSize = this.textSize;
                this.paint.setFakeBoldText(false);
                this.paint.setTypeface(Typeface.DEFAULT);
                this.paint.setStrokeWidth(0.0f);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setTextSize((float) fontSize);
                this.paint.getTextBounds(zdf, 0, zdf.length(), this.textBounds);
                this.paint.getTextBounds(priceText, 0, priceText.length(), this.textBounds);
                // Pixel where the regular points end; percent labels outside the KeChuang case are
                // right-aligned just left of it. Example: 402*240/300 = 321.
                int rightEdge = this.viewWidth * this.stockVo.getMinTotalPoint() / totalPoint2;
                // Price labels for the top, middle and bottom rows.
                for (int row = 0; row < 3; row++) {
                    int rowPrice = CommonHelper.subtractScaleDivideInt(deltaY, row, 2, this.maxPrice);
                    // The rows are spaced evenly between a 2 px top margin and the last line that
                    // fits a label. Example: height 202, font 30: rows start at 2, 85 and 169.
                    int rowTop = (height - fontSize - 5) * row / 2 + 2;
                    String rowPriceText = PriceFormat.formatPrice(rowPrice, this.stockVo.getmDecimalLen());
                    String rowZdf;
                    if (prevClose != 0) {
                        rowZdf = String.format("", Float.valueOf(Math.abs(rowPrice - prevClose) * 100.0f / prevClose)) + "%";
                        if (row == 2) {
                            rowZdf = CommonHelper.concatTexts("", rowZdf);
                        }
                    } else {
                        rowZdf = "";
                    }
                    if (this.stockVo.getType() == 0) {
                        // For type 0, the decimal point and the getmDecimalLen digits after it are
                        // cut off, leaving only the integer part.
                        rowPriceText = rowPriceText.substring(0, rowPriceText.length() - this.stockVo.getmDecimalLen() - 1);
                    }
                    // The top row uses the high colour, the middle row uses topTextColor and the
                    // bottom row uses the low colour.
                    if (row < 1) {
                        this.paint.setColor(this.highColor);
                    } else if (row == 1) {
                        this.paint.setColor(this.topTextColor);
                    } else {
                        this.paint.setColor(this.lowColor);
                    }
                    this.paint.setTextAlign(Paint.Align.LEFT);
                    float rowY = (float) rowTop;
                    // Subtracting the negative ascent puts the top of the text at rowTop rather
                    // than its baseline.
                    canvas.drawText(rowPriceText, 2.0f, rowY - this.paint.getFontMetrics().ascent, this.paint);
                    // The middle row shows only a price, with no percent.
                    if (row != 1) {
                        // On the bottom row in KeChuang mode, "15:30" is right-aligned to the view
                        // edge and the latest close number is right-aligned to the divider. The
                        // percent goes to the left of that number.
                        if (row == 2 && isKC) {
                            this.paint.setTextAlign(Paint.Align.RIGHT);
                            this.paint.getTextBounds("15:30", 0, 5, this.textBounds);
                            // Shrink the font until the closing time fits in the after-hours area.
                            while (true) {
                                float used = (float) this.textBounds.width();
                                float space = ((float) getWidth()) - x;
                                float margin = this.lineWidth;
                                // The loop stops once the text width fits the space minus a
                                // lineWidth margin on each side. It also stops once fontSize is no
                                // larger than lineWidth, so a tiny area cannot shrink the font
                                // without end. Example: space 82, lineWidth 2.6 needs a width of
                                // at most 76.8.
                                if (!(used > space - 2.0f * margin) || fontSize <= margin) {
                                    break;
                                }
                                fontSize--;
                                this.paint.setTextSize((float) fontSize);
                                this.paint.getTextBounds("15:30", 0, 5, this.textBounds);
                            }
                            this.paint.setColor(this.kechuangTimeColor);
                            canvas.drawText("15:30", (float) getWidth(), CommonHelper.centerOffset(this.textSize, fontSize, 2, rowTop) - this.paint.getFontMetrics().ascent, this.paint);
                            String closeText = PriceFormat.formatNumber((long) this.stockVo.getMinLatestColse());
                            this.paint.getTextBounds(closeText, 0, closeText.length(), this.textBounds);
                            canvas.drawText(closeText, x, CommonHelper.centerOffset(this.textSize, fontSize, 2, rowTop) - this.paint.getFontMetrics().ascent, this.paint);
                            // Restores the normal label size for the percent text. textBounds
                            // still holds the close number's bounds at the reduced size, and the
                            // percent is offset left by that width.
                            this.paint.setTextSize((float) this.textSize);
                            this.paint.setColor(this.lowColor);
                            canvas.drawText(rowZdf, x - this.textBounds.width() - this.lineWidth * 2.0f, rowY - this.paint.getFontMetrics().ascent, this.paint);
                        } else {
                            this.paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(rowZdf, (float) (rightEdge - 2), rowY - this.paint.getFontMetrics().ascent, this.paint);
                        }
                    }
                }
                // Matches the canvas.save() made before the data was read.
                canvas.restore();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the info view's content height equal to the price chart height, but only when the
        // height really changed and the info view is showing.
        if (h > 0 && h != oldh && this.holder != null && this.holder.infoView.getVisibility() == View.VISIBLE) {
            this.holder.infoView.setContentHeight(this.holder.priceChart.getHeight());
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    /**
     * Returns a small table for the touched position pos. Row 0 holds the time and its colour. Row
     * 1 holds the price, coloured against the previous close. Row 2 holds the previous close, with
     * the same colour. Row 3 holds the average for regular positions, or a volume for KeChuang
     * positions. Row 4 holds the volume and is present only for regular positions. It returns null
     * when there is no model or minute data. Regular positions index currentPrices, so pos must be
     * below its length from the last onDraw.
     */
    public int[][] getPriceInfo(int pos) {
        StockVo vo = this.holder.getDataModel();
        this.stockVo = vo;
        if (vo == null || vo.getMinData() == null) {
            return (int[][]) null;
        }
        int[][] minData = this.stockVo.getMinData();
        int[][] priceInfo = (int[][]) null;
        Stock3301Vo.Item item = null;
        int newPrice = 0;

        int cp = this.stockVo.getCp();
        if (pos < this.stockVo.getMinTotalPoint()) {
            // Regular positions get five rows, including the average and the volume.
            priceInfo = (int[][]) Array.newInstance(Integer.TYPE, new int[]{5, 2});
            newPrice = this.currentPrices[pos];
            // The time comes from column 0 of the minute row; it is 0 past the end of minData.
            priceInfo[0][0] = minData == null || pos >= minData.length ? 0 : minData[pos][0];
        } else {
            priceInfo = (int[][]) Array.newInstance(Integer.TYPE, new int[]{4, 2});
            // Positions past the regular points map to a Stock3301Vo item. Without an item, the
            // latest price getZxj() and time 0 are used.
            item = this.stockVo.getStock3301Vo().getItemByScreenIndex(pos);
            if (item != null) {
                newPrice = item.getPrice();
            } else {
                newPrice = this.stockVo.getZxj();
            }
            priceInfo[0][0] = item != null ? item.getTime() : 0;
        }
        priceInfo[0][1] = -256;
        // A SanBan row whose column 3 is 0 shows the nearest earlier reference price instead. If
        // none is found before index 0, currentPrices[0] is used.
        if (AppInfo.isSanBanSupported() && Functions.isSanBanMarket(this.stockVo.getMarketType()) && this.stockVo.getTransferWay() == 67 && minData[pos][3] == 0) {
            // Walk back to the latest point that has a reference price.
            for (int j = pos; j >= 0; j--) {
                if (this.sanBanPriceMap.get(Integer.valueOf(this.minDataArray[j][0])) == null) {
                    if (j == 0) {
                        newPrice = this.currentPrices[0];
                    }
                } else {
                    newPrice = this.sanBanPriceMap.get(Integer.valueOf(this.minDataArray[j][0])).intValue();
                    break;
                }
            }
        }
        priceInfo[1][0] = newPrice;
        // Rows 1 and 2 both carry the colour of the shown price relative to the previous close.
        priceInfo[1][1] = PriceFormat.getPriceColor(newPrice, cp);
        priceInfo[2][0] = cp;
        priceInfo[2][1] = PriceFormat.getPriceColor(newPrice, cp);
        if (pos < this.stockVo.getMinTotalPoint()) {
            if (this.averagePrices != null) {
                int l = this.averagePrices[pos];
                priceInfo[3][0] = l;
                priceInfo[3][1] = PriceFormat.getPriceColor(l, cp);
            }
            if (this.tradeVolumes != null) {
                priceInfo[4][0] = this.tradeVolumes[pos];
            }
            priceInfo[4][1] = -256;
            // The white look replaces the time and volume colours so that they stay readable on a
            // light background.
            if (this.theme == LookFace.WHITE) {
                priceInfo[0][1] = -14540254;
                priceInfo[4][1] = -14540254;
            }
        } else {
            // For one channel id during the after-hours state, the item's total volume is shown.
            // Otherwise its delta volume is shown, and only when tradeVolumes exists.
            if (AppInfo.getChannelId() == 8646 && StockChartFragment.isAfterHoursTrading2(this.stockVo)) {
                priceInfo[3][0] = item != null ? item.getVolumn() : 0;
            } else if (this.tradeVolumes != null) {
                priceInfo[3][0] = item != null ? item.getDeltaVol() : 0;
            }
            priceInfo[3][1] = -256;
            if (this.theme == LookFace.WHITE) {
                priceInfo[0][1] = -14540254;
                priceInfo[3][1] = -14540254;
            }
        }
        return priceInfo;
    }
}
