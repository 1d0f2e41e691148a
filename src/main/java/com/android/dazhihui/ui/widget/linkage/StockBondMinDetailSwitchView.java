/*
 * Draws either an order-book ladder or a detail panel for the stock in its holder container, and
 * switches between the two when the view is tapped. On every onDraw it reads the data model from
 * the holder and rebuilds the matching display data into the shared displayData. It then points
 * currentDrawer at the chosen drawer and draws it inside the padded area. Touch, scroll and
 * long-press handling all go to whichever drawer was drawn last, using the point recorded at
 * ACTION_DOWN. The range drawers are built with this view as their item listener, so a selected
 * row calls onItemSelected, which shows a buy/sell popup that opens trading at that row's price.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import app.format.PriceFormat;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.stock.chart.DetailSwitchable;
import app.stock.chart.MinChartContainer2;
import app.stock.chart.StockDataListener;
import app.stock.chart.detail.StockChartFragment;
import app.stock.detail.request.StockColorTheme;
import app.stock.detail.request.StockDisplayUtils;
import app.trade.packet.TradeManager;
import app.chart.drawer.DetailDrawer;
import app.chart.drawer.RangeDrawer;

import com.android.melnero.ui.widget.linkage.BaseStockBondMinChartView;
import com.android.dazhihui.R;
import app.format.DensityUtil;
import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseScrollDrawer;
import com.android.dazhihui.util.Functions;

/**
 * The type parameter must be both a Fragment and a StockDataListener; it only flows through to the
 * MinChartContainer2 holder.
 */
