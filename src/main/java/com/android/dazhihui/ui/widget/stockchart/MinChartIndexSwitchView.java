/*
 * Draws one of several switchable indicator panels for a per-minute stock series from the data
 * model that the holder supplies, and changes the panel on each tap in portrait orientation. The
 * refresh methods pull arrays from the model, derive per-point values and their minimum and
 * maximum into fields, then post a redraw. onDraw turns those fields into bars, lines and captions
 * with the value-to-y mapping methods. The chosen mode is kept in LocalDataStore under one of two
 * keys, chosen by whether the stock is a market index, and loadIndexMode restores it. The data
 * model is re-read from the holder at the start of most entry points, so stockVo always reflects
 * the holder's latest model before use.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.format.PriceFormat;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.store.LocalDataStore;
import app.format.ValueFormatter;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;

public class MinChartIndexSwitchView extends MinStockChartBaseView implements View.OnClickListener {
    /**
     * Caption colours for the buy and sell labels in BS_VOLUM mode; set by applyTheme.
     */
    public int bsBuyLabelColor;
    public int bsSellLabelColor;
    public Bitmap downBitmap;
    /**
     * Fall-through colour for falling values, before applyTheme replaces it by theme.
     */
    public int downLineColor = -11753174;
    public int downVolumeColor;
    public int highlightTextColor;
    /**
     * Size of the up and down marker bitmaps drawn on the ZJLX line, in pixels.
     */
    public int iconHeightPx;
    public int iconWidthPx;
    public int kechuangBgColor;
    public int neutralLineColor;
    /**
     * Index whose values the captions show when there is no valid touch position; -1 means none,
     * so the latest point is used.
     */
    public int selectedIndex = -1;
    public int sellColor;
    /**
     * Spacing unit in pixels: twice this separates a marker bitmap from its point, and it also
     * feeds the caption layout.
     */
    public int gapPx;
    public int topTextColor;
    /**
     * Fall-through colour for rising values, before applyTheme replaces it by theme.
     */
    public int upLineColor = -1369560;
    public Bitmap upBitmap;
    public int upVolumeColor;
    public int zjTextColorA;
    public int zjTextColorB;
    public int dip1Px;
    public int ziJinLineColor;

    public String ddxLabel;
    public String accumulateLabel;
    public String zijinLiuLabel;
    public String buyOrdersLabel;
    public String sellOrdersLabel;
    /**
     * Caption text size; the mapping methods also reserve this many pixels at the top of the view
     * so the curves stay below the captions.
     */
    public int textSizePx;

    /**
     * Scratch rectangle reused by every getTextBounds call so that no Rect is allocated per frame.
     */
    public Rect textBounds = new Rect();
    public Paint dashPaint;
    public int buyColor;

    /**
     * One row per point: column 0 is the buy volume and column 1 the sell volume; the same array
     * is handed to the detail view by syncDetailView.
     */
    public int[][] bsVolumeData;
    public int bsVolumeMin;
    public int bsVolumeMax;
    /**
     * Per-point values drawn as bars around zero; min and max are recomputed by
     * refreshDealChaLiangData.
     */
    public int[] dealChaLiangData;
    public int dealChaLiangMin;
    public int dealChaLiangMax;
    /**
     * One row per point: column 0 holds the raw value from the model and column 1 its change from
     * the previous point, as filled by refreshDdxData.
     */
    public int[][] ddxData;
    public int ddxMin;
    public int ddxMax;

    /**
     * Per-point values from column 1 of the model's minute data; DEAL_VOL compares consecutive
     * entries to colour its bars.
     */
    public int[] minVolumes;
    /**
     * Largest per-point volume change; volumeToY scales every bar against it.
     */
    public int maxVolumeDelta;
    /**
     * Per-point volume change, derived from the cumulative trade volume by refreshDealVolumeData.
     */
    public int[] minVolumeDelta;

    /**
     * Path reused for the ZJLX line; it is reset before each build instead of being reallocated
     * per frame.
     */
    public Path zjPath;

    /**
     * Panels the view can show; onDraw draws only DEAL_CHALIANG, DDX, BS_VOLUM, DEAL_VOL and ZJLX,
     * and any other mode leaves the panel blank apart from the grid.
     */
    public enum IndexMode {
        DEAL_CHALIANG(0), DDX(1), BS_VOLUM(2), DEAL_VOL(3), ZJLX(4), WPDN(5), FSDD(6), ZLZJ(7), ZLLC(8), DKDB(9), MACD(10), KDJ(11), RSI(12), CCL(13),
        LB(14), AIDKBY(15);

        /**
         * The number is not kept, so loadIndexMode, onClick and setMode convert between stored
         * numbers and constants by hand.
         */
        IndexMode(int value) {
        }
    }
    /**
     * Initial panel until loadIndexMode or setMode picks another.
     */
    public IndexMode mode = IndexMode.DEAL_CHALIANG;

    public MinChartIndexSwitchView(Context context) {
        super(context);
        // The path is created before init so it exists before any redraw that init's applyTheme
        // posts.
        zjPath = new Path();
        init();
    }

    public MinChartIndexSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        zjPath = new Path();
        init();
    }

    public MinChartIndexSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        zjPath = new Path();
        init();
    }

    /**
     * Loads labels, sizes, theme colours and marker bitmaps, builds the dashed paint and makes the
     * view its own click listener, so each tap goes to onClick.
     */
    public void init() {
        ddxLabel = getResources().getString(R.string.ddx);
        accumulateLabel = getResources().getString(R.string.accumulate);
        zijinLiuLabel = getResources().getString(R.string.zijinliu);
        buyOrdersLabel = getResources().getString(R.string.buyorders);
        sellOrdersLabel = getResources().getString(R.string.sellorders);
        textSizePx = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        dip1Px = getResources().getDimensionPixelOffset(R.dimen.dip1);
        paint.setTextSize(textSizePx);
        // Theme colours must be set here because onDraw reads them on its first pass.
        applyTheme(AppSettings2.getInstance().lookFace);
        upBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stock_chart_zj_up);
        downBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stock_chart_zj_down);
        iconWidthPx = getResources().getDimensionPixelSize(R.dimen.dip12);
        iconHeightPx = getResources().getDimensionPixelSize(R.dimen.dip21);
        // Reads the same dimension as dip1Px, so the gap and the one-dip stroke width are equal.
        gapPx = getResources().getDimensionPixelSize(R.dimen.dip1);
        // Dash pattern of 10 pixels on and 10 off with a phase of 1, used for the two threshold
        // lines in ZJLX mode.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10, 10, 10}, 1);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; the colour set below is replaced by upLineColor or
        // downLineColor before every use.
        dashPaint = new Paint(1);
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setColor(-65536);
        dashPaint.setStrokeWidth(2.0f);
        dashPaint.setPathEffect(dashPathEffect);
        setOnClickListener(this);
    }

    /**
     * Maps value linearly from [minValue, maxValue] onto the strip between the bottom edge and
     * textSizePx below the top. Example: height 100, text 20, min -1, max 1, value 0 gives range
     * 2, fraction 0.5, 0.5 × 80 = 40, so y = 60.
     */
    public final int zjValueToY(float value, float maxValue, float minValue) {
        float range = maxValue - minValue;
        // A flat range is treated as 1 to avoid division by zero; every value then equal to min
        // lands on the bottom edge.
        if (range == 0.0f) {
            range = 1.0f;
        }
        return getHeight() - ((int) (((value - minValue) * 1.0f) / range * (getHeight() - textSizePx)));
    }

    /**
     * Maps value onto a span of ddxMax + |ddxMin|, with ddxMax at the top of the plot band. Both
     * branches reduce to ddxMax − value. Example: max 30, min −10, height 120, text 20 gives span
     * 40; value 0 → 30 × 100 / 40 + 20 = 95, 30 → 20, −10 → 120.
     */
    public final int ddxValueToY(int value) {
        int height = this.ddxMax + Math.abs(this.ddxMin);
        if (height == 0) {
            height = 1;
        }
        int vy = 0;
        if (value < 0) {
            vy = Math.abs(value) + this.ddxMax;
        } else {
            vy = this.ddxMax - value;
        }
        // Integer arithmetic: the product is truncated before the offset is added, so y moves in
        // whole pixels.
        return ((vy * (getHeight() - this.textSizePx)) / height) + this.textSizePx;
    }

    /**
     * Linear map from [bsVolumeMin, bsVolumeMax] to bottom edge up to textSizePx. Example: min 0,
     * max 1000, height 120, text 20, value 500 → 0.5 × 100 = 50, y = 70.
     */
    public final int bsVolumeToY(int value) {
        int min = this.bsVolumeMin;
        int height = this.bsVolumeMax - min;
        if (height == 0) {
            height = 1;
        }
        return getHeight() - ((int) ((((value - min) * 1.0f) / height) * (getHeight() - this.textSizePx)));
    }

    /**
     * Same mapping as ddxValueToY, using the DEAL_CHALIANG range, so zero sits at the fraction max
     * / (max + |min|) of the plot band.
     */
    public final int dealChaValueToY(int value) {
        int height = this.dealChaLiangMax + Math.abs(this.dealChaLiangMin);
        if (height == 0) {
            height = 1;
        }
        int vy = 0;
        if (value < 0) {
            vy = Math.abs(value) + this.dealChaLiangMax;
        } else {
            vy = this.dealChaLiangMax - value;
        }
        return ((vy * (getHeight() - this.textSizePx)) / height) + this.textSizePx;
    }

    /**
     * Maps a volume change onto a baseline two pixels above the bottom. Example: height 102,
     * maxVolumeDelta 500, value 250 → result 100, scale 50, y = 50.
     */
    public final int volumeToY(int value) {
        int height = getHeight();
        int maxDelta = this.maxVolumeDelta;
        int result = height - 2;
        int scale = (int) (((value * 1.0f) / maxDelta) * result);
        // With a zero maximum the scale was computed from a zero divisor; it is discarded and
        // every bar collapses onto the baseline.
        if (maxDelta == 0) {
            return result;
        }
        return result - scale;
    }

    /**
     * The two Functions predicates are checked in order; only the compact case uses
     * ValueFormatter, and both the first match and the fall-through use Functions.formatNumber.
     */
    public final String formatVolume(int value) {
        if (Functions.usesDefaultVolumeFormat(this.stockVo)) {
            return Functions.formatNumber(value);
        }
        if (Functions.usesCompactVolumeFormat(this.stockVo)) {
            return ValueFormatter.formatIntValue(value, true);
        }
        return Functions.formatNumber(value);
    }

    /**
     * Restores the saved panel: market indices read MinuteDPIndex, defaulting to BS_VOLUM; other
     * stocks read MinuteIndex, defaulting to DEAL_CHALIANG. ZJLX (stored as 4) survives only while
     * AppSettings enables it and, for other stocks, while the stock type supports it. Stored
     * numbers other than 0, 1, 2 and 4 leave the current mode unchanged. The store is closed
     * before returning.
     */
    public void loadIndexMode() {
        int name;
        LocalDataStore mcs = LocalDataStore.getInstance();
        // The model is re-read so the index check applies to the stock currently shown.
        if (this.holder != null) {
            this.stockVo = this.holder.getDataModel();
        }
        // A stored value of 10 means no choice has been saved yet.
        if (this.stockVo != null && Functions.isMarketIndex(this.stockVo.getCode())) {
            name = mcs.getInt("MinuteDPIndex", 10);
            if (name == 10) {
                name = 2;
            }
            if (name == 4 && !AppSettings.getInstance().isZjlxEnabled()) {
                name = 2;
            }
        } else if (this.stockVo == null || !this.stockVo.getCode().equals("")) {
            name = mcs.getInt("MinuteIndex", 10);
            if (name == 10) {
                name = 0;
            }
            if (name == 4) {
                if (AppSettings.getInstance().isZjlxEnabled()) {
                    name = 4;
                    if (this.stockVo != null && Functions.isZjlxUnsupportedType(this.stockVo.getType())) {
                        name = 0;
                    }
                } else {
                    name = 0;
                }
            }
        } else {
            name = 4;
        }
        if (name == 0) {
            this.mode = IndexMode.DEAL_CHALIANG;
        } else if (name == 1) {
            this.mode = IndexMode.DDX;
        } else if (name == 2) {
            this.mode = IndexMode.BS_VOLUM;
        } else if (name == 4) {
            this.mode = IndexMode.ZJLX;
        }
        // Closed on every path, since each branch above opens the store through getInstance.
        mcs.closeCursorAndDatabase();
    }

    @Override
    public void drawContent(Canvas canvas) {
        // Return values of these calls are unused; only the assigned ones below feed the drawing.
        getWidth();
        int height = getHeight();
        int paddingTop = getPaddingTop();
        getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        int xLeft = getWidth();
        int xRight = getPaddingLeft();
        if (xRight == 0) {
            xRight = 1;
        }
        canvas.save();
        boolean kechuang = isKeChuangEnabled();
        if (kechuang) {
            // Shade the extra after-hours area on the right.
            float kechuangWidth = (((1.0f * (xLeft - 2)) - xRight) * ((float) this.stockVo.getMinTotalPoint())) / ((float) (this.stockVo.getMinTotalPoint() + (kechuang ? this.stockVo.getKeChuangPoint() : 0))) + ((float) xRight);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(this.kechuangBgColor);
            canvas.drawRect(kechuangWidth, 0.0f, (float) getWidth(), (float) getHeight(), paint);
        }
        paint.setColor(bgLineColor);
        paint.setStyle(Paint.Style.STROKE);
        // The original stroke width is saved so the one-dip grid width does not leak into onDraw,
        // which shares this paint.
        float strokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        float hLineHeight = (float) paddingTop;
        canvas.drawLine((float) xRight, hLineHeight, (float) (xLeft - paddingRight), hLineHeight, paint);
        float hLineBottom = (float) (height - paddingBottom);
        canvas.drawLine((float) xRight, hLineBottom, (float) (xLeft - paddingRight), hLineBottom, paint);
        int centerY = (((height - paddingTop) - paddingBottom) / 2) + paddingTop;
        int x = xRight;
        // Dotted centre line: a one-pixel dash every 6 pixels, starting 6 pixels right of the left
        // padding and stopping before the right padding.
        while (true) {
            x += 6;
            if (x >= xLeft - paddingRight) {
                break;
            }
            canvas.drawLine((float) x, (float) centerY, (float) (x + 1), (float) centerY, paint);
        }
        paint.setStrokeWidth(strokeWidth);
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.holder != null) {
            this.stockVo = this.holder.getDataModel();
            if (this.stockVo == null) {
                return;
            }
            if (this.stockVo.getMinData() != null) {
                canvas.save();
                int left = getPaddingLeft();
                int width = getWidth();
                int height = getHeight();
                if (this.stockVo != null) {
                    // Two pixels are kept free on the right; the variable is later reused in
                    // DEAL_VOL for a price difference.
                    int right = 2;
                    int xLeft = width - right;
                    // A zero left padding is raised to 1, as in drawContent, so the first slot
                    // does not start on the edge.
                    if (left == 0) {
                        left = 1;
                    }
                    int minLength = this.stockVo.getMinLength();
                    // With no points nothing can be scaled; the canvas is restored because it was
                    // saved above.
                    if (minLength == 0) {
                        canvas.restore();
                        return;
                    }
                    boolean kechuang = isKeChuangEnabled();
                    int maxPointPlus = this.stockVo.getMinTotalPoint() + (kechuang ? this.stockVo.getKeChuangPoint() : 0);
                    // The stroke width is restored at the end so the two-pixel width used here
                    // does not leak into the next frame's grid.
                    float orgLineWidth = paint.getStrokeWidth();
                    paint.setTextSize((float) this.textSizePx);
                    paint.setStrokeWidth(2.0f);
                    paint.setStyle(Paint.Style.FILL);
                    if (this.mode == IndexMode.DDX) {
                        canvas.clipRect(0, 0, width, height);
                        // Each bar runs from the zero line to the per-point change in column 1,
                        // coloured by its sign.
                        if (this.ddxData != null) {
                            for (int i = 0; i < minLength; i++) {
                                int x = CommonHelper.scaleDivideAdd(xLeft - left, i + 1, maxPointPlus, left);
                                if (this.ddxData[i][1] >= 0) {
                                    paint.setColor(-65536);
                                } else {
                                    paint.setColor(-11753177);
                                }
                                canvas.drawLine((float) x, (float) ddxValueToY(0), (float) x, (float) ddxValueToY(this.ddxData[i][1]), paint);
                            }
                        }
                        paint.setColor(this.topTextColor);
                        paint.setTextSize((float) this.textSizePx);
                        paint.setTextAlign(Paint.Align.LEFT);
                        // The baseline at 1 − ascent puts the top of the text one pixel below the
                        // view's top edge, since ascent is negative.
                        canvas.drawText(this.ddxLabel, (float) left, 1.0f - paint.getFontMetrics().ascent, paint);
                        canvas.drawText(this.accumulateLabel, (float) ((width / 2) + left), 1.0f - paint.getFontMetrics().ascent, paint);
                        if (this.ddxData != null && this.ddxData.length > 0) {
                            // Value shown when there is no touch: the selected index if set, else
                            // the last point.
                            int y = this.selectedIndex == -1 ? minLength - 1 : this.selectedIndex;
                            paint.setColor(this.topTextColor);
                            // A touch position inside 0 .. minLength − 1 overrides the selection.
                            if (this.currentPosition == -1 || this.currentPosition > minLength - 1 || this.currentPosition < 0) {
                                // The change from column 1 is drawn two text-sizes right of the
                                // first label, and the raw value from column 0 two text-sizes
                                // right of the label at mid-width; PriceFormat.format is given 3
                                // for both.
                                canvas.drawText(CommonHelper.newBuilder("").append(PriceFormat.format(this.ddxData[y][1], 3)).toString(), (float) ((this.textSizePx * 2) + left), 1.0f - paint.getFontMetrics().ascent, paint);
                                paint.setColor(this.highlightTextColor);
                                canvas.drawText(":" + PriceFormat.format(this.ddxData[y][0], 3), (float) ((this.textSizePx * 2) + (width / 2) + left), 1.0f - paint.getFontMetrics().ascent, paint);
                            } else {
                                canvas.drawText(CommonHelper.newBuilder("").append(PriceFormat.format(this.ddxData[this.currentPosition][1], 3)).toString(), (float) ((this.textSizePx * 2) + left), 1.0f - paint.getFontMetrics().ascent, paint);
                                paint.setColor(this.highlightTextColor);
                                canvas.drawText(":" + PriceFormat.format(this.ddxData[this.currentPosition][0], 3), (float) ((this.textSizePx * 2) + (width / 2) + left), 1.0f - paint.getFontMetrics().ascent, paint);
                            }
                        }
                    } else if (this.mode == IndexMode.DEAL_CHALIANG) {
                        canvas.clipRect(0, 0, width, height);
                        if (this.dealChaLiangData != null) {
                            // The loop also stops at the array length, so a model reporting more
                            // points than the array holds does not overrun it.
                            for (int i = 0; i < minLength && i < this.dealChaLiangData.length; i++) {
                                int x2 = CommonHelper.scaleDivideAdd(xLeft - left, i + 1, maxPointPlus, left);
                                if (this.dealChaLiangData[i] >= 0) {
                                    paint.setColor(this.upVolumeColor);
                                } else {
                                    paint.setColor(this.downVolumeColor);
                                }
                                canvas.drawLine((float) x2, (float) dealChaValueToY(this.dealChaLiangData[i]), (float) x2, (float) dealChaValueToY(0), paint);
                            }
                        }
                        paint.setTextSize((float) this.textSizePx);
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setColor(this.topTextColor);
                        // This mode draws only its label, with no per-point value.
                        canvas.drawText(this.zijinLiuLabel, (float) left, 1.0f - paint.getFontMetrics().ascent, paint);
                    } else if (this.mode == IndexMode.BS_VOLUM) {
                        canvas.clipRect(0, 0, width, height);
                        // Two polylines, buy from column 0 and sell from column 1; the first
                        // segment starts at the left edge at the height of point 0, so each line
                        // begins flat at the left.
                        if (this.bsVolumeData != null) {
                            float lx = (float) left;
                            int y2 = bsVolumeToY(this.bsVolumeData[0][0]);
                            int ys = bsVolumeToY(this.bsVolumeData[0][1]);
                            for (int i = 0; i < minLength; i++) {
                                float x3 = (float) CommonHelper.scaleDivideAdd(xLeft - left, i + 1, maxPointPlus, left);
                                int y3 = bsVolumeToY(this.bsVolumeData[i][0]);
                                paint.setColor(this.buyColor);
                                canvas.drawLine(lx, (float) y2, x3, (float) y3, paint);
                                int ys2 = bsVolumeToY(this.bsVolumeData[i][1]);
                                paint.setColor(this.sellColor);
                                canvas.drawLine(lx, (float) ys, x3, (float) ys2, paint);
                                // The end of each segment becomes the start of the next, which
                                // keeps the polyline continuous.
                                ys = ys2;
                                y2 = y3;
                                lx = x3;
                            }
                        }
                        paint.setColor(this.bsBuyLabelColor);
                        canvas.drawText(this.buyOrdersLabel, (float) ((width / 2) + left), 1.0f - paint.getFontMetrics().ascent, paint);
                        paint.setColor(this.bsSellLabelColor);
                        canvas.drawText(this.sellOrdersLabel, (float) left, 1.0f - paint.getFontMetrics().ascent, paint);
                        if (!(this.bsVolumeData == null || this.bsVolumeData.length <= 0)) {
                            // The sell value is placed two pixels past the measured width of the
                            // sell label, because that label sits at the left edge.
                            paint.getTextBounds(this.sellOrdersLabel, 0, this.sellOrdersLabel.length(), this.textBounds);
                            int tw = this.textBounds.width() + 2;
                            int y4 = this.selectedIndex == -1 ? minLength - 1 : this.selectedIndex;
                            paint.setColor(this.bsBuyLabelColor);
                            if (this.currentPosition == -1 || this.currentPosition > minLength - 1 || this.currentPosition < 0) {
                                canvas.drawText(CommonHelper.newBuilder("").append(formatVolume(this.bsVolumeData[y4][0])).toString(), (float) ((this.textSizePx * 2) + (width / 2) + left), 1.0f - paint.getFontMetrics().ascent, paint);
                                canvas.drawText(":" + formatVolume(this.bsVolumeData[y4][1]), (float) (tw + left), 1.0f - paint.getFontMetrics().ascent, paint);
                            } else {
                                canvas.drawText(CommonHelper.newBuilder("").append(formatVolume(this.bsVolumeData[this.currentPosition][0])).toString(), (float) ((this.textSizePx * 2) + (width / 2) + left), 1.0f - paint.getFontMetrics().ascent, paint);
                                canvas.drawText(":" + formatVolume(this.bsVolumeData[this.currentPosition][1]), (float) (tw + left), 1.0f - paint.getFontMetrics().ascent, paint);
                            }
                        }
                    } else if (this.mode == IndexMode.DEAL_VOL) {
                        // The previous close from getCp serves as the reference for the first
                        // bar's colour; later bars compare with the previous point.
                        int minLength2 = this.stockVo.getMinLength();
                        int gm = this.stockVo.getCp();
                        if (kechuang) {
                            // Enlarges the shared scale so the extra bars fit. The field keeps
                            // this value until refreshDealVolumeData resets it.
                            this.maxVolumeDelta = Math.max(this.maxVolumeDelta, this.stockVo.getStock3301Vo().getMaxVol());
                        }
                        for (int i = 0; i < minLength2; i++) {
                            // Unlike the other modes, x is computed inline: the span times (i +
                            // 1), divided by maxPointPlus, plus the left edge.
                            int x4 = ((xLeft - left) * (i + 1)) / maxPointPlus + left;
                            if (this.minVolumeDelta != null) {
                                int vy = volumeToY(this.minVolumeDelta[i]);
                                int color = -1099463;
                                if (this.minVolumes != null) {
                                    if (i == 0) {
                                        // A value below the reference, or a drop from the previous
                                        // point, gives the falling colour; equal or higher keeps
                                        // the rising one.
                                        if (this.minVolumes[0] - gm < 0) {
                                            color = -11753174;
                                        }
                                    } else if (this.minVolumes[i] - this.minVolumes[i - 1] < 0) {
                                        color = -11753174;
                                    }
                                } else {
                                    color = -11753174;
                                }
                                float lineWidth = paint.getStrokeWidth();
                                paint.setColor(color);
                                // Bars are three pixels wide; the previous width is put back after
                                // each one.
                                paint.setStrokeWidth(3.0f);
                                canvas.drawLine((float) x4, (float) vy, (float) x4, (float) (height - 1), paint);
                                paint.setStrokeWidth(lineWidth);
                            }
                        }
                        // Bars for the extra data are placed after the regular slots, at slot i +
                        // minTotalPoint + 1; this x uses the full width rather than xLeft.
                        if (hasStock3301Data()) {
                            Stock3301Vo.Item lastItem = null;
                            Stock3301Vo vo = this.stockVo.getStock3301Vo();
                            int count = vo.getCount();
                            int a2 = this.stockVo.getMinTotalPoint();
                            for (int i = 0; i < count; i++) {
                                int x5 = (((width - left) * (i + a2 + 1)) / maxPointPlus) + left;
                                Stock3301Vo.Item item = vo.getItem(i);
                                // Null items are skipped and do not become the comparison item, so
                                // the next bar compares with the last non-null one.
                                if (item != null) {
                                    int vy2 = volumeToY(item.getDeltaVol());
                                    if (lastItem == null) {
                                        // The first item compares its price with the previous
                                        // close, later ones with the preceding item; a difference
                                        // of zero or more gives the rising colour.
                                        right = item.getPrice() - gm;
                                    } else {
                                        right = item.getPrice() - lastItem.getPrice();
                                    }
                                    int color2 = right >= 0 ? -1099463 : -11753174;
                                    float lineWidth2 = paint.getStrokeWidth();
                                    paint.setColor(color2);
                                    paint.setStrokeWidth(3.0f);
                                    canvas.drawLine((float) x5, (float) vy2, (float) x5, (float) (height - 1), paint);
                                    paint.setStrokeWidth(lineWidth2);
                                    lastItem = item;
                                }
                            }
                        }
                    } else if (this.mode == IndexMode.ZJLX) {
                        // Without a touch position the latest point is shown, unless a selection is set.
                        int position = this.currentPosition;
                        if ((position == -1 || position > minLength - 1 || position < 0) && this.selectedIndex == -1) {
                            position = minLength - 1;
                        }
                        // The caption row and the chart both branch on Functions.showsZiJinLeiJi
                        // for the stock code: one layout uses two columns of mDKZH (a line and
                        // bars), the other column 0 only against fixed thresholds.
                        if (Functions.showsZiJinLeiJi(this.stockVo.getCode())) {
                            if (this.stockVo.mZhuBiDataVo.mDKZH == null || this.stockVo.mZhuBiDataVo.mDKZH.length <= 0) {
                                paint.setColor(this.zjTextColorA);
                                canvas.drawText("", (float) left, 1.0f - paint.getFontMetrics().ascent, paint);
                                paint.getTextBounds("", 0, 4, this.textBounds);
                                int tw2 = this.textBounds.width();
                                paint.setColor(this.zjTextColorA);
                                // Each next caption x comes from CommonHelper.scaleAddInt, given
                                // gapPx, 10, the width just measured and the previous x.
                                int w2 = CommonHelper.scaleAddInt(this.gapPx, 10, tw2, left);
                                canvas.drawText("", (float) w2, 1.0f - paint.getFontMetrics().ascent, paint);
                                paint.getTextBounds("", 0, 5, this.textBounds);
                                paint.setColor(this.zjTextColorB);
                                canvas.drawText("\u4e3b\u52a8\u8d44\u91d1\u7d2f\u8ba1:", (float) CommonHelper.scaleAddInt(this.gapPx, 10, this.textBounds.width(), w2), 1.0f - paint.getFontMetrics().ascent, paint);
                            } else {
                                // The position is clamped to the last available entry, since mDKZH
                                // can be shorter than the point count.
                                if (position > this.stockVo.mZhuBiDataVo.mDKZH.length - 1) {
                                    position = this.stockVo.mZhuBiDataVo.mDKZH.length - 1;
                                }
                                paint.setColor(this.zjTextColorA);
                                canvas.drawText("", (float) left, 1.0f - paint.getFontMetrics().ascent, paint);
                                paint.getTextBounds("", 0, 4, this.textBounds);
                                int w3 = CommonHelper.scaleAddInt(this.gapPx, 10, this.textBounds.width(), left);
                                paint.setColor(this.zjTextColorA);
                                // Rounds to two decimals: 1.23456 × 100 = 123.456, rounds to 123,
                                // and 123 / 100 gives 1.23.
                                String value = "" + ((((float) Math.round(this.stockVo.mZhuBiDataVo.mDKZH[position][1] * 100.0f)) * 1.0f) / 100.0f) + "";
                                canvas.drawText(value, (float) w3, 1.0f - paint.getFontMetrics().ascent, paint);
                                paint.getTextBounds(value, 0, value.length(), this.textBounds);
                                int w4 = CommonHelper.scaleAddInt(this.gapPx, 10, this.textBounds.width(), w3);
                                paint.setColor(this.zjTextColorB);
                                canvas.drawText("\u4e3b\u52a8\u8d44\u91d1\u7d2f\u8ba1:" + ((((float) Math.round(this.stockVo.mZhuBiDataVo.mDKZH[position][0] * 100.0f)) * 1.0f) / 100.0f) + "", (float) w4, 1.0f - paint.getFontMetrics().ascent, paint);
                            }
                        } else if (this.stockVo.mZhuBiDataVo.mDKZH == null || this.stockVo.mZhuBiDataVo.mDKZH.length <= 0) {
                            paint.setColor(this.zjTextColorA);
                            canvas.drawText("", (float) left, 1.0f - paint.getFontMetrics().ascent, paint);
                            paint.getTextBounds("", 0, 5, this.textBounds);
                            int w5 = CommonHelper.scaleAddInt(this.gapPx, 10, this.textBounds.width(), left);
                            paint.setColor(this.upLineColor);
                            canvas.drawText("", (float) w5, 1.0f - paint.getFontMetrics().ascent, paint);
                            paint.getTextBounds("", 0, 8, this.textBounds);
                            int w6 = CommonHelper.scaleAddInt(this.gapPx, 10, this.textBounds.width(), w5);
                            paint.setColor(this.downLineColor);
                            canvas.drawText("", (float) w6, 1.0f - paint.getFontMetrics().ascent, paint);
                        } else {
                            if (position > this.stockVo.mZhuBiDataVo.mDKZH.length - 1) {
                                position = this.stockVo.mZhuBiDataVo.mDKZH.length - 1;
                            }
                            paint.setColor(this.zjTextColorA);
                            String value = "" + (((float) Math.round(this.stockVo.mZhuBiDataVo.mDKZH[position][0] * 100.0f)) / 100.0f);
                            canvas.drawText(value, (float) left, 1.0f - paint.getFontMetrics().ascent, paint);
                            paint.getTextBounds(value, 0, value.length(), this.textBounds);
                            int w7 = CommonHelper.scaleAddInt(this.gapPx, 10, this.textBounds.width(), left);
                            paint.setColor(this.upLineColor);
                            canvas.drawText("", (float) w7, 1.0f - paint.getFontMetrics().ascent, paint);
                            paint.getTextBounds("", 0, 8, this.textBounds);
                            int w8 = CommonHelper.scaleAddInt(this.gapPx, 10, this.textBounds.width(), w7);
                            paint.setColor(this.downLineColor);
                            canvas.drawText("", (float) w8, 1.0f - paint.getFontMetrics().ascent, paint);
                        }
                        // The chart below is drawn as strokes; the caption text above was filled.
                        paint.setStyle(Paint.Style.STROKE);
                        if (this.stockVo.mZhuBiDataVo.mDKZH != null && this.stockVo.mZhuBiDataVo.mDKZH.length > 0) {
                            canvas.clipRect(0, 0, width, height);
                            if (Functions.showsZiJinLeiJi(this.stockVo.getCode())) {
                                // Bars and line share one vertical scale of max + |min|, so bar
                                // heights and the line's extent are comparable.
                                float maxV = this.stockVo.mZhuBiDataVo.maxZiJinLeiJi;
                                float range = Math.abs(this.stockVo.mZhuBiDataVo.minZiJinLeiJi) + maxV;
                                if (range == 0.0f) {
                                    range = 1.0f;
                                }
                                // Zero line position: the share of the plot band above zero equals
                                // max / range, with at least 12 pixels kept above it. Example:
                                // height 120, text 20, max 30, min −10 gives range 40 and 100 × 30
                                // / 40 = 75, so zero sits at y = 95.
                                float percentRange = (((float) (height - this.textSizePx)) * this.stockVo.mZhuBiDataVo.maxZiJinLeiJi) / range;
                                if (percentRange < 12.0f) {
                                    percentRange = 12.0f;
                                }
                                float zero = ((float) this.textSizePx) + percentRange;
                                this.zjPath.reset();
                                paint.setStrokeWidth((float) this.dip1Px);
                                int x6 = 0;
                                for (int i = 0; i < minLength && i < this.stockVo.mZhuBiDataVo.mDKZH.length; i++) {
                                    // Points here use slot i, not i + 1, and divide by
                                    // getMinTotalPoint without the extra points.
                                    x6 = ((xLeft - left) * i) / this.stockVo.getMinTotalPoint() + left;
                                    int vy3 = zjValueToY(this.stockVo.mZhuBiDataVo.mDKZH[i][0], this.stockVo.mZhuBiDataVo.maxZiJinLeiJi, this.stockVo.mZhuBiDataVo.minZiJinLeiJi);
                                    if (i == 0) {
                                        this.zjPath.moveTo((float) x6, (float) vy3);
                                    } else {
                                        this.zjPath.lineTo((float) x6, (float) vy3);
                                    }
                                    // Bar height is the column 1 magnitude on the shared scale.
                                    // The negated test also replaces a zero or NaN height with 1
                                    // pixel, so every point shows a mark.
                                    float zjLeijiHeight = (((float) (height - this.textSizePx)) * Math.abs(this.stockVo.mZhuBiDataVo.mDKZH[i][1])) / range;
                                    if (!(zjLeijiHeight > 0.0f)) {
                                        zjLeijiHeight = 1.0f;
                                    }
                                    // Non-negative values rise from the zero line in the rising
                                    // colour; negative ones hang below it in the falling colour.
                                    if (this.stockVo.mZhuBiDataVo.mDKZH[i][1] >= 0.0f) {
                                        paint.setColor(this.upLineColor);
                                        canvas.drawLine((float) x6, zero - zjLeijiHeight, (float) x6, zero, paint);
                                    } else {
                                        paint.setColor(this.downLineColor);
                                        canvas.drawLine((float) x6, zero, (float) x6, zjLeijiHeight + zero, paint);
                                    }
                                }
                                // The line is stroked after all bars, so it stays on top of them.
                                paint.setColor(this.ziJinLineColor);
                                paint.setStrokeWidth(((float) this.dip1Px) * 1.5f);
                                canvas.drawPath(this.zjPath, paint);
                            } else {
                                // Dashed threshold lines at +0.05 and -0.05.
                                this.dashPaint.setColor(this.upLineColor);
                                // Both threshold lines run from the left padding to the right
                                // padding, using the same max and min as the line, so they line up
                                // with it.
                                int y5 = zjValueToY(0.05f, this.stockVo.mZhuBiDataVo.maxDuoKong, this.stockVo.mZhuBiDataVo.minDuoKong);
                                canvas.drawLine((float) left, (float) y5, (float) (getWidth() - getPaddingRight()), (float) y5, this.dashPaint);
                                this.dashPaint.setColor(this.downLineColor);
                                int y6 = zjValueToY(-0.05f, this.stockVo.mZhuBiDataVo.maxDuoKong, this.stockVo.mZhuBiDataVo.minDuoKong);
                                canvas.drawLine((float) left, (float) y6, (float) (getWidth() - getPaddingRight()), (float) y6, this.dashPaint);
                                // lastY starts at point 0, so a threshold crossing on the second
                                // point restarts the path from the right place.
                                int lastY = zjValueToY(this.stockVo.mZhuBiDataVo.mDKZH[0][0], this.stockVo.mZhuBiDataVo.maxDuoKong, this.stockVo.mZhuBiDataVo.minDuoKong);
                                paint.setStrokeWidth(((float) this.dip1Px) * 1.5f);
                                // The path's starting colour follows point 0: above, below or
                                // inside the ±0.05 band.
                                if (this.stockVo.mZhuBiDataVo.mDKZH[0][0] >= 0.05d) {
                                    paint.setColor(this.upLineColor);
                                } else if (this.stockVo.mZhuBiDataVo.mDKZH[0][0] <= -0.05d) {
                                    paint.setColor(this.downLineColor);
                                } else {
                                    paint.setColor(this.neutralLineColor);
                                }
                                this.zjPath.reset();
                                int x7 = 0;
                                float lastX = (float) left;
                                boolean findButtomChange = false;
                                boolean findTopChange = false;
                                // Builds the line of column 0 in segments: each segment is stroked
                                // when the value crosses a threshold, and a new segment starts
                                // from the previous point in the colour of the zone being entered.
                                for (int i = 0; i < minLength && i < this.stockVo.mZhuBiDataVo.mDKZH.length; i++) {
                                    x7 = ((xLeft - left) * i) / this.stockVo.getMinTotalPoint() + left;
                                    int vy4 = zjValueToY(this.stockVo.mZhuBiDataVo.mDKZH[i][0], this.stockVo.mZhuBiDataVo.maxDuoKong, this.stockVo.mZhuBiDataVo.minDuoKong);
                                    // On crossing a threshold, finish the current segment and start a new one in the new colour.
                                    if (i > 0) {
                                        // The check runs before point i is added, so the finished
                                        // path ends at point i − 1 and the crossing segment from i
                                        // − 1 to i takes the new colour. Each branch strokes the
                                        // finished path in the colour it names.
                                        if (this.stockVo.mZhuBiDataVo.mDKZH[i][0] > 0.05d && this.stockVo.mZhuBiDataVo.mDKZH[i - 1][0] <= 0.05d) {
                                            paint.setColor(this.neutralLineColor);
                                            canvas.drawPath(this.zjPath, paint);
                                            this.zjPath.reset();
                                            this.zjPath.moveTo(lastX, (float) lastY);
                                            paint.setColor(this.upLineColor);
                                        } else if (this.stockVo.mZhuBiDataVo.mDKZH[i][0] < -0.05d && this.stockVo.mZhuBiDataVo.mDKZH[i - 1][0] >= -0.05d) {
                                            paint.setColor(this.neutralLineColor);
                                            canvas.drawPath(this.zjPath, paint);
                                            this.zjPath.reset();
                                            this.zjPath.moveTo(lastX, (float) lastY);
                                            paint.setColor(this.downLineColor);
                                        } else if (this.stockVo.mZhuBiDataVo.mDKZH[i][0] > -0.05d && this.stockVo.mZhuBiDataVo.mDKZH[i - 1][0] <= -0.05d) {
                                            paint.setColor(this.downLineColor);
                                            canvas.drawPath(this.zjPath, paint);
                                            this.zjPath.reset();
                                            this.zjPath.moveTo(lastX, (float) lastY);
                                            paint.setColor(this.neutralLineColor);
                                        } else if (this.stockVo.mZhuBiDataVo.mDKZH[i][0] < 0.05d && this.stockVo.mZhuBiDataVo.mDKZH[i - 1][0] >= 0.05d) {
                                            paint.setColor(this.upLineColor);
                                            canvas.drawPath(this.zjPath, paint);
                                            this.zjPath.reset();
                                            this.zjPath.moveTo(lastX, (float) lastY);
                                            paint.setColor(this.neutralLineColor);
                                        }
                                    }
                                    // Only point 0 starts the path with moveTo; after a restart,
                                    // the path already begins at the previous point, so lineTo
                                    // keeps it joined.
                                    if (i == 0) {
                                        this.zjPath.moveTo((float) x7, (float) vy4);
                                    } else {
                                        this.zjPath.lineTo((float) x7, (float) vy4);
                                    }
                                    lastX = (float) x7;
                                    // Marker logic: a point above 0.05 draws the up bitmap unless
                                    // one was drawn since the last down marker; a point below
                                    // −0.05 does the same with the down bitmap. Points inside the
                                    // band change neither flag. For 0.06, 0.07, 0.00, 0.08, −0.06,
                                    // 0.06, markers appear at indices 0 (up), 4 (down) and 5 (up).
                                    if (this.stockVo.mZhuBiDataVo.mDKZH[i][0] <= 0.05d || (i != 0 && findButtomChange)) {
                                        // At index 0 the flag clauses are false, so a first point
                                        // beyond a threshold always gets its marker.
                                        if (this.stockVo.mZhuBiDataVo.mDKZH[i][0] >= -0.05d || (i != 0 && findTopChange)) {
                                            lastY = vy4;
                                        } else {
                                            findTopChange = true;
                                            findButtomChange = false;
                                            // Marker is centred on the point, with its bottom two
                                            // gaps above it; if its top would go above the view,
                                            // it is placed two gaps below the point instead.
                                            Rect rect = new Rect(x7 - (this.iconWidthPx / 2), (vy4 - (this.gapPx * 2)) - this.iconHeightPx, x7 + (this.iconWidthPx / 2), vy4 - (this.gapPx * 2));
                                            if ((vy4 - (this.gapPx * 2)) - this.iconHeightPx < 0) {
                                                Rect rect2 = new Rect(x7 - (this.iconWidthPx / 2), (this.gapPx * 2) + vy4, x7 + (this.iconWidthPx / 2), (this.gapPx * 2) + vy4 + this.iconHeightPx);
                                                canvas.drawBitmap(this.downBitmap, null, rect2, paint);
                                                lastY = vy4;
                                            } else {
                                                canvas.drawBitmap(this.downBitmap, null, rect, paint);
                                                lastY = vy4;
                                            }
                                        }
                                    } else {
                                        findTopChange = false;
                                        findButtomChange = true;
                                        Rect rect3 = new Rect(x7 - (this.iconWidthPx / 2), (vy4 - (this.gapPx * 2)) - this.iconHeightPx, x7 + (this.iconWidthPx / 2), vy4 - (this.gapPx * 2));
                                        if ((vy4 - (this.gapPx * 2)) - this.iconHeightPx < 0) {
                                            Rect rect4 = new Rect(x7 - (this.iconWidthPx / 2), (this.gapPx * 2) + vy4, x7 + (this.iconWidthPx / 2), (this.gapPx * 2) + vy4 + this.iconHeightPx);
                                            canvas.drawBitmap(this.upBitmap, null, rect4, paint);
                                            lastY = vy4;
                                        } else {
                                            canvas.drawBitmap(this.upBitmap, null, rect3, paint);
                                            lastY = vy4;
                                        }
                                    }
                                }
                                // Strokes the last open segment in whatever colour is current.
                                canvas.drawPath(this.zjPath, paint);
                            }
                        }
                    }
                    paint.setStrokeWidth(orgLineWidth);
                }
                canvas.restore();
            }
        }
    }

    @Override
    public void onClick(View v) {
        LocalDataStore mcs;
        if (getResources().getConfiguration().orientation == 1) {
            if (this.holder != null) {
                this.stockVo = this.holder.getDataModel();
            }
            mcs = LocalDataStore.getInstance();
            // A mode outside the cycle for this kind of stock, such as DEAL_VOL, is left unchanged
            // by the tap.
            if (this.stockVo != null && Functions.isMarketIndex(this.stockVo.getCode())) {
                if (this.mode == IndexMode.DDX) {
                    if (AppSettings.getInstance().isZjlxEnabled()) {
                        this.mode = IndexMode.ZJLX;
                        mcs.saveInt("MinuteDPIndex", 4);
                    } else {
                        if (this.stockVo != null) {
                            Functions.sendStatistics(this.stockVo.getCode(), 1157);
                        }
                        this.mode = IndexMode.BS_VOLUM;
                        mcs.saveInt("MinuteDPIndex", 2);
                    }
                } else if (this.mode == IndexMode.BS_VOLUM) {
                    if (this.stockVo != null) {
                        Functions.sendStatistics(this.stockVo.getCode(), 1158);
                    }
                    this.mode = IndexMode.DDX;
                    mcs.saveInt("MinuteDPIndex", 1);
                } else if (this.mode == IndexMode.ZJLX) {
                    if (this.stockVo != null) {
                        Functions.sendStatistics(this.stockVo.getCode(), 1157);
                    }
                    this.mode = IndexMode.BS_VOLUM;
                    mcs.saveInt("MinuteDPIndex", 2);
                }
            } else if (this.stockVo == null || !this.stockVo.getCode().equals("")) {
                if (this.mode == IndexMode.DEAL_CHALIANG) {
                    if (this.stockVo != null) {
                        Functions.sendStatistics(this.stockVo.getCode(), 1158);
                    }
                    this.mode = IndexMode.DDX;
                    mcs.saveInt("MinuteIndex", 1);
                } else if (this.mode == IndexMode.DDX) {
                    if (this.stockVo != null) {
                        Functions.sendStatistics(this.stockVo.getCode(), 1157);
                    }
                    this.mode = IndexMode.BS_VOLUM;
                    mcs.saveInt("MinuteIndex", 2);
                } else if (this.mode == IndexMode.BS_VOLUM) {
                    if (this.stockVo == null || !Functions.isZjlxUnsupportedType(this.stockVo.getType())) {
                        if (AppSettings.getInstance().isZjlxEnabled()) {
                            this.mode = IndexMode.ZJLX;
                            mcs.saveInt("MinuteIndex", 4);
                        } else {
                            this.mode = IndexMode.DEAL_CHALIANG;
                            mcs.saveInt("MinuteIndex", 0);
                        }
                    } else {
                        this.mode = IndexMode.DEAL_CHALIANG;
                        mcs.saveInt("MinuteIndex", 0);
                    }
                } else if (this.mode == IndexMode.ZJLX) {
                    this.mode = IndexMode.DEAL_CHALIANG;
                    mcs.saveInt("MinuteIndex", 0);
                }
            }
            // Closing and redrawing happen after either branch, so the new mode shows on the next
            // frame.
            mcs.closeCursorAndDatabase();
            postInvalidate();
        }
    }

    /**
     * Sets every colour the panels use for LookFace.BLACK; any other theme gets the second set. It
     * also sets the inherited bgLineColor that drawContent uses, then refreshes the background and
     * posts a redraw.
     */
    public void applyTheme(LookFace theme) {
        if (theme == LookFace.BLACK) {
            this.topTextColor = getResources().getColor(R.color.gray);
            this.highlightTextColor = -256;
            this.buyColor = getResources().getColor(R.color.minute_default_buyer);
            this.sellColor = getResources().getColor(R.color.minute_default_seller);
            this.upVolumeColor = -9955808;
            this.downVolumeColor = -14069728;
            this.bsBuyLabelColor = -1099463;
            this.bsSellLabelColor = -11753177;
            bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
            this.ziJinLineColor = -409087;
            this.neutralLineColor = -1;
            this.upLineColor = -1369560;
            this.downLineColor = -11753174;
            this.zjTextColorA = -4737097;
            this.zjTextColorB = -409087;
            this.kechuangBgColor = getResources().getColor(R.color.kechuang_min_bg_black);
        } else {
            bgLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            this.ziJinLineColor = -30720;
            this.neutralLineColor = -14540254;
            this.upLineColor = -1900544;
            this.downLineColor = -14901175;
            this.zjTextColorA = -14540254;
            this.zjTextColorB = -30202;
            this.highlightTextColor = getResources().getColor(R.color.minute_white_top_text);
            this.topTextColor = getResources().getColor(R.color.minute_white_top_text);
            this.sellColor = getResources().getColor(R.color.minute_white_buyer);
            this.buyColor = getResources().getColor(R.color.minute_white_seller);
            this.upVolumeColor = 1726884908;
            this.downVolumeColor = 1713152073;
            this.bsBuyLabelColor = getResources().getColor(R.color.minute_white_top_text);
            this.bsSellLabelColor = getResources().getColor(R.color.minute_white_top_text);
            this.kechuangBgColor = getResources().getColor(R.color.kechuang_min_bg_white);
        }
        // Return values are unused; only the background update and the redraw have effect.
        getWidth();
        getHeight();
        updateBackgroundColor();
        postInvalidate();
    }

    /**
     * Sets the mode directly and saves its number under the key for the stock kind, so
     * loadIndexMode restores it later. DEAL_CHALIANG is saved only for stocks that are not market
     * indices. Modes outside DEAL_CHALIANG, DDX, BS_VOLUM and ZJLX are set but not saved.
     */
    public void setMode(IndexMode mode) {
        this.mode = mode;
        LocalDataStore mcs = LocalDataStore.getInstance();
        if (this.holder != null) {
            this.stockVo = this.holder.getDataModel();
        }
        if (this.stockVo == null || !Functions.isMarketIndex(this.stockVo.getCode())) {
            if (mode == IndexMode.DEAL_CHALIANG) {
                mcs.saveInt("MinuteIndex", 0);
            } else if (mode == IndexMode.DDX) {
                mcs.saveInt("MinuteIndex", 1);
            } else if (mode == IndexMode.BS_VOLUM) {
                mcs.saveInt("MinuteIndex", 2);
            } else if (mode == IndexMode.ZJLX) {
                mcs.saveInt("MinuteDPIndex", 4);
            }
        } else if (mode == IndexMode.DDX) {
            mcs.saveInt("MinuteDPIndex", 1);
        } else if (mode == IndexMode.BS_VOLUM) {
            mcs.saveInt("MinuteDPIndex", 2);
        } else if (mode == IndexMode.ZJLX) {
            mcs.saveInt("MinuteDPIndex", 4);
        }
        mcs.closeCursorAndDatabase();
        postInvalidate();
    }

    public IndexMode getMode() {
        return this.mode;
    }

    /**
     * Reloads the bar values and their range. holder must not be null, since it is dereferenced
     * without a check. The array must hold at least getMinLength entries. Min and max start at the
     * opposite extremes so the first value sets both; a redraw is posted only when this panel is
     * showing.
     */
    public void refreshDealChaLiangData() {
        this.dealChaLiangMax = Integer.MIN_VALUE;
        this.dealChaLiangMin = Integer.MAX_VALUE;
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo != null) {
            this.dealChaLiangData = this.stockVo.getMinDealChaLiang();
            for (int i = 0; i < this.stockVo.getMinLength(); i++) {
                this.dealChaLiangMax = Math.max(this.dealChaLiangMax, this.dealChaLiangData[i]);
                this.dealChaLiangMin = Math.min(this.dealChaLiangMin, this.dealChaLiangData[i]);
            }
        }
        if (this.mode == IndexMode.DEAL_CHALIANG) {
            postInvalidate();
        }
    }

    /**
     * Reloads buy and sell volumes and takes one min and max over both columns, so the two lines
     * share one scale. Example: rows (100, 300) and (250, 50) give min 50 and max 300. holder must
     * not be null. The detail view is updated even when another panel is showing.
     */
    public void refreshBsVolumeData() {
        this.bsVolumeMax = Integer.MIN_VALUE;
        this.bsVolumeMin = Integer.MAX_VALUE;
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo != null) {
            this.bsVolumeData = this.stockVo.getMinBSVol();
            for (int i = 0; i < this.stockVo.getMinLength(); i++) {
                this.bsVolumeMax = Math.max(this.bsVolumeMax, this.bsVolumeData[i][0]);
                this.bsVolumeMax = Math.max(this.bsVolumeMax, this.bsVolumeData[i][1]);
                this.bsVolumeMin = Math.min(this.bsVolumeMin, this.bsVolumeData[i][0]);
                this.bsVolumeMin = Math.min(this.bsVolumeMin, this.bsVolumeData[i][1]);
            }
        }
        if (this.mode == IndexMode.BS_VOLUM) {
            postInvalidate();
        }
        syncDetailView();
    }

    /**
     * Gives the detail view the same array reference, not a copy, and asks it to redraw, so both
     * views show the same buy and sell data.
     */
    public final void syncDetailView() {
        MinChartDetailSwitchView detailView = null;
        if (this.holder != null) {
            detailView = this.holder.getDetailSwitchView();
        }
        if (detailView != null) {
            detailView.bsVolumeData = this.bsVolumeData;
            detailView.postInvalidate();
        }
    }

    /**
     * Fills ddxData from the model's raw values: column 0 keeps each value and column 1 its change
     * from the previous point, with point 0 using its raw value for both. Example: raw 5, 8, 6
     * gives rows (5, 5), (8, 3), (6, −2), max 5 and min −2. With one point or fewer, nothing is
     * filled and the extremes stay at their start values.
     */
    public void refreshDdxData() {
        this.ddxMax = Integer.MIN_VALUE;
        this.ddxMin = Integer.MAX_VALUE;
        this.stockVo = this.holder.getDataModel();
        if (this.stockVo != null) {
            if (this.ddxData == null) {
                // Reflective form of new int[getMinTotalPoint()][2]. It is allocated only once, so
                // its length stays at the point count of the first model seen.
                this.ddxData = (int[][]) Array.newInstance(Integer.TYPE, new int[]{this.stockVo.getMinTotalPoint(), 2});
            }
            int[] minDDXLocal = this.stockVo.getMinDDX();
            if (this.stockVo.getMinLength() > 1) {
                for (int i = 0; i < this.stockVo.getMinLength(); i++) {
                    if (i == 0) {
                        this.ddxData[0][0] = minDDXLocal[0];
                        this.ddxData[0][1] = minDDXLocal[0];
                    } else {
                        this.ddxData[i][0] = minDDXLocal[i];
                        this.ddxData[i][1] = minDDXLocal[i] - minDDXLocal[i - 1];
                    }
                    if (this.ddxData[i][1] > this.ddxMax) {
                        this.ddxMax = this.ddxData[i][1];
                    }
                    if (this.ddxData[i][1] < this.ddxMin) {
                        this.ddxMin = this.ddxData[i][1];
                    }
                }
            }
        }
        if (this.mode == IndexMode.DDX) {
            postInvalidate();
        }
    }

    /**
     * Rebuilds the per-point volume values and their maximum from the model. The arrays are
     * reallocated only when the minute data's length changes. Point 0 takes its change from column
     * 3 of the minute data; later points subtract consecutive cumulative trade volumes. Example:
     * cumulative 1000, 1500, 1700 give changes 500 and 200 for points 1 and 2.
     */
    public void refreshDealVolumeData() {
        if (this.holder != null) {
            this.stockVo = this.holder.getDataModel();
            if (this.stockVo != null) {
                int[][] minValue = this.stockVo.getMinData();
                if (minValue != null) {
                    this.maxVolumeDelta = Integer.MIN_VALUE;
                    long[] minBinLong = this.stockVo.getMinTradeVolum();
                    if (this.minVolumes == null || this.minVolumes.length != minValue.length) {
                        this.minVolumes = new int[minValue.length];
                        this.minVolumeDelta = new int[minValue.length];
                    }
                    for (int i = 0; i < this.stockVo.getMinLength(); i++) {
                        this.minVolumes[i] = minValue[i][1];
                        if (i == 0) {
                            this.minVolumeDelta[i] = minValue[i][3];
                        } else {
                            // The long difference is narrowed to int before it is stored.
                            this.minVolumeDelta[i] = (int) (minBinLong[i] - minBinLong[i - 1]);
                        }
                        if (this.minVolumeDelta[i] > this.maxVolumeDelta) {
                            this.maxVolumeDelta = this.minVolumeDelta[i];
                        }
                    }
                }
            }
            // Posted whenever a holder exists, whatever mode is showing and even if the model has
            // no data.
            postInvalidate();
        }
    }
}
