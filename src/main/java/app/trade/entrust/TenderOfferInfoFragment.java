/*
 * Lists tender-offer records fetched from the trade server, each row showing two leading values
 * plus an expandable block of labelled detail fields, with a search box that narrows rows by their
 * summary text. onCreateView sends one query when a trade session is logged in and keeps it in
 * offerRequest. handleResponse accepts only the reply to that request, turns each row into a
 * TenderOfferItem and hands the list to a single adapter. The adapter's filter replaces the shown
 * list from a snapshot of items, and each item's expanded flag survives view recycling.
 */
package app.trade.entrust;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.format.AppInfo;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class TenderOfferInfoFragment extends BaseTradeFragment {
	public View rootView;
	public ListView listView;
	public RelativeLayout searchLayout;
	public EditText searchInput;
	public ImageView clearButton;
	public TenderOfferAdapter adapter;
	public ValidationRequest offerRequest = null;

	/**
	 * Cached child views of one list row: the two header text views, the arrow, the always-shown
	 * and collapsible containers, and one name/value pair per detail column.
	 */
	public static class ItemHolder {
		public TextView nameView;
		public TextView valueView;
		public ImageView arrowIcon;
		public LinearLayout expandLayout;
		public LinearLayout collapseLayout;
		public TextView[] nameViews;
		public TextView[] valueViews;
	}

	public class TenderOfferAdapter extends BaseAdapter implements Filterable {
		public final String[] headers;
		public List<TenderOfferItem> items = new ArrayList<TenderOfferItem>();
		/**
		 * Full list used as the filter's source; it is copied from items the first time filtering
		 * runs and is not refreshed afterwards.
		 */
		public List<TenderOfferItem> snapshot = null;
		public final Object lock = new Object();
		public LayoutInflater inflater;
		/**
		 * Scratch fields overwritten on every getView call; they hold the row currently being
		 * bound, not a per-row state.
		 */
		public ItemHolder holder;
		public ExpandClickListener toggleListener;
		public TenderOfferItem tenderOfferItem;

		public TenderOfferAdapter(String[] headers) {
			this.headers = headers;
			inflater = LayoutInflater.from(getActivity());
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
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.trade_tender_offer_info_item_layout, null);
				holder = new ItemHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_1);
				holder.valueView = (TextView) convertView.findViewById(R.id.tv_2);
				holder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv);
				toggleListener = new ExpandClickListener();
				holder.arrowIcon.setOnClickListener(toggleListener);
				// Stores the row's click listener under the arrow's id as tag key, so a recycled
				// view hands back the same listener instead of creating a new one.
				convertView.setTag(holder.arrowIcon.getId(), toggleListener);
				holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.ll_show);
				holder.collapseLayout = (LinearLayout) convertView.findViewById(R.id.ll_gone);
				// The first two columns go to tv_1 and tv_2, so detail rows number headers.length
				// - 2; with 10 headers that gives 8 rows, indices 0 to 4 always shown and 5 to 7
				// collapsible. Fewer than 2 headers would make a negative array size.
				View[] view = new View[headers.length - 2];
				holder.nameViews = new TextView[headers.length - 2];
				holder.valueViews = new TextView[headers.length - 2];
				for (int i = 0; i < view.length; i++) {
					view[i] = inflater.inflate(R.layout.trade_tender_offer_info_text_layout, null);
					holder.nameViews[i] = (TextView) view[i].findViewById(R.id.tv_name);
					holder.valueViews[i] = (TextView) view[i].findViewById(R.id.tv_source);
					// The first five rows stay visible, the rest go into the collapsible part
					if (i <= 4) {
						holder.expandLayout.addView(view[i]);
					} else {
						holder.collapseLayout.addView(view[i]);
					}
				}

				// With 7 or fewer headers there are at most 5 detail rows, all placed in
				// expandLayout, so nothing can collapse and the arrow is hidden.
				if (headers.length <= 7) {
					holder.arrowIcon.setVisibility(View.GONE);
				} else {
					holder.arrowIcon.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
				toggleListener = (ExpandClickListener) convertView.getTag(holder.arrowIcon.getId());
			}

			// Expansion state is read from the item, not the view, so a recycled row shows the
			// state of the record it is now bound to.
			tenderOfferItem = items.get(position);
			if (tenderOfferItem.expanded) {
				holder.arrowIcon.setImageResource(R.drawable.list_arrow_up_selector);
				holder.collapseLayout.setVisibility(View.VISIBLE);
			} else {
				holder.arrowIcon.setImageResource(R.drawable.list_arrow_down_selector);
				holder.collapseLayout.setVisibility(View.GONE);
			}
			holder.nameView.setText(tenderOfferItem.values[0]);
			holder.valueView.setText(tenderOfferItem.values[1]);
			// values must hold at least headers.length entries; both come from the same column
			// table, so header j + 2 labels value j + 2.
			for (int j = 0; j < headers.length - 2; j++) {
				holder.nameViews[j].setText(headers[j + 2]);
				holder.valueViews[j].setText(tenderOfferItem.values[j + 2]);
			}
			// Rebinds the shared listener to this position and holder so a click toggles the
			// record now shown, not the one the view was first built for.
			toggleListener.position = position;
			toggleListener.holder = holder;
			return convertView;
		}

		public class ExpandClickListener implements View.OnClickListener {
			public int position;
			public ItemHolder holder;

			@Override
			public void onClick(View v) {
				// Flips the views directly and records the state on the item, so no
				// notifyDataSetChanged is needed for the change to stay across scrolling.
				if (items.get(position).expanded) {
					holder.collapseLayout.setVisibility(View.GONE);
					holder.arrowIcon.setImageResource(R.drawable.list_arrow_down_selector);
					items.get(position).expanded = false;
				} else {
					holder.collapseLayout.setVisibility(View.VISIBLE);
					holder.arrowIcon.setImageResource(R.drawable.list_arrow_up_selector);
					items.get(position).expanded = true;
				}
			}
		}

		public class TenderOfferFilter extends Filter {

			@Override
			public FilterResults performFiltering(CharSequence prefix) {
				final FilterResults results = new FilterResults();
				if (snapshot == null) {
					synchronized (lock) {
						snapshot = new ArrayList<TenderOfferItem>(items);
					}
				}
				// An empty or null prefix returns a full copy of the snapshot, restoring the
				// unfiltered list.
				if (prefix == null || prefix.length() == 0) {
					ArrayList<TenderOfferItem> list;
					synchronized (lock) {
						list = new ArrayList<TenderOfferItem>(snapshot);
					}
					results.values = list;
					results.count = list.size();
				} else {
					String prefixString = prefix.toString().toLowerCase();
					ArrayList<TenderOfferItem> values;
					synchronized (lock) {
						values = new ArrayList<TenderOfferItem>(snapshot);
					}
					final int count = values.size();
					final ArrayList<TenderOfferItem> newValues = new ArrayList<TenderOfferItem>();
					for (int i = 0; i < count; i++) {
						final TenderOfferItem value = values.get(i);
						final String valueText = value.summary.toLowerCase();
						// First match against the whole, non-splitted value
						if (valueText.startsWith(prefixString)) {
							newValues.add(value);
						} else if (valueText.indexOf(prefixString) != -1) {
							newValues.add(value);
						} else {
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(value);
									break;
								}
							}
						}
					}
					results.values = newValues;
					results.count = newValues.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				// Runs on the UI thread and swaps in the result list; a zero count invalidates the
				// list view instead of just notifying a change.
				items = (List<TenderOfferItem>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		}

		public TenderOfferFilter filter;

		@Override
		public Filter getFilter() {
			// Created once and reused, so consecutive searches go through one filter instance.
			if (filter == null) {
				filter = new TenderOfferFilter();
			}
			return filter;
		}
	}

	/**
	 * One record: summary holds the "1036" field the search matches against, values the formatted
	 * columns in table order, and expanded the row's open state, starting closed.
	 */
	public class TenderOfferItem {
		public String summary;
		public String[] values;
		public boolean expanded;

		public TenderOfferItem(String[] values) {
			super();
			this.values = values;
			this.expanded = false;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.trade_tender_offer_info_layout, container, false);
		listView = (ListView) rootView.findViewById(R.id.lv);
		searchLayout = (RelativeLayout) rootView.findViewById(R.id.rl_search);
		searchInput = (EditText) rootView.findViewById(R.id.et_search);
		clearButton = (ImageView) rootView.findViewById(R.id.img_clear);
		// Without a logged-in session no request is sent, the adapter is never created and the
		// list stays empty.
		if (TradeManager.isLoggedIn()) {
			RequestPacket request = TradeManager.buildRequest("12338");
			request.params.put("1036", "");
			offerRequest = new ValidationRequest(new DataPacket[]{new DataPacket(request.getData())});
			offerRequest.extra = request;
			registRequestListener(offerRequest);
			sendRequest(offerRequest, true);
		}

		// Scrolling, typing in the search box and tapping the clear icon are each delegated to
		// their own listener objects that take this fragment.
		listView.setOnScrollListener(new ScrollHideKeyboardListener(this));

		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		clearButton.setOnClickListener(new ClearSearchClickListener(this));
		return rootView;
	}


	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		if (response == null) {
			return;
		}
		DataPacket dataPacket = ((ResponsePacket) response).message;
		boolean isSuccess = DataPacket.checkConnected(dataPacket, getActivity());
		RequestPacket responsePacket = RequestPacket.parse(dataPacket.payload);

		// Identity check against offerRequest ignores replies to any other request this fragment
		// receives.
		if (isSuccess && request == offerRequest) {
			if (!responsePacket.isSuccess()) {
				showShortToast(responsePacket.getErrorMessage());
			} else if (responsePacket.getCount() > 0) {
				searchLayout.setVisibility(View.VISIBLE);
				// Row 0 of the table gives the column labels used as headers, row 1 the response
				// keys read for each value; if either is missing, handling stops with the search
				// bar already shown.
				String[][] temp = PriceFormat.getColumnTable("12339");
				String[] nameSet = temp[0];
				String[] valueSet = temp[1];
				if (nameSet == null || valueSet == null)
					return;
				List<TenderOfferItem> tempItems = new ArrayList<TenderOfferItem>();
				for (int i = 0; i < responsePacket.getCount(); i++) {

					// Rows whose cleaned "1021" value matches the market-specific format are
					// dropped, depending on whether the market type is 3 or 2.
					String value = Functions.cleanText(responsePacket.getValue(i, "1021"));
					if (AppInfo.getMarketType() == 3 && PriceFormat.matchesThreeFormat(value)) {
						continue;
					} else if (AppInfo.getMarketType() == 2 && PriceFormat.matchesTwoFormat(value)) {
						continue;
					} else {
						String[] values = new String[valueSet.length];
						for (int j = 0; j < valueSet.length; j++) {
							String strValue = responsePacket.getValue(i, valueSet[j]);
							// Missing fields become empty strings before formatting, so every
							// value slot holds a string.
							if (strValue == null) {
								strValue = "";
							}
							values[j] = strValue;
							values[j] = TradeManager.formatField(valueSet[j], values[j]);
						}
						String summary = responsePacket.getValue(i, "1036");
						if (summary == null) {
							summary = "";
						}
						TenderOfferItem item = new TenderOfferItem(values);
						item.summary = summary;
						tempItems.add(item);
					}
				}

				// The adapter is built once with the first reply's headers; later replies reuse
				// it.
				if (adapter == null) {
					adapter = new TenderOfferAdapter(nameSet);
					listView.setAdapter(adapter);
				}

				// Replaces the shown list directly; a search already run keeps its snapshot of the
				// earlier list.
				adapter.items = tempItems;
				adapter.notifyDataSetChanged();
			} else {
				showShortToast("抱歉，未查询到要约收购信息。");
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		showShortToast("网络请求超时，请稍候再试。");
	}

	@Override
	public void netException(Requestable request, Exception e) {
		super.netException(request, e);
		showShortToast("网络请求异常，请稍候再试。");
	}
}
