/*
 * Builds a bottom bar that shows two stocks side by side, each on a one-page ViewFlow, plus a
 * slide-up panel with a minute price and volume chart and quote labels for whichever stock was
 * tapped. Construction builds the view tree, creates one StockItem per code and sends a 2955 quote
 * request, registered as the adapter's auto request with a 4000 ms period; its replies refresh the
 * StockItem list, both tab adapters and the panel labels. Tapping a tab while the panel is hidden
 * opens it, clears the chart state and starts refreshTask, which sends a 2942 minute request every
 * 5 seconds while autoRefresh stays set and pointIndex is below totalPoints. Replies are parsed
 * into dataTable and the derived arrays, gaps are filled, a range symmetric around the previous
 * close is computed, and everything is pushed to the two chart views. Hiding the panel clears
 * autoRefresh and cancels the pending task.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.protocol.BaseRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.format.PriceFormat;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.flip.ViewFlow;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AHBottomWidget extends RelativeLayout implements View.OnClickListener, RequestListener, IRequestAdapterListener
{
	/**
	 * Codes for the two tabs: index 0 feeds the upper tab and index 1 the lower tab. selectedIndex
	 * indexes this array directly, so the widget expects exactly two entries.
	 */
	public static final String[] stockCodes = new String[]{"", ""};
	public Context context;
	public RelativeLayout panel;
	public LinearLayout infoColumn;
	public LinearLayout priceRow;
	public TextView nameLabel, changeLabel, highLabel, lowLabel, openLabel, volumeLabel;
	public ImageView closeArrow;
	/**
	 * Which tab opened the panel, 0 or 1; it indexes stockCodes, stockList and turnoverRates
	 * together.
	 */
	public int selectedIndex = 0;
	public LinearLayout indexContainer;
	public ViewFlow upperFlow, lowerFlow;
	public int dip5Px;
	public ImageView upperArrow, lowerArrow;
	public View leftDivider, panelDivider, panelBottomDivider;
	public RelativeLayout panelContent;
	public RelativeLayout chartContainer;
	public MinutePriceView minuteChart;
	public MinuteTradeVolumeView tradeVolumeChart;
	public ScreenRequest stockListRequest;
	public ScreenRequest minuteRequest;
	/**
	 * Copy of stockCodes that is written into the 2955 request body.
	 */
	public Vector<String> codes = new Vector<String>();
	/**
	 * One StockItem per code, found or appended by findOrCreateStock and filled in by 2955
	 * replies; it starts in stockCodes order.
	 */
	public List<StockItem> stockList = new ArrayList<StockItem>();
	/**
	 * Each adapter shows the single stock at its page index: 0 for the upper flow and 1 for the
	 * lower.
	 */
	public IndexAdapter upperAdapter = new IndexAdapter(0);
	public IndexAdapter lowerAdapter = new IndexAdapter(1);
	/**
	 * Set from the last stock decoded in a 2955 reply and handed to the minute chart for price
	 * formatting.
	 */
	public int decLen;// 小数点位数
	public int[] closeSeries;
	/**
	 * Minute arrays are allocated together by setDataLen, so they always share the same length.
	 * dataTable rows hold time in column 0, price in 1, and the fourth and third ints read in
	 * columns 2 and 3. Column 3 is later overwritten by fillGaps with per-point differences of
	 * closeSeries.
	 */
	public int[] averageData;
	public int[] priceData;
	public int[] tradeVolumeData;
	public int[] cjData;
	public int[] timeData;
	public int[][] dataTable;
	/**
	 * resetData restores these sentinels; the 2942 handler seeds them with the day's high and low,
	 * and getMaxAndMinValue widens them and then replaces them with the symmetric chart range.
	 */
	public int maxValue = Integer.MIN_VALUE, minValue = Integer.MAX_VALUE;/* 当前界面显示的最大值和最小值 */
	/**
	 * Set to -1 by resetData and loaded from turnoverRates when a matching 2942 reply arrives.
	 */
	public int preClosePrice;/* 昨收价格 */
	/**
	 * Row where the most recent minute batch was merged into dataTable.
	 */
	public int insertIndex;
	/**
	 * Sent as the start point in each 2942 request and overwritten from every reply header.
	 */
	public int pointIndex;/* 当前数据点数 */
	/**
	 * Recomputed from the session times in compressed replies; once pointIndex reaches it,
	 * refreshTask stops reposting itself.
	 */
	public int totalPoints = 241;/* 该结束点数 */
	/**
	 * Number of leading dataTable rows that hold merged points; the rows after it stay null.
	 */
	public int dataCount;
	/**
	 * Gate checked by refreshTask: startRefresh sets it and hidePanel clears it.
	 */
	public boolean autoRefresh;
	public Handler handler = new Handler();
	public Animation hideAnimation;
	public Animation showAnimation;
	public View maskView;
	/**
	 * Filled from each stock's preClose in 2955 reply order and read back by position for the
	 * selected stock in the 2942 handler.
	 */
	public int[] turnoverRates;

	/**
	 * All three constructors defer to initViews. Field initializers such as the adapters, handler
	 * and requestAdapter have already run by then.
	 */
	public AHBottomWidget(Context context)
	{
		super(context);
		initViews(context);
	}

	public AHBottomWidget(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public AHBottomWidget(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Only WHITE is tested; every other value uses the black colors. Nothing in this class changes
	 * it from BLACK.
	 */
	public LookFace theme = LookFace.BLACK;

	/**
	 * Builds the children in z-order: mask, then panel, then tab bar. It finishes by resetting
	 * chart state and sending the first quote request, so it must run exactly once, from a
	 * constructor.
	 */
	public final void initViews(Context context)
	{
		this.context = context;
		dip5Px = context.getResources().getDimensionPixelSize(R.dimen.dip5);
		context.getResources().getColor(R.color.theme_black_stock_name);

		// Clearing first and then creating an item per code makes stockList follow stockCodes
		// order before any reply arrives, which the adapters and selectedIndex rely on.
		codes.clear();
		for(int i = 0; i < stockCodes.length; i++)
		{
			codes.add(stockCodes[i]);
			findOrCreateStock(stockCodes[i]);
		}

		// Loaded once and reused for every open and close of the panel.
		showAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.menu_bottom_in);
		hideAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.menu_bottom_out);

		// 遮罩层，当弹出面板的时候，把背后的按钮给隐藏了
		maskView = new View(context);
		maskView.setBackgroundColor(Color.TRANSPARENT);
		maskView.setVisibility(View.GONE);
		// 面板打开时，屏幕上任何地方单击一下，就可以关闭了
		maskView.setOnClickListener(this);
		// Added first, so it fills the widget behind the panel and tab bar. Once made visible, it
		// takes taps anywhere else and closes the panel.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		addView(maskView, params);

		panel = new RelativeLayout(context);
		// Ids come from hashCode so the RelativeLayout BELOW and ABOVE rules below have something
		// to reference.
		panel.setId(panel.hashCode());
		panel.setBackgroundColor(context.getResources().getColor(R.color.theme_black_main_screen_tab_bg));
		panel.setVisibility(View.GONE);

		panelDivider = new View(context);
		panelDivider.setId(panelDivider.hashCode());
		panelDivider.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_divider));
		params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		panel.addView(panelDivider, params);

		panelContent = new RelativeLayout(context);
		panelContent.setId(panelContent.hashCode());
		panelContent.setBackgroundColor(Color.TRANSPARENT);
		// 35dip header strip under the top divider that holds the close arrow.
		params = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.dip35));
		params.addRule(RelativeLayout.BELOW, panelDivider.getId());
		panel.addView(panelContent, params);

		closeArrow = new ImageView(context);
		closeArrow.setImageResource(R.drawable.theme_black_dp_arrow_down);
		closeArrow.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		closeArrow.setId(closeArrow.hashCode());
		closeArrow.setOnClickListener(this);
		// 60dip-wide tap target pinned to the right edge of the header.
		params = new LayoutParams(getResources().getDimensionPixelSize(R.dimen.dip60), LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		panelContent.addView(closeArrow, params);

		panelBottomDivider = new View(context);
		panelBottomDivider.setId(panelBottomDivider.hashCode());
		panelBottomDivider.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_divider));
		params = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		params.addRule(RelativeLayout.BELOW, panelContent.getId());
		panel.addView(panelBottomDivider, params);

		// 价格信息行（线形图、股票信息：名称、价格、涨幅、最高最低开盘成交量等）
		priceRow = new LinearLayout(context);
		// The whole chart-and-labels row is clickable and opens the stock detail screen through
		// onClick.
		priceRow.setOrientation(LinearLayout.HORIZONTAL);
		priceRow.setOnClickListener(this);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, panelBottomDivider.getId());
		panel.addView(priceRow, params);
		// 价格线形图部分，包括价和量
		chartContainer = new RelativeLayout(context);
		// Weight 2 against the info column's weight 1 gives the chart two thirds of the row width.
		ViewGroup.LayoutParams chartContainerLp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		((LinearLayout.LayoutParams) chartContainerLp).weight = 2;
		// The control view owns the price and volume charts; the widget keeps direct references so
		// parseMinuteData can feed them.
		MinuteControlView croller = new MinuteControlView(getContext());
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		int margin = getResources().getDimensionPixelOffset(R.dimen.dip5);
		rp.setMargins(margin, margin, 0, margin);
		chartContainer.addView(croller, rp);
		minuteChart = croller.priceView;
		tradeVolumeChart = croller.volumeView;
		priceRow.addView(chartContainer, chartContainerLp);

		LinearLayout linearlayout = new LinearLayout(context);
		linearlayout.setOrientation(LinearLayout.VERTICAL);
		linearlayout.setPadding(getResources().getDimensionPixelSize(R.dimen.dip5), 0, 0, 0);
		infoColumn = linearlayout;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT);
		lp.weight = 1;
		priceRow.addView(infoColumn, lp);

		// updateLabels writes the formatted current price into this label, and its weight of 1.5
		// makes it taller than the five rows below.
		nameLabel = new TextView(context);
		nameLabel.setTextSize(22);
		lp = CommonHelper.linearParamsWithGravity(nameLabel, Gravity.LEFT | Gravity.CENTER_VERTICAL, LayoutParams.FILL_PARENT, 0);
		lp.weight = 1.5f;
		infoColumn.addView(nameLabel, lp);

		changeLabel = new TextView(context);
		changeLabel.setTextSize(13);
		lp = CommonHelper.linearParamsWithGravity(changeLabel, Gravity.LEFT | Gravity.CENTER_VERTICAL, LayoutParams.FILL_PARENT, 0);
		lp.weight = 1;
		infoColumn.addView(changeLabel, lp);

		highLabel = new TextView(context);
		highLabel.setTextSize(14);
		lp = CommonHelper.linearParamsWithGravity(highLabel, Gravity.LEFT | Gravity.CENTER_VERTICAL, LayoutParams.FILL_PARENT, 0);
		lp.weight = 1;
		infoColumn.addView(highLabel, lp);

		lowLabel = new TextView(context);
		lowLabel.setTextSize(14);
		lp = CommonHelper.linearParamsWithGravity(lowLabel, Gravity.LEFT | Gravity.CENTER_VERTICAL, LayoutParams.FILL_PARENT, 0);
		lp.weight = 1;
		infoColumn.addView(lowLabel, lp);

		openLabel = new TextView(context);
		openLabel.setTextSize(14);
		lp = CommonHelper.linearParamsWithGravity(openLabel, Gravity.LEFT | Gravity.CENTER_VERTICAL, LayoutParams.FILL_PARENT, 0);
		lp.weight = 1;
		infoColumn.addView(openLabel, lp);

		// updateLabels puts the previous close price here.
		volumeLabel = new TextView(context);
		volumeLabel.setTextSize(14);
		lp = CommonHelper.linearParamsWithGravity(volumeLabel, Gravity.LEFT | Gravity.CENTER_VERTICAL, LayoutParams.FILL_PARENT, 0);
		lp.weight = 1;
		infoColumn.addView(volumeLabel, lp);

		// 底部 tab 行
		indexContainer = new LinearLayout(context);
		indexContainer.setOrientation(LinearLayout.HORIZONTAL);
		indexContainer.setId(indexContainer.hashCode());
		indexContainer.setBackgroundResource(R.drawable.theme_black_bottom_widget_bg);

		upperFlow = new ViewFlow(context);
		RelativeLayout c = new RelativeLayout(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		c.addView(upperFlow, params);

		upperArrow = new ImageView(context);
		upperArrow.setImageResource(R.drawable.kchart_advanceanalysis_triangle_up);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = dip5Px;
		c.addView(upperArrow, params);

		lp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1);
		indexContainer.addView(c, lp);

		upperFlow.setAdapter(upperAdapter);
		upperFlow.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Opening order matters: resetData clears the other stock's chart and sets
				// pointIndex to 0 before updateLabels and the first minute request, so the new
				// chart is fetched from the start. A tap while the panel is open closes it
				// instead.
				if(panel.getVisibility() != View.VISIBLE)
				{
					// 弹出面板
					maskView.setVisibility(View.VISIBLE);
					panel.startAnimation(showAnimation);
					panel.setVisibility(View.VISIBLE);

					upperArrow.setImageResource(R.drawable.kchart_advanceanalysis_triangle_down);

					selectedIndex = 0;
					resetData();
					updateLabels();

					// Posts refreshTask immediately, so the first minute request goes out without
					// waiting 5 seconds.
					startRefresh(AHBottomWidget.this);
				}
				else
				{
					hidePanel();
				}
			}
		});

		// Integer half of the 1dip pixel size; for example, 3px gives a 1px divider.
		int dividerWidth = getResources().getDimensionPixelOffset(R.dimen.dip1);
		leftDivider = new View(context);
		leftDivider.setBackgroundColor(getResources().getColor(R.color.theme_black_stockchart_divider_left));
		lp = new LinearLayout.LayoutParams(dividerWidth / 2, LayoutParams.FILL_PARENT);
		indexContainer.addView(leftDivider, lp);

		lowerFlow = new ViewFlow(context);
		c = new RelativeLayout(context);
		params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		c.addView(lowerFlow, params);

		lowerArrow = new ImageView(context);
		lowerArrow.setImageResource(R.drawable.kchart_advanceanalysis_triangle_up);
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = dip5Px;
		c.addView(lowerArrow, params);

		lp = new LinearLayout.LayoutParams(0, LayoutParams.FILL_PARENT, 1);
		indexContainer.addView(c, lp);

		lowerFlow.setAdapter(lowerAdapter);
		lowerFlow.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Mirror of the upper listener, using index 1 and the lower arrow.
				if(panel.getVisibility() != View.VISIBLE)
				{
					// 弹出面板
					maskView.setVisibility(View.VISIBLE);
					panel.startAnimation(showAnimation);
					panel.setVisibility(View.VISIBLE);

					lowerArrow.setImageResource(R.drawable.kchart_advanceanalysis_triangle_down);

					selectedIndex = 1;
					resetData();
					updateLabels();

					startRefresh(AHBottomWidget.this);
				}
				else
				{
					hidePanel();
				}
			}
		});

		// The 200dip panel sits directly above the tab bar, and the 56dip tab bar is pinned to the
		// bottom.
		params = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.dip200));
		params.addRule(RelativeLayout.ABOVE, indexContainer.getId());
		addView(panel, params);

		params = new LayoutParams(LayoutParams.FILL_PARENT, getResources().getDimensionPixelSize(R.dimen.dip56));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(indexContainer, params);

		// Must come after the charts exist, because resetData calls reset on both of them.
		resetData();
		requestStockList();
	}

	@Override
	public void onClick(View view)
	{
		// Three click sources: the close arrow and the mask both hide the panel, and the price row
		// opens the detail screen.
		if(view == closeArrow)
		{
			hidePanel();
		}
		else if(view == priceRow)
		{
			// Builds the StockVo list in stockList order and passes selectedIndex, so the detail
			// screen opens on the stock that is showing in the panel.
			Vector<StockVo> iList = new Vector<StockVo>();
			for(int i = 0; i < stockList.size(); i++)
			{
				StockItem item = stockList.get(i);
				iList.add(new StockVo(item.name, item.code, item.type, false));
			}
			Bundle bundle = new Bundle();
			bundle.putParcelable("", iList.get(selectedIndex));
			StockNavigator.openStockDetail(context, iList, selectedIndex, bundle);
		}
		else if(view == maskView)
		{
			hidePanel();
		}
	}

	/**
	 * Does nothing if the panel is already hidden. Otherwise it animates out, resets both arrows,
	 * and stops polling by clearing autoRefresh and removing any pending refreshTask.
	 */
	public void hidePanel()
	{
		if(panel.getVisibility() == View.VISIBLE)
		{
			panel.startAnimation(hideAnimation);
			upperArrow.setImageResource(R.drawable.kchart_advanceanalysis_triangle_up);
			lowerArrow.setImageResource(R.drawable.kchart_advanceanalysis_triangle_up);
			panel.setVisibility(View.GONE);
			maskView.setVisibility(View.GONE);

			autoRefresh = false;
			handler.removeCallbacks(refreshTask);
		}
	}

	/**
	 * Writes all codes into a 2955 frame and keeps the request in stockListRequest. handleResponse
	 * only accepts 2955 replies that belong to this exact request object.
	 */
	public final void requestStockList()
	{
		PacketWriter writer = CommonHelper.createFrame(2955, 106, 0);
		writer.writeStrings(codes);
		writer.tag = "" + codes;
		stockListRequest = new ScreenRequest(writer, ScreenRequest.ScreenType.PROTOCOL_SPECIAL);
		registRequestListener(stockListRequest);
		setAutoRequest(stockListRequest);
		sendRequest(stockListRequest);
		setAutoRequestPeriod(4000);
	}

	/**
	 * Returns no text while both nowPrice and preClose are zero, which means no quote has arrived
	 * yet. Otherwise it formats nowPrice with the stock's decimal count.
	 */
	public final String formatPrice(StockItem item)
	{
		if(item.nowPrice == 0 && item.preClose == 0)
		{
			return "";
		}
		String p = PriceFormat.formatPrice(item.nowPrice, item.decimalLength);
		if(p.contains(""))
		{
			if(p.length() >= 8 && p.split("")[1].length() > 1)
				p = CommonHelper.suffixSubstringReversed(p, 1, 0);
		}
		return p;
	}

	/**
	 * The first switch picks which price to compare, and all four types compare against preClose.
	 * A zero price, a zero base, or no change returns the flat color. For example, highPrice 1050
	 * against preClose 1000 gives diff 50, which returns the rising color.
	 */
	public final int pickColor(StockItem item, PriceType type)
	{
		int value = 0;
		switch(type)
		{
		case NEW:
			value = item.nowPrice;
			break;
		case OPEN:
			value = item.openPrice;
			break;
		case UP:
			value = item.highPrice;
			break;
		case DOWN:
			value = item.lowPrice;
			break;
		}

		int prevClose = 0;
		switch(type)
		{
		case NEW:
		case OPEN:
		case UP:
		case DOWN:
			prevClose = item.preClose;
			break;
		}

		if(value == 0 || prevClose == 0)
		{
			return -8616044;
		}

		int diff = value - prevClose;
		if(diff == 0)
		{
			return -8616044;
		}
		else if(diff > 0)
		{
			return -1689801;
		}
		else
		{
			return -11753174;
		}
	}

	/**
	 * Gives no text before a quote arrives; otherwise it returns the percent change of nowPrice
	 * over preClose from PriceFormat.formatPercent.
	 */
	public final String formatChange(StockItem item)
	{
		if(item.nowPrice == 0 && item.preClose == 0)
		{
			return "";
		}
		String p = "";
		if(item.nowPrice > item.preClose)
		{
			p = CommonHelper.newBuilder("").append(PriceFormat.formatPercent(item.nowPrice,
					item.preClose)).toString();
		}
		else
		{
			p = PriceFormat.formatPercent(item.nowPrice, item.preClose);
		}
		return p;
	}

	/**
	 * Skipped until stockList has an entry at selectedIndex. The price and change labels share the
	 * current-price color. High, low and open are each colored against preClose, and the last
	 * label shows preClose in a theme-dependent color.
	 */
	public final void updateLabels()
	{
		if(stockList.size() > selectedIndex)
		{
			StockItem item = stockList.get(selectedIndex);
			int newColor = pickColor(item, PriceType.NEW);
			nameLabel.setTextColor(newColor);
			nameLabel.setText(formatPrice(item));
			changeLabel.setTextColor(newColor);
			// 涨跌额
			String difference;
			// With no quote yet the difference is left empty, just as formatPrice and formatChange
			// do.
			if(item.nowPrice == 0 && item.preClose == 0)
			{
				difference = "";
			}
			else
			{
				difference = item.nowPrice > item.preClose ? CommonHelper.newBuilder("").append(PriceFormat.formatDifference(
						item.nowPrice, item.preClose, item.decimalLength)).toString()
						: PriceFormat.formatDifference(item.nowPrice, item.preClose, item.decimalLength);
			}
			// Shows the absolute difference and the percent change on one line, separated by two
			// spaces.
			changeLabel.setText(new StringBuilder().append(difference).append("  ").append(formatChange(
					item)).toString());

			int highColor = pickColor(item, PriceType.UP);
			SpannableStringBuilder ssb = colorSpan(CommonHelper.newBuilder("").append(item.highPrice == 0 ? ""
					: PriceFormat.formatPrice(item.highPrice, item.decimalLength)).toString(), "", highColor, Color.GRAY);
			highLabel.setText(ssb);

			int lowColor = pickColor(item, PriceType.DOWN);
			ssb = colorSpan(CommonHelper.newBuilder("").append(item.lowPrice == 0 ? ""
					: PriceFormat.formatPrice(item.lowPrice, item.decimalLength)).toString(), "", lowColor, Color.GRAY);
			lowLabel.setText(ssb);

			int openColor = pickColor(item, PriceType.OPEN);
			ssb = colorSpan(CommonHelper.newBuilder("").append(item.openPrice == 0 ? ""
					: PriceFormat.formatPrice(item.openPrice, item.decimalLength)).toString(), "", openColor, Color.GRAY);
			openLabel.setText(ssb);

			int volumeColor = Color.WHITE;
			if(theme == LookFace.WHITE)
			{
				volumeColor = 0xFF666666;
			}

			ssb = colorSpan(CommonHelper.newBuilder("").append(item.preClose == 0 ? ""
					: PriceFormat.formatPrice(item.preClose, item.decimalLength)).toString(), "", volumeColor, Color.GRAY);
			volumeLabel.setText(ssb);
		}
	}

	/**
	 * Colors the whole text with normalColor, then recolors only the first match of dou, which is
	 * compiled as a regular expression, with doubleColor.
	 */
	public final SpannableStringBuilder colorSpan(String text, String dou, int normalColor, int doubleColor)
	{
		SpannableStringBuilder s = new SpannableStringBuilder(text);
		s.setSpan(new ForegroundColorSpan(normalColor), 0, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Pattern pattern = Pattern.compile(dou);
		Matcher matcher = pattern.matcher(s);
		if(matcher.find())
		{
			int start = matcher.start();
			int end = matcher.end();
			s.setSpan(new ForegroundColorSpan(doubleColor), start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return s;
	}

	/**
	 * Prices are integers that PriceFormat renders with decimalLength decimal places; zero means
	 * no value has been received.
	 */
	public class StockItem
	{
		public String code;
		public String name;
		public int decimalLength;// 小数点位数
		public int type;
		public int nowPrice;
		public int preClose;
		public int openPrice;
		public int highPrice;
		public int lowPrice;
	}

	/**
	 * One-item adapter per tab, so each ViewFlow shows a single page for the stock at pageIndex.
	 */
	public class IndexAdapter extends BaseAdapter
	{
		public int pageIndex = 0;

		public IndexAdapter(int index)
		{
			this.pageIndex = index;
		}

		@Override
		public int getCount()
		{
			return 1;
		}

		@Override
		public Object getItem(int position)
		{
			// Stays null until a stock exists at this adapter's index.
			if(stockList.size() > pageIndex)
			{
				return stockList.get(pageIndex);
			}
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return pageIndex;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Inflates the tab layout once and reuses convertView after that. When the list is
			// shorter than pageIndex, it falls back to the first stock instead of failing.
			int pIndex = pageIndex;
			View view = convertView;
			if(view == null)
			{
				view = LayoutInflater.from(context).inflate(R.layout.stockchart_bottom_index_layout, null);
			}
			if(stockList.size() == 0)
			{
				return view;
			}
			if(pIndex >= stockList.size())
				pIndex = 0;

			TextView name = (TextView) view.findViewById(R.id.name);
			TextView price = (TextView) view.findViewById(R.id.current_price_view);
			TextView change = (TextView) view.findViewById(R.id.price_percent_view);

			StockItem item = stockList.get(pIndex);
			if(pIndex == 0)
			{
				name.setText("");
			}
			else if(pIndex == 1)
			{
				name.setText("");
			}
			if(theme == LookFace.WHITE)
			{
				name.setTextColor(getResources().getColor(R.color.theme_white_stock_name));
			}
			else
			{
				name.setTextColor(getResources().getColor(R.color.theme_black_stock_name));
			}
			// Price and percent share the current-price color, which matches the panel labels.
			int color = pickColor(item, PriceType.NEW);
			price.setTextColor(color);
			price.setText(formatPrice(item));
			change.setTextColor(color);
			change.setText(formatChange(item));
			return view;
		}
	}

	/**
	 * Linear search by code. Items whose code is null or empty never match, so such a code always
	 * appends a new item. A 2955 reply carrying a code not already in the list also grows the
	 * list.
	 */
	public final StockItem findOrCreateStock(String code)
	{
		for(StockItem item : stockList)
		{
			if(!TextUtils.isEmpty(item.code) && item.code.equals(code))
			{
				return item;
			}
		}
		StockItem item = new StockItem();
		item.code = code;
		stockList.add(item);
		return item;
	}

	/**
	 * Selects which price pickColor compares with preClose: UP uses the high, DOWN the low.
	 */
	public enum PriceType {
		NEW, UP, DOWN, OPEN,
	}

	//时分图刷新
	public Runnable refreshTask = new Runnable()
	{
		@Override
		public void run()
		{
			// Sends a 2942 request for the selected code starting at pointIndex, with the code
			// stored in extra so that handleResponse can drop replies for a stock that is no
			// longer selected. The reply goes through requestAdapter to handleResponse. The task
			// reposts itself every 5000 ms only while pointIndex is below totalPoints, and
			// removeCallbacks first keeps a single chain running.
			if(autoRefresh)
			{
				PacketWriter writer = new PacketWriter(2942);
				writer.writeString(stockCodes[selectedIndex]);
				writer.writeShort(pointIndex);
				writer.tag = CommonHelper.newBuilder("").append(stockCodes[selectedIndex]).toString();
				minuteRequest = new ScreenRequest(new PacketWriter[]{writer});
				minuteRequest.screen = ScreenRequest.ScreenType.PROTOCOL_SPECIAL;
				minuteRequest.setListener(requestAdapter);
				BaseRequest request = minuteRequest;
				request.extra = stockCodes[selectedIndex];
				sendRequest(request);
				if(pointIndex < totalPoints)
				{
					handler.removeCallbacks(refreshTask);
					handler.postDelayed(this, 5000);
				}
			}
		}
	};

	@Override
	public void handleResponse(Requestable request, Response response)
	{
		// Handles both quote and minute replies. Any exception while decoding is swallowed, and in
		// that case reader.close is skipped.
		if(response == null)
		{
			return;
		}
		if(response instanceof Packet)
		{
			Packet p = (Packet) response;
			Packet.Payload load = p.payload;
			if(load != null)
			{
				try
				{
					byte[] buffer = load.data;
					if(buffer == null)
					{
						return;
					}
					PacketReader reader = new PacketReader(buffer);
					if(load.code == 2955)
					{
						// The 2955 header holds four shorts: record length, decimal count, one
						// skipped value, and the record count.
						int length = reader.readShort();
						int decNum = reader.readShort();
						reader.readShort();
						int sheetCount = reader.readShort();
						if(stockListRequest == request)
						{
							// 股票列表
							turnoverRates = new int[sheetCount];
							// One decoder object is reused for every record, with each field
							// copied out into the matching StockItem.
							Stock2955Vo stock = new Stock2955Vo();
							for(int i = 0; i < sheetCount; i++)
							{
								stock.decode(reader, length, decNum);
								StockItem item = findOrCreateStock(stock.code);
								item.name = stock.name;
								decLen = item.decimalLength = stock.decLen;
								item.type = stock.type;
								// The previous close is stored twice: in the item, and by reply
								// position in turnoverRates for the minute chart.
								turnoverRates[i] = item.preClose = stock.zshou;
								item.openPrice = stock.kp;
								item.nowPrice = stock.zx;
								item.highPrice = stock.zg;
								item.lowPrice = stock.zd;
							}
							upperAdapter.notifyDataSetChanged();
							lowerAdapter.notifyDataSetChanged();
							updateLabels();
						}
					}
					else if(load.code == 2942)
					{
						String fullCode = (String) request.getExtra();
						// Ignores replies for a stock other than the selected one and requires a
						// turnoverRates entry at selectedIndex. This relies on the 2955 reply
						// order matching stockCodes order.
						if(fullCode != null && fullCode.equals(stockCodes[selectedIndex]) && turnoverRates != null && selectedIndex >= 0 && selectedIndex < turnoverRates.length)
						{
							preClosePrice = turnoverRates[selectedIndex];
							for(StockItem item : stockList)
							{
								if(item.code.equals(fullCode))
								{
									// Seeds the range with the day's high and low, so the chart's
									// vertical scale always covers them even when the minute
									// points do not.
									maxValue = item.highPrice;
									minValue = item.lowPrice;
									break;
								}
							}
							parseMinuteData(buffer, p.compressed);
						}
					}
					reader.close();
				}
				catch(Exception e)
				{
				}
			}
		}
	}

	/**
	 * 设置数据集长度
	 */
	private void setDataLen(int dataLen)
	{
		// Allocates every per-point array at the same length, dropping previous data, and tells
		// both charts the total point count. The rows of dataTable start out null.
		dataTable = new int[dataLen][];
		closeSeries = new int[dataLen];
		averageData = new int[dataLen];
		priceData = new int[dataLen];
		tradeVolumeData = new int[dataLen];
		timeData = new int[dataLen];
		cjData = new int[dataLen];
		if(minuteChart != null)
		{
			minuteChart.set2942TotalPoint(dataLen);
			tradeVolumeChart.set2942TotalPoint(dataLen);
		}
		if(tradeVolumeChart != null)
		{
			tradeVolumeChart.set2942TotalPoint(dataLen);
		}
	}

	/**
	 * 填充数据中的零值。
	 */
	public final void fillGaps()
	{
		try
		{
			if(dataTable[0][1] == 0)
			{
				dataTable[0][1] = preClosePrice;
				dataTable[0][2] = preClosePrice;
			}
			for(int i = 1; i < dataTable.length; i++)
			{
				if(dataTable[i] == null)
				{
					continue;
				}
				if(dataTable[i][1] == 0)
				{
					dataTable[i][1] = dataTable[i - 1][1];
				}
				if(dataTable[i][2] == 0)
				{
					dataTable[i][2] = dataTable[i - 1][2];
				}
				if(closeSeries[i] == 0)
				{
					closeSeries[i] = closeSeries[i - 1];
				}
			}
		}
		catch(Exception e)
		{
		}
		try
		{
			for(int i = dataTable.length - 1; i >= 0; i--)
			{
				if(dataTable[i] == null)
				{
					continue;
				}
				if(dataTable[i][1] == 0)
				{
					dataTable[i][1] = dataTable[i + 1][1];
				}
				if(dataTable[i][2] == 0)
				{
					dataTable[i][2] = dataTable[i + 1][2];
				}
				if(closeSeries[i] == 0)
				{
					closeSeries[i] = closeSeries[i + 1];
				}
			}
		}
		catch(Exception e)
		{
		}

		// Runs down to row 1 only, because each row's column 3 needs closeSeries at i - 1.
		for(int i = dataTable.length - 1; i > 0; i--)
		{
			try
			{
				if(dataTable[i][1] == 0)
				{
					dataTable[i][1] = preClosePrice;
				}
				if(dataTable[i][2] == 0)
				{
					dataTable[i][2] = preClosePrice;
				}
				dataTable[i][3] = closeSeries[i] - closeSeries[i - 1];
			}
			catch(Exception e)
			{
			}
		}
		dataTable[0][3] = dataTable[0][3];
	}

	/**
	 * 解释时分成交量数据
	 */
	public final void parseMinuteData(byte[] buffer, boolean zip)
	{
		// Parses a minute reply, merges it into dataTable, rebuilds the derived arrays and the
		// range, and redraws both charts. Any exception abandons the update silently.
		try
		{
			PacketReader reader = new PacketReader(buffer);
			// Header: a detail flag byte that adds an amount column when it is 1, two skipped
			// bytes, then the current point index and the day's point count.
			final int nDetailstag = reader.readSignedByte();
			reader.readSignedByte();
			reader.readSignedByte();
			pointIndex = reader.readShort();//当前数据点
			int nPointNum = reader.readShort(); //当日总点数
			if(zip)
			{
				// 是压缩包
				final int nPeriod = reader.readSignedByte();
				final int nPeriodNum = reader.readShort();
				int minutesSum = 0;
				for(int i = 0; i < nPeriodNum; i++)
				{
					int beginTime = reader.readShort();
					int endtime = reader.readShort();
					// 切割小时
					int iBeginHour = beginTime / 100;
					int iEndHour = endtime / 100;
					// 切割分钟
					int iBeginMin = beginTime % 100;
					int iEndMin = endtime % 100;
					int minutes;
					if(iBeginHour <= iEndHour) //判断是哪个时间段
					{
						minutes = (iEndHour - iBeginHour) * 60 + (iEndMin - iBeginMin);
					}
					else
					{
						// 跨越午夜的时间段
						minutes = CommonHelper.scaleAddInt(iEndHour, 60, iEndMin, 60 - iBeginMin + (23 - iBeginHour) * 60);
					}
					// 将分钟进行变换
					minutes = minutes / nPeriod;
					minutesSum += minutes;
				}
				// A non-positive sum falls back to 241 points. The point count is clamped to
				// totalPoints so later copies stay in range.
				totalPoints = minutesSum <= 0 ? 240 + 1 : minutesSum + 1;
				if(nPointNum > totalPoints)
				{
					nPointNum = totalPoints;
				}
				// Reallocates only when the size changes, so successive replies keep merging into
				// the same table.
				if(dataTable == null || dataTable.length != totalPoints)
				{
					setDataLen(totalPoints);
				}
			}
			int[][] points;
			if(nDetailstag == 1)
			{
				points = new int[nPointNum][5];
			}
			else
			{
				points = new int[nPointNum][4];
			}
			for(int i = 0; i < points.length; i++)
			{
				//时间 ，价格，均价，成交量
				points[i][0] = reader.readInt();
				points[i][1] = reader.readInt();
				points[i][3] = reader.readInt();
				points[i][2] = reader.readInt();
				if(nDetailstag == 1)
				{
					//成交金额
					points[i][4] = reader.readInt();
				}
				try
				{
					// The first batch fills closeSeries from index 0. Later batches start at
					// dataCount - 1, overwriting the last stored point. Writes that go out of
					// range are swallowed per point.
					if(dataCount == 0)
					{
						closeSeries[i] = points[i][3];
					}
					else
					{
						closeSeries[dataCount - 1 + i] = points[i][3];
					}
				}
				catch(Exception e)
				{
				}
			}
			reader.close();
			int len = points.length;

			// Without an allocated table, which happens when no compressed reply has sized it
			// since resetData, the parsed points are discarded.
			if(dataTable == null)
			{
				return;
			}

			if(len > 0)
			{
				// Finds, scanning backward, the stored row whose time equals the new batch's first
				// time and overwrites from there, or appends at dataCount if none matches. For
				// example, with dataCount 10 and a match at row 9, a 3-point batch leaves
				// dataCount at 12.
				if(dataCount != 0)
				{
					int searchedTime = points[0][0];
					insertIndex = dataCount;
					for(int i = dataCount - 1; i >= 0; i--)
					{
						if(this.dataTable[i][0] == searchedTime)
						{
							insertIndex = i;
							break;
						}
					}
					System.arraycopy(points, 0, this.dataTable, insertIndex, len);
					fillGaps();
					dataCount = insertIndex + len;
				}
				else
				{
					System.arraycopy(points, 0, this.dataTable, 0, len);
					dataCount = len;
					fillGaps();
				}
			}

			// 填充摘要数据
			for(int i = 0; i < dataCount; i++)
			{
				timeData[i] = dataTable[i][0];
				averageData[i] = dataTable[i][2];
				priceData[i] = dataTable[i][1];
				if(i == 0)
				{
					tradeVolumeData[i] = dataTable[i][3];
				}
				else
				{
					tradeVolumeData[i] = closeSeries[i] - closeSeries[i - 1];
				}
				if(nDetailstag == 1)
				{
					cjData[i] = dataTable[i][4]; //成交金额
				}
			}
			// 取当前可显示的数据最大值/最小值
			getMaxAndMinValue();

			// 刷新界面
			minuteChart.setdecLen(decLen);
			minuteChart.setDataAverage(averageData);
			minuteChart.setData(priceData);
			minuteChart.setDataTimes(timeData);
			minuteChart.setTradeData(tradeVolumeData);
			minuteChart.setDataCj(cjData);
			minuteChart.setDetailstag(nDetailstag);
			minuteChart.setLength(dataCount);
			tradeVolumeChart.setData(priceData);
			tradeVolumeChart.setTradeData(tradeVolumeData);
			tradeVolumeChart.setLength(dataCount);
			// postInvalidate schedules a redraw of each chart on the UI thread.
			minuteChart.postInvalidate();
			tradeVolumeChart.postInvalidate();
		}
		catch(Exception e)
		{
		}
	}

	/**
	 * Widens the seeded high and low with the price and average columns of the merged rows. It
	 * then makes the range symmetric around the previous close, using the distance
	 * CommonHelper.clampedDistance returns, and writes the close and range into both charts.
	 */
	private void getMaxAndMinValue()
	{
		if(dataTable == null)
		{
			return;
		}
		int max = Integer.MIN_VALUE;
		int min = Integer.MAX_VALUE;
		for(int i = 0; i < dataCount; i++)
		{
			if(dataTable[i][1] > max)
			{
				max = dataTable[i][1];
			}
			if(dataTable[i][1] < min)
			{
				min = dataTable[i][1];
			}
			if(dataTable[i][2] > max)
			{
				max = dataTable[i][2];
			}
			if(dataTable[i][2] < min)
			{
				min = dataTable[i][2];
			}
		}

		maxValue = Math.max(maxValue, max);
		minValue = Math.min(min, minValue);

		int diff = Math.abs(maxValue - preClosePrice);
		int toDivide = CommonHelper.clampedDistance(minValue, preClosePrice, diff);

		if(toDivide == preClosePrice && maxValue == 0 && minValue == 0)
		{
			toDivide = 28;
		}
		// A zero previous close gets a fixed 0 to 2 range, which also avoids dividing by zero
		// below.
		if(preClosePrice == 0)
		{
			maxValue = 2;
			minValue = 0;
		}
		else
		{// 以昨收为中心，上下对称取坐标的最大值和最小值
			// Integer steps of preClosePrice/200. For example, a preClose of 1000 and toDivide of
			// 50 give 2000/200 = 10, then 10+1 = 11, 11*1000 = 11000, 11000/2 = 5500, 5500/100 =
			// 55, so the range is 945 to 1055.
			int space = (((100 * 2 * toDivide) / preClosePrice) + 1) * preClosePrice / 2 / 100;
			maxValue = preClosePrice + space;
			minValue = preClosePrice - space;
		}
		tradeVolumeChart.setClosePrice(preClosePrice);
		minuteChart.setClosePrice(preClosePrice);
		minuteChart.maxValue = maxValue;
		minuteChart.minValue = minValue;
	}

	/**
	 * 开始自动刷新
	 */
	public static void startRefresh(AHBottomWidget chart)
	{
		// Removing before posting guarantees that only one refreshTask chain is queued on the
		// handler.
		chart.autoRefresh = true;
		chart.handler.removeCallbacks(chart.refreshTask);
		chart.handler.post(chart.refreshTask);
	}

	/**
	 * Clears the parse state so the next compressed reply reallocates dataTable and the next
	 * request asks from point 0. It also empties and redraws both charts. It must not run before
	 * the charts exist.
	 */
	public final void resetData()
	{
		pointIndex = 0;
		dataTable = null;
		tradeVolumeData = null;
		preClosePrice = -1;
		insertIndex = 0;
		dataCount = 0;
		// 刷新时, 重置maxValue, minValue
		maxValue = Integer.MIN_VALUE;
		minValue = Integer.MAX_VALUE;
		minuteChart.reset();
		tradeVolumeChart.reset();
		minuteChart.postInvalidate();
		tradeVolumeChart.postInvalidate();
	}

	/**
	 * Timeouts and network errors are ignored. refreshTask has already queued its next run, so
	 * minute polling continues regardless.
	 */
	@Override
	public void handleTimeout(Requestable request)
	{
	}

	@Override
	public void netException(Requestable request, Exception e)
	{
	}

	/**
	 * Routes reply, timeout and error callbacks back to this widget. The IRequestAdapterListener
	 * methods below delegate their request bookkeeping to the same object.
	 */
	public RequestAdapter requestAdapter = new RequestAdapter()
	{
		@Override
		public void handleResponseEx(Requestable request,
				Response response)
		{
			AHBottomWidget.this.handleResponse(request, response);
		}

		@Override
		public void handleTimeoutEx(Requestable request)
		{
			AHBottomWidget.this.handleTimeout(request);
		}

		@Override
		public void netExceptionEx(Requestable request, Exception e)
		{
			AHBottomWidget.this.netException(request, e);
		}
	};

	@Override
	public void registRequestListener(Requestable in)
	{
		requestAdapter.registRequestListener(in);
	}

	@Override
	public void removeRequest(Requestable in)
	{
		requestAdapter.removeRequest(in);
	}

	@Override
	public void sendRequest(Requestable in)
	{
		requestAdapter.sendRequest(in);
	}

	@Override
	public void setAutoRequest(Requestable in)
	{
		requestAdapter.setAutoRequest(in);
	}

	@Override
	public void setAutoRequestPeriod(long in)
	{
		requestAdapter.setAutoRequestPeriod(in);
	}
}
