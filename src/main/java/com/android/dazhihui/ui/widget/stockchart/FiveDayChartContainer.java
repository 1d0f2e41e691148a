/*
 * Builds and runs a five-day intraday chart panel. It stacks a header strip of labels, a price
 * trend view, an optional row of two text labels, a volume view and five date labels, and lays a
 * cursor-line overlay over them. Data comes from the holder container: computePriceRange scans the
 * minute rows of all five days to find a shared price and volume scale, which the child views read
 * back through the getters, and then refreshes every label. screenPage and screenIndex pick the
 * minute under the cursor. A long press on the price view switches to CURSOR mode, which shows the
 * overlay and a five-field header; NORMAL mode shows the last day's latest time and average price.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.format.ValueFormatter;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.stockchart.FiveDayTreadPriceView;
import com.android.melnero.ui.widget.stockchart.FiveDayVolumnView;

/**
 * 五日行情图界面容器
 */
public class FiveDayChartContainer extends FrameLayout implements View.OnLongClickListener {

    /**
     * Cached quote model. Most methods overwrite it from holder.getStockVo() before use, but
     * updateMoveInfo overwrites it from holder.getDataModel(), so its value depends on which
     * refresh ran last.
     */
    public StockVo stockVo;
    public FrameLayout rootLayout;
    public LinearLayout contentLayout;

    public TextView lastPriceText;
    public TextView volumeText;
    /**
     * One label per day column, indexed like the StockVo five-day array. The array length of 5
     * also sets how many equally weighted columns the date row gets.
     */
    public TextView dateTexts[] = new TextView[5];
    public MinChartLandDetailView landDetailView;
    public RelativeLayout priceLayout;

    public FiveDayMoveLineView moveLineView;
    public FiveDayTreadPriceView treadPriceView;
    public FiveDayVolumnView volumnView;
    public LinearLayout dateLayout;

    /**
     * Changed only by setMoveViewVisibility: CURSOR while the overlay is visible, NORMAL
     * otherwise.
     */
    public DisplayMode mDisplayModel = DisplayMode.NORMAL; // 当前界面显示模式，
    public Context context;
    public StockChartContainer holder;

    /**
     * Minute row under the cursor within day screenPage. The value -1 means no selection, which
     * keeps updateMoveInfo on its summary labels.
     */
    public int screenIndex = -1; // 光标所在屏数据位置
    /**
     * Day slot under the cursor; it starts at slot 4, the last of the five.
     */
    public int screenPage = 4;

    /**
     * ===配置属性====
     */
    public int priceTextColor = 0xFFF39800; // 主价格、均线文字颜色
    public int lineTextColor = 0xFF7C8794; // 线标签文字颜色
    public int textMargin;
    public int dateColor = 0xFFADADAD; // 最下面5个日期的文字颜色
    public int headerHeight; // 盯盘头的大小

    // 记录当前界面的最大和最小显示值
    public int minShowPrice;
    /**
     * Scale values shared with the child views through the getters. Only computePriceRange sets
     * them, so they stay 0 until it runs.
     */
    public int maxShowPrice;
    public int maxVol;

    public FiveDayChartContainer(Context context) {
        super(context);
        init(context);
    }

