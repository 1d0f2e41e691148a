/*
 * Draws a price chart for the data model that the holder supplies, and in drawContent2 draws the
 * dashed background grid under it. onDraw reads the current, average and volume arrays and the
 * display range from the StockVo. It maps each price to a y coordinate through priceToY and builds
 * reusable Path objects for the price line, the average line and, in the white theme, a filled
 * area under the price line. It then draws price and percentage labels in rows whose count depends
 * on whether the holder is refreshing. For markets that isSanBanMarket accepts with transfer type
 * 'C', per-point reference prices replace the raw prices and are kept in adjustedPrices.
 * setColorTheme, called from initPaint, must run before drawing so the line width and label colors
 * are set.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.stock.chart.StockDataListener;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;
import app.ads.FontManager;
import app.ads.AppSettings2;

import app.format.PriceFormat;

import com.android.melnero.ui.widget.linkage.BaseStockBondMinChartView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

/**
 * Generic over the fragment that acts as the data listener; all drawing state lives in the fields
 * below and is rewritten on each onDraw pass.
 */
public class StockBondMinPriceView<F extends Fragment & StockDataListener> extends BaseStockBondMinChartView<F> {
    public LookFace colorTheme;
    /**
     * Price series taken from getCurrentData on the last onDraw that got past the null checks;
     * null until then.
     */
    public int currentPrices[];
    /**
     * Top and bottom of the displayed price range; their difference is the range that priceToY
     * scales by.
     */
    public int maxPrice;
    public int minPrice;
    /**
     * Left drawing edge, taken from the left padding but raised to 1 when the padding is 0.
     */
    public int startX;
    public float lineWidth;
    public int textSize;
    public int averagePrices[];
    public int tradeVolumes[];
    /**
     * Only allocated for the 'C' transfer-type case; holds the price actually plotted at each
     * point, and zeros left by onDraw are forward-filled at the end of the pass.
     */
    public int adjustedPrices[];
    public int neutralColor;
    public int downColor;
    public int upColor;
    public int jjColor;
    public int xjColor;
    public int iopvColor;
    /**
     * Built lazily on the first white-theme draw and then kept, so later draws reuse the first
     * draw's end point.
     */
    public LinearGradient fillGradient;
    /**
     * Paths are fields so each draw resets and refills them instead of allocating new ones.
     */
    public final Path pricePath = new Path();
    public final Path averagePath = new Path();
    public final Path extraPath = new Path();
    /**
     * Receives text measurements during label drawing; the measured values are not read back in
     * this class.
     */
    public final Rect textBounds = new Rect();
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path areaPath = new Path();

