/*
 * Shows one of four record categories chosen by radio buttons, filtered by an optional
 * five-character code and a date range, and pages through the records fetched from the trade
 * server into a table and a card list. A checked radio resets paging, loads the column header and
 * calls requestBehaviorInfo for "H63" or requestBehaviorDetail for the other three; handleResponse
 * then fills both views from the same response. The shared state is startDate and endDate as
 * yyyyMMdd strings, startIndex and pageSize for paging, and bussType, which picks the request and
 * also screens out responses for a category no longer selected. Depending on the trade channel,
 * the date range comes from period tabs plus a history-date activity, from two DatePickerDialogs,
 * or is left empty. Tapping a row either opens a declaration page or hands the row back to the
 * calling screen.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.FormatUtils;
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
import app.trade.TradeRecord;
import app.trade.ggt.declare.ParamTable;
import app.ggt.ui.BehaviorCodeWatcher;
import app.ggt.ui.BehaviorEditorActionListener;
import app.ggt.ui.BehaviorLoadMoreListener;
import app.ggt.ui.BehaviorPreDrawListener;
import app.ggt.ui.BehaviorRowClickListener;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.ggtnew.BehaviorDeclareNew;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class BehaviorInfo extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {

    public DzhHeader header;

    /**
     * Both shareholder codes go into every request. If either is null, the request is dropped with
     * a toast, except on channel 8653, where a null code is replaced by an empty string.
     */
    public String shareholderCodeSh;
    public String shareholderCodeSz;
    /**
     * Category code set by the radio listener. It picks the request refreshQuery sends and is
     * compared with each response's extra so that only the current category is shown. While it is
     * null, refreshQuery clears the views and sends nothing.
     */
    public String bussType;
    /**
     * Both dates are held as eight-digit yyyyMMdd strings, so String.compareTo orders them by
     * date. On channels without a date bar they stay empty and are sent empty.
     */
    public String startDate = "", endDate = "";
    public RadioButton radioBt1, radioBt2, radioBt3, radioBt4;
    public LinearLayout dateLayout;
    /**
     * startIndex is the offset of the first record asked for and pageSize the number per request.
     * resetPaging puts them back to 0 and 20 before every fresh query.
     */
    public int pageSize = 20, defaultPageSize = 20, startIndex = 0;
    public String stockCode;
    public View lineView;
    public TableLayoutGroup tableLayout;

    /**
     * Parallel arrays: headers[i] is a column label and fields[i] is the response key read for it.
     * handleResponse walks fields by headers.length, so fields must be at least as long as
     * headers.
     */
    public String[] headers;
    public String[] fields;

    public int selectedIndex;
    public TableLayoutGroup.TableRow2 selectedRow;
    public int marketType;
    public EditText codeInput;
    /**
     * Set only when the response has no "1289" field: a full page means more may follow. For
     * example, 20 rows with pageSize 20 gives true, and 13 rows gives false.
     */
    public boolean hasMoreRecords = false;
    public ValidationRequest queryRequest, behaviorRequest;
    public LinearLayout timePickerLayout;
    public LinearLayout startDateLayout;
    public LinearLayout endDateLayout;
    public TextView startDateText;
    public TextView endDateText;
    public Button queryButton;
    /**
     * Months are kept 1-based here. DatePickerDialog uses 0-based months, so one is subtracted
     * when a dialog opens and one is added back in the set listeners.
     */
    public int startYear, startMonth, startDay, endYear, endMonth, endDay;
    public ListView listView;
    public InfoQueryAdapter adapter;

    public int recordCount = 0;
    public TextView weekText, oneMonthText, threeMonthText;
    public TextView dateShowText;
    public ImageView imgDate;
    public DzhRefreshListView refreshList;
    /**
     * Position of the "1289" field in the last successful response, or -1 when absent. Only -1
     * lets handleResponse work out hasMoreRecords from the page size.
     */
    public int countFieldIndex = -1;
    public boolean dataLoaded = false;
    /**
     * Day offsets for the three period tabs. Zero means the tab uses its default of -6, -30 or
     * -90, and any other value replaces that default.
     */
    public int weekOffset = 0;
    public int oneMonthOffset = 0;
    public int threeMonthOffset = 0;
    /**
     * 0, 1 or 2 for the week, one-month or three-month tab, and -1 after a custom range comes back
     * from the history picker. Tapping the tab that is already selected does nothing.
     */
    public int selectedPeriod = -1;
    /**
     * ORIGINAL shows the card list, and the other mode shows the table; see applyLookFace.
     */
    public StyleMode lookFace = StyleMode.ORIGINAL;

    @Override
    public boolean OnChildClick(View v) {
        int id = (Integer) v.getTag();
        if (id == 0)
            finish();
        else if (id == 2) {
            AppSettings2 settings = AppSettings2.getInstance();
            lookFace = CommonHelper.switchStyle(1, lookFace.value, settings).styleMode;
            if (lookFace == StyleMode.ORIGINAL) {
                header.setMoreImage(getResources().getDrawable(R.drawable.card));
            } else {
                header.setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            applyLookFace(lookFace);
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace oldFace) {
        super.changeLookFace(oldFace);
        header.applyTheme();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        // Channel 8615 gets a different screen title from all other channels.
        String selectVarS = AppConfig.getTradeChannel() == 8615 ? "公司通知信息" : "公司行为信息";
        config.style = 40;
        config.title = selectVarS;
        config.callback = this;
    }

    public void onOptionMenuSelect(int item) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    /**
     * Sends the "12816" page query that the radio listener and refreshQuery use for category
     * "H63". A code that is not exactly five characters long goes out as an empty string. The
     * request's extra is the fixed "H63", so handleResponse shows the result only while bussType
     * is still "H63".
     */
    public final void requestBehaviorInfo() {
        RequestPacket requestItem = null;
        if (this.shareholderCodeSh == null || this.shareholderCodeSz == null) {
            if (8653 != AppConfig.getTradeChannel()) {
                showShortToast("没有股东账号，无法完成搜索。");
                return;
            } else {
                shareholderCodeSh = shareholderCodeSh == null ? "" : shareholderCodeSh;
                shareholderCodeSz = shareholderCodeSz == null ? "" : shareholderCodeSz;
            }
        }
        // The order check runs only while the date bar is visible. Both dates are yyyyMMdd, so a
        // positive compareTo means the start is later than the end, and no request is sent.
        if (timePickerLayout.getVisibility() == View.VISIBLE
                && startDate.compareTo(endDate) > 0) {
            promptTrade("　　起始日期不能比结束日期晚。");
        } else {
            int ii = 0;
            stockCode = codeInput.getText().toString();
            if (stockCode == null || stockCode.length() != 5) {
                stockCode = "";
            }
            requestItem = TradeManager.createRequest("12816");
            requestItem.params.put("1021", shareholderCodeSh);
            requestItem.params.put("1019", shareholderCodeSz);
            requestItem.params.put("1036", stockCode);
            requestItem.params.put("1206", String.valueOf(startIndex));
            requestItem.params.put("1277", String.valueOf(pageSize));
            requestItem.params.put("1022", startDate);
            requestItem.params.put("1023", endDate);
            requestItem.params.put("2315", "3");
            // Parameter "6738" is "1" only when the Shanghai shareholder code equals "21", and "0"
            // otherwise. On channel 8653 a null code has already become "", so equals cannot fail
            // here.
            ii = shareholderCodeSh.equals("21") ? 1 : 0;
            requestItem.params.put("6738", String.valueOf(ii));
            DataPacket[] requestSerial = new DataPacket[1];
            requestSerial[0] = new DataPacket(requestItem.encode());
            queryRequest = new ValidationRequest(requestSerial);
            queryRequest.extra = "H63";
            registRequestListener(queryRequest);
            sendRequest(queryRequest);
        }
    }

    /**
     * Same checks and parameters as requestBehaviorInfo, but uses function "12818" and adds
     * bussType under "1738". The request carries bussType as its extra, so a reply that arrives
     * after the user has switched category is ignored in handleResponse.
     */
    public final void requestBehaviorDetail() {
        RequestPacket requestItem = null;
        if (this.shareholderCodeSh == null || this.shareholderCodeSz == null) {
            if (8653 != AppConfig.getTradeChannel()) {
                showShortToast("没有股东账号，无法完成搜索。");
                return;
            } else {
                shareholderCodeSh = shareholderCodeSh == null ? "" : shareholderCodeSh;
                shareholderCodeSz = shareholderCodeSz == null ? "" : shareholderCodeSz;
            }
        }
        if (timePickerLayout.getVisibility() == View.VISIBLE
                && startDate.compareTo(endDate) > 0) {
            promptTrade("　　起始日期不能比结束日期晚。");
        } else {
            int ii = 0;
            stockCode = codeInput.getText().toString();
            if (stockCode == null || stockCode.length() != 5) {
                stockCode = "";
            }
            requestItem = TradeManager.createRequest("12818");
            requestItem.params.put("1021", shareholderCodeSh);
            requestItem.params.put("1019", shareholderCodeSz);
            requestItem.params.put("1036", stockCode);
            requestItem.params.put("1206", String.valueOf(startIndex));
            requestItem.params.put("1277", String.valueOf(pageSize));
            requestItem.params.put("1022", startDate);
            requestItem.params.put("1023", endDate);
            requestItem.params.put("1738", bussType);
            requestItem.params.put("2315", "3");
            ii = shareholderCodeSh.equals("21") ? 1 : 0;
            requestItem.params.put("6738", String.valueOf(ii));
            DataPacket[] requestSerial = new DataPacket[1];
            requestSerial[0] = new DataPacket(requestItem.encode());
            behaviorRequest = new ValidationRequest(requestSerial);
            behaviorRequest.extra = bussType;
            registRequestListener(behaviorRequest);
            sendRequest(behaviorRequest, true);
        }
    }

    /**
     * Each tab sets a range that ends at getDateString(0), redraws the label, highlights itself,
     * greys the other two tabs, records selectedPeriod and then re-queries. Only the three tab ids
     * are handled.
     */
    public class PeriodClickListener implements View.OnClickListener {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.week) {
                if (selectedPeriod == 0) {
                    return;
                }
                // A nonzero weekOffset replaces the default -6 passed to getDateString.
                if (weekOffset != 0) {
                    startDate = TradeManager.getDateString(weekOffset);
                } else {
                    startDate = TradeManager.getDateString(-6);
                }
                endDate = TradeManager.getDateString(0);
                updateDateLabel();
                weekText.setBackgroundResource(R.drawable.card_item_history_date_left);
                weekText.setTextColor(Color.WHITE);
                oneMonthText.setBackgroundResource(0);
                oneMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                threeMonthText.setBackgroundResource(0);
                threeMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                selectedPeriod = 0;
                refreshQuery();
            } else if (viewId == R.id.one_month) {
                if (selectedPeriod == 1) {
                    return;
                }
                if (oneMonthOffset != 0) {
                    startDate = TradeManager.getDateString(oneMonthOffset);
                } else {
                    startDate = TradeManager.getDateString(-30);
                }
                endDate = TradeManager.getDateString(0);
                updateDateLabel();
                // The middle tab uses a selector drawable, while the outer tabs use left and right
                // shaped backgrounds.
                oneMonthText.setBackgroundResource(R.drawable.card_item_history_date_selector);
                oneMonthText.setTextColor(Color.WHITE);
                weekText.setBackgroundResource(0);
                weekText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                threeMonthText.setBackgroundResource(0);
                threeMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                selectedPeriod = 1;
                refreshQuery();
            } else if (viewId == R.id.three_month) {
                if (selectedPeriod == 2) {
                    return;
                }
                if (threeMonthOffset != 0) {
                    startDate = TradeManager.getDateString(threeMonthOffset);
                } else {
                    startDate = TradeManager.getDateString(-90);
                }
                endDate = TradeManager.getDateString(0);
                updateDateLabel();
                threeMonthText.setBackgroundResource(R.drawable.card_item_history_date_right);
                threeMonthText.setTextColor(Color.WHITE);
                weekText.setBackgroundResource(0);
                weekText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                oneMonthText.setBackgroundResource(0);
                oneMonthText.setTextColor(getResources().getColor(R.color.card_item_date_bg));
                selectedPeriod = 2;
                refreshQuery();
            }
        }
    }

    /**
     * Builds the label from fixed slices of each date: characters 0–4 for the year, 4–6 for the
     * month and 6–8 for the day, each followed by its suffix, with "——" between the two dates.
     * Both dates must therefore be at least eight characters long.
     */
    public final void updateDateLabel() {
        dateLayout.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        CommonHelper.appendParsedIntSuffix(startDate, 0, 4, sb, "年");
        CommonHelper.appendParsedIntSuffix(startDate, 4, 6, sb, "月");
        CommonHelper.appendParsedIntSuffix(startDate, 6, 8, sb, "日");
        sb.append("——");
        CommonHelper.appendParsedIntSuffix(endDate, 0, 4, sb, "年");
        CommonHelper.appendParsedIntSuffix(endDate, 4, 6, sb, "月");
        CommonHelper.appendParsedIntSuffix(endDate, 6, 8, sb, "日");
        dateShowText.setText(sb.toString());
    }

    //将调过来的日期date转成要发给服务器的startDate或endDate参数
    public final String formatDateString(String date) {
        // The input is split on "-" and rebuilt as year*10000 + month*100 + day. For year Y, month
        // M and day D this gives the digits of Y, then M and D each padded to two places by the
        // arithmetic. The input needs at least three parts, or arr[2] throws.
        String[] arr = date.split("-");
        int d1 = Functions.toInt(arr[0]) * 10000;
        int d2 = Functions.toInt(arr[1]) * 100 + d1;
        int d3 = Functions.toInt(arr[2]) + d2;
        return String.valueOf(d3);
    }

    @Override
    public void handleResponse(Requestable requester, Response response) {
        super.handleResponse(requester, response);
        DataPacket packet = ((ResponsePacket) response).message;
        // This runs before any check, so the table's loading state ends on every reply, including
        // failures and stale categories.
        tableLayout.setLoadingFinished();
        if (DataPacket.checkConnected(packet, this)) {
            if (requester == queryRequest || requester == behaviorRequest) {
                RequestPacket responsePacket = RequestPacket.parse(packet.payload);
                if (responsePacket.isSuccess()) {
                    // Drops a reply whose extra is not the current bussType, which happens when
                    // the user switches radio while a request is still in flight.
                    if (!requester.getExtra().toString().equals(bussType)) {
                        return;
                    }
                    recordCount = responsePacket.getCount();
                    // The "no record" background appears only when nothing is displayed yet. An
                    // empty later page falls through and adds nothing, because recordCount is 0.
                    if (recordCount == 0 && tableLayout.getDataModel().size() <= 0) {
                        tableLayout.setBackgroundResource(R.drawable.norecord);
                        listView.setBackgroundResource(R.drawable.norecord);
                        return;
                    }
                    tableLayout.setBackgroundResource(R.drawable.white_shadow_bg);
                    listView.setBackgroundColor(getResources().getColor(R.color.white));
                    List<TableLayoutGroup.TableRow2> oldNewlist = new ArrayList<TableLayoutGroup.TableRow2>();
                    // One colour array per row, handed to the adapter in step with the rows given
                    // to the table.
                    int[][] rowColors = new int[recordCount][];
                    if (recordCount > 0) {
                        countFieldIndex = RequestPacket.indexOf(responsePacket.params, "1289");
                        if (countFieldIndex == -1) {
                            if (recordCount == pageSize) {
                                hasMoreRecords = true;
                            } else {
                                hasMoreRecords = false;
                            }
                        }
                        for (int row = 0; row < recordCount; row++) {
                            TableLayoutGroup.TableRow2 itemData = new TableLayoutGroup.TableRow2();
                            String[] rowData = new String[headers.length];
                            int[] rowColor = new int[headers.length];

                            for (int col = 0; col < headers.length; col++) {

                                // A missing or failing field becomes "-" before formatting, so one
                                // bad column does not drop the row.
                                try {
                                    rowData[col] = responsePacket.getValue(row, fields[col]).trim();
                                } catch (Exception e) {
                                    rowData[col] = "-";
                                }
                                // formatValue runs on every cell, including "-" placeholders, with
                                // the key of that column.
                                rowData[col] = TradeManager.formatValue(fields[col], rowData[col]);
                                rowColor[col] = getResources().getColor(R.color.list_header_text_color);

                            }
                            itemData.texts = rowData;
                            itemData.colors = rowColor;
                            oldNewlist.add(itemData);
                            rowColors[row] = rowColor;
                        }

                        // Paging info is updated from the reply before both views receive the rows
                        // at the same startIndex.
                        updatePageInfo(responsePacket, startIndex);
                        tableLayout.refreshData(oldNewlist, startIndex);
                        adapter.rowColors = rowColors;
                        adapter.fillItems(responsePacket, startIndex);
                    }
                } else {
                    // A server-side failure is shown as a prompt, and the views keep whatever they
                    // showed before.
                    promptTrade(responsePacket.getErrorMessage());
                }
            }
        }
    }

    /**
     * Loads the column labels and keys for "12817", used by category "H63". The adapter is rebuilt
     * because it captures headers and fields when it is created.
     */
    public final void loadHeaderForH63() {
        String[][] sHeadFields = PriceFormat.getHeaderFields("12817");
        headers = sHeadFields[0];
        fields = sHeadFields[1];
        tableLayout.setHeaderColumn(headers);
        tableLayout.postInvalidate();
        setupAdapter();
    }

    /**
     * Loads the "12819" columns, used by every category. The radio listener loads these first, and
     * for "H63" replaces them right away with loadHeaderForH63.
     */
    public final void loadHeaderForDefault() {
        String[][] sHeadFields = PriceFormat.getHeaderFields("12819");
        headers = sHeadFields[0];
        fields = sHeadFields[1];
        tableLayout.setHeaderColumn(headers);
        tableLayout.postInvalidate();
        setupAdapter();
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.hgt_behaviorinfo_layout);
        header = (DzhHeader) findViewById(R.id.behaviorInfo_mainmenu_upbar);
        header.setup(this, this);
        radioBt1 = (RadioButton) findViewById(R.id.behavior_bt1);
        radioBt2 = (RadioButton) findViewById(R.id.behavior_bt2);
        radioBt3 = (RadioButton) findViewById(R.id.behavior_bt3);
        radioBt4 = (RadioButton) findViewById(R.id.behavior_bt4);
        lineView = findViewById(R.id.behaviorInfo_line);
        lineView.setVisibility(View.VISIBLE);
        codeInput = (EditText) findViewById(R.id.behaviorInfo_inputCodeEdt);
        timePickerLayout = (LinearLayout) this.findViewById(R.id.timePickerLayout);
        if (AppConfig.getTradeChannel() == 8661) {
            timePickerLayout.setVisibility(View.VISIBLE);
            initDateSearchBar();
        } else if (AppConfig.getTradeChannel() == 8615) {
            timePickerLayout.setVisibility(View.VISIBLE);
            LayoutInflater inflater = LayoutInflater.from(this);
            View dataSearchBar = inflater.inflate(R.layout.trade_base_history_query_layout, timePickerLayout);
            startDateLayout = (LinearLayout) dataSearchBar.findViewById(R.id.ll_start_date);
            endDateLayout = (LinearLayout) dataSearchBar.findViewById(R.id.ll_end_date);
            startDateText = (TextView) dataSearchBar.findViewById(R.id.tv_start_date);
            endDateText = (TextView) dataSearchBar.findViewById(R.id.tv_end_date);
            queryButton = (Button) dataSearchBar.findViewById(R.id.btn_query);
            String currentDate = TradeManager.getDateString(-6);
            // getDateString returns yyyyMMdd, so the year, month and day are cut at offsets 4, 6
            // and 8.
            startYear = Integer.parseInt(currentDate.substring(0, 4));
            startMonth = Integer.parseInt(currentDate.substring(4, 6));
            startDay = Integer.parseInt(currentDate.substring(6, 8));
            // The visible field shows unpadded numbers joined by "-", while startDate keeps the
            // eight-digit form used in requests.
            startDateText.setText(startYear + "-" + startMonth + "-" + startDay);
            startDate = currentDate;

            currentDate = TradeManager.getDateString(0);
            endYear = Integer.parseInt(currentDate.substring(0, 4));
            endMonth = Integer.parseInt(currentDate.substring(4, 6));
            endDay = Integer.parseInt(currentDate.substring(6, 8));
            CommonHelper.setTextFromBuilderInt(new StringBuilder().append(endYear).append("-").append(endMonth).append("-"), endDay, endDateText);
            endDate = currentDate;
            queryButton.setOnClickListener(clickListener);
            startDateLayout.setOnClickListener(clickListener);
            endDateLayout.setOnClickListener(clickListener);
            queryButton.setVisibility(View.GONE);
        } else if (AppConfig.getTradeChannel() == 8677 || AppConfig.getTradeChannel() == 8606 || AppConfig.getTradeChannel() == 8646) {
            timePickerLayout.setVisibility(View.VISIBLE);
            initDateSearchBar();
        }

        tableLayout = (TableLayoutGroup) findViewById(R.id.behaviorInfo_framelayout);
        refreshList = (DzhRefreshListView) findViewById(R.id.cardlist_listview);
        tableLayout.setHeaderColumn(headers);
        // The table fetches further pages as it scrolls (continuous loading) but does not refresh
        // on pull-down.
        tableLayout.setPullDownLoading(false); // 设置是否需要下拉刷新
        tableLayout.setColumnClickable(null);
        tableLayout.setContinuousLoading(true);
        tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        tableLayout.setDrawHeaderSeparateLine(false);
        tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30)); // 设置表头高度
        tableLayout.setLeftPadding(25); // 设置首列左侧的留空
        tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        // The load-more, row-click, pre-draw, editor-action and text-watcher helpers each get this
        // activity and work through its public fields and methods.
        tableLayout.setOnLoadingListener(new BehaviorLoadMoreListener(this));
        tableLayout.setOnTableLayoutClickListener(new BehaviorRowClickListener(this));
        lineView.getViewTreeObserver().addOnPreDrawListener(new BehaviorPreDrawListener(this));
        // The five-character limit matches the length check in both request methods. Any other
        // length is sent as an empty code.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        codeInput.setOnEditorActionListener(new BehaviorEditorActionListener(this));
        codeInput.addTextChangedListener(new BehaviorCodeWatcher(this));
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        codeInput.setHint("请输入证券代码");
        codeInput.setHintTextColor(Color.GRAY);
        // All four radios share one listener, which does all the category switching.
        radioBt1.setOnCheckedChangeListener(radioCheckListener);
        radioBt2.setOnCheckedChangeListener(radioCheckListener);
        radioBt3.setOnCheckedChangeListener(radioCheckListener);
        radioBt4.setOnCheckedChangeListener(radioCheckListener);
    }

    /**
     * Creates a fresh adapter bound to the current headers and fields and sets it on listView. A
     * tapped card is routed to onSelect. It must run after headers and fields are set.
     */
    public final void setupAdapter() {
        adapter = new InfoQueryAdapter(this);
        adapter.setLabelsAndKeys(headers, fields);
        adapter.queryType = 10;
        adapter.iconRes = R.drawable.btn_shenbao;
        listView.setAdapter(adapter);
        adapter.clickCallback = new InfoQueryAdapter.ClickCallback() {

            @Override
            public void onSelect(TradeRecord record,
                                 String[] labels, String[] keys) {
                BehaviorInfo.this.onSelect(record, labels, keys);
            }

        };
    }

    /**
     * Inflates the tab bar into timePickerLayout and starts on the week tab with a
     * getDateString(-6) to getDateString(0) range. selectedPeriod is set to 0 to match, so tapping
     * the week tab first does not send a duplicate query.
     */
    public final void initDateSearchBar() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dataSearchBar = inflater.inflate(R.layout.fund_trade_search_layout, timePickerLayout);
        weekText = (TextView) dataSearchBar.findViewById(R.id.week);
        oneMonthText = (TextView) dataSearchBar.findViewById(R.id.one_month);
        threeMonthText = (TextView) dataSearchBar.findViewById(R.id.three_month);
        PeriodClickListener periodClickListener = new PeriodClickListener();
        weekText.setOnClickListener(periodClickListener);
        oneMonthText.setOnClickListener(periodClickListener);
        threeMonthText.setOnClickListener(periodClickListener);
        imgDate = (ImageView) dataSearchBar.findViewById(R.id.img_date);
        // The calendar icon opens HistoryDateSelecteActivity for a custom range; see clickListener
        // and onActivityResult.
        imgDate.setOnClickListener(clickListener);
        dateLayout = (LinearLayout) dataSearchBar.findViewById(R.id.ll_date);
        dateShowText = (TextView) dataSearchBar.findViewById(R.id.date_show_tv);
        startDate = TradeManager.getDateString(-6);
        endDate = TradeManager.getDateString(0);
        selectedPeriod = 0;
        weekText.setBackgroundResource(R.drawable.card_item_history_date_left);
        weekText.setTextColor(Color.WHITE);
        updateDateLabel();
    }

    /**
     * Clears both views and rewinds paging. Every fresh query calls it first, so new results start
     * at index 0. adapter is null until a header has been loaded.
     */
    public final void resetPaging() {
        if (adapter != null) {
            adapter.clearItems();
        }
        tableLayout.clearData();
        startIndex = 0;
        pageSize = 20;
        defaultPageSize = 20;
        tableLayout.postInvalidate();
    }

    /**
     * Switching category clears the old rows, loads the default header, records the new bussType
     * and sends that category's first page.
     */
    class RadioOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // The button being unchecked also fires this listener. Only the newly checked button
            // continues, so one switch sends one request.
            if (!isChecked) {
                return;
            }
            resetPaging();
            loadHeaderForDefault();
            int id = buttonView.getId();
            if (id == R.id.behavior_bt1) {
                bussType = "H66";
                requestBehaviorDetail();
            } else if (id == R.id.behavior_bt2) {
                bussType = "H63";
                // "H63" needs its own columns and request. The other three categories share the
                // default header and requestBehaviorDetail.
                loadHeaderForH63();
                requestBehaviorInfo();
            } else if (id == R.id.behavior_bt3) {
                bussType = "H65";
                requestBehaviorDetail();
            } else if (id == R.id.behavior_bt4) {
                bussType = "H64";
                requestBehaviorDetail();
            }
        }
    }

    public CompoundButton.OnCheckedChangeListener radioCheckListener = new RadioOnCheckedChangeListener();

    /**
     * Shared click handler for the query button, the two date fields of channel 8615, and the
     * calendar icon of the tab bar.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.btn_query) {
                refreshQuery();
            } else if (vId == R.id.ll_start_date) {
                // Opens a picker on the current start date with theme value 3. The chosen date is
                // stored by startDateSetListener and is not queried until a refresh.
                DatePickerDialog dd = new DatePickerDialog(
                        BehaviorInfo.this, 3,
                        startDateSetListener, startYear, startMonth - 1,
                        startDay);
                dd.show();
            } else if (vId == R.id.ll_end_date) {
                DatePickerDialog dd = new DatePickerDialog(
                        BehaviorInfo.this, 3,
                        endDateSetListener, endYear, endMonth - 1, endDay);
                dd.show();
            } else if (vId == R.id.img_date) {
                // Passes the current range, reformatted by FormatUtils.reformatDate, to the
                // history-date activity. The result is read in onActivityResult, which checks
                // resultCode 1.
                Intent intent = new Intent();
                intent.setClass(BehaviorInfo.this,
                        HistoryDateSelecteActivity.class);
                intent.putExtra("parm_sDate", FormatUtils.reformatDate(startDate));
                intent.putExtra("parm_eDate", FormatUtils.reformatDate(endDate));
                BehaviorInfo.this.startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * Re-reads the code, hides the keyboard and starts again from the first page for the current
     * category. The order matters: resetPaging must set startIndex to 0 before the request reads
     * it.
     */
    public final void refreshQuery() {
        stockCode = codeInput.getText().toString();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(codeInput.getWindowToken(), 0);
        resetPaging();
        if (bussType == null) {
            return;
        }
        if (bussType.equals("H63")) {
            requestBehaviorInfo();
        } else {
            requestBehaviorDetail();
        }
    }

    /**
     * The picker month is 0-based, so 1 is added before storing it. startDate is rebuilt from
     * year*10000 + month*100 and the day, and must keep the yyyyMMdd form that the order check and
     * the label slicing rely on.
     */
    public DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            startYear = yy;
            startMonth = mm + 1;
            startDay = dd;
            startDateText.setText(startYear + "-" + startMonth + "-"
                    + startDay);
            startDate = CommonHelper.appendSumStringReturn(startYear * 10000 + startMonth * 100, startDay, new StringBuilder(), "");
        }
    };

    public DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int yy, int mm, int dd) {
            endYear = yy;
            endMonth = mm + 1;
            endDay = dd;
            endDateText.setText(endYear + "-" + endMonth + "-" + endDay);
            endDate = CommonHelper.appendSumStringReturn(endYear * 10000 + endMonth * 100, endDay, new StringBuilder(), "");
        }
    };

    /**
     * Collects the tapped row's code, name, behaviour code and category, turning missing values
     * into "". A row with no "1738" value takes the screen's current bussType.
     */
    private void onSelect(TradeRecord item, String[] labels, String[] keys) {
        Hashtable<String, String> content = item.values;
        String code = Functions.formatCode(content.get("1036"));
        String name = content.get("1037");
        name = name == null ? "" : name;
        String behaviorCode = content.get("6034");
        behaviorCode = behaviorCode == null ? "" : behaviorCode;
        String bussType_ = content.get("1738");
        bussType_ = bussType_ == null ? "" : bussType_;
        if (bussType_.equals("")) {
            bussType_ = bussType;
        }

        // With the new declare page, the full row map and the column arrays go to
        // BehaviorDeclareNew. Otherwise, code, behaviorCode and bussType go back to the caller
        // with result 100, and this screen closes.
        if (AppConfig.useNewDeclarePage()) {
            Bundle bundle = new Bundle();
            bundle.putInt("sh_sz_type", marketType);
            bundle.putString("code", code);
            bundle.putString("name", name);
            bundle.putString("behaviorCode", behaviorCode);
            bundle.putString("bussType", bussType_);

            ParamTable table = new ParamTable();
            table.params = content;
            bundle.putSerializable("keymap", table);
            bundle.putStringArray("headers", headers);
            bundle.putStringArray("fields", fields);

            startActivity(BehaviorDeclareNew.class, bundle);
        } else {
            Intent intent = new Intent();
            intent.putExtra("code", code);
            intent.putExtra("behaviorCode", behaviorCode);
            intent.putExtra("bussType", bussType_);
            setResult(100, intent);
            finish();
        }

    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 1 from the history-date activity is handled. selectedPeriod becomes -1
        // so that any tab tapped afterwards re-queries, and all three tabs are drawn unselected
        // with the fundtxtcolor text colour.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) {
            selectedPeriod = -1;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String startdate = bundle.getString("startdate");
                String enddate = bundle.getString("enddate");
                // The returned dates are hyphen-separated and must go through formatDateString to
                // become the yyyyMMdd strings sent to the server and sliced for the label below.
                startDate = formatDateString(startdate);
                endDate = formatDateString(enddate);
                StringBuilder sb = new StringBuilder();
                CommonHelper.appendParsedIntSuffix(startDate, 0, 4, sb, "年");
                CommonHelper.appendParsedIntSuffix(startDate, 4, 6, sb, "月");
                CommonHelper.appendParsedIntSuffix(startDate, 6, 8, sb, "日");
                sb.append("——");
                CommonHelper.appendParsedIntSuffix(endDate, 0, 4, sb, "年");
                CommonHelper.appendParsedIntSuffix(endDate, 4, 6, sb, "月");
                CommonHelper.appendParsedIntSuffix(endDate, 6, 8, sb, "日");
                dateShowText.setText(sb.toString());
                dateLayout.setVisibility(View.VISIBLE);
                weekText.setBackgroundResource(0);
                weekText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                oneMonthText.setBackgroundResource(0);
                oneMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                threeMonthText.setBackgroundResource(0);
                threeMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                refreshQuery();
            }
        }
    }

    /**
     * Shows exactly one of the two views. The null checks allow the call before init has found the
     * views.
     */
    public void applyLookFace(StyleMode lookFace) {
        if (lookFace == StyleMode.ORIGINAL) {
            if (tableLayout != null)
                tableLayout.setVisibility(View.GONE);
            if (refreshList != null)
                refreshList.setVisibility(View.VISIBLE);
        } else {
            if (tableLayout != null)
                tableLayout.setVisibility(View.VISIBLE);
            if (refreshList != null)
                refreshList.setVisibility(View.GONE);
        }
    }

    @Override
    public void netException(Requestable requester, Exception e) {
        super.netException(requester, e);
        if (requester == queryRequest || requester == behaviorRequest) {
            tableLayout.setLoadingFinished();
        }
    }

    @Override
    public void handleTimeout(Requestable requester) {
        super.handleTimeout(requester);
        if (requester == queryRequest || requester == behaviorRequest) {
            tableLayout.setLoadingFinished();
        }
    }

}
