/*
 * Draws the lower panel of a minute chart and cycles through indicator modes on each tap.
 * showIndex derives per-minute prices, volumes and their maximum from the holder's data model.
 * onDraw then reads the model again on every pass and takes one branch per mode: DEAL_VOL bars,
 * MACD lines and histogram, KDJ and RSI through drawIndexLines, or single-path CCL and LB plots.
 * onClick advances selectedTabIndex, maps the title at that index to a mode and repaints.
 * drawContent2 draws the axes and a dotted midline, placed with the topOffset that the latest
 * onDraw stored. Until showIndex has filled volumes, the DEAL_VOL branch draws no bars.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ads.FontManager;
import app.ui.theme.LookFace;
import app.stock.chart.IndexSwitchable;
import app.stock.chart.StockRequestListener;
import app.format.ValueFormatter;

import com.android.melnero.ui.widget.linkage.BaseStockBondMinChartParamView;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.LocalMinParam;
import com.android.dazhihui.ui.model.stock.Stock3345Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.SupportDecision;
import com.android.dazhihui.ui.widget.stockchart.MinChartIndexSwitchView;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;
import java.util.List;

/**
 * F must be a Fragment that also implements StockRequestListener. Instances are created through
 * any of the three standard view constructors, which only pass their arguments to the base class.
 */
public class StockBondMinIndexSwitchView<F extends Fragment & StockRequestListener> extends BaseStockBondMinChartParamView<F> implements OnClickListener, IndexSwitchable, SupportDecision {
    /**
     * Starts as DEAL_VOL and is changed only by onClick. onDraw uses it to pick which branch to
     * draw, and hideIndex repaints only when it is LB.
     */
    public IndexMode mode = IndexMode.DEAL_VOL;
    /**
     * Largest entry of volumes, rebuilt by showIndex from Integer.MIN_VALUE. It scales the bar
     * heights and is printed as the top-left volume label.
     */
    public int maxVolume;
    /**
     * Pixel size of the font11 dimension, set in initPaint. It drives the paint text size,
     * topOffset and the height of label rows.
     */
    public int textSize;
    public Paint dashPaint;
    /**
     * Price of each minute, taken from column 1 of the minute data. Bar colours compare
     * neighbouring entries, and the first entry is compared with getCp.
     */
    public int[] prices;
    /**
     * Index into strings. Each click moves it one step forward, wrapping modulo the list size.
     */
    public int selectedTabIndex;
    /**
     * Fixed-size list from Arrays.asList, so entries can be replaced but not added or removed.
     * onClick maps the entry at selectedTabIndex to a mode.
     */
    public final List<String> strings = Arrays.asList("", "", "");
    /**
     * Set in onDraw to one and a half text heights and reserved above the volume bars for the max
     * label. drawContent2 also uses it, so it reads 0 before the first onDraw.
     */
    public int topOffset;
    public int volumeTextColor;
    /**
     * Volume traded in each minute, built by showIndex. The first entry comes from column 3 of the
     * minute data, and later entries are differences of the cumulative trade volumes.
     */
    public int volumes[];

    public StockBondMinIndexSwitchView(Context context) {
        super(context);
    }

    public StockBondMinIndexSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private List<String> getList() {
        return this.strings;
    }

    private int getSelectedTabIndex() {
        return this.selectedTabIndex;
    }

