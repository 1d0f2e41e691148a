/*
 * Shows a paged list of new-stock records (date, name, code, start number, count) for a date range
 * the user can change. Preset buttons, the date picker result and refreshData all lead to
 * resetQuery, which clears both adapters and the paging state. queryHistory then sends startDate,
 * endDate, pageStart, pageSize and cursor. handleResponse accepts only the reply to the latest
 * request, appends its rows to stockList for the horizontal adapter and passes the same packet to
 * infoAdapter. HistoryRefreshListener drives pull-up paging by editing this fragment's public
 * paging fields.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.history.query.callback.RefreshCallback;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.model.NewStockQueryModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements RefreshCallback, so a caller outside can trigger refreshData, which restarts the
 * query from the first page.
 */
public class NewStockHistoryFragment extends BaseTradeFragment implements RefreshCallback{

    public TextView weekView;
    public TextView oneMonthView;
    public TextView threeMonthView;
    public TextView dateShowView;
    public LinearLayout dateLayout;
    public ImageView dateImage;
    public View rootView;
    public String[] headers;// 列头
    public String[] fieldKeys;// 请求字段
    public String startDate = "", endDate = "";
    /**
     * resetQuery puts pageSize back to this value after pull-up paging switched it to 10, so a
     * fresh query asks for 20 rows first.
     */
    private final static int DEFAULT_PAGE_COUNT = 20;// 默认每页拉取数量
    public List<NewStockQueryModel> stockList = new ArrayList<NewStockQueryModel>();
    /**
     * pageStart and pageSize go into the start-index and count fields of the request; pageEnd is
     * used only by the pull-up listener, which moves pageStart to it.
     */
    public int pageSize = 20;// 每页拉取数量
    public int pageStart = 0;// 开始索引
    /**
     * handleResponse overwrites this on every successful reply; while it is -1, pull-up paging
     * follows hasMore instead of comparing pageEnd with a total.
     */
    public int totalCount = -1;// 总记录数
    public int pageEnd = 20;// 结束索引
    public int dividerHeight;// 分割线高度
    public DzhRefreshListView refreshListView;
    /**
     * A reply is processed only if its request is this exact object. Each queryHistory call
     * replaces it, so replies to older requests are ignored.
     */
    public ValidationRequest historyRequest = null;
    /**
     * Both adapters are filled from every reply; setViewState only chooses which one the list
     * shows.
     */
    public StockHistoryAdapter stockAdapter;// 模式一：横向显示adapter
    public InfoQueryAdapter infoAdapter;// 模式二：竖向显示adapter
    /** The list style now shown. */
    public StyleMode currentStyle;
    public ListView listView;
    /**
     * Set only when totalCount is -1, from whether the last page came back full; cleared by
     * resetQuery and by an empty pull-up page.
     */
    public boolean hasMore;// 是否还有更多数据
    public TextView dealDateView;// 委托日期
    public TextView nameCodeView;// 证券名称
    public TextView startNumView;// 起始配号
    public ImageView noRecordView;
    public LinearLayout headerLayout;
    public TextView tipView;
    /**
     * Read from the fragment arguments in onCreateView; when true, queryHistory adds an empty
     * "1026" field to the request.
     */
    public boolean filter;// 是否过滤
    /**
     * Active preset: 0 for week, 1 for month, 2 for three months, -1 for none (the start state or
     * a range from the picker). A click on the active preset is ignored.
     */
    public int selectedRange = -1;
    /**
     * Value from the last reply, sent back in the next request; null is sent as an empty string.
     */
    public String cursor;

