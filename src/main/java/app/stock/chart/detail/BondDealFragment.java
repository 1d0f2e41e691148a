/*
 * Shows a bond's trade-by-trade deal list in a paged table. It requests pages of 3353 deal
 * packets, each bundled with a 3360 market-status packet. onCreate reads the code, close price and
 * decimal length from the arguments, and onActivityCreated configures the table and sends the
 * first request. Pull-to-refresh, load-more and refresh all go through loadDeals, which sets the
 * polling period, sends one request and keeps polling only from the newest row (start 0).
 * handleResponse merges each 3353 reply into the shared bondData and re-requests while a gap
 * remains; otherwise it rebuilds every row newest first. A 3360 reply carrying a new market date
 * clears bondData and the table.
 */
package app.stock.chart.detail;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AppSettings2;
import app.format.DensityUtil;
import app.net.protocol.Packet;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.Bond3353;
import com.android.dazhihui.ui.model.stock.bond.Bond3360;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;

public class BondDealFragment extends BaseStockPage {

    public static final String logTag = BondDealFragment.class.getSimpleName();

    /**
     * Rows per request, passed negated to createDealPacket; it stays 0 until onActivityCreated
     * sets it to 30.
     */
    public int pageSize;

    public String stockCode;


    public String[] titles;
    /**
     * Scaled integer close price, passed with decimalLength to PriceFormat.formatDealItem for
     * every row.
     */
    public int closePrice;
    public int decimalLength;
    /**
     * Deals accumulated across 3353 replies; null means nothing is loaded yet, so the next reply
     * replaces it instead of merging into it.
     */
    public Bond3353 bondData;

    public TableLayoutGroup table;

