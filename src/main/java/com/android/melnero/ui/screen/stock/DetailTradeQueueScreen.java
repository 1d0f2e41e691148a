/*
 * Activity that shows a stock's trade-queue screen, driven by two requests sent in sequence. init
 * reads a stock code from the intent extras and, when one is present, sends a static-data request
 * (packet 2939). Its response supplies the decimal digits and the reference close price. It then
 * starts an auto-repeating queue request (packet 2940), whose responses supply the latest price
 * and buy entries used to refresh the header. The static request must succeed first, because the
 * queue handling reads prevClose and decimalDigits; an error or timeout on the static request
 * resends it.
 */
package com.android.melnero.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;

public class DetailTradeQueueScreen extends BaseActivity {

	/**
	 * Latest price as a raw integer from the queue response; it is scaled by decimalDigits only
	 * when formatted.
	 */
	public int latestPrice;

	/**
	 * Stays 2 until the static response overwrites it.
	 */
	public int decimalDigits = 2;

	public ListView queueListView;

	public String stockcode;

	/**
	 * Row view last clicked in the queue list.
	 */
	public View select;

	public ImageView queueBackImageView;

	public StockChartHeaderTitleView headerTitleView;

	/**
	 * handleResponse compares each incoming request with this field and queueRequest by identity
	 * to pick the parser, so both must hold the live request objects.
	 */
	public ScreenRequest staticRequest;

	public ScreenRequest queueRequest;

	/**
	 * Reference price for change figures; while it is 0 no header update happens.
	 */
	public int prevClose;

