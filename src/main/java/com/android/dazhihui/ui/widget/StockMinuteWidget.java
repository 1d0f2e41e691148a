/*
 * Shows one stock's name, code, latest price, change and change percent above either an intraday
 * minute chart or a K-line chart. initViews inflates the layout and binds the views. requestTicker
 * sends a 2955 quote request that the requestAdapter repeats every 4 seconds. requestData, while
 * isActive is true, sends a 2942 minute request or a 2944 K-line request and reschedules itself
 * through refreshHandler. Every response comes back through handleResponse, which dispatches on
 * the packet code to update stockInfo, parseMinuteData or parseKLineData. setMinuteMode chooses
 * which chart is visible and which request requestData sends, and stopRefresh ends all polling.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.listeners.MinuteWidgetTicker;
import app.stockchart.overlay.ChartStyle;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.KChartLineWidgetView;

import java.util.Vector;

/**
 * 一个分钟曲线widget UI
 */
public class StockMinuteWidget extends RelativeLayout implements RequestListener, IRequestAdapterListener 
{
	public Context context;
	public Vector<String> codes = new Vector<String>();
	public int dataCount;
	public boolean isActive;
	public StockData stockInfo = new StockData();
	public int insertIndex;
	public String stockCode = null;
	/**
	 * Default point count for the minute chart. A compressed 2942 response recomputes it as the
	 * trading-interval count plus one, and requestData compares lastSeq against it to choose
	 * between 5 s and 15 s polling.
	 */
	public int maxPoints = 241;// 最大点数
	/**
	 * Sequence number from the last 2942 response, sent back in the next 2942 request. resetData
	 * sets it back to 0.
	 */
	public int lastSeq;

	public View rootView;

	/**
	 * Rows hold [0] time, [1] price, [2] average, [3] volume and, when the response flag is 1, [4]
	 * amount. Rows stay null until response data is copied into them.
	 */
	public int[][] dataTable;// 价格数据
	public int[] prices;// 价格数据
	public int[] amounts;// 成交额数据
	public int[] averages;// 均价数据
	public int[] times;// 时间数据
	public int[] tradeVolumes;// 每个时间点的成交量
	public MinutePriceView minutePriceView;// 分钟曲线图
	public KChartLineWidgetView klineView;// K线图K线技术图

	public TextView nameView;// 名称
	public TextView codeView;// 代码
	public TextView latestPriceView;// 现价
	public TextView changeView;// 涨跌
	public TextView changePercentView;// 涨幅
	public String latestPriceText = "";// 现价
	public String changeText = "";// 涨跌
	public String changePercentText = "";// 涨幅
	/**
	 * Holds the cumulative volume of each point (column 3 as received). The difference between
	 * neighbouring entries gives the per-point volume.
	 */
	public int[] closePrices;
	public int maxValue = Integer.MIN_VALUE;// 最高值
	public int minValue = Integer.MAX_VALUE;// 最低值

	/**
	 * Stock type copied from the 2955 quote; the value 0 selects the percentage-based range in
	 * getMaxAndMinValue.
	 */
	public int type = 1;
	/**
	 * -1 means no quote has arrived yet; refreshViews and getMaxAndMinValue return early in that
	 * state.
	 */
	public int closePrice = -1;// 昨收
	public int decimalLen = 2;
	public boolean isMinuteView = false;
	public int klinePeriod = ChartStyle.KLinePeriod.PERIOD_DAY.value;

	public StockMinuteWidget(Context context)
	{
		super(context);
		initViews(context);
	}