    public FiveDayChartContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every child must exist before applyTheme runs at the end, because it recolours the date
     * labels, the two text views and the three chart views. The overlay is added to rootLayout
     * after contentLayout so that it draws on top.
     */
    public final void init(Context context) {
        this.context = context;
        setClickable(true);
        Resources resources = getResources();
        textMargin = resources.getDimensionPixelSize(R.dimen.dip5);
        headerHeight = resources.getDimensionPixelOffset(R.dimen.dip25);

        // 画主界面
        contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 第一行的盯盘信息
        landDetailView = new MinChartLandDetailView(this.context);
        // The header has the fixed height headerHeight. The overlay uses the same value as its top
        // margin, so the overlay's y=0 lines up with the top of the trend view.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);

        contentLayout.addView(landDetailView, p);

        // 趋势图
        treadPriceView = new FiveDayTreadPriceView(this.context);
        // Zero height with weight 2, against the volume view's weight 1, splits the space left
        // after the fixed rows two to one between price and volume.
        p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2);
        contentLayout.addView(treadPriceView, p);
        treadPriceView.setHolder(this);
        // In this class, only the trend view is registered as a long-click target.
        treadPriceView.setOnLongClickListener(this);
        priceLayout = new RelativeLayout(this.context);
        priceLayout.setGravity(Gravity.CENTER_VERTICAL);
        lastPriceText = new TextView(this.context);
        // RelativeLayout rules refer to siblings by id, so this view needs one for volumeText's
        // RIGHT_OF rule; its hash code serves as that id.
        lastPriceText.setId(lastPriceText.hashCode());
        lastPriceText.setText("");
        lastPriceText.setGravity(Gravity.CENTER);
        lastPriceText.setTextColor(priceTextColor);
        RelativeLayout.LayoutParams textPar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textPar.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textPar.addRule(RelativeLayout.CENTER_VERTICAL);
        priceLayout.addView(lastPriceText, textPar);
        // 价格线右边的成交量
        volumeText = new TextView(this.context);
        volumeText.setText("");
        volumeText.setTextColor(priceTextColor);
        volumeText.setGravity(Gravity.CENTER);
        textPar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textPar.addRule(RelativeLayout.RIGHT_OF, lastPriceText.getId());
        textPar.addRule(RelativeLayout.CENTER_VERTICAL);
        textPar.leftMargin = textMargin * 2;
        priceLayout.addView(volumeText, textPar);
        // 添加除价格线范围间，即价格+成交量
        p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dip25));
        contentLayout.addView(priceLayout, p);
        // Stays hidden until refreshStockData finds that the stock type has a volume bar.
        priceLayout.setVisibility(View.GONE);

        // 成交量
        volumnView = new FiveDayVolumnView(this.context);
        p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        contentLayout.addView(volumnView, p);
        volumnView.setHolder(this);
        // 添加时间标签
        dateLayout = new LinearLayout(this.context);
        dateLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < dateTexts.length; i++) {
            dateTexts[i] = new TextView(this.context);
            dateTexts[i].setGravity(Gravity.CENTER);
            dateTexts[i].setTextSize(10);
            dateTexts[i].setText("");
            // Zero width with weight 1 gives each label an equal fifth of the row, matching the
            // five day columns of the charts.
            p = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            dateLayout.addView(dateTexts[i], p);
        }
        p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentLayout.addView(dateLayout, p);
        FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout = new FrameLayout(this.context);
        rootLayout.addView(contentLayout, fp);


        moveLineView = new FiveDayMoveLineView(this.context);
        // The overlay starts invisible; setMoveViewVisibility shows it on a long press.
        moveLineView.setVisibility(View.INVISIBLE);
        fp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fp.topMargin = headerHeight;
        rootLayout.addView(moveLineView, fp);
        moveLineView.setHolder(this);
        fp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // 添加到自己当前容器
        addView(rootLayout, fp);// 主内容界面
        AppSettings2 appSetting = AppSettings2.getInstance();
        // Applies the look that is current at construction; later changes must call applyTheme
        // again.
        applyTheme(appSetting.lookFace);
    }

    /**
     * 应用皮肤资源
     */
    public void applyTheme(LookFace theme) {
        // Any look other than BLACK gets the light palette. The colour fields are set before they
        // are pushed to the views. The header only picks up lineTextColor and priceTextColor the
        // next time updateMoveInfo runs.
        if (theme == LookFace.BLACK) {
            dateColor = 0xFFADADAD;
            setBackgroundColor(0xFF0F1317);
            lineTextColor = 0xFF7C8794;
            priceTextColor = 0xFFF39800;
        } else {
            dateColor = 0xff222222;
            setBackgroundColor(getResources().getColor(R.color.white));
            lineTextColor = 0xff222222;
            priceTextColor = 0xffff8800;
        }

        for (TextView textView : dateTexts) {
            textView.setTextColor(dateColor);
        }
        lastPriceText.setTextColor(priceTextColor);
        volumeText.setTextColor(priceTextColor);
        moveLineView.applyTheme(theme);
        treadPriceView.applyTheme(theme);
        volumnView.applyTheme(theme);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refreshes only when a dimension is positive and has changed, so shrinking to zero size
        // triggers nothing.
        if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {
            refreshStockData();
        }
    }

    /**
     * 刷新股票数据并更新价格栏
     */
    public void refreshStockData() {
        if (holder != null)
            stockVo = holder.getStockVo();
        if (stockVo != null) {
            // If either helper returns true, the label row is shown. With a null stockVo, the row
            // keeps its previous visibility.
            if (Functions.hasVolumeBar(stockVo.getType(), stockVo.getMarketType()) || Functions.hasVolumeBarType(stockVo.getType())) {
                priceLayout.setVisibility(View.VISIBLE);
                updatePriceLabels();
            } else {
                priceLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 计算最大值和最小值
     */
    public void computePriceRange() {
        // Reads the cached stockVo without refreshing it from the holder, so a caller must set it
        // first; a null value throws here.
        StockVo.FiveDayData[] dayDatas = stockVo.getFiveDayDatas();
        // The volume scale starts from the model's own maximum and can only be raised by the
        // minute rows, never lowered.
        maxVol = stockVo.getmMaxVol();
        /**
         * 计算主区域最大和最小值
         */
        int maxPrice = Integer.MIN_VALUE;
        // maxPrice and minPrice are not reset per day, so they hold the running extremes of every
        // day seen so far. If no day has usable rows, the show values go into the offset step
        // still at Integer.MIN_VALUE and Integer.MAX_VALUE.
        int minPrice = Integer.MAX_VALUE;
        minShowPrice = Integer.MAX_VALUE;
        maxShowPrice = Integer.MIN_VALUE;
        for (StockVo.FiveDayData dayData : dayDatas) {
            if (dayData == null) continue;
            int[][] mMinData = dayData.mMinData;
            if (mMinData != null && mMinData.length > 0) {
                // Both the last price (column 1) and the average price (column 2) widen the range,
                // so both lines fit the scale; column 3 feeds the volume maximum.
                for (int i = 0; i < mMinData.length; i++) {
                    if (mMinData[i] == null) continue;
                    // mMinData[i][1]--MIN_LINE.PRICE 最新价格
                    if (mMinData[i][1] > maxPrice) {
                        maxPrice = mMinData[i][1];
                    }
                    if (mMinData[i][1] < minPrice) {
                        minPrice = mMinData[i][1];
                    }
                    // 实际平均价格
                    if (mMinData[i][2] > maxPrice) {
                        maxPrice = mMinData[i][2];
                    }
                    if (mMinData[i][2] < minPrice) {
                        minPrice = mMinData[i][2];
                    }
                    // 最大成交量
                    if (maxVol < mMinData[i][3]) {
                        maxVol = mMinData[i][3];
                    }
                }
                maxShowPrice = Math.max(maxShowPrice, maxPrice);
                minShowPrice = Math.min(minShowPrice, minPrice);
            }
        }

        // 计算合适偏移
        int ppc = stockVo.getFiveCp();
        // ppc is the centre of the final range: after this step maxShowPrice and minShowPrice are
        // ppc plus and minus the half-range btsw.
        if (stockVo.getType() == 0) {
            int up = Math.abs(maxShowPrice - ppc);
            // btsw is the half-range that CommonHelper.clampedDistance derives from the price
            // extremes and ppc.
            int btsw = CommonHelper.clampedDistance(minShowPrice, ppc, up);
            if (btsw == ppc && maxShowPrice == 0) {
                if (minShowPrice == 0) {
                    btsw = 28;
                }
            }
            // A zero ppc would divide by zero in the rounding below, so the range is fixed at 0 to
            // 2 instead.
            if (ppc == 0) {
                maxShowPrice = ppc + 2;
                minShowPrice = ppc - 0;
            } else {
                // Rounds the half-range up to the next step of 0.5% of ppc, adding a full step
                // even on an exact multiple. Example: ppc 1000 and btsw 37 give jishu 7400/1000+1
                // = 8 and btsw 8*1000/200 = 40, so the range is 960 to 1040. btsw 50 gives 11
                // steps, so btsw becomes 55.
                int jishu = (100 * btsw * 2 / ppc) + 1;
                btsw = jishu * ppc / 200;
                maxShowPrice = ppc + btsw;
                minShowPrice = ppc - btsw;
            }
        } else {
            int up = Math.abs(maxShowPrice - ppc);
            int btsw = CommonHelper.clampedDistance(minShowPrice, ppc, up);
            // For any type other than 0, the half-range is at least 2 units, so a flat series
            // still gets a non-empty span.
            if (btsw >= 2) {
                if (btsw == ppc && maxShowPrice == 0) {
                    if (minShowPrice == 0) {
                        btsw = 28;
                    }
                }
            } else {
                btsw = 2;
            }

            maxShowPrice = ppc + btsw;
            minShowPrice = ppc - btsw;
        }
        // postInvalidate queues redraws; the views read the new scale through the getters when
        // they draw.
        treadPriceView.postInvalidate();
        volumnView.postInvalidate();
        updatePriceLabels();
        updateMoveInfo();
        updateDateLabels();
    }

    /**
     * 重置数据
     */
    public void resetViews() {
        // Redraws with the current scale fields and blanks the two label texts. It clears neither
        // the cached scale nor stockVo.
        treadPriceView.invalidate();
        volumnView.invalidate();
        updateMoveInfo();
        updateDateLabels();
        lastPriceText.setText("");
        volumeText.setText("");
    }

    /**
     * 更新五日日期标签
     */
    public final void updateDateLabels() {
        // Assumes getFiveDayDatas() has at least five entries. A missing day gets an empty label,
        // so no stale date stays on screen.
        if (holder == null) return;
        stockVo = holder.getStockVo();
        if (stockVo == null) return;
        for (int i = 0; i < 5; i++) {
            StockVo.FiveDayData dayData = stockVo.getFiveDayDatas()[i];
            if (dayData != null) {
                dateTexts[i].setText(PriceFormat.formatDate(dayData.dateTime));
            } else {
                dateTexts[i].setText("");
            }
        }
    }

    /**
     * 更新底部价格和量
     */
    public void updatePriceLabels() {
        if (holder != null) {
            stockVo = holder.getStockVo();
            if (stockVo != null) {
                // Slot 4 is the last day. lastPriceText gets the volume of that day's last minute
                // row (index minLen-1, column 3), formatted by formatShareVolume when
                // usesShareVolume is true and by formatFlagged otherwise. If the day has no rows,
                // the text is left as it was.
                StockVo.FiveDayData dayData = stockVo.getFiveDayDatas()[4];// 默认显示最后一天数据
                if (dayData != null && dayData.minLen > 0) {
                    if (Functions.usesShareVolume(stockVo)) {
                        lastPriceText.setText(Functions.getVolumeLabel("", stockVo)
                                + Functions.formatShareVolume(String.valueOf(dayData.mMinData[dayData.minLen - 1][3])));
                    } else {
                        if (dayData.minLen > 0) {
                            lastPriceText.setText(Functions.getVolumeLabel("", stockVo)
                                    + ValueFormatter.formatFlagged(String.valueOf(dayData.mMinData[dayData.minLen - 1][3]), true));
                        } else {
                            lastPriceText.setText("");
                        }
                    }
                }
                // volumeText is set whenever stockVo exists, regardless of the day data. It shows
                // getKeChuangXsVol in share-volume format, the same value through formatFlagged
                // for a KeChuang extended status, or the raw getmXsVol otherwise.
                if (Functions.usesShareVolume(stockVo)) {
                    volumeText.setText(Functions.getVolumeLabel("", stockVo) + Functions.formatShareVolume(String.valueOf(stockVo.getKeChuangXsVol())));
                } else {
                    if (Functions.isKeChuangStatus(stockVo.getStockExtendedStatus())) {
                        volumeText.setText(Functions.getVolumeLabel("", stockVo)
                                + ValueFormatter.formatFlagged(String.valueOf(stockVo.getKeChuangXsVol()), true));
                    } else {
                        volumeText.setText(Functions.getVolumeLabel("", stockVo) + stockVo.getmXsVol());
                    }
                }
            }
        }

    }

    /**
     * 更新移动界面详细数据
     */
    public void updateMoveInfo() {
        if (holder == null)
            return;
        // Reads the model through getDataModel rather than getStockVo. When holder is null, it
        // returns without touching the header.
        stockVo = holder.getDataModel();
        String[] labels = null;
        int[] colors = null;
        if (stockVo != null && screenPage >= 0 && screenPage < stockVo.getFiveDayDatas().length
                && stockVo.getFiveDayDatas()[screenPage] != null) {
            int mMinData[][] = stockVo.getFiveDayDatas()[screenPage].mMinData;
            int ppc = stockVo.getFiveCp();
            // Cursor labels need the overlay visible and screenIndex inside minLen of the selected
            // day, so an index left stale after the data shrinks falls back to the summary.
            if (moveLineView.getVisibility() == View.VISIBLE && screenIndex >= 0
                    && screenIndex < stockVo.getFiveDayDatas()[screenPage].minLen) {// 表示移动数据
                // Five fields in order: date and time, average price, last price coloured against
                // ppc, change from ppc in the same colour, and volume.
                labels = new String[5];
                colors = new int[5];
                labels[0] = PriceFormat.formatDate(stockVo.getFiveDayDatas()[screenPage].dateTime) + " "
                        + PriceFormat.formatTime((long) mMinData[screenIndex][0]);

                colors[0] = lineTextColor;
                labels[1] = CommonHelper.newBuilder("")
                        .append(PriceFormat.formatPrice(mMinData[screenIndex][2], stockVo.getmDecimalLen())).toString();// 均价
                colors[1] = priceTextColor;
                labels[2] = CommonHelper.newBuilder("")
                        .append(PriceFormat.formatPrice(mMinData[screenIndex][1], stockVo.getmDecimalLen())).toString();
                colors[2] = PriceFormat.getPriceColor(mMinData[screenIndex][1], ppc);
                labels[3] = CommonHelper.newBuilder("").append(PriceFormat.formatChange((long) mMinData[screenIndex][1], (long) ppc)).toString();// 涨跌额
                colors[3] = PriceFormat.getPriceColor(mMinData[screenIndex][1], ppc);
                // 成交量
                String vol = String.valueOf(mMinData[screenIndex][3]);
                // KeChuang stocks are checked first, so share-volume formatting applies only to
                // other stocks.
                if (Functions.isKeChuangStock(stockVo)) {
                    vol = ValueFormatter.formatFlagged(vol, true);
                } else if (Functions.usesShareVolume(stockVo)) {
                    vol = Functions.formatShareVolume(vol);
                }
                labels[4] = CommonHelper.concatTexts("", vol);
                colors[4] = priceTextColor;
            } else {
                // Summary mode uses the last day's final minute. If that day is null or empty,
                // labels stays null and the placeholder below is used.
                StockVo.FiveDayData dayData = stockVo.getFiveDayDatas()[4];// 默认显示最后一天数据
                if (dayData != null && dayData.minLen > 0) {
                    labels = new String[2];
                    colors = new int[2];
                    String timeText = PriceFormat.formatDate(dayData.dateTime) + " "
                            + PriceFormat.formatTime((long) dayData.mMinData[dayData.minLen - 1][0]);// 时分
                    String priceText = CommonHelper.newBuilder("")
                            .append(PriceFormat.formatPriceFixed(
                                    dayData.mMinData[dayData.minLen - 1][2],
                                    stockVo.getmDecimalLen())).toString();
                    labels[0] = timeText;
                    labels[1] = priceText;
                    colors[0] = lineTextColor;
                    colors[1] = priceTextColor;
                }
            }
        }
        // The placeholder is "--" with an empty price field, so the header always gets label and
        // colour arrays of matching length.
        if (labels == null) {
            labels = new String[]{"--", ""};
            colors = new int[]{lineTextColor, priceTextColor};
        }
        landDetailView.labels = labels;
        landDetailView.colors = colors;
        landDetailView.invalidate();
    }

    /**
     * 设置移动线显示与隐藏
     */
    public void setMoveViewVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, hides the overlay with GONE and
        // returns to NORMAL mode. The last call dereferences holder and the holder's own holder,
        // so both must be set.
        if (visibility == View.VISIBLE) {
            moveLineView.setVisibility(View.VISIBLE);
            mDisplayModel = DisplayMode.CURSOR;
        } else {
            moveLineView.setVisibility(View.GONE);
            mDisplayModel = DisplayMode.NORMAL;
        }
        updateMoveInfo();
        holder.getHolder().updatePriceVisibility();
    }

    @Override
    public boolean onLongClick(View v) {
        // The cursor opens only when the current stock reports five-day data; the price view then
        // moves the selection to its last touch x. The method returns true in every case, so the
        // long press is consumed even when nothing is shown.
        if (v == treadPriceView || v == volumnView) {
            if (holder.getCurrentStockVo() != null && holder.getCurrentStockVo().getHasFiveDayData()) {
                setMoveViewVisibility(View.VISIBLE);
                if (v == treadPriceView) {
                    treadPriceView.updateSelection(treadPriceView.touchX);
                }
            }
        }

        return true;
    }


    public int getFiveDayChartMinShowPrice() {
        return minShowPrice;
    }

    public int getFiveDayChartMaxShowPrice() {
        return maxShowPrice;
    }

    // 获取最大value
    public int getFiveDayMaxVol() {
        return maxVol;
    }

    /**
     * Refreshes the cache from holder when one is set; otherwise it returns the last cached value.
     */
    public StockVo getStockVo() {
        if (holder != null)
            stockVo = holder.getStockVo();
        return stockVo;
    }

    public void setHolder(StockChartContainer holder) {
        this.holder = holder;
    }

    public FiveDayVolumnView getTradeVolumnView() {
        return volumnView;
    }

    public FiveDayTreadPriceView getTreadPriceView() {
        return treadPriceView;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public int getScreenPage() {
        return screenPage;
    }

    public DisplayMode getDisplayModel() {
        return this.mDisplayModel;
    }

    public enum DisplayMode { // 显示模式
        NORMAL, CURSOR
    }

    /**
     * Unlike getStockVo, this calls holder with no null check and does not update the cache.
     */
    public StockVo getDataModel() {
        return holder.getDataModel();
    }

    public StockChartContainer getHolder() {
        return holder;
    }

    /**
     * The overlay places its horizontal cursor with the trend view's own scale values, not with
     * the show values computed here.
     */
    public int getMinChartTreadPriceMaxValue() {
        return treadPriceView.getMaxPrice();
    }

    public int getMinChartTreadPriceMinValue() {
        return treadPriceView.getMinPrice();
    }
}
