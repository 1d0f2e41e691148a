/*
 * Fragment that queries paged history records for a chosen date range and shows them as either a
 * full table list or a compact list with a detail popup. onCreateView wires the views and loads
 * parallel header-label and field-key arrays. It applies the saved list style, then clicks the
 * week button, which runs resetAndQuery and requestHistory. handleResponse handles only the reply
 * to pendingRequest, turns each row into a NewStockQueryModel in the items list that
 * HistoryAdapter shares, and feeds the same packet to stockAdapter. startDate and endDate are
 * eight-digit strings shared by the quick-range buttons, the date picker result, the labels and
 * the request.
 */
package app.trade.newstock;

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
import app.trade.adapter.InfoQueryAdapter;
import app.trade.args.CommonHelper;
import app.trade.history.query.callback.RefreshCallback;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.ui.theme.StyleMode;

import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.model.NewStockQueryModel;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class FundHistoryFragment extends BaseTradeFragment implements RefreshCallback{

	public DzhHeader header;
	public LinearLayout headerLayout;//列表头
	public ListView listView;
	public View rootView,bottomLayout;
	public TextView dateShowText,tipText,weekText,oneMonthText,threeMonthText,zqDateText,stockNameAndCodeText,dealPriceAndNumText;;
	public ImageView noRecordImage,dateImage;
	public LinearLayout dateLayout;//日期样式
	/**
	 * Eight-digit date strings: year in characters 0-4, month in 4-6, day in 6-8, as the label
	 * builders slice them.
	 */
	public String startDate = "",endDate = "";
	public List<NewStockQueryModel> items = new ArrayList<NewStockQueryModel>();
	/**
	 * pageIndex and pageSize go out as request fields 1206 and 1277; a totalCount of -1 means the
	 * server gave no total.
	 */
	public int pageSize = 20, pageIndex = 0, totalCount = -1,requestPageSize=20;
	public InfoQueryAdapter stockAdapter;//原标准
	public HistoryAdapter adapter;//简洁
	/** The list style now shown (ORIGINAL: the full table list). */
	public StyleMode displayMode;
	/**
	 * Only set when totalCount is -1: true when the last reply filled a whole page.
	 */
	public boolean hasMore;
	public int dividerHeight;
	public DzhRefreshListView refreshListView;
	public SelfPopwindow popWindow;// 点击弹出框
	public CustomTextView[] popValueViews ;
	public String[] headerNames,fieldKeys;
	
	/**
	 * Compact list adapter; the fragment replaces its items with its own list, so both refer to
	 * the same object.
	 */
	public class HistoryAdapter extends BaseAdapter {  //简洁adapter
		public List<NewStockQueryModel> items = new ArrayList<NewStockQueryModel>();
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = getActivity().getLayoutInflater();
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.stock_xgph_item, null);
				viewHolder = new ViewHolder();
				viewHolder.dateText = (TextView) convertView.findViewById(R.id.finishDate);
				viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
				viewHolder.numText = (TextView) convertView.findViewById(R.id.beginPh);
				viewHolder.priceText = (TextView) convertView.findViewById(R.id.num);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Guards against a position beyond the list; such a row keeps whatever text it had
			// before.
			if (items != null&&items.size()>position) {
				NewStockQueryModel item=items.get(position);
				viewHolder.dateText.setText(item.getZqDate());
				viewHolder.nameText.setText(item.getStockName());
				viewHolder.codeText.setText(item.getStockCode());
				viewHolder.numText.setText(item.getZqNum());
				viewHolder.priceText.setText(item.getZqPrice());
			}
			return convertView;
		}};
		
	public class ViewHolder {
		public TextView dateText;
		public TextView nameText;
		public TextView codeText;
		public TextView numText;
		public TextView priceText;
	}
	
	/**
	 * Query button checks the range and re-requests; the calendar image opens the date picker with
	 * request code 1, whose result arrives in onActivityResult.
	 */
	public View.OnClickListener dateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.btn_query){
				// String compareTo matches date order here only because both values are
				// fixed-width digit strings; a later start shows an error and sends nothing.
				if(startDate.compareTo(endDate)>0){
					showMessage("　　起始日期不能比结束日期晚。");
					return;
				}
				// Clears the rows so the new reply does not append to the old range's rows;
				// pageIndex is left as is.
				items.clear();
				requestHistory();
			}else if(v.getId() == R.id.img_date){
				Intent intent = new Intent();
				intent.setClass(getActivity(), HistoryDateSelecteActivity.class);
				intent.putExtra("parm_sDate", FormatUtils.reformatDate(startDate));
				intent.putExtra("parm_eDate", FormatUtils.reformatDate(endDate));
				startActivityForResult(intent, 1);
			}
		}
	};

	@Override
	public void setViewState(StyleMode mode) {
		if(displayMode!=mode){
			applyDisplayMode(mode);
		}
		this.displayMode = mode;
	}
	
	/**
	 * ORIGINAL uses the table adapter with no column header row and no item clicks; any other
	 * style uses HistoryAdapter, shows the header row and opens a detail popup on click.
	 */
	public final void applyDisplayMode(final StyleMode mode) {
		if(mode == StyleMode.ORIGINAL){
			listView.setAdapter(stockAdapter);
			headerLayout.setVisibility(View.GONE);
			listView.setOnItemClickListener(null);
				listView.setDividerHeight(dividerHeight);
		}else{
			listView.setAdapter(adapter);
			headerLayout.setVisibility(View.VISIBLE);
			// Integer division, so with a 30 px divider the compact list gets 3 px.
			listView.setDividerHeight(dividerHeight/10);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
					//点击弹出框显示
					String[] headers=headerNames;
					String[] fields=fieldKeys;
					// Nothing is shown when the row data is null or empty.
					Hashtable<String, String> data=getRowData(position);
					if (data != null && data.size() > 0) {
						// 获得个标题数量
						int fieldLen = headers.length;
						// The popup is built once, with one label/value row per header. Later
						// clicks only rewrite popValueViews, so their count stays as it was at
						// first build.
						if (popWindow == null) {
							// 创建布局
							View v = LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);
							LinearLayout windowView = (LinearLayout) v;
							TableLayout tableLayout = (TableLayout) windowView.findViewById(R.id.auto_table);
							TableRow[] rows = new TableRow[fieldLen];
							CustomTextView[] nameValueViews = new CustomTextView[fieldLen];
							popValueViews = new CustomTextView[fieldLen];
							for (int i = 0; i < headers.length; i++) {
								rows[i] = new TableRow(getActivity());
								rows[i].setGravity(Gravity.CENTER);
								nameValueViews[i] = new CustomTextView(getActivity());
								nameValueViews[i].setWidth(0);
								CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 1,nameValueViews[i]);
								// Label column colour given as a packed ARGB int.
								nameValueViews[i].setTextColor(-10192715);
								nameValueViews[i].setGravity(Gravity.LEFT);
								nameValueViews[i].setMaxSize(50);
								nameValueViews[i].setPadding(50, 5, 10, 5);
								rows[i].addView(nameValueViews[i]);
								nameValueViews[i].setText(headers[i]);
								
								popValueViews[i] = new CustomTextView(getActivity());
								popValueViews[i].setWidth(0);
								CommonHelper.setTableRowParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, 1,popValueViews[i]);
								popValueViews[i].setTextColor(getActivity().getResources().getColor(R.color.black));
								popValueViews[i].setGravity(Gravity.LEFT);
								popValueViews[i].setMaxSize(50);
								popValueViews[i].setPadding(50, 5, 50, 5);
								rows[i].addView(popValueViews[i]);
								popValueViews[i].setText("--");
								tableLayout.addView(rows[i]);
							}
							popWindow = new SelfPopwindow(getActivity());
							popWindow.setContentLayout(windowView);
							// 标题
							popWindow.title="详情";
							popWindow.titleView.setText(popWindow.title);
						}
						// Each value is looked up by the field key at the same index as its
						// header; blank values show "--", others go through
						// TradeManager.formatField.
						for (int i = 0; i < fieldLen; i++) 
						{
							if (!CommonHelper.isBlankAfterTrim(data.get(fields[ i])))
							{
								popValueViews[i].setText(TradeManager.formatField(fields[ i], data.get(fields[i])));
							}
							else
							{
								popValueViews[i].setText("--");
							}
						}
						popWindow.showAt(getActivity().getWindow().getDecorView());
						
					}
					}
			});
		}
	}

	/**
	 * Replaced on every requestHistory call, so a reply to an older request fails the identity
	 * check in handleResponse and is ignored.
	 */
	public ValidationRequest pendingRequest;//未完成的请求
	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		refreshListView.onRefreshComplete();
		if(response==null){
			return;
		}
		if(request==pendingRequest){
			DataPacket message = ((ResponsePacket)response).message;
			// A connection error ends handling here; the list is left untouched.
			if(!DataPacket.checkConnected(message, getActivity())) return;//连接错误
			
			RequestPacket requestPacket = RequestPacket.parse(message.payload);
				//not success
			if(!requestPacket.isSuccess())
			{
				noRecordImage.setVisibility(View.VISIBLE);
				showShortToast(requestPacket.getMessage());
				
				adapter.notifyDataSetChanged();
				stockAdapter.notifyDataSetChanged();

				return;
			}
			// When the server sends no total (-1), a full page suggests more rows: 20 rows with
			// pageSize 20 gives true, 13 rows gives false. A known total leaves hasMore unchanged.
			totalCount = RequestPacket.getInt(requestPacket.fields, "1289");
			int count = requestPacket.getRowCount();
			if(totalCount == -1)
			{
				if(count== pageSize)
					hasMore = true;
				else
					hasMore = false;
			}
			if(count==0)
			{
				noRecordImage.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				stockAdapter.notifyDataSetChanged();
			}
			else
			{
				noRecordImage.setVisibility(View.GONE);

				// Rows are appended, so successive pages build up in items; the first five field
				// keys must be, in order, date, name, code, number and price.
				for(int i=0;i<count;i++){
					NewStockQueryModel query=new NewStockQueryModel();
					query.setZqDate(TradeManager.formatField(fieldKeys[0], requestPacket.getValue(i,fieldKeys[0])));
					query.setStockName(TradeManager.formatField(fieldKeys[1],requestPacket.getValue(i, fieldKeys[1])));
					query.setStockCode(TradeManager.formatField(fieldKeys[2],requestPacket.getValue(i, fieldKeys[2])));
					query.setZqNum(TradeManager.formatField(fieldKeys[3],requestPacket.getValue(i,fieldKeys[3])));
					query.setZqPrice(TradeManager.formatField(fieldKeys[4],requestPacket.getValue(i, fieldKeys[4])));
					items.add(query);
	            }
				// Points the compact adapter at the same list, so both see appended pages.
				adapter.items=items;
				adapter.notifyDataSetChanged();
				appendPageData(requestPacket, pageIndex);//根据pageIndex追加相应的数值
			}
			// The table adapter gets the packet even when it has no rows.
			stockAdapter.fillItems(requestPacket,pageIndex);
		}
	}
	
	@Override
    public void handleTimeout(Requestable request)
    {
        super.handleTimeout(request);
        refreshListView.onRefreshComplete();
    }
	
	@Override
	@SuppressLint("ResourceAsColor")
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 从日期选择返回的值---比较日期
        String startDate;
        String endDate;
        switch (resultCode)
        {
        // 日期选择器返回指令
            case 1:
                Bundle bundle = data.getExtras();
                if (bundle == null)
                {
                    return;
                }
                // The new dates are stored before resetAndQuery so the request uses them.
                startDate = FormatUtils.toDateInt(bundle.getString("startdate"));
                endDate = FormatUtils.toDateInt(bundle.getString("enddate"));
                this.startDate = startDate;
                this.endDate = endDate;
                resetAndQuery();
                // Builds a year-month-day——year-month-day label; the end day goes through
                // Integer.parseInt, so "07" shows as 7.
                StringBuilder sb = new StringBuilder();
                CommonHelper.appendParsedIntSuffix(this.startDate, 0, 4, sb, "-");
                CommonHelper.appendParsedIntSuffix(this.startDate, 4, 6, sb, "-");
                CommonHelper.appendParsedIntSuffix(this.startDate, 6, 8, sb, "——");
                CommonHelper.appendParsedIntSuffix(this.endDate, 0, 4, sb, "-");
                CommonHelper.appendParsedIntSuffix(this.endDate, 4, 6, sb, "-");
                sb.append(Integer.parseInt(this.endDate.substring(6, 8)));
                dateShowText.setText(sb.toString());
                dateLayout.setVisibility(View.VISIBLE);
                // Clears the highlight on all three quick-range buttons because a custom range
                // matches none of them.
                weekText.setBackgroundResource(0);
    			weekText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
    			oneMonthText.setBackgroundResource(0);
    			oneMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
    			threeMonthText.setBackgroundResource(0);
    			threeMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
    			// 自选日期后取消快捷区间的选中状态，使其可再次点击
    			selectedRange=-1;
                break;
        }
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_stock_xgzq, null);
		header = (DzhHeader)rootView.findViewById(R.id.header);
		if(header!=null)
			header.setVisibility(View.GONE);
		rootView.findViewById(R.id.fund_trade_search_layout).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.ll_main_date).setVisibility(View.GONE);
		refreshListView = (DzhRefreshListView) rootView.findViewById(R.id.listView);
		refreshListView.setScrollingWhileRefreshingEnabled(true);
		// Pulling at the bottom of the list triggers LoadMoreListener.
		refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refreshListView.setOnRefreshListener(new LoadMoreListener(this));
		listView = refreshListView.getRefreshableView();
		headerLayout=(LinearLayout) rootView.findViewById(R.id.llHeader);
		tipText = (TextView) rootView.findViewById(R.id.phTip);
		
		// Same offsets the week button uses, so the range is set even before the first click.
		startDate = TradeManager.getOffsetDate(-6);
		endDate = TradeManager.getOffsetDate(0);
		weekText=(TextView) rootView.findViewById(R.id.week);
		oneMonthText=(TextView) rootView.findViewById(R.id.one_month);
		threeMonthText=(TextView) rootView.findViewById(R.id.three_month);
		dateImage=(ImageView) rootView.findViewById(R.id.img_date);
		dateLayout=(LinearLayout) rootView.findViewById(R.id.ll_date);
		dateShowText = (TextView) rootView.findViewById(R.id.date_show_tv);
		zqDateText = (TextView) rootView.findViewById(R.id.zqDate);
		stockNameAndCodeText = (TextView) rootView.findViewById(R.id.stockNameAndCode);
		dealPriceAndNumText = (TextView) rootView.findViewById(R.id.dealPriceAndNum);
		noRecordImage = (ImageView) rootView.findViewById(R.id.norecord);
		bottomLayout = rootView.findViewById(R.id.bottomLinear);
		View.OnClickListener li=new DateRangeClickListener();
		weekText.setOnClickListener(li);
		oneMonthText.setOnClickListener(li);
		threeMonthText.setOnClickListener(li);
		dateImage.setOnClickListener(dateClickListener);
		String [][] headers;
		// Channel 8661 gets different button labels, matched by shorter offsets in
		// DateRangeClickListener.
		if (AppConfig.getChannelId() == 8661){
			weekText.setText("近一周");
			oneMonthText.setText("近半月");
			threeMonthText.setText("近一月");
		}
		// tradeType 1 picks header set "12523", paired with request type "12522" in
		// requestHistory; other types use "12025" with "12024".
		if (TradeManager.tradeType == 1) {
			headers = PriceFormat.getHeaders("12523");
		} else {
			headers = PriceFormat.getHeaders("12025");
		}
		// headers[0] holds the labels and headers[1] the field keys, as parallel arrays.
		this.headerNames =headers[0];
        this.fieldKeys = headers[1];
		zqDateText.setText(headerNames[0]);
		CommonHelper.setTextFromBuilderText(new StringBuilder().append(headerNames[1]).append("/"),headerNames[2], stockNameAndCodeText);
		dealPriceAndNumText.setText(headerNames[3]+"/"+headerNames[4]);
		dividerHeight = getResources().getDimensionPixelSize(R.dimen.dip10);
		adapter=new HistoryAdapter();
		stockAdapter=new InfoQueryAdapter((BaseActivity)getActivity());
		stockAdapter.setLabelsAndKeys(headers[0],headers[1]);
		String tipMessage="温馨提示：\n对于中签新股,如果12个月累计出现3次中签后未足缴款,\n6个月内将不允许参与新股申购。";
		String highlight="6个月内将不允许参与新股申购。";
		SpannableStringBuilder style=new SpannableStringBuilder(tipMessage);
		// highlight must be a substring of tipMessage. Otherwise indexOf gives -1 and setSpan throws.
		int start=tipMessage.indexOf(highlight);
		int end=start+highlight.length();
		style.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tipText.setText(style);
		bottomLayout.setVisibility(View.GONE);
		// Applied directly instead of through setViewState, which would skip the rebuild because
		// displayMode already equals the stored mode.
		displayMode=AppSettings2.getInstance().styleMode;
		applyDisplayMode(displayMode);
		
		// selectedRange is still -1, so this runs the week branch and sends the first query.
		weekText.performClick();//默认是一周
		return rootView;
	}
	/**
	 * -1 means no quick range is selected, so any button click goes through.
	 */
	public int selectedRange = -1;//0:一周;1:一月;2:三月
	/**
	 * Each branch returns at once if its range is already selected, so tapping it again sends no
	 * request. Otherwise it sets the dates, updates the label, highlights its own button, clears
	 * the others and re-queries.
	 */
	public class DateRangeClickListener implements View.OnClickListener {
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.week) {// 一周
				if (selectedRange == 0) return;
				startDate = TradeManager.getOffsetDate(-6);
				endDate = TradeManager.getOffsetDate(0);
				updateDateLabels(FundHistoryFragment.this);

				weekText.setBackgroundResource(R.drawable.card_item_history_date_left);
				weekText.setTextColor(Color.WHITE);
				oneMonthText.setBackgroundResource(0);
				oneMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				threeMonthText.setBackgroundResource(0);
				threeMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				selectedRange=0;
				resetAndQuery();
			} else if (v.getId() == R.id.one_month) {// 一个月
				if (selectedRange == 1) return;
				// Channel 8661 uses -15 here and -30 for the third button, matching its relabelled
				// buttons.
				if(AppConfig.getChannelId()==8661){
					startDate=TradeManager.getOffsetDate(-15);
				}else{
					startDate=TradeManager.getOffsetDate(-30);
				}
				endDate = TradeManager.getOffsetDate(0);
				updateDateLabels(FundHistoryFragment.this);
				oneMonthText.setBackgroundResource(R.drawable.card_item_history_date_selector);
				oneMonthText.setTextColor(Color.WHITE);
				weekText.setBackgroundResource(0);
				weekText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				threeMonthText.setBackgroundResource(0);
				threeMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				selectedRange = 1;
				resetAndQuery();
			} else if (v.getId() == R.id.three_month) {
				if (selectedRange == 2) return;
				if(AppConfig.getChannelId()==8661){
					startDate=TradeManager.getOffsetDate(-30);
				}else{
					startDate=TradeManager.getOffsetDate(-90);
				}
				endDate = TradeManager.getOffsetDate(0);
				updateDateLabels(FundHistoryFragment.this);
				threeMonthText.setBackgroundResource(R.drawable.card_item_history_date_right);
				threeMonthText.setTextColor(Color.WHITE);
				weekText.setBackgroundResource(0);
				weekText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				oneMonthText.setBackgroundResource(0);
				oneMonthText.setTextColor(getResources().getColor(R.color.fundtxtcolor));
				selectedRange = 2;
				resetAndQuery();
			}
		}
	}
	
		/**
		 * Empties the shared list and the table adapter before asking again, so old rows never mix
		 * with the new range.
		 */
		public final void resetAndQuery() {
			items.clear();
			adapter.items = items;
			adapter.notifyDataSetChanged();
			stockAdapter.clearItems();
			requestHistory();
		}
		/**
		 * Does nothing unless trade login holds. Sends the date range, page index, page size and
		 * field 1026 as "2", then registers the request before sending so its reply reaches
		 * handleResponse.
		 */
		public final void requestHistory() {
			if (!TradeManager.isTradeLogin())
				return;
			RequestPacket requestPacket = TradeManager.createRequest(""+(TradeManager.tradeType == 1 ? "12522" : "12024"));

			requestPacket.fields.put("1022", startDate);
			requestPacket.fields.put("1023", endDate);
			requestPacket.fields.put("1206", String.valueOf(pageIndex));
			requestPacket.fields.put("1277", String.valueOf(pageSize));
			requestPacket.fields.put("1026", "2");
			pendingRequest = new ValidationRequest(new DataPacket[] { new DataPacket(
					requestPacket.toBytes()) });
			registRequestListener(pendingRequest);
			sendRequest(pendingRequest,true);
		}
		@Override
		public void refresh() {
			resetAndQuery();
		}
		
		@Override
		public void show() {
			super.show();
			refreshIfVisible();
		}

		/**
		 * rootView is null until onCreateView runs, which skips the query. Unlike resetAndQuery,
		 * this does not call stockAdapter.clearItems.
		 */
		public void refreshIfVisible() {
			if (rootView != null) {
				items.clear();
				adapter.notifyDataSetChanged();
				requestHistory();
			}
		}
		/**
		 * Writes the range as year年month月day日——year年month月day日 and shows the date row; static, so
		 * it reads all state from the fragment passed in.
		 */
		public static void updateDateLabels(FundHistoryFragment fundHistoryFragment) {
			StringBuilder sb = new StringBuilder();
            CommonHelper.appendParsedIntSuffix(fundHistoryFragment.startDate, 0, 4, sb, "年");
            CommonHelper.appendParsedIntSuffix(fundHistoryFragment.startDate, 4, 6, sb, "月");
            CommonHelper.appendParsedIntSuffix(fundHistoryFragment.startDate, 6, 8, sb, "日");
            sb.append("——");
            CommonHelper.appendParsedIntSuffix(fundHistoryFragment.endDate, 0, 4, sb, "年");
            CommonHelper.appendParsedIntSuffix(fundHistoryFragment.endDate, 4, 6, sb, "月");
            CommonHelper.appendParsedIntSuffix(fundHistoryFragment.endDate, 6, 8, sb, "日");
            fundHistoryFragment.dateShowText.setText(sb.toString());
            fundHistoryFragment.dateLayout.setVisibility(View.VISIBLE);
		}
}