    /**
     * Picks label and line colors for LookFace.BLACK, and the second palette for any other theme,
     * then updates line width and base theme colors before scheduling a redraw.
     */
    public void setColorTheme(LookFace theme) {
        this.colorTheme = theme;
        Resources res = getResources();
        if (theme == LookFace.BLACK) {
            this.bgLineColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color, null);
            this.neutralColor = ResourcesCompat.getColor(res, R.color.white, null);
            this.upColor = -48566;
            this.downColor = -12866727;
            this.jjColor = ResourcesCompat.getColor(res, R.color.minute_default_jj_color, null);
            this.xjColor = ResourcesCompat.getColor(res, R.color.minute_default_xj_color, null);
            this.iopvColor = ResourcesCompat.getColor(res, R.color.minute_default_iopv_color, null);
        } else {
            this.neutralColor = ResourcesCompat.getColor(res, R.color.minute_white_top_text, null);
            this.upColor = -1099463;
            this.downColor = -16668101;
            this.jjColor = ResourcesCompat.getColor(res, R.color.minute_white_jj_color, null);
            this.xjColor = ResourcesCompat.getColor(res, R.color.minute_white_xj_color, null);
            this.bgLineColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color_white, null);
            this.iopvColor = ResourcesCompat.getColor(res, R.color.minute_white_iopv_color, null);
        }
        // The line width also depends on the theme, so it is recomputed whenever the theme
        // changes.
        updateLineWidth();
        updateThemeColors();
        // Goes through super.postInvalidate so the redraw can be requested from any thread.
        super.postInvalidate();
    }

    public StockBondMinPriceView(Context context) {
        super(context);
    }

    public StockBondMinPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondMinPriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets up paint state: the theme from app settings first, then text size and a dimension-based
     * line width.
     */
    @Override
    public void initPaint() {
        super.initPaint();
        AppSettings2 settings = AppSettings2.getAppContext();
        setColorTheme(settings.lookFace);
        Resources resources = getResources();
        textSize = resources.getDimensionPixelSize(R.dimen.subMenuFontWidth);
        lineWidth = resources.getDimension(R.dimen.dipOneHalf);
        resources.getDimensionPixelOffset(R.dimen.dip10);
        // Runs after the dimension read so the width based on screen pixels replaces it; only a
        // reported screen width of 0 leaves the dimension value in place.
        updateLineWidth();
    }

    /**
     * Chooses the stroke width from the screen width in pixels: 3.2 at 1080 or more in either
     * theme; 2.3 (white) or 2.2 (other) from 720 up; 1.7 (white) or 1.55 (other) below that; a
     * width of 0 leaves lineWidth unchanged.
     */
    public final void updateLineWidth() {
        Resources res = getResources();
        int screenWidth = res.getDisplayMetrics().widthPixels;
        if (screenWidth >= 1080) {
            lineWidth = 3.2f;
            AppSettings2 currentSettings = AppSettings2.getAppContext();
            if (currentSettings.lookFace == LookFace.WHITE) {
                lineWidth = 3.2f;
            }
        } else if (screenWidth >= 720) {
            lineWidth = 2.3f;
            AppSettings2 currentSettings = AppSettings2.getAppContext();
            if (currentSettings.lookFace == LookFace.WHITE) {
                lineWidth = 2.3f;
            } else {
                lineWidth = 2.2f;
            }
        } else if (screenWidth != 0) {
            lineWidth = 1.7f;
            AppSettings2 currentSettings = AppSettings2.getAppContext();
            LookFace lookFace = currentSettings.lookFace;
            LookFace whiteTheme = LookFace.WHITE;
            if (lookFace == whiteTheme) {
                lineWidth = 1.7f;
            } else {
                lineWidth = 1.55f;
            }
        }
    }


    /**
     * Returns the array stored by the last onDraw, or null before any drawing.
     */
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

    /**
     * Builds and draws every series and label in one pass: it stops early without a holder, data
     * model or minute data, then fills the paths point by point, strokes them, and draws the price
     * labels.
     */
    @Override
    public void onDraw(Canvas canvas) {
        boolean isRefresh;
        boolean isSanBan;

        int[] recentNum;
        super.onDraw(canvas);
        if (this.holder == null) {
            return;
        }
        StockVo stockVo = this.holder.getDataModel();
        this.dataModel = stockVo;
        if (stockVo == null) {
            return;
        }
        if (stockVo.getMinData() == null) {
            return;
        }
        isRefresh = this.holder.isRefreshing();
        isSanBan = false;
        // The substitute-price path applies only when the market check passes and the transfer
        // type is exactly 'C'; all other data plots the raw current prices.
        if (Functions.isSanBanMarket(this.dataModel.getMarketType()) && this.dataModel.getmTransferType() == 'C') {
            boolean isSanBan2 = true;
            isSanBan = isSanBan2;
        }
        Map<Integer, Integer> sanBanPriceMap = null;
        int[][] minData = null;
        if (isSanBan) {
            sanBanPriceMap = this.dataModel.getSanBanReferencesPriceMap();
            minData = this.dataModel.getMinData();
        }
        int[] currentData = this.dataModel.getCurrentData();
        this.currentPrices = currentData;
        // adjustedPrices is dropped outside the 'C' case, so the per-point copies in the loop
        // below only happen in that case.
        if (!isSanBan || currentData == null || currentData.length <= 0) {
            this.adjustedPrices = null;
        } else {
            int[] adjusted = this.adjustedPrices;
            // Same-length arrays are reused and zeroed, because the forward fill at the end treats
            // 0 as "no price at this point".
            if (adjusted == null || adjusted.length != currentData.length) {
                this.adjustedPrices = new int[this.currentPrices.length];
            } else {
                Arrays.fill(adjusted, 0);
            }
        }
        this.averagePrices = this.dataModel.getmAveragePrice();
        this.maxPrice = this.dataModel.getMinChartMaxShowPrice();
        this.minPrice = this.dataModel.getMinChartMinShowPrice();
        this.tradeVolumes = this.dataModel.getTradeVolum();
        canvas.save();
        int canvasWidth = getWidth();
        int startX = getPaddingLeft();
        this.startX = startX;
        if (startX == 0) {
            this.startX = 1;
        }
        StockVo shownModel = this.dataModel;
        if (shownModel != null) {
            int[] prices = this.currentPrices;
            if (prices != null && prices.length > 0) {
                this.pricePath.reset();
                this.averagePath.reset();
                this.extraPath.reset();
                this.areaPath.reset();
                int canvasHeight = getHeight();
                // The filled area starts at the bottom-left corner, rises to the first price,
                // follows the curve, and drops back to the bottom at the last point.
                this.areaPath.moveTo(this.startX, canvasHeight - 1);
                int priceRange = this.maxPrice - this.minPrice;
                float yValue = priceToY(this.currentPrices[0] - this.minPrice, priceRange);
                int[] firstAdjusted = this.adjustedPrices;
                if (firstAdjusted != null) {
                    firstAdjusted[0] = this.currentPrices[0];
                }
                // The first point uses the reference price keyed by minData[0][0] when the map has
                // one; otherwise it keeps the y of currentPrices[0].
                if (isSanBan && sanBanPriceMap != null && minData != null && minData.length > 0 && minData[0] != null && minData[0].length > 0) {
                    Integer price = sanBanPriceMap.get(minData[0][0]);
                    if (price != null) {
                        this.adjustedPrices[0] = price.intValue();
                        yValue = priceToY(price.intValue() - this.minPrice, priceRange);
                    }
                }
                float startY = yValue;
                this.areaPath.lineTo(this.startX, startY);
                AppSettings2 currentSettings = AppSettings2.getAppContext();
                boolean whiteTheme = currentSettings.lookFace == LookFace.WHITE;
                if (whiteTheme) {
                    // The gradient runs from the chart bottom up to the y of getmUp, with the same
                    // color at both ends.
                    if (this.fillGradient == null) {
                        this.fillGradient = new LinearGradient(this.startX, canvasHeight - 1, this.startX, priceToY(this.dataModel.getmUp() - this.minPrice, priceRange), 866437887, 866437887, Shader.TileMode.MIRROR);
                    }
                    this.fillPaint.setShader(fillGradient);
                }
                int dataLength = this.dataModel.getMinLength();
                int stockType = this.dataModel.getType();
                int minTotal = this.dataModel.getMinTotalPoint();
                int minShow = this.dataModel.getMinTotalPoint();
                float averageWidth = (canvasWidth - this.startX) * 1.0f;
                // While refreshing, the holder's right distance is taken off the plot width,
                // leaving a blank strip on the right.
                float minPointWidth = isRefresh ? averageWidth - this.holder.getRightDistance() : averageWidth;

                int i = 0;
                for (int index = 0; index < dataLength; index = i + 1) {
                    float startX2 = this.startX;
                    // Point index maps to x as width*(index+1)/minTotal from startX; for example
                    // width 399, startX 1 and 240 total points put index 0 near 2.66 and index 239
                    // at 400.
                    float x = (minPointWidth * 1.0f * (index + 1)) / minTotal + startX2;
                    float yValue2 = startY;
                    // For each point a keyed reference price wins. Otherwise the point's own price
                    // minData[index][1] is used only when it differs from the previous point or
                    // minData[index][3] is positive. In every other case the y stays at the
                    // previous point's y and adjustedPrices keeps 0 for the forward fill.
                    if (isSanBan && sanBanPriceMap != null && minData != null) {
                        if (minData.length > index && minData[index] != null && minData[index].length > 0) {
                            Integer price2 = sanBanPriceMap.get(minData[index][0]);
                            if (price2 != null) {
                                yValue2 = priceToY(price2.intValue() - this.minPrice, priceRange);
                                this.adjustedPrices[index] = price2.intValue();
                            } else {
                                int minutePrice = minData[index][1];
                                if (index > 0 && (minutePrice != minData[index - 1][1] || minData[index][3] > 0)) {
                                    yValue2 = priceToY(minutePrice - this.minPrice, priceRange);
                                    this.adjustedPrices[index] = minutePrice;
                                }
                            }
                        }
                    } else {
                        // Outside the substitute-price case the raw price is plotted, and copied
                        // into adjustedPrices only when that array exists.
                        int[] pointAdjusted = this.adjustedPrices;
                        if (pointAdjusted != null) {
                            pointAdjusted[index] = this.currentPrices[index];
                        }
                        yValue2 = priceToY(this.currentPrices[index] - this.minPrice, priceRange);
                    }
                    // Vertices after the first sit 2 px lower than the priceToY value, while the
                    // first vertex is placed at the unshifted y.
                    if (index > 0) {
                        this.pricePath.lineTo(x, 2.0f + yValue2);
                        this.areaPath.lineTo(x, yValue2 + 2.0f);
                    } else {
                        this.pricePath.moveTo(x, yValue2);
                    }
                    // averagePrices must have at least dataLength entries here, since it is
                    // indexed by the same point index.
                    if (this.averagePrices != null && !Functions.hidesAverageLine(this.dataModel)) {
                        float averageY = priceToY(this.averagePrices[index] - this.minPrice, priceRange);
                        if (index > 0) {
                            this.averagePath.lineTo(x, averageY + 2.0f);
                        } else {
                            this.averagePath.moveTo(x, averageY);
                        }
                    }
                    int[] hsZdNum = this.dataModel.getHsZdNum();
                    // Bars drawn from the vertical middle, scaled by the hsZdNum value
                    if (stockType == 0 && hsZdNum != null && hsZdNum.length > 0) {
                        int hsIndex = index;
                        if (hsIndex < hsZdNum.length) {
                            int number = hsZdNum[hsIndex];
                            int barHeight = getHeight() - 1;
                            // For example, a height of 201 gives a middle of 101 and a
                            // quarter-height scale of 48: a value of 120 reaches y 53, and -60
                            // reaches y 125, so ±120 spans a quarter of the height.
                            int yPos = ((barHeight >> 1) + 1) - (((getHeight() >> 2) - 2) * number) / 120;
                            this.paint.setColor(hsZdNum[hsIndex] < 0 ? -11753177 : -65279);
                            float barX = x;
                            canvas.drawLine(barX, yPos, barX, 1.0f + ((getHeight() - 1) / 2.0f), this.paint);
                        }
                    }
                    // Closing the area path needs a drop to the bottom edge at the final x; only
                    // the white theme fills it.
                    if (index == dataLength - 1) {
                        this.areaPath.lineTo(x, canvasHeight - 1);
                    }
                    startY = yValue2;
                    i = index;
                }
                if (whiteTheme) {
                    this.areaPath.close();
                    canvas.drawPath(this.areaPath, this.fillPaint);
                }
                this.paint.setAntiAlias(true);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeWidth(this.lineWidth);
                this.paint.setColor(this.jjColor);
                // The average line is kept off for the same 'C' case that plots substitute prices,
                // and whenever hidesAverageLine says so.
                boolean skipAvg = Functions.isSanBanMarket(this.dataModel.getMarketType()) && this.dataModel.getmTransferType() == 'C';
                if (!skipAvg && !Functions.hidesAverageLine(this.dataModel)) {
                    canvas.drawPath(this.averagePath, this.paint);
                }
                this.paint.setColor(this.xjColor);
                canvas.drawPath(this.pricePath, this.paint);
                // Marks in filled circles of radius 6 the points whose minData[i][3] is positive;
                // the circle sits at the raw current price, not the adjusted one.
                if (isSanBan && sanBanPriceMap != null) {
                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setColor(-65536);
                    for (int circleIndex = 0; circleIndex < dataLength; circleIndex++) {
                        float startX3 = this.startX;
                        float x2 = ((minPointWidth * 1.0f) * (circleIndex + 1)) / minTotal + startX3;
                        float yThisOne = priceToY(this.currentPrices[circleIndex] - this.minPrice, priceRange);
                        if (minData != null && circleIndex < minData.length && minData[circleIndex] != null && minData[circleIndex][3] > 0) {
                            canvas.drawCircle(x2, 2.0f + yThisOne, 6.0f, this.paint);
                        }
                    }
                }
                // Refreshing mode draws five label rows with prices on the right; otherwise three
                // rows with prices on the left, each with percentages on the outer rows only.
                if (isRefresh) {
                    int maxShowPrice = this.minPrice;
                    int basePrice = this.dataModel.getCp();
                    String priceText = PriceFormat.format(maxShowPrice, this.dataModel.getmDecimalLen());
                    String baseTextInfo = "--";
                    if (basePrice != 0) {
                        // The difference from the close price is scaled by 1000 and truncated,
                        // then divided by 10.0, so a 2.345% change becomes 23 and reads 2.3.
                        int scaledPercent = (int) ((Math.abs(maxShowPrice - basePrice) * 100.0f) / Math.abs(basePrice) * 10.0f);
                        baseTextInfo = CommonHelper.concatTexts("", (scaledPercent / 10.0) + "");
                    }
                    if (this.dataModel.getType() == 0) {
                        // For type 0 the fractional digits and the point are cut off; with 2
                        // decimals "12.34" becomes "12".
                        priceText = priceText.substring(0, priceText.length() - this.dataModel.getmDecimalLen() - 1);
                    }
                    int fontHeight = this.textSize;
                    this.paint.setFakeBoldText(false);
                    this.paint.setTypeface(Typeface.DEFAULT);
                    this.paint.setStrokeWidth(0.0f);
                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setTextSize(fontHeight);
                    Typeface typeface = this.paint.getTypeface();
                    // The typeface saved just above is DEFAULT, so restoring it after the rows
                    // undoes this medium font on the shared paint.
                    FontManager.getInstance().applyMediumFont(this.paint);
                    String maxText = baseTextInfo;
                    this.paint.getTextBounds(maxText, 0, maxText.length(), this.textBounds);
                    this.paint.getTextBounds(priceText, 0, priceText.length(), this.textBounds);
                    int minTotal2 = this.dataModel.getMinTotalPoint();
                    // Both reads use getMinTotalPoint, so this equals the canvas width when they
                    // agree.
                    int totalWidth = (canvasWidth * minTotal2) / minTotal;
                    for (int rowIndex = 0; rowIndex < 5; rowIndex++) {
                        int rowPrice = CommonHelper.subtractScaleDivideInt(priceRange, rowIndex, 4, this.maxPrice);
                        // Rows 0, 2 and 4 sit at quarter steps of the height left after one text
                        // line and 5 px; with height 205 and font 20 they land at 2, 92 and 182,
                        // while rows 1 and 3 are centered on a helper-computed position.
                        int rowY = (rowIndex == 0 || rowIndex == 2 || rowIndex == 4) ? ((canvasHeight - fontHeight) - 5) * rowIndex / 4 + 2 : (CommonHelper.scaleDivideAdd(canvasHeight, rowIndex, 4, 2) - ((fontHeight + 5) / 2));
                        String priceText2 = PriceFormat.format(rowPrice, this.dataModel.getmDecimalLen());
                        String percentText = "";
                        if (basePrice != 0) {
                            percentText = String.format(Locale.CHINESE, "", Float.valueOf((Math.abs(rowPrice - basePrice) * 100.0f) / basePrice)) + "%";
                            if (rowIndex == 2) {
                                percentText = CommonHelper.concatTexts("", percentText);
                            }
                        }
                        if (this.dataModel.getType() == 0 && !TextUtils.isEmpty(priceText2)) {
                            priceText2 = priceText2.substring(0, priceText2.length() - this.dataModel.getmDecimalLen() - 1);
                        }
                        // The two rows above the middle use the up color, the middle row the
                        // neutral color, and the rows below it the down color.
                        this.paint.setColor(rowIndex < 2 ? this.upColor : rowIndex == 2 ? this.neutralColor : this.downColor);
                        this.paint.setTextAlign(Paint.Align.RIGHT);
                        // Subtracting the negative ascent turns rowY into the top of the text
                        // rather than its baseline.
                        canvas.drawText(priceText2, totalWidth - 2, rowY - this.paint.getFontMetrics().ascent, this.paint);
                        if (rowIndex != 1 && rowIndex != 2 && rowIndex != 3) {
                            this.paint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText(percentText, 2.0f, rowY - this.paint.getFontMetrics().ascent, this.paint);
                        }
                    }
                    this.paint.setTypeface(typeface);
                } else {
                    // Non-refreshing labels: the same text setup, but halves instead of quarters
                    // of the range.
                    int maxShowPrice2 = this.minPrice;
                    int basePrice2 = this.dataModel.getCp();
                    String priceText3 = PriceFormat.format(maxShowPrice2, this.dataModel.getmDecimalLen());
                    String baseText = "--";
                    if (basePrice2 != 0) {
                        int baseValue = (int) ((Math.abs(maxShowPrice2 - basePrice2) * 100.0f) / basePrice2 * 10.0f);
                        baseText = CommonHelper.concatTexts("", (baseValue / 10.0) + "");
                    }
                    if (this.dataModel.getType() == 0) {
                        priceText3 = priceText3.substring(0, priceText3.length() - this.dataModel.getmDecimalLen() - 1);
                    }
                    int fontHeight2 = this.textSize;
                    this.paint.setFakeBoldText(false);
                    this.paint.setTypeface(Typeface.DEFAULT);
                    this.paint.setStrokeWidth(0.0f);
                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setTextSize(fontHeight2);
                    Typeface typeface2 = this.paint.getTypeface();
                    FontManager.getInstance().applyMediumFont(this.paint);
                    String medText = baseText;
                    this.paint.getTextBounds(medText, 0, medText.length(), this.textBounds);
                    this.paint.getTextBounds(priceText3, 0, priceText3.length(), this.textBounds);
                    int minTotal4 = this.dataModel.getMinTotalPoint();
                    int totalWidth2 = (canvasWidth * minTotal4) / minTotal;
                    for (int rowIndex = 0; rowIndex < 3; rowIndex++) {
                        int rowPrice2 = CommonHelper.subtractScaleDivideInt(priceRange, rowIndex, 2, this.maxPrice);
                        // With height 205 and font 20 the three rows start at 2, 92 and 182.
                        int rowY3 = 0 + (((canvasHeight - fontHeight2) - 5) * rowIndex) / 2;
                        int rowY4 = rowY3 + 2;
                        String priceText4 = PriceFormat.format(rowPrice2, this.dataModel.getmDecimalLen());
                        String percentText2 = "";
                        if (basePrice2 != 0) {
                            percentText2 = String.format(Locale.CHINESE, "", Float.valueOf((Math.abs(rowPrice2 - basePrice2) * 100.0f) / basePrice2)) + "%";
                            if (rowIndex == 2) {
                                percentText2 = CommonHelper.concatTexts("", percentText2);
                            }
                        }
                        if (this.dataModel.getType() == 0 && !TextUtils.isEmpty(priceText4)) {
                            priceText4 = priceText4.substring(0, priceText4.length() - this.dataModel.getmDecimalLen() - 1);
                        }
                        // In the three-row layout only the top row takes the up color and only the
                        // bottom row the down color.
                        this.paint.setColor(rowIndex < 1 ? this.upColor : rowIndex == 1 ? this.neutralColor : this.downColor);
                        this.paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(priceText4, 2.0f, rowY4 - this.paint.getFontMetrics().ascent, this.paint);
                        // The middle row has a price only; percentages go on the top and bottom
                        // rows, right-aligned.
                        if (rowIndex != 1) {
                            this.paint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText(percentText2, totalWidth2 - 2, rowY4 - this.paint.getFontMetrics().ascent, this.paint);
                        }
                    }
                    this.paint.setTypeface(typeface2);
                }
                canvas.restore();
            }
        }
        // Points without an adjusted price take the previous point's value
        if (this.adjustedPrices != null && (recentNum = this.currentPrices) != null && recentNum.length > 0) {
            // For example [1000, 0, 0, 1005] becomes [1000, 1000, 1000, 1005]; index 0 is never
            // changed, so a leading 0 stays 0 and spreads forward.
            for (int index = 0; index < this.currentPrices.length; index++) {
                if (index != 0) {
                    int[] filled = this.adjustedPrices;
                    if (filled[index] == 0) {
                        filled[index] = filled[index - 1];
                    }
                }
            }
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
    }

    // Maps a price offset above the minimum to a y coordinate, never above the top edge
    public final float priceToY(int priceOffset, int heightRange) {
        int canvasHeight = getHeight();
        if (priceOffset < 0) {
            priceOffset = 0;
        }
        // Height 202 with range 100 gives offset 0 → 200, offset 50 → 100, offset 100 → 0.
        float y = (canvasHeight - ((priceOffset * 1.0f) * (canvasHeight - 2)) / heightRange) - 2.0f;
        // The negated test also catches NaN, so a zero range returns 0 both for offset 0 (0/0) and
        // for positive offsets (negative infinity).
        if (!(y > 0.0f)) {
            return 0.0f;
        }
        return y;
    }

    /**
     * Draws the chart frame and dashed grid in bgLineColor. A left edge, the bottom edge and the
     * top edge are solid. Inside, a solid middle line sits between dashed lines, and the column
     * layout depends on the stock and market type.
     */
    @Override
    public void drawContent2(Canvas canvas) {
        if (this.holder == null) {
            return;
        }
        int leftPad = getPaddingLeft();
        int canvasWidth = getWidth();
        int startX = getPaddingLeft();
        this.startX = startX;
        if (startX == 0) {
            this.startX = 1;
        }
        int canvasHeight = getHeight();
        int topPad = getPaddingTop();
        int rightPad = getPaddingRight();
        int bottomPad = getPaddingBottom();
        canvas.save();
        boolean isRefresh = this.holder.isRefreshing();
        this.paint.setColor(this.bgLineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        // The shared paint's stroke width is saved here and restored at the end, so the grid's
        // width does not leak into other drawing.
        float savedStrokeWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.stock_chart_line_width));
        float cp = leftPad + 1;
        float top = topPad + 1;
        int bot = canvasHeight - bottomPad;
        canvas.drawLine(cp, top, cp, bot - 1, this.paint);
        int right = canvasWidth - rightPad;
        canvas.drawLine(cp, bot - 1, right - 1, bot - 1, this.paint);
        canvas.drawLine(cp, top, right - 1, top, this.paint);
        // Columns split the padded width into quarters; while refreshing, the holder's right
        // distance is first taken off.
        int colWidth = ((canvasWidth - leftPad) - rightPad) / 4;
        int rowHeight = CommonHelper.divideReducedInt(canvasHeight, topPad, bottomPad, 4);
        if (isRefresh) {
            colWidth = (((canvasWidth - leftPad) - rightPad) - this.holder.getRightDistance()) / 4;
        }

        this.paint.setStyle(Paint.Style.FILL);
        StockVo stockVo = this.dataModel;
        // Uses the dataModel field stored by onDraw; when it is null the four-column layout is
        // used.
        boolean isDayKline = stockVo != null && Functions.usesElevenColumnGrid(stockVo.getType(), this.dataModel.getMarketType());
        if (isDayKline) {
            // The width is cut into 11 segments with verticals at 2, 4, 5, 7 and 9 segments; a
            // width of 396 with no padding gives x 72, 144, 180, 252, 324.
            int segmentWidth = ((canvasWidth - leftPad) - rightPad) / 11;
            int dashX = segmentWidth * 4;
            int dayStepOne = leftPad + (segmentWidth * 2);
            int dayStepTwo = dashX + leftPad;
            int dayStepThree = leftPad + (segmentWidth * 5);
            int dayStepFour = leftPad + (segmentWidth * 7);
            int dayStepFive = leftPad + (segmentWidth * 9);
            int[] dayXPositions = new int[]{dayStepOne, dayStepTwo, dayStepThree, dayStepFour, dayStepFive};

            for (int i = 0; i < 5; i++) {
                int dayX = dayXPositions[i];
                // Vertical dashes are 2 px long every 9 px, starting 6 px below the top padding.
                for (int dayY = topPad + 6; dayY < bot; dayY += 9) {
                    canvas.drawLine(dayX, dayY, dayX, dayY + 2, this.paint);
                }
            }

            // Of three horizontal rows the middle one is a solid line at twice the row height, and
            // the other two are dashed at one and three row heights.
            for (int row = 0; row < 3; row++) {
                int rowRight = isRefresh ? right - this.holder.getRightDistance() : right;
                if (row == 1) {
                    int val120 = 2 * rowHeight;
                    canvas.drawLine(leftPad, topPad + val120, rowRight, topPad + val120, this.paint);
                } else {
                    int yLine = topPad + ((row + 1) * rowHeight);
                    // Horizontal dashes are 2 px long every 6 px and stop short of the right strip
                    // while refreshing.
                    for (int riserX = leftPad + 6; riserX < rowRight; riserX += 6) {
                        canvas.drawLine(riserX, yLine, riserX + 2, yLine, this.paint);
                    }
                }
            }
        } else {
            for (int row = 0; row < 3; row++) {
                int rightEnd = isRefresh ? right - this.holder.getRightDistance() : right;
                if (row == 1) {
                    int val120 = 2 * rowHeight;
                    canvas.drawLine(leftPad, topPad + val120, rightEnd, topPad + val120, this.paint);
                } else {
                    int yLine = topPad + ((row + 1) * rowHeight);
                    for (int xLine = leftPad + 6; xLine < rightEnd; xLine += 6) {
                        canvas.drawLine(xLine, yLine, xLine + 2, yLine, this.paint);
                    }
                }

                // The column divider is drawn in the same row loop, so the three passes give
                // verticals at one, two and three column widths; a width of 400 with no padding
                // gives x 100, 200, 300.
                int colX = leftPad + ((row + 1) * colWidth);
                for (int yRiser = topPad + 6; yRiser < bot; yRiser += 9) {
                    canvas.drawLine(colX, yRiser, colX, yRiser + 2, this.paint);
                }
            }
        }
        // Restores the stroke width saved at the start before the canvas state is popped.
        this.paint.setStrokeWidth(savedStrokeWidth);
        canvas.restore();
    }
}
