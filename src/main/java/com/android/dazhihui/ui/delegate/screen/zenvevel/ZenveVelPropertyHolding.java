/*
 * Shows a trade account's holding summary for one of three currency tabs, above a paged list of
 * holdings, with both fetched from the trade server. init builds the tab buttons, the list table
 * and a two-column grid of summary fields, then calls requestSummary. A successful summary
 * response fills the grid and, once per requestSummary call, starts requestList. List responses
 * become table rows and set statusIndex and hasMoreData, which the table's loading-down callback
 * reads to decide whether to fetch another page. Timeouts and network errors end the table's
 * loading state when they belong to the current list request.
 */
package com.android.dazhihui.ui.delegate.screen.zenvevel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.format.AppConfig;
import app.format.PriceFormat;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.zenvevel.callback.WarrantUtils;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;

public class ZenveVelPropertyHolding extends DelegateBaseActivity implements DzhHeader.OnHeaderClickListener, DzhHeader.ChildClickListener {
    public DzhHeader header;
    public TableLayoutGroup tableGroup;
    /**
     * Rows asked for per list request, sent as "1277"; 30 holds only until a loading callback sets
     * 20 (reload) or 10 (next page), and handleResponse compares it with the returned row count to
     * set hasMoreData.
     */
    public int pageSize = 30;
    /**
     * First row position sent as "1206"; handleResponse also uses it as the table position where
     * the returned rows are placed.
     */
    public int startIndex = 0;
    public String[] headerTitles = null;
    public String[] listFieldCodes = null;
    public ValidationRequest summaryRequest;
    public Button rmbButton, dollarButton, hkButton;
    public ImageView rmbIndicator, dollarIndicator, hkIndicator;
    public TableLayout autoTable,autoTable2;
    public TextView[] nameViews, valueViews;
    /**
     * Labels paired by index with allFieldCodes; init copies both into fieldLabels and fieldCodes,
     * skipping any "1028" entry.
     */
    public String[] fieldNames = new String[]{"","","","",""};//字段标签
    public String[] allFieldCodes = new String[]{ "1642", "1078", "1474", "1077", "1834"};//字段
    public String[] fieldCodes;//不包括"1028"
    public String[] fieldLabels;//对应fieldCodes的标签
    /**
     * Row count of the latest successful summary response; a list row click opens the detail
     * screen only while this is non-zero.
     */
    public int summaryCount = 0;
    public int recordCount;
    public boolean hasMoreData;
    /**
     * Value of "1289" from the last non-empty list page; -1 makes paging depend on hasMoreData,
     * any other value is a row position at or beyond which no further page is requested.
     */
    public int statusIndex = -1;
    /**
     * 0, 1 or 2 for the rmbButton, dollarButton and hkButton tabs; requestSummary sends it as
     * "1028".
     */
    public int selectedTab = 0;
    /**
     * summaryReady and refreshCount together make each requestSummary call trigger at most one
     * list request from its response.
     */
    public boolean summaryReady = false;
    public int selectedColor;
    public int normalColor;
    public int refreshCount = 0;
    public ValidationRequest listRequest;
    public int selectedRowIndex;
    public TableLayoutGroup.TableRow2 selectedRow;

