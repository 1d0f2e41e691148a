/*
 * Runs a trade history query screen whose layout, request parameters and row-tap behaviour are all
 * chosen by QueryConfig.queryType. initViews must run first: it gets the config from
 * buildQueryConfig, inflates one of several layouts and wires up whatever that type uses, such as
 * date pickers, a code search box, currency or bank dropdowns, or week, one-month and three-month
 * range tabs. User actions and loadData write the shared startDate, endDate and code fields and
 * then call reload or requestPage. postprocessResponse copies those fields into a RequestPacket's
 * params by type. A custom range comes back through onActivityResult, and range-tab state is
 * mirrored into FundNewFragmentActivity when that activity hosts the fragment.
 */
package app.trade.history.query;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.push.AppContext;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.cardstack.view.BankAccountData;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundNewFragmentActivity;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The overridable hooks are buildQueryConfig, applyQueryParams, onPrepareQuery and onRowSelected.
 * In this class applyQueryParams returns its packet unchanged and the two on-methods are empty.
 */
public class TradeHistoryFragment extends TradeBaseTableFragment {

    /**
     * Right-hand value cells of the detail popup, one for each entry of defaultHeaders at the
     * moment the popup was first built. showDetailPopup rewrites their text on every call.
     */
    public CustomTextView[] detailValueViews;

    /**
     * Created on the first showDetailPopup call that has row data and reused afterwards, so its
     * row count is fixed from then on.
     */
    public SelfPopwindow detailPopup;
    /**
     * Assigned only for query types 4 and 6. prepareQuery and the delete and search branches of
     * clickListener depend on that.
     */
    public EditText etCode;
    public ImageView delIv;
    public Button codeSearchButton;
    public RelativeLayout searchLayout;
    /**
     * Year, month and day parts that seed the DatePickerDialogs and the range labels. Months are
     * kept 1-based and converted to the picker's 0-based month when a dialog opens.
     */
    public int startYear;
    public int startMonth;
    public int startDay;
    public int endYear;
    public int endMonth;
    public int endDay;
    /**
     * Null until initViews runs. Almost every other method reads queryType from it, so none of
     * them may run earlier.
     */
    public TradeHistoryFragment.QueryConfig queryConfig = null;
    /**
     * The query range as digit strings that are cut at character positions 4 and 6 into year,
     * month and day. The query button compares them as strings, and postprocessResponse sends them
     * under keys 1022 and 1023.
     */
    public String startDate = "";
    public String endDate = "";
    /**
     * The code last submitted through the search button, sent under key 1090 or 1036. It changes
     * only on an accepted search or in prepareQuery, not while the user types.
     */
    public String code = "";
    /**
     * Picks one of three hint branches for the code box in initViews. Any value other than 0 or 1,
     * including the default -1, takes the last branch.
     */
    public int hintMode = -1;
    /**
     * Day offsets used by the three range tabs. The value 0 means the tab falls back to -6, -30 or
     * -90.
     */
    public int weekOffset = 0;
    public int monthOffset = 0;
    public int quarterOffset = 0;
    /**
     * Which range tab is highlighted: 0 for the week tab, 1 for one month, 2 for three months and
     * -1 for none. A tab click that matches this value is ignored, so code that must force a
     * reload sets it to -1 first.
     */
    public int selectedRange = -1;
    public DropDownEditTextView bzSpinner;
    public DropDownEditTextView bankSpinner;
    public Button queryButton;
    public ImageView calendarIv;
    public LinearLayout bzLayout;
    public LinearLayout pageTwoLayout;
    public LinearLayout startDateLayout;
    public LinearLayout endDateLayout;
    public TextView startDateText;
    public TextView endDateText;
    /**
     * Optional tab captions. initViews applies each one only when it is non-empty; otherwise the
     * layout's own text stays.
     */
    public String weekLabel;
    public String oneMonthLabel;
    public String threeMonthLabel;
    public TextView oneMonthTab;
    public ImageView dateIv;
    public TextView weekTab;
    public TextView threeMonthTab;
    public LinearLayout dateShowLayout;
    public TextView dateShowText;

    public static class QueryConfig {
        public int queryType;
        // Day offsets from today for the default start and end dates
        public int defaultStart = 0;
        public int defaultEnd = 0;
    }

    public void onPrepareQuery() {
    }

    /**
     * Does nothing here. fillRow sends row taps to it for the types and categories that do not use
     * the detail popup.
     */
    public void onRowSelected(TableLayoutGroup.TableRow2 row, int rowIndex, String[] headers, String[] values) {
    }

    /**
     * initViews passes a fresh QueryConfig and keeps whatever comes back. The returned object
     * therefore decides the layout and every later type check.
     */
    public QueryConfig buildQueryConfig(QueryConfig config) {
        throw new NullPointerException();
    }

    @Override
    public void prepareQuery() {
        // Clears both the typed and the submitted code for the code-search types. The guard
        // matters because etCode is created only for types 4 and 6, and for other types it would
        // be null.
        int type = this.queryConfig.queryType;
        if (type == 4 || type == 6) {
            this.etCode.setText("");
            this.code = "";
        }
    }

    /**
     * Last step of postprocessResponse. Because it returns the packet as given, only the
     * type-based parameters are added.
     */
    public RequestPacket applyQueryParams(RequestPacket packet) {
        return packet;
    }

