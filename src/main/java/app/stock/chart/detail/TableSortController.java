package app.stock.chart.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dravotec.ui.BaseMarketFragment;
import app.format.PriceFormat;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;

/**
 * The stocks of a plate (板块详情列表): the plate's 2955 list ("market_vo": its list id) with the
 * plate's own quote (107, "code"), a page at a time from the first row shown, sorted by the
 * column the header chose. A row opens the stock's chart with the rows to step through.
 */
public class TableSortController extends BaseMarketFragment {
    public static final int PAGE_SIZE = 30;

    /** The 2955 sort column of each header column: none, the latest, the change. */
    public int[] sortColumnIds = {0, 2, 1};
    public int sortColumn = 1;
    public byte sortOrder;
    /** 0: rows come a page at a time as the list scrolls; else the list is asked for whole. */
    public int requestType;
    public TableLayoutGroup tableGroup;
    public String moduleCode;
    public int requestId;
    /** The 2955 field mask of the rows. */
    public int blockCode;
    /** The sort column and order as the request carries them. */
    public int sortField;
    public int sortKey;
    /** How many rows a request asks for. */
    public int sortMode = PAGE_SIZE;
    public BlockDetailScrollListener scrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        MarketVo plate = args != null ? (MarketVo) args.getParcelable("market_vo") : null;
        requestId = plate != null ? plate.getId() : 0;
        moduleCode = args != null ? args.getString("code", "") : "";
        tableGroup = new TableLayoutGroup(getActivity());
        tableGroup.setHeaderColumn(new String[]{"名称", "最新", "涨幅"});
        tableGroup.setColumnClickable(new boolean[]{false, true, true});
        tableGroup.sortBy(2, false);
        tableGroup.setOnTableLayoutClickListener(new StockTableClickListener(this));
        scrollListener = new BlockDetailScrollListener(this);
        tableGroup.setOnContentScrollChangeListener(scrollListener);
        requestPage(0);
        return tableGroup;
    }

    /** Asks for the rows from start on; the repeated request asks for them again. */
    public void requestPage(int start) {
        sortField = sortColumn;
        sortKey = sortOrder;
        scrollListener.onScrollYChange(start, 0);
        sendRequest(requestAdapter.autoRequest, true);
    }

    public void reloadData() {
        requestPage(0);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        Packet.Payload payload = response instanceof Packet ? ((Packet) response).payload : null;
        if (payload == null || payload.code != 2955 || payload.data == null || tableGroup == null) {
            return;
        }
        PacketReader reader = new PacketReader(payload.data);
        int id = reader.readShort();
        int mask = reader.readShort();
        reader.readShort();
        int count = reader.readShort();
        if (id != requestId) {
            reader.close();
            return;
        }
        ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
        Stock2955Vo vo = new Stock2955Vo();
        for (int i = 0; i < count && vo.decode(reader, id, mask); i++) {
            TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
            int color = PriceFormat.diffColorRaw(vo.zx, vo.zshou);
            row.values = new String[]{vo.name, PriceFormat.formatIntOrBlank(vo.zx, vo.decLen), PriceFormat.formatRate(vo.zx, vo.zshou)};
            row.colors = new int[]{0, color, color};
            row.codes = new String[]{vo.code};
            row.names = new Object[]{vo.name};
            row.market = vo.type;
            row.special = vo.isLoanable;
            rows.add(row);
        }
        reader.close();
        Object start = ((ScreenRequest) request).extra;
        tableGroup.refreshData(rows, start instanceof Integer ? (Integer) start : 0);
    }
}
