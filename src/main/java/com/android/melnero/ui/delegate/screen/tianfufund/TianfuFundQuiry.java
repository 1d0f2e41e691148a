/*
 * Shows a paged result table for one of two query kinds, picked by the "mark_id" extra (12344 or
 * 12346), and sends a cancel request for a chosen row. init builds the table and, for 12346 only,
 * a start/end date bar with date pickers, then calls queryData. queryData packs startPos, pageSize
 * and, for 12346, the date strings into a request stored in queryRequest. handleResponse routes
 * each reply by comparing its request object with queryRequest or cancelRequest. Query rows are
 * formatted and written into the table at startPos, while a cancel reply appears in a dialog whose
 * confirm or cancel reloads from the first row.
 */
package com.android.melnero.ui.delegate.screen.tianfufund;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.tianfufund.FirstDialogClickListener;
import app.trade.tianfufund.QueryButtonListener;
import app.trade.tianfufund.SecondDialogClickListener;
import app.trade.tianfufund.TableRowClickListener;
import app.trade.tianfufund.TableScrollListener;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

/**
 * 货币基金的查询，查询-货币基金查询
 */
public class TianfuFundQuiry extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

    public String[] columnNames;
    public String[] columnKeys;
    public TableLayoutGroup tableLayout;
    public DzhHeader header;
    /**
     * Rows asked for per request. It is sent as "1277" and compared with the returned row count to
     * set hasMore.
     */
    public int pageSize = 20;
    /**
     * Offset of the first requested row, sent as "1206". It is reset to 0 before a full reload,
     * and handleResponse writes rows into the table from this position.
     */
    public int startPos = 0;
    /**
     * Row count of the latest reply, whether from a query or a cancel.
     */
    public int totalCount = 0;
    /**
     * Latest query request; after a new one is made, replies to older requests no longer match it
     * in handleResponse.
     */
    public ValidationRequest queryRequest;
    public ValidationRequest cancelRequest;
    public TableLayoutGroup.RowData pageInfo;
    public boolean hasMore;
    public boolean hasResult;
    /**
     * Result of looking up "1289" in the reply; hasMore is recomputed only while this is -1.
     */
    public int countIndex = -1;
    public LinearLayout dateLayout;
    public EditText startDateEdit;
    public EditText endDateEdit;
    public Button queryButton;
    public String startDate;
    public String endDate;

    /**
     * These fields hold zero-based months, as Calendar and DatePicker do, while the edit texts
     * show one-based months.
     */
    public int startYear;
    public int startMonth;
    public int startDay;
    public int endYear;
    public int endMonth;
    public int endDay;
    public String markName;
    public int markId;
    public int queryType;
    public boolean cancelable;
    /**
     * While this is 0, init fills both date fields from TradeManager; otherwise it keeps what the
     * edit texts already hold.
     */
    public int dateInitialized = 0;


    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.trade_tianfufund_query);
        //获取参数
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        markId = b.getInt("mark_id");
        markName = b.getString("mark_name");
        cancelable = b.getBoolean("mark_Cancel", false);

        // Only mark_id 12344 and 12346 load column names and keys, each from its own table id
        // passed to PriceFormat.getTableColumns.
        switch (markId) {
            case 12344:// 撤单查询
                String[][] columns1 = PriceFormat.getTableColumns("12345");
                columnNames = columns1[0];
                columnKeys = columns1[1];
                break;
            case 12346:
                String[][] columns2 = PriceFormat.getTableColumns("12347");
                columnNames = columns2[0];
                columnKeys = columns2[1];
                break;
        }

        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);
        LinearLayout layout = (LinearLayout) findViewById(R.id.historysearch_layout01);

        tableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);
        tableLayout.setHeaderColumn(columnNames);
        tableLayout.setPullDownLoading(false);
        tableLayout.setColumnClickable(null);
        tableLayout.setContinuousLoading(true);
        tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        tableLayout.setDrawHeaderSeparateLine(false);
        tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        tableLayout.setLeftPadding(25);
        tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        // Loading events go to TableScrollListener and row clicks to TableRowClickListener, and
        // both receive this activity.
        tableLayout.setOnLoadingListener(new TableScrollListener(this));
        tableLayout.setOnTableLayoutClickListener(new TableRowClickListener(this));

        dateLayout = (LinearLayout) findViewById(R.id.historysearch_layout01);
        startDateEdit = (EditText) findViewById(R.id.historysearch_et1);
        endDateEdit = (EditText) findViewById(R.id.historysearch_et2);
        queryButton = (Button) findViewById(R.id.historysearch_button1);
        //只有12346查询才显示"起始日期"和"结束日期"
        if (markId == 12346) {
            dateLayout.setVisibility(View.VISIBLE);
            if (dateInitialized == 0) {
                startDate = TradeManager.getStartDate();
                endDate = TradeManager.getEndDate();
                startDateEdit.setText(startDate);
                endDateEdit.setText(endDate);
            } else {
                startDate = startDateEdit.getText().toString();
                endDate = endDateEdit.getText().toString();
            }

            startDateEdit.setOnClickListener(new FirstDialogClickListener(this));
            endDateEdit.setOnClickListener(new SecondDialogClickListener(this));
            queryButton.setOnClickListener(new QueryButtonListener(this));

            // The start text is read as yyyyMMdd: characters 0–4 give the year, 4–6 the month and
            // 6–8 the day. One is subtracted from the month because the picker counts from 0, so
            // "03" becomes 2.
            startYear = CommonHelper.parseEditSubstring(startDateEdit, 0, 4);
            startMonth = Integer.valueOf(startDateEdit.getText().toString().substring(4, 6)).intValue() - 1;
            startDay = CommonHelper.parseEditSubstring(startDateEdit, 6, 8);
            // The end picker starts at today's date from Calendar, not at the end text.
            Calendar c = Calendar.getInstance();
            endYear = c.get(Calendar.YEAR);
            endMonth = c.get(Calendar.MONTH);
            endDay = c.get(Calendar.DAY_OF_MONTH);
        } else {
            dateLayout.setVisibility(View.GONE);
        }

        // The first page is requested with refresh true as soon as the screen is built.
        queryData(true);
    }

    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context c, DzhHeader.HeaderParams tmpObj) {
        tmpObj.type = 40;
        tmpObj.title = markName;
        tmpObj.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    // 请求回调
    @Override
    public void handleResponse(Requestable httpRequest, Response httpResponse) {
        super.handleResponse(httpRequest, httpResponse);
        DataPacket res = ((ResponsePacket) httpResponse).message;
        // Stops here when checkConnected rejects the packet.
        if (!DataPacket.checkConnected(res, this)) {
            return;
        }
        // Replies are matched by object identity, so only the most recent query or cancel request
        // is handled.
        if (httpRequest == queryRequest) {
            RequestPacket responsePkt = RequestPacket.parse(res.payload);
            if (!responsePkt.isSuccess()) {
                promptTrade(responsePkt.getMessage());
                return;
            }

            hasResult = true;
            totalCount = responsePkt.getRowCount();
            countIndex = RequestPacket.findInt(responsePkt.payload, "1289");
            // Without "1289", a full page means more rows may follow. With pageSize 20, a reply of
            // 20 rows sets hasMore and a reply of 7 rows clears it.
            if (countIndex == -1) {
                if (totalCount == pageSize) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
            }

            // The empty-record background appears only when this reply has no rows and the table
            // holds none either, so a later empty page keeps the rows already loaded.
            if (totalCount == 0 && tableLayout.getDataModel().size() <= 0) {
                tableLayout.setBackgroundResource(R.drawable.norecord);
            } else {
                tableLayout.setBackgroundResource(R.drawable.white_shadow_bg);

                ArrayList<TableLayoutGroup.RowData> dataModels = new ArrayList<TableLayoutGroup.RowData>();
                if (totalCount > 0) {
                    for (int i = 0; i < totalCount; i++) {
                        TableLayoutGroup.RowData data = new TableLayoutGroup.RowData();

                        String[] items = new String[columnNames.length];
                        int[] colors = new int[columnNames.length];

                        String tmpValue;
                        for (int j = 0; j < columnNames.length; j++) {
                            // A cell that cannot be read becomes "-", and every cell is then
                            // passed through formatValue for its column key.
                            try {
                                tmpValue = responsePkt.getString(i, columnKeys[j]).trim();
                            } catch (Exception e) {
                                tmpValue = "-";
                            }
                            tmpValue = TradeManager.formatValue(columnKeys[j], tmpValue);
                            items[j] = tmpValue;
                            colors[j] = getResources().getColor(R.color.list_header_text_color);
                        }

                        data.values = items;
                        data.colors = colors;
                        dataModels.add(data);
                    }
                    // The parsed reply is saved under startPos, and the rows are written into the
                    // table from that offset.
                    saveResponse(responsePkt, startPos);
                    tableLayout.refreshData(dataModels, startPos);
                }
            }
        } else if (httpRequest == cancelRequest) {
            RequestPacket responsePacket = RequestPacket.parse(res.payload);
            if (!responsePacket.isSuccess()) {
                promptTrade(responsePacket.getMessage());
                return;
            }
            // totalCount is overwritten with the cancel reply's row count.
            totalCount = responsePacket.getRowCount();
            BaseDialog dialog = new BaseDialog();
            // The dialog text is the "1208" value in row 0 of the cancel reply.
            dialog.content = responsePacket.getString(0, "1208");
            // Confirming and cancelling both reset startPos, clear the table and query again from
            // the first row. The dismiss callback does nothing.
            dialog.setConfirmButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    startPos = 0;
                    tableLayout.clearData();
                    queryData(true);
                }
            });
            dialog.onCancel(new DialogInterface() {
                @Override
                public void cancel() {
                    startPos = 0;
                    tableLayout.clearData();
                    queryData(true);
                }

                @Override
                public void dismiss() {
                }
            });
            dialog.showDialog(this);
        }
    }

    @Override
    public void netException(Requestable httpRequest, Exception e) {
        super.netException(httpRequest, e);
        // Only a failed query stops the table's loading state. The error prompt shows only while
        // this activity is the current one.
        if (httpRequest == queryRequest) {
            tableLayout.finishLoading();
        }
        if (this == AppContext.getInstance().getCurrentActivity()) {
            promptRequestError(9);
        }
    }

    @Override
    public void handleTimeout(Requestable httpRequest) {
        super.handleTimeout(httpRequest);
        // Same handling as netException, with prompt code 1 instead of 9.
        if (httpRequest == queryRequest) {
            tableLayout.finishLoading();
        }

        if (this == AppContext.getInstance().getCurrentActivity()) {
            promptRequestError(1);
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Dialog id 0 opens the start-date picker and id 1 the end-date picker, each seeded from
        // its stored year, month and day; any other id gives null.
        switch (id) {
            case 0:
                Dialog startDialog = new DatePickerDialog(TianfuFundQuiry.this, AlertDialog.THEME_HOLO_LIGHT, startDateListener,
                        startYear, startMonth, startDay);
                startDialog.setTitle("\u8bf7\u9009\u62e9\u5f00\u59cb\u65e5\u671f");
                return startDialog;
            case 1:
                Dialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, endDateListener,
                        endYear, endMonth, endDay);
                dialog.setTitle("\u8bf7\u9009\u62e9\u7ed3\u675f\u65e5\u671f");
                return dialog;
            default:
                return null;
        }
    }

    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            TianfuFundQuiry.this.startYear = year;
            TianfuFundQuiry.this.startMonth = monthOfYear;
            TianfuFundQuiry.this.startDay = dayOfMonth;
            startDateEdit.setText(padDate(TianfuFundQuiry.this.startYear) + padDate(TianfuFundQuiry.this.startMonth + 1)
                    + padDate(TianfuFundQuiry.this.startDay));
        }


    };

    public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            TianfuFundQuiry.this.endYear = year;
            TianfuFundQuiry.this.endMonth = monthOfYear;
            TianfuFundQuiry.this.endDay = dayOfMonth;
            endDateEdit.setText(padDate(TianfuFundQuiry.this.endYear)
                    + padDate(TianfuFundQuiry.this.endMonth + 1) + padDate(TianfuFundQuiry.this.endDay));
        }

    };

    /**
     * Adds a leading zero below 10: 7 gives "07" and 12 gives "12", and a four-digit year is
     * returned as it is.
     */
    public static String padDate(int number) {
        if (number >= 10) {
            return String.valueOf(number);
        } else {
            return CommonHelper.newBuilder("0").append(String.valueOf(number)).toString();
        }
    }


    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer; tag 0 closes the screen, and every click is reported as
        // handled.
        int type = (Integer) v.getTag();
        if (type == 0) {
            this.finish();
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens SearchStockScreen, and the event still goes on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockScreen.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events reaching the activity itself are never consumed.
        return false;
    }

    public final void queryData(boolean refresh) {
        // Returns without sending anything when not logged in, so queryRequest keeps its previous
        // value.
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket pkt = null;
        switch (markId) {
            case 12344:  // 撤单查询
                pkt = TradeManager.createPacket(String.valueOf(markId));
                pkt.payload.put("1206", String.valueOf(startPos));
                // (TIN)最大返回记录条数
                pkt.payload.put("1277", String.valueOf(pageSize));
                // When the "mark_Cancel" extra is true, the 12344 request also carries "1214" set
                // to 1.
                if (cancelable) {
                    pkt.payload.put("1214", String.valueOf(1));
                }
                break;
            case 12346:
                pkt = TradeManager.createPacket(String.valueOf(markId));
                // The 12346 request sends the current startDate and endDate fields as its date
                // range.
                pkt.payload.put("1022", startDate);
                pkt.payload.put("1023", endDate);
                pkt.payload.put("1206", String.valueOf(startPos));
                // (TIN)最大返回记录条数
                pkt.payload.put("1277", String.valueOf(pageSize));
                break;
        }

        DataPacket requestData = new DataPacket(pkt.encode());
        DataPacket[] dataPackets = new DataPacket[]{requestData};
        // Replacing queryRequest makes handleResponse ignore replies to any earlier query.
        queryRequest = new ValidationRequest(dataPackets);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, refresh);

    }

    /**
     * Type 0, type 1 and any other value each show a different fixed message through promptTrade.
     */
    public void promptDateError(int type) {
        if (type == 0) {
            promptTrade("\u3000\u3000\u8d77\u59cb\u65e5\u671f\u548c\u7ed3\u675f\u65e5\u671f\u90fd\u5fc5\u987b\u586b\u5199\u3002");
        } else if (type == 1) {
            promptTrade("\u3000\u3000\u8d77\u59cb\u65e5\u671f\u3001\u7ed3\u675f\u65e5\u671f\u672a\u586b\u5199\u5b8c\u6574\u3002");
        } else {
            promptTrade("\u3000\u3000\u8d77\u59cb\u65e5\u671f,\u4e0d\u80fd\u6bd4\u7ed3\u675f\u65e5\u671f\u665a\u3002");
        }
    }

    /**
     * Static, so it takes the page as an argument, and reads the row chosen by queryType through
     * getRowData.
     */
    public static void submitCancel(TianfuFundQuiry mPage) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        Hashtable rowData = mPage.getRowData(mPage.queryType);
        String buyCode;
        // Each of the five keys is copied from the row, and an absent value is sent as an empty
        // string.
        if (rowData.get("1036") == null) {
            buyCode = "";
        } else {
            buyCode = (String) rowData.get("1036");
        }

        String ent_serial_no;
        if (rowData.get("1042") == null) {
            ent_serial_no = "";
        } else {
            ent_serial_no = (String) rowData.get("1042");
        }

        String ent_prop;
        if (rowData.get("1019") == null) {
            ent_prop = "";
        } else {
            ent_prop = (String) rowData.get("1019");
        }

        String fundholder_code;
        if (rowData.get("1021") == null) {
            fundholder_code = "";
        } else {
            fundholder_code = (String) rowData.get("1021");
        }

        String market_code;
        if (rowData.get("1800") == null) {
            market_code = "";
        } else {
            market_code = (String) rowData.get("1800");
        }

        // The cancel request is built with code "12348".
        RequestPacket pkt = TradeManager.createPacket("12348");
        if (buyCode == null) {
            buyCode = "";
        }
        pkt.payload.put("1036", buyCode);
        if (ent_serial_no == null) {
            ent_serial_no = "";
        }
        pkt.payload.put("1042", ent_serial_no);
        if (ent_prop == null) {
            ent_prop = "";
        }
        pkt.payload.put("1019", ent_prop);
        if (fundholder_code == null) {
            fundholder_code = "";
        }
        pkt.payload.put("1021", fundholder_code);
        if (market_code == null) {
            market_code = "";
        }
        pkt.payload.put("1800", market_code);

        DataPacket requestData = new DataPacket(pkt.encode());
        DataPacket[] dataPackets = new DataPacket[]{requestData};
        // Stored in cancelRequest so that handleResponse sends its reply to the dialog branch; it
        // is sent with refresh true.
        mPage.cancelRequest = new ValidationRequest(dataPackets);
        mPage.registRequestListener(mPage.cancelRequest);
        mPage.sendRequest(mPage.cancelRequest, true);
    }
}