public class StockBondMinDetailSwitchView<F extends Fragment & StockDataListener> extends BaseStockBondMinChartView<F>
        implements View.OnClickListener, View.OnLongClickListener, DetailSwitchable, RangeDrawer.RangeItemListener {

    /**
     * Paint shared by the drawers and the border; it is created in initPaint, so it is null until
     * that runs.
     */
    public Paint paint2;
    /**
     * Only one of the two cached backgrounds is kept at a time: applyTheme clears the other one
     * whenever it loads a new one.
     */
    public Drawable blackBackground;
    public Drawable whiteBackground;
    public int dividerColor;
    /**
     * Background for the current theme; it is reapplied to the popup content each time the popup
     * shows.
     */
    public Drawable popupBackground;

    public interface SwitchTypeListener {
        void onTypeChanged(DetailType type);
    }


    /**
     * Taps toggle only between TRADE_QUEUE_DATA and STOCK_DETAIL_DATA_ONE; with any other value
     * onDraw leaves currentDrawer null and draws no panel.
     */
    public DetailType switchType = DetailType.TRADE_QUEUE_DATA;

    //当前的显示数据
    public final StockDisplayUtils displayData = new StockDisplayUtils();

    public SwitchTypeListener switchTypeListener;

    /**
     * Set only on ACTION_DOWN, so later move/up events and the long press all hit-test against the
     * original down point.
     */
    public int touchX;
    public int touchY;


    public RangeDrawer tradeQueueDrawer; //十档行情
    public RangeDrawer fiveRangeDrawer;  //5档行情 买卖各5档
    public DetailDrawer detailDrawer; //明细数据drawer


    /**
     * Cleared and reassigned on every onDraw; touch, computeScroll and long press act on the
     * drawer from the most recent frame, and on nothing before the first draw.
     */
    public BaseScrollDrawer currentDrawer;
    /**
     * Refreshed from the holder in onTouchEvent, onDraw and onLongClick; onClick and the popup
     * listener read this cached value.
     */
    public StockVo stockVo;

    /**
     * Created lazily by the first onItemSelected and reused afterwards.
     */
    public PopupWindow popupWindow;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Edge-flagged down events are refused, so the gesture is not claimed at all.
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
            return false;
        }

        //没有数据源
        if (holder == null)
            return false;

        // Each early return of false here means the view does not claim the gesture, so no click
        // or long click can follow while data is missing.
        stockVo = holder.getDataModel();
        if (stockVo == null) { //没有股票数据
            return false;
        }

        //没有分时数据
        if (stockVo.getMinData() == null)
            return false;


        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }

        //点击在指定区域时响应其他事件
        if (currentDrawer != null && currentDrawer.contains(touchX, touchY)) {
            currentDrawer.onTouch(this, event);
        }

        // The base handler still runs after the drawer sees the event, so click and long-click
        // detection work alongside drawer scrolling.
        return super.onTouchEvent(event);
    }

    @Override
    public void initPaint() {
        super.initPaint();

        // Any exception from switching to a software layer is ignored so that initialization
        // carries on.
        try {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } catch (Exception e) {

        }

        paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Popup size in pixels; popupHeight is also used in onItemSelected to lift the popup above
        // the selected row.
        popupWidth = getResources().getDimensionPixelSize(R.dimen.dip120);
        popupHeight = getResources().getDimensionPixelSize(R.dimen.dip50);


        setOnClickListener(this);
        setOnLongClickListener(this);

        // Applies the current global look once at init, with a posted redraw.
        applyTheme(AppSettings2.getInstance().lookFace, true);
    }

    public StockBondMinDetailSwitchView(Context context) {
        super(context);
    }

    public StockBondMinDetailSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondMinDetailSwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int popupWidth;
    public int popupHeight;

    @Override
    public void onItemSelected(String price, int top) {
        // The "--" placeholder is replaced by "0" before it reaches the trade screen.
        if ("--".equals(price)){
            price = "0";
        }
        // Lifts the popup above the row. For example, with a row top of 300 px and popupHeight 150
        // px, the popup's y is the view's screen y plus 150.
        top = top - popupHeight;
        LinearLayout contentView;
        View divide1;
        // First use only: inflate the layout, size the window and register a dismiss listener that
        // clears the range drawer's selectIndex and redraws, so the row highlight goes away.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(
                    R.layout.selfstock_edit_min_popup, null);
            divide1 = contentView.findViewById(R.id.divide_line1);
            popupWindow.setContentView(contentView);
            CommonHelper.setPopupBackgroundColor(0, popupWindow);
            popupWindow.setWidth(popupWidth);
            popupWindow.setHeight(popupHeight);
            // Together with focusable, this lets a tap outside the popup dismiss it, which fires
            // the dismiss listener above.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(() -> {
                if (currentDrawer instanceof RangeDrawer){
                    RangeDrawer rangeDrawer = (RangeDrawer)currentDrawer;
                    //清除选中项
                    if (rangeDrawer != null && rangeDrawer.data != null){
                        rangeDrawer.data.selectIndex = -1;
                    }
                }
                invalidate();
            });
        }else {
            contentView = (LinearLayout) popupWindow.getContentView();
            divide1 = contentView.findViewById(R.id.divide_line1);
        }


        // Background and divider colors are set on every show, so a theme change made after the
        // popup was created still takes effect.
        contentView.setBackground(popupBackground);
        divide1.setBackgroundColor(dividerColor);
        TextView buy = (TextView) contentView.findViewById(R.id.trade_buy_view);
        TextView sell = (TextView) contentView.findViewById(R.id.trade_sell_view);
        TextView del = (TextView) contentView.findViewById(R.id.del_view);
        TextView move = (TextView) contentView.findViewById(R.id.move_view);
        contentView.findViewById(R.id.divide_line1);
        View divide2 = contentView.findViewById(R.id.divide_line2);
        View divide3 = contentView.findViewById(R.id.divide_line3);

        // Only the buy and sell entries remain visible; the move and cancel entries and the two
        // extra dividers are hidden.
        move.setVisibility(GONE);
        divide3.setVisibility(GONE);
        divide2.setVisibility(GONE);
        del.setVisibility(GONE);
        del.setText("撤");

        // Effectively final copy for the lambda, needed because price is reassigned above.
        String selectedPrice = price;
        // Each option first resets the login when the active login type equals the pending type,
        // then opens trading for the cached stock code at the selected price, with last argument
        // 0, 1 or 2 depending on the view. The popup is dismissed in every case, even when stockVo
        // is null.
        OnClickListener listener = v -> {
            if (stockVo != null) {
                if (v.getId() == R.id.trade_buy_view) {
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == TradeManager.pendingLoginType) {
                        TradeManager.resetLogin();
                    }
                    TradeManager.openTradeWithPrice(
                            getRootView().getContext(), 1, stockVo.getCode(),
                            selectedPrice, 0);
                } else if (v.getId() == R.id.trade_sell_view) {
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == TradeManager.pendingLoginType) {
                        TradeManager.resetLogin();
                    }
                    TradeManager.openTradeWithPrice(
                            getRootView().getContext(), 1, stockVo.getCode(),
                            selectedPrice, 1);
                } else if (v.getId() == R.id.del_view) {
                    if (TradeManager.isLoggedIn() && TradeManager.loginType == TradeManager.pendingLoginType) {
                        TradeManager.resetLogin();
                    }
                    TradeManager.openTradeWithPrice(
                            getRootView().getContext(), 1, stockVo.getCode(),
                            selectedPrice, 2);
                }
            }
            popupWindow.dismiss();
        };

        buy.setOnClickListener(listener);
        sell.setOnClickListener(listener);
        del.setOnClickListener(listener);

        // The view's screen position anchors the popup: x is the view's left edge and y is the
        // view's top plus the adjusted row offset.
        int[] location = new int[2];
        getLocationOnScreen(location);

        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1] + top);
        // Redraws so the drawer can show its selected row while the popup is open.
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Fires when either dimension changes to a nonzero value; the popup's position was
        // computed from the old layout, so it is closed.
        if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {
            //尺寸变化,隐藏可能悬浮出来的popupWindow
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }


    @Override
    public void computeScroll() {
        // Lets the active drawer advance any scrolling it manages on each frame.
        super.computeScroll();

        if (currentDrawer != null) {
            currentDrawer.computeScroll(this);
        }
    }

    public MinChartContainer2<F> getHolder() {
        return holder;
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a touch or a draw has loaded stockVo.
        if (stockVo == null)
            return;

        if (v == this) {
            //点击在委托队列与明细之间切换
            if (switchType == DetailType.TRADE_QUEUE_DATA) {
                setSwitchType(DetailType.STOCK_DETAIL_DATA_ONE);
            } else if (switchType == DetailType.STOCK_DETAIL_DATA_ONE) {
                setSwitchType(DetailType.TRADE_QUEUE_DATA);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (holder == null)
            return;

        stockVo = holder.getDataModel();
        if (stockVo == null)
            return;

        //没有分时数据
        if (stockVo.getMinData() == null)
            return;

        // Reset first so that a type matching neither branch leaves nothing to draw or touch.
        currentDrawer = null;
        if (switchType == DetailType.TRADE_QUEUE_DATA) { //委托队列
            // With trade rights the ten-level ladder (rangeDataExtra) is used; otherwise the
            // five-level ladder (rangeData) is used.
            if (StockChartFragment.hasTradeRight(stockVo)) { //有权限查看
                if (tradeQueueDrawer == null)
                    tradeQueueDrawer = new RangeDrawer(getContext(), this);

                // Display data objects are allocated once and reused; clear() resets every row to
                // the text color each frame, so rows missing from a shorter feed come out blank
                // rather than stale.
                if (displayData.rangeDataExtra == null) {
                    displayData.rangeDataExtra = new RangeDisplayData(RangeDisplayData.TEN_RANGE);
                }
                RangeDisplayData rangeData = displayData.rangeDataExtra;
                rangeData.clear(StockColorTheme.INSTANCE.textColor);
                if (stockVo != null) {
                    rangeData.decimalStyle = stockVo.isKStock || stockVo.isCyb;
                    int[][] minFiveRange = stockVo.getMinFiveRange();
                    int[][] minLevel2Range = stockVo.getMinLevel2Range();
                    int cp = stockVo.getCp();
                    int decimalLen = stockVo.getmDecimalLen();
                    if (minFiveRange == null) {
                        minFiveRange = new int[0][];
                    }
                    if (minLevel2Range == null) {
                        minLevel2Range = new int[0][];
                    }
                    //前10项由Level2数据与五档数据拼接
                    for (int i = 0; i < 10; i++) {
                        if (i < 5) {
                            if (i < minLevel2Range.length) {
                                rangeData.prices[i] = PriceFormat.formatDecimal(minLevel2Range[i][0], decimalLen);
                                rangeData.volumes[i] = StockDisplayUtils.formatValue(stockVo, minLevel2Range[i][1]);
                                rangeData.priceColors[i] = PriceFormat.priceColor(minLevel2Range[i][0], cp);
                            }
                        } else {
                            int index = i - 5;
                            if (index < minFiveRange.length) {
                                rangeData.prices[i] = PriceFormat.formatDecimal(minFiveRange[index][0], decimalLen);
                                rangeData.volumes[i] = StockDisplayUtils.formatValue(stockVo, minFiveRange[index][1]);
                                rangeData.priceColors[i] = PriceFormat.priceColor(minFiveRange[index][0], cp);
                            }
                        }
                    }
                    //后10项由五档数据与Level2数据拼接
                    for (int i = 0; i < 10; i++) {
                        if (i < 5) {
                            int index = i + 5;
                            if (index < minFiveRange.length) {
                                int target = i + 10;
                                rangeData.prices[target] = PriceFormat.formatDecimal(minFiveRange[index][0], decimalLen);
                                rangeData.volumes[target] = StockDisplayUtils.formatValue(stockVo, minFiveRange[index][1]);
                                rangeData.priceColors[target] = PriceFormat.priceColor(minFiveRange[index][0], cp);
                            }
                        } else if (i < minLevel2Range.length) {
                            int target = i + 10;
                            rangeData.prices[target] = PriceFormat.formatDecimal(minLevel2Range[i][0], decimalLen);
                            rangeData.volumes[target] = StockDisplayUtils.formatValue(stockVo, minLevel2Range[i][1]);
                            rangeData.priceColors[target] = PriceFormat.priceColor(minLevel2Range[i][0], cp);
                        }
                    }
                }
                tradeQueueDrawer.data = displayData.rangeDataExtra;

                currentDrawer = tradeQueueDrawer;
            } else {
                if (fiveRangeDrawer == null)
                    fiveRangeDrawer = new RangeDrawer(getContext(), this);

                if (displayData.rangeData == null) {
                    displayData.rangeData = new RangeDisplayData(RangeDisplayData.FIVE_RANGE);
                }
                RangeDisplayData rangeData = displayData.rangeData;
                rangeData.clear(StockColorTheme.INSTANCE.textColor);
                if (stockVo != null) {
                    rangeData.decimalStyle = stockVo.isKStock || stockVo.isCyb;
                    int cp = stockVo.getCp();
                    int decimalLen = stockVo.getmDecimalLen();
                    int[][] minFiveRange = stockVo.getMinFiveRange();
                    if (minFiveRange == null) {
                        minFiveRange = new int[0][];
                    }
                    // The two loops together copy five-range entries 0-9 into rows 0-9 in order;
                    // entries past index 9 are ignored.
                    for (int i = 0; i < 5; i++) {
                        if (i < minFiveRange.length) {
                            rangeData.prices[i] = PriceFormat.formatDecimal(minFiveRange[i][0], decimalLen);
                            rangeData.volumes[i] = StockDisplayUtils.formatValue(stockVo, minFiveRange[i][1]);
                            rangeData.priceColors[i] = PriceFormat.priceColor(minFiveRange[i][0], cp);
                        }
                    }
                    for (int i = 0; i < 5; i++) {
                        int index = i + 5;
                        if (index < minFiveRange.length) {
                            rangeData.prices[index] = PriceFormat.formatDecimal(minFiveRange[index][0], decimalLen);
                            rangeData.volumes[index] = StockDisplayUtils.formatValue(stockVo, minFiveRange[index][1]);
                            rangeData.priceColors[index] = PriceFormat.priceColor(minFiveRange[index][0], cp);
                        }
                    }
                }
                fiveRangeDrawer.data = displayData.rangeData;

                currentDrawer = fiveRangeDrawer;
            }
        } else if (switchType == DetailType.STOCK_DETAIL_DATA_ONE) { //明细数据
            // The drawer is built once. The label set (SELL_LABELS or ALL_LABELS) depends on
            // hasExtraDetail, and each set has its own cached DetailDisplayData, refilled by
            // fillColumns every frame.
            if (detailDrawer == null)
                detailDrawer = new DetailDrawer(getContext());

            if (Functions.hasExtraDetail(stockVo)) {
                if (displayData.detailDataExtra == null) {
                    displayData.detailDataExtra = new DetailDisplayData(StockDisplayUtils.SELL_LABELS);
                }
                DetailDisplayData detailData = displayData.detailDataExtra;
                detailData.nameColor = StockColorTheme.INSTANCE.borderColor;
                DensityUtil.fillColumns(stockVo, detailData.names, detailData.details, detailData.detailColors);
                detailDrawer.data = displayData.detailDataExtra;
            } else {
                if (displayData.detailData == null) {
                    displayData.detailData = new DetailDisplayData(StockDisplayUtils.ALL_LABELS);
                }
                DetailDisplayData detailData = displayData.detailData;
                detailData.nameColor = StockColorTheme.INSTANCE.borderColor;
                DensityUtil.fillColumns(stockVo, detailData.names, detailData.details, detailData.detailColors);
                detailDrawer.data = displayData.detailData;
            }

            currentDrawer = detailDrawer;
        }

        // Bounds are set to the padded content area before each draw, so contains() in
        // onTouchEvent uses the bounds from the last frame.
        if (currentDrawer != null) {
            currentDrawer.set(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            currentDrawer.onDraw(canvas, paint2);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Long press is handled only in portrait; in other orientations it returns false and is
        // not consumed.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation != Configuration.ORIENTATION_PORTRAIT)
            return false;

        // The assignment inside the condition also refreshes stockVo as a side effect.
        boolean isTradeQueueType = holder != null && (stockVo = holder.getDataModel()) != null && switchType == DetailType.TRADE_QUEUE_DATA;

        if (isTradeQueueType) {
            //长按足够久了后执行
            if (currentDrawer != null) {
                // The cast requires the queue-mode drawer to be a BaseBondListDrawer; it receives
                // the down point recorded in onTouchEvent.
                BaseBondListDrawer baseListDrawer = (BaseBondListDrawer)currentDrawer;
                baseListDrawer.handleClick(this, touchX, touchY);
            }
        }

        // In portrait the long press is always consumed, even when nothing was handled, so no
        // click toggle follows it.
        return true;
    }

    /**
     * Draws the left, bottom and right edges only, inset by 1 px, and restores the paint's
     * previous stroke width afterwards.
     */
    @Override
    public void drawContent2(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        int left = 0;
        int top = 0;

        canvas.save();

        //绘制边框
        paint2.setColor(bgLineColor);
        paint2.setStyle(Paint.Style.STROKE);
        float oldWidth = paint2.getStrokeWidth();
        paint2.setStrokeWidth(getResources().getDimensionPixelOffset(R.dimen.stock_chart_line_width));
        canvas.drawLine(left + 1, top + 1, left + 1, top + height - 1, paint2);
        canvas.drawLine(left + 1, top + height - 1, left + width - 1, top + height - 1, paint2);
        canvas.drawLine(left + width - 1, top + 1, left + width - 1, top + height - 1, paint2);
        paint2.setStrokeWidth(oldWidth);

        canvas.restore();
    }

    //类型与当前一致时重绘
    @Override
    public void onDetailTypeChanged(DetailType type) {
        // Only redraws when the requested type is already showing; it never switches type.
        if (switchType == type) {
            postInvalidate();
        }
    }

    //切换显示类型
    public void setSwitchType(DetailType type) {
        // The listener is told only about a real change, and before the field is updated, so it
        // still sees the old switchType if it reads it.
        Functions.debugLog("Debug2941Data", "setSwitchType type=" + type);
        if (switchType != type && switchTypeListener != null)
            switchTypeListener.onTypeChanged(type);

        switchType = type;

        // This check always holds after the assignment, so every call posts a redraw, even when
        // the type is unchanged.
        if (switchType == type)
            postInvalidate();
    }

    public void setOnTypeChangeListener(SwitchTypeListener l) {
        switchTypeListener = l;
    }

    @Override
    public void setHolder(MinChartContainer2<F> holder) {
        this.holder = holder;
    }

    /**
     * The BLACK look uses the dark line color, the dark frame drawable and a dark divider; any
     * other look uses the white set.
     */
    public void applyTheme(LookFace lookFace, boolean needInvalidate) {
        Resources resources = getResources();
        if (lookFace == LookFace.BLACK) { //黑色皮肤
            bgLineColor = ResourcesCompat.getColor(getResources(), R.color.minute_bg_line_color, null);

            // The drawable is reloaded only when the cache for this look is empty; since loading
            // one clears the other, each switch of look reloads a drawable.
            if (blackBackground == null) {

                whiteBackground = null;
                blackBackground = ResourcesCompat.getDrawable(resources, R.drawable.kuang, null);
            }

            popupBackground = blackBackground;

            dividerColor = 0xFF4c4c4c;
        } else { //白色皮肤
            bgLineColor = ResourcesCompat.getColor(getResources(), R.color.minute_bg_line_color_white, null);

            dividerColor = 0xFFC8C8C8;

            if (whiteBackground == null) {
                blackBackground = null;
                whiteBackground = ResourcesCompat.getDrawable(resources, R.drawable.kuang_white, null);
            }

            popupBackground = whiteBackground;
        }

        updateThemeColors();

        // stockVo can still be null here until the first touch or draw, so the deal-detail recolor
        // is skipped in that case.
        if (stockVo != null)
            stockVo.getStockMinDealDetail().changeColor();

        // True posts a redraw; false leaves invalidation to Functions.invalidateView.
        if (needInvalidate)
            postInvalidate();
        else
            Functions.invalidateView(this);
    }

    /** Closes the trade popup if it shows. */
    public void dismiss() {
        // Dismissing also runs the dismiss listener, which clears the selected row and redraws.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
