/*
 * Shows the Hong Kong broker queue for one stock, with the sell side and the buy side side by side
 * in one list. Every 3 seconds a Handler message calls requestQueue, which asks HkBrokerCache for
 * new data and registers this screen as its listener. The cache then calls onChanged, which turns
 * its two group arrays into QueueItem rows for QueueAdapter. onResume starts the polling, onStop
 * halts it, and onDestroy releases the cache's reference to this screen if it still points here.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.HkBrokerCache;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;

import java.util.ArrayList;

public class HKQueueListScreen extends BaseActivity implements
		HkBrokerCache.UpdateListener {

	public ListView queueList;
	public QueueAdapter adapter;
	public String stockCode;
	public String stockName;
	public StockChartHeaderTitleView stockInfoView;
	/**
	 * Text colour for every list cell; changeLookFace sets it and getView applies it when cells
	 * are drawn.
	 */
	public int textColor = -1182986;
	public View headerLayout;
	public View leftView;
	public View rightView;
	public ImageView backButton;

	@Override
	public void changeLookFace(LookFace lookFace) {
		super.changeLookFace(lookFace);
		// Any theme other than BLACK gets the light palette.
		if (lookFace == LookFace.BLACK) {
			headerLayout.setBackgroundColor(-13749961);
			leftView.setBackgroundColor(-15063775);
			rightView.setBackgroundColor(-13821153);
			this.textColor = -1182986;
		} else {
			headerLayout.setBackgroundColor(-14793036);
			leftView.setBackgroundColor(-1313557);
			rightView.setBackgroundColor(-136727);
			this.textColor = -14540254;
		}
		// Redraws the visible rows so they pick up the new textColor.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.hk_queue_list_screen);
		headerLayout = findViewById(R.id.header_layout);
		leftView = findViewById(R.id.left_view);
		rightView = findViewById(R.id.right_view);
		queueList = (ListView) findViewById(R.id.queue_list);
		stockInfoView = (StockChartHeaderTitleView) findViewById(R.id.stock_info);
		stockInfoView.setShowPrice(false);
		backButton = (ImageView) findViewById(R.id.trade_queue_back_img);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HKQueueListScreen.this.finish();
			}
		});
		adapter = new QueueAdapter(this);
		queueList.setAdapter(adapter);
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			this.stockCode = getIntent().getExtras().getString("code");
			this.stockName = getIntent().getExtras().getString("name");
			this.stockInfoView.setNameAndCode(stockName, stockCode);
		}
		// Sends the first request at once and schedules the next poll; onResume reschedules
		// without doubling up, because it removes pending messages first.
		requestQueue();
	}

	@Override
	public void onChanged() {
		// groupIndex fills the sell column and itemIndex the buy column. Each outer entry is one
		// level, and its inner entries are broker ids.
		int[][] sell = HkBrokerCache.getInstance().groupIndex;
		int[][] buy = HkBrokerCache.getInstance().itemIndex;
		// 买卖盘都没有收到数据
		if (sell == null && buy == null) {
			return;
		}
		ArrayList<QueueItem> items = new ArrayList<QueueItem>();
		if (sell != null) {
			for (int i = 0; i < sell.length; i++) {
				if (sell[i].length > 0) {
					for (int j = 0; j < sell[i].length; j++) {
						QueueItem item = new QueueItem();
						// Only the first row of a level shows the level number (i + 1); the rows
						// after it leave that cell blank.
						if (j == 0) {
							item.sellIndex = CommonHelper.newBuilder("")
									.append(i + 1).toString();
						} else {
							item.sellIndex = "";
						}
						// Ids of 0 or less leave both cells blank. A positive id is shown as a
						// number in the volume field and as the broker name in the price field.
						if (sell[i][j] > 0) {
							item.sellVolume = String.valueOf(sell[i][j]);
							item.sellPrice = HkBrokerCache.getInstance()
									.getBrokerName(sell[i][j]);
						}
						items.add(item);
					}
				} else {
					// An empty level still takes one row, showing only its number.
					QueueItem item = new QueueItem();
					item.sellIndex = CommonHelper.newBuilder("")
							.append(i + 1).toString();
					items.add(item);
				}
			}
		}
		if (buy != null) {
			// Walks the rows built for the sell side so buy data fills the same rows from the top.
			// Example: sell [[5,7],[]] gives rows ("1",5), ("",7), ("2"), and buy [[3]] adds "1"
			// and 3 to row 0.
			int index = 0;
			for (int i = 0; i < buy.length; i++) {
				if (buy[i].length > 0) {
					for (int j = 0; j < buy[i].length; j++) {
						QueueItem item;
						if (index < items.size()) {
							item = items.get(index);
						} else {
							item = new QueueItem();
						}
						if (j == 0) {
							item.buyIndex = CommonHelper.newBuilder("")
									.append(i + 1).toString();
						} else {
							item.buyIndex = "";
						}
						if (buy[i][j] > 0) {
							item.buyVolume = String.valueOf(buy[i][j]);
							item.buyPrice = HkBrokerCache.getInstance()
									.getBrokerName(buy[i][j]);
						}
						// When the buy side has more rows than the sell side, the extra rows are
						// appended with blank sell cells, so the list length is the larger side's
						// row count.
						if (index >= items.size()) { // 说明创建了新的item
							items.add(item);
						}
						index++;
					}
				} else {
					QueueItem item;
					if (index < items.size()) {
						item = items.get(index);
					} else {
						item = new QueueItem();
					}
					item.buyIndex = CommonHelper.newBuilder("")
							.append(i + 1).toString();
					if (index >= items.size()) { // 说明创建了新的item
						items.add(item);
					}
					index++;
				}
			}
		}
		// The whole list is replaced on each change, not merged, so stale rows from the last
		// update disappear.
		if (adapter != null) {
			adapter.items = items;
			adapter.notifyDataSetChanged();
		}
	}

	public void requestQueue() {
		if (stockCode != null) {
			HkBrokerCache.getInstance().requestBrokers(stockCode, this);
		}
		// Removing first keeps at most one pending poll, however often requestQueue is called.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 3000);

	}

	@Override
	public void onStop() {
		// Stops polling while the screen is not visible.
		handler.removeMessages(0);
		super.onStop();
	}

	@Override
	public void onResume() {
		// Restarts polling 3 seconds after the screen comes back.
		handler.removeMessages(0);
		handler.sendEmptyMessageDelayed(0, 3000);
		super.onResume();
	}

	/**
	 * Message 0 is the poll tick. requestQueue posts the next one, which keeps the loop going
	 * until onStop removes it.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				requestQueue();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		HkBrokerCache cache = HkBrokerCache.getInstance();
		// Clears the reference only when it still points at this screen, so a listener that
		// another screen registered later is kept.
		if (cache.listenerRef != null && cache.listenerRef.get() == this) {
			cache.listenerRef.clear();
		}
		super.onDestroy();

	}

	public class QueueAdapter extends BaseAdapter {
		public ArrayList<QueueItem> items;
		public LayoutInflater inflater;

		public QueueAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reports 0 rows until onChanged first supplies items, so getView is never called on a
			// null list.
			if (items != null) {
				return items.size();
			} else {
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (items != null && items.size() > position) {
				return items.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater
						.inflate(R.layout.hk_queue_list_item, null);
				holder = new ViewHolder();
				holder.sellText = (TextView) convertView
						.findViewById(R.id.sell_text);
				holder.sellCode = (TextView) convertView
						.findViewById(R.id.sell_code);
				holder.sellName = (TextView) convertView
						.findViewById(R.id.sell_name);
				holder.buyText = (TextView) convertView
						.findViewById(R.id.buy_text);
				holder.buyCode = (TextView) convertView
						.findViewById(R.id.buy_code);
				holder.buyName = (TextView) convertView
						.findViewById(R.id.buy_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The row's sellVolume is shown in the sellCode view and its sellPrice, a broker name,
			// in the sellName view. The buy side is mapped the same way.
			holder.sellText.setText(items.get(position).sellIndex);
			holder.sellText.setTextColor(textColor);

			holder.sellCode.setText(items.get(position).sellVolume);
			holder.sellCode.setTextColor(textColor);

			holder.sellName.setText(items.get(position).sellPrice);
			holder.sellName.setTextColor(textColor);

			holder.buyText.setText(items.get(position).buyIndex);
			holder.buyText.setTextColor(textColor);

			holder.buyCode.setText(items.get(position).buyVolume);
			holder.buyCode.setTextColor(textColor);

			holder.buyName.setText(items.get(position).buyPrice);
			holder.buyName.setTextColor(textColor);
			return convertView;
		}

		public class ViewHolder {
			public TextView sellText;
			public TextView sellCode;
			public TextView sellName;
			public TextView buyText;
			public TextView buyCode;
			public TextView buyName;
		}
	}

	/**
	 * One list row. Empty-string defaults let a row that only one side fills show blanks on the
	 * other side.
	 */
	public class QueueItem {
		public String sellIndex = "";// 档次(卖)
		public String sellVolume = "";
		public String sellPrice = "";// 中介
		public String buyIndex = "";// 档次(买)
		public String buyVolume = "";
		public String buyPrice = "";// 中介
	}
}
