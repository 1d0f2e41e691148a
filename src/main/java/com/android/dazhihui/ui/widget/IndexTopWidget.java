/*
 * Shows a flipping strip of index quotes fetched from the server. initViews seeds the shared
 * stockList, builds a hidden empty view and a ViewFlow fed by StockListAdapter, then requestData
 * sends one packet listing every code in stockList and registers it for periodic resending through
 * requestAdapter. Replies come back through handleResponse, which parses each record into the
 * StockItem found or added by findOrAddItem and then notifies the adapter. The adapter draws each
 * item as a row whose text color follows the sign of latest minus close price.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.format.PriceFormat;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.flip.ViewFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 指数滚动显示部件
 */
public class IndexTopWidget extends RelativeLayout implements RequestListener, IRequestAdapterListener {
	/**
	 * Seed codes and names share indexes: findOrAddItem gives a new item the name at the same
	 * index as its code.
	 */
	public static final String[] defaultCodes = { "", "" };
	public static final String[] defaultNames = { "", "" };

	/**
	 * Static, so every instance of this widget and its adapter share one list; a second widget
	 * finds the seeded items already present.
	 */
	public static List<StockItem> stockList = new ArrayList<StockItem>();

	public TextView emptyView;

	/**
	 * Only mode 1 produces rows; any other value makes getCount return zero.
	 */
	public int displayMode = 1; // 1: 显示股票行
	public StockListAdapter adapter;

	public int refreshPeriod = 5 * 1000;

	public ViewFlow viewFlow;

	/**
	 * The request most recently built by requestData; replies to any other request are dropped.
	 */
	public ScreenRequest request;

