/*
 * Shows a paged table of vote records for a shareholder account, optionally filtered by a
 * five-digit security code and a yyyyMMdd date range. init builds the header, the optional date
 * controls and the table. The query button, the preset range buttons and the history date picker
 * all reach requestVoteList, which sends one request and remembers it in displayReq.
 * handleResponse accepts only that request's reply, turns each returned row into formatted cells
 * and appends them at startPosition to both the table and the adapter. resetList must run before a
 * fresh search so that paging restarts at row zero, and a chosen row can be passed on through
 * openVoteDeclare.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ggt.ui.VoteEditorListener;
import app.ggt.ui.VoteInfoCodeWatcher;
import app.ggt.ui.VoteInfoLoadMoreListener;
import app.ggt.ui.VoteInfoPreDrawListener;
import app.ggt.ui.VoteInfoRowClickListener;
import app.format.AppConfig;
import app.format.FormatUtils;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.ggtnew.VoteDeclareNew;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Acts as its own header listener, so the header's title setup and child clicks come back to
 * createTitleObj and OnChildClick.
 */
public class VoteInfo extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public TextView weekText;
    public TextView oneMonthText;
    public TextView threeMonthText;
    public EditText codeEdit;
    /**
     * Column titles and the matching response field keys come from one column pair, so index j in
     * one array always lines up with index j in the other.
     */
    public String[] headerNames;
    public String[] fieldKeys;
    public int pageIndex;
    /**
     * Number of rows in the latest reply; zero together with an empty table selects the no-record
     * background.
     */
    public int recordCount = 0;
    public TableLayoutGroup tableGroup;
    /**
     * Only replies to this exact request object are handled, so a reply to an older, replaced
     * request is ignored.
     */
    public ValidationRequest displayReq;
    public InfoQueryAdapter adapter;
    public DzhHeader header;
    public String accountType, accountId;
    public String stockCode;
    /**
     * Set only when the reply's sort field reads -1: true when a full page of maxRows rows came
     * back, meaning more rows may follow.
     */
    public boolean hasMore;
    public boolean loading = false;
    public int marketType;
    public TableLayoutGroup.RowData headerRow;
    public DzhRefreshListView refreshList;
    public ListView listView;
    public StyleMode faceMode;

    /**
     * 0, 1 and 2 mark the week, one-month and three-month presets; -1 means no preset, as after a
     * custom range from the history picker.
     */
    public int selectedRange = -1;
    public LinearLayout dateLayout;
    public TextView dateShowText;
    public LinearLayout timePickerLayout;
    public ImageView dateImage;
    public TextView startDateText;
    public TextView endDateText;
    /**
     * resetList puts pageSize and maxRows back to 20 and startPosition back to 0 before every
     * fresh search; maxRows is sent as the row count asked for.
     */
    public int pageSize = 20;
    public int maxRows = 20;
    public int startPosition = 0;
    /**
     * Both dates are kept as yyyyMMdd number strings, so comparing them as strings orders them by
     * date only while both have eight digits.
     */
    public String startDate = "", endDate = "";
    public int startYear, endYear;
    public int startMonth, endMonth;
    public int startDay, endDay;
    /**
     * A non-zero offset replaces the default start offset of its preset (-6, -30 or -90); zero
     * keeps the default.
     */
    public int weekOffset = 0;
    public int monthOffset = 0;
    public int quarterOffset = 0;
    /**
     * Holds the reply's sort field; only the value -1 lets hasMore be worked out.
     */
    public int sortColumnIndex = -1;
    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            startYear = year;
            // DatePicker months run from 0 to 11, so one is added to store a calendar month from 1
            // to 12.
            startMonth = monthOfYear + 1;
            startDay = dayOfMonth;
            startDateText.setText(startYear + "-" + startMonth + "-"
                    + startDay);
            // Passes year*10000+month*100 and the day to the helper, the same yyyyMMdd layout that
            // toDateNumber builds, so the result can be sent as the start date and compared with
            // endDate.
            startDate = CommonHelper.appendSumStringReturn(startYear * 10000 + startMonth * 100, startDay, new StringBuilder(), "");
        }
    };


    public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endYear = year;
            endMonth = monthOfYear + 1;
            endDay = dayOfMonth;
            endDateText.setText(endYear + "-" + endMonth + "-" + endDay);
            // Same layout as the start date; for month 3 and day 5 the base is year*10000+300,
            // giving a value ending in 0305.
            endDate = CommonHelper.appendSumStringReturn(endYear * 10000 + endMonth * 100, endDay, new StringBuilder(), "");
        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_query) {
                // A query always starts from the first page, so paging state is cleared before the
                // request is sent.
                resetList();
                requestVoteList();

            } else if (id == R.id.ll_start_date) {
                // The stored month is one-based, so one is taken off to give the zero-based month
                // the dialog expects.
                new DatePickerDialog(VoteInfo.this,
                        AlertDialog.THEME_HOLO_LIGHT, startDateListener,
                        startYear, startMonth - 1, startDay).show();

            } else if (id == R.id.ll_end_date) {
                new DatePickerDialog(VoteInfo.this,
                        AlertDialog.THEME_HOLO_LIGHT, endDateListener, endYear,
                        endMonth - 1, endDay).show();

            } else if (id == R.id.img_date) {
                Intent intent = new Intent();
                intent.setClass(VoteInfo.this, HistoryDateSelecteActivity.class);
                // Hands the current range to the history picker in its own format; the chosen
                // range comes back in onActivityResult, which checks only for result code 1.
                intent.putExtra("parm_sDate", FormatUtils.reformatDate(startDate));
                intent.putExtra("parm_eDate", FormatUtils.reformatDate(endDate));
                startActivityForResult(intent, 1);
            }
        }
    };

    // Accessors used by the table and input listeners.
    public static void clearResults(VoteInfo info) {
        info.resetList();
    }

    public static void startSearch(VoteInfo info) {
        info.searchVotes();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Views are looked up only after the layout is set; every later method relies on these
        // fields being filled.
        setContentView(R.layout.hgt_voteinfo_layout);

        header = (DzhHeader)findViewById(R.id.voteinfo_mainmenu_upbar);
        // Registers this activity for the header's title and click callbacks.
        header.init(this,this);
        codeEdit = (EditText)findViewById(R.id.voteInfo_inputCodeEdt);
        timePickerLayout = (LinearLayout) findViewById(R.id.timePickerLayout);
        // For broker 8664 the date controls stay hidden and unset, and requestVoteList then skips
        // its date check because the layout is not visible.
        if(AppConfig.getBrokerId()!=8664){
            timePickerLayout.setVisibility(View.VISIBLE);
            // The range controls are inflated into timePickerLayout, so they are found through the
            // inflated view and not the activity.
            View view = LayoutInflater.from(this).inflate(R.layout.fund_trade_search_layout, timePickerLayout);
            weekText = (TextView) view.findViewById(R.id.week);
            oneMonthText = (TextView) view.findViewById(R.id.one_month);
            threeMonthText = (TextView) view.findViewById(R.id.three_month);
            View.OnClickListener dateClickListener = new DateRangeClickListener();
            weekText.setOnClickListener(dateClickListener);
            oneMonthText.setOnClickListener(dateClickListener);
            threeMonthText.setOnClickListener(dateClickListener);
            dateImage = (ImageView) view.findViewById(R.id.img_date);
            dateImage.setOnClickListener(clickListener);
            dateLayout = (LinearLayout) view.findViewById(R.id.ll_date);
            dateShowText = (TextView) view.findViewById(R.id.date_show_tv);
            // Default range: the last week
            startDate = TradeManager.dateByOffset(-6);
            endDate = TradeManager.dateByOffset(0);
            selectedRange = 0;
            weekText.setBackgroundResource(R.drawable.card_item_history_date_selector);
            weekText.setTextColor(Color.WHITE);
            updateDateLabel();
        }

        // Caps the code at five characters; requestVoteList uses the code only when it is exactly
        // five long.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        codeEdit.setHint("\u8bf7\u8f93\u5165\u8bc1\u5238\u4ee3\u7801");
        codeEdit.setHintTextColor(Color.GRAY);
        refreshList = (DzhRefreshListView) findViewById(R.id.cardlist_listview);

        tableGroup = (TableLayoutGroup) findViewById(R.id.voteInfo_framelayout);
        // Brokers 8646 and 8706 use a different column set, matching the different function id
        // chosen in requestVoteList.
        String[][] pair = PriceFormat.getColumns("12815");
        if (AppConfig.getBrokerId() == 8646 || AppConfig.getBrokerId() == 8706) {
            pair = PriceFormat.getColumns("12989");
        }
        headerNames = pair[0];
        fieldKeys = pair[1];
        tableGroup.setHeaderColumn(headerNames);
        tableGroup.setPullDownLoading(false);
        tableGroup.setColumnClickable(null);
        // Continuous loading lets the table ask for the next page through the loading listener set
        // below.
        tableGroup.setContinuousLoading(true);
        tableGroup.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        tableGroup.setDrawHeaderSeparateLine(false);
        tableGroup.setHeaderTextColor(getResources().getColor(R.color.gray));
        tableGroup.setHeaderFontSize(this.getResources().getDimension(R.dimen.font_smaller));
        tableGroup.setHeaderHeight((int) this.getResources().getDimension(R.dimen.dip30));
        tableGroup.setLeftPadding(25);
        tableGroup.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableGroup.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableGroup.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        // The loading, row click, pre-draw, text and editor listeners each keep this activity so
        // they can reach its fields and static helpers.
        tableGroup.setOnLoadingListener(new VoteInfoLoadMoreListener(this));
        tableGroup.setOnTableLayoutClickListener(new VoteInfoRowClickListener(this));
        codeEdit.getViewTreeObserver().addOnPreDrawListener(new VoteInfoPreDrawListener(this));
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        codeEdit.addTextChangedListener(new VoteInfoCodeWatcher(this));
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        codeEdit.setOnEditorActionListener(new VoteEditorListener(this));
    }

    /**
     * Clears both the table and the adapter so the next reply, appended at startPosition 0, is not
     * mixed with old rows.
     */
    public final void resetList() {
        tableGroup.clearData();
        adapter.clearItems();
        pageSize = 20;
        startPosition = 0;
        maxRows = 20;
        // postInvalidate asks for a redraw without needing the UI thread.
        tableGroup.postInvalidate();
    }

    public final void searchVotes() {
        // Broker 8653 may search with a missing account: the null parts become empty strings;
        // every other broker gets a toast and no search.
        if (accountType == null || accountId == null) {
            if (8653 != AppConfig.getBrokerId()) {
                showShortToast("\u6ca1\u6709\u80a1\u4e1c\u8d26\u53f7\uff0c\u65e0\u6cd5\u5b8c\u6210\u641c\u7d22\u3002");
                return;
            } else {
                accountType = accountType == null ? "" : accountType;
                accountId = accountId == null ? "" : accountId;
            }
        }
        // Account types 17 and 21 need the matching shareholder rows in GgtTradeMenu; if that
        // array is null or empty the search stops with a toast.
        if (accountType.equals("17")) {
            if (null != GgtTradeMenu.group17Rows
                    && GgtTradeMenu.group17Rows.length != 0) {
            } else {
                showShortToast("\u6ca1\u6709\u80a1\u4e1c\u8d26\u53f7\uff0c\u65e0\u6cd5\u5b8c\u6210\u641c\u7d22\u3002");
                return;
            }
        } else if (accountType.equals("21")) {
            if (null != GgtTradeMenu.group21Rows
                    && GgtTradeMenu.group21Rows.length != 0) {
            } else {
                showShortToast("\u6ca1\u6709\u80a1\u4e1c\u8d26\u53f7\uff0c\u65e0\u6cd5\u5b8c\u6210\u641c\u7d22\u3002");
                return;
            }
        }
        stockCode = codeEdit.getText().toString();
        // Hides the soft keyboard so the results are not covered before the list is rebuilt.
        InputMethodManager imm_hide = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm_hide.hideSoftInputFromWindow(codeEdit.getWindowToken(), 0);
        resetList();
        requestVoteList();
    }

    public final void requestVoteList() {
        // Repeats the account check because the query button and paging call this method directly,
        // without going through searchVotes.
        if (accountType == null || accountId == null) {
            if (8653 != AppConfig.getBrokerId()) {
                showShortToast("\u6ca1\u6709\u80a1\u4e1c\u8d26\u53f7\uff0c\u65e0\u6cd5\u5b8c\u6210\u641c\u7d22\u3002");
                return;
            } else {
                accountType = accountType == null ? "" : accountType;
                accountId = accountId == null ? "" : accountId;
            }
        }
        if (timePickerLayout.getVisibility() == View.VISIBLE) {
            // String order equals date order here because both dates are eight-digit yyyyMMdd
            // strings; a later start date stops the request with a prompt.
            if (startDate.compareTo(endDate) > 0) {
                promptTrade("\u3000\u3000\u8d77\u59cb\u65e5\u671f\u4e0d\u80fd\u6bd4\u7ed3\u675f\u65e5\u671f\u665a\u3002");
                return;
            }
        }
        stockCode = codeEdit.getText().toString();
        // Only a full five-digit code filters the query
        if (stockCode == null || stockCode.length() != 5) {
            stockCode = "";
        }


        String functionId;
        // The function id must match the column set picked in init, so both use the same broker
        // test.
        if (AppConfig.getBrokerId() == 8646 || AppConfig.getBrokerId() == 8706) {
            functionId = "12988";
        } else {
            functionId = "12814";
        }

        RequestPacket request = TradeManager.createRequest(functionId);
        request.fields.put("1021", accountType);
        request.fields.put("1019", accountId);
        request.fields.put("1036", stockCode);
        // startPosition and maxRows give the page window: the first page asks for 20 rows starting
        // at row 0.
        request.fields.put("1206", String.valueOf(startPosition));
        request.fields.put("1277", String.valueOf(maxRows));
        request.fields.put("1022", startDate);
        request.fields.put("1023", endDate);
        request.fields.put("2315", "3");
        // The market type goes in the request params, not in the fields map with the query values.
        request.params.put("6738", String.valueOf(marketType));
        DataPacket[] data = new DataPacket[1];
        DataPacket packet = new DataPacket(request.build());
        data[0] = packet;
        // The new request replaces displayReq before sending, so any reply to an earlier request
        // is dropped in handleResponse.
        displayReq = new ValidationRequest(data);
        // Registering routes the reply, timeout or network error back to this activity's handlers.
        registRequestListener(displayReq);
        sendRequest(displayReq);
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header given back by the callback so later look-and-style changes reach the
        // same view.
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {

        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // The pull-to-refresh spinner is stopped before any early return, so it never stays
        // spinning after a reply.
        refreshList.onRefreshComplete();
        if (!DataPacket.checkConnected(data, this)) {
            return;
        }
        // Replies to anything other than the current displayReq are ignored, which keeps stale
        // pages out of the table.
        if (request != displayReq) {
            return;
        }

        RequestPacket resData = RequestPacket.parse(data.payload);
        if (!resData.isSuccess()) {
            promptTrade(resData.getErrorMessage());
            return;
        }
        recordCount = resData.getRowCount();

        // An empty reply shows the no-record background only when nothing is listed yet; an empty
        // later page leaves the rows already shown.
        if (recordCount == 0 && tableGroup.getDataModel().size() <= 0) {
            tableGroup.setBackgroundResource(R.drawable.norecord);
            listView.setBackgroundResource(R.drawable.norecord);
        } else {
            tableGroup.setBackgroundResource(R.drawable.white_shadow_bg);
            listView.setBackgroundColor(getResources().getColor(R.color.white));
            ArrayList<TableLayoutGroup.RowData> vlist = new ArrayList<>();
            // One color row per returned record, handed to the adapter below so both views share
            // the same colors.
            int[][] colors = new int[recordCount][];
            if (recordCount > 0) {
                sortColumnIndex = RequestPacket.getIntValue(resData.fields, "1289");
                if (sortColumnIndex == -1) {
                    // With maxRows 20, a reply of exactly 20 rows sets hasMore, while 13 rows
                    // clears it.
                    if (recordCount == maxRows) {
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }
                }
                for (int i = 0; i < recordCount; i++) {
                    TableLayoutGroup.RowData vItem = new TableLayoutGroup.RowData();
                    String[] strs = new String[headerNames.length];
                    int[] itemColors = new int[headerNames.length];
                    for (int j = 0; j < headerNames.length; j++) {
                        // A missing or unreadable field becomes "-" instead of failing the whole
                        // row.
                        try {
                            strs[j] = resData.getString(i, fieldKeys[j]).trim();
                        } catch (Exception e) {
                            strs[j] = "-";
                        }
                        // Each cell is formatted by its field key after trimming, so a value is
                        // shown according to its column.
                        strs[j] = TradeManager.formatField(fieldKeys[j], strs[j]);
                        itemColors[j] = getResources().getColor(R.color.list_header_text_color);
                    }
                    vItem.data = strs;
                    vItem.colors = itemColors;
                    vlist.add(vItem);
                    colors[i] = itemColors;
                }
                // The reply is cached under the same startPosition it is appended at, so the
                // table, the adapter and the cache share row positions.
                cacheResponse(resData, startPosition);
                tableGroup.appendRows(vlist, startPosition);

                adapter.rowColors = colors;
                adapter.fillItems(resData, startPosition);
            }
        }

    }

    @Override
    public void handleTimeout(Requestable e) {
        super.handleTimeout(e);
        // Only a timeout of the current request stops the refresh spinner; the base class still
        // handles every timeout.
        if (e == displayReq) {
            refreshList.onRefreshComplete();
        }
    }

    @Override
    public void netException(Requestable e, Exception err) {
        super.netException(e, err);
        // Same rule as for timeouts: the spinner stops only when the current request fails.
        if (e == displayReq) {
            refreshList.onRefreshComplete();
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        Integer tag = (Integer) view.getTag();
        // Tag 0 closes the screen; tag 2 switches to the next display style and updates the header
        // icon to match.
        if (tag == 0) {
            finish();
        } else if (tag == 2) {
            AppSettings2 s = AppSettings2.getInstance();
            // The helper is given the current style value and the shared settings, and returns the
            // style to switch to.
            faceMode = CommonHelper.adjustAndGet(1, faceMode.value, s).styleMode;
            if (faceMode == StyleMode.ORIGINAL) {
                header.setMoreImage(getResources().getDrawable(R.drawable.card));
            } else {
                header.setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            applyLookFace(faceMode);
        }
        // Returning false does not mark the click as consumed.
        return false;
    }

    /**
     * Shows the card list for the original style and the table otherwise.
     *
     * @param face the display style
     */
    public void applyLookFace(StyleMode face) {
        // The null checks let this run even when a view is not yet set, since only the visibility
        // changes.
        if (face == StyleMode.ORIGINAL) {
            if (tableGroup != null) {
                tableGroup.setVisibility(View.GONE);
            }
            if (refreshList != null) {
                refreshList.setVisibility(View.VISIBLE);
            }

        } else {
            if (tableGroup != null) {
                tableGroup.setVisibility(View.VISIBLE);
            }
            if (refreshList != null) {
                refreshList.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        // After the base class applies the theme, the header is refreshed so its colors follow.
        header.refreshLookFace();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the activity, so none falls through to the base
        // handling.
        return true;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        String title;
        if (AppConfig.getBrokerId() == 8615) {
            title = "\u6295\u7968\u8bae\u6848\u4fe1\u606f";
        } else {
            title = "\u6295\u7968\u4fe1\u606f";
        }
        // The header flags value is passed through to DzhHeader as given; the title text depends
        // only on the broker test.
        params.flags = 40;
        params.title = title;
        params.listener = this;
    }

    // Switches between the one-week, one-month and three-month ranges
    public class DateRangeClickListener implements View.OnClickListener{

        @Override
        @SuppressLint("ResourceAsColor")
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.week) {
                // Tapping the preset that is already selected does nothing, which avoids sending
                // the same query twice.
                if (selectedRange == 0) {
                    return;
                }
                if (weekOffset != 0) {
                    startDate = TradeManager.dateByOffset(weekOffset);
                } else {
                    startDate = TradeManager.dateByOffset(-6);
                }
                endDate = TradeManager.dateByOffset(0);
                updateDateLabel();
                weekText.setBackgroundResource(R.drawable.card_item_history_date_left);
                weekText.setTextColor(Color.WHITE);
                oneMonthText.setBackgroundResource(0);
                oneMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                threeMonthText.setBackgroundResource(0);
                threeMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                selectedRange = 0;
                // searchVotes rereads the code field and resets paging, so a new range always
                // restarts at row 0.
                searchVotes();

            } else if (id == R.id.one_month) {
                if (selectedRange == 1) {
                    return;
                }
                if (monthOffset != 0) {
                    startDate = TradeManager.dateByOffset(monthOffset);
                } else {
                    startDate = TradeManager.dateByOffset(-30);
                }
                endDate = TradeManager.dateByOffset(0);
                updateDateLabel();

                oneMonthText.setBackgroundResource(R.drawable.card_item_history_date_selector);
                oneMonthText.setTextColor(Color.WHITE);
                weekText.setBackgroundResource(0);
                weekText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                threeMonthText.setBackgroundResource(0);
                threeMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                selectedRange = 1;
                searchVotes();
            } else if (id == R.id.three_month) {
                if (selectedRange == 2) {
                    return;
                }
                if (quarterOffset != 0) {
                    startDate = TradeManager.dateByOffset(quarterOffset);
                } else {
                    startDate = TradeManager.dateByOffset(-90);
                }
                endDate = TradeManager.dateByOffset(0);
                updateDateLabel();

                threeMonthText.setBackgroundResource(R.drawable.card_item_history_date_right);
                threeMonthText.setTextColor(Color.WHITE);
                weekText.setBackgroundResource(0);
                weekText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                oneMonthText.setBackgroundResource(0);
                oneMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                selectedRange = 2;
                searchVotes();
            }
        }
    }

    /**
     * Shows the selected range as year-month-day text built from the yyyyMMdd dates.
     */
    public final void updateDateLabel() {
        dateLayout.setVisibility(View.VISIBLE);
        StringBuilder builder = new StringBuilder();
        CommonHelper.appendParsedIntSuffix(startDate, 0, 4, builder, "\u5e74");
        CommonHelper.appendParsedIntSuffix(startDate, 4, 6, builder, "\u6708");
        CommonHelper.appendParsedIntSuffix(startDate, 6, 8, builder, "\u65e5");
        builder.append("\u2014\u2014");
        CommonHelper.appendParsedIntSuffix(endDate, 0, 4, builder, "\u5e74");
        CommonHelper.appendParsedIntSuffix(endDate, 4, 6, builder, "\u6708");
        CommonHelper.appendParsedIntSuffix(endDate, 6, 8, builder, "\u65e5");
        dateShowText.setText(builder.toString());
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 carries a chosen range; any other result leaves the dates unchanged.
        if (resultCode != 1) {
            return;
        }
        // Clears the preset selection before reading the result, so tapping any preset afterwards
        // is not ignored as already selected.
        this.selectedRange = -1;
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        String startStr = bundle.getString("startdate");
        String endStr = bundle.getString("enddate");
        // The picker returns dashed dates, which are turned into the yyyyMMdd strings the request
        // and the label builder expect.
        startDate = toDateNumber(startStr);
        endDate = toDateNumber(endStr);
        StringBuilder builder = new StringBuilder();
        CommonHelper.appendParsedIntSuffix(startDate, 0, 4, builder, "\u5e74");
        CommonHelper.appendParsedIntSuffix(startDate, 4, 6, builder, "\u6708");
        CommonHelper.appendParsedIntSuffix(startDate, 6, 8, builder, "\u65e5");
        builder.append("\u2014\u2014");
        CommonHelper.appendParsedIntSuffix(endDate, 0, 4, builder, "\u5e74");
        CommonHelper.appendParsedIntSuffix(endDate, 4, 6, builder, "\u6708");
        CommonHelper.appendParsedIntSuffix(endDate, 6, 8, builder, "\u65e5");
        dateShowText.setText(builder.toString());

        dateLayout.setVisibility(View.VISIBLE);
        weekText.setBackgroundResource(0);
        // No preset matches a custom range, so all three buttons lose their highlight.
        weekText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        oneMonthText.setBackgroundResource(0);
        oneMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        threeMonthText.setBackgroundResource(0);
        threeMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));

        // Runs the full search so the account checks, code filter and paging reset all apply to
        // the new range.
        searchVotes();
    }

    // Converts "yyyy-M-d" into a yyyyMMdd number string
    public final String toDateNumber(String date) {
        // Needs at least three dash-separated parts; "yyyy-M-d" with month 3 and day 5 gives
        // year*10000+305, one eight-digit string for four-digit years.
        String[] fields = date.split("-");
        int year = Functions.toInt(fields[0]);
        int month = Functions.toInt(fields[1]);
        int day = Functions.toInt(fields[2]);
        // Single-digit months and days are zero-padded by the arithmetic itself, not by
        // formatting.
        int result = year * 10000 + month * 100 + day;
        return String.valueOf(result);
    }

    /**
     * Reads the security, proposal and announcement codes from the selected row; null proposal or
     * announcement codes become empty strings so the next screen never gets null.
     */
    public static void openVoteDeclare(VoteInfo activity, Hashtable v) {
        String code = (String) v.get("1036");
        code = Functions.formatCode(code);
        String proposalCode = (String) v.get("6020");
        proposalCode = proposalCode == null ? "" : proposalCode;
        String announceCode = (String) v.get("6021");
        announceCode = announceCode == null ? "" : announceCode;

        // With the new vote page the codes and the market type open VoteDeclareNew; otherwise they
        // return to the caller as result 100 and this screen closes.
        if(AppConfig.useNewVotePage()) {
            Bundle extras = CommonHelper.twoStringBundle("code", code, "proposalCode", proposalCode);
            extras.putString("announceCode", announceCode);
            extras.putInt("sh_sz_type", activity.marketType);
            activity.startActivity(VoteDeclareNew.class, extras);
        } else {
            Intent i = new Intent();
            i.putExtra("code", code);
            i.putExtra("proposalCode", proposalCode);
            i.putExtra("announceCode", announceCode);
            activity.setResult(100, i);
            activity.finish();
        }

    }
}
