/*
 * Shows a paged table of repurchase records for the query number passed in as "id_Mark", between
 * two dates. Columns and field keys come from PriceFormat.getTableColumns(markId + 1). query()
 * sends markId, the start and end dates, startIndex and the page size. handleResponse accepts only
 * the reply to the latest queryRequest. It formats each row, stores the rows at startIndex for
 * getRowDetail, and hands them to the table at the same offset. Date pickers come from
 * onCreateDialog, and the listener classes wired in init drive loading and row taps.
 */
package com.android.dazhihui.ui.delegate.screen.agreedrepurchase;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.format.PriceFormat;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import c.a.b.w.b.f.agreedrepurchase.RepurchaseDialogOneListener;
import c.a.b.w.b.f.agreedrepurchase.RepurchaseDialogZeroListener;
import c.a.b.w.b.f.agreedrepurchase.RepurchaseLoadListener;
import c.a.b.w.b.f.agreedrepurchase.RepurchaseQueryClickListener;
import c.a.b.w.b.f.agreedrepurchase.RepurchaseRowClickListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * 约定购回的查询: the records of the query its starter names ("id_Mark", titled "name_Mark") between
 * a start and an end date, a page at a time; a tapped row shows all its fields in a popup.
 */
public class AgreedRepurchaseQuirys extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Sent as the query's function number in createPacket; the column lookup uses markId + 1
     * instead.
     */
    public int markId;
    public String markName;
    /**
     * titles and keys run in parallel: column j is headed titles[j] and shows field keys[j] of
     * each record.
     */
    public String[] titles;
    public String[] keys;
    public DzhHeader header;
    public TableLayoutGroup footer;
    public EditText startDateEdit;
    public EditText endDateEdit;
    public String startDate;
    public String endDate;
    /**
     * Page size, sent as field 1277. A reply with exactly this many rows sets hasMore.
     */
    public int requestMode = 20;
    /**
     * Sent as field 1206, and also the table offset where the reply's rows are stored and shown.
     */
    public int startIndex;
    /**
     * Stays -1 until a reply arrives, then holds field 1289 of that reply.
     */
    public int totalCount = -1;
    public boolean hasMore;
    public boolean firstQuery = true;
    public int queryCount;
    public int selectedIndex = -1;
    public TableLayoutGroup.TableRow2 selectedRow;
    public SelfPopwindow popupWindow;
    public CustomTextView[] valueViews;
    public ValidationRequest queryRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.trade_tianfufund_query);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            markId = extras.getInt("id_Mark");
            markName = extras.getString("name_Mark");
        }
        // For example, markId 5 looks up columns under "6". columns[0] holds the headers and
        // columns[1] the field keys.
        String[][] columns = PriceFormat.getTableColumns(String.valueOf(markId + 1));
        titles = columns[0];
        keys = columns[1];
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);
        footer = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);
        footer.setHeaderColumn(titles);
        footer.setPullDownLoading(false);
        // Pull-down refresh is off and continuous loading is on, so reaching the end of the table
        // calls RepurchaseLoadListener.
        footer.setContinuousLoading(true);
        footer.setOnLoadingListener(new RepurchaseLoadListener(this));
        footer.setOnTableLayoutClickListener(new RepurchaseRowClickListener(this));
        findViewById(R.id.historysearch_layout01).setVisibility(View.VISIBLE);
        startDateEdit = (EditText) findViewById(R.id.historysearch_et1);
        endDateEdit = (EditText) findViewById(R.id.historysearch_et2);
        // query() sends these two fields, not the edit boxes' text. A date picked later changes
        // only the edit box until something copies it here.
        startDate = TradeManager.getStartDate();
        endDate = TradeManager.getEndDate();
        startDateEdit.setText(startDate);
        endDateEdit.setText(endDate);
        startDateEdit.setOnClickListener(new RepurchaseDialogZeroListener(this));
        endDateEdit.setOnClickListener(new RepurchaseDialogOneListener(this));
        ((Button) findViewById(R.id.historysearch_button1)).setOnClickListener(new RepurchaseQueryClickListener(this));
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 40;
        params.title = markName;
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only an Integer tag of 0 closes the screen. The method returns true whatever was
        // clicked.
        if (v.getTag() instanceof Integer && (Integer) v.getTag() == 0) {
            finish();
        }
        return true;
    }

    public Hashtable<String, String> getRowDetail(int index) {
        // Returns the row that saveResponse stored at this table position.
        return getRowData(index);
    }

    /** Asks for requestMode records from startIndex between the chosen dates. */
    public void query(boolean showProgress) {
        // Nothing is sent when no trade login is active.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createPacket(String.valueOf(markId));
        packet.params.put("1022", startDate);
        packet.params.put("1023", endDate);
        packet.params.put("1206", String.valueOf(startIndex));
        packet.params.put("1277", String.valueOf(requestMode));
        // Kept so handleResponse can recognise its reply by identity; each new query replaces it,
        // so replies to older queries are then ignored.
        queryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.encode())});
        registRequestListener(queryRequest);
        sendRequest(queryRequest, showProgress);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class handles the response first, and only then is the request filter applied.
        super.handleResponse(request, response);
        if (request != queryRequest) {
            return;
        }
        DataPacket message = ((ResponsePacket) response).message;
        // When checkConnected fails, the reply is dropped and the table stays as it was.
        if (!DataPacket.checkConnected(message, this)) {
            return;
        }
        RequestPacket result = RequestPacket.parse(message.payload);
        // On failure the server's message is shown and no rows are stored.
        if (!result.isSuccess()) {
            promptTrade(result.getMessage());
            return;
        }
        int rows = result.getRowCount();
        totalCount = RequestPacket.findInt(result.payload, "1289");
        // For example, 20 rows with requestMode 20 gives hasMore true; 7 rows gives false.
        hasMore = rows == requestMode;
        ArrayList<TableLayoutGroup.RowData> data = new ArrayList<>();
        for (int i = 0; i < rows; i++) {
            TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
            row.values = new String[titles.length];
            row.colors = new int[titles.length];
            for (int j = 0; j < titles.length; j++) {
                // Each cell is formatted according to its field key, and every cell gets the same
                // text colour.
                row.values[j] = TradeManager.formatValue(keys[j], result.getString(i, keys[j]));
                row.colors[j] = getResources().getColor(R.color.list_header_text_color);
            }
            data.add(row);
        }
        // Rows are stored and displayed at the same startIndex, so getRowDetail(i) matches table
        // row i.
        saveResponse(result, startIndex);
        footer.refreshData(data, startIndex);
    }

    /**
     * Replaces the base showWarning(int) for this screen: 0 means both dates are empty, 1 means
     * one is missing, any other value means the start is later than the end.
     */
    public void showWarning(int type) {
        if (type == 0) {
            promptTrade("\u3000\u3000起始日期和结束日期都必须填写。");
        } else if (type == 1) {
            promptTrade("\u3000\u3000起始日期、结束日期未填写完整。");
        } else {
            promptTrade("\u3000\u3000起始日期,不能比结束日期晚。");
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Id 0 edits the start date; any other id edits the end date.
        EditText edit = id == 0 ? startDateEdit : endDateEdit;
        String date = edit.getText().toString();
        Calendar today = Calendar.getInstance();
        // The field is parsed only when its text has exactly 8 characters, read as yyyyMMdd. Month
        // 1 in the text becomes 0, because Calendar months start at 0. Any other length falls back
        // to today.
        int year = date.length() == 8 ? Integer.parseInt(date.substring(0, 4)) : today.get(Calendar.YEAR);
        int month = date.length() == 8 ? Integer.parseInt(date.substring(4, 6)) - 1 : today.get(Calendar.MONTH);
        int day = date.length() == 8 ? Integer.parseInt(date.substring(6, 8)) : today.get(Calendar.DAY_OF_MONTH);
        // The chosen date is written back zero-padded with the month shifted up by one, so month
        // index 0 and day 5 become "01" and "05". Only the edit box changes.
        return new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, (view, y, m, d) ->
                edit.setText(String.format("%04d%02d%02d", y, m + 1, d)), year, month, day);
    }
}
