/*
 * Lists the shareholder meetings open for voting, lets the user narrow them by stock code, and
 * opens the voting flow for a tapped meeting. On init, a logged-in user triggers a query whose
 * response fills the meetings vector. The inner adapter reads that vector on every call, and the
 * filter replaces it with its matches. Tapping a row sends a second request keyed by the row's
 * vote code, and handleResponse tells the two replies apart by comparing the request with the
 * queryRequest and voteCodeRequest fields. The vote-code reply decides whether the user next picks
 * a vote code, picks an account, or goes straight to the main voting screen.
 */
package com.android.melnero.ui.delegate.screen.vote;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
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
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import vote.ui.ClearSearchClickListener;
import vote.ui.ShareholderScrollListener;
import vote.ui.ShareholderSearchWatcher;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.vote.VoteAccountChoice;
import com.android.dazhihui.ui.delegate.screen.vote.VoteMainScreen;
import com.android.melnero.ui.delegate.screen.trade.vote.VoteCodeChoice;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.Vector;

/**
 * 选择股东会议
 */
public class VoteShareholderMeetingChioceScreen extends DelegateBaseActivity implements DzhHeader.TitleOwner, DzhHeader.ChildClickListener {

	public DzhHeader header;
	public ListView listView;
	public EditText searchEdit;
	public ImageView clearImage;
	public MeetingAdapter adapter;
	/**
	 * Holds the rows currently shown; each successful query and every filter result replaces it
	 * wholesale, so it may hold a filtered subset rather than all meetings.
	 */
	public Vector<MeetingItem> meetings;
	/**
	 * Both requests are kept so that handleResponse can recognise, by reference, which one a
	 * response belongs to.
	 */
	public ValidationRequest queryRequest, voteCodeRequest;
	public LayoutInflater inflater;
	public LinearLayout container;
	public RelativeLayout searchLayout;

	@Override
	public void init(Bundle icicle) {
		super.init(icicle);
		setContentView(R.layout.vote_shareholdermeeting_layout);
		inflater = LayoutInflater.from(this);
		header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		header.setup(this, this);

		listView = (ListView) findViewById(R.id.listview);
		container = (LinearLayout) findViewById(R.id.ll);
		searchLayout = (RelativeLayout) findViewById(R.id.rl_search);
		searchEdit = (EditText) findViewById(R.id.et_search);
		clearImage = (ImageView) findViewById(R.id.img_clear);

		listView.setOnScrollListener(new ShareholderScrollListener(this));
		searchEdit.addTextChangedListener(new ShareholderSearchWatcher(this));
		clearImage.setOnClickListener(new ClearSearchClickListener(this));

		// 初始化查询请求
		if (TradeManager.isLoggedIn()) {
			// Without a login no query is sent, so the list stays empty and the search bar keeps
			// its layout visibility.
			RequestPacket packet = TradeManager.createPacket("12880");
			packet.params.put("1026", "1");
			packet.params.put("6083", "1");
			packet.params.put("2315", "0");
			DataPacket[] dataPackets = { new DataPacket(packet.encode()) };

			// The request is registered with this activity as its listener and sent right away;
			// its response arrives in handleResponse.
			queryRequest = new ValidationRequest(dataPackets);
			registRequestListener(queryRequest);
			setAutoRequest(queryRequest);
			sendRequest(queryRequest, true);
		}
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
		String name = getResources().getString(
				R.string.TradeMenu_VoteShareholderMeeting);
		// The flags expression evaluates to 4392.
		config.flags = 12392 - 8000;
		config.title = name;
		config.listener = this;
	}

	@Override
	public void getTitle(DzhHeader instanse) {
		header = instanse;
	}

