package app.stock.chart.detail;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import app.ads.AppSettings;
import app.ads.LoginCallbacks;
import app.ads.ShortThreadConfig;
import app.ads.StatusListener;
import app.format.DataInitType;
import app.format.PriceFormat;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.TradeManager;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.push.AppContext;
import base.util.DataCodec;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.adapter.MinuteTitleGridAdpter;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.Arrays;
import java.util.List;

/**
 * Stock detail page that parses minute-chart, minute-volume and plate packets into stockVo and the
 * chart container, and handles login, look-face and bottom-widget callbacks.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener, View.OnClickListener, StockChartPager.PageChangeListener, NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeListener, StockBottomFastWidget.ToggleListener, StatusListener, StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public String[] bondTabNames;
    public Boolean bondDealReset;
    public StockBottomFastWidget bottomFastWidget;
    public CustomScrollView cScrollView;
    public StockChartContainer chartContainer;
    public int detailHeight;
    public FastDealMenu fastDealMenu;
    public FastDealsView fastDealsView;
    public boolean isPaused;
    public long lastRequestTime;
    public PlateLinkageAdapter plateAdapter;
    public int pointCount;
    public FixedPopupWindow popupWindow;
    public PopupMenu popupMenu;
    public Button quanBuBtn;
    public ScreenRequest request;
    public StockVo stockVo;
    public String[] tabTitles;
    public String[] tabTitles2;
    public ScreenRequest tradeRequest;
    public int pageIndex = 1;
    public final AppConfig appConfig = AppConfig.getInstance();
    public HistoryMinChartView minChartView;
    public int netWorkState;
    public IndexStockChartBottomWidget indexBottomWidget;
    public final List<PlateItem> plateItems;
    public StockRefreshViewPager refreshPager;
    public int selectedIndex = 0;
    public final Handler uiHandler;
    public final View.OnClickListener clickListener;
    public ScreenRequest tdxskRequest;
    public int screenOrientation;
    public int pendingCount;
    public PageState pageState;

    /**
     * Resume or stop state of the page, used to gate login-time requests and the orientation lock.
     */
    public enum PageState {
        RESUME,
        STOP
    }


    /**
     * 解析分钟图量数据包并写入 StockVo
     *
     * @param data    分钟图量数据包
     * @param success 为 true 时从头覆盖，否则从分钟图偏移处写入
     */
    public final void onMinChaLiangReceived(byte[] data, boolean success) {
        // The whole packet is read before anything is written. A count of zero leaves the stored
        // array untouched.
        PacketReader reader = new PacketReader(data);
        int maxCount = reader.readShort();
        int[] values = new int[maxCount];
        for (int i = 0; i < maxCount; ++i) {
            values[i] = reader.readNumber();
        }
        reader.close();
        // 写数据
        int[] mDealChaLiang = stockVo.getMinDealChaLiang();
        if (maxCount > 0) {
            try {
                // When success is true, the array is cleared and filled from index 0. Otherwise
                // the values are written starting at the minute offset set by the merge in
                // onMinDataReceived. A copy that would run past the array end throws, and the
                // listener is then not notified.
                if (success) {
                    Arrays.fill(mDealChaLiang, 0);
                    System.arraycopy(values, 0, mDealChaLiang, 0, maxCount);
                } else {
                    System.arraycopy(values, 0, mDealChaLiang,
                            stockVo.getMinOffset(), maxCount);
                }
                stockVo.setMinDealChaLiang(mDealChaLiang);
                chartContainer.getMinChartContainer().getIndexSwitchView().onDealChaLiangChanged();
            } catch (ArrayIndexOutOfBoundsException e) {
                // 数据异常时忽略
            }
        }
    }

    /***
     * 解析分钟图数据包并写入 StockVo
     *
     * @param data 分钟图数据包
     * @param re   应答包
     */
    public final void onMinDataReceived(byte[] data, Response re) {
        if (data != null && data.length > 0) {
            boolean avg = ((Packet) re).compressed;
            try {
                PacketReader reader = new PacketReader(data);
                int stockType = reader.readByte();
                reader.readByte();
                reader.readByte();
                int key = reader.readShort();
                // A key of 0 or 1 that is lower than the stored minute index starts a new series.
                // Minute data and the views are cleared, and the method returns without storing
                // the key or reading any points.
                if ((key == 0 || key == 1) && stockVo.getMinIndex() > key) {
                    stockVo.cleanMinData();
                    this.chartContainer.getMinChartContainer().resetData();
                    if (this.chartContainer.getBondContainer() != null) {
                        this.chartContainer.getBondContainer().resetView();
                        this.chartContainer.getBondContainer().onChangeStock(stockVo);
                    }
                    reader.close();
                    return;
                }
                stockVo.setMinIndex(key);
                int num = reader.readShort();
                int len = stockVo.getMinTotalPoint();
                int[][] minData = stockVo.getMinData();
                int len2 = stockVo.getMinLength();
                long[] curVolume = stockVo.getMinTradeVolum();
                int[] minTime = stockVo.getMinTime();
                int lastOffset = stockVo.getCp();
                int minOffset = stockVo.getMinOffset();
                // For a compressed reply, the deal-time block comes first and sets the point count
                // to sum + 1. If sum is not positive, 240 is used, so the count is 241. Incoming
                // points are clamped to that count, and the arrays are reallocated when their size
                // differs.
                if (avg) {
                    stockVo.setDealTime(DealTime.parse(reader));
                    int count = stockVo.getDealTime().sum;
                    if (count <= 0) {
                        count = 240;
                    }
                    len = count + 1;
                    if (num > len) {
                        num = len;
                    }
                    if (minData == null || minData.length != len) {
                        minData = new int[len][];
                        curVolume = new long[len];
                        minTime = new int[len];
                    }
                }
                int index = 931;
                long[] price = new long[num];
                int[][] data1;
                if (stockType == 1) {
                    data1 = new int[num][5];
                } else {
                    data1 = new int[num][4];
                }
                // Each record holds time, column 1, then column 3 and column 2, in that order.
                // Type 1 records carry a fifth int. The decoded column 3 value goes into
                // curVolume, not into price.
                for (int i = 0; i < data1.length; i++) {
                    index = reader.readInt();
                    data1[i][0] = index;
                    data1[i][1] = reader.readInt();
                    data1[i][3] = reader.readInt();
                    data1[i][2] = reader.readInt();
                    price[i] = DataCodec.decodeLong(data1[i][3]);
                    if (stockType == 1) {
                        data1[i][4] = reader.readInt();
                    }
                    if (i == data1.length - 1) {
                        index = data1[i][0];
                    }
                }
                num = data1.length;
                if (num > 0) {
                    // Merge step: search backwards for the last stored point whose time equals the
                    // first new point. Overwrite from there, for example stored times 930..935
                    // with new data starting at 934 gives a copy from index 4. With no match, the
                    // new points are appended after the old length. minOffset records where the
                    // write began.
                    if (len2 != 0) {
                        int start_index = 0;
                        for (int i = len2 - 1; i >= 0; i--) {
                            if (minData[i][0] == data1[start_index][0]) {
                                len2 = i;
                                break;
                            }
                        }
                        System.arraycopy(data1, start_index, minData, len2, num);
                        System.arraycopy(price, start_index, curVolume, len2, num);
                        minOffset = len2;
                        // The new length is the write position plus the incoming count. With the
                        // example above, 4 + num.
                        num += len2;
                    } else {
                        System.arraycopy(data1, 0, minData, 0, num);
                        System.arraycopy(price, 0, curVolume, 0, num);
                    }
                    len2 = num;
                    try {
                        // The first point has no predecessor, so zero values in columns 1 and 2
                        // take stockVo.getCp().
                        if (minData[0][1] == 0) {
                            minData[0][1] = lastOffset;
                        }
                        if (minData[0][2] == 0) {
                            minData[0][2] = lastOffset;
                        }
                        // Forward pass: zeros in columns 1 and 2 inherit the previous point's
                        // value, and curVolume is made non-decreasing. Null slots beyond the
                        // filled length are skipped. The last slot is not visited.
                        for (int idx = 1; idx < minData.length - 1; ++idx) {
                            if (minData[idx] == null) continue;

                            minTime[idx] = minData[idx][0];
                            if (minData[idx][1] == 0) {
                                minData[idx][1] = minData[idx - 1][1];
                            }
                            if (minData[idx][2] == 0) {
                                minData[idx][2] = minData[idx - 1][2];
                            }
                            if (curVolume[idx] == 0) {
                                curVolume[idx] = curVolume[idx - 1];
                            }
                            if (curVolume[idx] < curVolume[idx - 1]){
                                curVolume[idx] = curVolume[idx - 1];
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // Backward pass: zeros still left in columns 1 and 2 take the value of the
                        // following point.
                        for (int idx = minData.length - 1; idx >= 0; --idx) {
                            if (minData[idx] == null) continue;

                            if (minData[idx][1] == 0) {
                                minData[idx][1] = minData[idx + 1][1];
                            }
                            if (minData[idx][2] == 0) {
                                minData[idx][2] = minData[idx + 1][2];
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Any remaining zeros fall back to getCp(). Column 3 then becomes the step
                    // between cumulative curVolume values, so 100, 150, 150 gives 50 and 0 for
                    // points 1 and 2. Each point has its own try, so a null slot skips only that
                    // point.
                    for (int i = minData.length-1; i > 0; i--) {
                        try {
                            if (minData[i][1] == 0) {
                                minData[i][1] = lastOffset;
                            }
                            if (minData[i][2] == 0) {
                                minData[i][2] = lastOffset;
                            }
                            minData[i][3] = (int) (curVolume[i] - curVolume[i - 1]);
                        } catch (Exception e) {
                        }
                    }
                    minData[0][3] = minData[0][3];
                }
                stockVo.setMinTotalPoint(len);
                stockVo.setMinData(minData);
                stockVo.setMinLength(len2);
                stockVo.setMinTradeVolum(curVolume);
                stockVo.setMinTime(minTime);
                stockVo.setMinOffset(minOffset);
                // Auto-switching happens only when the setting is on, the stock type qualifies and
                // the page is not paused. It uses the time of the last record read.
                if (AppSettings.getInstance().isAutoSwitchEnabled() && Functions.isMinSwitchStock(stockVo.getType(), stockVo.getMarketType()) && !isPaused) {
                    switchChartPeriod(index, 1, 0, StockChartContainer.ChartSwitchType.MIN_CHART);
                }
                updateMinData();
                chartContainer.getMinChartContainer().getTreadPriceView().postInvalidate();
                chartContainer.getMinChartContainer().getTradeVolumnView().postInvalidate();
                chartContainer.getMinChartContainer().getIndexSwitchView()
                        .onMinDataChanged();
                if (chartContainer.getBondContainer() != null) {
                    chartContainer.getBondContainer().on2942DataReceived();
                }
                reader.close();
            } catch (Exception e) {
            }
        }
    }



    public final void applyPlateData(Packet.Payload pPacketData) {
        if (pPacketData == null) return;

        if (pPacketData.data != null) {
            PacketReader reader = new PacketReader(pPacketData.data);

            int page = reader.readShort();
            // Bit 1 of the leading short decides whether plate items follow. When the bit is
            // clear, the current list and adapter are left unchanged.
            byte isJx = (byte) ((page >>> 1) & 1L);
            if (isJx == 1) {
                plateItems.clear();
                int itemNum = reader.readShort(); // 板块个数
                for (int i = 0; i < itemNum; ++i) {
                    String code = reader.readString();
                    String name = reader.readString();
                    int decimalPoint = reader.readByte();
                    int zxj = reader.readInt();
                    int zdf = reader.readInt();
                    int bid = reader.readShort();
                    long zjlr = PriceFormat.decodeLong(reader.readInt());

                    // zdf is used as a change ratio scaled by 10000. Adding 10000 gives the
                    // relative level that the percent and colour helpers expect.
                    int zf = zdf + 10000;

                    PlateItem p = new PlateItem();
                    p.code = code;
                    p.name = name;
                    p.zf = PriceFormat.formatPercent(zf, 10000);
                    p.bid = bid;
                    p.zjlr = PriceFormat.formatAmount(zjlr);
                    p.zxj = PriceFormat.formatPrice(zxj / 100f, decimalPoint);
                    int _zxj = zxj;
                    // The change is recovered from the latest price and the ratio. For example,
                    // zxj 1100 with zdf 1000 gives 1100 - 1100 / 1.1 = 100, shown as 1.00 after
                    // dividing by 100.
                    float zd = _zxj - (_zxj / (1.0f + zdf / 10000f));
                    p.zd = PriceFormat.formatPrice((int) (zd) / 100f, decimalPoint);
                    p.color = PriceFormat.getColor(zf, 10000);
                    plateItems.add(p);
                }

                // The AH comparison row is added after the plate rows, only for AH stocks that
                // have a counterpart code. It uses the same 10000 base with three decimals.
                if (Functions.isAhStock(stockVo.getType(), stockVo.getMarketType())
                        && !TextUtils.isEmpty(stockVo.getmCodeAH())) {
                    PlateItem p2 = new PlateItem();
                    p2.name = "AH比价";
                    p2.code = stockVo.getmCodeAH();
                    p2.zf = PriceFormat.formatRatio(stockVo.getmRatioAH() + 10000, 10000, 3);
                    plateItems.add(p2);
                }

                BaseAdapter adapter = plateAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // The scroll view takes detailHeight only when there is at least one row.
                // Otherwise its height is left as it was.
                if (plateItems != null && plateItems.size() > 0) {
                    cScrollView.getLayoutParams().height = detailHeight;
                }
            }
            reader.close();
        }
    }

    public static final int popMenuIcons[] = new int[]{R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle,
    };


    public static final int popMenuIconsWhite[] = new int[]{R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_whitestyle,
    };

    public static boolean defaultEnabled = true;

    /**
     * The bundle must be applied and the stocks loaded before stockVo is handed to the container,
     * and the layout is set before refresh sends requests.
     */
    public void loadBundle(Bundle bundle) {
        setBundle(bundle);
        loadStocks();
        chartContainer.setDataModel(stockVo);
        updateLayoutForOrientation(true);
        this.refresh();
    }

    @Override
    public void notifyState(LoginCallbacks.LoginState state) {
        // After login, data is re-requested only while the page is resumed and a minute or bond
        // chart is showing.
        if (state == LoginCallbacks.LoginState.END_LOGIN) {
            if (stockVo == null)
                return;
            if (chartContainer != null) {
                StockChartContainer.ChartSwitchType mType = chartContainer.getSwitchType();
                if ((mType == StockChartContainer.ChartSwitchType.MIN_CHART
                        || mType == StockChartContainer.ChartSwitchType.BOND_DEAL || mType == StockChartContainer.ChartSwitchType.BOND_QUOTE)
                        && pageState == PageState.RESUME) {
                    if (hasTradeRight(stockVo)) {
                        // Pending what=1 messages are removed before the immediate request, so a
                        // queued one does not also fire.
                        uiHandler.removeMessages(1);
                        requestMinChartData();
                        // Bond data is reloaded only when bondDealReset is explicitly false, and
                        // null skips it. Level-2 data is cleared even if no bond container exists.
                        // The flag becomes true only once a bond view has been reloaded.
                        if (bondDealReset != null && !bondDealReset) {
                            stockVo.getBondVo().clearLevel2Data();
                            if (chartContainer.getBondContainer() != null && (mType == StockChartContainer.ChartSwitchType.BOND_DEAL || mType == StockChartContainer.ChartSwitchType.BOND_QUOTE)) {
                                chartContainer.getBondContainer().onChangeStock(stockVo);
                                requestBondRightData(DataInitType.INIT_DATA);
                                bondDealReset = true;
                            }
                        }
                    } else if (hasMarketRight(stockVo)) {
                        // When the isSupportSzy resource is set and the market type is 0, the full
                        // chart request replaces the minute request, and both what=1 and what=2
                        // messages are removed first.
                        if (AppContext.getInstance().getContext().getResources().getBoolean(R.bool.isSupportSzy) && stockVo.getMarketType() == 0) {
                            uiHandler.removeMessages(1);
                            uiHandler.removeMessages(2);
                            requestChartData(false, false);
                        } else {
                            uiHandler.removeMessages(1);
                            requestMinChartData();
                        }
                        if (bondDealReset != null && !bondDealReset) {
                            stockVo.getBondVo().clearLevel2Data();
                            if (chartContainer.getBondContainer() != null && (mType == StockChartContainer.ChartSwitchType.BOND_DEAL || mType == StockChartContainer.ChartSwitchType.BOND_QUOTE)) {
                                chartContainer.getBondContainer().onChangeStock(stockVo);
                                requestBondRightData(DataInitType.INIT_DATA);
                                bondDealReset = true;
                            }
                        }
                    }
                }
                updateLayoutForOrientation(true);
            }
            ShortThreadConfig.getInstance().loadSettings();
            if (indexBottomWidget != null) {
                indexBottomWidget.refreshData();
            }
        } else if (state == LoginCallbacks.LoginState.START_LOGIN) {
            // During login, the page is forced to portrait only if it is stopped, was last
            // recorded in a non-portrait orientation, and the device now reports portrait.
            if (pageState == PageState.STOP && screenOrientation != Configuration.ORIENTATION_PORTRAIT && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 显示更多菜单弹窗，或展开快速交易菜单
     */
    public void showMoreMenu(View view) {
        if (stockVo == null) {
            return;
        }
        // The popup grid is used only for a logged-in trading account of type 1 on stocks not
        // excluded from the margin menu. Every other case opens the fast-deal menu instead.
        if (TradeManager.isLoggedIn() && TradeManager.accountType == 1 && !Functions.isMarginMenuExcluded(stockVo.getType(), stockVo.getMarketType())) {
            int dp100 = getResources().getDimensionPixelOffset(R.dimen.dip100);
            MinuteTitleGridAdpter mPopupGrid;
            if (TradeManager.isLoggedIn() && TradeManager.accountType == 1) {
                if (mLookFace == LookFace.WHITE) {
                    mPopupGrid = new MinuteTitleGridAdpter(getActivity(), null, popMenuWhiteMarginIcons, getResources().getStringArray(R.array.stock_popwin_array_margin), mLookFace);
                } else {
                    mPopupGrid = new MinuteTitleGridAdpter(getActivity(), null, popMenuBlackMarginIcons, getResources().getStringArray(R.array.stock_popwin_array_margin), mLookFace);
                }
                dp100 = getResources().getDimensionPixelOffset(R.dimen.dip135);
            } else {
                if (mLookFace == LookFace.WHITE) {
                    mPopupGrid = new MinuteTitleGridAdpter(getActivity(), null, popMenuIconsWhite, getResources().getStringArray(R.array.stock_popwin_array), mLookFace);
                } else {
                    mPopupGrid = new MinuteTitleGridAdpter(getActivity(), null, popMenuIcons, getResources().getStringArray(R.array.stock_popwin_array), mLookFace);
                }
            }
            if (popupWindow == null) {
                initMenuPopup();
            }
            View contentV = null;
            if (mLookFace == LookFace.BLACK) {
                contentV = LayoutInflater.from(getActivity()).inflate(R.layout.stockchart_more_popup, null);
            } else {
                contentV = LayoutInflater.from(getActivity()).inflate(R.layout.stockchart_more_popup_white_style, null);
            }
            GridView gridView = (GridView) contentV.findViewById(R.id.kline_popup);
            gridView.setAdapter(mPopupGrid);
            gridView.setNumColumns(1);
            gridView.setOnItemClickListener(new StockPopupClickListener(this));

            contentV.findViewById(R.id.down_arrow).setVisibility(View.VISIBLE);

            contentV.findViewById(R.id.up_arrow).setVisibility(View.GONE);

            popupWindow.setContentView(contentV);
            popupWindow.setWidth(dp100);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            View decorView = getActivity().getWindow().getDecorView();
            // The popup is centred over the anchor. For example, anchor x 300, width 100 and popup
            // width 200 give 300 - 50 = 250. It is placed from the bottom-left of the decor view,
            // raised by the anchor's height.
            int xOffsets = location[0] - (popupWindow.getWidth() - view.getWidth()) / 2;
            popupWindow.showAtLocation(decorView, Gravity.BOTTOM | Gravity.LEFT, xOffsets, view.getHeight());
            popupWindow.update();
        } else {
            // The fast-deal menu replaces the deals view, and the detail switch view is allowed to
            // change again.
            if (fastDealMenu != null) {
                fastDealMenu.setVisibility(View.VISIBLE);
                fastDealsView.setVisibility(View.GONE);
                chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
                fastDealsView.reset();
            }
        }
    }

    // 设置是否显示交易面板，显示时为其设置价格点击监听
    @Override
    public void setTradeViewShown(boolean result) {
        chartContainer.getMinChartContainer().getDetailSwitchView().setTradeViewShowFlag(result);
        // The bottom widget is installed as price listener only when none is set, so an existing
        // listener is kept.
        if (result && chartContainer.getMinChartContainer().getDetailSwitchView().getTradeFestOnClickedPriceListener() == null) {
            chartContainer.getMinChartContainer().getDetailSwitchView().setTradeFestOnClickedPriceListener(bottomFastWidget);
        }
    }

    @Override
    public void onLookFaceChanged(LookFace lookFace) {
        changeLookFace(lookFace);
    }

    @Override
    public void onRefreshRequest() {
        this.refresh();
    }

    /**
     * The request is sent first, then the post-send runnable is queued on the UI thread, and the
     * stock is added to the request after it has been sent.
     */
    public final void sendScreenRequest(ScreenRequest request) {
        loadDataRequest(request, false, false);
        uiHandler.post(new RequestSentRunnable(this));
        addStockWraps(request);
    }
}
