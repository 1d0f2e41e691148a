/*
 * Shows one trade query screen, picked by the integer "category" from the launching intent, and
 * pages its rows in from the trading server. init sets the title, the columns, the default date
 * range and one of two display modes. When AppConfig.getType() is 0 rows go into a
 * TableLayoutGroup paged by rowOffset and pageSize; otherwise they go into a ListView through
 * QueryAdapter, which reads the shared rows and rowColors vectors. requestData builds and sends
 * the request, and handleResponse fills whichever view is active. resetQuery has to run before a
 * fresh query so paging restarts from the first row.
 */
package com.android.melnero.ui.delegate.screen.trade;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.cancel.TradeQueryLoadListener;
import app.trade.cancel.TradeQueryScrollListener;
import app.trade.cancel.TradeQueryTableListener;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

public class TradeQuery extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {

	/**
	 * Selects the title, the columns, the request parameters and the row layout. It stays 0 when
	 * the intent has no extras, and 0 matches no case in init.
	 */
	public int category;

	public String title;

	public DzhHeader header;

	public LinearLayout dateLayout;

	public LinearLayout startDateLayout;

	public LinearLayout endDateLayout;

	public LinearLayout tableLayout;

	public LinearLayout currencyLayout;

	public ListView listView;

	public Spinner currencySpinner;

	public TableLayoutGroup oldTable;

	public TextView startDateText;

	public TextView endDateText;

	public Button queryButton;

	public TextView titleText1;

	public TextView titleText2;

	public TextView titleText3;

	public TextView titleText4;

	public ImageView emptyImage;

	public ImageView buySellImage;

	public int startYear;

	public int endYear;

	public int startMonth;

	public int endMonth;

	public int startDay;

	public int endDay;

	public String startDate;

	public String endDate;

	/**
	 * List-mode data, one String array per row with columnKeys.length cells. resetQuery replaces
	 * this vector instead of clearing it, and the adapter reads the field on every call, so the
	 * new vector takes effect.
	 */
	public Vector<String[]> rows;

	/**
	 * Parallel to rows with one color per row; Color.RED marks side "0".
	 */
	public Vector<Integer> rowColors;

	public QueryAdapter adapter;

	/**
	 * Set in handleResponse only when no total came back: true when the page just received was
	 * full.
	 */
	public boolean hasMore;

	/**
	 * -1 means the response gave no usable total in field "1289".
	 */
	public int totalCount = -1;

	/**
	 * Page size for table mode; list mode always asks for 20.
	 */
	public int pageSize = 20;

	/**
	 * Table-mode starting row sent as the request offset; resetQuery sets it back to 0.
	 */
	public int rowOffset;

	/**
	 * The table-mode loop indexes columnKeys by these positions, so columnKeys must be at least
	 * this long.
	 */
	public String[] headerColumns;

	/**
	 * Response field ids read for each column, in display order.
	 */
	public String[] columnKeys;

	/**
	 * Four captions for the list-mode header texts; left null for 11150 and 11152.
	 */
	public String[] columnTitles;

	public LayoutInflater inflater;

	public final String[] entrustTimeTitles = {"委托时间", "价格/均价", "数量/成交", "状态"};

	public final String[] dealTimeTitles = {"成交时间", "成交价", "成交量", "成交金额"};

	public final String[] entrustDateTitles = {"委托日期", "价格/均价", "数量/成交", "状态"};

	public final String[] dealDateTitles = {"成交日期", "成交价", "成交量", "成交金额"};

	public final String[] allotNumberTitles = {"配号日期", "证券", "起始配号", "配号数量"};

	public final String[] allotResultTitles = {"中签日期", "证券名称", "证券代码", "中签股数"};

	/**
	 * Each titles array below pairs with the field-id array after it, index for index.
	 */
	public final String[] entrustTitles = {"证券名称", "委托时间", "价格", "均价", "数量", "成交", "状态"};

	public final String[] entrustFieldIds = {"1037", "1039", "1041", "1048", "1040", "1047", "1043"};

	public final String[] dealTitles = {"证券名称", "成交时间", "成交价", "成交量", "成交金额"};

	public final String[] dealFieldIds = {"1037", "1046", "1048", "1047", "1049"};

