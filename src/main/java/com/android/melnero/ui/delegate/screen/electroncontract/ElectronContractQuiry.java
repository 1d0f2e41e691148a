/*
 * Shows a paged table of records for one of three query types named in the launching intent, and
 * sends a cancel request for a chosen row. init reads the type, title and cancel flag, picks the
 * table columns, sets up the header and table, shows the date-range row only for type 12438, then
 * calls sendQuery. sendQuery builds a request from queryType, startPosition, pageSize and, for
 * 12438, the two date strings. handleResponse tells replies apart by comparing the request object
 * with queryRequest or cancelRequest: query replies append rows to the table, and cancel replies
 * show a dialog whose confirm button reloads the table. The listener objects created in init
 * receive this activity and reach it through the public fields and the static query and sendCancel
 * helpers.
 */
package com.android.melnero.ui.delegate.screen.electroncontract;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.format.PriceFormat;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import core.app.main.ui.trade.screen.contract.EndDateClick;
import core.app.main.ui.trade.screen.contract.LoadingListener;
import core.app.main.ui.trade.screen.contract.QueryClick;
import core.app.main.ui.trade.screen.contract.StartDateClick;
import core.app.main.ui.trade.screen.contract.TableClickListener;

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
 * Activity that also acts as its own header title provider and header click handler, so DzhHeader
 * calls back into createTitleObj, getTitle and OnChildClick.
 */
public class ElectronContractQuiry extends DelegateBaseActivity implements DzhHeader.TitleCreator, DzhHeader.OnChildClickListener {

    /**
     * Parallel arrays from PriceFormat.getColumns: headerNames[j] labels the column whose value
     * handleResponse reads with key fieldKeys[j], so fieldKeys must be at least as long as
     * headerNames.
     */
    public String[] headerNames, fieldKeys;

    /**
     * Taken from the "id_Mark" extra; columns and requests are built only for 12436, 12438 and
     * 12440.
     */
    public int queryType = 0;
    public String title;
    /**
     * Read from the "cancel_Mark" extra and false when that extra is absent.
     */
    public boolean cancelable = false;

    /**
     * header bar
     */
    public DzhHeader mHead;

    /**
     * table component
     */
    public TableLayoutGroup tableLayout;

    /**
     * Number of rows asked for per request; handleResponse also compares each reply's row count
     * with it.
     */
    public int pageSize = 20;

    /**
     * Offset sent with every query and the position at which the reply's rows are inserted into
     * the table and its raw response is saved.
     */
    public int startPosition = 0;

    /**
     * Row count of the latest successful reply, overwritten by both query and cancel replies.
     */
    public int totalCount = 0;

    /**
     * request
     */
    public ValidationRequest queryRequest;

    /**
     * Held so handleResponse can recognise the cancel reply by identity.
     */
    public ValidationRequest cancelRequest;

    /**
     * Row whose stored data sendCancel reads through getRowData.
     */
    public int rowIndex;
    public TableLayoutGroup.RowData selectedRow;
    /**
     * Set true after the first successful query reply and never reset in this class.
     */
    public boolean loaded;
    /**
     * Only updated when the reply lacks key "1289"; it then records whether the reply filled a
     * whole page.
     */
    public boolean allLoaded;
    /**
     * Index of key "1289" in the latest reply's params, or -1 when it is absent.
     */
    public int keyIndex = -1;

    public LinearLayout dateLayout;
    // 起始日期
    public EditText startDateEdit;
    // 结束日期
    public EditText endDateEdit;
    // 查询按钮
    public Button queryButton;
    // 设置起始日期
    public String startDate;
    // 设置查询的结束日期
    public String endDate;
    /**
     * Seed values for the date pickers; months are zero-based as DatePickerDialog expects, so the
     * text month is one higher.
     */
    public int startYear;
    public int startMonth;
    public int startDay;
    public int endYear;
    public int endMonth;
    public int endDay;
    /**
     * When 0, init fills the date fields from TradeManager; otherwise it reads the dates back from
     * the fields.
     */
    public int initialized = 0;

    /**
     * Static entry point so code holding only an instance reference can trigger a query.
     */
    public static void query(ElectronContractQuiry quiry, boolean showProgress) {
        quiry.sendQuery(showProgress);
    }