	@Override
	public boolean OnChildClick(View view) {
		// Tag 0 closes the screen; any other tag does nothing, though the click is still reported
		// as handled.
		if ((Integer) view.getTag() == 0) {
			finish();
		}
		return true;
	}

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		header.refreshLookFace();
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		super.handleResponse(request, response);
		if (request == queryRequest) {
			DataPacket dataPacket = ((ResponsePacket) response).message;
			// A lost connection shows a centered toast and leaves the list as it was.
			if (!DataPacket.checkConnected(dataPacket, this)) {
				Toast toast = Toast.makeText(this, "　　连接失败，请重试!",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return;
			}

			RequestPacket packet = RequestPacket.parse(dataPacket.payload);
			if (!packet.isSuccess()) {
				promptTrade(packet.getMessage());
				return;
			}
			int length = packet.getRowCount();
			// With zero rows the container shows the no-record background, meetings is not
			// reassigned and no adapter is created or notified.
			if (length == 0) {
				container.setBackgroundResource(R.drawable.norecord);
				return;
			}
			searchLayout.setVisibility(View.VISIBLE);
			meetings = new Vector<MeetingItem>();
			for (int i = 0; i < length; ++i) {
				MeetingItem item = new MeetingItem();
				// Every missing column becomes an empty string, so the adapter and filter can call
				// string methods on each field without null checks.
				item.stockName = (packet.getValue(i, "2532") == null) ? ""
						: packet.getValue(i, "2532");
				item.meetingName = (packet.getValue(i, "2527") == null) ? ""
						: packet.getValue(i, "2527");
				item.shareholderAgentName = (packet.getValue(i, "1022") == null) ? ""
						: packet.getValue(i, "1022");
				item.agentName = (packet.getValue(i, "1023") == null) ? "" : packet
						.getValue(i, "1023");
				item.voteCode = (packet.getValue(i, "6075") == null) ? "" : packet
						.getValue(i, "6075");
				item.stockCode = (packet.getValue(i, "6003") == null) ? "" : packet
						.getValue(i, "6003");
				meetings.add(item);
			}
			// The adapter reads the meetings field on every call, so a later load assigns the new
			// vector, refreshes the filter's full list and notifies the adapter.
			if (adapter == null) {
				adapter = new MeetingAdapter();
				listView.setAdapter(adapter);
			} else {
				synchronized (adapter.lock) {
					adapter.originalMeetings = new Vector<MeetingItem>(meetings);
				}
				adapter.notifyDataSetChanged();
			}
		} else if (request == voteCodeRequest) {
			DataPacket dataPacket = ((ResponsePacket) response).message;
			if (DataPacket.checkConnected(dataPacket, this)) {
				RequestPacket packet = RequestPacket.parse(dataPacket.payload);
				if (!packet.isSuccess()) {
					promptTrade(packet.getMessage());
					return;
				}
				int length = packet.getRowCount();
				if (length == 0) {
					showMessage("无可投票议案");
					return;
				}
				// The first row's column 1036 value is the candidate code, and every row must
				// share it to skip the choice screen. For values A, A, B the loop stops at the
				// third row and opens VoteCodeChoice.
				String code = packet.getValueOrDefault(0, "1036", "");
				for (int i = 1; i < length; ++i) {
					if (!code.equals(packet.getValueOrDefault(i, "1036", ""))) {
						Bundle bundle = new Bundle();
						// The request's extra is the vote code set when the row was tapped; it is
						// passed on under the key num.
						bundle.putString("num", (String) request.getExtra());
						startActivity(VoteCodeChoice.class, bundle);
						return;
					}
				}

				String accountType="";
				if (packet.getValue(0, "1021") != null) {
					accountType = packet.getValue(0, "1021").trim();
				}
				String[] accountStr = { accountType };

				// The account type from the first row is looked up among the user's accounts. More
				// than one match sends the user to pick an account; otherwise VoteMainScreen opens
				// directly with the code.
				if ((TradeManager.getAccountsByType(accountStr)).length > 1) {
					Bundle bundle = CommonHelper.stringBundle("votecode", code);
					bundle.putString("num", (String) request.getExtra());
					bundle.putString("account_type", accountType);
					startActivity(VoteAccountChoice.class, bundle);
					return;
				}

				Bundle bundle = CommonHelper.stringBundle("votecode", code);
				bundle.putString("num", (String) request.getExtra());
				startActivity(VoteMainScreen.class, bundle);
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		super.handleTimeout(request);
		// Error prompts appear only while this activity is the current one, so a reply that
		// arrives after the user has navigated away stays silent.
		if (this == AppContext.getInstance().getCurrentActivity()) {
			promptRequestError(1);
		}
	}

	@Override
	public void netException(Requestable request, Exception e) {
		super.netException(request, e);
		if (this == AppContext.getInstance().getCurrentActivity()) {
			promptRequestError(9);
		}
	}

	public class MeetingAdapter extends BaseAdapter implements Filterable {

		/**
		 * Guards originalMeetings, which the filter copies on its worker thread while
		 * handleResponse can replace it.
		 */
		public final Object lock = new Object();
		public MeetingFilter filter = null;
		/**
		 * Holds the full unfiltered list; the filter fills it from meetings on first use, and each
		 * later load replaces it.
		 */
		public Vector<MeetingItem> originalMeetings;

		public MeetingAdapter() {
			super();
		}

		@Override
		public int getCount() {
			// Counts the outer activity's meetings field, so the count follows whatever list the
			// filter last published.
			return meetings.size();
		}

		@Override
		public Object getItem(int position) {
			return meetings.get(position).meetingName;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Filter getFilter() {
			if (filter == null) {
				filter = new MeetingFilter();
			}
			return filter;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MeetingViewHolder holder = null;
			MeetingItemClickListener listener = null;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.vote_shareholdmeeting_choice_item_layout,
						null);

				holder = new MeetingViewHolder();
				holder.stockNameView = (TextView) convertView
						.findViewById(R.id.tv_stock_name);
				holder.meetingNameView = (TextView) convertView
						.findViewById(R.id.tv_meeting_name);
				holder.shareholderAgentView = (TextView) convertView
						.findViewById(R.id.tv_gddhzkr);
				holder.agentView = (TextView) convertView
						.findViewById(R.id.tv_zhjyr);
				holder.stockCodeView = (TextView) convertView
						.findViewById(R.id.tv_stock_code);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.ll_meeting_item);
				listener = new MeetingItemClickListener();
				holder.itemLayout.setOnClickListener(listener);

				convertView.setTag(holder);
				// The listener is stored under the item layout's id, so a recycled row hands back
				// the same listener and only its position is updated.
				convertView.setTag(holder.itemLayout.getId(), listener);
			} else {
				holder = (MeetingViewHolder) convertView.getTag();
				listener = (MeetingItemClickListener) convertView
						.getTag(holder.itemLayout.getId());
			}

			// Binding is skipped when meetings has fewer entries than the requested row.
			if (meetings != null && meetings.size() > position) {
				holder.stockNameView.setText(meetings.get(position).stockName);
				holder.meetingNameView
						.setText(meetings.get(position).meetingName);
				holder.shareholderAgentView
						.setText(meetings.get(position).shareholderAgentName);
				holder.agentView.setText(meetings.get(position).agentName);
				holder.stockCodeView.setText(meetings.get(position).stockCode);
				// Updating the position on every bind keeps a recycled row's click pointing at the
				// meeting it now shows.
				listener.position = position;
			}

			return convertView;
		}

		public class MeetingFilter extends Filter {

			@Override
			public FilterResults performFiltering(CharSequence prefix) {
				FilterResults results = new FilterResults();
				// On the first filtering, the current meetings, still unfiltered, are copied to
				// serve as the full list from then on.
				if (originalMeetings == null) {
					synchronized (lock) {
						originalMeetings = new Vector<MeetingItem>(meetings);
					}
				}

				// A null or empty prefix restores a copy of the full list.
				if (prefix == null || prefix.length() == 0) {
					Vector<MeetingItem> list;
					synchronized (lock) {
						list = new Vector<MeetingItem>(originalMeetings);
					}
					results.values = list;
					results.count = list.size();
				} else {
					// Matching ignores case because both the prefix and each stock code are
					// lowercased. A code matches when it contains the prefix anywhere, so prefix
					// 34 keeps a meeting with code 123456.
					String prefixString = prefix.toString().toLowerCase();
					Vector<MeetingItem> values;
					synchronized (lock) {
						values = new Vector<MeetingItem>(originalMeetings);
					}
					final int count = values.size();
					Vector<MeetingItem> newValues = new Vector<MeetingItem>();

					for (int i = 0; i < count; i++) {
						MeetingItem meeting = values.get(i);
						String valueText = meeting.stockCode.toString()
								.toLowerCase();
						if (valueText.startsWith(prefixString)
								|| valueText.indexOf(prefixString) != -1) {
							// 在股票代码中找到则添加
							newValues.add(meeting);
						} else {
							final String[] words = valueText.split(" ");
							final int wordCount = words.length;

							// 逐个单词匹配前缀
							for (int k = 0; k < wordCount; k++) {
								if (words[k].startsWith(prefixString)) {
									newValues.add(meeting);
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

			@Override
			public void publishResults(CharSequence constraint,
					FilterResults results) {
				// Swaps the filtered list into meetings on the main thread; an empty result
				// invalidates the list instead of just notifying a change.
				meetings = (Vector<MeetingItem>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}

		}

		public class MeetingViewHolder {
			public TextView stockNameView;
			public TextView meetingNameView;
			public TextView shareholderAgentView;
			public TextView agentView;
			public TextView stockCodeView;
			public RelativeLayout itemLayout;
		}
	}

	public class MeetingItemClickListener implements View.OnClickListener {

		/**
		 * Row index set by getView at bind time and read when the row is tapped.
		 */
		public int position;

		@Override
		public void onClick(View v) {
			// Position indexes the list currently displayed, which may be a filtered subset, so
			// the vote code comes from the row the user sees.
			String votecode = meetings.get(position).voteCode;
			RequestPacket packet = TradeManager.createPacket("12882");
			packet.params.put("6075", votecode);
			packet.params.put("6077", String.valueOf(0));
			packet.params.put("1026", "1");
			packet.params.put("2315", "0");
			DataPacket[] dataPackets = { new DataPacket(packet.encode()) };

			voteCodeRequest = new ValidationRequest(dataPackets);
			// The vote code rides along as the request's extra so that the response handler can
			// forward it.
			voteCodeRequest.extra = votecode;
			registRequestListener(voteCodeRequest);
			setAutoRequest(voteCodeRequest);
			sendRequest(voteCodeRequest, true);
		}

	}

	public class MeetingItem {
		public String stockName;
		public String meetingName;
		public String shareholderAgentName;
		public String agentName;
		public String stockCode;
		public String voteCode;
	}
}