	public final String[] entrustHistoryTitles = {"证券名称", "委托日期", "价格", "均价", "数量", "成交", "状态"};

	public final String[] entrustHistoryFieldIds = {"1037", "1038", "1041", "1048", "1040", "1047", "1043"};

	public final String[] dealHistoryTitles = {"证券名称", "成交日期", "成交价", "成交量", "成交金额"};

	public final String[] dealHistoryFieldIds = {"1037", "1045", "1048", "1047", "1049"};

	public final String[] allotNumberKeys = {"配号日期", "证券名称", "证券代码", "起始配号", "配号数量"};

	public final String[] allotNumberFieldIds = {"1045", "1037", "1036", "1057", "1058"};

	public final String[] allotResultKeys = {"中签日期", "证券名称", "证券代码", "中签数量"};

	public final String[] allotResultFieldIds = {"1279", "1037", "1036", "1047"};

	/**
	 * Reassigned on every requestData; handleResponse ignores any reply whose request is not this
	 * one, so an older page arriving after a new query is dropped.
	 */
	public ValidationRequest request = null;

	/**
	 * Holds no data of its own and reads the activity's rows and rowColors on every call. Because
	 * footerView is inflated in a field initializer, inflater must be set before an adapter is
	 * built.
	 */
	public class QueryAdapter extends BaseAdapter {
		/**
		 * Copied from totalCount in handleResponse.
		 */
		public int total = 0;
		/**
		 * init adds this below the list, handleResponse removes it once the last page is in, and
		 * resetQuery puts it back.
		 */
		public View footerView = inflater.inflate(R.layout.trade_list_footer, null);