    /**
     * The query button checks the range before querying. The date icon opens the picker with
     * request code 1, and onActivityResult handles the result.
     */
    public View.OnClickListener queryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_query) { // 查询
                // Dates are eight-digit yyyyMMdd strings, so string order equals date order. An
                // inverted range shows a message and sends nothing.
                if (startDate.compareTo(endDate) > 0) {
                    showMessage("　　起始日期不能比结束日期晚。");
                } else {
                    resetQuery();
                }
            } else if (id == R.id.img_date) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HistoryDateSelecteActivity.class);
                intent.putExtra("parm_sDate", FormatUtils.reformatDate(startDate));
                intent.putExtra("parm_eDate", FormatUtils.reformatDate(endDate));
                startActivityForResult(intent, 1);
            }
        }
    };

    /**
     * Each preset recomputes startDate and endDate, rewrites the label, highlights its own button,
     * clears the other two and restarts the query through resetQuery.
     */
    public class DateRangeClickListener implements View.OnClickListener {
        @SuppressLint("ResourceAsColor")
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.week) { // 一周
                if (selectedRange == 0) {
                    return;
                }
                // Offsets -6 to 0 cover seven calendar days, today included.
                startDate = TradeManager.getOffsetDate(-6);
                endDate = TradeManager.getOffsetDate(0);
                showDateRange();
                //设置查询日期标签的背景与文字颜色
                weekView.setBackgroundResource(R.drawable.card_item_history_date_left);
                weekView.setTextColor(Color.WHITE);
                oneMonthView.setBackgroundResource(0);// 设置背景启用默认背景
                oneMonthView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                threeMonthView.setBackgroundResource(0);
                threeMonthView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                selectedRange = 0;
                resetQuery();

            } else if (id == R.id.one_month) { // 一月
                if (selectedRange == 1) {
                    return;
                }
                // Under this channel the presets are shorter: 15 and 30 days instead of 30 and 90.
                // onCreateView relabels the buttons to match.
                if(AppConfig.getChannel()==8661 ) {
                    startDate = TradeManager.getOffsetDate(-15);
                }else {
                    startDate = TradeManager.getOffsetDate(-30);
                }
                endDate = TradeManager.getOffsetDate(0);
                showDateRange();
                //设置查询日期标签的背景与文字颜色
                oneMonthView.setBackgroundResource(R.drawable.card_item_history_date_selector);
                oneMonthView.setTextColor(Color.WHITE);
                weekView.setBackgroundResource(0);
                weekView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                threeMonthView.setBackgroundResource(0);
                threeMonthView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                selectedRange = 1;
                resetQuery();

            } else if (id == R.id.three_month) { // 三个月
                if (selectedRange == 2) {
                    return;
                }
                if(AppConfig.getChannel()==8661 ) {
                    startDate = TradeManager.getOffsetDate(-30);
                }else {
                    startDate = TradeManager.getOffsetDate(-90);
                }

                endDate = TradeManager.getOffsetDate(0);
                showDateRange();
                //设置查询日期标签的背景与文字颜色
                threeMonthView.setBackgroundResource(R.drawable.card_item_history_date_right);
                threeMonthView.setTextColor(Color.WHITE);
                weekView.setBackgroundResource(0);
                weekView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                oneMonthView.setBackgroundResource(0);
                oneMonthView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                selectedRange = 2;
                resetQuery();
            }
        }

    }

    /**
     * Builds the label from characters 0-4, 4-6 and 6-8 of each date, adding 年, 月 and 日 after
     * each, so both dates must be yyyyMMdd strings at least eight characters long.
     */
    public final void showDateRange() {
        StringBuilder strDate = new StringBuilder();
        CommonHelper.appendNumber(startDate, 0, 4, strDate, "年");
        CommonHelper.appendNumber(startDate, 4, 6, strDate, "月");
        CommonHelper.appendNumber(startDate, 6, 8, strDate, "日");
        strDate.append("——");
        CommonHelper.appendNumber(endDate, 0, 4, strDate, "年");
        CommonHelper.appendNumber(endDate, 4, 6, strDate, "月");
        CommonHelper.appendNumber(endDate, 6, 8, strDate, "日");

        dateShowView.setText(strDate.toString());// 设置选择的日期
        dateLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void setViewState(StyleMode model) {
        // Swaps the adapter only on a real mode change, so a repeated call with the same mode
        // leaves the list untouched. The new mode uses a tenth of the divider height, so 20 px
        // becomes 2 px.
        if (currentStyle != model)// 标识前一个样式
        // 模式改变
        {
            if (model == StyleMode.ORIGINAL) {
                listView.setAdapter(infoAdapter);// 原始模式：竖向滚动
                headerLayout.setVisibility(View.GONE);
                listView.setDividerHeight(dividerHeight);
            } else {
                listView.setAdapter(stockAdapter);// 新模式：左右滑动
                headerLayout.setVisibility(View.VISIBLE);
                listView.setDividerHeight(dividerHeight / 10);
            }
        }
        currentStyle = model;
    }


    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Stops the spinner before any check, so a null, stale or failed reply still ends the
        // pull-to-refresh animation.
        refreshListView.onRefreshComplete();
        if (response == null) {
            return;
        }
        if (request == historyRequest) {
            DataPacket packet = ((ResponsePacket)response).message;
            if(!DataPacket.checkConnected(packet, getActivity())){
                return;
            }
            RequestPacket rp = RequestPacket.parse(packet.payload);
            // On a failed reply the no-record image and the packet's message are shown, and the
            // rows already in stockList stay.
            if (!rp.isSuccess()) {
                noRecordView.setVisibility(View.VISIBLE);
                stockAdapter.notifyDataSetChanged();
                CommonHelper.showPacketMessage(rp, getActivity(), 0, Gravity.CENTER, 0, 0);
                stockAdapter.notifyDataSetChanged();
                infoAdapter.notifyDataSetChanged();
            } else {
                int len = rp.getRowCount();
                // hasMore being true means this reply is a pull-up page. An empty one ends paging
                // with a toast and returns before totalCount or the lists change.
                if (hasMore && len == 0) {
                    hasMore = false;
                    showShortToast("没有更多数据了");
                    return;
                }
                // Read again on every reply. Without a total (-1), a full page means more may
                // follow: with pageSize 10, 10 rows set hasMore true and 7 rows set it false.
                totalCount = RequestPacket.getIntValue(rp.fields, "1289");
                if (totalCount == -1) {
                    hasMore = len == pageSize;
                }
                // An empty reply that is not a pull-up page shows the no-record image, and
                // stockList stays as resetQuery left it.
                if (len == 0) {
                    noRecordView.setVisibility(View.VISIBLE);
                    stockAdapter.notifyDataSetChanged();
                    infoAdapter.notifyDataSetChanged();
                } else {
                    // The cursor comes from the last or the first row of this page, depending on
                    // AppConfig.useLastCursor; queryHistory sends it with the next request.
                    if(AppConfig.useLastCursor) {
                        cursor = rp.getValue(len - 1, "1972");// 保存从后台获取的游标值
                    }else {
                        cursor = rp.getValue(0, "1972");// 保存从后台获取的游标值
                    }
                    noRecordView.setVisibility(View.GONE);
                    // Rows are appended, not replaced, so pages add up until resetQuery clears
                    // stockList. The order of fieldKeys must match the column set read in
                    // onCreateView.
                    for (int i = 0; i < len; i++) {
                        NewStockQueryModel tempModel = new NewStockQueryModel();
                        tempModel.setFinishDate(rp.getValue(i, fieldKeys[0]));
                        tempModel.setStockName(rp.getValue(i, fieldKeys[1]));
                        tempModel.setStockCode(rp.getValue(i, fieldKeys[2]));
                        tempModel.setBeginPh(rp.getValue(i, fieldKeys[3]));
                        tempModel.setPhNum(rp.getValue(i, fieldKeys[4]));
                        stockList.add(tempModel);
                    }
                    // The adapter holds stockList itself, so notifyDataSetChanged picks up the
                    // appended rows.
                    stockAdapter.stocks = stockList;
                    stockAdapter.notifyDataSetChanged();
                }
                // 设置模式二的显示列表
                infoAdapter.fillItems(rp, pageStart);
            }

        }
    }

    /**
     * A timed-out request must also stop the pull-to-refresh spinner, or it keeps spinning.
     */
    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        refreshListView.onRefreshComplete();
    }

    /**
     * Handles the date picker. Only resultCode 1 is acted on; the request code is not checked. The
     * picked dates are turned back into yyyyMMdd, the query restarts, and the label is rewritten
     * in a dash format.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String startdate = bundle.getString("startdate");
                String enddate = bundle.getString("enddate");
                // FormatUtils.toDateInt makes these yyyyMMdd again, which showDateRange, the range
                // check and queryHistory all slice or compare.
                startDate = FormatUtils.toDateInt(startdate);
                endDate = FormatUtils.toDateInt(enddate);

                // 重新刷新查询
                resetQuery();

                StringBuilder strDate = new StringBuilder();
                CommonHelper.appendNumber(startDate, 0, 4, strDate, "-");
                CommonHelper.appendNumber(startDate, 4, 6, strDate, "-");
                CommonHelper.appendNumber(startDate, 6, 8, strDate, "——");
                CommonHelper.appendNumber(endDate, 0, 4, strDate, "-");
                CommonHelper.appendNumber(endDate, 4, 6, strDate, "-");
                // The end day goes through Integer.parseInt, so its leading zero drops: a day
                // slice "05" prints as 5.
                strDate.append(Integer.parseInt(endDate.substring(6, 8)));

                dateShowView.setText(strDate.toString());
                dateLayout.setVisibility(View.VISIBLE);
                // A picked range matches no preset, so all three buttons are cleared and
                // selectedRange goes back to -1, which lets any preset be clicked again.
                weekView.setBackgroundResource(0);
                weekView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                oneMonthView.setBackgroundResource(0);// 设置背景启用默认背景
                oneMonthView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                threeMonthView.setBackgroundResource(0);
                threeMonthView.setTextColor(getResources().getColor(R.color.fundtxtcolor));
                selectedRange = -1;
            }
        }
    }


    /**
     * Wires every view and both adapters before the final queryHistory, because handleResponse
     * writes to refreshListView, noRecordView and both adapters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.trade_stock_xgph, container, false);
        refreshListView = (DzhRefreshListView) rootView.findViewById(R.id.listView);
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // Only pull-up from the end triggers HistoryRefreshListener, which loads the next page.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        refreshListView.setOnRefreshListener(new HistoryRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        headerLayout = (LinearLayout) rootView.findViewById(R.id.llHeader);
        tipView = (TextView) rootView.findViewById(R.id.phTip);

        // 初始化查询日期
        startDate = TradeManager.getOffsetDate(-6);
        // The default range is the last seven days, matching the week button highlighted below.
        // selectedRange stays -1, so clicking week still reruns the query.
        endDate = TradeManager.getOffsetDate(0);

        // 查询日期快捷键
        weekView = (TextView) rootView.findViewById(R.id.week);
        oneMonthView = (TextView) rootView.findViewById(R.id.one_month);
        threeMonthView = (TextView) rootView.findViewById(R.id.three_month);
        dateImage = (ImageView) rootView.findViewById(R.id.img_date);
        dateLayout = (LinearLayout) rootView.findViewById(R.id.ll_date);
        dateShowView = (TextView) rootView.findViewById(R.id.date_show_tv);
        dealDateView = (TextView) rootView.findViewById(R.id.dealDate);
        nameCodeView = (TextView) rootView.findViewById(R.id.stockNameAndCode);
        startNumView = (TextView) rootView.findViewById(R.id.startAndNum);
        noRecordView = (ImageView) rootView.findViewById(R.id.norecord);

        // Relabels the presets for this channel to match the shorter offsets in
        // DateRangeClickListener.
        if(AppConfig.getChannel()==8661 ){
            weekView.setText("近一周");
            oneMonthView.setText("近半月");
            threeMonthView.setText("近一月");
        }

        //默认背景颜色
        weekView.setBackgroundResource(R.drawable.card_item_history_date_left);
        weekView.setTextColor(Color.WHITE);
        //交易时间的文字显示
        showDateRange();
        DateRangeClickListener listener = new DateRangeClickListener();
        weekView.setOnClickListener(listener);
        oneMonthView.setOnClickListener(listener);
        threeMonthView.setOnClickListener(listener);
        dateImage.setOnClickListener(queryClickListener);
        Bundle bd = getArguments();
        if (bd != null) {
            filter = bd.getBoolean("filter", false);
        }
        String[][] columnName;
        // tradeType 1 selects the column set that pairs with function 12510 in queryHistory;
        // otherwise the 11149 columns pair with 11148. Row 0 holds display labels and row 1
        // request field keys, and at least five columns are read.
        if (TradeManager.tradeType == 1) {
            columnName = PriceFormat.getColumns("12511");// 获得列头
        } else {
            columnName = PriceFormat.getColumns("11149");// 获得列头
        }
        headers = columnName[0];// 列号(显示汉字)
        fieldKeys = columnName[1];// 请求字段
        // 设置列头名称
        dealDateView.setText(headers[0]);
        // The middle header shows the name and code labels together as "name/code".
        CommonHelper.appendText(new StringBuilder().append(headers[1]).append("/"), headers[2], nameCodeView);
        startNumView.setText(headers[3] + "/" + headers[4]);
        dividerHeight = getResources().getDimensionPixelSize(R.dimen.dip10);
        // 模式一
        stockAdapter = new StockHistoryAdapter();
        // 模式二
        infoAdapter = new InfoQueryAdapter((BaseActivity) getActivity());
        infoAdapter.setLabelsAndKeys(columnName[0], columnName[1]);
        // The starting mode comes from the saved setting and sets up the list the same way
        // setViewState does, so a later call with this mode changes nothing.
        currentStyle = AppSettings2.getInstance().styleMode;// 初始化样式类型
        if (currentStyle == StyleMode.NEW) {
            listView.setAdapter(stockAdapter);
            headerLayout.setVisibility(View.VISIBLE);
            listView.setDividerHeight(dividerHeight / 10);
        } else {
            listView.setAdapter(infoAdapter);
            headerLayout.setVisibility(View.GONE);
            listView.setDividerHeight(dividerHeight);
        }
        String content = "温馨提示：\n对于中签新股,如果12个月累计出现3次中签后未足缴款,\n6个月内将不允许参与新股申购。";
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Colors the last sentence red. The searched text must match the content exactly;
        // otherwise indexOf returns -1 and setSpan throws.
        int startIndex = content.indexOf("6个月内将不允许参与新股申购。");
        style.setSpan(new ForegroundColorSpan(Color.RED), startIndex, startIndex + "6个月内将不允许参与新股申购。".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipView.setText(style);

        // 查询
        queryHistory();
        return rootView;
    }

    /**
     * Entry point for RefreshCallback: a full restart from the first page, not a next-page load.
     */
    @Override
    public void refreshData() {
        resetQuery();
    }

    /**
     * Keeps the five row views in the row's tag, so recycled rows skip findViewById.
     */
    public class StockViewHolder {
        public TextView finishDateView;
        public TextView nameView;
        public TextView codeView;
        public TextView beginPhView;
        public TextView numView;
    }

    /**
     * Adapter for the horizontal mode. handleResponse and resetQuery point stocks at the
     * fragment's stockList, and each item id is its position.
     */
    public class StockHistoryAdapter extends BaseAdapter {

        public List<NewStockQueryModel> stocks = new ArrayList<NewStockQueryModel>();

        @Override
        public int getCount() {
            return stocks.size();
        }

        @Override
        public Object getItem(int position) {
            return stocks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            StockViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.stock_xgph_item, null);
                holder = new StockViewHolder();
                holder.finishDateView = (TextView) convertView.findViewById(R.id.finishDate);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
                holder.beginPhView = (TextView) convertView.findViewById(R.id.beginPh);
                holder.numView = (TextView) convertView.findViewById(R.id.num);
                convertView.setTag(holder);

            } else {
                holder = (StockViewHolder) convertView.getTag();
            }
            // Guards against a position past the end of the list; the recycled row then keeps its
            // old text.
            if (stocks != null && stocks.size() > position) {
                NewStockQueryModel stocksModel = stocks.get(position);
                holder.finishDateView.setText(stocksModel.getFinishDate());
                holder.nameView.setText(stocksModel.getStockName());
                holder.codeView.setText(stocksModel.getStockCode());
                holder.beginPhView.setText(stocksModel.getBeginPh());
                holder.numView.setText(stocksModel.getPhNum());
            }

            return convertView;
        }

    }

    /**
     * 刷新重置
     */
    public final void resetQuery() {
        // Clears both adapters and resets pageStart, pageSize, cursor and hasMore before the next
        // request. With hasMore false, the next reply counts as a first page, so handleResponse
        // does not take the empty pull-up branch.
        stockList.clear();
        stockAdapter.stocks = stockList;
        stockAdapter.notifyDataSetChanged();
        infoAdapter.clearItems();

        pageStart = 0;
        pageSize = DEFAULT_PAGE_COUNT;
        cursor = null;
        hasMore = false;

        // 重新刷新
        queryHistory();
    }

    /**
     * 获得新股申购历史查询
     */
    public final void queryHistory() {
        // Without a login nothing is sent, and historyRequest keeps its old value.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        // The function id pairs with the column set chosen in onCreateView: 12510 for tradeType 1,
        // otherwise 11148.
        int functionId = 11148;
        if (TradeManager.tradeType == 1) {
            functionId = 12510;
        }
        RequestPacket packet = TradeManager.createRequest("" + functionId);
        packet.fields.put("1022", startDate);// 开始日期
        packet.fields.put("1023", endDate);// 结束日期
        packet.fields.put("1206", String.valueOf(pageStart));// 开始索引
        packet.fields.put("1277", String.valueOf(pageSize));// 拉取个数
        packet.fields.put("1972", cursor == null ? "" : cursor);// 游标值
        if (filter) {
            packet.fields.put("1026", "");
        }
        DataPacket[] dp = new DataPacket[]{new DataPacket(packet.build())};
        // Replacing historyRequest makes handleResponse ignore any reply to the previous request.
        historyRequest = new ValidationRequest(dp);
        registRequestListener(historyRequest);
        sendRequest(historyRequest, true);
    }
}