	public IndexTopWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LookFace lookFace = LookFace.BLACK;
		initViews();
	}

	public IndexTopWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		LookFace lookFace = LookFace.BLACK;
		initViews();
	}

	public final void initViews() {
		// viewFlow部件数据采用singleton机制
		for (int i = 0; i < defaultCodes.length; i++) {
			findOrAddItem(defaultCodes[i]);
		}

		emptyView = new TextView(getContext());
		emptyView.setTextColor(0xFFE58A00);
		emptyView.setTextSize(14);
		emptyView.setLines(2);
		emptyView.setEllipsize(TextUtils.TruncateAt.END);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(View.GONE);
		addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewFlow = new ViewFlow(getContext());
		adapter = new StockListAdapter();
		viewFlow.setAdapter(adapter);
		viewFlow.setFlipInterval(refreshPeriod);
		addView(viewFlow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Runs last, once the adapter exists, because a reply calls adapter.notifyDataSetChanged.
		requestData();
	}

	public final void requestData() {
		// Codes go out in stockList order, including any items added by earlier replies.
		Vector<String> codeString = new Vector<String>();
		int count = stockList.size();
		for (int i = 0; i < count; i++) {
			StockItem item = stockList.get(i);
			codeString.add(item.code);
		}

		PacketWriter w = new PacketWriter(2955);
		w.writeShort(106);
		w.writeShort(0);
		w.writeStrings(codeString);
		w.tag = codeString + "";

		request = new ScreenRequest(w, ScreenRequest.ScreenType.PROTOCOL_SPECIAL);

		// The request is registered so its replies reach handleResponse, stored as the auto
		// request, sent once now, and then resent every 5000 ms.
		this.registRequestListener(request);
		this.setAutoRequest(request);
		this.sendRequest(request);
		requestAdapter.setAutoRequestPeriod(5000);
	}

	/**
	 * Initialized with the other fields before the constructor body runs, so it already exists
	 * when initViews reaches requestData. Only replies are forwarded; timeouts and network errors
	 * are ignored here and by this widget's own handlers.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter() {

		@Override
		public void handleResponseEx(Requestable requestable, Response response) {
			IndexTopWidget.this.handleResponse(requestable, response);
		}

		@Override
		public void handleTimeoutEx(Requestable requestable) {

		}

		@Override
		public void netExceptionEx(Requestable requestable, Exception e) {

		}
	};

	@Override
	public void handleResponse(Requestable request, Response response) {
		if (response == null) {
			return;
		}
		// Identity check: after a new requestData call, late replies to the replaced request are
		// discarded.
		if (this.request != request) {
			return;
		}

		Packet resp = (Packet) response;
		Packet.Payload resPayload = resp.payload;
		if (resPayload == null) {
			return;
		}

		try {
			byte[] body = resPayload.data;
			if (body == null) {
				return;
			}
			PacketReader r = new PacketReader(body);
			// Only replies with code 2955 are parsed; other codes go straight to closing the
			// reader.
			switch (resPayload.code) {
			case 2955:
				// The three leading shorts are skipped unread.
				r.readShort();
				r.readShort();
				r.readShort();

				// Each of count records holds code, name, decimal places, market, five integer
				// values and one more int skipped at the end; the read order here must match the
				// record layout exactly.
				int count = r.readShort();
				for (int i = 0; i < count; i++) {
					String code = r.readString();

					// A code not yet listed is appended, so the list grows with whatever codes the
					// server returns.
					StockItem item = this.findOrAddItem(code);

					item.name = r.readString();
					item.decimalPlaces = r.readSignedByte();
					item.market = r.readSignedByte();

					item.closePrice = r.readInt();
					item.volume = r.readInt();
					item.latestPrice = r.readInt();
					item.turnover = r.readInt();
					item.openPrice = r.readInt();

					r.readInt();
				}

				adapter.notifyDataSetChanged();
				break;
			}

			// An exception while reading ends parsing silently and skips both notify and close;
			// items already filled keep their new values.
			r.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Linear search by code over the shared list; a match returns the existing item so replies
	 * update it in place. A null code never matches and always yields a new item. A new item whose
	 * code equals a seed code takes that seed's name; others start with a null name until a reply
	 * fills it.
	 */
	public final StockItem findOrAddItem(String code) {
		int count = stockList.size();
		for (int i = 0; i < count; i++) {
			StockItem item = stockList.get(i);
			if (code != null && code.equals(item.code)) {
				return item;
			}
		}
		StockItem item = new StockItem();

		if (defaultCodes[0].equals(code)) {
			item.name = defaultNames[0];

		} else if (defaultCodes[1].equals(code)) {
			item.name = defaultNames[1];
		}

		item.code = code;
		stockList.add(item);
		return item;
	}

	@Override
	public void handleTimeout(Requestable request) {
	}

	@Override
	public void netException(Requestable request, Exception e) {
	}

	@Override
	public void registRequestListener(Requestable requestable) {
		requestAdapter.registRequestListener(requestable);
	}

	@Override
	public void removeRequest(Requestable request) {
		requestAdapter.removeRequest(request);
	}

	@Override
	public void sendRequest(Requestable requestable) {
		requestAdapter.sendRequest(requestable);
	}

	@Override
	public void setAutoRequest(Requestable requestable) {
		requestAdapter.setAutoRequest(requestable);
	}

	@Override
	public void setAutoRequestPeriod(long millisecond) {
		requestAdapter.setAutoRequestPeriod(millisecond);
	}

	public enum SortType {
		NEW, UP, DOWN, OPEN
	}

	public class StockListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			if (displayMode == 1) {
				return stockList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses the holder stored in the view's tag; in mode 1 the label is hidden so the row
		 * alone shows.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				LinearLayout l = new LinearLayout(getContext());
				convertView = l;
				l.setOrientation(LinearLayout.VERTICAL);
				l.setGravity(Gravity.CENTER);

				TextView s = new TextView(getContext());
				s.setTextColor(0xFFB4BDCE);
				s.setTextSize(14);
				s.setLines(2);
				s.setEllipsize(TextUtils.TruncateAt.END);
				s.setGravity(Gravity.CENTER);
				l.addView(s);

				StockItemView itemRow = new StockItemView(getContext());
				l.addView(itemRow);

				holder.label = s;
				holder.itemRow = itemRow;

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (displayMode == 1) {
				holder.label.setVisibility(View.GONE);
				holder.itemRow.setVisibility(View.VISIBLE);
				StockItemView itemRow = holder.itemRow;
				StockItem vo = stockList.get(position);

				// Re-fetched by code so the row shows the item currently held for that code.
				vo = findOrAddItem(vo.code);

				itemRow.nameView.setText(vo.name);

				SortType sortType = SortType.NEW;

				int rb = -11753174;
				int gb = -8616044;
				int rg = -1689801;

				int color = 0;
				int compare = 0;
				// A zero latest or close price counts as unchanged. Example: latest 3050 and close
				// 3000 give 50, so the positive color rg is used; latest 2990 gives -10 and rb.
				if (vo.latestPrice == 0 || vo.closePrice == 0) {
					compare = 0;
				} else {
					compare = vo.latestPrice - vo.closePrice;
				}
				if (compare == 0) {
					color = gb;
				} else if (compare > 0) {
					color = rg;
				} else {
					color = rb;
				}

				itemRow.priceView.setTextColor(color);
				itemRow.priceView.setText(formatString(sortType, vo));
				itemRow.changeView.setTextColor(color);
				itemRow.changeView.setText(formatChangeString(sortType, vo));
				itemRow.rateView.setTextColor(color);
				itemRow.rateView.setText(formatRateString(sortType, vo));

				itemRow.requestLayout();

				// The listener reads stockList at click time by the captured position, so it opens
				// whatever item then sits at that index, built into a StockVo from name, code and
				// market.
				holder.itemRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StockItem vo = stockList.get(position);
						StockVo stvo = new StockVo(vo.name, vo.code, vo.market, false);

						Bundle data = new Bundle();
						data.putParcelable("", stvo);
						StockNavigator.openStockDetail(getContext(), stvo, data);
					}
				});

			}

			return convertView;
		}

		private String formatString(SortType sortType, StockItem vo) {
			String s = "";

			// Text is empty only when both prices are zero; a single zero price is still formatted
			// with decimalPlaces.
			if (vo.latestPrice == 0 && vo.closePrice == 0) {
				s = "";
			} else {

				s = PriceFormat.formatPrice(vo.latestPrice, vo.decimalPlaces);

				if (s.contains("")) {
					if (s.length() >= 8) {
						if (s.split("")[1].length() > 1) {
							s = CommonHelper.suffixSubstringReversed(s, 1, 0);
						}
					}
				}
			}

			return s;
		}

		private String formatChangeString(SortType sortType, StockItem vo) {
			String s = "";

			// Only NEW is handled; any other sort type returns the initial value.
			switch (sortType) {
			case NEW:
				if (vo.latestPrice == 0 && vo.closePrice == 0) {
					s = "";
				} else {
					// Both branches format latest against close with the item's decimal places.
					if (vo.latestPrice > vo.closePrice) {
						s = new StringBuilder().append("").append(PriceFormat.formatUpDown(vo.latestPrice, vo.closePrice, vo.decimalPlaces)).toString();

					} else {
						s = PriceFormat.formatUpDown(vo.latestPrice, vo.closePrice, vo.decimalPlaces);
					}
				}
				break;
			}

			return s;
		}

		private String formatRateString(SortType sortType, StockItem vo) {
			String s = "";

			switch (sortType) {
			case NEW:
				if (vo.latestPrice == 0 && vo.closePrice == 0) {
					s = "";
				} else {
					// The rate is computed from latest and close alone, without decimalPlaces.
					s = PriceFormat.formatGrowthRate(vo.latestPrice, vo.closePrice);
				}
				break;
			}

			return s;
		}

		public class ViewHolder {
			public TextView label;
			public StockItemView itemRow;
		}
	}

	public class StockItemView extends LinearLayout {
		public TextView nameView;
		public TextView priceView;
		public TextView changeView;
		public TextView rateView;

		public StockItemView(Context context) {
			super(context);

			setOrientation(LinearLayout.HORIZONTAL);

			nameView = new TextView(getContext());
			// Zero width with weight 1 lets the name take whatever space the wrap-content views
			// leave, ellipsizing when too long.
			LinearLayout.LayoutParams item0 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			item0.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.dip10);

			nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			nameView.setTextColor(0xFFB4BDCE);
			nameView.setSingleLine();
			nameView.setEllipsize(TextUtils.TruncateAt.END);
			item0.gravity = Gravity.CENTER_VERTICAL;
			addView(nameView, item0);

			priceView = new TextView(getContext());
			LinearLayout.LayoutParams item1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			priceView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			item1.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.dip20);

			item1.gravity = Gravity.CENTER_VERTICAL;
			addView(priceView, item1);

			changeView = new TextView(getContext());
			// Created but hidden, so a row shows name, price and rate only, though getView still
			// fills it.
			changeView.setVisibility(View.GONE);
			LinearLayout.LayoutParams item2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			changeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			changeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			item2.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.dip20);

			item2.gravity = Gravity.CENTER_VERTICAL;
			addView(changeView, item2);

			rateView = new TextView(getContext());
			LinearLayout.LayoutParams item3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			item3.leftMargin = this.getResources().getDimensionPixelSize(R.dimen.dip20);
			item3.rightMargin = this.getResources().getDimensionPixelSize(R.dimen.dip20);

			item3.gravity = Gravity.CENTER_VERTICAL;
			rateView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			rateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			addView(rateView, item3);
		}
	}

	/**
	 * Prices and amounts stay as the raw integers read from the reply; decimalPlaces tells
	 * PriceFormat how to render them.
	 */
	public class StockItem {
		public String code;
		public String name;
		public int decimalPlaces;
		public int market;

		public int latestPrice;
		public int closePrice;
		public int volume;
		public int turnover;
		public int openPrice;
	}

}
