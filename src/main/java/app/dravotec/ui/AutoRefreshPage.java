package app.dravotec.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * The funds of a market ("market_vo") as a table that refreshes itself: name, latest, change,
 * change amount and amount, a page of 2990 rows at a time, sorted by the change. A tap on the
 * sorted column's header turns the order, a row opens the fund's chart with the table's rows to
 * step through; the repeated request follows the first row shown.
 */
public class AutoRefreshPage extends BaseMarketFragment {
    public static final int PAGE_SIZE = 30;
    /** The 2990 sort column: the change. */
    public static final int SORT_KEY = 1;

    public final AppConfig appConfig = AppConfig.getInstance();
    public TableLayoutGroup tableGroup;
    public int marketType;
    public int sortColumn = 2;
    public int sortOrder;
    public int sortClickCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        MarketVo marketVo = args != null ? (MarketVo) args.getParcelable("market_vo") : null;
        marketType = marketVo != null ? marketVo.getId() : marketType;
        tableGroup = new TableLayoutGroup(getActivity());
        tableGroup.setHeaderColumn(new String[]{"名称", "最新", "涨幅", "涨跌", "金额"});
        tableGroup.setSortInfo(sortColumn, sortOrder != 0);
        tableGroup.setContinuousLoading(true);
        tableGroup.setOnTableLayoutClickListener(new TableEventListener(this));
        tableGroup.setOnLoadingListener(new ParityLoadingListener(this));
        tableGroup.setOnContentScrollChangeListener(new TableScrollListener(this));
        loadPage(0, true);
        return tableGroup;
    }

    public ScreenRequest buildRequest(int start) {
        ScreenRequest request = new ScreenRequest(MarketListScreenActivity.listPacket(marketType, SORT_KEY, sortOrder,
                start, PAGE_SIZE));
        request.extra = start;
        registRequestListener(request);
        return request;
    }

    /** Asks for the rows from start on; a first page (start 0) replaces the rows. */
    public void requestPage(int start, boolean showLoading) {
        sendRequest(buildRequest(start), showLoading);
        setTab(start);
    }

    public void loadPage(int pageIndex, boolean showLoading) {
        requestPage(pageIndex * PAGE_SIZE, showLoading);
    }

    /** The repeated request now asks for the rows from start on. */
    public void setTab(int start) {
        int period = appConfig.autoRequestPeriod == 0 ? 5 : appConfig.autoRequestPeriod;
        setAutoRequestPeriod(period * 1000L);
        setAutoRequest(buildRequest(start));
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        Packet.Payload payload = response instanceof Packet ? ((Packet) response).payload : null;
        if (payload == null || payload.code != 2990 || payload.data == null || tableGroup == null) {
            return;
        }
        ArrayList<TableLayoutGroup.TableRow> rows = new ArrayList<>();
        for (MarketStockVo stock : MarketListScreenActivity.decodeRows(payload.data)) {
            TableLayoutGroup.TableRow row = new TableLayoutGroup.TableRow();
            row.cells = row.values = new String[]{stock.getStockName(), stock.getZx(), stock.getZf(), stock.getZd(),
                    stock.cje == 0 ? "--" : Functions.formatAmount((long) stock.cje)};
            row.extraData = new Object[]{stock.getStockCode()};
            rows.add(row);
        }
        Object start = ((ScreenRequest) request).extra;
        tableGroup.refreshData(rows, start instanceof Integer ? (Integer) start : 0);
        tableGroup.setMoreRefresh(false);
    }
}