    public ZenveVelPropertyHolding() {
        // The shared config has to be available before this screen is built.
        if (AppConfig.getInstance() == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.fundstock_layout);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setOnHeaderButtonClickListener(this);
        header.create(this, this);

        rmbButton = (Button) findViewById(R.id.funkstock_rmb_button);
        rmbIndicator = (ImageView) findViewById(R.id.funkstock_rmb_indicator);
        dollarButton = (Button) findViewById(R.id.funkstock_doller_button);
        dollarIndicator = (ImageView) findViewById(R.id.funkstock_doller_indicator);
        hkButton = (Button) findViewById(R.id.funkstock_hk_button);
        hkIndicator = (ImageView) findViewById(R.id.funkstock_hk_indicator);
        Resources resources = getResources();
        selectedColor = resources.getColor(R.color.sub_title_text_selected_color);
        normalColor = resources.getColor(R.color.sub_title_text_color);
        rmbButton.setOnClickListener(new View.OnClickListener() {
            // selectedTab is set before requestSummary because the request reads it; the tab then
            // highlights itself and clears the other two indicators (-1 is the colour int for
            // opaque white).
            public void onClick(View v) {
                selectedTab = 0;
                requestSummary();
                rmbButton.setTextColor(selectedColor);
                rmbIndicator.setBackgroundResource(R.drawable.text_bg_selected_title);
                dollarButton.setTextColor(normalColor);
                dollarIndicator.setBackgroundColor(-1);
                hkButton.setTextColor(normalColor);
                hkIndicator.setBackgroundColor(-1);
            }
        });
        dollarButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedTab = 1;
                requestSummary();
                dollarButton.setTextColor(selectedColor);
                rmbButton.setTextColor(normalColor);
                hkButton.setTextColor(normalColor);
                rmbIndicator.setBackgroundColor(-1);
                dollarIndicator.setBackgroundResource(R.drawable.text_bg_selected_title);
                hkIndicator.setBackgroundColor(-1);
            }
        });
        hkButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectedTab = 2;
                requestSummary();
                hkButton.setTextColor(selectedColor);
                rmbButton.setTextColor(normalColor);
                dollarButton.setTextColor(normalColor);
                rmbIndicator.setBackgroundColor(-1);
                dollarIndicator.setBackgroundColor(-1);
                hkIndicator.setBackgroundResource(R.drawable.text_bg_selected_title);
            }
        });

        // The list's column titles and field codes come from the "12581" table definition; if
        // either array is null, a single empty column keeps the later loops over headerTitles and
        // listFieldCodes working.
        String[][] columns = PriceFormat.getTableColumns("12581");
        headerTitles = columns[0];
        listFieldCodes = columns[1];
        if (headerTitles == null || listFieldCodes == null) {
            headerTitles = new String[]{""};
            listFieldCodes = new String[]{""};
        }
        // Both arrays are passed together, so titles and codes are expected to stay aligned by
        // column index.
        WarrantUtils.reorderColumns(headerTitles, listFieldCodes);
        this.tableGroup = (TableLayoutGroup) findViewById(R.id.funkstock_tableLayout);
        this.tableGroup.setHeaderColumn(this.headerTitles);
        this.tableGroup.setPullDownLoading(false);
        this.tableGroup.setColumnClickable(null);
        this.tableGroup.setContinuousLoading(true);
        this.tableGroup.setHeaderBackgroundColor(getResources().getColor(R.color.list_backgroud_color));
        this.tableGroup.setDrawHeaderSeparateLine(false);
        this.tableGroup.setHeaderTextColor(getResources().getColor(R.color.list_header_text_color));
        this.tableGroup.setHeaderHeight(56);
        this.tableGroup.setContentRowHeight(96);
        this.tableGroup.setLeftPadding(25);
        this.tableGroup.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.tableGroup.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        this.tableGroup.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        this.tableGroup.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {
            // Pulling up reloads from row 0 with 20 rows, sent as a foreground request.
            public void loadingUp() {
                ZenveVelPropertyHolding.this.pageSize = 20;
                ZenveVelPropertyHolding.this.startIndex = 0;
                ZenveVelPropertyHolding.this.requestList(false);
            }

            // requestId is the row position the table wants to load from. Example: with
            // statusIndex 25, requestId 30 only ends the loading state, while requestId 20 asks
            // for 10 rows starting at 20.
            public void loadingDown(int requestId) {
                if (ZenveVelPropertyHolding.this.statusIndex == -1) {
                    if (ZenveVelPropertyHolding.this.hasMoreData) {
                        ZenveVelPropertyHolding.this.pageSize = 10;
                        ZenveVelPropertyHolding.this.startIndex = requestId;
                        ZenveVelPropertyHolding.this.requestList(false);
                        return;
                    }
                    ZenveVelPropertyHolding.this.tableGroup.finishLoading();
                } else if (requestId >= ZenveVelPropertyHolding.this.statusIndex) {
                    ZenveVelPropertyHolding.this.tableGroup.finishLoading();
                } else {
                    ZenveVelPropertyHolding.this.pageSize = 10;
                    ZenveVelPropertyHolding.this.startIndex = requestId;
                    ZenveVelPropertyHolding.this.requestList(false);
                }
            }
        });
        this.tableGroup.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
            // The click is stored, and the detail text is built only when the summary has rows.
            // Each value is preceded by a newline and paired with the header title of the same
            // index, and null values become empty strings. The loop advances only by the index
            // that appendThreeAndSum returns. The finished text goes to TradeText under the key
            // "str".
            public void onTableRowClick(TableLayoutGroup.TableRow2 tableRow2, int index) {
                ZenveVelPropertyHolding.this.selectedRow = tableRow2;
                ZenveVelPropertyHolding.this.selectedRowIndex = index;
                if (ZenveVelPropertyHolding.this.summaryCount != 0) {
                    String[] values = tableRow2.values;
                    StringBuffer strBuffer = new StringBuffer();
                    int index2 = 0;
                    while (index2 < values.length) {
                        String str = values[index2];
                        if (str == null) {
                            str = "";
                        }
                        strBuffer.append("\n");
                        index2 = CommonHelper.appendThreeAndSum(strBuffer, ZenveVelPropertyHolding.this.headerTitles[index2], "", str, index2, 1);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("str", strBuffer.toString());
                    ZenveVelPropertyHolding.this.startActivity(TradeText.class, bundle);
                }
            }

            public void onTablePlateClick(TableLayoutGroup.TableRow2 tableRow2) {
            }

            public void onTableColumnClick(TableLayoutGroup.TableRow2 tableRow2, int i, int index) {
            }

            public void onTableHeaderClick(int index) {
            }
        });
        // The initial highlight matches the starting selectedTab of 0.
        this.rmbButton.setTextColor(selectedColor);
        this.dollarButton.setTextColor(normalColor);
        this.hkButton.setTextColor(normalColor);
        this.rmbIndicator.setBackgroundResource(R.drawable.text_bg_selected_title);
        this.dollarIndicator.setBackgroundColor(-1);
        this.hkIndicator.setBackgroundColor(-1);

        autoTable = (TableLayout) findViewById(R.id.auto_table);
        autoTable2 = (TableLayout) findViewById(R.id.auto_table2);
        int len = allFieldCodes.length;
        // One slot fewer is reserved when "1028" is present; none of the five listed codes is
        // "1028", so kept is 5.
        int kept = Arrays.asList(allFieldCodes).contains("1028") ? len - 1 : len;
        fieldCodes = new String[kept];
        fieldLabels = new String[kept];
        int tmp = -1;//存放"1028"所在的下标
        // j advances only for entries that are kept, so fieldLabels[j] stays paired with
        // fieldCodes[j] and handleResponse can write values by the same index.
        for (int i = 0, j = 0; i < len; i++) {
            if ("1028".equals(allFieldCodes[i])) {
                tmp = i;
                continue;
            }
            fieldCodes[j] = allFieldCodes[i];
            fieldLabels[j] = fieldNames[i];
            j++;
        }
        // len now equals the number of shown fields, which sizes the view arrays.
        len = tmp == -1 ? len : len - 1;

        this.valueViews = new TextView[len];
        this.nameViews = new TextView[len];

        // One label view and one value view per shown field, at the same index as fieldCodes.
        for (int i = 0; i < len; i++) {
            TextView name = new TextView(this);
            name.setTextColor(Color.BLACK);
            name.setTextSize(14);
            name.setGravity(Gravity.CENTER_HORIZONTAL);
            name.setPadding(10, 5, 10, 5);

            nameViews[i] = name;

            TextView value = new TextView(this);
            value.setTextColor(Color.BLACK);
            value.setTextSize(14);
            value.setGravity(Gravity.CENTER_HORIZONTAL);
            value.setPadding(10, 5, 10, 5);

            valueViews[i] = value;
        }

        /**---------实际要加载的行数N--------*/
        int N = 0;
        TableRow[] row, row2;
        // Worked example: 5 fields give N = 3, so row has 3 entries and row2 has 2.
        if ((len % 2) == 0) {
            N = len / 2;
            row = new TableRow[N];
            row2 = new TableRow[N];
        } else {
            N = (len / 2) + 1;
            row = new TableRow[N];
            row2 = new TableRow[N - 1];
        }
        // Even field indexes go into row (the left table) and odd ones into row2 (the right
        // table). With 5 fields, row gets 0, 2 and 4 and row2 gets 1 and 3; at i = 2, j = 1 the
        // index 5 reaches len and breaks, so row2[2] is never touched. Values show "--" until a
        // summary arrives.
        for (int i = 0; i < N; i++) {
            for (int j = 0; j < 2; j++) {
                if (j == 0) {
                    if ((i * 2 + j) >= len) {
                        break;
                    }
                    row[i] = new TableRow(this);
                    TextView name = nameViews[i * 2 + j];
                    name.setPadding(10, 5, 10, 5);
                    name.setGravity(Gravity.LEFT);

                    TextView value = valueViews[i * 2 + j];
                    value.setPadding(10, 5, 10, 5);
                    value.setGravity(Gravity.LEFT);


                    row[i].addView(name);
                    name.setText(fieldLabels[i * 2 + j]);
                    row[i].addView(value);
                    value.setText("--");
                } else {
                    if ((i * 2 + j) >= len) {
                        break;
                    }
                    row2[i] = new TableRow(this);
                    TextView name = nameViews[i * 2 + j];
                    name.setPadding(10, 5, 10, 5);
                    name.setGravity(Gravity.LEFT);

                    TextView value = valueViews[i * 2 + j];
                    value.setPadding(10, 5, 10, 5);
                    value.setGravity(Gravity.LEFT);

                    row2[i].addView(name);
                    name.setText(fieldLabels[i * 2 + j]);
                    row2[i].addView(value);
                    value.setText("--");
                }
            }
        }
        /**------------------加载各行到表格--------------------*/
        for (int i = 0; i < N; i++) {

            autoTable.addView(row[i]);
            // The length and null checks skip right-hand rows that were never created when the
            // field count is odd.
            if(i<row2.length){
                if(row2[i] != null)
                    autoTable2.addView(row2[i]);
            }
        }
        // The first summary request; its response then loads the first list page.
        requestSummary();
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public boolean OnChildClick(View v) {
        // Header child tag 0 closes the screen; every click is reported as handled.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace lf) {
        super.changeLookFace(lf);
        this.header.applyLookFace();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens stock search and still passes the event on to the base class.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            startActivity(SearchStockScreen.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        // Only the current list request ends the table's loading indicator; the error prompt
        // appears only while this screen is the current activity.
        if (request == this.listRequest) {
            this.tableGroup.finishLoading();
        }
        if (this == AppContext.getInstance().getCurrentActivity()) {
            promptRequestError(1);
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        if (request == this.listRequest) {
            this.tableGroup.finishLoading();
        }
        if (this == AppContext.getInstance().getCurrentActivity()) {
            promptRequestError(9);
        }
    }

    /**
     * Nothing is sent unless logged in, so the grid keeps its old values. refreshCount is reset so
     * that this summary's response starts a list request. Replacing summaryRequest means a
     * response to an earlier summary request no longer matches the identity check in
     * handleResponse.
     */
    public void requestSummary() {
        if (TradeManager.isLoggedIn()) {
            this.refreshCount = 0;
            RequestPacket pkg = TradeManager.createRequest("12578");
            pkg.payload.put("1028",CommonHelper.newBuilder("").append(this.selectedTab).toString());
            registRequestListener(this.summaryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(pkg.encode())}));
            sendRequest(this.summaryRequest, true);
        }
    }

    /**
     * Sends the current startIndex and pageSize; the callers set both just before the call.
     * Replacing listRequest makes responses to earlier list requests fail the identity checks in
     * handleResponse and handleTimeout.
     */
    public void requestList(boolean backGroundRequest) {
        if (TradeManager.isLoggedIn()) {
            RequestPacket req = TradeManager.createRequest("12580");
            req.payload.put("2285","");
            req.payload.put("2286","");
            req.payload.put("1206", String.valueOf(this.startIndex));
            req.payload.put("1277", String.valueOf(this.pageSize));
            registRequestListener(listRequest = new ValidationRequest(new DataPacket[]{new DataPacket(req.encode())}));
            sendRequest(listRequest, backGroundRequest);
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        titleConfig.style = 40;
        titleConfig.title = "";
    }

    @Override
    public void promptTrade(String message) {
        // Shows a server message in a warning dialog that has only a confirm button.
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.content = message;
        dialog.setConfirmButton(getString(R.string.confirm), null);
        dialog.show(this);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(data, this)) {
            if (request == this.summaryRequest) {
                RequestPacket pkg = RequestPacket.parse(data.payload);
                // On failure the server message is shown and every summary value returns to "--".
                if (!pkg.isSuccess()) {
                    promptTrade(pkg.getMessage());
                    for (TextView t : valueViews) {
                        t.setText("--");
                    }
                    return;
                } else {
                    summaryCount = pkg.getRowCount();
                    if (this.summaryCount > 0) {
                        // The row whose "1415" is "1" is shown, or row 0 when none matches.
                        // Example: with three rows whose "1415" values are "0", "1" and "2", row 1
                        // is shown.
                        int RMB_INDEX = 0;
                        for (int i = 0; i < this.summaryCount; i++) {
                            String thisRecord = pkg.getString(i, "1415");
                            if (thisRecord != null && thisRecord.equals("1")) {
                                RMB_INDEX = i;
                                break;
                            }
                        }
                        //把RMB_INDEX行的数值放到Views中
                        for (int i = 0; i < fieldCodes.length; i++) {
                            String s = pkg.getString(RMB_INDEX, fieldCodes[i]);
                            valueViews[i].setTextColor(Color.BLACK);
                            valueViews[i].setText(s);
                        }
                    } else {
                        for (TextView t : valueViews) {
                            t.setText("--");
                        }
                    }
                    // summaryReady is set and then checked straight away, and refreshCount is 0
                    // only for the first response after requestSummary, so exactly one list
                    // request follows. It is sent with whatever startIndex and pageSize are
                    // current at that moment.
                    this.summaryReady = true;
                    if (this.refreshCount == 0 && this.summaryReady) {
                        requestList(false);
                        this.summaryReady = false;
                        this.refreshCount++;
                    }
                    this.tableGroup.postInvalidate();
                }
            }
            if (request == this.listRequest) {
                RequestPacket pkg = RequestPacket.parse(data.payload);
                if (pkg.isSuccess()) {
                    this.recordCount = pkg.getRowCount();
                    // No rows and an empty table show the no-record background and stop; otherwise
                    // the background is reset to white.
                    if (this.recordCount == 0 && this.tableGroup.getDataModel().size() == 0) {
                        this.tableGroup.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    this.tableGroup.setBackgroundColor(getResources().getColor(R.color.white));
                    if (this.recordCount > 0) {
                        // hasMoreData changes only when "1289" is -1. It is true when the page
                        // came back full. Example: with pageSize 10, 10 rows give true and 7 rows
                        // give false.
                        this.statusIndex = RequestPacket.getInt(pkg.payload, "1289");
                        if (this.statusIndex == -1) {
                            if (this.recordCount == this.pageSize) {
                                this.hasMoreData = true;
                            } else {
                                this.hasMoreData = false;
                            }
                        }
                        String value;
                        ArrayList<TableLayoutGroup.TableRow2> dataModel = new ArrayList();
                        for (int index = 0; index < this.recordCount; index++) {
                            TableLayoutGroup.TableRow2 row2 = new TableLayoutGroup.TableRow2();
                            String[] buf = new String[this.headerTitles.length];
                            int[] colorbuf = new int[this.headerTitles.length];
                            for (int colIndex = 0; colIndex < this.headerTitles.length; colIndex++) {
                                // Each cell takes the trimmed value of its column's field code. A
                                // missing value, which makes trim throw, or any other failure
                                // gives "--". The result is then formatted by
                                // TradeManager.formatValue for that code.
                                try {
                                    buf[colIndex] = pkg.getString(index, this.listFieldCodes[colIndex]).trim();
                                    if (buf[colIndex] == null) {
                                        buf[colIndex] = "--";
                                    }
                                } catch (Exception e) {
                                    buf[colIndex] = "--";
                                }
                                if ((this.listFieldCodes[colIndex].equals("1064") || this.listFieldCodes[colIndex].equals("1233")) && !buf[colIndex].equals("--")) {
                                    try {
                                        double v = Double.parseDouble(buf[colIndex]);
                                        if (v > 0.0d) {
                                        }
                                        if (v < 0.0d) {
                                        }
                                        if (v == 0.0d) {
                                        }
                                    } catch (NumberFormatException e2) {
                                        Functions.printException(e2);
                                    }
                                }
                                value = TradeManager.formatValue(this.listFieldCodes[colIndex], buf[colIndex]);
                                buf[colIndex] = value;
                            }
                            // Every cell gets the same header text colour.
                            for (int i = 0; i < this.headerTitles.length; i++) {
                                colorbuf[i] = getResources().getColor(R.color.list_header_text_color);
                            }
                            row2.values = buf;
                            row2.colors = colorbuf;
                            // Each row keeps its "2285" value as the tag.
                            row2.tag = pkg.getString(index, "2285");
                            dataModel.add(row2);
                        }
                        // The page bookkeeping and the table refresh both use startIndex, so the
                        // rows land at the position that was requested.
                        updateListPage(pkg, this.startIndex);
                        this.tableGroup.refreshData(dataModel, this.startIndex);
                    }
                    return;
                }
                // A failed list response shows the server message.
                promptTrade(pkg.getMessage());
            }
        }
    }
}
