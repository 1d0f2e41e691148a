/*
 * Lists orders returned by server query 11132 and lets the user cancel one, in a layout picked by
 * AppConfig.getMode(). Mode 0 fills the old TableLayoutGroup; any other mode fills a ListView
 * through CancelAdapter over rows, detailRows and rowColors. sendQuery asks for a page, and
 * handleResponse appends each reply and updates totalCount and hasMore. A cancel starts in
 * showCancelDialog; a successful reply to cancelRequest shows the server's text and, once
 * confirmed, resets the data and queries from the start.
 */
package app.trade.cancel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class TradeCancelFragment extends BaseTradeFragment{
	public View rootView;
	// 旧ui 控件
	public TableLayoutGroup oldTable;
	public LinearLayout tableContainer;
	/**
	 * Mode 0 header, copied from columnTitles and columnKeys; both become a single empty column
	 * when either is null.
	 */
	public String[] headerTitles;
	public String[] headerCodes;
	// end
	public ListView listView;
	public ImageView emptyImage;
	public LayoutInflater inflater;
	/**
	 * Created only outside mode 0, so it stays null in mode 0.
	 */
	public CancelAdapter adapter;
	/**
	 * Defaults used outside mode 0. Mode 0 replaces both this and columnKeys with the header from
	 * PriceFormat.
	 */
	public String[] columnTitles = new String[] { "名称", "委托时间", "价格", "状态",
			"委托", "成交" };
	
	/**
	 * Reply keys read for each visible column, index-aligned with columnTitles and with the tv_1
	 * to tv_6 texts in getView.
	 */
	public String[] columnKeys = new String[]{"1037","1039","1041","1043",
		"1040","1047"	
	};

	/**
	 * Reply keys kept per record in detailRows. Index 7 (key 1026) picks the row color and the buy
	 * or sell icon; indices 0, 1 and 6 feed the cancel dialog.
	 */
	public String[] detailKeys = new String[] { "1037", "1039", "1041", "",
			"1040", "1047", "1042", "1026", "1036", "1019", "1003", "1800" };
	
	public Vector<Integer> rowColors;
	public TableLayoutGroup.RowData selectedRow;
	/**
	 * In mode 0, showCancelDialog returns early unless this lies within the table's data model.
	 */
	public int selectedIndex;
	/**
	 * Created only outside mode 0. rows, detailRows and rowColors grow together, one entry per
	 * record.
	 */
	public Vector<String[]> rows;
	public Vector<String[]> detailRows;

	public ValidationRequest queryRequest;
	public ValidationRequest cancelRequest;

	/**
	 * Row of the cancel dialog last opened; -1 before any.
	 */
	public int cancelIndex = -1;
	/**
	 * A timeout or network failure in state 1 shows a message. Every timeout, network failure or
	 * connected cancel reply resets the state to -1.
	 */
	public int requestState = -1;
	/** 默认总个数为 -1 */
	public int totalCount = -1;
	
	public boolean hasMore;
	/**
	 * Mode 0 paging window; refresh and a confirmed cancel set startIndex to 0 and pageSize to 20.
	 */
	public int pageSize;
	public int startIndex;
	
	
	public TradeCancelFragment(){
	
	}
	



	/** 向服务器发送委托查询请求 */
	public final void sendQuery(boolean isPage) {
		// Does nothing when not logged in, so no request is built and queryRequest keeps its old
		// value.
		if (!TradeManager.isLoggedIn()) {
			return;
		}
		
		// Outside mode 0 the offset is the number of rows already loaded: with 40 rows held,
		// records from 40 onward are asked for in blocks of 20. Mode 0 uses startIndex and
		// pageSize as they stand.
		int index = 0;
		int count = 20;
		if(AppConfig.getMode() != 0){
			index = this.rows.size();
			count = 20;
		} else {
			index = startIndex;
			count = pageSize;
		}
		final RequestPacket packet = TradeManager.createRequest("11132");
		packet.params.put("1206", String.valueOf(index));
		packet.params.put("1277", String.valueOf(count));
		packet.params.put("1036", "");
		packet.params.put("1026", "");
		final DataPacket[] data = { new DataPacket(packet.toBytes()) };
		// Replacing queryRequest here means a reply to any earlier query no longer matches by
		// identity in handleResponse and is dropped.
		this.queryRequest = new ValidationRequest(data);
		this.registRequestListener(queryRequest);
		this.sendRequest(this.queryRequest, isPage);
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		// super has already seen the reply; a null response stops here.
		if (response == null) {
			return;
		}

		if (request == queryRequest) {
			DataPacket datas = ((ResponsePacket) response).getMessage();
			if (DataPacket.checkConnected(datas, getActivity())) {
				RequestPacket help = RequestPacket.parse(datas.payload);
				// A failed query shows a toast and leaves the loaded data and paging flags
				// untouched.
				if (!help.isSuccess()) {
					CommonHelper.showToastAt(help, getActivity(), Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
					return;
				}
				
				// 本次返回的记录条数
				int count = help.getCount();
				// 服务器返回的记录总数（1289字段），未返回时为 -1
				this.totalCount = RequestPacket.getIntField(help.params, "1289");
				
				// 服务器未返回总数时，按本次返回条数是否满一页判断是否还有更多数据
				if(this.totalCount == -1){
					// Mode 1 compares with the 20 that sendQuery asks for, other modes with
					// pageSize. For example, 20 records back in mode 1 sets hasMore, and 13 clears
					// it.
					if(AppConfig.getMode() == 1){
						// 新版列表每页 20 条
						if(count == 20) {
							this.hasMore = true;
						} else {
							this.hasMore = false;
						}
					} else {
						// 返回总长度与pagesize相等，说明数据没有请求全，还需继续请求，如果小于pagesize，说明所有数据已全部到达，不需要再次请求
						if(count == pageSize) {
							this.hasMore = true;
						} else {
							this.hasMore = false;
						}
					}
				}
				
				
				if (AppConfig.getMode() == 0) { /** 旧版本 */
					int length = help.getCount();
					// The no-record background appears only when this reply and the table are both
					// empty; an empty later page leaves the table as it is.
					if (length == 0 && oldTable.getDataModel().size() == 0) {
						this.oldTable.setBackgroundResource(R.drawable.norecord);
						return;
					} else {
						this.oldTable.setBackgroundColor(this.getResources().getColor(R.color.white));
					}

					// 数据存在时填充表格
					if (length > 0) {
						ArrayList<TableLayoutGroup.RowData> items = new ArrayList<TableLayoutGroup.RowData>();
						for (int i = 0; i < length; i++) {
							TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
							String[] values = new String[columnTitles.length];
							int[] colors = new int[columnTitles.length];
							for (int j = 0; j < columnTitles.length; j++) {
								try {
									// A missing value makes trim throw, so it lands in the catch
									// and becomes --, as does any other read failure.
									values[j] = help.getValue(i, columnKeys[j]).trim();
									if (values[j] == null)
										values[j] = "--";
								} catch (Exception e) {
									values[j] = "--";
								}

								// Every cell of a row gets the same color: red when key 1026 is 0,
								// bule_color otherwise, including when key 1026 is missing.
								String direction = help.getValue(i, "1026");
								int color = direction != null && direction.equals("0") ? Color.RED
										: getResources().getColor(R.color.bule_color);
								values[j] = TradeManager.formatValue(columnKeys[j], values[j]);
								colors[j] = color;
							}

							row.values = values;
							row.colors = colors;
							items.add(row);
						}
						this.storeResult(help, startIndex);
						this.oldTable.appendRows(items, startIndex);
					}

				} else { /** 新版列表 */
					// recordCount takes the total as it comes, so it is -1 when the server sends
					// none.
					this.adapter.recordCount = totalCount;
					// The empty image shows only for an empty first load, which also removes the
					// footer and changes nothing else.
					if (count == 0 && rows.size() == 0) {
						this.emptyImage.setVisibility(View.VISIBLE);
						this.listView.removeFooterView(adapter.footerView);
						return;
					} else {
						this.emptyImage.setVisibility(View.INVISIBLE);
					}
					
					// The footer goes once loaded rows plus new rows reach the total, for example
					// 40 held plus 15 returned against a total of 55.
					if(rows.size() + count >= totalCount) {
						this.listView.removeFooterView(adapter.footerView);
					}
					
					// 数据存在时填充列表
					if (count > 0) {
						int color;
						// 每行的颜色记入 rowColors，并返回下一行的下标
						for (int i = 0; i < count; i = CommonHelper.addIntAndSum(color, this.rowColors, i, 1)) {
							String[] tmp = new String[columnKeys.length];
							String[] detail = new String[detailKeys.length];
							color = 0;
							for (int j = 0; j < columnKeys.length; j++) {
								tmp[j] = help.getValue(i, columnKeys[j]) != null ? help 
										.getValue(i, columnKeys[j])
										: "";
							}
							for (int j = 0; j < detailKeys.length; j++) {
								// Missing fields become empty strings, so entries built here hold
								// no null for getView or the cancel dialog.
								detail[j] = help.getValue(i, detailKeys[j]) == null ? ""
										: help.getValue(i, detailKeys[j]);
								if (detailKeys[j].equals("1026")) {
									color = detail[j].equals("0") ? Color.RED : Color.BLUE;
								}
							}
							this.detailRows.add(detail);
							this.rows.add(tmp);
						}
					}
					this.adapter.notifyDataSetChanged();
				}
			}
		}

		if (request == cancelRequest) {
			DataPacket datas = ((ResponsePacket) response).getMessage();
			if (DataPacket.checkConnected(datas, getActivity())) {
				requestState = -1;
				RequestPacket help = RequestPacket.parse(datas.payload);
				if (help.isSuccess()) {
					final BaseDialog d = new BaseDialog();
					// The dialog text is key 1208 of the reply's first record.
					d.content = help.getValue(0, "1208");
					d.setPositiveButton(getString(R.string.confirm), new BaseDialog.DialogListener() {
					    @Override
					    public void onListener() {
					    	// Confirming resets paging or the lists the same way refresh does,
					    	// then reloads from the first record.
					    	if(AppConfig.getMode() == 0){
					    		startIndex = 0;
					    		pageSize = 20;
					    		oldTable.resetRows();
					    	} else{
						    	rows.removeAllElements();
						    	rowColors.removeAllElements();
						    	detailRows.removeAllElements();
						    	if (listView.getFooterViewsCount() == 0) {
						    		listView.addFooterView(adapter.footerView);
						    	}
					    	}
					    	sendQuery(true);
					    }
					});
					d.setCancelable(false);
					d.showDialog(getActivity());
				} else {
					CommonHelper.showToastAt(help, getActivity(), Toast.LENGTH_SHORT, Gravity.CENTER, 0, 0);
				}
			}
		}

	}

	@Override
	public void handleTimeout(Requestable request) {
		dismissLoading();
		// Only a request in state 1 gets the message asking the user to check the order query,
		// posted to the UI thread.
		if (this.requestState == 1) {
			this.getActivity().runOnUiThread(new ShowMessageRunnable(this, "请求超时，请查看委托查询，确认是否成功提交 。"));
		}
		this.requestState = -1;
	}

	@Override
	public void netException(Requestable request, Exception e) {
		// Handled exactly like a timeout.
		dismissLoading();
		if (this.requestState == 1) {
			this.getActivity().runOnUiThread(new ShowMessageRunnable(this, "请求超时，请查看委托查询，确认是否成功提交 。"));
		}
		this.requestState = -1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_cancel, container, false);
		DzhHeader header = (DzhHeader) this.rootView.findViewById(R.id.addTitle);
		listView = (ListView) rootView.findViewById(R.id.lv);
		this.emptyImage = (ImageView) rootView.findViewById(R.id.img_nothing);
		/** 旧版本控件 */
		this.oldTable = (TableLayoutGroup) rootView.findViewById(R.id.ll_old_table);
		this.tableContainer = (LinearLayout) rootView.findViewById(R.id.ll_table);
		if(AppConfig.getMode() == 0){
			oldTable.setVisibility(View.VISIBLE);
			tableContainer.setVisibility(View.GONE);
			
			/** 旧版本设置表头 */
			/** 得到表头数据，动态设置表格表头 */
			String[][] res = PriceFormat.getTableHeader("11133");
			this.columnTitles = res[0];
			this.columnKeys = res[1];
			/** 设置表头 */
			this.headerTitles = columnTitles;
			this.headerCodes = columnKeys;
			/** 容错逻辑 */
			if (headerTitles == null || headerCodes == null) {
				headerTitles = new String[] { "" };
				headerCodes = new String[] { "" };
			}
			oldTable.setHeaderColumn(headerTitles);
			oldTable.setPullDownLoading(false);
			/** 设置可点击的列 */
			oldTable.setColumnClickable(null);
			/** 上拉加载标志 */
			oldTable.setContinuousLoading(true);
			/** 设置表头背景 */
			oldTable.setHeaderBackgroundColor(this.getResources().getColor(R.color.white));
			/** 设置表头分割线 */
			oldTable.setHeaderDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
			/** 表头不绘制表头分割线 */
			oldTable.setDrawHeaderSeparateLine(false);
			/** 设置表头字体颜色 */
			oldTable.setHeaderTextColor(this.getResources().getColor(R.color.gray));
			/** 设置表头字体大小 */
			oldTable.setHeaderFontSize(this.getResources().getDimension(R.dimen.font_smaller));
			/** 设置表头高度 */
			oldTable.setHeaderHeight((int) this.getResources().getDimension(R.dimen.dip30));
			/** 第一列左padding */
			oldTable.setLeftPadding(25);
			/** 设置表格分割线 */
			oldTable.setListDivideDrawable(this.getResources().getDrawable(R.drawable.list_trade_division));
			/** 设置行按下时的高亮背景 */
			oldTable.setRowHighLightBackgroudDrawable(this.getResources().getDrawable(R.drawable.highlight_pressed_trade));
			/** 存在股票名称, 所以每行第一个cell独特的color */
			oldTable.setStockNameColor(this.getResources().getColor(R.color.list_header_text_color));
			oldTable.setFirstColumnColorDifferent(true);
			// 加载更多的数据
			oldTable.setOnLoadingListener(new PagingListener(this));
			/** 表格点击监听 */
			oldTable.setOnTableLayoutClickListener(new TableRowClickListener(this));
		}else{
			oldTable.setVisibility(View.GONE);
			tableContainer.setVisibility(View.VISIBLE);
			emptyImage.setVisibility(View.GONE);			
			// The three lists are created before the adapter, whose getCount reads rows; show()
			// checks that they exist before refreshing.
			rowColors = new Vector<Integer>();
			rows = new Vector<String[]>();
			detailRows = new Vector<String[]>();

			// Set before CancelAdapter is built, because its constructor inflates the footer with
			// this inflater.
			this.inflater = LayoutInflater.from(getActivity());		
			adapter = new CancelAdapter();	
			// The footer is added before setAdapter, which older Android ListView versions
			// require.
			listView.addFooterView(adapter.footerView);
			listView.setAdapter(adapter);
		}
		// 滑动监听用来判断是否滑动到底部，以便执行加载数据操作
		if(AppConfig.getMode() == 1){
			// Only mode 1 pages by scrolling; mode 0 pages through the table's loading listener.
			listView.setOnScrollListener(new ScrollPagingListener(this));
		}
		sendQuery(true);
		return rootView;
	}

	/**
	 * Caches a row's views on its tag so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView nameText, timeText, priceText, statusText, entrustText, dealText;
		public ImageView directionImage;
		public Button cancelButton;
	}
	
	/**
	 * One per row view and reused with it. getView rewrites position, so a recycled row cancels
	 * the record it now shows.
	 */
	public class CancelClickListener implements android.view.View.OnClickListener{
		public int position;
		
		@Override
		public void onClick(View view) {
			if(view.getId() == R.id.btn_cancel){
				showCancelDialog(TradeCancelFragment.this, position);
			}			
		}
		
	}
	
	/**
	 * getView reads rows, detailRows and rowColors at the same position, so all three must hold an
	 * entry for every row counted from rows.
	 */
	public class CancelAdapter extends BaseAdapter {
		/** 尾布局 */
		public View footerView;
		
		/** 记录总数 */
		public int recordCount;
		
		public CancelAdapter() {		
			footerView = inflater.inflate(R.layout.trade_list_footer, null);
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			CancelClickListener listener;
			
			if(convertView == null){
				convertView = inflater.inflate(R.layout.trade_cancel_item, null);
				holder = new ViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_1);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_2);
				holder.priceText = (TextView) convertView.findViewById(R.id.tv_3);
				holder.statusText = (TextView) convertView.findViewById(R.id.tv_4);
				holder.entrustText = (TextView) convertView.findViewById(R.id.tv_5);
				holder.dealText = (TextView) convertView.findViewById(R.id.tv_6);
				holder.directionImage = (ImageView) convertView.findViewById(R.id.img_buyorsell);
				holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel);
				listener = new CancelClickListener();
				holder.cancelButton.setOnClickListener(listener);
				convertView.setTag(holder);
				// setTag with a key needs a resource id, so the button's id is used to keep the
				// listener with the recycled view.
				convertView.setTag(holder.cancelButton.getId(), listener);
			}else {
		        holder = (ViewHolder) convertView.getTag();
		        listener = (CancelClickListener) convertView.getTag(holder.cancelButton.getId());
			}
			
			holder.nameText.setText(rows.get(position)[0]);
			holder.timeText.setText(rows.get(position)[1]);
			holder.priceText.setText(rows.get(position)[2]);
			holder.statusText.setText(rows.get(position)[3]);
			holder.entrustText.setText(rows.get(position)[4]);
			holder.dealText.setText(rows.get(position)[5]);
			// Index 7 holds key 1026: 0 shows the buy icon, any other value the sell icon.
			if(detailRows.get(position)[7].toString().equals("0"))
				holder.directionImage.setBackgroundResource(R.drawable.wt_buy_small);
			else holder.directionImage.setBackgroundResource(R.drawable.wt_sell_small);
			listener.position=position;
			holder.nameText.setTextColor(rowColors.get(position));
			holder.timeText.setTextColor(rowColors.get(position));
			holder.priceText.setTextColor(rowColors.get(position));
			holder.statusText.setTextColor(rowColors.get(position));
			holder.entrustText.setTextColor(rowColors.get(position));
			holder.dealText.setTextColor(rowColors.get(position));
			
			return convertView;
		}
		
	}


	/**
	 * Returns without a dialog in mode 1 when detailRows is null, and in mode 0 when selectedIndex
	 * is outside the table. cancelIndex is stored before the dialog opens; confirm is handled by
	 * SubmitCommitmentListener.
	 */
	public static void showCancelDialog(final TradeCancelFragment fragment, final int position) {
		
		if (AppConfig.getMode() == 1) {
			if(fragment.detailRows == null){
				return;
			}
		} else if (AppConfig.getMode() == 0) {
			if(fragment.selectedIndex < 0 || fragment.selectedIndex >= fragment.oldTable.getDataModel().size()){
				return;
			}
		}
		fragment.cancelIndex = position;
		final DialogModel model = DialogModel.create();
		// Mode 0 reads fields by key through getRowMap. Other modes take detailRows indices 0, 1
		// and 6, which hold keys 1037, 1039 and 1042.
		if (AppConfig.getMode() == 0) {
			Hashtable<String, String> info = fragment.getRowMap(position);
			model.add("证券代码:", info.get("1036"));
			model.add("证券名称:", info.get("1037"));
			model.add("股东代码:", info.get("1019"));
			model.add("委托时间:", info.get("1039"));
			model.add("买卖说明:", info.get("1027"));
			model.add("委托价格:", info.get("1041"));
			model.add("委托数量:", info.get("1040"));
			model.add("合同号:", info.get("1042"));
		} else {
			model.add("证券名称:", fragment.detailRows.get(position)[0]);
			model.add("委托时间:", fragment.detailRows.get(position)[1]);
			model.add("合同号:", fragment.detailRows.get(position)[6]);
		}
		BaseDialog dialog = new BaseDialog();
		dialog.setTitle(fragment.getString(R.string.ifwantcancel));
		dialog.setTableList(model.getTableList());
		dialog.setPositiveButton(fragment.getString(R.string.confirm), new SubmitCommitmentListener(fragment));
		dialog.setNegativeButton(fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
		dialog.showDialog(fragment.getActivity());
	}
	
	@Override
	public void show(){
		super.show();
		// && binds tighter than ||, so refresh runs in mode 1 once all three lists exist, or in
		// mode 0 once the table exists. No other mode refreshes here.
		if (AppConfig.getMode() == 1 && this.detailRows != null
				&& this.rows != null && this.rowColors != null || AppConfig.getMode() == 0 && 
				this.oldTable != null) {
			refresh();
		}
	}
	
	@Override
	public void refresh() {

		// Mode 0 restarts at record 0 with 20 per page and clears the table. Other modes empty all
		// three lists and re-add the footer only if it was removed, so it never appears twice.
		if(AppConfig.getMode() == 0){
			startIndex = 0;
			pageSize = 20;
			oldTable.resetRows();
		} else{
	    	rowColors.removeAllElements();
			rows.removeAllElements();
	    	detailRows.removeAllElements();
	    	if (listView.getFooterViewsCount() == 0) {
	    		listView.addFooterView(adapter.footerView);
	    	}
		}
		sendQuery(true);
	}
	
}