    public final void sendQuery(boolean showProgress) {
        // Silently does nothing when no trade session is logged in.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket request = null;
        switch (queryType) {
            default:
                break;
            case 12440:
                request = TradeManager.createRequest(String.valueOf(queryType));
                // Keys "1206" and "1277" carry the paging offset and page size; all three types
                // send them.
                request.params.put("1206", String.valueOf(startPosition));
                request.params.put("1277", String.valueOf(pageSize));
                break;
            case 12436:
                request = TradeManager.createRequest(String.valueOf(queryType));
                request.params.put("1206", String.valueOf(startPosition));
                request.params.put("1277", String.valueOf(pageSize));
                break;
            case 12438:
                request = TradeManager.createRequest(String.valueOf(queryType));
                // Type 12438 also sends the start and end date strings plus two keys with empty
                // values.
                request.params.put("1022", startDate);
                request.params.put("1023", endDate);
                request.params.put("1206", String.valueOf(startPosition));
                request.params.put("1277", String.valueOf(pageSize));
                request.params.put("1090", "");
                request.params.put("1026", "");
                break;
        }
        // The request is wrapped in a DataPacket and registered before sending so its reply is
        // routed to handleResponse.
        DataPacket queryPack = new DataPacket(request.getData());
        queryRequest = new ValidationRequest(new DataPacket[]{queryPack});
        registRequestListener(queryRequest);
        sendRequest(queryRequest, showProgress);
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 closes the screen; clicks on any other tagged child are still reported as handled.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        mHead.updateLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleObject titleObject) {
        // Header uses style 40 with the title taken from the intent.
        titleObject.style = 40;
        titleObject.title = title;
        titleObject.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header passed back by DzhHeader so changeLookFace can refresh it.
        mHead = header;
    }

