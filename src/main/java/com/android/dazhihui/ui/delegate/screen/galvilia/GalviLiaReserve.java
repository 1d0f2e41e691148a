/*
 * Lets the user add a cash-product withdrawal reservation or change the amount of one, and lists
 * the reservations below the form. init reads the extras, wires the views and the table's load and
 * row listeners, fills in the passed reservation in mode 1, and then calls initData, which asks
 * for the first page of the 12314 list. Submitting builds the 12312 request in sendReserve.
 * handleResponse tells the two replies apart by comparing the request object against queryRequest
 * and reserveRequest, so each send replaces its field. requestStart, requestCount and callArg hold
 * the paging window and the argument between these calls.
 */
package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.format.PriceFormat;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import galvilia.listeners.ReserveConfirmClickListener;
import galvilia.listeners.ReserveLoadListener;
import galvilia.listeners.ReserveRowClickListener;
import galvilia.listeners.ReserveStatusListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A cash-product withdrawal reservation: id_Mark 0 adds one (code, date and amount typed in), 1
 * changes the amount of the reservation the query screen passed (id_fundcode, id_DATE,
 * id_callARG). Both go out as the 12312 reservation request the query screen uses, with 1026 the
 * operation (0 add, 1 change; the query screen's cancel is 2). Below, the table of the
 * reservations (the 12314 query); a tapped row fills in its code, date and call argument.
 */
public class GalviLiaReserve extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public int idMark;
    public String title;
    /**
     * Goes out as field 1800 with every reservation request. It stays empty when adding unless a
     * row is picked, and mode 1 fills it from id_callARG.
     */
    public String callArg = "";
    public EditText codeEdit;
    public EditText amountEdit;
    public TextView dateText;
    public Button submitButton;
    public ValidationRequest reserveRequest;
    public ValidationRequest queryRequest;
    public TableLayoutGroup tableLayout;
    public String[] columns;
    public int reserveMode;
    /**
     * Taken from field 1289 of each query reply.
     */
    public int totalCount;
    /**
     * The offset sent as 1206; the reply's rows are saved and placed in the table at this same
     * offset, so it must not change while a query is pending.
     */
    public int requestStart;
    /**
     * The page size sent as 1277.
     */
    public int requestCount = 20;
    /**
     * -1 means no row is picked; initData resets it.
     */
    public int selectedIndex = -1;
    public TableLayoutGroup.TableRow2 selectedRow;
    public String selectedCode = "";
    public String previousNetValue = "";
    public String stockCode = "";
    public EditText stockCodeView;

    @Override
    public boolean OnChildClick(View v) {
        // Only tag 0 closes the screen; false is returned in every case.
        if (((Integer) v.getTag()).intValue() == 0) {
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
        params.height = 40;
        params.title = this.title;
        params.listener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        // Without extras, idMark stays 0 (add) and the title stays null.
        if (bundle != null) {
            idMark = bundle.getInt("id_Mark");
            title = bundle.getString("name_Mark");
        }
        setContentView(R.layout.trade_galvilia_handler_reservation);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setListeners(this, this);
        codeEdit = (EditText) findViewById(R.id.StockCodeEdit);
        amountEdit = (EditText) findViewById(R.id.AmountEdit);
        dateText = (TextView) findViewById(R.id.DateText);
        submitButton = (Button) findViewById(R.id.Button01);
        findViewById(R.id.StateRow).setVisibility(View.GONE);
        findViewById(R.id.CanRow).setVisibility(View.GONE);
        findViewById(R.id.RegiRow).setVisibility(View.GONE);
        stockCodeView = codeEdit;
        // Row 1 of the 12315 headers holds the field keys used to read each reply column, and row
        // 0 holds the labels set as the table header.
        columns = PriceFormat.getHeaders("12315")[1];
        tableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
        tableLayout.setHeaderColumn(PriceFormat.getHeaders("12315")[0]);
        tableLayout.setOnLoadingListener(new ReserveLoadListener(this));
        tableLayout.setOnTableLayoutClickListener(new ReserveRowClickListener(this));
        // In change mode the code is locked because the amount applies to the passed reservation;
        // missing extras become empty strings.
        if (bundle != null && idMark == 1) {
            String code = bundle.getString("id_fundcode");
            codeEdit.setText(code == null ? "" : code);
            codeEdit.setEnabled(false);
            String date = bundle.getString("id_DATE");
            dateText.setText(date == null ? "" : date);
            String arg = bundle.getString("id_callARG");
            callArg = arg == null ? "" : arg;
        }
        submitButton.setOnClickListener(new ReserveConfirmClickListener(this));
        // Runs last, after every view and listener is set, because it clears the table and sends
        // the first query.
        initData(idMark);
    }

    public static boolean checkInput(GalviLiaReserve reserve) {
        // Trimming makes whitespace-only input count as empty; the date is not checked here.
        if (TextUtils.isEmpty(reserve.codeEdit.getText().toString().trim())
                || TextUtils.isEmpty(reserve.amountEdit.getText().toString().trim())) {
            reserve.promptTrade("请输入代码和金额。");
            return false;
        }
        return true;
    }

    public static void sendReserve(GalviLiaReserve reserve) {
        reserve.sendReserve();
    }

    /** Starts the table over from its first page for the given mode (0 add, 1 change). */
    public final void initData(int mode) {
        reserveMode = mode;
        requestStart = 0;
        selectedIndex = -1;
        // Cleared before the new query so rows of the old list do not mix with the first page of
        // the new one.
        tableLayout.clearData();
        sendReserveQuery();
    }

    public final void sendReserveQuery() {
        RequestPacket packet = TradeManager.createRequest("12314");
        packet.params.put("1206", String.valueOf(requestStart));
        packet.params.put("1277", String.valueOf(requestCount));
        // Replacing queryRequest means a reply to an earlier query no longer matches in
        // handleResponse and is dropped.
        queryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.getData())});
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    public final void refreshView() {
        tableLayout.refreshTable();
    }

    public Hashtable<String, String> getReserveData(int index) {
        return getRowData(index);
    }

    /** A picked reservation: its date and call argument go out with the change. */
    public void onCodeSelected(String date) {
        dateText.setText(date);
        // Copies previousNetValue, so whichever code set it last decides the 1800 value sent with
        // the change.
        callArg = previousNetValue;
    }

    public final void sendReserve() {
        String code = codeEdit.getText().toString().trim();
        String amount = amountEdit.getText().toString().trim();
        RequestPacket packet = TradeManager.createRequest("12312");
        // 1 only for id_Mark 1; any other mark, including missing extras, sends 0 (add).
        packet.params.put("1026", idMark == 1 ? "1" : "0");
        // The date is read from the text view, so it is the passed id_DATE or whatever a picked
        // row set.
        packet.params.put("1287", dateText.getText().toString());
        packet.params.put("1090", code);
        packet.params.put("1186", amount);
        packet.params.put("1800", callArg);
        reserveRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.getData())});
        registRequestListener(reserveRequest);
        sendRequest(reserveRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // A reply that fails checkConnected is ignored, and the table keeps its rows.
        if (request == queryRequest && DataPacket.checkConnected(data, this)) {
            RequestPacket result = RequestPacket.parse(data.payload);
            if (!result.isSuccess()) {
                promptTrade(result.getErrorMessage());
                return;
            }
            totalCount = RequestPacket.getIntValue(result.fields, "1289");
            // Saved at requestStart, the same offset used for setRows below, so the saved rows and
            // the shown rows line up.
            saveTableData(result, requestStart);
            ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
            for (int i = 0; i < result.getCount(); i++) {
                TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
                row.texts = new String[columns.length];
                row.colors = new int[columns.length];
                for (int j = 0; j < columns.length; j++) {
                    // Each cell is formatted by its column key, and every cell gets the same
                    // header text color.
                    row.texts[j] = TradeManager.formatValue(columns[j], result.getValue(i, columns[j]));
                    row.colors[j] = getResources().getColor(R.color.list_header_text_color);
                }
                rows.add(row);
            }
            tableLayout.setRows(rows, requestStart);
        } else if (request == reserveRequest && DataPacket.checkConnected(data, this)) {
            RequestPacket result = RequestPacket.parse(data.payload);
            if (result.isSuccess()) {
                // On success the message from field 1208 of the first reply row is shown, and
                // ReserveStatusListener handles it.
                showMessage(result.getString(0, "1208"), new ReserveStatusListener(this));
            } else {
                promptTrade(result.getErrorMessage());
            }
        }
    }
}