    @Override
    public void initViews() {
        // The config has to be assigned before the switch, which reads queryType from it. A type
        // with no case below inflates nothing and leaves every view field null.
        this.queryConfig = buildQueryConfig(new QueryConfig());
        RelativeLayout mainView = null;
        switch (this.queryConfig.queryType) {
            case 1:
            case 5:
            case 8:
                mainView = (RelativeLayout) this.layoutInflater.inflate(R.layout.trade_base_history_query_layout, null);
                setContentView(mainView);
                this.bzLayout = (LinearLayout) mainView.findViewById(R.id.ll_bz);
                // Only type 5 in this group gets the currency dropdown: three fixed, non-editable
                // entries with the first one selected. postprocessResponse later reads its
                // selected position.
                if (this.queryConfig.queryType == 5) {
                    this.bzSpinner = (DropDownEditTextView) mainView.findViewById(R.id.sp_bz);
                    this.bzLayout.setVisibility(View.VISIBLE);
                    this.bzSpinner.setEditable(false);
                    ArrayList<String> textList = new ArrayList<>();
                    textList.add("");
                    textList.add("");
                    textList.add("");
                    this.bzSpinner.setItems(textList, 0, false);
                } else {
                    this.bzLayout.setVisibility(View.GONE);
                }
                this.startDateLayout = (LinearLayout) mainView.findViewById(R.id.ll_start_date);
                this.endDateLayout = (LinearLayout) mainView.findViewById(R.id.ll_end_date);
                this.queryButton = (Button) mainView.findViewById(R.id.btn_query);
                this.startDateText = (TextView) mainView.findViewById(R.id.tv_start_date);
                this.endDateText = (TextView) mainView.findViewById(R.id.tv_end_date);
                // The string from getDateByOffset is cut at positions 4, 6 and 8, so it must hold
                // at least eight digits or parseInt throws. Parsing drops zero padding, so a month
                // slice of 03 appears as 3 in the label and seeds the picker as 3.
                this.startDate = TradeManager.getDateByOffset(this.queryConfig.defaultStart);
                this.startYear = Integer.parseInt(this.startDate.substring(0, 4));
                this.startMonth = Integer.parseInt(this.startDate.substring(4, 6));
                this.startDay = Integer.parseInt(this.startDate.substring(6, 8));
                this.startDateText.setText(this.startYear + "-" + this.startMonth + "-" + this.startDay);
                this.endDate = TradeManager.getDateByOffset(this.queryConfig.defaultEnd);
                this.endYear = Integer.parseInt(this.endDate.substring(0, 4));
                this.endMonth = Integer.parseInt(this.endDate.substring(4, 6));
                this.endDay = Integer.parseInt(this.endDate.substring(6, 8));
                this.endDateText.setText(this.endYear + "-" + this.endMonth + "-" + this.endDay);
                // One shared listener serves the query button and both date rows. It tells them
                // apart by view id.
                this.queryButton.setOnClickListener(this.clickListener);
                this.startDateLayout.setOnClickListener(this.clickListener);
                this.endDateLayout.setOnClickListener(this.clickListener);
                break;
            case 2:
            case 3:
                mainView = (RelativeLayout) this.layoutInflater.inflate(R.layout.trade_base_direct_query_layout, null);
                setContentView(mainView);
                break;
            case 4:
            case 6:
                RelativeLayout subjectView = (RelativeLayout) this.layoutInflater.inflate(R.layout.trade_base_subject_query_layout, null);
                setContentView(subjectView);
                this.searchLayout = (RelativeLayout) subjectView.findViewById(R.id.search_rl);
                this.etCode = (EditText) subjectView.findViewById(R.id.et_code);
                this.delIv = (ImageView) subjectView.findViewById(R.id.del_iv);
                this.codeSearchButton = (Button) subjectView.findViewById(R.id.btn_codesearch);
                this.delIv.setOnClickListener(this.clickListener);
                this.codeSearchButton.setOnClickListener(this.clickListener);
                // The editor-action and text-change listeners are separate classes that are given
                // this fragment.
                this.etCode.setOnEditorActionListener(new CodeEditorActionListener(this));
                this.etCode.addTextChangedListener(new CodeTextWatcher(this));
                // Type 6 accepts at most five digits, and the search button requires at least five
                // for this type, so exactly five are needed. Type 4 takes free text and needs at
                // least six characters at search time.
                if (this.queryConfig.queryType == 6) {
                    InputFilter[] filters = {new InputFilter.LengthFilter(5)};
                    this.etCode.setFilters(filters);
                    this.etCode.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else if (this.queryConfig.queryType == 4) {
                    this.etCode.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                if (this.hintMode == 0) {
                    this.etCode.setHint("");
                } else if (this.hintMode == 1) {
                    this.etCode.setHint("");
                } else {
                    this.etCode.setHint("");
                }
                break;
            // Type 7 adds a bottom bar with choose-all, reverse-all and confirm buttons.
            // onTableInit makes its rows checkable, and fillRow ignores row taps for it.
            case 7:
                mainView = (RelativeLayout) this.layoutInflater.inflate(R.layout.trade_base_direct_query_layout, null);
                setContentView(mainView);
                LinearLayout bottomView = (LinearLayout) this.layoutInflater.inflate(R.layout.margin_contract_choice, null);
                setBottomView(bottomView);
                bottomView.findViewById(R.id.chooseAll).setOnClickListener(new ChooseAllClickListener(this));
                bottomView.findViewById(R.id.reverseAll).setOnClickListener(new ReverseAllClickListener(this));
                bottomView.findViewById(R.id.confirmButton).setOnClickListener(new ConfirmClickListener(this));
                break;
            // Type 9 shows both range labels and a calendar icon that opens
            // HistoryDateSelecteActivity, instead of two separate pickers. Its labels are built
            // from the same parsed parts as in the first branch.
            case 9:
                LinearLayout layout = (LinearLayout) this.layoutInflater.inflate(R.layout.fund_auto_historic_investment, null);
                setContentView(layout);
                this.startDateText = (TextView) layout.findViewById(R.id.tv_startDate);
                this.endDateText = (TextView) layout.findViewById(R.id.tv_endDate);
                this.startDate = TradeManager.getDateByOffset(this.queryConfig.defaultStart);
                this.startYear = Integer.parseInt(this.startDate.substring(0, 4));
                this.startMonth = Integer.parseInt(this.startDate.substring(4, 6));
                this.startDay = Integer.parseInt(this.startDate.substring(6, 8));
                this.startDateText.setText(this.startYear + "" + this.startMonth + "" + this.startDay + "");
                this.endDate = TradeManager.getDateByOffset(this.queryConfig.defaultEnd);
                this.endYear = Integer.parseInt(this.endDate.substring(0, 4));
                this.endMonth = Integer.parseInt(this.endDate.substring(4, 6));
                this.endDay = Integer.parseInt(this.endDate.substring(6, 8));
                this.endDateText.setText(this.endYear + "" + this.endMonth + "" + this.endDay + "");
                this.calendarIv = (ImageView) layout.findViewById(R.id.img_calendar);
                this.calendarIv.setOnClickListener(this.clickListener);
                break;
            // Types 16 to 18 share a fund search layout with range tabs and a range label. Type 17
            // adds a currency dropdown and type 18 a bank dropdown.
            case 16:
            case 17:
            case 18:
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_trade_search_layout, null);
                setContentView(view);
                this.bzLayout = (LinearLayout) view.findViewById(R.id.ll_bz);
                int type = this.queryConfig.queryType;
                if (type == 17) {
                    this.bzSpinner = (DropDownEditTextView) view.findViewById(R.id.sp_bz);
                    this.bzLayout.setVisibility(View.VISIBLE);
                    this.bzSpinner.setEditable(false);
                    ArrayList<String> currencyNames = new ArrayList<>();
                    currencyNames.add("");
                    currencyNames.add("");
                    currencyNames.add("");
                    this.bzSpinner.setItems(currencyNames, 0, false);
                    // A currency change is handled by a listener class that is given this
                    // fragment.
                    this.bzSpinner.setOnItemChangeListener(new CurrencyItemChangeListener(this));
                } else if (type == 18) {
                    this.pageTwoLayout = (LinearLayout) view.findViewById(R.id.page_two_ll);
                    this.pageTwoLayout.setVisibility(View.VISIBLE);
                    RelativeLayout pageTwoRl = (RelativeLayout) view.findViewById(R.id.rl_selectDate);
                    // For type 18, the date row and the range label appear only when
                    // BankAccountData.defaultValue equals "1". The same test is repeated below and
                    // in loadData, so all three must stay in step.
                    if (BankAccountData.defaultValue.equals("1")) {
                        pageTwoRl.setVisibility(View.VISIBLE);
                    } else {
                        pageTwoRl.setVisibility(View.GONE);
                    }
                    this.bankSpinner = (DropDownEditTextView) view.findViewById(R.id.page_three_bankname);
                    this.bankSpinner.setEditable(false);
                    // The bank list is loaded here. When the fragment becomes visible again,
                    // refreshHandler later re-applies the list and its selection.
                    this.bankSpinner.loadItems();
                    this.bankSpinner.setOnItemChangeListener(new BankItemChangeListener(this));
                } else {
                    this.bzLayout.setVisibility(View.GONE);
                }
                this.weekTab = (TextView) view.findViewById(R.id.week);
                this.oneMonthTab = (TextView) view.findViewById(R.id.one_month);
                this.threeMonthTab = (TextView) view.findViewById(R.id.three_month);
                TradeHistoryFragment.DateRangeClickListener rangeClickListener = new TradeHistoryFragment.DateRangeClickListener();
                this.weekTab.setOnClickListener(rangeClickListener);
                this.oneMonthTab.setOnClickListener(rangeClickListener);
                this.threeMonthTab.setOnClickListener(rangeClickListener);
                this.dateIv = (ImageView) view.findViewById(R.id.img_date);
                this.dateIv.setOnClickListener(this.clickListener);
                this.dateShowLayout = (LinearLayout) view.findViewById(R.id.ll_date);
                this.dateShowText = (TextView) view.findViewById(R.id.date_show_tv);
                // The initial range runs from offset -6 to offset 0 with the week tab highlighted
                // (-1 as an ARGB int is opaque white), which matches the week tab's default click.
                // selectedRange stays -1, so the first programmatic click in loadData is not
                // swallowed.
                this.startDate = TradeManager.getDateByOffset(-6);
                this.endDate = TradeManager.getDateByOffset(0);
                this.weekTab.setBackgroundResource(R.drawable.card_item_history_date_left);
                this.weekTab.setTextColor(-1);
                // Shows the range label unless this is type 18 without the date row; in that case
                // the label row is hidden.
                if (this.queryConfig.queryType != 18 || BankAccountData.defaultValue.equals("1")) {
                    updateDateText();
                } else {
                    this.dateShowLayout.setVisibility(View.GONE);
                }
                setTextIfNotEmpty(this.weekLabel, this.weekTab);
                setTextIfNotEmpty(this.oneMonthLabel, this.oneMonthTab);
                setTextIfNotEmpty(this.threeMonthLabel, this.threeMonthTab);
                break;
        }
    }

    @Override
    public void loadData() {
        // Types 1 to 8, and any type not named here such as 9, go straight to requestPage(true).
        // Only 16 to 18 take the tab-driven path.
        int type = this.queryConfig.queryType;
        if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7 || type == 8) {
            requestPage(true);
        } else if (type == 16 || type == 17 || type == 18) {
            if (this.queryConfig.queryType != 18 || BankAccountData.defaultValue.equals("1")) {
                // The reset lets the callOnClick below pass the tab's already-selected check, so
                // the tab really sets its range and reloads.
                this.selectedRange = -1;
                // fundTabPosition picks which tab to replay. The value -1 restores a custom range
                // from queryStartDate and queryEndDate, and any value outside -1 to 2 loads
                // nothing.
                int tab = this.fundTabPosition;
                if (tab == 0) {
                    this.weekTab.callOnClick();
                } else if (tab == 1) {
                    this.oneMonthTab.callOnClick();
                } else if (tab == 2) {
                    this.threeMonthTab.callOnClick();
                } else if (tab == -1) {
                    this.startDate = this.queryStartDate;
                    this.endDate = this.queryEndDate;
                    // Clears the tab highlights, shows the restored range and, when the host is
                    // FundNewFragmentActivity, records it there before the reload.
                    resetRangeSelection();
                    reload();
                }
            } else {
                // Type 18 without the date row queries today only, from today to today.
                this.startDate = TradeManager.getToday();
                this.endDate = TradeManager.getToday();
                resetRangeSelection();
                reload();
            }
        } else {
            requestPage(true);
        }
    }