    @Override
    public void handleResponse(Requestable request, Response resp) {
        super.handleResponse(request, resp);
        DataPacket packet = ((ResponsePacket) resp).getMessage();
        // Replies go on only after checkConnected accepts the packet for this activity.
        if (DataPacket.checkConnected(packet, this)) {
            RequestPacket response = null;
            if (request == this.queryRequest) {

                response = RequestPacket.parse(packet.payload);
                // On a failed query the server's message is shown and the table is left as it was.
                if (!response.isSuccess()) {
                    promptTrade(response.getMessage());
                    return;
                } else {
                    loaded = true;
                    totalCount = response.getRowCount();
                    keyIndex = RequestPacket.findIndex(response.params, "1289");

                    // Only without key "1289" is allLoaded set: with pageSize 20, a 20-row reply
                    // sets it true and a 7-row reply sets it false.
                    if (keyIndex == -1) {
                        if (totalCount == pageSize) {
                            allLoaded = true;
                        } else {
                            allLoaded = false;
                        }
                    }
                    // An empty reply shows the no-record background only when the table also holds
                    // no rows; if rows already exist, nothing is added and the normal background
                    // stays.
                    if ((totalCount == 0) && (this.tableLayout.getDataModel().size() <= 0)) {
                        this.tableLayout.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    this.tableLayout.setBackgroundResource(R.drawable.white_shadow_bg);

                    ArrayList<TableLayoutGroup.RowData> nRowData = new ArrayList<TableLayoutGroup.RowData>();

                    if (totalCount > 0) {
                        for (int i = 0; i < totalCount; i++) {

                            TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
                            // Each row gets one text and one colour per header column; all cells
                            // share the same colour.
                            String[] nRowTxt = new String[headerNames.length];
                            int[] nRowColor = new int[headerNames.length];

                            for (int j = 0; j < headerNames.length; j++) {

                                try {

                                    // A missing or unreadable field becomes "-" and, like any
                                    // other value, is then passed through TradeManager.formatValue
                                    // for its key.
                                    nRowTxt[j] = response.getString(i, fieldKeys[j]).trim();
                                } catch (Exception e) {
                                    nRowTxt[j] = "-";
                                }

                                nRowTxt[j] = TradeManager.formatValue(fieldKeys[j], nRowTxt[j]);
                                nRowColor[j] = this.getResources().getColor(R.color.list_header_text_color);
                            }
                            rowData.texts = nRowTxt;
                            rowData.colors = nRowColor;
                            nRowData.add(rowData);
                        }
                        // The raw reply is kept under the same startPosition the rows are inserted
                        // at.
                        saveResponseData(response, startPosition);

                        this.tableLayout.addData(nRowData, startPosition);
                    }
                }
            } else if (request == this.cancelRequest) {
                response = RequestPacket.parse(packet.payload);
                if (!response.isSuccess()) {
                    promptTrade(response.getMessage());
                    return;
                } else {

                    // For a cancel reply, the dialog text is field "1208" of the first row.
                    totalCount = response.getRowCount();
                    BaseDialog dialog = new BaseDialog();
                    dialog.content = response.getString(0, "1208");
                    dialog.setPositiveButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {

                            // Confirming sends a fresh query with progress, sets startPosition to
                            // 0 and empties the table.
                            ElectronContractQuiry.query(ElectronContractQuiry.this, true);
                            startPosition = 0;
                            tableLayout.clearData();
                        }
                    });
                    dialog.showSafely(this);
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        // Only a query timeout stops the table's loading indicator; the error prompt appears only
        // while this activity is the current one.
        if (request == this.queryRequest)
            this.tableLayout.stopLoading();
        if (this == AppContext.getInstance().getCurrentActivity())

            promptRequestError(1);
    }

    /**
     * Left-pads values below 10 with one zero, e.g. 7 gives "07" and 12 stays "12", so dates build
     * as fixed eight-character yyyyMMdd text.
     */
    public static String padTwoDigits(int number) {
        if (number < 10) {
            return CommonHelper.newBuilder("0").append(String.valueOf(number)).toString();
        }
        return String.valueOf(number);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.trade_tianfufund_query);
        Bundle extras = getIntent().getExtras();
        // All three extras are read from the intent, so the caller must supply a Bundle.
        queryType = extras.getInt("id_Mark");
        title = extras.getString("name_Mark");
        cancelable = extras.getBoolean("cancel_Mark", false);

        // Each query type uses the column set of the next number up: 12440 uses 12441, 12436 uses
        // 12437, 12438 uses 12439; other types leave the arrays unset.
        String[][] fieldDescriptions;
        switch (queryType) {
            default:
                break;
            case 12440:
                fieldDescriptions = PriceFormat.getColumns("12441");
                headerNames = fieldDescriptions[0];
                fieldKeys = fieldDescriptions[1];
                break;
            case 12436:
                fieldDescriptions = PriceFormat.getColumns("12437");
                headerNames = fieldDescriptions[0];
                fieldKeys = fieldDescriptions[1];
                break;
            case 12438:
                fieldDescriptions = PriceFormat.getColumns("12439");
                headerNames = fieldDescriptions[0];
                fieldKeys = fieldDescriptions[1];
                break;
        }
        mHead = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        mHead.setup(this, this);
        dateLayout = (LinearLayout) findViewById(R.id.historysearch_layout01);
        tableLayout = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout_h);
        tableLayout.setHeaderColumn(headerNames);
        // Pull-down refresh is off and continuous loading is on, so more rows are requested
        // through the LoadingListener as the list is scrolled.
        this.tableLayout.setPullDownLoading(false);
        this.tableLayout.setColumnClickable(null);
        this.tableLayout.setContinuousLoading(true);
        this.tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        this.tableLayout.setDrawHeaderSeparateLine(false);
        this.tableLayout.setHeaderTextColor(this.getResources().getColor(R.color.gray));
        this.tableLayout.setHeaderFontSize(this.getResources().getDimension(R.dimen.font_smaller));
        this.tableLayout.setHeaderHeight((int) this.getResources().getDimension(R.dimen.dip30));
        this.tableLayout.setLeftPadding(25);
        this.tableLayout.setRowHighLightBackgroudDrawable(this.getResources().getDrawable(R.drawable.highlight_pressed_trade));
        this.tableLayout.setHeaderDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
        this.tableLayout.setListDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
        this.tableLayout.setStockNameColor(this.getResources().getColor(R.color.list_header_text_color));

        // LoadingListener and TableClickListener are handed this activity so they can change its
        // paging and row fields.
        this.tableLayout.setOnLoadingListener(new LoadingListener(this));
        this.tableLayout.setOnTableLayoutClickListener(new TableClickListener(this));

        dateLayout = (LinearLayout) findViewById(R.id.historysearch_layout01);
        startDateEdit = (EditText) findViewById(R.id.historysearch_et1); // 起始日期
        endDateEdit = (EditText) findViewById(R.id.historysearch_et2); // 结束日期
        queryButton = (Button) findViewById(R.id.historysearch_button1);
        // Only the date-range type shows the date row and registers the date and query click
        // handlers.
        if (12438 == queryType) {
            dateLayout.setVisibility(View.VISIBLE);
            if (initialized == 0) {
                startDate = TradeManager.getStartDate();
                endDate = TradeManager.getEndDate();
                startDateEdit.setText(startDate);
                endDateEdit.setText(endDate);
            } else {
                startDate = startDateEdit.getText().toString();
                endDate = endDateEdit.getText().toString();
            }
            startDateEdit.setOnClickListener(new StartDateClick(this)); // 开始时间
            endDateEdit.setOnClickListener(new EndDateClick(this)); // 结束时间
            queryButton.setOnClickListener(new QueryClick(this));
            // Start picker seeds come from the start field's text: characters 0-4 are the year,
            // 4-6 the month and 6-8 the day, and month "03" becomes index 2.
            startYear = CommonHelper.parseDigits(startDateEdit, 0, 4);
            startMonth = Integer.valueOf(startDateEdit.getText().toString().substring(4, 6)).intValue() - 1;
            startDay = CommonHelper.parseDigits(startDateEdit, 6, 8);
            // The end picker starts on the current day rather than on the end field's text.
            Calendar task = Calendar.getInstance();
            endYear = task.get(Calendar.YEAR);
            endMonth = task.get(Calendar.MONTH);
            endDay = task.get(Calendar.DAY_OF_MONTH);
        } else {
            dateLayout.setVisibility(View.GONE);
        }
        // The first page is requested with a progress indicator as soon as the screen is set up.
        sendQuery(true);
    }



