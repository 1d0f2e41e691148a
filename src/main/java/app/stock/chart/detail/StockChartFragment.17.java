package app.stock.chart.detail;

import android.view.View;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.PriceFormat;
import com.android.dazhihui.ui.model.stock.ContributeItem;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.MinuteTradeCtrl;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.KChartDDEView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartListView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.lang.reflect.Array;
import java.util.List;
import java.util.Vector;

/**
 * Stock detail page that decodes pushed packets into stockVo and refreshes the minute chart,
 * K-line and DDE panels from them.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener, StockChartPager.PageChangeListener,
        NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback,
        FastTradeWidget.TradeListener, StockBottomFastWidget.ToggleListener, StatusListener,
        StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public int pageIndex;
    public int selectedIndex;
    public List<SelfStock> selfStocks;

    public StockRefreshViewPager mRefreshViewPager;
    public StockBottomFastWidget bottomFastWidget;

    public final AppConfig dataManager;
    public StockVo stockVo;// 股票对象，具体的数据在stockVo里面
    public ScreenRequest dataRequest;
    public ScreenRequest orderRequest;
    public ScreenRequest klineRequest;
    public ScreenRequest bondRequest;
    public ScreenRequest tradeRequest;

    public int retryCount = 0;
    public StockChartContainer chartContainer;// K线，分时切换容器
    public View header;
    public HistoryMinChartView minChartView;// 历史分时
    public FastDealsView fastDealsView;
    public int chartType;
    public static boolean autoRefreshEnabled = true;

    public String[] tabTitles;

    public StockChartFragment() {
        this.pageIndex = 1;
        this.selectedIndex = 0;
        this.retryCount = 0;
        this.dataManager = AppConfig.getInstance();
    }

    /**
     * Decodes DDX rows and aligns them to the K-line dates, filling gaps and trimming rows older
     * than the K-line. They are then merged into the stored DDX rows, the chart is redrawn, and
     * more data is requested if there are still fewer rows than K-line bars.
     */
    public final void updateKddx(byte[] data) {
        Class intType = int.class;
        if (data == null)
            return;
        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        // A count of zero or less closes the reader and leaves all stored data unchanged.
        if (count <= 0) {
            packetReader.close();
            return;
        }

        // Each row holds the date in column 0 and a signed 16-bit value in column 1. The K-line
        // rows are matched on column 0.
        int[][] xArr = (int[][]) Array.newInstance(intType, new int[]{count, 2});
        for (int i = 0; i < count; i++) {
            xArr[i][0] = packetReader.readInt();

            // The start date kept on stockVo only moves earlier. It is set when it is still 0, or
            // when this batch starts before it.
            if (i == 0) {// 记下数据的开始日期
                int xIndexNow = stockVo.getKDDXIndexDay();
                if (xIndexNow == 0) {
                    stockVo.setKDDXIndexDay(xArr[0][0]);
                } else {
                    if (xIndexNow > xArr[0][0])
                        stockVo.setKDDXIndexDay(xArr[0][0]);
                }
            }

            xArr[i][1] = packetReader.readSignedShort();
        }
        packetReader.close();

        int[][] yArr = stockVo.getKDDX();
        int[][] xyOriginal = stockVo.getKData();
        // The start date above is already updated when this returns, even though nothing is
        // merged.
        if (xyOriginal == null)
            return;
        int isSame = 0;
        int old = 0;// 前一个
        for (int i = 0; i < xyOriginal.length; i++) {
            // Once aligned, new row i - old pairs with K-line row i. That index is never 0 inside
            // this branch, because the aligned row itself is skipped. Stop when it reaches the end
            // of the new rows. When the new data has a date the K-line lacks, both indexes just
            // step on together.
            if (isSame == 1) {
                if (i - old == xArr.length) {
                    break;
                }
                // A K-line day is missing from the new rows here. Insert a row with that K-line
                // date and carry the previous row's value forward. Example: K-line dates 1,2,3,4
                // and new dates 2,4 give 2,3,4, and the row for 3 repeats the value of 2.
                if (xyOriginal[i][0] < xArr[i - old][0]) { // 说明缺少数据，需要补充数据
                    int[][] filled = (int[][]) Array.newInstance(intType, new int[]{count + 1, 2});
                    System.arraycopy(xArr, 0, filled, 0, (i - old));
                    filled[i - old][0] = xyOriginal[i][0];
                    filled[i - old][1] = filled[i - old - 1][1];
                    System.arraycopy(xArr, i - old, filled, i - old + 1, count - (i - old));
                    count = count + 1;
                    xArr = filled;
                }
            } else {
                // The first K-line row whose date equals the first new date fixes the offset
                // between the two arrays.
                if (xyOriginal[i][0] == xArr[0][0]) {
                    isSame = 1;// 说明已经找到了相同的坐标
                    old = i;
                    continue;
                }
                // This runs only at the first K-line row, when the K-line starts later than the
                // new data. Leading rows older than the K-line are dropped and alignment starts at
                // K-line index 0. Example: K-line starts at 5 and new dates are 3,4,5,6, so k = 2
                // and 5,6 are kept. If every new date is earlier, nothing is trimmed and only the
                // equality check below can align.
                if (i == 0 && xyOriginal[i][0] > xArr[0][0]) {
                    for (int k = 0; k < xArr.length; k++) {
                        if (xyOriginal[0][0] <= xArr[k][0]) {
                            count = count - k;
                            int[][] trimmed = (int[][]) Array.newInstance(intType, new int[]{count, 2});
                            System.arraycopy(xArr, k, trimmed, 0, count);
                            xArr = trimmed;
                            isSame = 1;
                            old = 0;
                            break;
                        }
                    }
                }
            }
        }
        // 将原有的指标数据进行更新
        stockVo.setKDDXIndexDay(xArr[0][0]);// 刷新Index
        // With nothing stored, the aligned new rows are stored as they are.
        if (yArr == null) {// 数据为空
            yArr = xArr;
        } else {
            if (xArr[0][0] >= yArr[0][0]) {// 新数据较新，则直接替换
                for (int i = 0; i < yArr.length; i++) {
                    if (xArr[0][0] == yArr[i][0]) {
                        // The new rows overwrite the stored array in place, starting at the row
                        // with the same start date. The stored array never grows in this branch.
                        // Example: stored length 10, match at i = 2, new length 5: 10 > 7, so 5
                        // rows are copied. With the match at i = 7, 10 > 12 fails, so only 10 - 7
                        // - 1 = 2 rows are copied. If no stored date matches, nothing changes.
                        System.arraycopy(xArr, 0, yArr, i, (yArr.length > (xArr.length + i)) ? xArr.length : (yArr.length - i - 1));
                        break;
                    }
                }
            } else {// 新数据更早，拼接在原数据之前
                // The new data starts earlier, so it goes in front of all stored rows.
                // System.arraycopy on int[][] copies row references, so the merged rows are the
                // same int[] objects as before.
                int[][] merged = (int[][]) Array.newInstance(intType, new int[]{xArr.length + yArr.length, 2});
                System.arraycopy(xArr, 0, merged, 0, xArr.length);
                System.arraycopy(yArr, 0, merged, xArr.length, yArr.length);
                yArr = merged;
            }
        }

        stockVo.setKDDX(yArr);
        chartContainer.getKChartContainer().onDDEDataUpdated(KChartDDEView.DDEModel.DDX);
        // 数据不足时继续请求
        if (yArr.length < xyOriginal.length) {
            chartContainer.getKChartContainer().getDDEModel();
            // Stored rows are still fewer than K-line rows, so more is requested, but only when
            // the K-line period value is 7.
            if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7) {
                requestKLine(false);
            }
        }
        chartContainer.getKChartContainer().redraw();
    }

    /**
     * 更新资金博弈
     *
     * @param data
     */
    public final void updateKddz(byte[] data) {
        Class intType = int.class;
        if (data == null)
            return;

        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        if (count <= 0) {
            packetReader.close();
            return;
        }

        // Each row holds the date, a 24-bit value and a signed byte, read in that wire order.
        int[][] xArr = (int[][]) Array.newInstance(intType, new int[]{count, 3});
        for (int i = 0; i < count; i++) {
            xArr[i][0] = packetReader.readInt();

            if (i == 0) {// 记下数据的开始日期
                int xIndexNow = stockVo.getKDDZIndexDay();
                if (xIndexNow == 0) {
                    stockVo.setKDDZIndexDay(xArr[0][0]);
                } else {
                    if (xIndexNow > xArr[0][0])
                        stockVo.setKDDZIndexDay(xArr[0][0]);
                }
            }

            xArr[i][1] = packetReader.readInt24();
            xArr[i][2] = packetReader.readSignedByte();
        }
        packetReader.close();

        int[][] yArr = stockVo.getKDDZ();
        int[][] xyOriginal = stockVo.getKData();
        if (xyOriginal == null)
            return;
        int isSame = 0;
        int old = 0;// 前一个
        for (int i = 0; i < xyOriginal.length; i++) {
            if (isSame == 1) {
                if (i - old == xArr.length) {
                    break;
                }
                if (xyOriginal[i][0] < xArr[i - old][0]) { // 说明缺少数据，需要补充数据
                    int[][] filled = (int[][]) Array.newInstance(intType, new int[]{count + 1, 3});
                    System.arraycopy(xArr, 0, filled, 0, (i - old));
                    filled[i - old][0] = xyOriginal[i][0];
                    // Rows have three columns here, and an inserted row copies both values from
                    // the row before it.
                    filled[i - old][1] = filled[i - old - 1][1];
                    filled[i - old][2] = filled[i - old - 1][2];
                    System.arraycopy(xArr, i - old, filled, i - old + 1, count - (i - old));
                    count = count + 1;
                    xArr = filled;
                }
            } else {
                if (xyOriginal[i][0] == xArr[0][0]) {
                    isSame = 1;// 说明已经找到了相同的坐标
                    old = i;
                    continue;
                }
                if (i == 0 && xyOriginal[i][0] > xArr[0][0]) {
                    for (int k = 0; k < xArr.length; k++) {
                        if (xyOriginal[0][0] <= xArr[k][0]) {
                            count = count - k;
                            int[][] trimmed = (int[][]) Array.newInstance(intType, new int[]{count, 3});
                            System.arraycopy(xArr, k, trimmed, 0, count);
                            xArr = trimmed;
                            isSame = 1;
                            old = 0;
                            break;
                        }
                    }
                }
            }
        }

        if (yArr == null) {// 数据为空
            yArr = xArr;
        } else {
            if (xArr[0][0] >= yArr[0][0]) {// 新数据较新，则直接替换
                for (int i = 0; i < yArr.length; i++) {
                    if (xArr[0][0] == yArr[i][0]) {
                        System.arraycopy(xArr, 0, yArr, i, (yArr.length > (xArr.length + i)) ? xArr.length : (yArr.length - i - 1));
                        break;
                    }
                }
            } else {// 新数据更早，拼接在原数据之前
                int[][] merged = (int[][]) Array.newInstance(intType, new int[]{xArr.length + yArr.length, 3});
                System.arraycopy(xArr, 0, merged, 0, xArr.length);
                System.arraycopy(yArr, 0, merged, xArr.length, yArr.length);
                yArr = merged;
            }
        }
        stockVo.setKDDZ(yArr);
        chartContainer.getKChartContainer().onDDEDataUpdated(KChartDDEView.DDEModel.DDZ);
        if (yArr.length < xyOriginal.length) {// 数据不足时继续请求
            KChartDDEView.DDEModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
            // More is requested only if DDZ is still the shown DDE model, so a switched view does
            // not keep fetching.
            if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7 && (ddeModel == KChartDDEView.DDEModel.DDZ)) {
                requestKDDZ(false);
            }
        }
    }

    /**
     * 更新贡献数据
     *
     * @param data
     */
    public final void updateMinContribs(byte[] data) {
        PacketReader packetReader = new PacketReader(data);
        int con_count = packetReader.readShort();

        Vector<ContributeItem> conItemArr = new Vector<ContributeItem>();// 存放数据
        for (int i = 0; i < con_count; i++) {
            String buyd = packetReader.readString();
            String sald = packetReader.readString();
            String sum = PriceFormat.formatIntOrBlank(packetReader.readInt(), 2);
            // The signed value is offset by 10000 before it is formatted against a divisor of
            // 10000. Example: a raw value of -150 becomes 9850.
            String gl = PriceFormat.formatPercentInt(packetReader.readSignedShort() + 10000, 10000);
            ContributeItem conItem = new ContributeItem(buyd, sald, gl, sum);
            conItemArr.add(conItem);
        }

        packetReader.close();
        // The first non-empty list received becomes the minimum list, and every later list
        // replaces the maximum list.
        if (stockVo.getMinContrs() == null || stockVo.getMinContrs().size() == 0) {
            stockVo.setMinContrs(conItemArr);
        } else {
            stockVo.setMaxContrs(conItemArr);
        }
        chartContainer.updateMinList(MinChartListView.CONTRIBUTION);
    }

    /**
     * 获取债券切换详情展示模式
     */
    @Override
    public String getDetailSwitchMode() {
        // Every query of the mode also refreshes the deals view, so fastDealsView must already
        // exist.
        fastDealsView.refreshDeals();
        return BondDetailSwitchHost.getInstance().detailMode;
    }


    /**
     * 更新stockVo的数据，并刷新显示
     */
    public final void updateStock3302(byte[] data) {
        boolean isExtend = false;
        // This value is captured before decoding so that a change caused by this packet can be
        // detected.
        int lastKeChuangPoint = stockVo.getKeChuangPoint();
        boolean b = stockVo.getStock3302Vo().decode(data);
        if (b) {
            MinChartContainer minChartContainer = chartContainer != null ? chartContainer.getMinChartContainer() : null;
            boolean afterHours = isAfterHoursTrading();
            // The price and volume views are redrawn only after hours, or when the decoded point
            // changed.
            if (afterHours || lastKeChuangPoint != stockVo.getKeChuangPoint()) {
                isExtend = true;
            }

            if (minChartContainer != null) {
                if (isExtend) {
                    View viewRef = minChartContainer.getDetailSwitchView();
                    if (viewRef != null) {
                        // postInvalidate is used so the redraw is queued on the UI thread,
                        // whatever thread this runs on.
                        viewRef.postInvalidate();
                    }
                    //价格
                    viewRef = minChartContainer.getTreadPriceView();
                    if (viewRef != null) {
                        viewRef.postInvalidate();
                    }
                    //成交量
                    viewRef = minChartContainer.getTradeVolumnView();
                    if (viewRef != null) {
                        viewRef.postInvalidate();
                    }
                    viewRef = minChartContainer.getIndexSwitchView();
                    if (viewRef != null) {
                        viewRef.postInvalidate();
                    }
                }

                MinuteTradeCtrl tradeCtrl = minChartContainer.getmBottomView() != null ? minChartContainer
                        .getmBottomView().getmMintueTradeCtrl() : null;
                // The minute-trade list is refreshed only after hours or while its control is
                // expanded.
                if (afterHours || (tradeCtrl != null && tradeCtrl.isExtended)) {
                    chartContainer.getMinChartContainer().refreshMinuteTrade();
                    if (tradeCtrl != null) {
                        tradeCtrl.postInvalidate();
                    }
                }
            }
            // Detail views are refreshed only when decoding succeeded. A failed decode leaves
            // every view as it was.
            refreshDetailViews();
        }
    }


    /**
     * 更新K线SUPL数据
     *
     * @param data
     */
    public final void updateKsupl(byte[] data) {
        Class intType = int.class;
        // The K-line data is checked before decoding here, so a missing K-line leaves the SUPL
        // start date untouched.
        int[][] xyOriginal = stockVo.getKData();
        if (xyOriginal == null)
            return;
        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        if (count <= 0) {
            packetReader.close();
            return;
        }
        int[][] xArr = (int[][]) Array.newInstance(intType, new int[]{count, 2});
        for (int i = 0; i < count; i++) {
            xArr[i][0] = packetReader.readInt();

            if (i == 0) {// 记下数据的开始日期
                int xIndexNow = stockVo.getKSuplIndexDay();
                if (xIndexNow == 0) {
                    stockVo.setKSuplIndexDay(xArr[0][0]);
                } else {
                    if (xIndexNow > xArr[0][0])
                        stockVo.setKSuplIndexDay(xArr[0][0]);
                }
            }
            xArr[i][1] = packetReader.readSignedShort();
        }
        packetReader.close();

        int[][] yArr = stockVo.getKSupl();
        int isSame = 0;
        int old = 0;// 前一个
        // 找出K线数据和返回xArr数据的相同点
        for (int i = 0; i < xyOriginal.length; i++) {
            if (isSame == 1) {
                if (i - old == xArr.length) {
                    break;
                }
                if (xyOriginal[i][0] < xArr[i - old][0]) { // 说明缺少数据，需要补充数据
                    int[][] filled = (int[][]) Array.newInstance(intType, new int[]{count + 1, 2});
                    System.arraycopy(xArr, 0, filled, 0, (i - old));
                    filled[i - old][0] = xyOriginal[i][0];
                    filled[i - old][1] = filled[i - old - 1][1];
                    System.arraycopy(xArr, i - old, filled, i - old + 1, count - (i - old));
                    count = count + 1;
                    xArr = filled;
                }
            } else {
                if (xyOriginal[i][0] == xArr[0][0]) {
                    isSame = 1;// 说明已经找到了相同的坐标
                    old = i;
                    continue;
                }
                if (i == 0 && xyOriginal[i][0] > xArr[0][0]) {
                    for (int k = 0; k < xArr.length; k++) {
                        if (xyOriginal[0][0] <= xArr[k][0]) {
                            count = count - k;
                            int[][] trimmed = (int[][]) Array.newInstance(intType, new int[]{count, 2});
                            System.arraycopy(xArr, k, trimmed, 0, count);
                            xArr = trimmed;
                            isSame = 1;
                            old = 0;
                            break;
                        }
                    }
                }
            }
        }
        // 将原有的指标数据进行更新
        if (yArr == null) {// 数据为空
            yArr = xArr;
        } else {
            if (xArr[0][0] >= yArr[0][0]) {// 新数据较新，则直接替换
                for (int i = 0; i < yArr.length; i++) {
                    if (xArr[0][0] == yArr[i][0]) {
                        System.arraycopy(xArr, 0, yArr, i, (yArr.length > (xArr.length + i)) ? xArr.length : (yArr.length - i - 1));
                        break;
                    }
                }
            } else {// 新数据更早，拼接在原数据之前
                int[][] merged = (int[][]) Array.newInstance(intType, new int[]{xArr.length + yArr.length, 2});
                System.arraycopy(xArr, 0, merged, 0, xArr.length);
                System.arraycopy(yArr, 0, merged, xArr.length, yArr.length);
                yArr = merged;
            }
        }
        stockVo.setKSupl(yArr);
        chartContainer.getKChartContainer().onDDEDataUpdated(KChartDDEView.DDEModel.SUPL);
        if (yArr.length < xyOriginal.length) {// 数据不足时继续请求
            KChartDDEView.DDEModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
            if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7 && (ddeModel == KChartDDEView.DDEModel.SUPL)) {
                requestKSupl(false);
            }
        }
    }

    public final void updateKddy(byte[] data) {
        Class intType = int.class;
        if (data == null)
            return;
        PacketReader packetReader = new PacketReader(data);
        int count = packetReader.readShort();
        if (count <= 0) {
            packetReader.close();
            return;
        }
        int[][] xArr = (int[][]) Array.newInstance(intType, new int[]{count, 2});
        for (int i = 0; i < count; i++) {
            xArr[i][0] = packetReader.readInt();
            if (i == 0) {// 记下数据的开始日期
                int xIndexNow = stockVo.getKDDYIndexDay();
                if (xIndexNow == 0) {
                    stockVo.setKDDYIndexDay(xArr[0][0]);
                } else {
                    if (xIndexNow > xArr[0][0])
                        stockVo.setKDDYIndexDay(xArr[0][0]);
                }
            }

            xArr[i][1] = packetReader.readSignedShort();
        }
        packetReader.close();

        int[][] yArr = stockVo.getKDDY();
        int[][] xyOriginal = stockVo.getKData();
        if (xyOriginal == null)
            return;
        int isSame = 0;
        int old = 0;// 前一个
        // 找出K线数据和返回xArr数据的相同点
        for (int i = 0; i < xyOriginal.length; i++) {
            if (isSame == 1) {
                if (i - old == xArr.length) {
                    break;
                }
                if (xyOriginal[i][0] < xArr[i - old][0]) { // 说明缺少数据，需要补充数据
                    int[][] filled = (int[][]) Array.newInstance(intType, new int[]{count + 1, 2});
                    System.arraycopy(xArr, 0, filled, 0, (i - old));
                    filled[i - old][0] = xyOriginal[i][0];
                    filled[i - old][1] = filled[i - old - 1][1];
                    System.arraycopy(xArr, i - old, filled, i - old + 1, count - (i - old));
                    count = count + 1;
                    xArr = filled;
                }
            } else {
                if (xyOriginal[i][0] == xArr[0][0]) {
                    isSame = 1;// 说明已经找到了相同的坐标
                    old = i;
                    continue;
                }
                if (i == 0 && xyOriginal[i][0] > xArr[0][0]) {
                    for (int k = 0; k < xArr.length; k++) {
                        if (xyOriginal[0][0] <= xArr[k][0]) {
                            count = count - k;
                            int[][] trimmed = (int[][]) Array.newInstance(intType, new int[]{count, 2});
                            System.arraycopy(xArr, k, trimmed, 0, count);
                            xArr = trimmed;
                            isSame = 1;
                            old = 0;
                            break;
                        }
                    }
                }
            }
        }
        // 将原有的指标数据进行更新
        if (yArr == null) {// 数据为空
            yArr = xArr;
        } else {
            if (xArr[0][0] >= yArr[0][0]) {// 新数据较新，则直接替换
                for (int i = 0; i < yArr.length; i++) {
                    if (xArr[0][0] == yArr[i][0]) {
                        System.arraycopy(xArr, 0, yArr, i, (yArr.length > (xArr.length + i)) ? xArr.length : (yArr.length - i - 1));
                        break;
                    }
                }
            } else {// 新数据更早，拼接在原数据之前
                int[][] merged = (int[][]) Array.newInstance(intType, new int[]{xArr.length + yArr.length, 2});
                System.arraycopy(xArr, 0, merged, 0, xArr.length);
                System.arraycopy(yArr, 0, merged, xArr.length, yArr.length);
                yArr = merged;
            }
        }
        stockVo.setKDDY(yArr);
        chartContainer.getKChartContainer().onDDEDataUpdated(KChartDDEView.DDEModel.DDY);
        if (yArr.length < xyOriginal.length) {// 数据不足时继续请求
            KChartDDEView.DDEModel ddeModel = chartContainer.getKChartContainer().getDDEModel();
            if (chartContainer.getKChartContainer().getKLinePeriodValue() == 7 && (ddeModel == KChartDDEView.DDEModel.DDY)) {
                // The DDY branch asks for K data, not for a DDY-specific request.
                requestKData(false);
            }
        }
    }

    public final void applyApi2930(byte[] data) {
        PacketReader packetReader = new PacketReader(data);
        StockVo.Api2930 api2930 = stockVo.getApi2930();
        // Fields are read in the packet's fixed order, each as a 32-bit int except ddx. Reordering
        // these reads shifts every later field.
        api2930.totalSell = packetReader.readInt();
        api2930.sellAvgPrice = packetReader.readInt();

        api2930.totalBuy = packetReader.readInt();
        api2930.buyAvgPrice = packetReader.readInt();

        // ddx is the only signed 16-bit field in this packet.
        api2930.ddx = packetReader.readSignedShort();
        api2930.orderNumCha = packetReader.readInt();

        api2930.buyOrder4BBig = packetReader.readInt();
        api2930.sellOrder4BBig = packetReader.readInt();

        api2930.buyOrder4Big = packetReader.readInt();
        api2930.sellOrder4Big = packetReader.readInt();

        api2930.buyOrder4Middle = packetReader.readInt();
        api2930.sellOrder4Middle = packetReader.readInt();

        api2930.buyOrder4Small = packetReader.readInt();
        api2930.sellOrder4Small = packetReader.readInt();

        packetReader.close();
        stockVo.setApi2930(api2930);
        chartContainer.capitalFlowView.refresh();
    }

    public void onDestroyData() {
        StockVo vo = stockVo;
        // stockVo may never have been set before the page is destroyed.
        if (vo != null) {
            vo.cancelGCData();
        }
    }

}