    public final void updateDateText() {
        // Writes the current range into dateShowText and shows its row. Each date is split at 0–4,
        // 4–6 and 6–8, and each slice is handed to CommonHelper.appendParsedIntSuffix along with
        // the shared builder. A fixed separator goes between the start and the end.
        StringBuilder builder = new StringBuilder();
        CommonHelper.appendParsedIntSuffix(this.startDate, 0, 4, builder, "");
        CommonHelper.appendParsedIntSuffix(this.startDate, 4, 6, builder, "");
        CommonHelper.appendParsedIntSuffix(this.startDate, 6, 8, builder, "");
        builder.append("\u2014\u2014");
        CommonHelper.appendParsedIntSuffix(this.endDate, 0, 4, builder, "");
        CommonHelper.appendParsedIntSuffix(this.endDate, 4, 6, builder, "");
        CommonHelper.appendParsedIntSuffix(this.endDate, 6, 8, builder, "");
        this.dateShowText.setText(builder.toString());
        this.dateShowLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint({"ResourceAsColor"})
    public final void resetRangeSelection() {
        // Builds the same range label as updateDateText, then removes the highlight from all three
        // tabs, as used after a custom or restored range. Unlike the tab listener, it colours idle
        // tabs with fundtxtcolor rather than card_item_date_bg.
        StringBuilder builder = new StringBuilder();
        CommonHelper.appendParsedIntSuffix(this.startDate, 0, 4, builder, "");
        CommonHelper.appendParsedIntSuffix(this.startDate, 4, 6, builder, "");
        CommonHelper.appendParsedIntSuffix(this.startDate, 6, 8, builder, "");
        builder.append("\u2014\u2014");
        CommonHelper.appendParsedIntSuffix(this.endDate, 0, 4, builder, "");
        CommonHelper.appendParsedIntSuffix(this.endDate, 4, 6, builder, "");
        CommonHelper.appendParsedIntSuffix(this.endDate, 6, 8, builder, "");
        this.dateShowText.setText(builder.toString());
        this.dateShowLayout.setVisibility(View.VISIBLE);
        this.weekTab.setBackgroundResource(0);
        this.weekTab.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        this.oneMonthTab.setBackgroundResource(0);
        this.oneMonthTab.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        this.threeMonthTab.setBackgroundResource(0);
        this.threeMonthTab.setTextColor(getResources().getColor(R.color.fundtxtcolor));
        // Stores tabPosition -1 and the current range in the host activity, so the custom range is
        // kept on that activity.
        if (getActivity() instanceof FundNewFragmentActivity) {
            ((FundNewFragmentActivity) getActivity()).tabPosition = -1;
            ((FundNewFragmentActivity) getActivity()).queryStartDate = this.startDate;
            ((FundNewFragmentActivity) getActivity()).queryEndDate = this.endDate;
        }
    }

    @Override
    public void onTableInit(TableLayoutGroup tableLayout) {
        // Only type 7 makes rows checkable. It uses the tableLayout field rather than the
        // parameter.
        if (this.queryConfig.queryType == 7) {
            this.tableLayout.setCanCheck(true);
        }
    }

    @Override
    public RequestPacket postprocessResponse(RequestPacket request) {
        // Fills the packet's params according to the query type, then passes it through
        // applyQueryParams and returns the result.
        int type = this.queryConfig.queryType;
        // The date-range types send startDate and endDate. Types 2, 3, 4, 6 and 7 send no range.
        if (type == 1 || type == 5 || type == 8 || type == 9 || type == 16 || type == 17 || type == 18) {
            request.params.put("1022", this.startDate);
            request.params.put("1023", this.endDate);
        }
        if (type == 4 || type == 6) {
            // Function id 11916 takes the code under key 1090; any other function id takes it
            // under key 1036.
            if (request.functionId.equals(String.valueOf(11916))) {
                request.params.put("1090", this.code);
            } else {
                request.params.put("1036", this.code);
            }
        }
        // bzSpinner is created for exactly these two types in initViews. Its selected position is
        // mapped through TradeManager.getBankCode before being sent under key 1028.
        if (this.queryConfig.queryType == 5 || this.queryConfig.queryType == 17) {
            int currencyCode = TradeManager.getBankCode(this.bzSpinner.getSelectedItemPosition());
            request.params.put("1028", String.valueOf(currencyCode));
        }
        if (this.queryConfig.queryType == 7) {
            request.params.put("1206", "");
            request.params.put("1277", "");
        }
        request = applyQueryParams(request);
        return request;
    }

    // Turns a "year-month-day" string into a yyyyMMdd number string
    public final String toDateNumber(String dateStr) {
        // Arithmetic rather than concatenation pads the month and day. A month of 3 and a day of 5
        // add 300 + 5, so the last four digits are 0305 whatever padding the input had. Input with
        // fewer than three dash-separated parts throws ArrayIndexOutOfBoundsException.
        String[] parts = dateStr.split("-");
        return String.valueOf(((Functions.parseIntSafe(parts[0]) * 10000) + (Functions.parseIntSafe(parts[1]) * 100)) + Functions.parseIntSafe(parts[2]));
    }

    /**
     * The search button passes 0 when its six-character check fails and 1 when its five-digit
     * check fails. Any other value returns before show, so no toast appears.
     */
    public void showCodeError(int errorType) {
        Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        switch (errorType) {
            case 0:
                toast.setText("");
                break;
            case 1:
                toast.setText("");
                break;
            default:
                return;
        }
        toast.show();
    }

    /**
     * The picker reports a 0-based month, so it is stored plus one: picker month 2 becomes 3 and
     * adds 300 to the sum. The label is rebuilt, and startDate is rebuilt from year*10000 +
     * month*100 plus the day through CommonHelper.appendSumStringReturn.
     */
    public DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            TradeHistoryFragment.this.startYear = year;
            TradeHistoryFragment.this.startMonth = month + 1;
            TradeHistoryFragment.this.startDay = day;
            TradeHistoryFragment.this.startDateText.setText(TradeHistoryFragment.this.startYear + "-" + TradeHistoryFragment.this.startMonth + "-" + TradeHistoryFragment.this.startDay);
            TradeHistoryFragment.this.startDate = CommonHelper.appendSumStringReturn((TradeHistoryFragment.this.startYear * 10000) + (TradeHistoryFragment.this.startMonth * 100), TradeHistoryFragment.this.startDay, new StringBuilder(), "");
        }
    };

    /**
     * Mirrors startDateSetListener for the end of the range, including the plus-one month and the
     * same sum passed to CommonHelper.appendSumStringReturn.
     */
    public DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            TradeHistoryFragment.this.endYear = year;
            TradeHistoryFragment.this.endMonth = month + 1;
            TradeHistoryFragment.this.endDay = day;
            TradeHistoryFragment.this.endDateText.setText(TradeHistoryFragment.this.endYear + "-" + TradeHistoryFragment.this.endMonth + "-" + TradeHistoryFragment.this.endDay);
            TradeHistoryFragment.this.endDate = CommonHelper.appendSumStringReturn((TradeHistoryFragment.this.endYear * 10000) + (TradeHistoryFragment.this.endMonth * 100), TradeHistoryFragment.this.endDay, new StringBuilder(), "");
        }
    };

    // Re-applies the bank list and its selection to the bank dropdown
    public final Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // fragmentChanged posts this message 500 ms after the fragment is shown. bankSpinner
            // exists only for type 18, hence the null check.
            if (TradeHistoryFragment.this.bankSpinner != null) {
                ArrayList<String> tmpStringList = TradeHistoryFragment.this.bankSpinner.getDataList();
                int tmpIndex = TradeHistoryFragment.this.bankSpinner.getSelectedItemPosition();
                TradeHistoryFragment.this.bankSpinner.setItems(tmpStringList, tmpIndex, false);
            }
        }
    };

    /**
     * A single listener for the delete icon, the query button, both date rows, the code search
     * button and both calendar icons. It dispatches on the view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.del_iv) {
                // Clears the code box and hands focus to the search layout so the box does not
                // take focus back. It then hides the delete icon and closes the soft keyboard.
                TradeHistoryFragment.this.etCode.setText("");
                TradeHistoryFragment.this.etCode.clearFocus();
                TradeHistoryFragment.this.searchLayout.setFocusable(true);
                TradeHistoryFragment.this.searchLayout.setFocusableInTouchMode(true);
                TradeHistoryFragment.this.delIv.setVisibility(View.GONE);
                // "input_method" is the value of Context.INPUT_METHOD_SERVICE. The keyboard is
                // hidden using the decor view's window token.
                InputMethodManager imManager = (InputMethodManager) TradeHistoryFragment.this.getActivity().getSystemService("input_method");
                imManager.hideSoftInputFromWindow(TradeHistoryFragment.this.getActivity().getWindow().getDecorView().getWindowToken(), 0);
            } else if (id == R.id.btn_query) {
                // This check runs first for every broker. String comparison orders the dates
                // correctly only while both are digit strings of the same length, such as the
                // eight-digit form.
                if (TradeHistoryFragment.this.startDate.compareTo(TradeHistoryFragment.this.endDate) > 0) {
                    TradeHistoryFragment.this.showMessage("\u3000\u3000\u8d77\u59cb\u65e5\u671f\u4e0d\u80fd\u6bd4\u7ed3\u675f\u65e5\u671f\u665a\u3002");
                } else if (AppConfig.getBrokerId() == 8678 && (TradeHistoryFragment.this.category == 11148 || TradeHistoryFragment.this.category == 12510 || TradeHistoryFragment.this.category == 12024 || TradeHistoryFragment.this.category == 12522 || TradeHistoryFragment.this.category == 1)) {
                    if (Functions.daysBetween(TradeHistoryFragment.this.startDate, TradeHistoryFragment.this.endDate) > 32) {
                        TradeHistoryFragment.this.showMessage("查询的日期间隔不能超过32天");
                    } else {
                        TradeHistoryFragment.this.reload();
                    }
                } else if (AppConfig.getBrokerId() == 8625 && TradeHistoryFragment.this.startDate.compareTo("") < 0) {
                    TradeHistoryFragment.this.promptTrade("", "查询起始时间过早，记录不存在可能导致查询不成功！", TradeHistoryFragment.this.getString(R.string.confirm), TradeHistoryFragment.this.getString(R.string.cancel), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            TradeHistoryFragment.this.reload();
                        }
                    }, null, null);
                } else if (AppConfig.getBrokerId() == 8625 && Functions.daysBetween(TradeHistoryFragment.this.startDate, TradeHistoryFragment.this.endDate) > 100) {
                    TradeHistoryFragment.this.promptTrade("", "查询的日期间隔超过100天，结果可能显示不全！", TradeHistoryFragment.this.getString(R.string.confirm), TradeHistoryFragment.this.getString(R.string.cancel), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            TradeHistoryFragment.this.reload();
                        }
                    }, null, null);
                } else {
                    TradeHistoryFragment.this.reload();
                }
            } else if (id == R.id.ll_start_date) {
                // Opens the picker seeded with the stored parts. The stored 1-based month is
                // turned back into the picker's 0-based month.
                new DatePickerDialog(TradeHistoryFragment.this.getActivity(), 3, TradeHistoryFragment.this.startDateSetListener, TradeHistoryFragment.this.startYear, TradeHistoryFragment.this.startMonth - 1, TradeHistoryFragment.this.startDay).show();
            } else if (id == R.id.ll_end_date) {
                new DatePickerDialog(TradeHistoryFragment.this.getActivity(), 3, TradeHistoryFragment.this.endDateSetListener, TradeHistoryFragment.this.endYear, TradeHistoryFragment.this.endMonth - 1, TradeHistoryFragment.this.endDay).show();
            } else if (id == R.id.btn_codesearch) {
                // Type 6 needs at least five characters and every other type at least six. A short
                // code shows the matching toast and stops before any state changes.
                if (TradeHistoryFragment.this.queryConfig.queryType == 6) {
                    if (CommonHelper.editTextLength(TradeHistoryFragment.this.etCode) < 5) {
                        TradeHistoryFragment.this.showCodeError(1);
                        return;
                    }
                } else if (CommonHelper.editTextLength(TradeHistoryFragment.this.etCode) < 6) {
                    TradeHistoryFragment.this.showCodeError(0);
                    return;
                }
                // resetState runs before the new code is stored. Then pageSize is set to 1 and
                // requestPage(true) fetches using the new code.
                TradeHistoryFragment.this.resetState();
                TradeHistoryFragment.this.code = TradeHistoryFragment.this.etCode.getText().toString();
                TradeHistoryFragment.this.pageSize = 1;
                TradeHistoryFragment.this.requestPage(true);
            } else if (id == R.id.img_calendar) {
                // Both calendar icons open HistoryDateSelecteActivity with the current range
                // passed through FormatUtils.reformatDate. onActivityResult tests only for
                // resultCode 1, not for the request code 1 used here.
                Intent intent = new Intent();
                intent.putExtra("parm_sDate", FormatUtils.reformatDate(TradeHistoryFragment.this.startDate));
                intent.putExtra("parm_eDate", FormatUtils.reformatDate(TradeHistoryFragment.this.endDate));
                intent.setClass(TradeHistoryFragment.this.getActivity(), HistoryDateSelecteActivity.class);
                TradeHistoryFragment.this.startActivityForResult(intent, 1);
            } else if (id == R.id.img_date) {
                Intent intent = new Intent();
                intent.setClass(TradeHistoryFragment.this.getActivity(), HistoryDateSelecteActivity.class);
                intent.putExtra("parm_sDate", FormatUtils.reformatDate(TradeHistoryFragment.this.startDate));
                intent.putExtra("parm_eDate", FormatUtils.reformatDate(TradeHistoryFragment.this.endDate));
                TradeHistoryFragment.this.startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * Handles the three range tabs. The tapped tab sets startDate from its offset and endDate to
     * offset 0, highlights itself, un-highlights the other two, records selectedRange and reloads.
     * Tapping the tab that is already selected changes nothing.
     */
    public class DateRangeClickListener implements View.OnClickListener {

        @Override
        @SuppressLint({"ResourceAsColor"})
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.week) {
                if (TradeHistoryFragment.this.selectedRange != 0) {
                    // A non-zero weekOffset replaces the default of -6. With -6 and an end offset
                    // of 0, the range covers seven days counting both ends.
                    if (TradeHistoryFragment.this.weekOffset != 0) {
                        TradeHistoryFragment.this.startDate = TradeManager.getDateByOffset(TradeHistoryFragment.this.weekOffset);
                    } else {
                        TradeHistoryFragment.this.startDate = TradeManager.getDateByOffset(-6);
                    }
                    TradeHistoryFragment.this.endDate = TradeManager.getDateByOffset(0);
                    TradeHistoryFragment.this.updateDateText();
                    TradeHistoryFragment.this.weekTab.setBackgroundResource(R.drawable.card_item_history_date_left);
                    TradeHistoryFragment.this.weekTab.setTextColor(-1);
                    TradeHistoryFragment.this.oneMonthTab.setBackgroundResource(0);
                    TradeHistoryFragment.this.oneMonthTab.setTextColor(TradeHistoryFragment.this.getResources().getColor(R.color.card_item_date_bg));
                    TradeHistoryFragment.this.threeMonthTab.setBackgroundResource(0);
                    TradeHistoryFragment.this.threeMonthTab.setTextColor(TradeHistoryFragment.this.getResources().getColor(R.color.card_item_date_bg));
                    TradeHistoryFragment.this.selectedRange = 0;
                    TradeHistoryFragment.this.reload();
                }
            } else if (id == R.id.one_month) {
                if (TradeHistoryFragment.this.selectedRange != 1) {
                    // A non-zero monthOffset replaces the default of -30 days.
                    if (TradeHistoryFragment.this.monthOffset != 0) {
                        TradeHistoryFragment.this.startDate = TradeManager.getDateByOffset(TradeHistoryFragment.this.monthOffset);
                    } else {
                        TradeHistoryFragment.this.startDate = TradeManager.getDateByOffset(-30);
                    }
                    TradeHistoryFragment.this.endDate = TradeManager.getDateByOffset(0);
                    TradeHistoryFragment.this.updateDateText();
                    TradeHistoryFragment.this.oneMonthTab.setBackgroundResource(R.drawable.card_item_history_date_selector);
                    TradeHistoryFragment.this.oneMonthTab.setTextColor(-1);
                    TradeHistoryFragment.this.weekTab.setBackgroundResource(0);
                    TradeHistoryFragment.this.weekTab.setTextColor(TradeHistoryFragment.this.getResources().getColor(R.color.card_item_date_bg));
                    TradeHistoryFragment.this.threeMonthTab.setBackgroundResource(0);
                    TradeHistoryFragment.this.threeMonthTab.setTextColor(TradeHistoryFragment.this.getResources().getColor(R.color.card_item_date_bg));
                    TradeHistoryFragment.this.selectedRange = 1;
                    TradeHistoryFragment.this.reload();
                }
            } else if (id == R.id.three_month && TradeHistoryFragment.this.selectedRange != 2) {
                // A non-zero quarterOffset replaces the default of -90 days.
                if (TradeHistoryFragment.this.quarterOffset != 0) {
                    TradeHistoryFragment.this.startDate = TradeManager.getDateByOffset(TradeHistoryFragment.this.quarterOffset);
                } else {
                    TradeHistoryFragment.this.startDate = TradeManager.getDateByOffset(-90);
                }
                TradeHistoryFragment.this.endDate = TradeManager.getDateByOffset(0);
                TradeHistoryFragment.this.updateDateText();
                TradeHistoryFragment.this.threeMonthTab.setBackgroundResource(R.drawable.card_item_history_date_right);
                TradeHistoryFragment.this.threeMonthTab.setTextColor(-1);
                TradeHistoryFragment.this.weekTab.setBackgroundResource(0);
                TradeHistoryFragment.this.weekTab.setTextColor(TradeHistoryFragment.this.getResources().getColor(R.color.card_item_date_bg));
                TradeHistoryFragment.this.oneMonthTab.setBackgroundResource(0);
                TradeHistoryFragment.this.oneMonthTab.setTextColor(TradeHistoryFragment.this.getResources().getColor(R.color.card_item_date_bg));
                TradeHistoryFragment.this.selectedRange = 2;
                TradeHistoryFragment.this.reload();
            }
            // This runs on every click, including ignored repeats, and copies the current
            // selectedRange into the host's tabPosition.
            if (TradeHistoryFragment.this.getActivity() instanceof FundNewFragmentActivity) {
                ((FundNewFragmentActivity) TradeHistoryFragment.this.getActivity()).tabPosition = TradeHistoryFragment.this.selectedRange;
            }
        }
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 is handled; any other result leaves the range untouched.
        if (resultCode == 1) {
            // Cleared first so that any tab can be chosen again after a custom range.
            this.selectedRange = -1;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String sDate = bundle.getString("startdate");
                String eDate = bundle.getString("enddate");
                String[] startParts = sDate.split("-");
                String[] endParts = eDate.split("-");
                // startDateText and endDateText are assigned only for types 1, 5, 8 and 9. Types
                // 16 to 18 skip them and show the range through resetRangeSelection after the
                // reload.
                if (this.queryConfig.queryType != 16 && this.queryConfig.queryType != 17 && this.queryConfig.queryType != 18) {
                    this.startDateText.setText(startParts[0] + "" + startParts[1] + "" + startParts[2] + "");
                    this.endDateText.setText(endParts[0] + "" + endParts[1] + "" + endParts[2] + "");
                }
                // The returned dates are dash-separated, so they are converted back into the digit
                // form that the query fields use.
                this.startDate = toDateNumber(sDate);
                this.endDate = toDateNumber(eDate);
                if (getActivity() != null && (getActivity() instanceof BaseActivity)) {
                    AppContext.getInstance().setActivity((BaseActivity) getActivity());
                }
                // The reload starts before resetRangeSelection. That call only updates the label,
                // the tabs and the host state, and does not trigger a second query.
                reload();
                if (this.queryConfig.queryType == 16 || this.queryConfig.queryType == 17 || this.queryConfig.queryType == 18) {
                    resetRangeSelection();
                }
            }
        }
    }

    @Override
    public void fragmentChanged(boolean hidden) {
        super.fragmentChanged(hidden);
        // Only when the fragment becomes visible and a bank dropdown exists. The delayed message
        // makes refreshHandler re-apply the bank list.
        if (!hidden && this.bankSpinner != null) {
            this.refreshHandler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    @Override
    public void fillRow(TableLayoutGroup.TableRow2 row, int rowIndex, String[] headers, String[] keys) {
        // Despite its name, this method decides what a row tap does. It either shows the detail
        // popup, hands the row to onRowSelected, or, for type 7, does nothing.
        switch (this.queryConfig.queryType) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 17:
                // For these types, category 6 sends the row to onRowSelected instead of the popup.
                if (this.category == 6) {
                    onRowSelected(row, rowIndex, headers, keys);
                    return;
                } else {
                    showDetailPopup(row, rowIndex, headers, keys);
                    return;
                }
            case 3:
            case 8:
            case 9:
            case 16:
                onRowSelected(row, rowIndex, headers, keys);
                return;
            case 6:
                // For type 6 the choice depends on AppConfig.isOptionEnabled.
                if (AppConfig.isOptionEnabled()) {
                    onRowSelected(row, rowIndex, headers, keys);
                    return;
                } else {
                    showDetailPopup(row, rowIndex, headers, keys);
                    return;
                }
            case 7:
                return;
            default:
                showDetailPopup(row, rowIndex, headers, keys);
                return;
        }
    }

    public final void setTextIfNotEmpty(String text, TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Shows every entry of defaultHeaders beside the value that getRowData returns for the tapped
     * row. Nothing is shown when that data is null or empty.
     */
    public void showDetailPopup(TableLayoutGroup.TableRow2 row, int rowIndex, String[] headers, String[] keys) {
        String[] detailHeaders = this.defaultHeaders;
        String[] detailKeys = this.defaultKeys;
        Hashtable<String, String> data = getRowData(rowIndex);
        if (data != null && data.size() > 0) {
            int size = detailHeaders.length;
            // The table of header and value cells is built once, with one row for each header, and
            // every value cell starts as "--".
            if (this.detailPopup == null) {
                LinearLayout popLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);
                TableLayout tableLayout = (TableLayout) popLayout.findViewById(R.id.auto_table);
                TableRow[] rows = new TableRow[size];
                CustomTextView[] left = new CustomTextView[size];
                this.detailValueViews = new CustomTextView[size];
                for (int i = 0; i < detailHeaders.length; i++) {
                    rows[i] = new TableRow(getActivity());
                    rows[i].setGravity(Gravity.CENTER);
                    left[i] = new CustomTextView(getActivity());
                    left[i].setWidth(0);
                    CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, left[i]);
                    left[i].setTextColor(-10192715);
                    left[i].setGravity(Gravity.LEFT);
                    left[i].setMaxSize(50);
                    left[i].setPadding(50, 5, 10, 5);
                    rows[i].addView(left[i]);
                    left[i].setText(detailHeaders[i]);
                    this.detailValueViews[i] = new CustomTextView(getActivity());
                    this.detailValueViews[i].setWidth(0);
                    CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f, this.detailValueViews[i]);
                    this.detailValueViews[i].setTextColor(getActivity().getResources().getColor(R.color.black));
                    this.detailValueViews[i].setGravity(Gravity.LEFT);
                    this.detailValueViews[i].setMaxSize(50);
                    this.detailValueViews[i].setPadding(50, 5, 50, 5);
                    rows[i].addView(this.detailValueViews[i]);
                    this.detailValueViews[i].setText("--");
                    tableLayout.addView(rows[i]);
                }
                this.detailPopup = new SelfPopwindow(getActivity());
                this.detailPopup.setLayout(popLayout);
                this.detailPopup.title = "";
                this.detailPopup.titleView.setText("");
            }
            // The loop indexes detailKeys up to the header count, so defaultKeys must be at least
            // as long as defaultHeaders and in the same order. Values that
            // CommonHelper.isBlankAfterTrim reports as blank show "--"; the rest are formatted by
            // TradeManager.formatValue with their key.
            for (int i = 0; i < size; i++) {
                if (!CommonHelper.isBlankAfterTrim(data.get(detailKeys[i]))) {
                    this.detailValueViews[i].setText(TradeManager.formatValue(detailKeys[i], data.get(detailKeys[i])));
                } else {
                    this.detailValueViews[i].setText("--");
                }
            }
            // The popup is anchored on the activity's decor view.
            this.detailPopup.show(getActivity().getWindow().getDecorView());
        }
    }
}
