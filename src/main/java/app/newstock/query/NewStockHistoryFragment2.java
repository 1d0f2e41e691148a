/*
 * Shows a paged history of new-stock records for a chosen date range, in one of two list styles.
 * Date tabs, the date-picker result and refresh all end in resetQuery, which clears the
 * accumulated rows and paging state and then calls queryHistory. queryHistory builds a request
 * from the current range, page start, size and page key, and stores it in historyRequest.
 * handleResponse accepts only that request: it appends the rows to stockList for the compact
 * adapter, feeds the same packet to the table adapter and saves the next page key. Labels and keys
 * must be loaded in onCreateView before the first query, because row mapping reads keys[0] to
 * keys[4].
 */
package app.newstock.query;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.format.PriceFormat;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.history.query.callback.RefreshCallback;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.StyleMode;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.model.NewStockQueryModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NewStockHistoryFragment2 extends BaseTradeFragment implements RefreshCallback {


    /**
     * Handles the three preset range tabs. Each branch acts only when its tab is not already
     * selected, so tapping the active tab sends no new query. It sets the start and end dates,
     * highlights the tapped tab and resets the other two to the plain color. It then records the
     * index and calls resetQuery to fetch from the first page.
     */
    public class DateTabClickListener implements View.OnClickListener {

        public DateTabClickListener() {
        }

        @SuppressLint({"ResourceAsColor"})
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.week) {
                if (NewStockHistoryFragment2.this.dateTabIndex != 0) {
                    NewStockHistoryFragment2.this.startDate = TradeManager.getDateByOffset(-6);
                    NewStockHistoryFragment2.this.endDate = TradeManager.getDateByOffset(0);
                    NewStockHistoryFragment2.this.updateDateText();
                    NewStockHistoryFragment2.this.weekText.setBackgroundResource(R.drawable.card_item_history_date_left);
                    // -1 is the ARGB int 0xFFFFFFFF, opaque white, used for the selected tab's
                    // text.
                    NewStockHistoryFragment2.this.weekText.setTextColor(-1);
                    NewStockHistoryFragment2.this.oneMonthText.setBackgroundResource(0);
                    NewStockHistoryFragment2.this.oneMonthText.setTextColor(NewStockHistoryFragment2.this.getResources().getColor(R.color.fundtxtcolor));
                    NewStockHistoryFragment2.this.threeMonthText.setBackgroundResource(0);
                    NewStockHistoryFragment2.this.threeMonthText.setTextColor(NewStockHistoryFragment2.this.getResources().getColor(R.color.fundtxtcolor));
                    NewStockHistoryFragment2.this.dateTabIndex = 0;
                    NewStockHistoryFragment2.this.resetQuery();
                }
            } else if (id == R.id.one_month) {
                if (NewStockHistoryFragment2.this.dateTabIndex != 1) {
                    // When the market id is 8661, the middle tab uses offset -15 instead of -30,
                    // which matches the shorter tab captions set in onCreateView for that market.
                    if (AppConfig.getMarketId() == 8661) {
                        NewStockHistoryFragment2.this.startDate = TradeManager.getDateByOffset(-15);
                    } else {
                        NewStockHistoryFragment2.this.startDate = TradeManager.getDateByOffset(-30);
                    }
                    NewStockHistoryFragment2.this.endDate = TradeManager.getDateByOffset(0);
                    NewStockHistoryFragment2.this.updateDateText();
                    NewStockHistoryFragment2.this.oneMonthText.setBackgroundResource(R.drawable.card_item_history_date_selector);
                    NewStockHistoryFragment2.this.oneMonthText.setTextColor(-1);
                    NewStockHistoryFragment2.this.weekText.setBackgroundResource(0);
                    NewStockHistoryFragment2.this.weekText.setTextColor(NewStockHistoryFragment2.this.getResources().getColor(R.color.fundtxtcolor));
                    NewStockHistoryFragment2.this.threeMonthText.setBackgroundResource(0);
                    NewStockHistoryFragment2.this.threeMonthText.setTextColor(NewStockHistoryFragment2.this.getResources().getColor(R.color.fundtxtcolor));
                    NewStockHistoryFragment2.this.dateTabIndex = 1;
                    NewStockHistoryFragment2.this.resetQuery();
                }
            } else if (id == R.id.three_month && NewStockHistoryFragment2.this.dateTabIndex != 2) {
                if (AppConfig.getMarketId() == 8661) {
                    NewStockHistoryFragment2.this.startDate = TradeManager.getDateByOffset(-30);
                } else {
                    NewStockHistoryFragment2.this.startDate = TradeManager.getDateByOffset(-90);
                }
                NewStockHistoryFragment2.this.endDate = TradeManager.getDateByOffset(0);
                NewStockHistoryFragment2.this.updateDateText();
                NewStockHistoryFragment2.this.threeMonthText.setBackgroundResource(R.drawable.card_item_history_date_right);
                NewStockHistoryFragment2.this.threeMonthText.setTextColor(-1);
                NewStockHistoryFragment2.this.weekText.setBackgroundResource(0);
                NewStockHistoryFragment2.this.weekText.setTextColor(NewStockHistoryFragment2.this.getResources().getColor(R.color.fundtxtcolor));
                NewStockHistoryFragment2.this.oneMonthText.setBackgroundResource(0);
                NewStockHistoryFragment2.this.oneMonthText.setTextColor(NewStockHistoryFragment2.this.getResources().getColor(R.color.fundtxtcolor));
                NewStockHistoryFragment2.this.dateTabIndex = 2;
                NewStockHistoryFragment2.this.resetQuery();
            }
        }
    }

    /**
     * Compact-style adapter. Its items field points at the fragment's stockList after each reset
     * or response, so rows appended there appear on the next notifyDataSetChanged.
     */
    public class HistoryAdapter extends BaseAdapter {
        public List<NewStockQueryModel> items = new ArrayList();

        public HistoryAdapter() {
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            LayoutInflater inflater = getActivity().getLayoutInflater();
            // A row is inflated only when no recycled view is given, and its five text views are
            // cached in a ViewHolder tag, so scrolling reuses views without repeated lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.stock_xgph_item, null);
                holder = new ViewHolder();
                holder.dateText = (TextView) convertView.findViewById(R.id.finishDate);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
                holder.numText = (TextView) convertView.findViewById(R.id.beginPh);
                holder.priceText = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Guards against a position beyond the current list. In that case the recycled view
            // keeps whatever text it last showed.
            if (!(items == null || items.size() <= position)) {
                NewStockQueryModel model = items.get(position);
                holder.dateText.setText(model.getZqDate());
                holder.nameText.setText(model.getStockName());
                holder.codeText.setText(model.getStockCode());
                holder.numText.setText(model.getZqNum());
                holder.priceText.setText(model.getZqPrice());
            }
            return convertView;
        }
    }

    public class ViewHolder {
        public TextView codeText;
        public TextView dateText;
        public TextView nameText;
        public TextView numText;
        public TextView priceText;

        public ViewHolder() {
        }
    }

    /**
     * 0, 1 and 2 name the week, one-month and three-month tabs. -1 means no preset tab is
     * selected, as after a custom range from the date picker, so any tab tap counts as a change.
     */
    public int dateTabIndex = -1;
    public TextView dateShowText;
    public LinearLayout dateLayout;
    /**
     * Response field keys, parallel to labels by index. The first five feed the compact rows, and
     * all of them feed the detail popup.
     */
    public String[] keys;
    public String[] labels;
    public LinearLayout headerLayout;
    public TextView zqDateText;
    public TextView oneMonthText;
    public TextView threeMonthText;
    public TextView stockNameAndCodeText;
    public TextView dealPriceAndNumText;
    public DzhRefreshListView refreshListView;
    public HistoryAdapter historyAdapter;
    public InfoQueryAdapter infoAdapter;
    /**
     * Dates are eight-character strings, sliced as year, month and day at 0-4, 4-6 and 6-8.
     */
    public String startDate = "";
    public String endDate = "";
    public TextView weekText;
    public View rootView;
    /**
     * The most recently sent history request. handleResponse ignores any response whose request is
     * not this exact object.
     */
    public ValidationRequest historyRequest = null;
    /**
     * Pixel size of the dip10 dimension. The original style uses it whole as the list divider; the
     * compact style uses a tenth of it.
     */
    public int dividerHeight;

    public SelfPopwindow detailPopwin;

    public CustomTextView[] detailValueViews;

    /**
     * Rows accumulated across pages for the compact list. It is cleared on every reset and
     * appended to on each response.
     */
    public List<NewStockQueryModel> stockList = new ArrayList();
    public ListView listView;
    /**
     * Key taken from the last response and sent back under field 1972 on the next query. A null
     * key is sent as an empty string.
     */
    public String pageKey;
    public int pageSize = 20, pageStart = 0;
    /** The end of the rows asked for so far; a pull-up asks for the next page from here. */
    public int pageEnd = 20;
    /** The list style now shown (NEW: the compact list with a header row). */
    public StyleMode listStyle;
    public TextView phTipText;
    /**
     * totalCount holds field 1289 from the latest successful response. Only when it is -1 is
     * hasMore derived from whether a full page came back.
     */
    public int totalCount = -1, defaultPageSize = 20;
    /**
     * Set when the last page was full. A later response with zero rows then shows the no-more-data
     * toast instead of the empty-state image.
     */
    public boolean hasMore;
    /**
     * Taken from the fragment argument "filter". When set, each query adds field 1026 with an
     * empty value.
     */
    public boolean filterMode = false;
    public ImageView imgDate;
    /**
     * Handles the query button and the date icon. The date icon is given this listener in
     * onCreateView.
     */
    public View.OnClickListener queryClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_query) {
                // Both dates are fixed-width digit strings, so String.compareTo orders them
                // chronologically. A start later than the end shows a message and sends nothing.
                if (NewStockHistoryFragment2.this.startDate
                        .compareTo(NewStockHistoryFragment2.this.endDate) > 0) {
                    NewStockHistoryFragment2.this.showMessage("　　起始日期不能比结束日期晚。");
                    return;
                } else {
                    // Clears the accumulated rows so the response does not append to the old list.
                    // Paging fields are left as they are.
                    NewStockHistoryFragment2.this.stockList.clear();
                    NewStockHistoryFragment2.this.queryHistory();
                    return;
                }
            } else if (id == R.id.img_date) {
                // Opens the date selection screen with both dates reformatted for it. The chosen
                // range comes back in onActivityResult, which checks result code 1 rather than the
                // request code.
                Intent intent = new Intent();
                intent.setClass(NewStockHistoryFragment2.this.getActivity(), HistoryDateSelecteActivity.class);
                intent.putExtra("parm_sDate", FormatUtils.reformatDate(NewStockHistoryFragment2.this.startDate));
                intent.putExtra("parm_eDate", FormatUtils.reformatDate(NewStockHistoryFragment2.this.endDate));
                NewStockHistoryFragment2.this.startActivityForResult(intent, 1);
            }
        }
    };
    public ImageView noRecordImage;

    /**
     * Starts over from the first page. It empties the shared row list and re-attaches it so the
     * compact list redraws blank, clears the table adapter, resets start to 0 and size and end to
     * 20, and drops the page key and hasMore. Only then does it query, which matters because
     * handleResponse appends rather than replaces.
     */
    public final void resetQuery() {
        this.stockList.clear();
        this.historyAdapter.items = this.stockList;
        this.historyAdapter.notifyDataSetChanged();
        infoAdapter.clearItems();
        this.pageStart = 0;
        this.pageSize = 20;
        this.pageEnd = 20;
        this.pageKey = null;
        this.hasMore = false;
        queryHistory();
    }

    /**
     * Does nothing unless TradeManager reports a login, so no request is sent and historyRequest
     * stays unchanged. The query id is 12522 when marketType is 1 and 12024 otherwise;
     * onCreateView picks the matching label set, 12523 or 12025, the same way.
     */
    public final void queryHistory() {
        if (TradeManager.isLoggedIn()) {
            int queryId;
            RequestPacket request;
            if (TradeManager.marketType == 1) {
                queryId = 12522;
            } else {
                queryId = 12024;
            }
            request = TradeManager.createRequest("" + queryId);
            // Range, page start and page size are sent as strings under fields 1022, 1023, 1206
            // and 1277. For the first page after a reset that means start 0 and size 20.
            request.params.put("1022", this.startDate);
            request.params.put("1023", this.endDate);
            request.params.put("1206", String.valueOf(this.pageStart));
            request.params.put("1277", String.valueOf(this.pageSize));
            request.params.put("1972", this.pageKey == null ? "" : this.pageKey);
            if (this.filterMode) {
                request.params.put("1026", "");
            }
            // The payload is wrapped in one DataPacket inside a ValidationRequest. That request is
            // stored in historyRequest before sending so handleResponse can recognise its reply.
            DataPacket[] packets = {new DataPacket(request.buildPayload())};
            this.historyRequest = new ValidationRequest(packets);
            registRequestListener(this.historyRequest);
            sendRequest(this.historyRequest, true);
        }
    }

    /**
     * Builds the label from substrings 0-4, 4-6 and 6-8 of each date, each followed by its year,
     * month or day suffix, and joins the two dates with a long dash. It then makes the date bar
     * visible.
     */
    public final void updateDateText() {
        StringBuilder sb = new StringBuilder();
        CommonHelper.appendDatePart(this.startDate, 0, 4, sb, "年");
        CommonHelper.appendDatePart(this.startDate, 4, 6, sb, "月");
        CommonHelper.appendDatePart(this.startDate, 6, 8, sb, "日");
        sb.append("——");
        CommonHelper.appendDatePart(this.endDate, 0, 4, sb, "年");
        CommonHelper.appendDatePart(this.endDate, 4, 6, sb, "月");
        CommonHelper.appendDatePart(this.endDate, 6, 8, sb, "日");
        this.dateShowText.setText(sb.toString());
        this.dateLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setViewState(StyleMode styleMode) {
        // Swaps adapters only when the style actually changes. ORIGINAL uses the table adapter
        // with full dividers and no click handler. Every other style uses the compact adapter with
        // the header row, a tenth-height divider and a tap that opens the detail popup.
        if (listStyle != styleMode) {
            if (styleMode == StyleMode.ORIGINAL) {
                listView.setAdapter(infoAdapter);
                headerLayout.setVisibility(View.GONE);
                listView.setDividerHeight(dividerHeight);
                listView.setOnItemClickListener(null);
            } else {
                listView.setAdapter(historyAdapter);
                headerLayout.setVisibility(View.VISIBLE);
                listView.setDividerHeight(dividerHeight / 10);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // The id passed is the adapter's item id, which HistoryAdapter.getItemId
                        // returns as the position.
                        showDetailPopup((int) id);
                    }
                });
            }
        }
        // Recorded even when unchanged, so later calls compare against the current style.
        listStyle = styleMode;
    }

    /**
     * 弹出详情框
     *
     * @param position 选中条目位置
     */
    public void showDetailPopup(int position) {
        String[] showKeys = labels;
        String[] keys = this.keys;

        // Nothing is shown when getTableRow returns null or an empty table for this position.
        Hashtable<String, String> atb = getTableRow(position);
        if (atb != null && atb.size() > 0) {
            int len = showKeys.length;
            // The popup and its label/value rows are built once, on the first call, with one row
            // per label. Later calls only refill detailValueViews, so the label count at first
            // build fixes the row count.
            if (detailPopwin == null) {
                LayoutInflater sensorInflater = LayoutInflater.from(getActivity());
                LinearLayout convertView = (LinearLayout) sensorInflater.inflate(
                        R.layout.fund_detail_popwin, null);
                TableLayout tableLayout = (TableLayout) convertView.findViewById(R.id.auto_table);
                TableRow[] detailsRow = new TableRow[len];
                CustomTextView[] detailsKeyText = new CustomTextView[len];
                detailValueViews = new CustomTextView[len];
                for (int i = 0; i < showKeys.length; i++) {
                    detailsRow[i] = new TableRow(getActivity());
                    detailsRow[i].setGravity(Gravity.CENTER);

                    detailsKeyText[i] = new CustomTextView(getActivity());
                    // Width 0 with weight 1.0 makes the label and value columns share the row
                    // equally.
                    detailsKeyText[i].setWidth(0);
                    CommonHelper.setWeightedLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f,
                            detailsKeyText[i]);
                    detailsKeyText[i].setTextColor(0xFF6478B5);
                    detailsKeyText[i].setGravity(Gravity.LEFT);
                    detailsKeyText[i].setMaxSize(50);
                    detailsKeyText[i].setPadding(50, 5, 10, 5);
                    detailsRow[i].addView(detailsKeyText[i]);
                    detailsKeyText[i].setText(showKeys[i]);

                    detailValueViews[i] = new CustomTextView(getActivity());
                    detailValueViews[i].setWidth(0);
                    CommonHelper.setWeightedLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f,
                            detailValueViews[i]);
                    detailValueViews[i].setTextColor(getActivity().getResources().getColor(
                            R.color.black));
                    detailValueViews[i].setGravity(Gravity.LEFT);
                    detailValueViews[i].setMaxSize(50);
                    detailValueViews[i].setPadding(50, 5, 50, 5);
                    detailsRow[i].addView(detailValueViews[i]);
                    detailValueViews[i].setText("--");
                    tableLayout.addView(detailsRow[i]);
                }

                detailPopwin = new SelfPopwindow(getActivity());
                detailPopwin.setContentView(convertView);
                detailPopwin.title = "详情";
                detailPopwin.titleView.setText("详情");
            }
            // Each value is looked up by the key at the same index as its label. Empty values show
            // "--"; others go through TradeManager.formatValue for that key.
            for (int i = 0; i < len; i++) {
                String text = atb.get(keys[i]);
                if (CommonHelper.isEmpty(text)) {
                    detailValueViews[i].setText("--");
                } else {
                    detailValueViews[i].setText(TradeManager.formatValue(keys[i],
                            atb.get(keys[i])));
                }
            }
            detailPopwin.show(getActivity().getWindow().getDecorView());
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);

        // The pull-to-refresh indicator is ended first, even for a null response, so the list
        // never stays in its refreshing state.
        refreshListView.onRefreshComplete();
        if (response == null)
            return;

        // Responses for any request other than the latest historyRequest get only the base-class
        // handling above.
        if (request == historyRequest) {
            int i = 0;
            ResponsePacket responsePacket = (ResponsePacket) response;
            DataPacket resp = responsePacket.message;
            if (DataPacket.checkConnected(resp, getActivity())) {
                RequestPacket packet = RequestPacket.parse(resp.payload);
                // On a failed reply the empty-state image shows and the error is displayed.
                // Existing rows are kept and only redrawn.
                if (!packet.isSuccess()) {
                    noRecordImage.setVisibility(View.VISIBLE);
                    historyAdapter.notifyDataSetChanged();
                    CommonHelper.showResponseError(packet, getActivity(), 0, 17, 0, 0);
                    historyAdapter.notifyDataSetChanged();
                    infoAdapter.notifyDataSetChanged();
                } else {
                    this.totalCount = RequestPacket.parseIntField(packet.params, "1289");
                    i = packet.getCount();
                    // A zero-row reply after a full page means the end was reached. hasMore is
                    // cleared, a no-more-data toast appears, and the method returns before the
                    // empty-state image or the table adapter are touched. For example, a page of
                    // 20 sets hasMore, and a following reply with 0 rows gives the toast.
                    if (hasMore && i == 0) {
                        hasMore = false;
                        showShortToast("没有更多数据了");
                        return;
                    }
                    // With no total (-1), a full page implies more may follow. 20 rows with
                    // pageSize 20 sets hasMore; 13 rows clears it.
                    if (this.totalCount == -1) {
                        if (i == pageSize) {
                            this.hasMore = true;
                        } else {
                            this.hasMore = false;
                        }
                    }
                    if (i == 0) {
                        noRecordImage.setVisibility(View.VISIBLE);
                        historyAdapter.notifyDataSetChanged();
                        infoAdapter.notifyDataSetChanged();
                    } else {
                        // The page key comes from the last row (index i - 1, for example 19 of 20)
                        // when AppConfig.useLatestKey is on, and from the first row otherwise. It
                        // is sent with the next query.
                        if (AppConfig.useLatestKey) {
                            this.pageKey = packet.getValue(i - 1, "1972");
                        } else {
                            this.pageKey = packet.getValue(0, "1972");
                        }

                        noRecordImage.setVisibility(View.GONE);
                        // Maps each row by keys[0] to keys[4] into date, name, code, number and
                        // price, and appends it to stockList so pages accumulate.
                        for (int j = 0; j < i; j++) {
                            NewStockQueryModel model = new NewStockQueryModel();
                            model.setZqDate(packet.getValue(j, keys[0]));
                            model.setStockName(packet.getValue(j, keys[1]));
                            model.setStockCode(packet.getValue(j, keys[2]));
                            model.setZqNum(packet.getValue(j, keys[3]));
                            model.setZqPrice(packet.getValue(j, keys[4]));
                            stockList.add(model);
                        }
                        historyAdapter.items = stockList;
                        historyAdapter.notifyDataSetChanged();
                        // The same packet is also passed to setTableData together with pageStart.
                        setTableData(packet, pageStart);
                    }
                    // The table adapter is filled for every successful reply that gets this far,
                    // including zero-row ones, so the ORIGINAL style stays in step with the
                    // compact list.
                    infoAdapter.fillItems(packet, this.pageStart);
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        // A timeout also stops the refresh indicator; paging state is left as it was.
        super.handleTimeout(request);
        refreshListView.onRefreshComplete();
    }

    @Override
    @SuppressLint({"ResourceAsColor"})
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 is handled, whatever the request code.
        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String searchStartDate = bundle.getString("startdate");
                String searchEndDate = bundle.getString("enddate");
                // The picker's dates are converted back to the eight-character form before
                // resetQuery, so the new query uses them.
                this.startDate = FormatUtils.toDateInt(searchStartDate);
                this.endDate = FormatUtils.toDateInt(searchEndDate);
                resetQuery();
                StringBuilder sb = new StringBuilder();
                CommonHelper.appendDatePart(this.startDate, 0, 4, sb, "-");
                CommonHelper.appendDatePart(this.startDate, 4, 6, sb, "-");
                CommonHelper.appendDatePart(this.startDate, 6, 8, sb, "——");
                CommonHelper.appendDatePart(this.endDate, 0, 4, sb, "-");
                CommonHelper.appendDatePart(this.endDate, 4, 6, sb, "-");
                // The end day is appended through Integer.parseInt, which drops a leading zero, so
                // "07" shows as 7.
                sb.append(Integer.parseInt(this.endDate.substring(6, 8)));
                this.dateShowText.setText(sb.toString());
                this.dateLayout.setVisibility(View.VISIBLE);
                this.weekText.setBackgroundResource(0);
                this.weekText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                this.oneMonthText.setBackgroundResource(0);
                this.oneMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                this.threeMonthText.setBackgroundResource(0);
                this.threeMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                // No preset tab is highlighted for a custom range, and -1 lets any tab tap apply
                // its own range again.
                this.dateTabIndex = -1;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        this.rootView = inflater.inflate(R.layout.trade_stock_xgzq, container, false);

        // 显示查询按钮栏
        View searchLayout = rootView.findViewById(R.id.fund_trade_search_layout);
        searchLayout.setVisibility(View.VISIBLE);

        // 隐藏日期选择器
        LinearLayout selectDateView = (LinearLayout) rootView.findViewById(R.id.ll_main_date);
        selectDateView.setVisibility(View.GONE);

        // 列表分割线
        View headerDividerView = rootView.findViewById(R.id.divide_line);
        headerDividerView.setVisibility(View.GONE);

        refreshListView = (DzhRefreshListView) rootView.findViewById(R.id.listView);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Pull-to-refresh works only from the list end, and scrolling stays enabled while a load
        // runs. StockRefreshListener receives this fragment.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new StockRefreshListener(this));
        listView = refreshListView.getRefreshableView();

        headerLayout = (LinearLayout) rootView.findViewById(R.id.llHeader);
        phTipText = (TextView) rootView.findViewById(R.id.phTip);

        // Defaults to the week range and highlights the week tab below. dateTabIndex stays -1, so
        // the first tap on the week tab still applies.
        this.startDate = TradeManager.getDateByOffset(-6);
        this.endDate = TradeManager.getDateByOffset(0);
        this.weekText = (TextView) rootView.findViewById(R.id.week);
        this.oneMonthText = (TextView) rootView.findViewById(R.id.one_month);
        this.threeMonthText = (TextView) rootView.findViewById(R.id.three_month);
        this.imgDate = (ImageView) rootView.findViewById(R.id.img_date);
        this.dateLayout = (LinearLayout) rootView.findViewById(R.id.ll_date);
        this.dateShowText = (TextView) rootView.findViewById(R.id.date_show_tv);
        this.zqDateText = (TextView) rootView.findViewById(R.id.zqDate);
        this.stockNameAndCodeText = (TextView) rootView.findViewById(R.id.stockNameAndCode);
        this.dealPriceAndNumText = (TextView) rootView.findViewById(R.id.dealPriceAndNum);
        this.noRecordImage = (ImageView) rootView.findViewById(R.id.norecord);

        // Market id 8661 relabels the tabs as week, half month and one month, matching its shorter
        // offsets in DateTabClickListener.
        if (AppConfig.getMarketId() == 8661) {
            weekText.setText("近一周");
            oneMonthText.setText("近半月");
            threeMonthText.setText("近一月");
        }

        this.weekText.setBackgroundResource(R.drawable.card_item_history_date_left);
        this.weekText.setTextColor(-1);
        updateDateText();

        DateTabClickListener dateTabClickListener = new DateTabClickListener();
        this.weekText.setOnClickListener(dateTabClickListener);
        this.oneMonthText.setOnClickListener(dateTabClickListener);
        this.threeMonthText.setOnClickListener(dateTabClickListener);
        this.imgDate.setOnClickListener(this.queryClickListener);

        // When there are no arguments, filterMode stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.filterMode = bundle.getBoolean("filter", false);
        }

        String[][] labelsAndKeys;
        // Label set 12523 pairs with query 12522 when marketType is 1; otherwise 12025 pairs with
        // 12024. Row 0 holds labels and row 1 keys, and the header reads entries 0 to 4.
        if (TradeManager.marketType == 1) {
            labelsAndKeys = PriceFormat.getLabelsAndKeys("12523");
        } else {
            labelsAndKeys = PriceFormat.getLabelsAndKeys("12025");
        }
        labels = labelsAndKeys[0];
        keys = labelsAndKeys[1];
        zqDateText.setText(labels[0]);
        CommonHelper.setJoinedText(new StringBuilder().append(labels[1]).append("/"), labels[2], stockNameAndCodeText);

        dealPriceAndNumText.setText(labels[3] + "/" + labels[4]);

        dividerHeight = getResources().getDimensionPixelSize(R.dimen.dip10);

        historyAdapter = new HistoryAdapter();
        infoAdapter = new InfoQueryAdapter((BaseActivity) getActivity());
        infoAdapter.setLabelsAndKeys(labelsAndKeys[0], labelsAndKeys[1]);
        // The initial style comes from the app-wide setting. Here only NEW selects the compact
        // list, which uses StockItemClickListener for taps.
        listStyle = AppSettings2.getAppContext().styleMode;
        if (listStyle == StyleMode.NEW) {
            listView.setAdapter(historyAdapter);
            headerLayout.setVisibility(View.VISIBLE);
            listView.setDividerHeight(dividerHeight / 10);
            listView.setOnItemClickListener(new StockItemClickListener(this));
        } else {
            listView.setAdapter(infoAdapter);
            headerLayout.setVisibility(View.GONE);
            listView.setDividerHeight(dividerHeight);
            listView.setOnItemClickListener(null);
        }

        // Market id 8702 gets a longer tip text. In both texts the closing sentence is found with
        // indexOf and colored red from that index to index plus its length.
        String strText = CommonHelper.concat("温馨提示：\n对于中签新股,如果12个月累计出现3次中签后未足缴款,\n",
                "6个月内将不允许参与新股申购。");
        if (AppConfig.getMarketId() == 8702) {
            strText = CommonHelper.concat("温馨提示：\n本页面提供中签、缴款时间查询，请在中签后及时缴款。对于中签新股，如果12个月累计出现3次中签后未足缴款，\n",
                    "6个月内将不允许参与新股申购。");
        }
        SpannableStringBuilder str = new SpannableStringBuilder(strText);
        int index = strText.indexOf("6个月内将不允许参与新股申购。");
        int colorLen = "6个月内将不允许参与新股申购。".length();
        str.setSpan(new ForegroundColorSpan(Color.RED), index, index
                + colorLen, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        phTipText.setText(str);
        // The first query runs last, after the adapters, labels and keys exist, because resetQuery
        // and handleResponse use all of them.
        resetQuery();
        return this.rootView;
    }

    @Override
    public void refresh() {
        // Refresh requests restart from the first page through resetQuery.
        resetQuery();
    }
}