    /**
     * Last positive market date from a 3360 reply; 0 until the first one arrives.
     */
    public int lastMarketDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            stockCode = bundle.getString("code");
            closePrice = bundle.getInt("closePrice");
            decimalLength = bundle.getInt("decimalLength");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.market_tablelayout_fragment, container, false);
        table = (TableLayoutGroup) view.findViewById(R.id.table_tableLayout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titles = getResources().getStringArray(R.array.bond_bidding_deal_title);
        pageSize = 30;
        //初始化列表
        table.initialize();
        table.setHeaderHaveBottomDividerLine(false);
        table.setFirstColomnMaxWidth(0.4f);
        table.setmContentColumnClickArray(new boolean[] { false });
        table.setHeaderColumn(titles);
        //设置文字对齐方式
        table.setColumnAlign(Paint.Align.CENTER);
        table.setFirstColumnHeadAlign(Paint.Align.CENTER);
        table.applyLookFace(AppSettings2.getInstance().lookFace);
        //下拉刷新
        table.setOnLoadingListener(new TableLayoutGroup.ILoadingListener() {
            @Override
            public void refresh() {
                if (table != null) {
                    // Pull-to-refresh reloads from the first visible row, so polling continues
                    // only when that row is 0.
                    loadDeals(table.getContentVisibleBeginPosition(), true);
                }
            }

            @Override
            public void loadingDown(int start) {
                // 加载更多
                if (bondData != null) {
                    // Load-more starts at the current row count, and only once bondData exists,
                    // because createDealRequest needs the loaded keys to map that row to a deal
                    // position.
                    loadDeals(table.getCount(), false);
                }
            }
        });
        table.setOnContentScrollChangeListener(new TableLayoutGroup.IOnScrollChangListener() {
            @Override
            public void onContentScrollY(int whichScreen) {
                // Scrolling past the first screen stops polling; returning to it polls again from
                // the newest deal.
                scheduleAutoRequest(whichScreen > 0 ? 1 : 0);
            }
        });

        table.setOnTableLayoutClickListener(new TableLayoutGroup.IOnTableLayoutClickListener() {
            @Override
            public void onTitleClick(int column) {

            }

            public void onItemClick(int column, TableLayoutGroup.RowData row) {

            }

            public void onItemLongClick(int column, TableLayoutGroup.RowData row) {

            }

            @Override
            public void onColumnClickSort(int column) {

            }
        });
        sendDealRequest(0);
    }

    /**
     * Positive start clears the periodic request; start 0 sets a request for the newest page plus
     * a 3360 packet, and that request is never null because the start > 0 branch in
     * createDealRequest is skipped.
     */
    public void scheduleAutoRequest(int start) {
        if (start > 0) {
            setAutoRequest(null);
            return;
        }
        ScreenRequest request = createDealRequest(start);
        if (request != null) {
            request.addPacket(DensityUtil.createDetailRequest(stockCode));
            setAutoRequest(request);
        }
    }

    /**
     * 加载成交明细增量数据，start=0从最后一条请求; start>0从start位置请求
     */
    public void loadDeals(int start, boolean bReloadAll) {
        AppConfig config = AppConfig.getInstance();
        int pullTime = config.bondTickPullTime;
        // bondTickPullTime is taken as seconds: 3 gives 3000 ms, while 0 or a negative value falls
        // back to 5000 ms.
        long period = (pullTime > 0 ? pullTime : 5) * 1000L;
        setAutoRequestPeriod(period);
        sendDealRequest(start);

        if (start == 0) {
            scheduleAutoRequest(start);
        } else {
            setAutoRequest(null);
        }
    }

    /**
     * 创建成交明细请求。
     *
     * @param start 起始位置。如果是轮询则传0。
     * @return 成交明细列表请求或者空（无需发送新请求）
     */
    public final ScreenRequest createDealRequest(int start) {
        // -1 asks for the newest deals; it stays -1 when start is 0, when no data is loaded, or
        // when start is past the loaded count (for example start 40 with 30 rows).
        int endPosition = -1;
        int startPosition = 0;
        if (start > 0 && bondData != null && bondData.items != null && (start <= bondData.items.size())) {
            startPosition = bondData.getItems().size();
            // Clamps start to the last loaded row, since row indexes run 0..size-1.
            if (start >= startPosition) {
                startPosition -= 1;
            } else {
                startPosition = start;
            }
            SparseArray<BondDealItem> items = bondData.items;
            // SparseArray keys are ascending and rows are listed newest first, so this is the key
            // of row startPosition. With 30 rows, start 30 gives startPosition 29 and keyAt(0),
            // the lowest loaded key.
            endPosition = items.keyAt(items.size() - 1 - startPosition);
            if (endPosition == 0) {
                // 位置为0时无需再请求
                return null;
            }
        }

        ScreenRequest request = new ScreenRequest();
        //买卖委托明细3353
        request.addPacket(DensityUtil.createDealPacket((byte) 5, (short) 7, endPosition, -pageSize, stockCode));
        request.name = "债券列表-3353- start=" + startPosition+",position:"+endPosition;
        registRequestListener(request);

        // Carries the row position this page was requested from along with the request.
        request.extra = startPosition;
        return request;
    }

    /**
     * 发送成交明细请求。
     *
     * @param start 起始位置。如果是轮询则传0。
     */
    public final void sendDealRequest(int start) {
        // A null request (anchor key 0) sends nothing, so load-more simply stops there.
        ScreenRequest request = createDealRequest(start);
        if (request != null) {
            //市场状态3360
            request.addPacket(DensityUtil.createDetailRequest(stockCode));
            registRequestListener(request);
            sendRequest(request);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (table != null) {
            // Without a table yet, refresh falls back to polling from the newest deal.
            loadDeals(table.getContentVisibleBeginPosition(), true);
        } else {
            loadDeals(0, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dropping the cached deals makes the first reply after resuming rebuild the list from
        // scratch.
        bondData = null;
        loadDeals(0, false);
        scheduleAutoRequest(0);
        AppConfig config = AppConfig.getInstance();
        // This reapplies the period set by loadDeals, with the same 5-second fallback for a
        // missing or non-positive bondTickPullTime.
        setAutoRequestPeriod((config.bondTickPullTime > 0 ? config.bondTickPullTime : 5) * 1000L);
        // Polling starts only after the period and the auto request are both set above.
        startAutoRequestPeriod();
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if(table!=null)
            table.applyLookFace(face);
        // Only WHITE and BLACK get extra header and background colours; other faces receive just
        // the applyLookFace call above.
        if (face != null && getActivity() != null) {
            switch (face) {
                case WHITE:
                    if (table != null) {
                        table.setHeaderSeparatorColorRes(0);//去掉header下面黑线
                        table.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                        table.setHeaderResId(R.color.white);
                        table.applyLookFace(face);
                    }
                    break;
                case BLACK:
                    if (table != null) {
                        table.setHeaderSeparatorColorRes(0);
                        table.setHeaderResId(R.color.option_black_blue1);
                        table.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                        table.applyLookFace(face);
                    }
                    break;
            }
        }
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
    }

    @Override
    public void handleResponse(Requestable request1, Response response) {
        super.handleResponse(request1, response);
        // Every response is cast to Packet, and the payload code selects the parser.
        Packet response1 = (Packet) response;
        int id = response1.payload.code;

        if (id == 3360) {//债券开盘与收盘
            Bond3360 curData = Bond3360.parse3360(response1);
            int lastMarketDate = 0;
            if (curData != null
                    && curData.item != null) {
                lastMarketDate = curData.item.getMarketDate();
            }
            // A missing item or a date of 0 leaves the stored date and the data untouched.
            if (lastMarketDate > 0) {
                // 成功获取到收盘时间
                if (this.lastMarketDate > 0 && lastMarketDate != this.lastMarketDate) {
                    // 日期变了，清除上次的数据。
                    bondData = null;
                    table.refreshData(new ArrayList<>(), 0);// 清空表格数据
                }
                this.lastMarketDate = lastMarketDate;
            }
        } else if (id == 3353) {//返回买卖委托明细3353
            Bond3353 curData = Bond3353.parse3353(response1);
            // An unparseable or empty 3353 reply leaves the table showing its previous rows.
            if (curData == null || curData.items == null) {
                return;
            }
            Functions.log(logTag, "3353 数据请求成功:" + curData);

            if (bondData == null) {
                bondData = curData;
            } else {
                bondData.update(curData);
            }

            SparseArray<BondDealItem> items = bondData.items;
            //数据有缺口时重新请求
            if (bondData.hasGap()) {
                // Asks for the page at bondData's start position; the table is not redrawn until
                // the gap is filled.
                sendDealRequest(bondData.getStartPosition());
                return;
            }
            ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<TableLayoutGroup.RowData>();
            // Walking from the highest key to the lowest puts the newest deal in table row 0,
            // matching the index mapping in createDealRequest.
            for (int i = items.size() - 1; i >= 0; i--) {
                BondDealItem item = items.valueAt(i);
                if (item == null) {
                    // A null entry aborts the whole rebuild, so the table keeps its earlier rows.
                    return;
                }
                TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                String[] values = new String[titles.length];
                int[] colors = new int[titles.length];
                // Cells stay at -1 unless formatDealItem assigns them a colour.
                Arrays.fill(colors, -1);
                PriceFormat.formatDealItem(item, titles, values, colors, closePrice,decimalLength);

                rowData.values = values;
                rowData.colors = colors;
                rowData.tags = new Object[] { item.key };  //保存这一行的key值
                rows.add(rowData);
            }
            // The table is replaced with the full merged list on every reply, not only the new
            // rows.
            table.refreshData(rows, 0);
        }
    }

}
