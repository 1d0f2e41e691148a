package app.stock.chart.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.main.client.net.packet.PacketWrapper;
import app.net.protocol.ScreenRequest;
import app.main.client.ui.data.WebDataManager;
import app.ui.theme.BaseStockPage;
import app.main.client.ui.screen.stock.menu.ChartMenu;
import app.main.client.ui.trade.fast.popup.TradePanel;
import app.format.AppConfig;
import app.main.client.util.NumberFormatter;
import app.quote.core.model.IntradayChartItem;
import app.quote.core.model.QuoteItemBase;
import app.quote.net.line.LineRequest;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3303Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockNotandumActivity;
import com.android.dazhihui.ui.screen.stock.klineindicator.SettingKlineIndicator;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.drateto.core.OHLCItem;
import com.drateto.core.QuoteItem;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.format.PriceFormat;

/**
 * Chart page for one stock. It decodes quote packets into stockVo and drives the minute and K-line
 * views. The static helpers take the fragment as an explicit argument.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, ChartMenu.Callback,
        View.OnClickListener, StockChartPager.PagerListener, NetworkManager.ResponseListener, LoginCallbacks,
        TradePanel.Callback, FastTradeWidget.TradeListener, StockBottomFastWidget.ToggleListener, StatusListener,
        StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public static final int[] POPUP_MENU_ICONS = {R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};
    public StockVo stockVo;
    public int pageIndex = 1;
    public int selectedIndex = 0;
    public long lastQuoteTime;
    public StockChartContainer chartContainer;
    public String[] tabTitles;
    public String[] tabTitles2;
    public FixedPopupWindow popupWindow;
    public final WebDataManager dataManager = WebDataManager.getInstance();
    public ScreenRequest dataRequest;
    public ScreenRequest detailRequest3;
    public ScreenRequest cjRequest;
    public ScreenRequest infoRequest;
    public ScreenRequest depthRequest;
    public ScreenRequest dealRequest;
    public ScreenRequest tradeRequest;
    public ScreenRequest capitalPlan;
    public ScreenRequest orderRequest;
    public StockChartPager chartPager;
    public HistoryMinChartView minChartView;
    public FixedPopupWindow confirmPopup;
    public int tradeFlag;
    public IndexStockChartBottomWidget indexBottomWidget;
    public StockBottomFastWidget bottomFastWidget;
    public FastDealsView fastDealsView;
    public TextView[] tabTextViews;
    public StockRefreshViewPager refreshPager;
    public LifecycleState lifecycleState;
    public int displayMode;
    public int switchMode;
    public boolean needRefresh;
    /**
     * Receives 103 after minute deals change and 105 after K-line data changes.
     */
    public final Handler uiHandler;
    /**
     * Message 1 is the trade-queue poll. It is removed before every resend so at most one poll is
     * pending.
     */
    public final Handler queueHandler;
    public final View.OnClickListener popupClickListener;

    public enum LifecycleState {
        RESUME,
        STOP
    }

    public enum StockCategory {
        INDEX,
        STOCK,
        OTHERS,
        NONE,
        FUND,
        STOCKH,
        STOCK_HK,
        STOCK_US,
        STOCK_GOLD
    }

    public static void openKlineIndicatorSetting(StockChartFragment fragment) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), SettingKlineIndicator.class);
        fragment.getActivity().startActivity(intent);
    }

    // 0 when status bits 4 and 5 are both set, 1 for bit 4 only, 2 for bit 5 only, otherwise -1.
    public static int getStockStatusType(StockVo vo) {
        if (vo != null && Functions.hasStatusFlags(vo.getType(), vo.getMarketType())) {
            if ((vo.getmStockStatus() >>> 4 & 1) != 0 && (vo.getmStockStatus() >>> 5 & 1) != 0) {
                return 0;
            }
            if ((vo.getmStockStatus() >>> 4 & 1) != 0) {
                return 1;
            }
            if ((vo.getmStockStatus() >>> 5 & 1) != 0) {
                return 2;
            }
        }
        return -1;
    }

    public final void parseStock3311(byte[] data) {
        // Redraws only when decoding succeeds. postInvalidate allows this to run off the UI
        // thread.
        if (stockVo.getStock3311Vo().decode(data)) {
            StockChartContainer container = chartContainer;
            MinChartContainer minChartContainer;
            if (container != null) {
                minChartContainer = container.getMinChartContainer();
            } else {
                minChartContainer = null;
            }
            if (minChartContainer != null) {
                View treadPriceView = minChartContainer.getTreadPriceView();
                if (treadPriceView != null) {
                    treadPriceView.postInvalidate();
                }
                View tradeVolumnView = minChartContainer.getTradeVolumnView();
                if (tradeVolumnView != null) {
                    tradeVolumnView.postInvalidate();
                }
                View indexSwitchView = minChartContainer.getIndexSwitchView();
                if (indexSwitchView != null) {
                    indexSwitchView.postInvalidate();
                }
            }
        }
    }

    public final void parseTradeQueue(byte[] data) {
        PacketReader reader = new PacketReader(data);
        StockVo.Api2917 api2917Data = stockVo.getApi2917Data();
        api2917Data.queueId = reader.readInt();
        api2917Data.queueTypeDes = reader.readByte();
        api2917Data.buydata = new String[2];
        api2917Data.selldata = new String[2];
        boolean extended = Functions.isExtendedStatus(stockVo.getStockExtendedStatus());
        Functions.refreshStockInfo(stockVo);
        int formatMode;
        // The volume format comes from mData2939[2] when present. Otherwise it is 1 for extended
        // status and 0 for the rest.
        if (stockVo.getmData2939() != null) {
            formatMode = stockVo.getmData2939()[2];
        } else if (extended) {
            formatMode = 1;
        } else {
            formatMode = 0;
        }
        // Side 0 fills the buy fields and any other side fills sell. buydata and selldata are
        // fresh arrays on every packet, so a side missing from the packet stays null. A list is
        // replaced only when its queue is non-empty, so an empty queue leaves the previous list in
        // place.
        for (int i = 0; i < api2917Data.queueTypeDes; i++) {
            int side = reader.readByte();
            int price = reader.readInt();
            int volume = reader.readInt();
            int[] queue = reader.readIntArray();
            if (side == 0) {
                api2917Data.buydata[0] = NumberFormatter.formatDecimal(price, 2);
                api2917Data.buydata[1] = String.valueOf(volume);
                if (queue.length > 0) {
                    api2917Data.buyList = new String[queue.length];
                    for (int j = 0; j < queue.length; j++) {
                        api2917Data.buyList[j] = NumberFormatter.formatVolume(queue[j], formatMode, extended);
                    }
                }
            } else {
                api2917Data.selldata[0] = NumberFormatter.formatDecimal(price, 2);
                api2917Data.selldata[1] = String.valueOf(volume);
                if (queue.length > 0) {
                    api2917Data.sellList = new String[queue.length];
                    for (int j = 0; j < queue.length; j++) {
                        api2917Data.sellList[j] = NumberFormatter.formatVolume(queue[j], formatMode, extended);
                    }
                }
            }
        }
        // Runs once every entry has been read, so the reads above must follow packet order
        // exactly.
        reader.finish();
        chartContainer.getMinChartContainer().refreshDetailView();
        chartContainer.getMinChartContainer().getDetailSwitchView()
                .switchTo(MinChartDetailSwitchView.DataType.TRADE_QUEUE_DATA);
        // Poll the trade queue again in 3 seconds unless the page is stopped.
        queueHandler.removeMessages(1);
        if (lifecycleState != LifecycleState.STOP) {
            queueHandler.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    /**
     * True when bit 11 of the status is set, and only for types that carry status flags.
     */
    public static boolean hasExtraStatusFlag(StockVo vo) {
        return vo != null && Functions.hasStatusFlags(vo.getType(), vo.getMarketType())
                && (vo.getmStockStatus() >>> 11 & 1) == 1;
    }

    /**
     * A minute chart always uses index 0. For K-lines, menu index 2 maps to 1 and 0 maps to 2;
     * index 1 does nothing, and any other index passes through unchanged.
     */
    public void onChartTypeSelected(int tab, int subTab, int index, StockChartContainer.ChartType chartType) {
        if (chartType == StockChartContainer.ChartType.MIN_CHART) {
            selectChart(tab, subTab, 0, chartType);
        } else if (chartType == StockChartContainer.ChartType.KLINE_CHART) {
            if (index == 2) {
                index = 1;
            } else if (index == 0) {
                index = 2;
            } else if (index == 1) {
                return;
            }
            selectChart(tab, subTab, index, chartType);
        }
    }

    /**
     * All three conditions must hold: market right, channel id 8646 and market type 1.
     */
    public final boolean isTargetMarketStock(StockVo vo) {
        return hasMarketRight(vo) && AppConfig.getChannelId() == 8646 && vo.getMarketType() == 1;
    }

    @Override
    public void onRefreshDeals() {
        fastDealsView.refreshDeals();
    }

    public final void parseMarketStatistics(byte[] data) {
        PacketReader reader = new PacketReader(data);
        StockVo.Api2206 api2206Data = stockVo.getApi2206Data();
        // Packet order: three shorts (rise, equal, down) and then four ints. Changing the read
        // order shifts every later field.
        api2206Data.riseNum = reader.readShort();
        api2206Data.equalNum = reader.readShort();
        api2206Data.downNum = reader.readShort();
        api2206Data.avgPrice = reader.readInt();
        api2206Data.weightAvgPrice = reader.readInt();
        api2206Data.sumCirculationValue = reader.readInt();
        api2206Data.sumValue = reader.readInt();
        reader.finish();
        chartContainer.refreshStatistics();
    }

    public final void parseMinBsVol(byte[] data, boolean reset) {
        PacketReader reader = new PacketReader(data);
        // The count comes first as a short, then one buy int and one sell int per row.
        int count = reader.readShort();
        int[][] bsVol = new int[count][2];
        for (int i = 0; i < bsVol.length; i++) {
            int buyVol = reader.readInt();
            int sellVol = reader.readInt();
            bsVol[i][0] = buyVol;
            bsVol[i][1] = sellVol;
        }
        reader.finish();
        int length = bsVol.length;
        int[][] minBSVol = stockVo.getMinBSVol();
        if (length > 0) {
            try {
                int offset;
                if (reset) {
                    for (int i = 0; i < minBSVol.length; i++) {
                        minBSVol[i][0] = 0;
                        minBSVol[i][1] = 1;
                    }
                    // Every row is reset first. Rows are copied by reference, so after the copy
                    // the buffer holds bsVol's rows. If the batch is longer than the buffer, this
                    // copy throws and nothing after it runs.
                    System.arraycopy(bsVol, 0, minBSVol, 0, length);
                    offset = 0;
                } else {
                    // Without a reset, the batch is written at the current minute offset. The
                    // Math.min below trims it to the room left in the buffer.
                    offset = stockVo.getMinOffset();
                }
                System.arraycopy(bsVol, 0, minBSVol, offset, Math.min(bsVol.length, minBSVol.length - offset));
                stockVo.setMinBSVol(minBSVol);
                chartContainer.getMinChartContainer().getIndexSwitchView().refreshIndex();
            } catch (ArrayIndexOutOfBoundsException e) {
                // Data that does not fit the minute buffer is dropped.
            }
        }
    }

    /**
     * Adds the 3331 and 3333 wrappers only while extra data is enabled, skipping any that are
     * null.
     */
    public final void addExtraRequests(ScreenRequest request) {
        if (AppConfig.isExtraDataEnabled()) {
            StockVo vo = stockVo;
            if (vo != null) {
                PacketWrapper wrap = vo.getStock3331Vo().getWrap();
                if (wrap != null) {
                    request.add(wrap);
                }
                PacketWrapper wrap1 = stockVo.getStock3333Vo().getWrap();
                if (wrap1 != null) {
                    request.add(wrap1);
                }
            }
        }
    }

    public static void openNotandumPage(StockChartFragment fragment) {
        Bundle bundle = new Bundle();
        // stockVo is put into the bundle even when null; the user action is logged only when it is
        // not null.
        bundle.putParcelable("stockVo", fragment.stockVo);
        if (fragment.stockVo != null) {
            Functions.logUserAction(fragment.stockVo.getCode(), 20336);
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(fragment.getActivity(), StockNotandumActivity.class);
        fragment.getActivity().startActivity(intent);
    }

    // Requests at most once every 10 seconds.
    public static void requestQuoteDetail(StockChartFragment fragment, QuoteItem item) {
        // lastQuoteTime starts at 0, so the first call always passes. The stamp is set before the
        // request, so a failed request still blocks the next 10 seconds.
        if (System.currentTimeMillis() - fragment.lastQuoteTime >= 10000L) {
            fragment.lastQuoteTime = System.currentTimeMillis();
            (new LineRequest()).requestLine(item, new LineResponseCallback(fragment));
        }
    }

    /**
     * Each deal row has 7 ints: time, scaled price, volume, comparison with close, colour, 0 and
     * 1. Only direction "S" counts as a sell. The last item's volume is also stored as the current
     * volume. Message 103 tells the UI handler the deals changed.
     */
    public static void updateMinDeals(StockChartFragment fragment, List items) {
        if (items != null && !items.isEmpty() && fragment.isAdded()) {
            String formatter = fragment.getDecimalPlaceholder();
            ArrayList deals = new ArrayList();

            for (int i = 0; i < items.size(); ++i) {
                QuoteItemBase item = (IntradayChartItem) items.get(i);
                int[] datas = new int[7];
                datas[0] = (new BigDecimal(item.time)).intValue();
                datas[1] = Functions.multiply(item.price, formatter).intValue();
                if (Functions.hasDecimalVolume(fragment.stockVo)) {
                    datas[2] = Functions.multiply(item.volume, formatter).intValue();
                } else {
                    datas[2] = (new BigDecimal(item.volume)).intValue();
                }

                datas[3] = PriceFormat.compareWithClose(datas[1], fragment.stockVo.getCp());
                // Sells are drawn green, buys red.
                if (item.direction.equals("S")) {
                    datas[4] = -16711936;
                } else {
                    datas[4] = -65536;
                }

                datas[5] = 0;
                datas[6] = 1;
                deals.add(datas);
                if (i == items.size() - 1) {
                    fragment.stockVo.setmXsVol(datas[2]);
                }
            }

            fragment.stockVo.setMinDealData(deals);
            fragment.uiHandler.sendEmptyMessage(103);
        }
    }

    /**
     * Converts OHLC items into the row arrays on stockVo. Nothing happens when the fragment is
     * detached or the list is null or empty.
     */
    public static void updateKLines(StockChartFragment fragment, CopyOnWriteArrayList items) {
        if (fragment.isAdded()) {
            if (items != null) {
                int size = items.size();
                if (size > 0) {
                    // Existing series; null means this is the first load, and the batch then
                    // replaces everything.
                    int[][] kData = fragment.stockVo.getKData();
                    long[] kVolData = fragment.stockVo.getKVolData();
                    long[] kAmountData = fragment.stockVo.getKAmountData();
                    int[][] prototypeKData = fragment.stockVo.getPrototypeKData();
                    long[] prototypeKVolData = fragment.stockVo.getPrototypeKVolData();
                    // Read before the rows are built. The ex-rights step below depends on the
                    // period at entry, not the one read after the merge.
                    int oldPeriod = fragment.chartContainer.getKChartContainer().getKLinePeriodValue();
                    int[][] newKDatas = new int[size][8];
                    long[] newKVolDatas = new long[size];
                    long[] newKAmountDatas = new long[size];
                    SparseArray<Stock3303Vo.Item> item3303 = new SparseArray<>();

                    for (int mPeriod = 0; mPeriod < size; ++mPeriod) {
                        Stock3303Vo.Item fundItem = fragment.stockVo.getStock3303Vo().new Item();
                        OHLCItem datas = (OHLCItem) items.get(mPeriod);
                        newKDatas[mPeriod][0] = (new BigDecimal(datas.a)).intValue();
                        if (fragment.chartContainer.getKChartContainer().getKLinePeriodValue() <= 5) {
                            // Applies only to periods up to 5; m is read as HHmmss. For example, m
                            // "143500" gives time 1435, so minute 35 and hour 14. The date in
                            // column 0 must be at least four digits: the last two are the day, the
                            // two before them the month, and the first four the year.
                            int time = Functions.divide(datas.m, "100").intValue();
                            int[] dayArr = new int[]{time % 100, time / 100, 0, 0, 0};
                            String dayStr = String.valueOf(newKDatas[mPeriod][0]);
                            dayArr[2] = Functions.toInt(dayStr.substring(dayStr.length() - 2));
                            dayArr[3] = Functions.toInt(dayStr.substring(dayStr.length() - 4, dayStr.length() - 2));
                            dayArr[4] = Functions.toInt(dayStr.substring(0, 4));
                            // Pack minute, hour, day, month and year into one int.
                            newKDatas[mPeriod][0] = dayArr[0] & 63 | (dayArr[1] & 31) << 6 | (dayArr[2] & 31) << 11
                                    | (dayArr[3] & 15) << 16 | (dayArr[4] & 4095) << 20;
                        }

                        // Fund volume is r × 100 and fund amount is s, both rounded half-up to
                        // whole numbers. A zero r or zero s is stored as 0. Items are keyed by the
                        // row's time, so rows with equal times keep only the last.
                        if (fragment.isExtendedLongPeriod() && datas.r != null && datas.s != null) {
                            float vol = Functions.toFloat(datas.r);
                            String amount = "0";
                            fundItem.setVolume(Functions.multiply(vol == 0.0F ? "0" : datas.r, "100").setScale(0, 4)
                                    .longValue());
                            if (Functions.toLong(datas.s) != 0L) {
                                amount = datas.s;
                            }

                            fundItem.setAmount((new BigDecimal(amount)).setScale(0, 4).longValue());
                            fundItem.setTime(newKDatas[mPeriod][0]);
                            item3303.put(newKDatas[mPeriod][0], fundItem);
                        }

                        // Only on a first load (kData null): the first row sets the index day and
                        // the last row sets the now day.
                        if (mPeriod == 0 && kData == null) {
                            fragment.stockVo.setKIndexDay(newKDatas[mPeriod][0]);
                        }

                        if (kData == null && mPeriod == size - 1) {
                            fragment.stockVo.setKNowDay(newKDatas[mPeriod][0]);
                        }

                        // Columns 1 to 4 hold b, c, d and e scaled by the decimal placeholder into
                        // ints. Values that are not positive are stored as 0.
                        if (Functions.toFloat(datas.b) > 0.0F) {
                            newKDatas[mPeriod][1] = Functions.multiply(datas.b, fragment.getDecimalPlaceholder()).intValue();
                        } else {
                            newKDatas[mPeriod][1] = 0;
                        }

                        if (Functions.toFloat(datas.c) > 0.0F) {
                            newKDatas[mPeriod][2] = Functions.multiply(datas.c, fragment.getDecimalPlaceholder()).intValue();
                        } else {
                            newKDatas[mPeriod][2] = 0;
                        }

                        if (Functions.toFloat(datas.d) > 0.0F) {
                            newKDatas[mPeriod][3] = Functions.multiply(datas.d, fragment.getDecimalPlaceholder()).intValue();
                        } else {
                            newKDatas[mPeriod][3] = 0;
                        }

                        if (Functions.toFloat(datas.e) > 0.0F) {
                            newKDatas[mPeriod][4] = Functions.multiply(datas.e, fragment.getDecimalPlaceholder()).intValue();
                        } else {
                            newKDatas[mPeriod][4] = 0;
                        }

                        // The guard checks u even when f is the value read. Column 5 is volume /
                        // 10000, so 1,234,567 gives 123.
                        if (((OHLCItem) items.get(mPeriod)).u != null && Functions.toFloat(datas.u) > 0.0F) {
                            if (Functions.hasDecimalVolume(fragment.stockVo)) {
                                newKVolDatas[mPeriod] = (new BigDecimal(datas.u)).setScale(0, 4).longValue();
                            } else {
                                newKVolDatas[mPeriod] = (new BigDecimal(datas.f)).setScale(0, 4).longValue();
                            }

                            newKDatas[mPeriod][5] = (int) (newKVolDatas[mPeriod] / 10000L);
                        } else {
                            newKVolDatas[mPeriod] = 0L;
                            newKDatas[mPeriod][5] = 0;
                        }

                        // The amount array keeps l / 10,000. Column 6 keeps l / 1,000,000, rounded
                        // half-up, so 2,500,000 gives 3.
                        if (Functions.toFloat(datas.l) > 0.0F) {
                            newKAmountDatas[mPeriod] = Functions.divide(datas.l, "10000").setScale(0, 4).longValue();
                            newKDatas[mPeriod][6] = Functions.divide(datas.l, "1000000").setScale(0, 4).intValue();
                        } else {
                            newKAmountDatas[mPeriod] = 0L;
                            newKDatas[mPeriod][6] = 0;
                        }

                        if (datas.p != null && Functions.toFloat(datas.p) > 0.0F) {
                            newKDatas[mPeriod][7] = (new BigDecimal(datas.p)).setScale(0, 4).intValue();
                        } else {
                            newKDatas[mPeriod][7] = 0;
                        }
                    }

                    fragment.stockVo.getStock3303Vo().setItems(item3303);
                    if (kData != null) {
                        int pos = newKDatas[0][0];
                        int kArrayLength = kData.length;
                        // Find where the new data starts in the existing data; append when not found.
                        int index = kData.length - 1;

                        while (true) {
                            if (index < 0) {
                                index = kArrayLength;
                                break;
                            }

                            if (kData[index][0] == pos) {
                                break;
                            }

                            --index;
                        }

                        // Example: 100 old rows, match at 98, batch of 3 gives 101 rows. Rows 0 to
                        // 97 are kept, two are replaced and one is added. A batch that would leave
                        // fewer rows than before is dropped, but the 3303 items set above are
                        // kept.
                        int newLength = index + size;
                        if (newLength < kArrayLength) {
                            return;
                        }

                        // Row arrays are copied by reference. kData and prototypeKData end up
                        // holding the same int[] rows, so editing a row in one changes the other.
                        int[][] mergedKData = new int[newLength][];
                        System.arraycopy(kData, 0, mergedKData, 0, index);
                        System.arraycopy(newKDatas, 0, mergedKData, index, size);
                        long[] mergedKVolData = new long[newLength];
                        System.arraycopy(kVolData, 0, mergedKVolData, 0, index);
                        System.arraycopy(newKVolDatas, 0, mergedKVolData, index, size);
                        long[] mergedKAmountData = new long[newLength];
                        System.arraycopy(kAmountData, 0, mergedKAmountData, 0, index);
                        System.arraycopy(newKAmountDatas, 0, mergedKAmountData, index, size);
                        int[][] mergedPrototypeKData = new int[newLength][];
                        System.arraycopy(prototypeKData, 0, mergedPrototypeKData, 0, index);
                        System.arraycopy(newKDatas, 0, mergedPrototypeKData, index, size);
                        long[] mergedPrototypeKVolData = new long[newLength];
                        System.arraycopy(prototypeKVolData, 0, mergedPrototypeKVolData, 0, index);
                        System.arraycopy(newKVolDatas, 0, mergedPrototypeKVolData, index, size);
                        fragment.stockVo.setKData(mergedKData);
                        fragment.stockVo.setKVolData(mergedKVolData);
                        fragment.stockVo.setKAmountData(mergedKAmountData);
                        fragment.stockVo.setPrototypeKData(mergedPrototypeKData);
                        fragment.stockVo.setPrototypeKVolData(mergedPrototypeKVolData);
                        if (fragment.chartContainer.getKChartContainer() != null && newLength > kArrayLength) {
                            int kLineSize = fragment.chartContainer.getKChartContainer().getKLineSize();
                            // The view follows new rows only when it already showed the tail.
                            // Example: old 100, new 101, 60 visible, offset 40. Then 40 + 60 >=
                            // 100, so the offset moves to min(41, 101 - 60) = 41.
                            if (fragment.stockVo.getKLineOffset() + kLineSize >= kArrayLength) {
                                int amount = Math.max(0, newLength - fragment.chartContainer.getKChartContainer().getKLineSize());
                                int position = Math.min(fragment.stockVo.getKLineOffset() + newLength - kArrayLength, amount);
                                fragment.getActivity().runOnUiThread(new KLineScrollTask(fragment, position));
                            }
                        }
                    } else {
                        fragment.stockVo.setKData(newKDatas);
                        fragment.stockVo.setKVolData(newKVolDatas);
                        fragment.stockVo.setKAmountData(newKAmountDatas);
                        fragment.stockVo.setPrototypeKData(newKDatas);
                        fragment.stockVo.setPrototypeKVolData(newKVolDatas);
                        if (newKDatas != null && newKDatas.length > 0 && fragment.chartContainer.getKChartContainer() != null) {
                            // A first load scrolls to the newest rows. For example, 300 rows with
                            // 60 visible gives offset 240.
                            int offset = Math.max(0, newKDatas.length - fragment.chartContainer.getKChartContainer().getKLineSize());
                            fragment.getActivity().runOnUiThread(new KLineOffsetTask(fragment, offset));
                        }
                    }

                    if (fragment.chartContainer.getKChartContainer() != null) {
                        int period = fragment.chartContainer.getKChartContainer().getKLinePeriodValue();
                        // For periods 7, 8 and 9 another K-line request follows. Its flag is true
                        // once KDDX has at least as many rows as KData.
                        if (period == 7 || period == 8 || period == 9) {
                            int[][] kddx = fragment.stockVo.getKDDX();
                            fragment.requestKLine((kddx != null ? kddx.length : 0) >= fragment.stockVo.getKData().length);
                        }

                        if (oldPeriod == 7 || oldPeriod == 8 || oldPeriod == 9) {
                            fragment.computeExRights();
                        }

                        fragment.uiHandler.sendEmptyMessage(105);
                    }
                }
            }
        }
    }

}
