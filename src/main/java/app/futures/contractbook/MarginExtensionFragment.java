/*
 * Lets the user query a paged list of contracts between two dates, tick rows in a checkable table,
 * and submit the ticked ones in one batch request. onCreateView wires the views and sends the
 * first query. handleResponse matches each reply against the stored queryRequest, submitRequest or
 * tipRequest by identity, then fills the table, reports the batch result or shows a tip. The
 * confirm click collects ticked rows into selectedContractIds and selectedCount and shows one or
 * two confirmation dialogs. ExtensionConfirmListener then calls submitBatchExtension, either
 * directly or through the suitability flow, whose TradeCallback methods this class implements.
 * Paging state (startIndex, pageSize, nextPageKey, hasMoreData) is reset by reloadData and
 * advanced from each query reply.
 */
package app.futures.contractbook;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.history.query.LazyLoadFragment;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import app.format.PriceFormat;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MarginExtensionFragment extends LazyLoadFragment implements SuitabilityFlow.TradeCallback {
    /**
     * Request field keys for each table column, parallel to headerTitles: index j of a row's
     * values comes from columnKeys[j].
     */
    public String[] columnKeys;
    /**
     * Set only when the reply's 1289 flag is -1, to whether the last page came back full.
     */
    public boolean hasMoreData;
    public int selectedPosition;
    public Button chooseAllButton;
    public Button confirmButton;
    public LinearLayout endDateLayout;
    public int endDay;
    public int endMonth;
    public TextView endDateText;
    public int endYear;
    public String[] headerTitles;
    /**
     * Read from the activity's extras in onCreateView. ExtensionConfirmListener passes it to
     * submitBatchExtension when no suitability check runs.
     */
    public String intentExtra;

    public TableLayoutGroup tableLayout;
    /**
     * Paging key sent as 1972 in the next query. A null key sends an empty value, and reloadData
     * resets it to null.
     */
    public String nextPageKey;
    public Button queryButton;
    public Button reverseAllButton;
    public LinearLayout startDateLayout;
    public int startDay;
    public int startMonth;
    public TextView startDateText;
    public int startYear;

    /**
     * handleResponse routes replies by comparing the reply's request with these fields by
     * reference. A reply to an older, replaced request of the same kind therefore matches none of
     * them.
     */
    public ValidationRequest tipRequest;
    public ValidationRequest queryRequest;

    public TableLayoutGroup.TableRow2 selectedRow;
    /**
     * Single click handler for every button and date row; it branches on the view id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.btn_query) {
                // Dates are compared as strings, which orders them correctly only while both are
                // digit strings of the same length, such as eight-digit year-month-day values.
                if (startDate.compareTo(endDate) > 0) {
                    showMessage("\u3000\u3000起始日期不能比结束日期晚。");
                    return;
                }
                reloadData();
            } else if (id == R.id.btn_zq || id == R.id.confirmButton) {
                // Selection is rebuilt from scratch on every click, so these two stay in step.
                // selectedContractIds.get(i) is valid for each i below selectedCount, which
                // submitBatchExtension relies on.
                selectedCount = 0;
                selectedContractIds.clear();
                String price = "";
                DialogModel tableModel = DialogModel.create();
                double sum = 0.0d;
                for (int i = 0; i < tableLayout.getDataModel().size(); i++) {
                    TableLayoutGroup group = MarginExtensionFragment.this.tableLayout;
                    boolean selected;
                    List<TableLayoutGroup.TableRow2> list = group.rows;
                    // A row counts as ticked only if it exists in group.rows and its first value
                    // is "1". The loop bound comes from the data model, so an index past the rows
                    // list is treated as unticked rather than throwing.
                    if (list == null || list.size() == 0 || i < 0 || i >= group.rows.size()) {
                        selected = false;
                    } else {
                        selected = group.rows.get(i).values[0].equals("1");
                    }
                    if (selected) {
                        Hashtable<String, String> contractData = getRowData(i);
                        // Sums field 1921 over the ticked rows after normalising the number text;
                        // the total appears in the summary only for broker 8624.
                        sum += FormatUtils.parseDoubleSafe(Functions.normalizeNumber(contractData.get("1921")));
                        tableModel.add("", contractData.get("1037"));
                        // The lines added here become the table of the confirmation dialog, one
                        // group per ticked row.
                        if (AppConfig.getBrokerId() != 8662) {
                            tableModel.add("归还截止日期:", contractData.get("1621"));
                        }
                        if (AppConfig.getBrokerId() == 8628) {
                            String field6188Value = contractData.get("6188");
                            if (field6188Value == null) {
                                field6188Value = "";
                            }
                            // For broker 8628 the extra line is shown only when 6188 holds text. A
                            // missing value was turned into an empty string above, so isEmpty
                            // treats it the same as blank.
                            if (!TextUtils.isEmpty(field6188Value)) {
                                tableModel.add("", contractData.get("1911"));
                                tableModel.add("展期后负债到期日期:", contractData.get("6188"));
                            } else {
                                tableModel.add("", contractData.get("1911"));
                            }
                        } else {
                            tableModel.add("", contractData.get("1911"));
                        }
                        // A missing 1800 value is stored as an empty string so the list keeps one
                        // entry per counted row.
                        String contractId = contractData.get("1800");
                        if (contractId == null) {
                            contractId = "";
                        }
                        selectedContractIds.add(contractId);
                        selectedCount++;
                    }
                }
                // Summary text built from the count and the sum; for every other broker it stays
                // empty.
                if (AppConfig.getBrokerId() == 8624) {
                    price = CommonHelper.newBuilder("").append(selectedCount).append("").append(sum).append("").toString();
                }
                if (selectedCount == 0) {
                    showShortToast("请选择您要展期的合约");
                } else if (AppConfig.getBrokerId() == 8646 || AppConfig.getBrokerId() == 8626) {
                    showConfirmDialog(MarginExtensionFragment.this, tableModel.getTableList(), price);
                } else {
                    String contractTip;
                    Resources resources = MarginExtensionFragment.this.getResources();
                    if (AppConfig.getBrokerId() == 8628) {
                        contractTip = resources.getString(R.string.margin_contract_tip1);
                    } else if (AppConfig.getBrokerId() == 8624) {
                        contractTip = resources.getString(R.string.nanjing_margin_contract_tip1);
                    } else {
                        contractTip = resources.getString(R.string.margin_contract_tip);
                    }
                    // Broker 8660 also skips the tip dialog, after the tip text has been looked
                    // up.
                    if (AppConfig.getBrokerId() == 8660) {
                        showConfirmDialog(MarginExtensionFragment.this, tableModel.getTableList(), price);
                        return;
                    }
                    BaseDialog confirmDialog = new BaseDialog();
                    confirmDialog.title = "";
                    confirmDialog.hideTitle = true;
                    confirmDialog.content = contractTip;
                    // Copied into a separate local because price is reassigned above and so cannot
                    // be captured by the anonymous listener.
                    String summary = price;
                    // Confirming the tip closes it and opens the table dialog; cancelling ends the
                    // flow with nothing submitted.
                    confirmDialog.setPositiveButton(MarginExtensionFragment.this.getString(R.string.confirm), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            confirmDialog.dismiss();
                            showConfirmDialog(MarginExtensionFragment.this, tableModel.getTableList(), summary);
                        }
                    });
                    confirmDialog.setNegativeButton(MarginExtensionFragment.this.getString(R.string.cancel), (BaseDialog.DialogListener) null);
                    confirmDialog.showSafely(MarginExtensionFragment.this.getActivity());
                }
            } else if (id == R.id.ll_start_date) {
                // DatePickerDialog takes a zero-based month while the fields store one-based
                // months, hence the minus one.
                DatePickerDialog dialog = new DatePickerDialog(MarginExtensionFragment.this.getActivity(), 3, MarginExtensionFragment.this.startDateListener, MarginExtensionFragment.this.startYear, MarginExtensionFragment.this.startMonth - 1, MarginExtensionFragment.this.startDay);
                dialog.show();
            } else if (id == R.id.ll_end_date) {
                DatePickerDialog dialog2 = new DatePickerDialog(MarginExtensionFragment.this.getActivity(), 3, MarginExtensionFragment.this.endDateListener, MarginExtensionFragment.this.endYear, MarginExtensionFragment.this.endMonth - 1, MarginExtensionFragment.this.endDay);
                dialog2.show();
            } else if (id == R.id.chooseAll) {
                tableLayout.setAllChecked(true);
            } else if (id == R.id.reverseAll) {
                TableLayoutGroup tableLayout = MarginExtensionFragment.this.tableLayout;
                List<TableLayoutGroup.TableRow2> list = tableLayout.rows;
                if (list != null && list.size() != 0) {
                    for (int i = 0; i < tableLayout.rows.size(); i++) {
                        if (tableLayout.rows.get(i).values[0].equals("1")) {
                            tableLayout.rows.get(i).values[0] = "0";
                        } else {
                            tableLayout.rows.get(i).values[0] = "1";
                        }
                    }
                    // The values were changed in place, so the table must be redrawn to show the
                    // new ticks.
                    tableLayout.postInvalidate();
                }
            }
        }
    };


    /**
     * Stores the picked date with a one-based month and shows it unpadded in the text view. It
     * then rebuilds the string sent in the query from year*10000 + month*100 and the day. For
     * example, year Y, month index 2 and day 5 gives month 3 and passes Y*10000 + 300 with day 5.
     */
    public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            endYear = year;
            endMonth = month + 1;
            endDay = dayOfMonth;
            endDateText.setText("" + endYear + "-" + endMonth + "-" + endDay);
            MarginExtensionFragment.this.endDate = CommonHelper.appendSumStringReturn((endYear * 10000) + (endMonth * 100), endDay, new StringBuilder(), "");
        }
    };
    /**
     * Page size and offset are sent as 1277 and 1206; reloadData puts them back to 20 and 0.
     */
    public int pageSize = 20;
    public int startIndex = 0;
    /**
     * Filled by the confirm click and read by submitBatchExtension; the count sets how many batch
     * rows are written.
     */
    public int selectedCount = 0;
    public List<String> selectedContractIds = new ArrayList();
    /**
     * Flag 1289 from the last query reply; hasMoreData is recalculated only while it is -1.
     */
    public int resultFlag = -1;
    public String startDate = "";
    public String endDate = "";
    public String tipText = "";
    public ValidationRequest submitRequest;

    /**
     * Mirrors endDateListener for the start of the range.
     */
    public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            startYear = year;
            startMonth = month + 1;
            startDay = dayOfMonth;
            startDateText.setText("" + startYear + "-" + startMonth + "-" + startDay);
            MarginExtensionFragment.this.startDate = CommonHelper.appendSumStringReturn((startYear * 10000) + (startMonth * 100), startDay, new StringBuilder(), "");
        }
    };

    /**
     * Shows the table of ticked rows with the optional summary text. Its confirm button goes to
     * ExtensionConfirmListener, which also receives this dialog so it can dismiss it; cancel just
     * closes it.
     */
    public static void showConfirmDialog(MarginExtensionFragment fragment, ArrayList tableList, String content) {
        BaseDialog confirmDialog = new BaseDialog();
        confirmDialog.title = "";
        confirmDialog.hideTitle = true;
        confirmDialog.setTableList(tableList);
        confirmDialog.content = content;
        ExtensionConfirmListener listener = new ExtensionConfirmListener(fragment, confirmDialog);
        confirmDialog.confirmText = "";
        confirmDialog.hasConfirmButton = true;
        confirmDialog.confirmListener = listener;
        confirmDialog.setNegativeButton(fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        confirmDialog.showSafely(fragment.getActivity());
    }

    /**
     * Starts a fresh query from the first page: clears the table rows, resets paging and the
     * table's loading state, then sends with a progress dialog.
     */
    public void reloadData() {
        this.tableLayout.clearData();
        this.startIndex = 0;
        this.pageSize = 20;
        this.nextPageKey = null;
        this.tableLayout.resetLoadState();
        requestQuery(true);
    }

    /**
     * TradeCallback failure; a null message shows nothing.
     */
    @Override
    public void onError(String message) {
        if (message != null) {
            showMessage(message);
        }
    }

    /**
     * TradeCallback success: submits the batch, passing the callback string on as field 6225.
     */
    @Override
    public void onSuccess(String str) {
        submitBatchExtension(str);
    }

    /**
     * Does nothing unless TradeManager reports the trade link ready. isDialog is passed to
     * sendRequest; reloadData and onCreateView pass true.
     */
    public void requestQuery(boolean isDialog) {
        if (TradeManager.isTradeReady()) {
            // These configurations also hide the date row in onCreateView, so the query is sent
            // with blank dates, and the stored dates are overwritten as well.
            if (AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662) {
                this.startDate = "";
                this.endDate = "";
            }
            RequestPacket dataPack = TradeManager.createRequest("12952");
            dataPack.params.put("1022", this.startDate);
            dataPack.params.put("1023", this.endDate);
            dataPack.params.put("1206", String.valueOf(this.startIndex));
            dataPack.params.put("1277", String.valueOf(this.pageSize));
            dataPack.params.put("1972", this.nextPageKey != null ? this.nextPageKey : "");
            // Brokers 8628 and 8662 add a fixed 1010 value of 1.
            if (AppConfig.getBrokerId() == 8628 || AppConfig.getBrokerId() == 8662) {
                dataPack.params.put("1010", String.valueOf(1));
            }
            DataPacket[] requestPackets = {new DataPacket(dataPack.getData())};
            this.queryRequest = new ValidationRequest(requestPackets);
            // Registering before sending lets handleResponse receive the reply.
            registRequestListener(this.queryRequest);
            sendRequest(this.queryRequest, isDialog);
        }
    }

    /**
     * Builds one batch request of selectedCount rows and sends it with a progress dialog. Each row
     * carries one contract id from selectedContractIds plus fixed 1552 and 2315 values. The list
     * must hold at least selectedCount entries, which the confirm click ensures.
     */
    public final void submitBatchExtension(String str) {
        RequestPacket requestPacket = TradeManager.createRequest("18404");
        // 6225 is added only for a non-null string, such as one from the suitability callback or a
        // non-null intentExtra.
        if (str != null) {
            requestPacket.params.put("6225", str);
        }
        requestPacket.setRowCount(this.selectedCount);
        for (int i = 0; i < this.selectedCount; i++) {
            requestPacket.beginRow(i);
            requestPacket.putRowValue("1800", this.selectedContractIds.get(i));
            requestPacket.putRowValue("1552", "1");
            requestPacket.putRowValue("2315", "0");
            requestPacket.endRow(i);
        }
        requestPacket.finishRows(this.selectedCount);
        DataPacket[] requestPackets = {new DataPacket(requestPacket.getBatchData())};
        this.submitRequest = new ValidationRequest(requestPackets);
        registRequestListener(this.submitRequest);
        sendRequest(this.submitRequest, true);
    }

    /**
     * Ignores a null response. A query reply stops being processed when checkConnected returns
     * false or the parsed reply reports failure; in the second case its error message is shown.
     */
    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        if (response != null) {
            ResponsePacket responsePacket;
            if (requestable == this.queryRequest) {
                responsePacket = (ResponsePacket) response;
                DataPacket responseData = responsePacket.message;
                if (DataPacket.checkConnected(responseData, getActivity())) {
                    RequestPacket queryResult = RequestPacket.parse(responseData.payload);
                    if (!queryResult.isSuccess()) {
                        showMessage(queryResult.getErrorMessage());
                        return;
                    }
                    this.resultFlag = RequestPacket.getIntParam(queryResult.params, "1289");
                    // Rows are applied only in trade mode 0; in any other mode a successful reply
                    // changes nothing but resultFlag.
                    if (AppConfig.getTradeMode() == 0) {
                        int resultCount = queryResult.getRowCount();
                        // An empty reply on an empty table shows the no-record background and
                        // leaves paging untouched. An empty reply when rows already exist resets
                        // the background and, with flag -1, sets hasMoreData false.
                        if (resultCount == 0 && this.tableLayout.getDataModel().size() == 0) {
                            this.tableLayout.setBackgroundResource(R.drawable.norecord);
                            return;
                        }
                        this.tableLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        if (this.resultFlag == -1) {
                            // A full page suggests more rows: with pageSize 20, a reply of 20 rows
                            // sets true and one of 7 sets false.
                            if (resultCount == this.pageSize) {
                                this.hasMoreData = true;
                            } else {
                                this.hasMoreData = false;
                            }
                        }
                        if (resultCount > 0) {
                            // The key for the next page comes from the last row or the first row,
                            // depending on AppConfig.pageKeyFromLastRow.
                            if (AppConfig.pageKeyFromLastRow) {
                                this.nextPageKey = queryResult.getString(resultCount - 1, "1972");
                            } else {
                                this.nextPageKey = queryResult.getString(0, "1972");
                            }
                            ArrayList<TableLayoutGroup.TableRow2> dataModel = new ArrayList();
                            for (int i = 0; i < resultCount; i++) {
                                TableLayoutGroup.TableRow2 tableRow = new TableLayoutGroup.TableRow2();
                                // Each row gets one text and one colour per header column.
                                String[] fillColorArray = new String[this.headerTitles.length];
                                int[] colorArray = new int[this.headerTitles.length];
                                for (int j = 0; j < this.headerTitles.length; j++) {
                                    try {
                                        // Any exception while reading or trimming the field,
                                        // including a null value, leaves "--".
                                        fillColorArray[j] = queryResult.getString(i, this.columnKeys[j]).trim();
                                        if (fillColorArray[j] == null) {
                                            fillColorArray[j] = "--";
                                        }
                                    } catch (Exception e) {
                                        fillColorArray[j] = "--";
                                    }
                                    int fillColor;
                                    // The colour depends only on the row's 1026 value, so every
                                    // cell in a row gets the same one. Null, "0" and any other
                                    // value each map to a different colour.
                                    String colorHint = queryResult.getString(i, "1026");
                                    if (colorHint == null) {
                                        fillColor = -16777216;
                                    } else if (colorHint.equals("0")) {
                                        fillColor = -65536;
                                    } else {
                                        fillColor = getResources().getColor(R.color.bule_color);
                                    }
                                    // Formatting runs after the fallback, so "--" also passes
                                    // through formatField.
                                    fillColorArray[j] = TradeManager.formatField(this.columnKeys[j], fillColorArray[j]);
                                    colorArray[j] = fillColor;
                                }
                                tableRow.values = fillColorArray;
                                tableRow.colors = colorArray;
                                dataModel.add(tableRow);
                            }
                            // storeResult receives the parsed reply and the start offset before
                            // refreshData places the new rows at that offset.
                            storeResult(queryResult, this.startIndex);
                            this.tableLayout.refreshData(dataModel, this.startIndex);

                        }
                    }
                }
            } else if (requestable == this.submitRequest) {
                responsePacket = (ResponsePacket) response;
                RequestPacket queryResult = RequestPacket.parse(responsePacket.message.payload);
                if (queryResult.isSuccess()) {
                    String tipText = CommonHelper.appendBuiltText(queryResult, 0, "", new StringBuilder(), "");
                    for (int i = 0; i < queryResult.getRowCount(); i++) {
                        if (queryResult.getInt(i, "6146") == 0) {
                            tipText = CommonHelper.appendBuiltText(queryResult, i, "", CommonHelper.newBuilder(tipText), "");
                        }
                    }
                    showMessage(tipText);
                    reloadData();
                    selectedContractIds.clear();
                } else {
                    CommonHelper.showToastAt(queryResult, getActivity(), 0, 17, 0, 0);
                }
            } else if (requestable == this.tipRequest) {
                responsePacket = (ResponsePacket) response;
                RequestPacket queryResult = RequestPacket.parse(responsePacket.message.payload);
                if (queryResult.isSuccess()) {
                    this.tipText = queryResult.getString(0, "1208");
                    showMessage(this.tipText);
                } else {
                    CommonHelper.showToastAt(queryResult, getActivity(), 0, 17, 0, 0);
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        showShortToast("网络请求超时");
    }

    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
        SuitabilityFlow.getInstance().clearState();
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View contractExtensionView;
        // Broker 8628 uses its own layout; both layouts must contain every id looked up below.
        if (AppConfig.getBrokerId() == 8628) {
            contractExtensionView = layoutInflater.inflate(R.layout.margin_contract_extension_entrust_datong, null);
        } else {
            contractExtensionView = layoutInflater.inflate(R.layout.margin_contract_extension_entrust, null);
        }
        this.tableLayout = contractExtensionView.findViewById(R.id.tableLayout);
        this.startDateLayout = contractExtensionView.findViewById(R.id.ll_start_date);
        this.endDateLayout = contractExtensionView.findViewById(R.id.ll_end_date);
        this.queryButton = contractExtensionView.findViewById(R.id.btn_query);
        this.startDateText = contractExtensionView.findViewById(R.id.tv_start_date);
        this.endDateText = contractExtensionView.findViewById(R.id.tv_end_date);
        this.chooseAllButton = contractExtensionView.findViewById(R.id.chooseAll);
        this.reverseAllButton = contractExtensionView.findViewById(R.id.reverseAll);
        // Account type 10 and broker 8662 use the confirmButton view and hide the date row,
        // matching requestQuery's blank dates. All other configurations use btn_zq and hide
        // confirmButton. Both ids reach the same confirm branch of clickListener.
        if (AppConfig.getAccountType() == 10 || AppConfig.getBrokerId() == 8662) {
            this.confirmButton = contractExtensionView.findViewById(R.id.confirmButton);
            contractExtensionView.findViewById(R.id.contractExtension_DateLayout).setVisibility(View.GONE);
        } else {
            this.confirmButton = contractExtensionView.findViewById(R.id.btn_zq);
            contractExtensionView.findViewById(R.id.confirmButton).setVisibility(View.GONE);
        }
        Bundle intent = getActivity().getIntent().getExtras();
        if (intent != null) {
            this.intentExtra = intent.getString("");
        }
        // The default range runs from today, or ten days back for broker 8659, to thirty days
        // ahead. The parsing below slices characters 0-4, 4-6 and 6-8, so getDateAfterDays must
        // return an eight-digit year-month-day string.
        this.startDate = TradeManager.getDateAfterDays(0);
        if (AppConfig.getBrokerId() == 8659) {
            this.startDate = TradeManager.getDateAfterDays(-10);
        }
        this.startYear = Integer.parseInt(this.startDate.substring(0, 4));
        this.startMonth = Integer.parseInt(this.startDate.substring(4, 6));
        this.startDay = Integer.parseInt(this.startDate.substring(6, 8));
        this.startDateText.setText("" + this.startYear + "-" + this.startMonth + "-" + this.startDay);
        this.endDate = TradeManager.getDateAfterDays(30);
        this.endYear = Integer.parseInt(this.endDate.substring(0, 4));
        this.endMonth = Integer.parseInt(this.endDate.substring(4, 6));
        this.endDay = Integer.parseInt(this.endDate.substring(6, 8));
        this.endDateText.setText("" + this.endYear + "-" + this.endMonth + "-" + this.endDay);
        // Row 0 of the column spec gives header titles and row 1 the request keys.
        String[][] strArr = PriceFormat.getColumns("12953");
        this.headerTitles = strArr[0];
        this.columnKeys = strArr[1];
        // If either array is missing, both fall back to one blank column so later loops over
        // headerTitles and columnKeys stay in step.
        if (this.headerTitles == null || this.columnKeys == null) {
            this.headerTitles = new String[]{""};
            this.columnKeys = new String[]{""};
        }
        this.tableLayout.setCanCheck(true);
        this.tableLayout.setHeaderColumn(this.headerTitles);
        this.tableLayout.setPullDownLoading(false);
        this.tableLayout.setColumnClickable((boolean[]) null);
        this.tableLayout.setContinuousLoading(false);
        this.tableLayout.setHeaderBackgroundColor(getResources().getColor(R.color.white));
        this.tableLayout.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.tableLayout.setDrawHeaderSeparateLine(false);
        this.tableLayout.setHeaderTextColor(getResources().getColor(R.color.gray));
        this.tableLayout.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
        this.tableLayout.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
        this.tableLayout.setLeftPadding(25);
        this.tableLayout.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
        this.tableLayout.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
        this.tableLayout.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
        this.tableLayout.setFirstColumnColorDifferent(true);
        // Row clicks and loading of further pages go to separate listener classes that hold this
        // fragment.
        this.tableLayout.setOnTableLayoutClickListener(new ExtensionTableClickListener(this));
        this.tableLayout.setOnLoadingListener(new ExtensionLoadingListener(this));
        this.queryButton.setOnClickListener(this.clickListener);
        this.confirmButton.setOnClickListener(this.clickListener);
        this.startDateLayout.setOnClickListener(this.clickListener);
        this.endDateLayout.setOnClickListener(this.clickListener);
        this.chooseAllButton.setOnClickListener(this.clickListener);
        this.reverseAllButton.setOnClickListener(this.clickListener);
        // The first query is sent with a progress dialog before the view is returned; then the
        // lazy-load base is told the data is ready.
        requestQuery(true);
        super.markDataReady();
        return contractExtensionView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the suitability flow launched another screen with this fragment as its callback,
        // coming back resumes the flow at its next step.
        if (AppConfig.isSuitabilityCheckEnabled() && this == SuitabilityFlow.getInstance().callback && SuitabilityFlow.getInstance().isNavigating) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }
}
