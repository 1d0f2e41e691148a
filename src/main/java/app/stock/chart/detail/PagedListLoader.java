/*
 * Shows a market's stocks as a table that keeps loading rows as it is scrolled. onCreateView reads
 * the market, sets up the headers and the initial sort, registers StockTableListener and
 * TableLoadingListener, and asks for the first page. loadPage builds a 2990 list packet from
 * sortColumn, sortOrder, the start row and PAGE_SIZE, and makes it the page's repeated request.
 * handleResponse turns the decoded stocks into rows and places them at the start row recorded on
 * the request.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dravotec.ui.BaseMarketFragment;
import app.net.protocol.Packet;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;

/**
 * The ranked stocks of a market ("market_vo") as a table of code, name, latest and change, a page
 * of 2990 rows at a time, sorted by the change at first; a header's tap sorts by its column
 * (columnMap: its 2990 sort column), a row opens the stock's chart with the rows to step through.
 */
public class PagedListLoader extends BaseMarketFragment implements TableLoader {
    public static final int PAGE_SIZE = 30;

    public int[] columnMap = {0, 0, 2, 1};
    /**
     * Passed with sortOrder to listPacket for every page; they start at 1 and 0.
     */
    public int sortColumn = 1;
    public byte sortOrder;
    public TableLayoutGroup tableLayout;
    public MarketVo marketVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null && args.getParcelable("market_vo") != null) {
            marketVo = args.getParcelable("market_vo");
        }
        tableLayout = new TableLayoutGroup(getActivity());
        tableLayout.setHeaderColumn(new String[]{"代码", "名称", "最新", "涨幅"});
        // Only the latest and change headers respond to taps; the code and name columns stay
        // fixed.
        tableLayout.setColumnClickable(new boolean[]{false, false, true, true});
        // The change column is shown as the sort column at first.
        tableLayout.setSort(3, false);
        tableLayout.setContinuousLoading(true);
        tableLayout.setOnTableLayoutClickListener(new StockTableListener(this));
        tableLayout.setOnLoadingListener(new TableLoadingListener(this));
        // Start 0 asks for the first page, which replaces any rows already in the table.
        loadPage(0, true);
        return tableLayout;
    }

    /** Asks for the rows from start on (a first page replaces the rows); the repeated request follows. */
    @Override
    public void loadPage(int start, boolean showLoading) {
        // Without a market nothing is sent, and the table stays empty.
        if (marketVo == null) {
            return;
        }
        ScreenRequest request = new ScreenRequest(MarketListScreenActivity.listPacket(marketVo.getId(), sortColumn,
                sortOrder, start, PAGE_SIZE));
        // The start row travels with the request so the answer lands at the right offset. A load
        // from 30, for example, places its rows after the first 30.
        request.extra = start;
        registRequestListener(request);
        // Made the page's repeated request; each new load replaces the one before.
        setAutoRequest(request);
        sendRequest(request, showLoading);
    }

    public void load(int start, boolean showLoading) {
        loadPage(start, showLoading);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class sees every answer first. The rest runs only for a 2990 payload that has
        // data while the table exists.
        super.handleResponse(request, response);
        Packet.Payload payload = response instanceof Packet ? ((Packet) response).payload : null;
        if (payload == null || payload.code != 2990 || payload.data == null || tableLayout == null) {
            return;
        }
        ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
        for (MarketStockVo stock : MarketListScreenActivity.decodeRows(payload.data)) {
            TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
            row.values = new String[]{stock.getStockCode(), stock.getStockName(), stock.getZx(), stock.getZf()};
            int color = stock.getColor();
            row.colors = new int[]{0, 0, color, color};
            // The stock name is the only marketIds entry; the type and loanable flag go along with
            // the row.
            row.marketIds = new String[]{stock.getStockName()};
            row.nameField = stock.getType();
            row.extraField = stock.isLoanable();
            rows.add(row);
        }
        // An extra that is not an Integer falls back to 0, which replaces the rows from the top.
        Object start = ((ScreenRequest) request).extra;
        tableLayout.refreshData(rows, start instanceof Integer ? (Integer) start : 0);
        tableLayout.setMoreRefresh(false);
    }
}
