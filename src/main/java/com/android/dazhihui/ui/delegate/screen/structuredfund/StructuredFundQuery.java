/*
 * Builds the header and table in code rather than from a layout, then asks for the first page
 * straight away. requestPage and handleResponse meet through public fields: the request is kept in
 * queryRequest so only its reply is read, startPosition says both where the page starts in the
 * query and where its rows go in the table, and queryType decides whether the table is emptied
 * before the rows are added. The pager and the row listener are each handed this activity.
 */
package com.android.dazhihui.ui.delegate.screen.structuredfund;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.format.PriceFormat;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import c.a.b.w.b.f.structuredfund.StructuredFundQueryPager;
import c.a.b.w.b.f.structuredfund.StructuredFundQueryRowListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

/**
 * A structured fund query ("id_Mark" the function, today's orders 11134 if none; "name_Mark" the
 * title), its columns those of the function's reply in the trade dictionary: its rows in pages of
 * 20 (queryType 10 the next page, 20 from the top again); a row's tap shows all its fields.
 */
public class StructuredFundQuery extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public TableLayoutGroup tableLayout;
    public String function;
    public String title;
    public String[] columnNames;
    public String[] fieldKeys;
    public int pageSize = 20;
    public int startPosition = 0;
    public int totalCount = -1;
    public boolean hasMore;
    public int queryType;
    public ValidationRequest queryRequest;

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = title;
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // A missing extras bundle is replaced by an empty one, so the defaults below apply instead
        // of reading from null.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        function = String.valueOf(extras.getInt("id_Mark", 11134));
        title = extras.getString("name_Mark", getString(R.string.StructuredFundMenu_DRWT));
        // The dictionary is looked up by the number one past the function, so the default 11134
        // takes its columns from entry 11135; columns[0] are the header titles and columns[1] the
        // reply keys in the same order. function always comes from an int here, so parseInt cannot
        // fail.
        String[][] columns = PriceFormat.getTableColumns(String.valueOf(Integer.parseInt(function) + 1));
        columnNames = columns[0];
        fieldKeys = columns[1];
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        tableLayout = new TableLayoutGroup(this);
        tableLayout.setHeaderColumn(columnNames);
        tableLayout.setContinuousLoading(true);
        tableLayout.setOnLoadingListener(new StructuredFundQueryPager(this));
        tableLayout.setOnTableLayoutClickListener(new StructuredFundQueryRowListener(this));
        // Height 0 with weight 1 lets the table take all the height the header leaves.
        root.addView(tableLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        header.setup(this, this);
        requestPage(true);
    }

    /** Asks for the page from startPosition. */
    public void requestPage(boolean showProgress) {
        // While logged out nothing is sent and no progress is shown, so the table keeps whatever
        // rows it had.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createPacket(function);
        // 1206 carries the start row and 1277 the page size; with startPosition 20 and pageSize 20
        // this asks for the second page of 20.
        packet.fields.put("1206", String.valueOf(startPosition));
        packet.fields.put("1277", String.valueOf(pageSize));
        queryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
        registRequestListener(queryRequest);
        sendRequest(queryRequest, showProgress);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Replies to other requests, an empty message or a failed connection check are dropped;
        // once a newer request has replaced queryRequest, the older one's reply is dropped too.
        if (request != queryRequest || data == null || !DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket result = RequestPacket.parse(data.payload);
        if (!result.isSuccess()) {
            // Ends the table's loading state before the error text is shown.
            tableLayout.stopLoading();
            promptTrade(result.getErrorMessage());
            return;
        }
        int rowCount = result.getRowCount();
        totalCount = RequestPacket.findInt(result.payload, "1289");
        // hasMore is true only when the reply gives no total (-1) and a full page came back: 20
        // rows of 20 gives true, 13 rows gives false, and any total that is given makes it false.
        hasMore = totalCount == -1 && rowCount == pageSize;
        // Type 20 reloads from the top, so the old rows are removed first; any other type keeps
        // them and places the page among them at startPosition.
        if (queryType == 20) {
            tableLayout.clearDataModel();
        }
        ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
        for (int i = 0; i < rowCount; i++) {
            TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
            row.values = new String[columnNames.length];
            row.colors = new int[columnNames.length];
            for (int j = 0; j < columnNames.length; j++) {
                String value = result.getString(i, fieldKeys[j]);
                // A missing field shows as "-", and a present value is trimmed before it is
                // formatted by its key.
                row.values[j] = TradeManager.formatValue(fieldKeys[j], value == null ? "-" : value.trim());
                row.colors[j] = getResources().getColor(R.color.list_header_text_color);
            }
            rows.add(row);
        }
        // The page is placed from startPosition, the same start row the request asked for, so
        // pages line up with their place in the list.
        tableLayout.refreshData(rows, startPosition);
    }
}