		public QueryAdapter(int queryCategory) {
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
			// Entrust queries get seven cells and a buy/sell icon. Recycled views are cast to this
			// branch's holder, which works because category is assigned only in init.
			if ((category == 11134 || category == 11136)) {
				SevenColumnHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.trade_query_wt_item, null);
					holder = new SevenColumnHolder();
					holder.text1 = ((TextView) convertView.findViewById(R.id.tv_1));
					holder.text2 = ((TextView) convertView.findViewById(R.id.tv_2));
					holder.text3 = ((TextView) convertView.findViewById(R.id.tv_3));
					holder.text4 = ((TextView) convertView.findViewById(R.id.tv_4));
					holder.text5 = ((TextView) convertView.findViewById(R.id.tv_5));
					holder.text6 = ((TextView) convertView.findViewById(R.id.tv_6));
					holder.text7 = ((TextView) convertView.findViewById(R.id.tv_7));
					holder.buySellImage = ((ImageView) convertView.findViewById(R.id.img_buyorsell));
					convertView.setTag(holder);
				} else {
					holder = ((SevenColumnHolder) convertView.getTag());
				}
				holder.text1.setText(rows.get(position)[0]);
				holder.text2.setText(rows.get(position)[1]);
				holder.text3.setText(rows.get(position)[2]);
				holder.text4.setText(rows.get(position)[3]);
				holder.text5.setText(rows.get(position)[4]);
				holder.text6.setText(rows.get(position)[5]);
				holder.text7.setText(rows.get(position)[6]);
				holder.text1.setTextColor(rowColors.get(position).intValue());
				holder.text2.setTextColor(rowColors.get(position).intValue());
				holder.text3.setTextColor(rowColors.get(position).intValue());
				holder.text4.setTextColor(rowColors.get(position).intValue());
				holder.text5.setTextColor(rowColors.get(position).intValue());
				holder.text6.setTextColor(rowColors.get(position).intValue());
				holder.text7.setTextColor(rowColors.get(position).intValue());
				// -65536 is the int value of Color.RED, which handleResponse stores for side "0",
				// so red rows get the buy icon and all others the sell icon.
				if ((rowColors.get(position).intValue() == -65536)) {
					holder.buySellImage.setBackgroundResource(R.drawable.wt_buy_small);
				} else {
					holder.buySellImage.setBackgroundResource(R.drawable.wt_sell_small);
				}
			} else if ((category == 11140 || category == 11142)) {
				SellRowHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.trade_query_cj_item, null);
					holder = new SellRowHolder();
					holder.text1 = ((TextView) convertView.findViewById(R.id.tv_1));
					holder.text2 = ((TextView) convertView.findViewById(R.id.tv_2));
					holder.text3 = ((TextView) convertView.findViewById(R.id.tv_3));
					holder.text4 = ((TextView) convertView.findViewById(R.id.tv_4));
					holder.text5 = ((TextView) convertView.findViewById(R.id.tv_5));
					holder.buySellImage = ((ImageView) convertView.findViewById(R.id.img_buyorsell));
					convertView.setTag(holder);
				} else {
					holder = ((SellRowHolder) convertView.getTag());
				}
				holder.text1.setText(rows.get(position)[0]);
				holder.text2.setText(rows.get(position)[1]);
				holder.text3.setText(rows.get(position)[2]);
				holder.text4.setText(rows.get(position)[3]);
				holder.text5.setText(rows.get(position)[4]);
				holder.text1.setTextColor(rowColors.get(position).intValue());
				holder.text2.setTextColor(rowColors.get(position).intValue());
				holder.text3.setTextColor(rowColors.get(position).intValue());
				holder.text4.setTextColor(rowColors.get(position).intValue());
				holder.text5.setTextColor(rowColors.get(position).intValue());
				if ((rowColors.get(position).intValue() == -65536)) {
					holder.buySellImage.setBackgroundResource(R.drawable.wt_buy_small);
				} else {
					holder.buySellImage.setBackgroundResource(R.drawable.wt_sell_small);
				}
			} else if ((category == 11148)) {
				FiveColumnHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.trade_query_xgps_item, null);
					holder = new FiveColumnHolder();
					holder.text1 = ((TextView) convertView.findViewById(R.id.tv_1));
					holder.text2 = ((TextView) convertView.findViewById(R.id.tv_2));
					holder.text3 = ((TextView) convertView.findViewById(R.id.tv_3));
					holder.text4 = ((TextView) convertView.findViewById(R.id.tv_4));
					holder.text5 = ((TextView) convertView.findViewById(R.id.tv_5));
					convertView.setTag(holder);
				} else {
					holder = ((FiveColumnHolder) convertView.getTag());
				}
				holder.text1.setText(rows.get(position)[0]);
				holder.text2.setText(rows.get(position)[1]);
				holder.text3.setText(rows.get(position)[2]);
				holder.text4.setText(rows.get(position)[3]);
				holder.text5.setText(rows.get(position)[4]);
			} else if ((category == 12024)) {
				FourColumnHolder holder;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.trade_query_xgzq_item, null);
					holder = new FourColumnHolder();
					holder.text1 = ((TextView) convertView.findViewById(R.id.tv_1));
					holder.text2 = ((TextView) convertView.findViewById(R.id.tv_2));
					holder.text3 = ((TextView) convertView.findViewById(R.id.tv_3));
					holder.text4 = ((TextView) convertView.findViewById(R.id.tv_4));
					convertView.setTag(holder);
				} else {
					holder = ((FourColumnHolder) convertView.getTag());
				}
				holder.text1.setText(rows.get(position)[0]);
				holder.text2.setText(rows.get(position)[1]);
				holder.text3.setText(rows.get(position)[2]);
				holder.text4.setText(rows.get(position)[3]);
			}
			return convertView;
		}
	}

	/**
	 * Caches the views of a five-cell deal row, so findViewById runs only when a row is first
	 * inflated.
	 */
	public class SellRowHolder {
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public TextView text4;
		public TextView text5;
		public ImageView buySellImage;

		private SellRowHolder() {
		}
	}

	/**
	 * Views of a seven-cell entrust row, plus its buy/sell icon.
	 */
	public class SevenColumnHolder {
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public TextView text4;
		public TextView text5;
		public TextView text6;
		public TextView text7;
		public ImageView buySellImage;

		private SevenColumnHolder() {
		}
	}

	/**
	 * Views of a four-cell allotment-result row.
	 */
	public class FourColumnHolder {
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public TextView text4;

		private FourColumnHolder() {
		}
	}

	/**
	 * Views of a five-cell allotment-number row.
	 */
	public class FiveColumnHolder {
		public TextView text1;
		public TextView text2;
		public TextView text3;
		public TextView text4;
		public TextView text5;

		private FiveColumnHolder() {
		}
	}

	/**
	 * One instance serves the query button and both date rows, told apart by view id.
	 */
	public class QueryClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			int i = view.getId();
			if (i == R.id.btn_query) {
				// resetQuery must come first: it zeroes the offset or empties rows, so the request
				// starts at the first row instead of appending after the old results.
				resetQuery(TradeQuery.this);
				requestData(true);

			} else if (i == R.id.ll_start_date) {
				// The picker takes a zero-based month, hence startMonth - 1; the stored month is
				// one-based.
				new DatePickerDialog(TradeQuery.this, 3, startDateListener, startYear, startMonth - 1, startDay)
						.show();

			} else if (i == R.id.ll_end_date) {
				new DatePickerDialog(TradeQuery.this, 3, endDateListener, endYear, endMonth - 1, endDay)
						.show();

			}
		}
	}

	/**
	 * Order matters: requestData indexes this array with the spinner position, and init feeds it
	 * to the spinner in this order.
	 */
	public static final String[] currencyNames = new String[]{"人民币", "美元", "港币"};

	public TradeQuery() {
		Calendar.getInstance();
	}

	/**
	 * Header children carry an Integer tag. Tag 0 closes the screen, any other tag does nothing,
	 * and the click is always reported as handled.
	 */
	@Override
	public boolean OnChildClick(View view) {
		switch (((Integer) view.getTag()).intValue()) {

			case 0:
				finish();
				break;
		}
		return true;
	}

	/**
	 * Stores the picked start date as three ints with a one-based month and shows it without zero
	 * padding, so the third month's fifth day ends in "-3-5". startDate is then built from
	 * year*10000 + month*100 and the day, and requestData sends it as the range start.
	 */
	public DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			startYear = year;
			startMonth = monthOfYear + 1;
			startDay = dayOfMonth;
			startDateText.setText(new StringBuilder().append(startYear).append("-")
					.append(startMonth).append("-").append(startDay));
			startDate = CommonHelper.appendSumStringReturn(
					(startYear * 10000) + (startMonth * 100),
					startDay, new StringBuilder(), ""
			);
		}


	};

	/**
	 * Mirrors the start listener for the end of the range and fills endDate, which requestData
	 * sends as the range end.
	 */
	public DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
							  int dayOfMonth) {
			endYear = year;
			endMonth = monthOfYear + 1;
			endDay = dayOfMonth;
			endDateText.setText(new StringBuilder().append(endYear).append("-")
					.append(endMonth).append("-").append(endDay));
			endDate = CommonHelper.appendSumStringReturn(
					(endYear * 10000) + (endMonth * 100),
					endDay, new StringBuilder(), ""
			);
		}
	};

	/**
	 * Builds one request for the current category and sends it, and returns silently when not
	 * logged in. Table mode pages by rowOffset and pageSize. List mode uses the number of rows
	 * already held as the offset with a fixed size of 20, so after two full pages the third
	 * request starts at row 40.
	 */
	public final void requestData(boolean showProgress) {
		if (!TradeManager.isLogin()) {
			return;
		}
		int offset;
		int requestPageSize;
		if (AppConfig.getType() == 0) {
			offset = rowOffset;
			requestPageSize = pageSize;
		} else {
			offset = rows.size();
			requestPageSize = 20;
		}
		RequestPacket packet;
		int cse;
		// The category code also names the request sent to the server.
		packet = TradeManager.newRequestPacket("" + category);
		switch (category) {
			case 11134:
				packet.params.put("1206", offset + "");
				packet.params.put("1277", requestPageSize + "");
				packet.params.put("1036", "");
				packet.params.put("1026", "2");
				break;
			case 11152:
				// cse starts at 9 and is sent as is unless the currency flag is "1"; then the
				// currency name picked in the spinner is mapped through TradeManager.
				cse = 9;
				if ("1".equals(PriceFormat.currencyFlag)) {
					int position = currencySpinner.getSelectedItemPosition();
					cse = Integer.parseInt(TradeManager.getCurrencyType(currencyNames[position]));
				}
				// The dates are sent only by the date-range categories, which are the ones init
				// fills startDate and endDate for.
				packet.params.put("1022", startDate);
				packet.params.put("1023", endDate);
				packet.params.put("1206", offset + "");
				packet.params.put("1277", requestPageSize + "");
				packet.params.put("1028", "" + cse);
				break;
			case 11150:
				packet.params.put("1022", startDate);
				packet.params.put("1023", endDate);
				packet.params.put("1206", offset + "");
				packet.params.put("1277", requestPageSize + "");
				packet.params.put("1028", String.valueOf(0));
				break;
			case 11136:
			case 11142:
			case 11148:
			case 12024:
				packet.params.put("1022", startDate);
				packet.params.put("1023", endDate);
				packet.params.put("1206", offset + "");
				packet.params.put("1277", requestPageSize + "");
				break;
			case 11140:

				packet.params.put("1206", offset + "");
				packet.params.put("1277", requestPageSize + "");
				packet.params.put("1036", "");
				packet.params.put("1026", "2");
				packet.params.put("1217", String.valueOf(1));
				break;

		}
		// Kept in a field so handleResponse can match the reply to this request.
		request = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toPayload())});
		registRequestListener(request);
		sendRequest(request, showProgress);
	}

	@Override
	public void getTitle(DzhHeader dzhHeader) {
		header = dzhHeader;
	}

	/**
	 * Makes this activity the header listener and uses the title picked in init; the height is
	 * fixed at 40.
	 */
	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
		params.listener = this;
		params.title = title;
		params.height = 40;
	}

	/**
	 * Table mode: offset back to 0, page size back to 20, table emptied. List mode: new row and
	 * color vectors, and the footer re-added if an earlier last page removed it. The adapter is
	 * not notified here; the next response does that.
	 */
	public static void resetQuery(TradeQuery query) {
		if (AppConfig.getType() == 0) {
			query.rowOffset = 0;
			query.pageSize = 20;
			query.oldTable.clear();

		} else {
			query.rows = new Vector<String[]>();
			query.rowColors = new Vector<Integer>();
			// Checking the count keeps the footer from being added twice.
			if (query.listView.getFooterViewsCount() == 0) {
				query.listView.addFooterView(query.adapter.footerView);
			}

		}
	}

	/**
	 * Handles only replies to the latest request. A failed reply shows the server's message in a
	 * centered toast and stops; a successful one reads the total and fills the table or the list.
	 */
	@Override
	public void handleResponse(Requestable requestable, Response response) {
		super.handleResponse(requestable, response);
		if (response == null) {
			return;
		}
		if (requestable == request) {
			DataPacket message = ((ResponsePacket) response).message;
			if (DataPacket.checkConnected(message, this)) {
				RequestPacket packet = RequestPacket.fromMap(message.payload);
				if (!packet.isSuccess()) {
					Toast toast = Toast.makeText(this, packet.getErrorMessage(), Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				}
				int count = packet.getCount();
				// When this yields -1, hasMore is guessed from whether the page came back full:
				// with a page size of 20, 20 rows mean more may follow and 13 rows mean this was
				// the last page.
				totalCount = RequestPacket.getInt(packet.params, "1289");
				if (this.totalCount == -1) {
					if (AppConfig.getType() == 0) {
						if (count == this.pageSize) {
							hasMore = true;
						} else {
							hasMore = false;
						}
					} else if (count == 20) {
						hasMore = true;
					} else {
						hasMore = false;
					}
				}
				if (AppConfig.getType() == 0) {
					int rowCount = packet.getCount();
					// Nothing on this page and nothing shown already, so the table gets the
					// no-record background and stays empty.
					if (rowCount == 0 && oldTable.getDataModel().size() == 0) {
						oldTable.setBackgroundResource(R.drawable.norecord);
						return;
					}
					oldTable.setBackgroundColor(getResources().getColor(R.color.white));
					if (rowCount > 0) {
						ArrayList<TableLayoutGroup.RowData> rowList = new ArrayList<>();
						for (int row = 0; row < rowCount; row++) {
							TableLayoutGroup.RowData rowData = new TableLayoutGroup.RowData();
							String[] texts = new String[headerColumns.length];
							int[] colors = new int[headerColumns.length];
							for (int index = 0; index < headerColumns.length; ++index) {
								try {
									// A null value makes trim throw, and the catch writes "--" in
									// its place.
									texts[index] = packet.getValue(row, columnKeys[index]).trim();
									if (texts[index] == null) {
										texts[index] = "--";
									}
								} catch (Exception e) {
									texts[index] = "--";
								}
								// The side is read again for each cell, but the color depends only
								// on the row: null gives black, "0" red, anything else the blue
								// resource.
								String side = packet.getValue(row, "1026");
								int color;
								if (side == null) {
									color = Color.BLACK;
								} else if (side.equals("0")) {
									color = Color.RED;
								} else {
									color = getResources().getColor(R.color.bule_color);
								}
								// Each raw text is formatted by its field id before it is stored.
								texts[index] = TradeManager.formatValue(columnKeys[index], texts[index]);
								colors[index] = color;
							}
							rowData.texts = texts;
							rowData.colors = colors;
							rowList.add(rowData);
						}
						// rowOffset tells the table where these rows start in its model.
						oldTable.setRows(rowList, rowOffset);
					}

				} else {
					String side;
					adapter.total = this.totalCount;
					// An empty first page shows the empty image and drops the footer.
					if (count == 0 && rows.size() == 0) {
						emptyImage.setVisibility(View.VISIBLE);
						listView.removeFooterView(adapter.footerView);
						return;
					}
					emptyImage.setVisibility(View.INVISIBLE);
					// Once the rows held plus this page reach the total, nothing is left to load
					// and the footer goes; for example 40 held, 5 arriving, total 45.
					if (rows.size() + count >= totalCount) {
						listView.removeFooterView(adapter.footerView);
					}
					if (count > 0) {
						int rgb;
						// the helper appends the row color and returns the next index
						for (int i = 0; i < count; i = CommonHelper.addAndIncrement(rgb, rowColors, i, 1)) {
							String[] rowFields = new String[columnKeys.length];
							for (int j = 0; j < columnKeys.length; j++) {
								// Missing fields become empty strings, so every row array is full
								// length.
								rowFields[j] = (packet.getValue(i, columnKeys[j]) == null) ? ""
										: packet.getValue(i, columnKeys[j]);
							}

							side = packet.getValue(i, "1026");
							// This is the value getView compares with Color.RED to pick the buy or
							// sell icon.
							rgb = (side != null) && (side.equals("0")) ? Color.RED : getResources()
									.getColor(R.color.bule_color);
							if (category == 11142) {
								// For 11142 the amount column is recomputed as price × quantity,
								// rounded half up to two places. For example, 1.234 × 1.5 =
								// 1.851 becomes "1.85". Both fields must parse as BigDecimal; an
								// empty string throws.
								String price = rowFields[2];
								String amount = rowFields[3];
								rowFields[4] = new BigDecimal(price).multiply(new BigDecimal(amount)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
							}

							rows.add(rowFields);
						}

					}
					// Notified once, after the whole page has been appended.
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		// The header is refreshed after the base class applies the new look.
		super.changeLookFace(lookFace);
		header.refresh();
	}

	@Override
	public void init(Bundle savedInstanceState) {
		super.init(savedInstanceState);
		setContentView(R.layout.trade_query_layout);
		header = ((DzhHeader) findViewById(R.id.addTitle));
		dateLayout = ((LinearLayout) findViewById(R.id.ll_date));
		startDateLayout = ((LinearLayout) findViewById(R.id.ll_start_date));
		endDateLayout = ((LinearLayout) findViewById(R.id.ll_end_date));
		tableLayout = ((LinearLayout) findViewById(R.id.ll_table));
		currencyLayout = ((LinearLayout) findViewById(R.id.ll_bz));
		currencySpinner = ((Spinner) findViewById(R.id.sp_bz));
		oldTable = ((TableLayoutGroup) findViewById(R.id.ll_old_table));
		startDateText = ((TextView) findViewById(R.id.tv_start_date));
		endDateText = ((TextView) findViewById(R.id.tv_end_date));
		queryButton = ((Button) findViewById(R.id.btn_query));
		titleText1 = ((TextView) findViewById(R.id.tv_1));
		titleText2 = ((TextView) findViewById(R.id.tv_2));
		titleText3 = ((TextView) findViewById(R.id.tv_3));
		titleText4 = ((TextView) findViewById(R.id.tv_4));
		listView = ((ListView) findViewById(R.id.lv));
		emptyImage = ((ImageView) findViewById(R.id.img_nothing));
		buySellImage = ((ImageView) findViewById(R.id.img_buyorsell));
		Bundle bundle = getIntent().getExtras();
		// Without extras category keeps its default 0, which matches no case below.
		if (bundle != null)
			category = bundle.getInt("category");
		switch (category) {
			case 11134:
				title = "当日委托";
				dateLayout.setVisibility(View.GONE);
				buySellImage.setVisibility(View.INVISIBLE);
				columnTitles = entrustTimeTitles;
				headerColumns = entrustTitles;
				// Table mode takes headers and field ids from PriceFormat.getTableColumns, keyed
				// by the category code plus one (11134 gives "11135"); list mode uses the built-in
				// ids.
				if (AppConfig.getType() == 0) {
					String[][] columns = PriceFormat.getTableColumns("11135");
					headerColumns = columns[0];
					columnKeys = columns[1];
				} else {
					columnKeys = entrustFieldIds;
				}
				break;
			case 11136:
				title = "历史委托";
				dateLayout.setVisibility(View.VISIBLE);
				buySellImage.setVisibility(View.INVISIBLE);
				columnTitles = entrustDateTitles;
				headerColumns = entrustHistoryTitles;
				if (AppConfig.getType() == 0) {
					String[][] columns = PriceFormat.getTableColumns("11137");
					headerColumns = columns[0];
					columnKeys = columns[1];
				} else {
					columnKeys = entrustHistoryFieldIds;
				}
				break;

			case 11140:
				title = "当日成交";
				dateLayout.setVisibility(View.GONE);
				buySellImage.setVisibility(View.INVISIBLE);
				columnTitles = dealTimeTitles;
				headerColumns = dealTitles;
				if (AppConfig.getType() == 0) {
					String[][] columns = PriceFormat.getTableColumns("11141");
					headerColumns = columns[0];
					columnKeys = columns[1];
				} else {
					columnKeys = dealFieldIds;
				}
				break;
			case 11142:
				title = "历史成交";
				dateLayout.setVisibility(View.VISIBLE);
				buySellImage.setVisibility(View.INVISIBLE);
				columnTitles = dealDateTitles;
				headerColumns = dealHistoryTitles;
				if (AppConfig.getType() == 0) {
					String[][] columns = PriceFormat.getTableColumns("11143");
					headerColumns = columns[0];
					columnKeys = columns[1];
				} else {
					columnKeys = dealHistoryFieldIds;
				}
				break;

			case 11148:
				title = "新股配号";
				dateLayout.setVisibility(View.VISIBLE);
				buySellImage.setVisibility(View.GONE);
				columnTitles = allotNumberTitles;
				headerColumns = allotNumberKeys;
				if (AppConfig.getType() == 0) {
					String[][] columns = PriceFormat.getTableColumns("11149");
					headerColumns = columns[0];
					columnKeys = columns[1];
				} else {
					columnKeys = allotNumberFieldIds;
				}
				break;
			// 11150 and 11152 use the PriceFormat columns in either mode and set no columnTitles.
			case 11150: {
				title = "资金流水";
				dateLayout.setVisibility(View.VISIBLE);
				buySellImage.setVisibility(View.GONE);
				String[][] columns = PriceFormat.getTableColumns("11151");
				headerColumns = columns[0];
				columnKeys = columns[1];
				break;
			}
			case 11152: {
				title = "交割单";
				dateLayout.setVisibility(View.VISIBLE);
				buySellImage.setVisibility(View.GONE);
				String[][] columns = PriceFormat.getTableColumns("11153");
				headerColumns = columns[0];
				columnKeys = columns[1];
				break;
			}
			case 12024:
				title = "新股中签";
				dateLayout.setVisibility(View.VISIBLE);
				buySellImage.setVisibility(View.GONE);
				columnTitles = allotResultTitles;
				headerColumns = allotResultKeys;
				if (AppConfig.getType() == 0) {
					String[][] columns = PriceFormat.getTableColumns("12025");
					headerColumns = columns[0];
					columnKeys = columns[1];
				} else {
					columnKeys = allotResultFieldIds;
				}
				break;
		}
		header.setListeners(this, this);
		// Date-range categories start from TradeManager's default range. Each string must hold at
		// least eight digits, year then month then day, because it is cut at 4, 6 and 8.
		if (category == 11142 || category == 11136 || category == 11148
				|| category == 12024 || category == 11150 || category == 11152) {
			startDate = TradeManager.getStartDate();
			startYear = Integer.parseInt(startDate.substring(0, 4));
			startMonth = Integer.parseInt(startDate.substring(4, 6));
			startDay = Integer.parseInt(startDate.substring(6, 8));
			startDateText.setText(startYear + "-" + startMonth + "-" + startDay);
			endDate = TradeManager.getEndDate();
			endYear = Integer.parseInt(endDate.substring(0, 4));
			endMonth = Integer.parseInt(endDate.substring(4, 6));
			endDay = Integer.parseInt(endDate.substring(6, 8));
			CommonHelper.setTextFromBuilderInt(new StringBuilder().append(endYear).append("-")
					.append(endMonth).append("-"), endDay, endDateText
			);
		}
		// The currency row is hidden for flag "0", shown with the three currency names for "1",
		// and left as the layout has it for any other value.
		if (category == 11152) {
			if (PriceFormat.currencyFlag.equals("0")) {
				currencyLayout.setVisibility(View.GONE);
			} else if (PriceFormat.currencyFlag.equals("1")) {
				currencyLayout.setVisibility(View.VISIBLE);
				ArrayAdapter adapter = new ArrayAdapter(this,
						android.R.layout.simple_spinner_item, currencyNames
				);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				currencySpinner.setAdapter(adapter);
			}
		}
		if (AppConfig.getType() == 0) {
			oldTable.setVisibility(View.VISIBLE);
			tableLayout.setVisibility(View.GONE);
			// A category with no column setup leaves these null; one empty column gives the table
			// a header instead of null.
			if (headerColumns == null || columnKeys == null) {
				headerColumns = new String[]{""};
				columnKeys = new String[]{""};
			}
			oldTable.setHeaderColumn(headerColumns);
			oldTable.setPullDownLoading(false);
			oldTable.setColumnClickable(null);
			oldTable.setContinuousLoading(true);
			oldTable.setHeaderBackgroundColor(getResources().getColor(R.color.white));
			oldTable.setHeaderDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
			oldTable.setDrawHeaderSeparateLine(false);
			oldTable.setHeaderTextColor(getResources().getColor(R.color.gray));
			oldTable.setHeaderFontSize(getResources().getDimension(R.dimen.font_smaller));
			oldTable.setHeaderHeight((int) getResources().getDimension(R.dimen.dip30));
			oldTable.setLeftPadding(25);
			oldTable.setListDivideDrawable(getResources().getDrawable(R.drawable.list_trade_division));
			oldTable.setRowHighLightBackgroudDrawable(getResources().getDrawable(R.drawable.highlight_pressed_trade));
			oldTable.setStockNameColor(getResources().getColor(R.color.list_header_text_color));
			oldTable.setFirstColumnColorDifferent(true);
			oldTable.setOnLoadingListener(new TradeQueryLoadListener(this));
			oldTable.setOnTableLayoutClickListener(new TradeQueryTableListener(this));
		} else {
			oldTable.setVisibility(View.GONE);
			tableLayout.setVisibility(View.VISIBLE);
			// columnTitles must hold at least four captions; each built-in caption array has
			// exactly four.
			if (columnTitles != null) {
				titleText1.setText(columnTitles[0]);
				titleText2.setText(columnTitles[1]);
				titleText3.setText(columnTitles[2]);
				titleText4.setText(columnTitles[3]);
			}
			rows = new Vector<String[]>();
			rowColors = new Vector<Integer>();
			// inflater must be set before the adapter is built, because its footer field inflates
			// during construction.
			inflater = LayoutInflater.from(TradeQuery.this);
			adapter = new QueryAdapter(category);
			listView.addFooterView(adapter.footerView);
			listView.setAdapter(adapter);
			emptyImage.setVisibility(View.GONE);
		}

		QueryClickListener listener = new QueryClickListener();
		queryButton.setOnClickListener(listener);
		startDateLayout.setOnClickListener(listener);
		endDateLayout.setOnClickListener(listener);
		// The scroll listener is attached only for type 1; table mode pages through
		// TradeQueryLoadListener instead.
		if (AppConfig.getType() == 1) {
			listView.setOnScrollListener(new TradeQueryScrollListener(this));
		}
		// Requests the first page and shows progress while it loads.
		requestData(true);

	}

}