    /**
     * Error type 0 says both dates are required, 1 says they are incomplete, and any other value
     * says the start date is later than the end date.
     */
    public void promptDateError(int errorType) {

        if (errorType == 0) {
            promptTrade("　　起始日期和结束日期都必须填写。");
            return;
        }
        if (errorType == 1) {
            promptTrade("　　起始日期、结束日期未填写完整。");
            return;
        }
        promptTrade("　　起始日期,不能比结束日期晚。");
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);

        // A network failure stops the loading indicator only for the query request; the error
        // prompt (code 9) appears only while this activity is current.
        if (request == this.queryRequest) {
            tableLayout.stopLoading();
        }
        {
            if (this == AppContext.getInstance().getCurrentActivity()) {
                this.promptRequestError(9);
            }
        }

    }

    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            default:
                return null;
            case 0:
                DatePickerDialog startDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, this.startDateListener, startYear, startMonth, startDay);
                startDialog.setTitle("请选择开始日期");
                return startDialog;
            case 1:
        }
        DatePickerDialog endDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, this.endDateListener, endYear, endMonth, endDay);
        endDialog.setTitle("请选择结束日期");
        return endDialog;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens the stock search screen and the event is still passed on to the
        // base class.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockScreen.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself are never consumed here.
        return false;
    }

    /**
     * Stores the picked zero-based month and writes yyyyMMdd text, so month index 2 and day 9 end
     * the text in "0309"; the startDate string itself is not changed here.
     */
    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // 获取新的年月日
            startYear = year;
            startMonth = month;
            startDay = day;
            // 显示到开始时间
            startDateEdit.setText(new StringBuilder().append(ElectronContractQuiry.padTwoDigits(startYear)).append(ElectronContractQuiry.padTwoDigits(startMonth + 1)).append(ElectronContractQuiry.padTwoDigits(startDay)));
        }
    };

    /**
     * Same as the start listener but for the end fields and end text box.
     */
    public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // 获取新的年月日
            endYear = year;
            endMonth = month;
            endDay = day;
            // 显示到结束时间
            endDateEdit.setText(new StringBuilder().append(ElectronContractQuiry.padTwoDigits(endYear)).append(ElectronContractQuiry.padTwoDigits(endMonth + 1)).append(ElectronContractQuiry.padTwoDigits(endDay)));
        }
    };

    /* 撤销 */
    public static void sendCancel(ElectronContractQuiry quiry) {

        // Does nothing unless logged in; otherwise reads "1042" and "1800" from the row at
        // rowIndex, using empty strings when either is missing.
        if (TradeManager.isLoggedIn()) {
            Hashtable curr = quiry.getRowData(quiry.rowIndex);

            String serialNo = null;

            if (curr.get("1042") == null) {
                serialNo = "";
            } else {
                serialNo = (String) curr.get("1042");

            }

            String marketCode = null;

            if (curr.get("1800") == null) {
                marketCode = "";
            } else {
                marketCode = (String) curr.get("1800");

            }

            RequestPacket requestPacket = null;
            // Channel ids 8654 and 8628 send function 12442; every other channel sends 12348 with
            // the same two keys.
            if (AppConfig.getChannelId() == 8654 || AppConfig.getChannelId() == 8628) {
                requestPacket = TradeManager.createRequest("12442");

            } else {
                requestPacket = TradeManager.createRequest("12348");
            }
            if (serialNo == null) {
                serialNo = "";
            }

            requestPacket.params.put("1042", serialNo);
            if (marketCode == null) {
                marketCode = "";
            }
            requestPacket.params.put("1800", marketCode);

            DataPacket dataPacket = new DataPacket(requestPacket.getData());
            // Stored on the activity and registered before sending so handleResponse can match the
            // cancel reply by identity.
            quiry.cancelRequest = new ValidationRequest(new DataPacket[]{dataPacket});
            quiry.registRequestListener(quiry.cancelRequest);
            quiry.sendRequest(quiry.cancelRequest, true);
        }
    }

}
