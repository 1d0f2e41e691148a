/*
 * Looks up rows for a six-digit code entered by the user, shows them in a paged table, and re-runs
 * the query on a timer. init starts RefreshThread and reads the type, scode and name extras. It
 * also builds the columns from PriceFormat.getTableFields("12519"), with row 0 as header names and
 * row 1 as field codes, and wires up the loading, row-click and query-button listeners. queryData
 * sends a "12518" request built from startOffset, pageSize and stockCode. handleResponse turns the
 * reply into RowData and gives it to the table at startOffset. RefreshThread loops until onDestroy
 * sets destroyed: it re-queries the first page on the UI thread and shows network errors that
 * netException has flagged.
 */
package com.android.dazhihui.ui.delegate.screen.pribera;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.pribera.trade.OrderConfirmDialogListener;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class ThreeMarketTableNew extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public EditText codeInput;
    /**
     * Decides whether to page further only when the reply gives no total, that is, when totalCount
     * is -1.
     */
    public boolean hasMoreData;
    public String[] headerNames;
    public DzhHeader header;
    /**
     * Row index at which the next reply is placed in the table. It is also sent as the request
     * offset.
     */
    public int startOffset = 0;
    public int rowCount = 0;
    /**
     * Total row count reported by the last reply. A value of -1 makes loadingDown fall back to
     * hasMoreData.
     */
    public int totalCount = -1;
    public String type = "";
    public String scode = "";
    public boolean destroyed = false;
    /**
     * The most recent request sent. handleResponse ignores replies to any other request.
     */
    public ValidationRequest request = null;
    public RefreshThread refreshThread = null;
    public int selectedRow = 0;
    public TableLayoutGroup.RowData selectedItem = null;
    /**
     * Set by netException and cleared by RefreshThread after it shows the error prompt, so the
     * prompt appears on the thread's next pass.
     */
    public boolean pendingRefresh = false;
    /**
     * True from queryData until handleResponse or netException ends the request. netException uses
     * it to flag only failures that happen while a query is in flight.
     */
    public boolean requesting = false;
    /**
     * Runs parallel to headerNames: index i holds the reply field shown in column i.
     */
    public String[] fieldCodes = null;
    public String stockName = null;
    /**
     * Queries run only when this is non-empty, and the timed refresh runs only when it has exactly
     * six characters.
     */
    public String stockCode = "";
    /**
     * 20 for the first page and 10 for each later page. It also sets the threshold that
     * hasMoreData compares against.
     */
    public int pageSize = 20;
    public TableLayoutGroup table = null;
    public Button queryButton = null;

    @Override
    public boolean OnChildClick(View v) {
        // A header child tagged 0 closes the screen, and any other tag is ignored.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
            return false;
        } else {
            return false;
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        // Uses the "name" extra, which is null when that extra is absent.
        params.title = this.stockName;
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader titleview) {
        this.header = titleview;
    }

    @Override
    public void init(Bundle state) {
        // The thread starts before the layout exists; its loop checks table for null before using
        // it.
        this.refreshThread = new RefreshThread();
        this.refreshThread.start();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.type = extras.getString("type");
            this.scode = extras.getString("scode");
            this.stockName = extras.getString("name");
        }
        // Missing extras become empty strings, so later code never sees null for type or scode.
        if (this.type == null) {
            this.type = "";
        }
        if (this.scode == null) {
            this.scode = "";
        }
        setContentView(R.layout.three_market_table_new);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setup(this, this);
        this.table = (TableLayoutGroup) findViewById(R.id.entrustable_tableLayout);
        // Both arrays must be the same length, because the row-click loop and handleResponse index
        // them together.
        String[][] filed = PriceFormat.getTableFields("12519");
        this.headerNames = filed[0];
        this.fieldCodes = filed[1];
        this.table.setHeaderColumn(this.headerNames);
        this.table.setPullDownLoading(false);
        this.table.setColumnClickable(null);
        this.table.setContinuousLoading(true);
        this.table.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        this.table.setDrawHeaderSeparateLine(false);
        this.table.setHeaderTextColor(getResources().getColor(R.color.gray));
        this.table.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.table.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        this.table.setLeftPadding(25);
        Drawable headerlineHor = getResources().getDrawable(R.drawable.list_trade_division);
        this.table.setHeaderDivideDrawable(headerlineHor);
        Drawable lineHor = getResources().getDrawable(R.drawable.list_trade_division);
        this.table.setListDivideDrawable(lineHor);
        this.table.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        this.table.setOnLoadingListener(new TableLayoutGroup.LoadingListener() {
            @Override
            public void loadingUp() {
                // Pulling up reloads from the first row with the larger first-page size.
                ThreeMarketTableNew.this.pageSize = 20;
                ThreeMarketTableNew.this.startOffset = 0;
                ThreeMarketTableNew.this.queryData(false);
            }

            @Override
            public void loadingDown(int finishIndex) {
                // With totalCount 35 and finishIndex 30, a 10-row page is requested from offset
                // 30. At finishIndex 35 loading simply finishes.
                if (ThreeMarketTableNew.this.totalCount != -1) {
                    if (finishIndex < ThreeMarketTableNew.this.totalCount) {
                        ThreeMarketTableNew.this.pageSize = 10;
                        ThreeMarketTableNew.this.startOffset = finishIndex;
                        ThreeMarketTableNew.this.queryData(false);
                        return;
                    }
                    ThreeMarketTableNew.this.table.finishLoading();
                } else if (ThreeMarketTableNew.this.hasMoreData) {
                    ThreeMarketTableNew.this.pageSize = 10;
                    ThreeMarketTableNew.this.startOffset = finishIndex;
                    ThreeMarketTableNew.this.queryData(false);
                } else {
                    ThreeMarketTableNew.this.table.finishLoading();
                }
            }
        });
        this.table.setOnTableLayoutClickListener(new TableLayoutGroup.TableClickListener() {
            @Override
            public void onTableRowClick(TableLayoutGroup.RowData row, int index) {
                int status_mark;
                ThreeMarketTableNew.this.selectedRow = index;
                ThreeMarketTableNew.this.selectedItem = row;
                // The code, market code and price are each read by field code, and a missing value
                // becomes an empty string.
                Hashtable<String, String> hash = ThreeMarketTableNew.this.getRowData(index);
                String market = Functions.toNonNullString(hash.get("1026"));
                String code = hash.get("1036");
                if (code == null) {
                    code = "";
                }
                String marketcode = hash.get("1347");
                if (marketcode == null) {
                    marketcode = "";
                }
                String price = hash.get("1041");
                if (price == null) {
                    price = "";
                }
                // A market of 81, 83, 85, 87 or 89 gives status_mark 5, a market of 82, 84, 86, 88
                // or 90 gives 4, and any other value gives 0.
                if (!market.equals("81") && !market.equals("83") && !market.equals("85") && !market.equals("87") && !market.equals("89")) {
                    if (market.equals("82") || market.equals("84") || market.equals("86") || market.equals("88") || market.equals("90")) {
                        status_mark = 4;
                    } else {
                        status_mark = 0;
                    }
                } else {
                    status_mark = 5;
                }
                // No prompt appears when the market is empty or the tapped index falls outside the
                // table's current data.
                if (!market.equals("") && ThreeMarketTableNew.this.selectedRow >= 0 && ThreeMarketTableNew.this.selectedRow <= ThreeMarketTableNew.this.table.getDataModel().size() - 1) {
                    String[] rowValues = ThreeMarketTableNew.this.selectedItem.values;
                    if (rowValues != null) {
                        StringBuilder detailText = new StringBuilder();
                        HashMap<String, String> map = new HashMap<>();
                        int len = ThreeMarketTableNew.this.fieldCodes.length;
                        // Builds one "header:\tvalue" line per column for the prompt text and also
                        // maps each field code to its value.
                        for (int iLoop = 0; iLoop < len; iLoop++) {
                            detailText.append(ThreeMarketTableNew.this.headerNames[iLoop]);
                            detailText.append(":\t");
                            detailText.append(rowValues[iLoop]);
                            detailText.append("\n");
                            map.put(ThreeMarketTableNew.this.fieldCodes[iLoop], rowValues[iLoop]);
                        }
                        // The confirm listener receives the code, market code, price and status
                        // mark read above; detailText is only what the prompt shows.
                        ThreeMarketTableNew.this.promptTrade(ThreeMarketTableNew.this.getString(com.android.dazhihui.R.string.PribeRaMenu_DJSBHQ) + "", detailText.toString(), "", "", new OrderConfirmDialogListener(ThreeMarketTableNew.this, code, marketcode, price, status_mark), null, null);
                    }
                }
            }

            @Override
            public void onTablePlateClick(TableLayoutGroup.RowData row) {
            }

            @Override
            public void onTableHeaderClick(int column) {
            }

            @Override
            public void onTableColumnClick(TableLayoutGroup.RowData row, int selectedColumn, int absoluteColumn) {
            }
        });
        LinearLayout codeInputLayout = (LinearLayout) findViewById(R.id.InputCode);
        this.codeInput = (EditText) findViewById(R.id.InputCodeEdt);
        this.queryButton = (Button) findViewById(R.id.InputCodeBtn);
        this.queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreeMarketTableNew.this.stockCode = ThreeMarketTableNew.this.codeInput.getText().toString();
                // Any entry that is not exactly six characters long is rejected with a prompt, and
                // no query is sent.
                if (ThreeMarketTableNew.this.stockCode.length() != 6) {
                    ThreeMarketTableNew.this.promptTrade("股票代码必须为6位");
                    return;
                }
                // Starts a new search: clears the rows, resets paging, and zeroes the timer so the
                // next automatic refresh comes a full cycle later.
                ThreeMarketTableNew.this.startOffset = 0;
                ThreeMarketTableNew.this.table.clearData();
                ThreeMarketTableNew.this.table.resetLoading();
                ThreeMarketTableNew.this.table.postInvalidate();
                ThreeMarketTableNew.this.refreshThread.elapsedTicks = 0;
                ThreeMarketTableNew.this.queryData(true);
                // Hides the soft keyboard after the query is sent.
                InputMethodManager imm = (InputMethodManager) ThreeMarketTableNew.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ThreeMarketTableNew.this.codeInput.getWindowToken(), 0);
            }
        });
    }

    public void queryData(boolean showProgress) {
        // Does nothing until a code has been entered, so the timer and paging callbacks cannot
        // send an empty query.
        if (this.stockCode == null || this.stockCode.equals("")) {
            return;
        }
        RequestPacket requestPacket = TradeManager.createRequest("12518");
        // The paging window travels as startOffset under "1206" and pageSize under "1277",
        // together with the code.
        requestPacket.fields.put("1206", String.valueOf(this.startOffset));
        requestPacket.fields.put("1277", String.valueOf(this.pageSize));
        requestPacket.fields.put("1036", this.stockCode);
        DataPacket[] dataPackets = {new DataPacket(requestPacket.toBytes())};
        // Saved so that handleResponse can tell this reply apart from replies to older requests.
        this.request = new ValidationRequest(dataPackets);
        registRequestListener(this.request);
        sendRequest(this.request, showProgress);
        this.requesting = true;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.header.refreshLookFace();
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        super.handleResponse(request, response);
        DataPacket packet = ((ResponsePacket) response).message;
        // Only a reply to the most recent request, on a packet that passes the connection check,
        // is processed.
        if (DataPacket.checkConnected(packet, this) && request == this.request) {
            RequestPacket result = RequestPacket.fromBytes(packet.payload);
            if (!result.isSuccess()) {
                promptTrade(result.getErrorMessage());
                return;
            }
            // totalCount is replaced on every reply, so paging always follows the latest count.
            this.totalCount = RequestPacket.parseIntField(result.fields, "1289");
            this.rowCount = result.getRowCount();
            if (this.totalCount == -1) {
                // With pageSize 10, a reply of 10 rows sets hasMoreData to true and a reply of 7
                // rows sets it to false.
                this.hasMoreData = this.rowCount == this.pageSize;
            }
            // An empty reply on an empty table shows the no-record background. An empty reply
            // after earlier pages keeps the rows already shown.
            if (this.rowCount == 0 && this.table.getDataModel().size() <= 0) {
                this.table.setBackgroundResource(R.drawable.norecord);
                return;
            }
            this.table.setBackgroundResource(R.drawable.white_shadow_bg);
            ArrayList<TableLayoutGroup.RowData> items = new ArrayList<>();
            if (this.rowCount > 0) {
                for (int r = 0; r < this.rowCount; r++) {
                    TableLayoutGroup.RowData rowdata = new TableLayoutGroup.RowData();
                    String[] cells = new String[this.headerNames.length];
                    int[] colors = new int[this.headerNames.length];
                    for (int i = 0; i < this.headerNames.length; i++) {
                        try {
                            // A field that cannot be read shows as "-" before formatting, so one
                            // bad cell does not drop the whole row.
                            cells[i] = result.getString(r, this.fieldCodes[i]).trim();
                        } catch (Exception e) {
                            cells[i] = "-";
                        }
                        cells[i] = TradeManager.formatValue(this.fieldCodes[i], cells[i]);
                        colors[i] = getResources().getColor(R.color.list_header_text_color);
                    }
                    rowdata.values = cells;
                    rowdata.colors = colors;
                    items.add(rowdata);
                }
                // The raw reply is stored at the same offset where its rows are placed in the
                // table.
                saveResponseData(result, this.startOffset);
                this.table.refreshData(items, this.startOffset);
            }
        }
        this.requesting = false;
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        // Network failures outside an active query are not flagged for the refresh thread.
        if (this.requesting) {
            this.pendingRefresh = true;
            this.requesting = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the refresh loop on its next check, within about one 500 ms sleep. Clearing
        // refreshThread also stops any further automatic queries.
        this.destroyed = true;
        this.refreshThread = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The search key opens SearchStockScreen, and the event still goes on to the base
            // class.
            case KeyEvent.KEYCODE_SEARCH:
                startActivity(SearchStockScreen.class);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false so that touches reaching the activity itself are not consumed here.
        return false;
    }

    // Ticks every 500 ms; after 24 ticks the table is queried again.
    public class RefreshThread extends Thread {
        /**
         * Counts every loop pass.
         */
        public int tickCount = 0;
        public boolean paused = false;
        /**
         * Zeroed by the query button and after each automatic refresh, which restarts the
         * countdown.
         */
        public int elapsedTicks = 0;
        /**
         * Stays set until a refresh is actually sent.
         */
        public boolean refreshDue = false;

        public RefreshThread() {
        }

        @Override
        public void run() {
            while (!ThreeMarketTableNew.this.destroyed) {
                // If the code does not have six characters at tick 24, refreshDue stays true, and
                // the refresh fires on the first later pass where the code is valid.
                if (this.elapsedTicks == 24) {
                    this.refreshDue = true;
                }
                // Errors that netException flags are shown from this loop.
                if (ThreeMarketTableNew.this.pendingRefresh) {
                    ThreeMarketTableNew.this.promptRequestError(1);
                    ThreeMarketTableNew.this.pendingRefresh = false;
                }
                if (ThreeMarketTableNew.this.table != null) {
                    ThreeMarketTableNew.this.table.postInvalidate();
                }
                // Reads the flag through the activity's refreshThread field, which onDestroy sets
                // to null. After that, no refresh is scheduled.
                if (ThreeMarketTableNew.this.refreshThread != null && ThreeMarketTableNew.this.refreshThread.refreshDue && ThreeMarketTableNew.this.stockCode.length() == 6) {
                    // Clearing and reloading the table changes views, so this work is posted to
                    // the UI thread.
                    ThreeMarketTableNew.this.runOnUiThread(() -> {
                        ThreeMarketTableNew.this.startOffset = 0;
                        ThreeMarketTableNew.this.table.clearData();
                        ThreeMarketTableNew.this.table.resetLoading();
                        ThreeMarketTableNew.this.table.postInvalidate();
                        ThreeMarketTableNew.this.queryData(true);
                    });
                    // The counters are reset right after posting, so the next refresh comes after
                    // another 24 ticks of 500 ms, about 12 seconds.
                    RefreshThread current = ThreeMarketTableNew.this.refreshThread;
                    current.elapsedTicks = 0;
                    current.refreshDue = false;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Functions.logDebug("ThreeMarketTableNew", e.toString());
                }
                this.tickCount++;
                this.elapsedTicks++;
            }
        }
    }
}