	@Override
	public void init(Bundle icicle) {
		setContentView(R.layout.thousands_trade_queue_screen);
		queueListView = (ListView) findViewById(R.id.detail_queue_listview_left);
		ListView detailListView = (ListView) findViewById(R.id.detail_queue_listview_right);
		headerTitleView = (StockChartHeaderTitleView) findViewById(R.id.stock_info);
		headerTitleView.setShowPrice(true);
		queueBackImageView = (ImageView) findViewById(R.id.trade_queue_back_img);
		queueBackImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		QueueAdapter adapter = new QueueAdapter(this);
		queueListView.setAdapter(adapter);
		queueListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select = view;
				// ColorDrawable(0) is fully transparent, so this clears the clicked row's
				// background.
				view.setBackgroundDrawable(new ColorDrawable(0));
			}
		});
		Intent intent = getIntent();
		if (intent != null) {
			if (getIntent().getExtras() != null) {
				stockcode = getIntent().getExtras().getString("");
			}
		}
		// Nothing is requested without a stock code, so the screen stays static.
		if (!TextUtils.isEmpty(stockcode)) {
			requestQueue();
		}
	}

	
	@Override
	public void handleResponse(Requestable request, Response response) {
		if (response instanceof Packet) {
			Packet packet = (Packet) response;
			if (packet == null) {
				return;
			}
			Packet.Payload payload = packet.payload;
			if (payload != null) {
				byte[] bytes = payload.data;
				if (bytes != null) {
					if (bytes == null) {
						return;
					}
					if (bytes.length <= 0) {
						return;
					}
					// Static response layout: two strings, then the fields gathered into st. Index
					// 1 holds the digits, index 3 the close and index 7 the alternate price; later
					// trailing fields are read and dropped.
					if (request == staticRequest) {
						PacketReader reader = new PacketReader(bytes);
						reader.readString();
						reader.readString();
						int[] st = new int[] { reader.readSignedByte(), reader.readSignedByte(), reader.readShort(), reader.readInt(), reader.readInt(), reader.readInt(),
								reader.readInt(), reader.readInt() };
						decimalDigits = st[1];
						reader.readSignedByte();
						reader.readInt();
						reader.readSignedByte();
						reader.readShort();
						prevClose = st[3];
						// For these market types a non-zero alternate reference price takes precedence
						if ((st[0] == 7 || st[0] == 8 || st[0] == 17 || st[0] == 5) && st[7] != 0) {
							prevClose = st[7];
						}
						reader.close();
						queueRequest = new ScreenRequest();
						queueRequest.name = "";
						PacketWriter writer = new PacketWriter(2940);
						writer.writeString(stockcode);
						queueRequest.addPacket(writer);
						registRequestListener(queueRequest);
						// Auto-request makes the queue poll repeat; the static request is sent
						// only once.
						this.setAutoRequest(queueRequest);
						sendRequest(queueRequest);
					} else if (request == queueRequest) {
						PacketReader reader = new PacketReader(bytes);
						// keepValue is a flag byte; the nine ints after latestPrice are skipped to
						// reach the queue fields.
						int keepValue = reader.readSignedByte();
						latestPrice = reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						reader.readInt();
						// Only when the flag is 1 is the reader handed to
						// CommonHelper.flushThrice, so the following short reads start after
						// whatever that call consumes.
						if (keepValue == 1) {
							CommonHelper.flushThrice(reader);
						}
						reader.readShort();
						int buyCount = reader.readShort();
						int[] detailBuys = null;
						// Pairs are stored flat: buyCount 3 gives six slots, entry i at i*2 and
						// i*2+1.
						detailBuys = new int[buyCount * 2];
						for (int i = 0; i < buyCount; i++) {
							detailBuys[i * 2] = reader.readInt();
							detailBuys[i * 2 + 1] = reader.readInt();
						}
						reader.close();
						// Both prices must be non-zero, so neither a missing close nor an empty
						// latest price reaches the formatters.
						if (prevClose != 0 && latestPrice != 0) {
							String upAndDownNum = PriceFormat.formatPrice(latestPrice, decimalDigits);
							// The change text stays empty when the price equals the close.
							String upAndDownPercent = latestPrice == prevClose ? "" : PriceFormat.formatChange(latestPrice, prevClose, decimalDigits);
							String priceShow = PriceFormat.formatChangeRate(latestPrice, prevClose);
							if (!priceShow.equals("")) {
								if (priceShow.contains("") || priceShow.equals("")) {
									priceShow = CommonHelper.concatTexts(priceShow, "");
								} else if (!priceShow.equals("")) {
									priceShow = CommonHelper.concatThree("", priceShow, "");
								}
							}
							headerTitleView.updatePriceInfo(upAndDownNum, priceShow, upAndDownPercent);
						}
					}
				}
			}
		}
	}

	@Override
	public void netException(Requestable request, Exception exception){
		// Only static-request failures are retried; queue errors leave the last header in place.
		// requestQueue builds a new request, so the identity check then follows the new object.
		if (staticRequest == request) {
			requestQueue();
		}
	}

	@Override
	public void handleTimeout(Requestable request) {
		if (staticRequest == request) {
			requestQueue();
		}
	}

	/**
	 * Sets staticRequest before sending, which handleResponse relies on to recognise the reply.
	 */
	public final void requestQueue() {
		staticRequest = new ScreenRequest();
		staticRequest.name = "";
		PacketWriter writer = new PacketWriter(2939);
		writer.writeString(stockcode);
		staticRequest.addPacket(writer);
		registRequestListener(staticRequest);
		sendRequest(staticRequest);
	}

	public class QueueAdapter extends BaseAdapter {
		public LayoutInflater inflater;

		public QueueAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// With a count of 0 the list shows no rows, so getView is not reached.
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and later reused through the tag holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.thousands_trade_queue_list_item, null);
				holder = new ViewHolder();
				TextView dealNumberView = (TextView) convertView.findViewById(R.id.text1);
				TextView buyPriceView = (TextView) convertView.findViewById(R.id.text2);
				TextView buyNumberView = (TextView) convertView.findViewById(R.id.text3);
				TextView sellPriceView = (TextView) convertView.findViewById(R.id.text4);
				TextView sellNumberView = (TextView) convertView.findViewById(R.id.text5);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			return convertView;
		}

		public class ViewHolder {

		}
	}
}