	public StockMinuteWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public StockMinuteWidget(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public final void initViews(Context context)
	{
		this.context = context;

		LayoutInflater flater = LayoutInflater.from(context);
		flater.inflate(R.layout.stock_minute_layout, this);

		rootView = findViewById(R.id.rootView);

		// ========================== 上面信息区 ===================================
		LinearLayout header_ll = (LinearLayout) findViewById(R.id.header_ll);
		// ======================== 下 面 曲 线 图 ===================================
		minutePriceView = (MinutePriceView) findViewById(R.id.minute_price);
		klineView = (KChartLineWidgetView) findViewById(R.id.kline_view);

		// 初始化
		nameView = (TextView) findViewById(R.id.name);
		codeView = (TextView) findViewById(R.id.code);
		latestPriceView = (TextView) findViewById(R.id.zxj_tv);
		changeView = (TextView) findViewById(R.id.zde_tv);
		changePercentView = (TextView) findViewById(R.id.zdf_tv);

		// At this point closePrice is still -1, so refreshViews only computes the price texts.
		// clearViews needs minutePriceView and klineView already bound, because resetData touches
		// them.
		refreshViews();
		clearViews();

		// Created here but not registered in this file; stopRefresh removes it from the
		// NetworkManager hub.
		pushListener = new MinuteWidgetTicker(this);
	}

	public NetworkManager.HubListener pushListener;

	public void stopRefresh()
	{
		// Stops both polling paths: the adapter's auto request (the 4 s ticker) and the pending
		// refreshHandler message that drives requestData.
		NetworkManager.getInstance().removeHubListener(pushListener);
		requestAdapter.stop();
		isActive = false;
		refreshHandler.removeMessages(0);
	}

	public final void requestTicker()
	{
		// 检测状态
		if (codes.size() != 1)
		{
			return;
		}

		// 请求code为2955数据
		PacketWriter outData = CommonHelper.createFrame(2955, 106, 0);
		outData.writeStrings(codes);
		outData.tag = "2955_106-跑马灯-StockMinuteWidget-" + codes;
		tickerRequest = new ScreenRequest(outData, ScreenRequest.ScreenType.PROTOCOL_SPECIAL);
		// The request is registered, made the adapter's auto request and sent at once. The period
		// is set afterwards, so later repeats come every 4000 ms.
		registRequestListener(tickerRequest);
		setAutoRequest(tickerRequest);
		sendRequest(tickerRequest);

		requestAdapter.setAutoRequestPeriod(4000L);
	}

	public final void requestData()
	{
		// A pending refresh message that fires after isActive turns false ends the loop here,
		// because nothing is rescheduled.
		if (!isActive)
		{
			return;
		}

		if (isMinuteView)
		{
			if (!TextUtils.isEmpty(stockCode))
			{
				PacketWriter[] datas = new PacketWriter[1];
				datas[0] = new PacketWriter(2942);
				datas[0].writeString(stockCode);
				// lastSeq tells the server where the cached series ends, and the merge in
				// parseMinuteData relies on that. Sending 0 after resetData asks for the whole
				// series again.
				datas[0].writeShort(lastSeq);
				datas[0].tag = CommonHelper.newBuilder("2942-跑马灯-StockMinuteWidget-").append(stockCode).toString();
				realtimeRequest = new ScreenRequest(datas);
				realtimeRequest.screen = ScreenRequest.ScreenType.PROTOCOL_SPECIAL;
				// The listener is the adapter itself rather than going through
				// registRequestListener, but responses still reach handleResponse through
				// handleResponseEx. The extra field carries the code so a late response for an old
				// code can be dropped.
				realtimeRequest.setListener(requestAdapter);
				realtimeRequest.extra = stockCode;

				sendRequest(realtimeRequest);
			}
			// Polls every 5 s while fewer than maxPoints points have arrived and every 15 s once
			// the series is full, for example lastSeq 241 with maxPoints 241. The loop is
			// rescheduled even when stockCode is empty.
			if (lastSeq < maxPoints)
			{
				refreshHandler.removeMessages(0);
				refreshHandler.sendEmptyMessageDelayed(0, 5000);
			}
			else
			{
				refreshHandler.removeMessages(0);
				refreshHandler.sendEmptyMessageDelayed(0, 15000);
			}
		}
		else
		{
			if (!TextUtils.isEmpty(stockCode))
			{
				klineRequest = new ScreenRequest();
				klineRequest.name = "m2944Request";
				PacketWriter klinePacket = new PacketWriter(2944);
				klinePacket.writeString(stockCode);
				// Fields in order: the period from setMinuteMode, an int 0, the number of bars
				// klineView asks for, and a byte 2.
				klinePacket.writeByte(klinePeriod);
				klinePacket.writeInt(0);
				klinePacket.writeShort(klineView.getRequestKDataLen());
				klinePacket.writeByte(2);
				klineRequest.addPacket(klinePacket);
				registRequestListener(klineRequest);
				klineRequest.extra = stockCode;

				sendRequest(klineRequest);
			}
			refreshHandler.removeMessages(0);
			// The K-line path polls at the app-wide refresh interval, which AppConfig gives in
			// seconds.
			refreshHandler.sendEmptyMessageDelayed(0, AppConfig.getInstance().getRefreshInterval() * 1000);
		}
	}

	/**
	 * Every message calls requestData, which reschedules what 0, so only one refresh loop is
	 * pending at a time. The handler binds to the looper of the thread that builds the widget.
	 */
	public Handler refreshHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			requestData();
		}
	};

	/**
	 * Timeouts and network errors are ignored, so the next scheduled poll or auto request acts as
	 * the retry.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter()
	{
		@Override
		public void handleResponseEx(Requestable request, Response response)
		{
			StockMinuteWidget.this.handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(Requestable request)
		{
		}

		@Override
		public void netExceptionEx(Requestable request, Exception ex)
		{
		}
	};
	public ScreenRequest realtimeRequest;
	public ScreenRequest tickerRequest;
	public ScreenRequest klineRequest;

	public final void clearViews()
	{
		// With closePrice back to -1, the visible price texts stay unchanged until the next 2955
		// quote arrives.
		closePrice = -1;
		stockInfo = new StockData();
		resetData();

		klineView.priceData = null;
		klineView.maValues = null;
		klineView.postInvalidate();
	}

	/**
	 * Integer price fields scaled by decLen decimal digits, filled from the 2955 quote in
	 * handleResponse.
	 */
	public class StockData
	{
		public String code;
		public String name;
		public int type;
		public int decLen;
		public int prevClose;// 昨收
		public int openPrice;// 开盘
		public int latestPrice;// 现价
		public int highPrice;
		public int lowPrice;
		public int amount;// 成交额
	}

	public StockData getStruct()
	{
		return stockInfo;
	}

	/** 刷新界面控件内容. */
	public final void refreshViews()
	{
		// 跑马灯三项数据
		updatePriceTexts();
		// The texts are always computed, but they are shown and themed only after a quote has set
		// closePrice.
		if (closePrice == -1) return;
		// 设置文本
		latestPriceView.setText(latestPriceText);
		changeView.setText(changeText);
		changePercentView.setText(changePercentText);

		// 刷新界面数据
		applyTheme(AppSettings2.getInstance().lookFace);
	}

	public final void updatePriceTexts()
	{
		// A latest price and previous close that are both 0 mean no quote data, so each of the
		// three texts gets a fixed placeholder instead.
		if (stockInfo.latestPrice == 0 && stockInfo.prevClose == 0)
		{
			latestPriceText = "0000.00";
		}
		else
		{
			latestPriceText = PriceFormat.formatIntOrBlank(stockInfo.latestPrice, stockInfo.decLen);
			// This applies only to texts that contain a decimal point, are at least 8 characters
			// long and have more than one fractional digit.
			if (latestPriceText.contains(".") && latestPriceText.length() >= 8 && latestPriceText.split("\\.")[1].length() > 1)
			{
				latestPriceText = CommonHelper.suffixSubstringReversed(latestPriceText, 1, 0);
			}
		}

		if (stockInfo.latestPrice == 0 && stockInfo.prevClose == 0)
		{
			changeText = "00.00";
		}
		else
		{
			// A "+" is added only for a rise; otherwise formatDifference's output is used as it
			// is. applyTheme colors the price views by the first character of changeText.
			if (stockInfo.latestPrice > stockInfo.prevClose)
			{
				changeText = CommonHelper.newBuilder("+").append(PriceFormat.formatDifference(stockInfo.latestPrice, stockInfo.prevClose, stockInfo.decLen)).toString();
			}
			else
			{
				changeText = PriceFormat.formatDifference(stockInfo.latestPrice, stockInfo.prevClose, stockInfo.decLen);
			}
		}

		if (stockInfo.latestPrice == 0 && stockInfo.prevClose == 0)
		{
			changePercentText = "0.00%";
		}
		else
		{
			changePercentText = PriceFormat.formatPercentInt(stockInfo.latestPrice, stockInfo.prevClose);
		}

		if (tradeVolumes != null && tradeVolumes.length >= 0)
		{
			int max = 0;
			for (int i = 0; i < tradeVolumes.length; i++)
			{
				if (tradeVolumes[i] > max) max = tradeVolumes[i];
			}
		}
	}

	/** 获取数据最大值、最小值. */
	private void getMaxAndMinValue()
	{
		// Returns before any data table exists or before a quote has set closePrice; closePrice is
		// needed for the symmetric range below.
		if (dataTable == null || closePrice == -1) return;

		maxValue = Integer.MIN_VALUE;
		minValue = Integer.MAX_VALUE;

		// Scans the price and average columns of the filled rows, then widens the range with the
		// quote's day high and low.
		for (int i = 0; i < dataCount; i++)
		{
			if (dataTable[i][1] > maxValue) maxValue = dataTable[i][1];
			if (dataTable[i][1] < minValue) minValue = dataTable[i][1];

			if (dataTable[i][2] > maxValue) maxValue = dataTable[i][2];
			if (dataTable[i][2] < minValue) minValue = dataTable[i][2];
		}

		if (stockInfo != null)
		{
			maxValue = Math.max(maxValue, stockInfo.highPrice);
			minValue = Math.min(minValue, stockInfo.lowPrice);
		}

		// For type 0 the half-range is rounded up to whole half-percents of closePrice. For
		// example, closePrice 1000 and diff 37 give offset 7400/1000+1 = 8, so the range is 1040
		// to 960. A closePrice of 0 takes a fixed 0..2 range, which avoids dividing by zero.
		if (type == 0)
		{
			int diff1 = Math.abs(maxValue - closePrice);

			int diff = CommonHelper.clampedDistance(minValue, closePrice, diff1);// 价格和昨收差价的最大值

			if (diff == closePrice && maxValue == 0 && minValue == 0)
			{
				diff = 28;
			}

			if (closePrice == 0)
			{
				maxValue = 2;
				minValue = 0;
			}
			else
			{
				int offset = diff * 100 * 2 / closePrice + 1;
				maxValue = closePrice + (closePrice * offset / 200);
				minValue = closePrice - (closePrice * offset / 200);
			}
		}
		else
		{
			// 保证最大值和最小值关于昨收对称
			int diff1 = Math.abs(maxValue - closePrice);

			int diff = CommonHelper.clampedDistance(minValue, closePrice, diff1);// 差价的最大值

			if (diff < 2)
			{
				diff = 2;
			}
			else if (diff == closePrice && maxValue == 0 && minValue == 0)
			{
				diff = 28;
			}

			maxValue = diff + closePrice;
			minValue = closePrice - diff;
		}

		minutePriceView.setClosePrice(closePrice);
		minutePriceView.maxValue = maxValue;
		minutePriceView.minValue = minValue;

		// The range is handed to minutePriceView before its data arrays are set in
		// parseMinuteData.
		updatePriceTexts();
	}

	@Override
	public void handleResponse(Requestable request, Response response)
	{
		if (response == null) return;
		if (response instanceof Packet)
		{
			Packet res = (Packet) response;
			if (res.payload == null) return;
			try
			{
				byte[] data = res.payload.data;
				if (data == null) return;
				PacketReader reader = new PacketReader(data);

				if (res.payload.code == 2955)
				{
					// The 2955 header is four shorts, and only the fourth, the result count, is
					// checked. Anything but exactly one result is dropped.
					final int _NumOfThisScreen = reader.readShort();
					final int _NumOfTotal = reader.readShort();
					reader.readShort(); // 反回数量
					int total = reader.readShort(); // 结果数量

					if (total != 1) { return; }

					// 查询结果
					if (tickerRequest == request)
					{
						Stock2955Vo struct = new Stock2955Vo();
						struct.decode(reader, _NumOfThisScreen, _NumOfTotal);
						stockInfo.code = struct.code;
						stockInfo.name = struct.name;
						stockInfo.decLen = struct.decLen;
						decimalLen = stockInfo.decLen;
						stockInfo.type = struct.type;
						type = struct.type;
						stockInfo.prevClose = struct.zshou;
						closePrice = stockInfo.prevClose;
						stockInfo.openPrice = struct.kp;
						stockInfo.latestPrice = struct.zx;
						stockInfo.highPrice = struct.zg;
						stockInfo.lowPrice = struct.zd;
						stockInfo.amount = struct.cje;

						if (nameView != null)
						{
							nameView.setText(stockInfo.name);
							codeView.setText(Functions.formatCode(stockInfo.code));
						}
						minutePriceView.setStockType(type);
						refreshViews();
					}
				}
				else if (res.payload.code == 2942)
				{
					String reqCode = (String) request.getExtra();
					// Minute and K-line responses whose code differs from the current stockCode
					// are dropped, so data for a previously shown stock is not drawn.
					if (reqCode != null && reqCode.equals(stockCode))
					{
						parseMinuteData(data, res.compressed);
					}
				}
				else if (res.payload.code == 2944)
				{
					String reqCode = (String) request.getExtra();
					if (reqCode != null && reqCode.equals(stockCode))
					{
						parseKLineData(data);
					}
				}
				// Reached only when no branch returned early. Any exception during parsing is
				// swallowed, leaving the widget's state unchanged past that point.
				reader.close();
			}
			catch (Exception ex)
			{
			}
		}
	}

	public final void parseKLineData(byte[] data)
	{
		PacketReader reader = new PacketReader(data);
		int flag = reader.readSignedByte();

		int len = reader.readShort();
		if (len > 0)
		{
			// Each bar has 8 ints. Columns 0-4 are copied as received, column 5 is volume divided
			// by 10000, column 6 is amount divided by 100, and column 7 is filled only when the
			// flag is 1.
			int[][] datas = new int[len][8];
			for (int i = 0; i < len; i++)
			{
				datas[i][0] = reader.readInt();
				datas[i][1] = reader.readInt();
				datas[i][2] = reader.readInt();
				datas[i][3] = reader.readInt();
				datas[i][4] = reader.readInt();

				long amount = PriceFormat.unpackLong(reader.readInt());
				datas[i][5] = (int) (amount / 10000);// 成交量 万股
				amount = PriceFormat.unpackLong(reader.readInt());// 成交额
				datas[i][6] = (int) (amount / 100);

				if (flag == 1)
				{
					datas[i][7] = reader.readInt();
				}
			}
			reader.close();

			klineView.priceData = datas;
			klineView.decimalDigits = decimalLen;

			int m = datas.length;
			int n = klineView.maPeriods.length;
			klineView.maValues = new long[m][n];
			// Builds a moving average of column 4 for each period with a running window sum,
			// stored ×10 for one extra digit. For period 5, row 4 gets 10*(sum of rows 0-4)/5.
			// Rows before period-1 stay 0, and the min() always equals the period where a value is
			// written.
			for (int j = 0; j < klineView.maPeriods.length; j++)
			{
				long avgPrice = 0;
				for (int i = 0; i < datas.length; i++)
				{
					if (i >= klineView.maPeriods[j])
					{
						avgPrice -= datas[i - klineView.maPeriods[j]][4];
					}
					avgPrice += datas[i][4];

					if (i >= klineView.maPeriods[j] - 1)
					{
						klineView.maValues[i][j] = 10 * avgPrice / Math.min((i + 1), klineView.maPeriods[j]);// 插入缓存
					}
				}
			}

			// Shows the newest bars: when there are more bars than visibleCount, the window starts
			// so that the last bar is at its right edge.
			klineView.startIndex = Math.max(0, klineView.priceData.length - klineView.visibleCount);// 充数据末尾显示

			klineView.maxValue = Integer.MIN_VALUE;
			klineView.minValue = Integer.MAX_VALUE;
			if (klineView.priceData == null)
			{
				klineView.invalidate();
				return;
			}
			// The vertical range covers only the visible bars, taking the maximum from column 2
			// and the minimum from column 3, and it includes moving averages divided by 10. Zero
			// averages are skipped for the minimum because they mark rows with no value yet.
			int end = (klineView.startIndex + klineView.visibleCount) > klineView.priceData.length ? klineView.priceData.length : klineView.startIndex + klineView.visibleCount;
			for (int i = klineView.startIndex; i < end; i++)
			{
				if (klineView.priceData[i][2] > klineView.maxValue)
				{
					klineView.maxValue = klineView.priceData[i][2];
				}

				if (klineView.priceData[i][3] < klineView.minValue)
				{
					klineView.minValue = klineView.priceData[i][3];
				}

				// A zero in column 2 is replaced by the same row's column 4; this happens after
				// the row has already been used for maxValue.
				if (klineView.priceData[i][2] == 0) klineView.priceData[i][2] = klineView.priceData[i][4];
				if (klineView.maValues == null || i >= klineView.maValues.length) continue;
				for (int j = 0; j < klineView.maValues[0].length; j++)
				{
					if (klineView.maxValue < klineView.maValues[i][j] / 10)
					{
						klineView.maxValue = klineView.maValues[i][j] / 10;
					}
					if (klineView.minValue > klineView.maValues[i][j] / 10 && klineView.maValues[i][j] != 0)
					{
						klineView.minValue = klineView.maValues[i][j] / 10;
					}
				}
			}
			// Keeps a span of at least 4 units so the chart never divides by a zero or tiny range.
			if ((klineView.maxValue - klineView.minValue) < 4)
			{
				klineView.minValue = klineView.maxValue - 4;
			}

			klineView.textSize = klineView.baseTextSize;
			// Shrinks the label size one step at a time until the max value fits the right margin,
			// stopping once it falls below two thirds of the base size.
			while (CanvasTextUtils.measureTextWidthAt(String.valueOf(klineView.maxValue), klineView.textSize) > (klineView.rightDistance - (klineView.candleSpacing / 2)))
			{
				klineView.textSize--;
				if (klineView.textSize < klineView.baseTextSize * 2 / 3) break;
			}

			klineView.invalidate();
		}
		else
		{
			reader.close();
		}
	}

	public final void parseMinuteData(byte[] data, boolean compressed)
	{
		try
		{
			PacketReader reader = new PacketReader(data);

			int flag = reader.readSignedByte();// 成交量是否带成交额，  = 0 不带  =1 带
			reader.readSignedByte();// 保留
			reader.readSignedByte();// 特殊标志 

			int seq = reader.readShort();

			// A sequence of 0 or 1 below the stored lastSeq discards all cached minute data and
			// drops this packet. The next request then goes out with lastSeq 0.
			if (seq == 0 || seq == 1)
			{
				if (lastSeq > seq)
				{
					reader.close();
					resetData();
					return;
				}
			}
			lastSeq = seq;
			int dataNum = reader.readShort(); // 返回点数

			// Counts points from the trading intervals as minutes divided by interval. For
			// example, 930-1130 and 1300-1500 at 1 minute give 120+120 = 240, so maxPoints is 241.
			// The else branch handles an interval whose end hour is before its start hour.
			if (compressed)
			{
				int interval = reader.readSignedByte();// 分钟间隔
				int intervalNum = reader.readShort();

				int tempPoints = 0;
				for (int i = 0; i < intervalNum; i++)
				{
					int startTime = reader.readShort();
					int endTime = reader.readShort();
					int start = startTime / 100;
					int end = endTime / 100;
					if (start <= end)
					{
						tempPoints = tempPoints + ((end - start) * 60 + (endTime % 100 - startTime % 100)) / interval;
					}
					else
// 换天
					{
						tempPoints = tempPoints + CommonHelper.multiplyAdd(end, 60, endTime % 100, (60 - startTime % 100) + (23 - start) * 60) / interval;
					}
				}

				if (tempPoints <= 0)
				{
					tempPoints = 240;
				}
				maxPoints = tempPoints + 1;
				if (dataNum > maxPoints) dataNum = maxPoints;

				// Arrays are reallocated only when the point count changes. Without compression
				// maxPoints stays as it was, and dataTable can remain null, which ends parsing at
				// the null check below.
				if (dataTable == null || dataTable.length != maxPoints)
				{
					setDataLen(maxPoints);
				}
			}

			int[][] datas = null;
			if (flag == 1)
			{
				datas = new int[dataNum][5];
			}
			else
			{
				datas = new int[dataNum][4];
			}
			for (int i = 0; i < datas.length; i++)
			{
				datas[i][0] = reader.readInt();// 时间
				datas[i][1] = reader.readInt();// 现价 or 买一
				// The wire order is time, price, cumulative volume, average, but the average is
				// stored in column 2 and the volume in column 3.
				datas[i][3] = reader.readInt();// 总成交量
				datas[i][2] = reader.readInt();// 均价
				if (flag == 1)
				{
					datas[i][4] = reader.readInt();// 总成交额
				}

				try
				{
					// 缓存累计成交量
					if (dataCount == 0)
					{
						closePrices[i] = datas[i][3];
					}
					else
					{
						closePrices[i + dataCount - 1] = datas[i][3];
					}
				}
				catch (Exception e)
				{
				}
			}

			reader.close();
			int len = datas.length;
			if (dataTable == null) return;

			if (len > 0)
			{
				if (dataCount == 0)// 第一次添加
				{
					System.arraycopy(datas, 0, dataTable, 0, len);
					dataCount = len;
					fillGaps();
				}
				else
				{
					// Later batches overwrite from the last cached row whose time equals the
					// batch's first time, or append at dataCount when no row matches. For example,
					// 10 rows ending at time T plus a 3-row batch starting at T give insertIndex 9
					// and dataCount 12.
					int time = datas[0][0];
					insertIndex = dataCount;
					for (int j = dataCount - 1; j >= 0; j--)
					{
						if (dataTable[j][0] == time)
						{
							insertIndex = j;
							break;
						}
					}

					System.arraycopy(datas, 0, dataTable, insertIndex, len);
					fillGaps();
					dataCount = insertIndex + len;
				}
			}

			// 数据更新
			for (int i = 0; i < dataCount; i++)
			{
				times[i] = dataTable[i][0];
				averages[i] = dataTable[i][2];
				prices[i] = dataTable[i][1];
				if (i == 0)
				{
					tradeVolumes[i] = dataTable[i][3];
				}
				else
				{
					// Per-point volume is the difference of cumulative volumes; the first point
					// uses its own column 3 value.
					tradeVolumes[i] = closePrices[i] - closePrices[i - 1];
				}
				if (flag == 1) amounts[i] = dataTable[i][4];
			}
			getMaxAndMinValue();

			minutePriceView.setdecLen(decimalLen);
			minutePriceView.setDataAverage(averages);
			minutePriceView.setData(prices);
			minutePriceView.setDataTimes(times);
			minutePriceView.setTradeData(tradeVolumes);
			minutePriceView.setDataCj(amounts);
			minutePriceView.setDetailstag(flag);

			minutePriceView.setLength(dataCount);
			minutePriceView.postInvalidate();

			refreshViews();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Runs three passes over the whole table. Pass one fills zero prices, averages and cumulative
	 * volumes from the previous row, and row 0 takes closePrice. Pass two fills them from the next
	 * row. Pass three sets any zeros left to closePrice and turns column 3 into per-point volume.
	 * An exception in either of the first two passes ends only that pass.
	 */
	public final void fillGaps()
	{
		try
		{
			if (dataTable[0][1] == 0)
			{
				dataTable[0][1] = closePrice;
				dataTable[0][2] = closePrice;
			}
			for (int i = 1; i < dataTable.length; i++)
			{
				if (dataTable[i] == null) continue;
				if (dataTable[i][1] == 0) dataTable[i][1] = dataTable[i - 1][1];
				if (dataTable[i][2] == 0) dataTable[i][2] = dataTable[i - 1][2];

				if (closePrices[i] == 0) closePrices[i] = closePrices[i - 1];
			}
		}
		catch (Exception e)
		{
		}
		try
		{
			for (int i = dataTable.length - 1; i >= 0; i--)
			{
				if (dataTable[i] == null) continue;
				if (dataTable[i][1] == 0) dataTable[i][1] = dataTable[i + 1][1];
				if (dataTable[i][2] == 0) dataTable[i][2] = dataTable[i + 1][2];

				if (closePrices[i] == 0) closePrices[i] = closePrices[i + 1];
			}
		}
		catch (Exception e)
		{
		}
		for (int i = dataTable.length - 1; i > 0; i--)
		{
			// Each row in this pass has its own try, so null rows are skipped without stopping the
			// rest of the pass.
			try
			{
				if (dataTable[i][1] == 0) dataTable[i][1] = closePrice;
				if (dataTable[i][2] == 0) dataTable[i][2] = closePrice;

				dataTable[i][3] = closePrices[i] - closePrices[i - 1];
			}
			catch (Exception e)
			{
			}
		}
		dataTable[0][3] = dataTable[0][3];
	}

	/** 根据数据的长度初始化数据. */
	private void setDataLen(int pointCount)
	{
		// Rows are left null here; parseMinuteData's arraycopy fills them with the row arrays it
		// parsed.
		dataTable = new int[pointCount][];
		closePrices = new int[pointCount];
		averages = new int[pointCount];
		prices = new int[pointCount];
		tradeVolumes = new int[pointCount];
		times = new int[pointCount];
		amounts = new int[pointCount];

		if (minutePriceView != null) minutePriceView.set2942TotalPoint(pointCount);
	}

	public final void resetData()
	{
		// lastSeq 0 makes the next 2942 request ask for the full series. A null dataTable makes
		// the next compressed response reallocate the arrays.
		lastSeq = 0;
		dataTable = null;
		tradeVolumes = null;
		insertIndex = 0;
		dataCount = 0;
		maxValue = Integer.MIN_VALUE;
		minValue = Integer.MAX_VALUE;

		minutePriceView.reset();
		minutePriceView.postInvalidate();
	}

	@Override
	public void netException(Requestable request, Exception ex)
	{
	}

	@Override
	public void handleTimeout(Requestable request)
	{
	}

	/**
	 * These five methods only delegate to requestAdapter, which owns request registration, sending
	 * and auto-repeat.
	 */
	@Override
	public void registRequestListener(Requestable request)
	{
		requestAdapter.registRequestListener(request);
	}

	@Override
	public void sendRequest(Requestable request)
	{
		requestAdapter.sendRequest(request);
	}

	@Override
	public void removeRequest(Requestable request)
	{
		requestAdapter.removeRequest(request);
	}

	@Override
	public void setAutoRequest(Requestable request)
	{
		requestAdapter.setAutoRequest(request);
	}

	@Override
	public void setAutoRequestPeriod(long period)
	{
		requestAdapter.setAutoRequestPeriod(period);
	}

	/**
	 * Only stores the mode and period and switches which chart is visible. The matching request is
	 * sent by the next requestData call.
	 */
	public void setMinuteMode(boolean mode, int period)
	{
		isMinuteView = mode;
		klinePeriod = period;
		if (isMinuteView)
		{
			minutePriceView.setVisibility(View.VISIBLE);
			klineView.setVisibility(View.GONE);
		}
		else
		{
			minutePriceView.setVisibility(View.GONE);
			klineView.setVisibility(View.VISIBLE);
		}
	}

	public void applyTheme(LookFace skin)
	{
		if (skin == null) return;
		// Ordinal 0 and ordinal 1 each set a background and name and code colors. The three price
		// views share one color chosen by the first character of changeText, "+" or "-", with a
		// neutral color otherwise. Other ordinals change only the chart views below.
		switch (skin.ordinal())
		{
		case 0:
		{
			if (rootView != null)
			{
				rootView.setBackgroundResource(R.drawable.self_stock_minute_widget_black_bg);
			}

			nameView.setTextColor(0xFFEDF2F6);
			codeView.setTextColor(0xFF656B6E);
			if (changeText.startsWith("+"))
			{
				latestPriceView.setTextColor(0xFFEB1A28);
				changeView.setTextColor(0xFFEB1A28);
				changePercentView.setTextColor(0xFFEB1A28);
			}
			else if (changeText.startsWith("-"))
			{
				latestPriceView.setTextColor(0xFF3D8226);
				changeView.setTextColor(0xFF3D8226);
				changePercentView.setTextColor(0xFF3D8226);
			}
			else
			{
				latestPriceView.setTextColor(0xFF656B6E);
				changeView.setTextColor(0xFF656B6E);
				changePercentView.setTextColor(0xFF656B6E);
			}

			break;
		}
		case 1:
		{
			if (rootView != null)
			{
				rootView.setBackgroundResource(R.drawable.self_stock_minute_widget_white_bg);
			}

			nameView.setTextColor(0xFF222222);
			codeView.setTextColor(0xFF666666);
			if (changeText.startsWith("+"))
			{
				latestPriceView.setTextColor(0xFFEB1A28);
				changeView.setTextColor(0xFFEB1A28);
				changePercentView.setTextColor(0xFFEB1A28);
			}
			else if (changeText.startsWith("-"))
			{
				latestPriceView.setTextColor(0xFF3D8226);
				changeView.setTextColor(0xFF3D8226);
				changePercentView.setTextColor(0xFF3D8226);
			}
			else
			{
				latestPriceView.setTextColor(0xFF666666);
				changeView.setTextColor(0xFF666666);
				changePercentView.setTextColor(0xFF666666);
			}

			break;
		}
		default:
			break;
		}
		// Both charts are re-themed in every case, including ordinals without a case above.
		if (minutePriceView != null)
		{
			minutePriceView.updateColors();
			minutePriceView.postInvalidate();
		}
		if (klineView != null)
		{
			klineView.applyTheme(skin);
			klineView.postInvalidate();
		}
	}
}