    public StockBondMinIndexSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The BLACK theme takes one pair of line and text colours; every other theme takes the white
     * pair. postInvalidate then schedules a redraw, which also works when called off the UI
     * thread.
     */
    public void setTheme(LookFace mTheme) {
        Resources res = getResources();
        this.theme = mTheme;
        if (mTheme == LookFace.BLACK) {
            this.volumeTextColor = ResourcesCompat.getColor(res, R.color.minute_default_volum_text_color, null);
            this.bgLineColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color, null);
        } else {
          this.bgLineColor = ResourcesCompat.getColor(res, R.color.minute_bg_line_color_white, null);
          this.volumeTextColor = ResourcesCompat.getColor(res, R.color.minute_white_volum_text_color, null);
        }
        updateThemeColors();
        postInvalidate();
    }

    /**
     * The lot-volume check is tested before the extended-status check, so a stock matching both
     * gets lot formatting. Zero or negative volumes skip both formatters and come back as plain
     * decimal text, for example 0 gives "0".
     */
    public final String formatVolume(int vol) {
        String text = String.valueOf(vol);
        boolean isExtends = Functions.hasExtendedStatus(this.dataModel.getStockExtendedStatus());
        if (Functions.isLotVolumeStock(this.dataModel) && vol > 0) {
            text = Functions.formatLotVolume(text);
        } else if (isExtends && vol > 0) {
            text = ValueFormatter.formatFlagged(text, true);
        }
        return text;
    }

    /**
     * textSize must be set before setTheme runs, because the theme's repaint draws with it. The
     * view registers itself as its own click listener, so any tap on the panel cycles the mode.
     */
    @Override
    public void initPaint() {
        super.initPaint();
        Resources res = getResources();
        this.textSize = res.getDimensionPixelSize(R.dimen.font11);
        this.paint.setTextSize((float) this.textSize);
        setTheme(AppSettings2.getInstance().lookFace);
        res.getDimensionPixelSize(R.dimen.dip1);
        // Dash pattern of 10 px on and 10 px off, repeated, starting at phase 1.
        DashPathEffect pathEffect = new DashPathEffect(new float[]{10.0f, 10.0f, 10.0f, 10.0f}, 1.0f);
        this.dashPaint = new Paint(1);
        this.dashPaint.setAntiAlias(true);
        this.dashPaint.setStyle(Style.STROKE);
        this.dashPaint.setColor(-65536);
        this.dashPaint.setStrokeWidth(2.0f);
        this.dashPaint.setPathEffect(pathEffect);
        setOnClickListener(this);
    }

    @Override
    public int getDefaultTextSize() {
        return this.textSize;
    }

    @Override
    public IndexMode getMode() {
        return this.mode;
    }

    /**
     * Returns the holder's right distance only while the holder is refreshing, otherwise 0. The
     * MACD branch subtracts it from the right edge so lines stay out of that strip.
     */
    @Override
    public int getMyRightMargin() {
        return (this.holder != null && this.holder.isRefreshing()) ? this.holder.getRightDistance() : 0;
    }

    /**
     * Does nothing unless the holder and its data model exist. The model is copied into dataModel
     * first so that the redraw and any listener see the current data.
     */
    @Override
    public void onClick(View view) {
        if (this.holder != null && this.holder.getDataModel() != null) {
            this.dataModel = this.holder.getDataModel();
            int currentTabIndex = getSelectedTabIndex();
            List<String> titles = getList();
            if (titles.size() > 0) {
                // Wraps around the list, for example index 2 in a list of 3 gives (2 + 1) % 3 = 0.
                // With a single title the result equals the current index, and the check below
                // leaves everything unchanged.
                int tabIndex = (currentTabIndex + 1) % titles.size();
                if (tabIndex != getSelectedTabIndex()) {
                    this.selectedTabIndex = tabIndex;
                    String text = titles.get(tabIndex);
                    int modeIndex = -1;
                    // Text is mapped to a numeric index and then to a mode. Text that matches no
                    // case leaves modeIndex at -1, which the default branch turns into DEAL_VOL.
                    switch (text) {
                        case "\u91cf\u6bd4":
                            modeIndex = 5;
                            break;
                        case "\u6301\u4ed3\u91cf":
                            modeIndex = 4;
                            break;
                        case "\u6210\u4ea4\u91cf":
                            modeIndex = 0;
                            break;
                        case "MACD":
                            modeIndex = 1;
                            break;
                        case "KDJ":
                            modeIndex = 3;
                            break;
                        case "RSI":
                            modeIndex = 2;
                            break;
                    }
                    switch (modeIndex) {
                        case  0:
                            this.mode = IndexMode.DEAL_VOL;
                            break;
                        case  1:
                            this.mode = IndexMode.MACD;
                            break;
                        case  2:
                            this.mode = IndexMode.RSI;
                            break;
                        case  3:
                            this.mode = IndexMode.KDJ;
                            break;
                        case  4:
                            this.mode = IndexMode.CCL;
                            break;
                        case  5:
                            this.mode = IndexMode.LB;
                            break;
                        default:
                            this.mode = IndexMode.DEAL_VOL;
                            break;
                    }
                    // Only on switching to LB is the fragment two holder levels up told that its
                    // request is done. Each level of the chain is null-checked before the cast.
                    if (this.mode == IndexMode.LB && this.holder != null && this.holder.getHolder() != null && this.holder.getHolder().getHolder() != null) {
                        ((StockRequestListener) this.holder.getHolder().getHolder()).onRequestDone();
                    }
                    postInvalidate();
                }
            }
        }
    }

    /**
     * Returns after the base drawing when there is no holder, no model, no minute data or a minute
     * length of 0. The model is re-read from the holder on every draw.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.holder == null) {
            return ;
        }
        this.dataModel = this.holder.getDataModel();
        if (this.dataModel == null) {
            return ;
        }
        if (this.dataModel.getMinData() == null) {
            return ;
        }
        if (this.dataModel.getMinLength() == 0) {
            return ;
        }
        // This save is matched by the single restore at the end of the method, and every mode
        // branch draws between the two.
        canvas.save();
        // For example, a textSize of 30 gives a topOffset of 45.
        this.topOffset = (this.textSize * 3) / 2;
        if (this.mode == IndexMode.DEAL_VOL) {
            String sPriceVolume;
            int start = getPaddingLeft();
            int wx = getWidth();
            int viewHeight = getHeight();
            // A zero left padding is replaced by 1, the same substitution drawContent2 makes
            // before drawing its left axis.
            if (start == 0) {
                start = 1;
            }
            float backUp = this.paint.getStrokeWidth();
            this.paint.setTextSize((float) this.textSize);
            this.paint.setStrokeWidth(2.0f);
            this.paint.setStyle(Style.FILL);
            int maxPoint = this.dataModel.getMinTotalPoint();
            // While the holder refreshes, the usable width shrinks by its right distance so bars
            // stop short of that strip.
            if (this.holder.isRefreshing()) {
                wx -= this.holder.getRightDistance();
            }
            int size = this.dataModel.getMinLength();
            int cp = this.dataModel.getCp();
            for (int i = 0; i < size; i = i + 1) {
                // Bar i sits at (i + 1) / maxPoint of the usable width. For example, with a width
                // of 240 and 240 points, bar 0 lands at start + 1 and the last possible bar at the
                // right edge.
                int v = (wx - start) * (i + 1) / maxPoint + start;
                // Stops when showIndex has not built volumes yet, or when they are shorter than
                // the current minute length.
                if (this.volumes == null || i >= this.volumes.length) {
                    break;
                }
                int h = getHeight();
                // Scales the volume into the height below topOffset, less 2 px. For example, h =
                // 200, topOffset = 45 and half the max volume give 0.5 × 153 = 76, so hStart
                // becomes 198 − 76 = 122.
                int volumeHeight = (int) (((float) this.volumes[i]) / ((float) this.maxVolume) * ((float) (h - this.topOffset - 2)));
                int hStart = h - 2;
                // With a maximum of 0 the bar top stays at h − 2, so the bar collapses to the
                // bottom.
                if (this.maxVolume != 0) {
                    hStart -= volumeHeight;
                }
                // Bar colour follows the price change against the previous minute (or the close for the first one)
                int barColor = -11753174;
                // When prices is null every bar keeps the default colour. An unchanged price
                // counts with a rise, because the test is >= 0.
                if (this.prices != null) {
                    if (i == 0) {
                        if (this.prices[0] - cp >= 0) {
                            barColor = -1099463;
                        }
                    } else if (this.prices[i] - this.prices[i - 1] >= 0) {
                        barColor = -1099463;
                    }
                }
                // The 3 px width is applied only for this bar and then restored, so text drawn
                // later keeps its width.
                float oldStrokeWidth = this.paint.getStrokeWidth();
                this.paint.setColor(barColor);
                this.paint.setStrokeWidth(3.0f);
                canvas.drawLine((float) v, (float) hStart, (float) v, (float) (viewHeight - 1), this.paint);
                this.paint.setStrokeWidth(oldStrokeWidth);
            }
            sPriceVolume = formatVolume(this.maxVolume);
            this.paint.setTextSize((float) this.textSize);
            this.paint.setStyle(Style.FILL);
            this.paint.setColor(this.volumeTextColor);
            this.paint.setTextAlign(Align.LEFT);
            Typeface tf = this.paint.getTypeface();
            FontManager.getInstance().applyMediumFont(this.paint);
            // Font ascent is negative, so subtracting it moves the baseline one text height below
            // topOffset + 2. The max-volume label therefore sits just under the reserved top
            // strip.
            canvas.drawText(sPriceVolume, (float) (getPaddingLeft() + 2), ((float) (this.topOffset + 2)) - this.paint.getFontMetrics().ascent, this.paint);
            // Typeface and stroke width are put back after the medium font so the later text and
            // other branches are unaffected.
            this.paint.setTypeface(tf);
            this.paint.setStrokeWidth(backUp);
            String volume = "";
            if (this.volumes != null && this.volumes.length > 0) {
                // A currentPosition outside the array, such as a negative value, falls back to the
                // last minute's volume.
                int cincnt = (this.currentPosition < 0 || this.currentPosition >= this.volumes.length) ? this.volumes.length - 1 : this.currentPosition;
                volume = CommonHelper.buildTwoTexts("", "").append(formatVolume(this.volumes[cincnt])).toString();
            }
            // Baseline at 2 − ascent, so the current-volume text occupies the top row above the
            // max label.
            canvas.drawText(volume, (float) (getPaddingLeft() + 2), 2.0f - this.paint.ascent(), this.paint);
        } else {
            if (this.mode == IndexMode.MACD) {
                LocalMinParam macdParam = this.dataModel.getLocalMinParam().getMacdData();
                if (macdParam != null) {
                    // Registers this view as the decision source; support accepts only "MACD",
                    // ignoring case.
                    macdParam.setDecision(this);
                }
                if (this.dataModel != null) {
                    boolean visible = hasMacdSupport();
                    if (visible) {
                        macdParam = this.dataModel.getLocalMinParam().getMacdData();
                        // Drawing happens only when hasMacdSupport is true and ensureParamData
                        // accepts the parameter object.
                        if (ensureParamData(macdParam)) {
                            MinChartIndexSwitchView.IndexMode mode = MinChartIndexSwitchView.IndexMode.MACD;
                            initColors();
                            macdParam.setCurrentIndex(this.currentPosition);
                            int textHeight = getDefaultTextSize();
                            // One row per minute. Columns 2 and 3 feed difPath and deaPath, and
                            // column 4 feeds the vertical histogram bars.
                            int[][] paintData = (int[][]) macdParam.getPaintData();
                            int right = getWidth() - getMyRightMargin();
                            int wClip = getHeight();
                            int wx = getPaddingLeft();
                            // Top leaves room for one text row plus 3 px, and bottom adds 3 px to
                            // the padding. The plot height below is what remains between them.
                            int top = (getPaddingTop() + textHeight) + 3;
                            int yStart = getPaddingRight();
                            int bottom = getPaddingBottom() + 3;
                            int size = this.dataModel.getMinLength();
                            int maxPoint = this.dataModel.getMinTotalPoint();
                            canvas.save();
                            // Returns the horizontal extent that toPixelX uses to place every
                            // minute.
                            int oldHeight = CommonHelper.clipCanvasAndOffset(wClip, bottom, 3, canvas, wx, top - 3, right - yStart, yStart, wx, right);
                            int height = wClip - (bottom + top);
                            this.paint.setStyle(Style.STROKE);
                            resetPaths(2);
                            Path difPath = this.paths[0];
                            Path deaPath = this.paths[1];
                            int min = macdParam.getMin();
                            int max = macdParam.getMax();
                            // Pixel row of the value 0, used as the base line from which each
                            // histogram bar is drawn.
                            int ys = toPixelY(top, height, 0L, max, min);
                            for (int i = 0; i < size; i = i + 1) {
                                int v = toPixelX(i, wx, oldHeight, maxPoint);
                                int y1 = toPixelY(top, height, (long) paintData[i][2], max, min);
                                int y2 = toPixelY(top, height, (long) paintData[i][3], max, min);
                                if (i == 0) {
                                    difPath.moveTo((float) v, (float) y1);
                                    deaPath.moveTo((float) v, (float) y2);
                                } else {
                                    difPath.lineTo((float) v, (float) y1);
                                    deaPath.lineTo((float) v, (float) y2);
                                }
                                y1 = toPixelY(top, height, (long) paintData[i][4], max, min);
                                // A positive column-4 value gets one colour, and zero or a
                                // negative value gets the other.
                                if (paintData[i][4] > 0) {
                                    this.paint.setColor(-65536);
                                } else {
                                    this.paint.setColor(-11753177);
                                }
                                canvas.drawLine((float) v, (float) ys, (float) v, (float) y1, this.paint);
                            }
                            // Both paths are drawn after the bars so they sit on top, and the
                            // stroke width is restored afterwards.
                            float strokeWidth = this.paint.getStrokeWidth();
                            this.paint.setStrokeWidth(3.0f);
                            this.paint.setColor(this.colors[0]);
                            canvas.drawPath(difPath, this.paint);
                            this.paint.setColor(this.colors[1]);
                            canvas.drawPath(deaPath, this.paint);
                            this.paint.setStrokeWidth(strokeWidth);
                            // Restores the save above before the header labels are drawn, so the
                            // labels fall outside the clip region.
                            canvas.restore();
                            drawHeaderLabels(0, getHeight(), canvas, macdParam.getLabelArray(), macdParam.getTitleTextArray());
                        }
                    }
                }
            } else {
                LocalMinParam indexParam;
                if (this.mode == IndexMode.KDJ) {
                    StockVo stockVo = this.holder.getDataModel();
                    if (stockVo != null) {
                        indexParam = stockVo.getLocalMinParam().getKdjData();
                        if (ensureParamData(indexParam)) {
                            indexParam.getDistance();
                            int textSize = getDefaultTextSize();
                            // KDJ and RSI both draw through the base class's drawIndexLines, using
                            // the default text size for the label row.
                            drawIndexLines(canvas, stockVo, indexParam, textSize);
                        }
                    }
                } else if (this.mode == IndexMode.RSI) {
                    this.dataModel = this.holder.getDataModel();
                    if (this.dataModel != null) {
                        indexParam = this.dataModel.getLocalMinParam().getRsiData();
                        if (ensureParamData(indexParam)) {
                            int textSize = getDefaultTextSize();
                            drawIndexLines(canvas, this.dataModel, indexParam, textSize);
                        }
                    }
                } else if (this.mode == IndexMode.CCL) {
                    this.dataModel = this.holder.getDataModel();
                    if (this.dataModel != null) {
                        indexParam = this.dataModel.getLocalMinParam().getCclData();
                        if (ensureParamData(indexParam)) {
                            MinChartIndexSwitchView.IndexMode mode = MinChartIndexSwitchView.IndexMode.CCL;
                            initColors();
                            indexParam.setCurrentIndex(this.currentPosition);
                            int textHeight = getDefaultTextSize();
                            int[][] paintData = (int[][]) indexParam.getPaintData();
                            int right = getWidth();
                            int wClip = getHeight();
                            int wx = getPaddingLeft();
                            int top = (getPaddingTop() + textHeight) + 3;
                            int yStart = getPaddingRight();
                            int bottom = getPaddingBottom() + 3;
                            int size = this.dataModel.getMinLength();
                            int maxPoint = this.dataModel.getMinTotalPoint();
                            canvas.save();
                            int oldHeight = CommonHelper.clipCanvasAndOffset(wClip, bottom, 3, canvas, wx, top - 3, right - yStart, yStart, wx, right);
                            int height = wClip - (bottom + top);
                            resetPaths(1);
                            Path path = this.paths[0];
                            int max = indexParam.getMax();
                            int min = indexParam.getMin();
                            int lastColorLine = 0;
                            // Plots column 4. After the first minute a zero value repeats the
                            // previous y, so for values 5, 0, 7 the second point is drawn at the
                            // height of 5.
                            for (int i = 0; i < size; i = i + 1) {
                                int k = paintData[i][4];
                                int v = toPixelX(i, wx, oldHeight, maxPoint);
                                int ys = toPixelY(top, height, (long) k, max, min);
                                // The first point always starts the path at its own y, even when
                                // its value is 0.
                                if (i == 0) {
                                    path.moveTo((float) v, (float) ys);
                                    lastColorLine = ys;
                                }else{
                                    if (k != 0) {
                                        lastColorLine = ys;
                                    }
                                    path.lineTo((float) v, (float) lastColorLine);
                                }
                            }
                            Style style = this.paint.getStyle();
                            this.paint.setStyle(Style.STROKE);
                            float strokeWidth = this.paint.getStrokeWidth();
                            this.paint.setStrokeWidth(3.0f);
                            this.paint.setColor(this.colors[0]);
                            canvas.drawPath(path, this.paint);
                            this.paint.setStrokeWidth(strokeWidth);
                            this.paint.setStyle(style);
                            canvas.restore();
                            drawHeaderLabels(0, getHeight(), canvas, indexParam.getLabelArray(), indexParam.getTitleTextArray());
                        }
                    }
                } else if (this.mode == IndexMode.LB) {
                    this.dataModel = this.holder.getDataModel();
                    if (this.dataModel != null) {
                        Stock3345Vo stock3345Vo = this.dataModel.getStock3345Vo();
                        MinChartIndexSwitchView.IndexMode mode = MinChartIndexSwitchView.IndexMode.LB;
                        initColors();
                        // The title row is drawn only when extendedColors exists; its text comes
                        // from getTitle at currentPosition.
                        final int[] titleColor = this.extendedColors;
                        final int borderWidth = (int) this.paint.getStrokeWidth();
                        final String[] labelArray = stock3345Vo.getTitle(this.currentPosition);
                        int textSize = getDefaultTextSize();
                        if (titleColor != null) {
                            // One text row at the top, inset on every side by the current stroke
                            // width.
                            this.labelRect.set(borderWidth, 0 + borderWidth, getWidth() - borderWidth, (0 + borderWidth) + textSize);
                            drawTextRow(canvas, labelRect, this.paint, labelArray, titleColor);
                        }
                        // The line is plotted only with a nonzero count and a nonnegative maximum.
                        // The minimum is fixed at 0 in toPixelY.
                        if (stock3345Vo.getCount() != 0 && stock3345Vo.getMax() >= 0) {
                            int textHeight = getDefaultTextSize();
                            int right = getWidth();
                            int wClip = getHeight();
                            int wx = getPaddingLeft();
                            int top = (getPaddingTop() + textHeight) + 3;
                            int yStart = getPaddingRight();
                            int bottom = getPaddingBottom() + 3;
                            int size = this.dataModel.getMinLength();
                            int maxPoint = this.dataModel.getMinTotalPoint();
                            canvas.save();
                            int oldHeight = CommonHelper.clipCanvasAndOffset(wClip, bottom, 3, canvas, wx, top - 3, right - yStart, yStart, wx, right);
                            int height = wClip - (bottom + top);
                            resetPaths(1);
                            Path path = this.paths[0];
                            int max = stock3345Vo.getMax();
                            int lastColorLine = 0;
                            for (int i = 0; i < size; i = i + 1) {
                                int k = stock3345Vo.getValueByIndex(i);
                                int v = toPixelX(i, wx, oldHeight, maxPoint);
                                int ys = toPixelY(top, height, (long) k, max, 0);
                                if (i == 0) {
                                    path.moveTo((float) v, (float) ys);
                                        lastColorLine = ys;
                                } else {
                                    // Unlike the CCL branch, zero values are plotted here, and
                                    // only negative values repeat the previous y.
                                    if (k >= 0) {
                                        lastColorLine = ys;
                                    }
                                    path.lineTo((float) v, (float) lastColorLine);
                                }
                            }
                            Style style = this.paint.getStyle();
                            this.paint.setStyle(Style.STROKE);
                            float strokeWidth = this.paint.getStrokeWidth();
                            this.paint.setStrokeWidth(3.0f);
                            this.paint.setColor(this.colors[0]);
                            canvas.drawPath(path, this.paint);
                            this.paint.setStrokeWidth(strokeWidth);
                            this.paint.setStyle(style);
                            canvas.restore();
                            int labelBottom = getHeight();
                            int[] labelColors = this.titleColors;
                            String[] labels = stock3345Vo.getLabels();
                            if (labelColors != null) {
                                // The value column fills the space from below the title row down
                                // to the bottom inset.
                                this.labelRect.set(borderWidth, 0 + borderWidth + textSize, getWidth() - borderWidth, labelBottom - borderWidth);
                                drawValueColumn(canvas, labelRect, this.paint, labels, labelColors, false);
                            }
                        }
                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * Refreshes dataModel from the holder, so holder must already be set, and repaints only when
     * the mode is LB.
     */
    @Override
    public void hideIndex() {
        this.dataModel = this.holder.getDataModel();
        if (this.mode == IndexMode.LB) {
            postInvalidate();
        }
    }

    @Override
    public boolean support(String decisionType) {
        return "MACD".equalsIgnoreCase(decisionType);
    }

    /**
     * Draws the left axis and the bottom axis 1 px inside the padding, then a dotted horizontal
     * line. Dots are 2 px segments every 6 px, starting at cleft + 6.
     */
    @Override
    public void drawContent2(Canvas canvas) {
        int cinbig = getWidth();
        int chigh = getHeight();
        int ctop = getPaddingTop();
        int cleft = getPaddingLeft();
        int cright = getPaddingRight();
        int cbottom = getPaddingBottom();
        cleft = cleft == 0 ? 1 : cleft;
        canvas.save();
        this.paint.setColor(this.bgLineColor);
        this.paint.setStyle(Style.STROKE);
        float oldStrokeWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.stock_chart_line_width));
        canvas.drawLine(((float) cleft) + 1.0f, ((float) ctop) + 1.0f, ((float) cleft) + 1.0f, (((float) chigh) - ((float) cbottom)) - 1.0f, this.paint);
        canvas.drawLine(((float) cleft) + 1.0f, (((float) chigh) - ((float) cbottom)) - 1.0f, (((float) cinbig) - ((float) cright)) - 1.0f, (((float) chigh) - ((float) cbottom)) - 1.0f, this.paint);
        // Middle of the area below topOffset. For example, a height of 200, zero padding and a
        // topOffset of 45 give 45 + 155 / 2 = 122.
        int start = (ctop + this.topOffset) + (((chigh - ctop) - cbottom) - this.topOffset) / 2;
        int block = cleft + 6;
        while (block < cinbig - cright) {
            canvas.drawLine((float) block, (float) start, (float) (block + 2), (float) start, this.paint);
            block += 6;
        }
        this.paint.setStrokeWidth(oldStrokeWidth);
        canvas.restore();
    }

    /**
     * The arrays are reallocated only when the minute-data length changes. The loop runs to
     * getMinLength, which therefore must not exceed that length.
     */
    @Override
    public void showIndex() {
        if (this.holder != null) {
            this.dataModel = this.holder.getDataModel();
            if (this.dataModel != null) {
                int[][] chartData = this.dataModel.getMinData();
                if (chartData != null) {
                    this.maxVolume = Integer.MIN_VALUE;
                    long[] yesterdayVolume = this.dataModel.getMinTradeVolum();
                    if (this.prices == null || this.prices.length != chartData.length) {
                        this.prices = new int[chartData.length];
                        this.volumes = new int[chartData.length];
                    }
                    for (int i = 0; i < this.dataModel.getMinLength(); i++) {
                        this.prices[i] = chartData[i][1];
                        if (i == 0) {
                            this.volumes[i] = chartData[i][3];
                        } else {
                            // Per-minute volume is the change in the cumulative series, narrowed
                            // from long to int. For example, cumulative values 100, 250, 400 give
                            // 150 and 150 for minutes 1 and 2.
                            this.volumes[i] = (int) (yesterdayVolume[i] - yesterdayVolume[i - 1]);
                        }
                        if (this.volumes[i] > this.maxVolume) {
                            this.maxVolume = this.volumes[i];
                        }
                    }
                }
            }
            // A repaint is posted whenever a holder exists, even if no data was rebuilt.
            postInvalidate();
        }
    }
}
