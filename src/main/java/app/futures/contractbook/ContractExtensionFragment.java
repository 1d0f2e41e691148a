/*
 * Shows a pull-to-refresh list of contracts for a date range, lets the user tick rows, and sends
 * the ticked ones as one table request. onCreateView finds the views, loads column titles and
 * keys, sets default dates, attaches DetailAdapter and makes the first loadList call.
 * handleResponse tells the query reply from the submit reply by comparing the request object with
 * queryRequest or submitRequest. Each successful query reply replaces items wholesale. onSuccess,
 * the suitability callback, calls sendOrder; its reply is shown, then resetList and loadList start
 * again from the first page.
 */
package app.futures.contractbook;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.push.AppContext;
import app.format.AppInfo;
import app.format.FormatUtils;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.history.query.LazyLoadFragment;
import app.trade.packet.DataPacket;
import app.trade.TradeRecord;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.ActionHandler;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.HistoryDateSelecteActivity;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Lists contracts for the chosen date range, lets the user tick rows, and submits the ticked ones
 * as one table request. Selection lives on each ContractItem. selectedIds and selectedCount are
 * rebuilt from the items only by the submit button (ExtensionClickListener).
 */
public class ContractExtensionFragment extends LazyLoadFragment
		implements SuitabilityFlow.TradeCallback,ActionHandler{

	public String[] titles;
	public String[] keys;
	public LayoutInflater inflater;
	public int detailLayoutId = 0;
	/**
	 * handleResponse matches replies against these by identity. Each loadList or sendOrder call
	 * replaces the matching field, so a reply to an older request matches neither.
	 */
	public ValidationRequest queryRequest, submitRequest;
	public ListView listView;

	public DzhRefreshListView refreshList;
	public ImageView emptyImage;//没有数据时呈现的空图片
	public TextView tipsText;
	public ImageView selectAllImage;
	public Button contractButton;
	public DetailAdapter adapter;
	public boolean allSelected;

	public int selectedCount = 0;
	public int pageSize = 20;
	/**
	 * Paging key sent in field 1972. Null means the first page and is sent as an empty string.
	 */
	public String lastKey;
	public String lastCode;
	/**
	 * Set from field 1289 of each query reply. Only when it is -1 does handleResponse judge
	 * hasMoreData by page size.
	 */
	public int totalCount = -1;
	public int defaultPageSize = 20;
	public boolean hasMoreData;
	public ImageView dateImage;
	public String startDate;
	public String endDate;
	public TextView dateShowText;
	public LinearLayout dateShowLayout;

	public List<String> selectedIds = new ArrayList<String>();
	public SelfPopwindow popWindow;
	public int[] clickIds;
	public ActionHandler itemListener;
	/**
	 * Rows backing the adapter. They are replaced wholesale by each successful query reply, so
	 * ticks and expanded flags do not survive a reload.
	 */
	public List<ContractItem> items = new ArrayList<ContractItem>();
	public String sourceModule;
	public LinearLayout tipLayout;
	public CustomTextView[] detailValueViews;
	public View rootView;

	/**
	 * Returns the screen to an empty first page, so the next loadList sends an empty 1972 key. It
	 * touches the adapter and views, so it must only run after onCreateView has built them.
	 */
	public void resetList() {
		items.clear();
		selectedIds.clear();
		pageSize = 20;
		lastKey = null;

		adapter.notifyDataSetChanged();
		allSelected = false;
		selectAllImage.setImageResource(R.drawable.check_unselect);
		emptyImage.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	/**
	 * Returns silently when trading is not ready, so no request is sent and any running refresh
	 * indicator is stopped.
	 */
	public final void loadList() {
		if (!TradeManager.isTradeReady()) {
			if (refreshList != null) {
				refreshList.a(true);
			}
			return;
		}
		// For trade type 10 and two broker ids, the date range is blanked before sending. These
		// are the same cases in which onCreateView hides this fragment's date row.
		if (AppInfo.getTradeType() == 10||AppInfo.getBrokerId()==8662||AppInfo.getBrokerId()==8650) {
			startDate = "";
			endDate = "";
		}
		RequestPacket requestPacket = TradeManager.createPacket(String.valueOf(12952));
		requestPacket.fields.put("1022", startDate);
		requestPacket.fields.put("1023", endDate);
		requestPacket.fields.put("1206", "");

		requestPacket.fields.put("1277","");

		requestPacket.fields.put("1972", lastKey == null ? "" : lastKey);

		if (AppInfo.getBrokerId() == 8628 || AppInfo.getBrokerId() == 8662|| AppInfo.getBrokerId() == 8650) {
			requestPacket.fields.put("1010","1");
		}

		DataPacket[] dataPackets = { new DataPacket(requestPacket.encode()) };
		queryRequest = new ValidationRequest(dataPackets);
		registRequestListener(queryRequest);
		sendRequest(queryRequest, true);
	}


	/**
	 * Treats both dates as eight-digit year-month-day strings, as toDateString produces. It joins
	 * slices 0-4, 4-6 and 6-8 with the given separators through CommonHelper.appendPart. The final
	 * day goes through Integer.parseInt, so "07" becomes 7. endDate must hold digits at positions
	 * 6 and 7, or substring or parseInt throws.
	 */
	public final void updateDateText(){
		StringBuilder sb = new StringBuilder();
		CommonHelper.appendPart(startDate,0,4,sb,"-");
		CommonHelper.appendPart(startDate,4,6,sb,"-");
		CommonHelper.appendPart(startDate,6,8,sb,"至");
		CommonHelper.appendPart(endDate,0,4,sb,"-");
		CommonHelper.appendPart(endDate,4,6,sb,"-");
		sb.append(Integer.parseInt(endDate.substring(6,8)));
		dateShowText.setText(sb.toString());
	}

	@Override
	public void showDetail(TradeRecord info, int position) {
		Hashtable<String, String> data = info.data;
		if (data != null && data.size() > 0) {
			int length = titles.length;
			if (popWindow == null) {
				LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fund_detail_popwin, null);
				TableLayout tableLayout = (TableLayout) layout.findViewById(R.id.auto_table);
				TableRow[] rows = new TableRow[length];
				CustomTextView[] tvNames = new CustomTextView[length];
				detailValueViews = new CustomTextView[length];
				for (int i = 0;i<titles.length;i++) {
					rows[i] = new TableRow(getActivity());
					rows[i].setGravity(Gravity.CENTER);

					tvNames[i] = new CustomTextView(getActivity());
					tvNames[i].setWidth(0);
					CommonHelper.applyWeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, tvNames[i]);
					tvNames[i].setTextColor(0xff6478b5);
					tvNames[i].setGravity(Gravity.LEFT);
					tvNames[i].setMaxSize(50);
					tvNames[i].setPadding(50, 5, 10, 5);
					rows[i].addView(tvNames[i]);
					tvNames[i].setText(titles[i]);

					detailValueViews[i] = new CustomTextView(getActivity());
					detailValueViews[i].setWidth(0);
					CommonHelper.applyWeight(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, detailValueViews[i]);
					detailValueViews[i].setTextColor(getActivity().getResources().getColor(R.color.black));
					detailValueViews[i].setGravity(Gravity.LEFT);
					detailValueViews[i].setMaxSize(50);
					detailValueViews[i].setPadding(50, 5, 50, 5);
					rows[i].addView(detailValueViews[i]);
					detailValueViews[i].setText("--");
					tableLayout.addView(rows[i]);
				}
				popWindow = new SelfPopwindow(getActivity());
				popWindow.setContent(layout);
				popWindow.title="详情";
				popWindow.titleView.setText("详情");
			}
			for (int i = 0; i < length; i++) {
				String value = data.get(keys[i]);
				if (!CommonHelper.isEmpty(value)) {
					detailValueViews[i].setText(TradeManager.formatValue(keys[i], data.get(keys[i])));
				} else {
					detailValueViews[i].setText("--");
				}
			}
			popWindow.showAt(getActivity().getWindow().getDecorView());
		}
	}

	@Override
	public void onError(String error) {
		showMessage(error);
	}

	@Override
	public void showMessage(String message) {
		if (message != null) {
			promptMessage(message);
		}
	}

	@Override
	public void onSuccess(String optionCode){
		sendOrder(optionCode);
	}


	/**
	 * With false it does nothing. With true it opens the date screen with the current dates under
	 * request code 1. onActivityResult reads the reply when resultCode is 1.
	 */
	public void openDatePicker(boolean needJump){
		if(needJump){
			Intent intent=new Intent();
			intent.putExtra("parm_sDate", FormatUtils.reformatDate(startDate));
			intent.putExtra("parm_eDate",FormatUtils.reformatDate(endDate));
			intent.setClass(getActivity(), HistoryDateSelecteActivity.class);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * Turns dash-separated year-month-day text into one number string by year*10000+month*100+day.
	 * For example, "1-2-3" gives 10203, and a four-digit year gives eight digits. Text with fewer
	 * than three parts throws ArrayIndexOutOfBoundsException.
	 */
	public final String toDateString(String dateText){
		String[] date = dateText.split("-");
		int year = Functions.toInt(date[0]);
		int month = Functions.toInt(date[1]);
		int day = Functions.toInt(date[2]);
		return String.valueOf(year*10000+month*100+day);
	}

	/**
	 * Writes one table row per selected contract from the first selectedCount entries of
	 * selectedIds. Each row carries its id under 1800 plus fixed values for 1552 and 2315.
	 * selectedIds must hold at least selectedCount entries. With zero, an empty table is still
	 * sent.
	 */
	public final void sendOrder(String optionCode){
		RequestPacket requestPacket = TradeManager.createPacket("18404");
		if (optionCode!=null) {
			requestPacket.fields.put("6225", optionCode);
		}

		requestPacket.setRowCount(selectedCount);
		for (int i = 0; i < selectedCount; i++) {
			requestPacket.beginRow(i);
			requestPacket.putRowValue("1800", selectedIds.get(i));
			requestPacket.putRowValue("1552", "1");
			requestPacket.putRowValue("2315", "0");
			requestPacket.endRow(i);

		}
		requestPacket.finishTable(selectedCount);
		DataPacket[] dataPackets = { new DataPacket(requestPacket.encodeTable()) };
		Functions.log("18404dh = " +requestPacket.toString());
		submitRequest = new ValidationRequest(dataPackets);
		registRequestListener(submitRequest);
		sendRequest(submitRequest, true);
	}


	@Override
	public void handleResponse(Requestable request, Response result) {
		// super runs first, then a(true) is called on every reply, including a null one.
		super.handleResponse(request, result);
		refreshList.a(true);
		if (result == null) {
			return;
		}
		// Query reply. A failed packet check returns without touching the list. An error status
		// shows the error, empties the list and shows the empty image.
		if (request == queryRequest) {
			DataPacket dataPacket = ((ResponsePacket) result).message;
			if (DataPacket.check(dataPacket ,getActivity())) {
				RequestPacket responbag= RequestPacket.parse(dataPacket.payload);
				if (!responbag.isSuccess()) {
					CommonHelper.showError(responbag,getActivity(),0,17,0,0);
					items.clear();
					adapter.notifyDataSetChanged();
					emptyImage.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					return;
				}
				int rowCount = responbag.getRowCount();
				//总记录数
			if ((this.totalCount =RequestPacket.getIntField(responbag.fields,"1289")) ==-1){
			if (rowCount==pageSize){
				hasMoreData = true;
			}else {
				hasMoreData=false;
			}
		}

				Functions.log("totalCount = "+totalCount);
				Functions.log("dh = " +responbag.toString());
				if (rowCount<=0){
					items.clear();
					adapter.notifyDataSetChanged();
					emptyImage.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					emptyImage.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					// Rows replace the previous list rather than append to it, and every tick
					// starts cleared, so the select-all icon is reset to match.
					items.removeAll(items);
					allSelected = false;
					selectAllImage.setImageResource(R.drawable.check_unselect);
					for (int i = 0; i < rowCount; i++) {
						// Overwritten per row, so lastCode ends as field 1010 of the last row.
						lastCode=responbag.getValue(i,"1010","");

						ContractItem item = new ContractItem();
						Hashtable<String, String> data = new Hashtable<String, String>();
						// Each item keeps the configured column keys plus 1800, 1621 and 1911.
						// 1800 is also the field name sendOrder writes per row.
						for (String key : keys) {
							data.put(key, responbag.getValue(i, key, ""));
						}
						data.put("1800", responbag.getValue(i, "1800", ""));
						data.put("1621", responbag.getValue(i, "1621", ""));
						data.put("1911", responbag.getValue(i, "1911", ""));
						item.data = data;
						item.selected = false;
						items.add(item);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}else if (request == submitRequest) {
			// Submit reply. The message starts with field 1273 of row 0, then adds field 6147 for
			// each row whose 6146 is 0, one per line. Afterwards the list is reset and reloaded
			// from the first page.
			RequestPacket bag = RequestPacket.parse(((ResponsePacket) result).message.payload);
			String payload = "";
			if (!bag.isSuccess()) {
				CommonHelper.showError(bag,getActivity(),0,17,0,0);
				return;
			}
			payload = CommonHelper.concat(new StringBuilder(), bag.getValue(0, "1273", ""),"\n");
			for (int i = 0; i < bag.getRowCount(); i++) {
				if (bag.getIntValue(i, "6146") == 0)
				payload = CommonHelper.concat(CommonHelper.builderOf(payload),bag.getValue(i,"6147",""),"\n");
			}
			promptMessage(payload);
			resetList();
			loadList();
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		refreshList.a(true);
	}

	@Override
	public void netException(Requestable request, Exception exception) {
		super.netException(request, exception);
		refreshList.a(true);
	}

	public class DetailAdapter extends BaseAdapter {
		public final ContractExtensionFragment fragment = ContractExtensionFragment.this;
		/**
		 * holder and clickListener are rewritten on every getView call, so they refer to whichever
		 * row was bound last.
		 */
		public ItemViewHolder holder;
		public ExpandClickListener clickListener;
		
		/**
		 * Sets detailLayoutId, itemListener and clickIds on the fragment. getView's detail block
		 * relies on these, and onCreateView builds the adapter before its first loadList.
		 */
		public DetailAdapter(){
			detailLayoutId = R.layout.item_detail;
			itemListener = ContractExtensionFragment.this;
			int[] ids = {R.id.tv_detail};
			clickIds = ids;
		}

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
			// For a new row, one label/value pair is inflated per title. The first four alternate
			// between showLayout1 (indices 0 and 2) and showLayout2 (1 and 3). Later ones
			// alternate into goneLayout1 and goneLayout2, which show only when the row is
			// expanded.
			if (convertView == null) {
				holder = new ItemViewHolder();

				convertView = inflater.inflate(R.layout.magincontract_item, null);

				holder.titleLayout = (RelativeLayout) convertView.findViewById(R.id.titleRL);
				holder.selectLayout = (LinearLayout) convertView.findViewById(R.id.select_ll);
				holder.selectIcon = (ImageView) convertView.findViewById(R.id.selectIv);
				holder.nameText = (TextView) convertView.findViewById(R.id.nameTv);
				holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
				holder.detailsLayout = (RelativeLayout) convertView.findViewById(R.id.detailsRL);

				holder.showLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
				holder.showLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_show1);
				holder.showLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_show2);
				holder.goneLayout = (LinearLayout) convertView.findViewById(R.id.ll_gone);
				holder.goneLayout1 = (LinearLayout) convertView.findViewById(R.id.ll_gone1);
				holder.goneLayout2 = (LinearLayout) convertView.findViewById(R.id.ll_gone2);

				holder.contentFrame = (FrameLayout) convertView.findViewById(R.id.content_fl);
				holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv);
				View[] views = new View[titles.length];
				holder.nameTexts = new TextView[titles.length];
				holder.sourceTexts = new TextView[titles.length];
				for (int i = 0;i<titles.length;i++) {
					views[i] = inflater.inflate(R.layout.info_query_item, null);
					holder.nameTexts[i] = (TextView) views[i].findViewById(R.id.tv_name);
					holder.sourceTexts[i] = (TextView) views[i].findViewById(R.id.tv_source);
					if (i < 4) {
						if (i % 2 == 0) {
							holder.showLayout1.addView(views[i]);
						} else {
							holder.showLayout2.addView(views[i]);
						}
					}else {
						if (i % 2 == 0) {
							holder.goneLayout1.addView(views[i]);
						}else {
							holder.goneLayout2.addView(views[i]);
						}
					}
				}

				clickListener = new ExpandClickListener();
				holder.detailsLayout.setOnClickListener(clickListener);
				// The row's own ExpandClickListener is stored under the arrow icon's resource id,
				// a valid key for View.setTag(int, Object). A recycled row therefore gets its
				// listener back, while the plain tag holds the holder.
				convertView.setTag(holder.arrowIcon.getId(), clickListener);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
				// 复用行自己的展开监听
				clickListener = (ExpandClickListener) convertView.getTag(holder.arrowIcon.getId());
			}

			final ContractItem item = items.get(position);
			Hashtable<String, String> data = item.data;

			// The expanded flag lives on the item, so it follows the contract, not the reused view.
			holder.contentFrame.setVisibility(View.GONE);
			// The constructor sets detailLayoutId to a positive layout, so the detail view is
			// inflated afresh on every bind. removeAllViews keeps it from stacking on a recycled
			// row.
			if (detailLayoutId > 0) {
				final TradeRecord info = new TradeRecord();
				info.setValues(data);

				FrameLayout contentFl = holder.contentFrame;
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				contentFl.removeAllViews();
				View contentView = inflater.inflate(detailLayoutId, null);

				// 给定id设置点击事件
				for (int i : clickIds) {
					contentView.findViewById(i).setOnClickListener(new OrderClickListener(this, info));
				}

				contentFl.addView(contentView, lp);
				
				// 监听行加载事件
				if (itemListener != null) {
					// itemListener is this fragment, whose onDetailBind is empty, so this call
					// adds nothing.
					itemListener.onDetailBind(contentView, info);
				}
			}
			// Applies the item's expanded flag after the detail content is rebuilt, overriding the
			// GONE set above.
			if (item.expanded) {
				holder.arrowIcon.setImageResource(R.drawable.list_arrow_up_selector);
				holder.goneLayout.setVisibility(View.VISIBLE);
				holder.contentFrame.setVisibility(View.VISIBLE);
			} else {
				holder.arrowIcon.setImageResource(R.drawable.list_arrow_down_selector);
				holder.goneLayout.setVisibility(View.GONE);
				holder.contentFrame.setVisibility(View.GONE);
			}
			holder.selectLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Toggles only this item, then rescans every item so allSelected and the
					// select-all icon follow. The list cannot be empty here because a row was
					// clicked. notifyDataSetChanged redraws the tick icons.
					item.selected = !item.selected;

					boolean all = true;
					for (ContractItem e : items) {
						if (!e.selected) {
							all = false;
							break;
						}
					}
					if (all) {
						allSelected = true;
						selectAllImage.setImageResource(R.drawable.check_select);
					} else {
						allSelected = false;
						selectAllImage.setImageResource(R.drawable.check_unselect);
					}
					notifyDataSetChanged();
				}
			});
			if (item.selected) {
				holder.selectIcon.setImageResource(R.drawable.check_select);
			} else {
				holder.selectIcon.setImageResource(R.drawable.check_unselect);
			}

			holder.nameText.setText(data.get("1037"));
			holder.codeText.setText(data.get("1036"));
			// j is the next free slot. Name and code keys appear in the title line and are
			// skipped, so the remaining fields pack into slots from 0. For example, keys 1037,
			// 1036, A, B, C, D, E put A to E in slots 0 to 4. j then reaches 5, so the arrow shows
			// and the row can expand. With four or fewer such fields, the last pass leaves it
			// hidden and disabled.
			int j = 0;

			for (int i = 0; i < titles.length; i++) {
				// Slot i is hidden before any later pass can refill it, so slots left over on a
				// recycled row stay hidden.
				holder.nameTexts[i].setVisibility(View.GONE);
				holder.sourceTexts[i].setVisibility(View.GONE);
				if (!"1037".equals(keys[i]) && !"1036".equals(keys[i])) {
					if(j < keys.length) {
						holder.nameTexts[j].setVisibility(View.VISIBLE);
						holder.sourceTexts[j].setVisibility(View.VISIBLE);
						holder.nameTexts[j].setText(titles[i]);
						String value = TradeManager.formatValue(keys[i], data.get(keys[i]));
						value = Functions.cleanText(value);
						if (value.trim().equals("")) {
							value = "--";
						}
						holder.sourceTexts[j].setText(value);
					}
					j++;
					// 超过4项时可展开
					if(j > 4){
						holder.arrowIcon.setVisibility(View.VISIBLE);
						holder.detailsLayout.setEnabled(true);
					}else {
						holder.arrowIcon.setVisibility(View.GONE);
						holder.detailsLayout.setEnabled(false);
					}
				}
			}
			// Points the row's expand listener at the current position and holder, since a
			// recycled row may now show a different item.
			clickListener.position = position;
			clickListener.holder = holder;
			return convertView;
		}
	}

	/**
	 * Flips the item's expanded flag, then notifyDataSetChanged lets getView reapply the arrow
	 * and visibility.
	 */
	public class ExpandClickListener implements View.OnClickListener{
		/**
		 * Updated by getView on every bind of the row.
		 */
		public int position;
		public ItemViewHolder holder;
		@Override
		public void onClick(View v) {
			if (items.get(position).expanded) { //再次点击,缩起
				holder.goneLayout.setVisibility(View.GONE);
				holder.contentFrame.setVisibility(View.GONE);
				holder.arrowIcon.setImageResource(R.drawable.list_arrow_down_selector);
				items.get(position).expanded = false;
			} else { //点击,展开
				holder.goneLayout.setVisibility(View.VISIBLE);
				holder.contentFrame.setVisibility(View.VISIBLE);
				holder.arrowIcon.setImageResource(R.drawable.list_arrow_up_selector);
				items.get(position).expanded = true;
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * View references for one row, kept in the row's plain tag.
	 */
	public class ItemViewHolder{
		public RelativeLayout titleLayout;
		public LinearLayout selectLayout;
		public ImageView selectIcon;
		public TextView nameText;
		public TextView codeText;
		public TextView[] nameTexts;
		public TextView[] sourceTexts;
		public RelativeLayout detailsLayout;
		public LinearLayout showLayout;
		public LinearLayout showLayout1;
		public LinearLayout showLayout2;
		public LinearLayout goneLayout;
		public LinearLayout goneLayout1;
		public LinearLayout goneLayout2;
		public boolean expanded;//是否展开
		public FrameLayout contentFrame;
		public ImageView arrowIcon;
	}

	/**
	 * One contract row. selected and expanded belong to the data rather than the recycled view,
	 * but are lost when a query reply rebuilds items.
	 */
	public class ContractItem{
		public boolean selected;
		public boolean expanded;
		public Hashtable<String, String> data;
	}

	@Override
	public void onTimeout(){
		promptMessage("网络或接口异常，适当性检查中断");
		SuitabilityFlow.getInstance().clearState();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1){

			Bundle b = data.getExtras();
			if(b != null){
				String start = b.getString("startdate");
				String end = b.getString("enddate");

				startDate = toDateString(start);

				endDate = toDateString(end);
				if (getActivity()!=null&&(getActivity() instanceof BaseActivity)){
					((BaseActivity) getActivity()).getLoadingDialog().show();
				}
				resetList();
				updateDateText();
				loadList();
			}
		}
	}

	@Override
	public void onResume(){
		super.onResume();
		// The flow only proceeds when suitability is enabled, this fragment is the flow's
		// registered callback, and the flow is navigating.
		if(AppInfo.isSuitabilityEnabled()){
			boolean isCurrentPage = this == SuitabilityFlow.getInstance().callback;
			if (isCurrentPage && SuitabilityFlow.getInstance().isNavigating) {
				SuitabilityFlow.getInstance().proceedNextStep();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters. Views are found, columns and dates set, and the adapter attached before
		// the first loadList, because resetList, updateDateText and replies all use them.
		rootView = inflater.inflate(R.layout.margin_contractextension_xiangcai, null);

		dateShowText = (TextView) rootView.findViewById(R.id.date_show_tv);
		dateShowLayout = (LinearLayout) rootView.findViewById(R.id.date_show_linear);
		refreshList = (DzhRefreshListView) rootView.findViewById(R.id.listView);
		emptyImage = (ImageView) rootView.findViewById(R.id.norecordIv);
		tipsText = (TextView) rootView.findViewById(R.id.tipsTv);
		selectAllImage = (ImageView) rootView.findViewById(R.id.allSelectIv);
		contractButton = (Button) rootView.findViewById(R.id.contractBtn);
		dateImage = (ImageView) rootView.findViewById(R.id.img_date);
		tipLayout= (LinearLayout) rootView.findViewById(R.id.ll_tip);

		this.inflater = LayoutInflater.from(getActivity());
		// In these cases this fragment's date row is hidden. Otherwise the host's date row is
		// hidden, which casts the host to MarginContractExtensionMain and throws
		// ClassCastException under any other activity.
		if(AppInfo.getTradeType() == 10||AppInfo.getBrokerId()==8662||AppInfo.getBrokerId()==8650){
			dateShowLayout.setVisibility(View.GONE);
		}else{
			((MarginContractExtensionMain)getActivity()).dateLayout.setVisibility(View.GONE);//正常情况隐藏
		}

		refreshList.setScrollingWhileRefreshingEnabled(true);
		refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Pulling from the end reloads from the first page rather than fetching the next one,
		// because resetList clears lastKey.
		refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				resetList();
				loadList();
			}
		});

		listView = refreshList.getRefreshableView();

		if (AppInfo.getBrokerId()==8628) {
			tipsText.setText(getString(R.string.margin_contract_tip1));
		}else if(AppInfo.getBrokerId()==8624){
			tipsText.setText(getString(R.string.nanjing_margin_contract_tip1));
		}
		else if (AppInfo.getBrokerId()==8627){
			tipsText.setText(getResources().getString(R.string.extension_tips_xiangcai));
		}
		else {
			tipsText.setText(getResources().getString(R.string.margin_contract_tip));
		}
		tipsText.setMovementMethod(ScrollingMovementMethod.getInstance());

//		适当性展期提示
		if (AppInfo.getBrokerId()==8606){
			tipLayout.setVisibility(View.VISIBLE);
			tipLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					promptMessage(getString(R.string.margin_suitable_check));
				}
			});
		}

		selectAllImage.setOnClickListener(new SelectAllClickListener(this));
		contractButton.setOnClickListener(new ExtensionClickListener(this));
		dateImage.setOnClickListener(new RefreshClickListener(this));
		Bundle b0 = getActivity().getIntent().getExtras();
		if (b0 != null) {
			sourceModule = b0.getString("sdxjym");
		}


			// Row 0 of the column set gives titles and row 1 the matching keys. When either is
			// null, one blank column is used so the adapter and popup loops still get matching
			// arrays.
			String[][] paramsArrsets = PriceFormat.getColumns("12953");
		titles = paramsArrsets[0];
		keys = paramsArrsets[1];
		if (titles == null || keys == null) {
			titles = new String[]{""};
			keys = new String[]{""};
		}

		// The default range comes from TradeManager.getDate with offsets 0 and 10, or 30 for one
		// broker id. updateDateText shows it at once.
		startDate = TradeManager.getDate(0);
		endDate = TradeManager.getDate(10);
		if(AppInfo.getBrokerId() == 8646){
			endDate = TradeManager.getDate(30);
		}
		// With false this call does nothing.
		openDatePicker(false);
		updateDateText();


		adapter = new DetailAdapter();
		listView.setAdapter(adapter);
		loadList();
		super.markDataReady();
		return rootView;
	}

	@Override
	public void show() {
		// Each show reloads the list, on top of the load in onCreateView.
		super.show();
		loadList();
	}

	@Override
	public void onDetailBind(View v, TradeRecord info) {
	}



}
