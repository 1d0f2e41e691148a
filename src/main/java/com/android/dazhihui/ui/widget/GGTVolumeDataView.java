/*
 * Shows a bottom strip for Hong Kong Stock Connect quota data that expands into a four-row table
 * of market name, fund inflow, remaining quota and total daily quota. refreshData sends a screen
 * request and the shared requestAdapter routes its packet to applyQuotes. applyQuotes decodes the
 * records, and setData copies them into items before the adapter redraws. While the list is
 * visible, each refresh schedules message 0 on handler, so refreshData runs again every
 * GGTVolLDataRefreshTime milliseconds; collapseList, setVisibility and onDetachedFromWindow cancel
 * that message. A separate map request fetches a link into href, which openInfo uses to open
 * BrowserActivity, requesting the link first when href is still empty.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.gson.AllMessageBean;
import com.android.dazhihui.ui.model.stock.market.HHStkVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 港股通额度等数据的底部视图。
 */
public class GGTVolumeDataView extends RelativeLayout implements android.view.View.OnClickListener, IRequestAdapterListener {

	/**
	 * These colours and arrow drawables are set by the constructor or applyTheme and read by
	 * getView and the arrow image. A theme change only reaches rows when they are drawn again.
	 */
	public int priceUpColor;
    public int priceDownColor;
    public int nameTextColor;
    public int arrowUpRes;
    public int arrowDownRes;
	public android.view.View bottomLayout;
	/**
	 * Pixel size of the dip5 dimension, reused as the top and bottom margin of every header and
	 * row cell and as the right padding of the right-aligned columns.
	 */
	public int dividerMargin;

	public android.widget.ImageView upDownImage;
	public TextView dailyLimitText;
	public TextView rightMoreText;
	public android.widget.ImageView rightMoreImage;
	public TextView inflowLabel;
	public TextView remainingLabel;
	public TextView totalLabel;

	public VolumeAdapter adapter;
	public List<VolumeItem> items;
	public View divideLine1;
	public View divideLine2;
	public ListView listView;
	public android.view.View transparentView;
    public Context context;
	/**
	 * Row names in display order. setData writes rows by fixed index, so reordering this array
	 * changes which server record lands in which row.
	 */
	public String[] marketNames = {"港股通(沪市)", "港股通(深市)", "沪股通", "深股通"};
	/**
	 * Last known total daily quota per market, shown in the total column once a record for that
	 * market arrives. setData replaces a value only when the record brings a non-empty one, so an
	 * empty value keeps the earlier text.
	 */
	public String initVolShConnect = "130亿";
	public String initVolHkSh = "105亿";
	public String initVolSzConnect = "130亿";
	public String initVolHkSz = "105亿";

	/** 港股通额度刷新间隔（毫秒） */
	public long GGTVolLDataRefreshTime = 15000L;

	/** 定时刷新额度数据 */
	public Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				refreshData();
			}
		}
	};

	/**
	 * @param context {@link Context}
	 */
	public GGTVolumeDataView(Context context) {
		this(context, null);
	}

	/**
	 * @param context {@link Context}
	 * @param attrs {@link AttributeSet}
	 */
	public GGTVolumeDataView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * @param context {@link Context}
	 * @param attrs {@link AttributeSet}
	 * @param defStyle int
	 */
	public GGTVolumeDataView(Context context, AttributeSet attrs, int defStyle) {
		// Builds the strip from ggt_vol_view, adds a header row and one placeholder row per market
		// name, then applies the current theme. It finishes by collapsing the list and prefetching
		// the info link without opening it.
		super(context, attrs, defStyle);
        LookFace page = LookFace.BLACK;
        this.context = context;
		dividerMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);

		View view = LayoutInflater.from(context).inflate(R.layout.ggt_vol_view, this);
		bottomLayout = view.findViewById(R.id.bottom_layout);
		bottomLayout.setOnClickListener(this);
		upDownImage = (ImageView) view.findViewById(R.id.bottom_layout_up_down_image);
		dailyLimitText = (TextView) view.findViewById(R.id.ggt_daily_limit_text);
		rightMoreImage = (ImageView) view.findViewById(R.id.bottom_layout_right_more_image);
		rightMoreText = (TextView) view.findViewById(R.id.ggt_right_more_text);
		rightMoreText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openInfo(GGTVolumeDataView.this);
			}
		});
		divideLine1 = view.findViewById(R.id.divide_line_v1);
		divideLine2 = view.findViewById(R.id.divide_line_v2);
		listView = (ListView) view.findViewById(R.id.list_view);
		transparentView = view.findViewById(R.id.transparent_view);
        transparentView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeList(GGTVolumeDataView.this);
			}
		});

		// The header mirrors a data row: four equal-weight columns, with a blank first one over
		// the name column, so the three labels line up with the inflow, remaining and total
		// values.
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		View first = new View(context);
		// One LayoutParams is shared by all four header cells; zero width with weight 1 splits the
		// row width equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		lp.bottomMargin = dividerMargin;
		lp.topMargin = dividerMargin;
		header.addView(first, lp);
		
		inflowLabel = new TextView(context);
		inflowLabel.setText("资金流入");
		inflowLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		inflowLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		inflowLabel.setEllipsize(TextUtils.TruncateAt.END);
		inflowLabel.setPadding(0, 0, dividerMargin, 0);
		header.addView(inflowLabel, lp);

		
		remainingLabel = new TextView(context);
		remainingLabel.setText("剩余额度");
		remainingLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		remainingLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		remainingLabel.setEllipsize(TextUtils.TruncateAt.END);
		remainingLabel.setPadding(0, 0, dividerMargin, 0);
		header.addView(remainingLabel, lp);

		totalLabel = new TextView(context);
		totalLabel.setText("今日总额度");
		totalLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
		totalLabel.setGravity(Gravity.CENTER);
		totalLabel.setEllipsize(TextUtils.TruncateAt.END);
		header.addView(totalLabel, lp);

		// The header is added before setAdapter, which older ListView versions require. It also
		// shifts item positions by one, but the click handler below ignores the position.
		listView.addHeaderView(header);

		adapter = new VolumeAdapter();
		listView.setAdapter(adapter);

		// items has no initializer, so it is still null at this point and a new list is created.
		if (items == null) {
			items = new ArrayList<>();
		}
		// Four placeholder rows show "--" until the first quote data arrives; setData relies on
		// indexes 0 to 3 existing.
		for (int i = 0; i < marketNames.length; i++) {
			items.add(new VolumeItem(marketNames[i]));
		}
		adapter.notifyDataSetChanged();
        AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), R.anim.menu_bottom_in);
        AnimationUtils.loadAnimation(this.getContext().getApplicationContext(), R.anim.menu_bottom_out);
        // Up and down colours come from fixed resources and are not changed by applyTheme.
        this.priceUpColor = this.getResources().getColor(R.color.theme_ggt_vol_price_up);
        this.priceDownColor = this.getResources().getColor(R.color.theme_ggt_vol_price_down);
        this.applyTheme(AppSettings2.getInstance().lookFace);
        // A tap on any row, header included, opens the info page.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openInfo(GGTVolumeDataView.this);
			}
		});

        // Hides the list if the layout shows it and clears any pending refresh. Then it fetches
        // href with shouldOpen false, so a later tap can open the page at once.
        this.collapseList();
        this.requestNextUrl(false);
	}

	/**
	 * One table row: the market name plus three display strings. Each string starts as "--", so
	 * getView shows a placeholder and the inflow column keeps the name colour.
	 */
	public class VolumeItem {
		public String name;
		public String initVol;

		public String flowIn;

		public String curVol;

		public VolumeItem(String name) {
			this.initVol = "--";
			this.flowIn = "--";
			this.curVol = "--";
			this.name = name;
		}
	}

	/**
	 * Builds each row in code rather than from a layout and caches its four TextViews in a
	 * VolumeViewHolder stored as the row's tag.
	 */
	public class VolumeAdapter extends BaseAdapter {

		public class VolumeViewHolder {
			public TextView nameText;
			public TextView flowInText;
			public TextView balanceText;
			public TextView totalText;
		}

		@Override
		public int getCount() {
			if (items == null) return 0;
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			if (items == null || position >= items.size()) {
				return null;
			}
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			VolumeViewHolder holder;
			// New rows get four weight-1 columns that match the header; recycled rows reuse the
			// holder from their tag.
			if (view == null) {
				holder = new VolumeViewHolder();
				LinearLayout rootView = new LinearLayout(context);
				view = rootView;
				rootView.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
				lp.bottomMargin = dividerMargin;
				lp.topMargin = dividerMargin;
                TextView nameText = new TextView(context);
                nameText.setText("--");
                nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
                nameText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                rootView.addView(nameText, lp);
				holder.nameText = nameText;

				TextView flowInView = new TextView(context);
				flowInView.setText("--");
				flowInView.setTypeface(Typeface.DEFAULT_BOLD);
				flowInView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
				flowInView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				flowInView.setPadding(0,0,dividerMargin,0);
				rootView.addView(flowInView, lp);
				holder.flowInText = flowInView;

                TextView balanceView = new TextView(context);
                balanceView.setText("--");
                balanceView.setTypeface(Typeface.DEFAULT_BOLD);
                balanceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                balanceView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                balanceView.setPadding(0,0,dividerMargin,0);
				rootView.addView(balanceView, lp);
				holder.balanceText = balanceView;

                TextView totalView = new TextView(context);
                totalView.setText("--");
                totalView.setTypeface(Typeface.DEFAULT_BOLD);
                totalView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                totalView.setGravity(Gravity.CENTER);
				rootView.addView(totalView, lp);
				holder.totalText = totalView;

				view.setTag(holder);
			} else {
				holder = (VolumeViewHolder) view.getTag();
			}

			holder.nameText.setTextColor(nameTextColor);
			// Inflow colour follows the sign of the text. The placeholder "--" or an empty string
			// uses the name colour. A leading "-", as in "-3.2亿", uses the down colour. Anything
			// else, such as "5.1亿", uses the up colour.
			if (items.get(i).flowIn.equals("--") || TextUtils.isEmpty(items.get(i).flowIn)) {
				holder.flowInText.setTextColor(nameTextColor);
			} else {
				if (items.get(i).flowIn.startsWith("-")) {
					holder.flowInText.setTextColor(priceDownColor);
				} else {
					holder.flowInText.setTextColor(priceUpColor);
				}
			}

			holder.balanceText.setTextColor(nameTextColor);
			holder.totalText.setTextColor(nameTextColor);

			holder.nameText.setText(items.get(i).name);
			holder.flowInText.setText(items.get(i).flowIn);
			// The remaining column shows curVol and the total column shows initVol.
			holder.balanceText.setText(items.get(i).curVol);
			holder.totalText.setText(items.get(i).initVol);
			return view;
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// Drops the pending refresh so the main-looper handler stops sending requests after the
		// view leaves the window.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	/**
	 * 港股通额度（请求信息）
	 */
	public ScreenRequest request;
	/**
	 * Latest link request and the link it produced. href stays null until a response contains an
	 * entry with flag id "hgt".
	 */
	public MapRequest request_l;
	public String href;
	public RequestAdapter requestAdapter = new RequestAdapter() {

		@Override
		public void handleTimeoutEx(Requestable requestable) {

		}

		@Override
		public void handleResponseEx(Requestable request1, Response response) {
			try {
				if(request1 == request){
					Packet packet = (Packet) response;
					if (packet == null) {
						return;
					}
					applyQuotes(GGTVolumeDataView.this, packet.payload);
				}else if(request1 == request_l){
					BinaryResponse binaryResponse = (BinaryResponse) response;
					if (binaryResponse == null) {
						return;
					}

					// The extra carries the shouldOpen flag given to requestNextUrl.
					boolean shouldOpen = (Boolean)request1.getExtra();

					try {
						byte bys[] = binaryResponse.bytes;
						// The body is read as UTF-8 JSON holding a list of AllMessageBean, and
						// only the first element's URL list is searched.
						String result = new String(bys, "utf-8");

						Gson mapper = new Gson();
						Type type = new TypeToken<List<AllMessageBean>>(){}.getType();

						List<AllMessageBean> all = mapper.fromJson(result, type);
						List<AllMessageBean.Url> urls = all.get(0).getData().getUrl();
						// The first entry with flag id "hgt" supplies href; if none matches, href
						// keeps its previous value.
						for (int i=0; i<urls.size(); i++){
							if (urls.get(i).getFlag_id().equals("hgt")){
								href = urls.get(i).getInfo();
								break;
							}
						}

						// Only a request made through openInfo, with shouldOpen true, opens the
						// browser; the constructor's prefetch just stores href.
						if (shouldOpen) {
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString("nexturl", href);
							intent.putExtras(bundle);
							intent.setClass(GGTVolumeDataView.this.context, BrowserActivity.class);
							GGTVolumeDataView.this.context.startActivity(intent);
						}

					}catch (Exception e){
						e.getMessage();
					}
				}
			} catch (Exception ex) {
			}
		}

		@Override
		public void netExceptionEx(Requestable requestable, Exception e) {

		}
	};


	/**
	 * Clears any queued refresh first, so repeated calls leave at most one pending message, then
	 * sends a fresh quote request. The next run is scheduled only while the list is expanded, so a
	 * collapsed strip makes one request and stops.
	 */
	public void refreshData() {
		this.handler.removeMessages(0);
		PacketWriter pw = new PacketWriter(2989);
		pw.tag = "港股通行情数据底部港股通额度等信息";
		pw.writeByte(255);
		// request is replaced on each call, and this is the object handleResponseEx compares
		// replies against.
		request = new ScreenRequest(pw);
		registRequestListener(request);
		sendRequest(request);

		if (this.listView.getVisibility() == View.VISIBLE) {
			this.handler.sendEmptyMessageDelayed(0, GGTVolumeDataView.this.GGTVolLDataRefreshTime);
		}
	}

	/**
	 * Maps one record to a row by type: 0 to row 0, 3 to row 1, 1 to row 2 and 2 to row 3; other
	 * types change nothing. Remaining quota and inflow are copied as given, and the total falls
	 * back to the stored per-market value when initVol is empty. The adapter is not notified here.
	 */
	private void setData(HHStkVo shgt) {
		if (shgt == null) {
			return;
		}
		if (shgt.type == 0) {
			if (!TextUtils.isEmpty(shgt.initVol)) {
				initVolHkSh = shgt.initVol;
			}
			items.get(0).initVol = initVolHkSh;
			items.get(0).curVol = shgt.curVol;
			items.get(0).flowIn = shgt.flowInVol;
		} else if (shgt.type == 1) {
			if (!TextUtils.isEmpty(shgt.initVol)) {
				initVolShConnect = shgt.initVol;
			}
			items.get(2).initVol = initVolShConnect;
			items.get(2).curVol = shgt.curVol;
			items.get(2).flowIn = shgt.flowInVol;
		}

		// This is a separate if chain, but the four types are distinct, so a record matches at
		// most one branch.
		if (shgt.type == 3) {
			if (!TextUtils.isEmpty(shgt.initVol)) {
				initVolHkSz = shgt.initVol;
			}
			items.get(1).initVol = initVolHkSz;
			items.get(1).curVol = shgt.curVol;
			items.get(1).flowIn = shgt.flowInVol;
		} else if (shgt.type == 2) {
			if (!TextUtils.isEmpty(shgt.initVol)) {
				initVolSzConnect = shgt.initVol;
			}
			items.get(3).initVol = initVolSzConnect;
			items.get(3).curVol = shgt.curVol;
			items.get(3).flowIn = shgt.flowInVol;
		}
	}

	private void setData(List<HHStkVo> list) {
		for (HHStkVo item : list) {
			setData(item);
		}
		// The adapter is notified once after all records, so the list redraws once per response.
		adapter.notifyDataSetChanged();
	}

	/**
	 * The record count is the payload length divided by 29 with any remainder dropped: 116 or 120
	 * bytes both give 4 records. A payload with null data leaves the rows as they are.
	 */
	public static void applyQuotes(GGTVolumeDataView view, Packet.Payload payload) {
		if (view == null) {
			throw null;
        } else if (payload.data != null) {
            PacketReader reader = new PacketReader(payload.data);
            List list = HHStkVo.decode(reader, payload.data.length / 29);
            view.setData(list);
            reader.close();
            return;
		}
	}

	/**
	 * The four request methods below delegate to requestAdapter, so its callbacks above receive
	 * this view's replies.
	 */
	@Override
	public void registRequestListener(Requestable requestable) {
		requestAdapter.registRequestListener(requestable);
	}

	@Override
	public void removeRequest(Requestable requestable) {
		requestAdapter.removeRequest(requestable);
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
	public void setAutoRequestPeriod(long l) {
		requestAdapter.setAutoRequestPeriod(l);
	}

	/**
	 * Ordinal 0 selects the black resource set and 1 the white one; any other ordinal only
	 * refreshes the arrow. The nameTextColor set here is used by getView for the name, remaining
	 * and total columns.
	 */
	public void applyTheme(LookFace theme) {
		if (theme == null) {
			return;
		}

		switch (theme.ordinal()) {
			case 0:
                bottomLayout.setBackgroundResource(R.color.theme_black_ggt_vol_bg);
                divideLine1.setBackgroundResource(R.color.theme_black_ggt_vol_divider);
                divideLine2.setBackgroundResource(R.color.theme_black_ggt_vol_divider);
				dailyLimitText.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text));
				inflowLabel.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text_sub));
				remainingLabel.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text_sub));
				totalLabel.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text_sub));

                nameTextColor = getResources().getColor(R.color.theme_black_ggt_vol_text_name);
                arrowUpRes = R.drawable.bottom_menu_arrow_up_black;
                arrowDownRes = R.drawable.bottom_menu_arrow_down_black;

				rightMoreText.setTextColor(getResources().getColor(R.color.theme_black_ggt_vol_text_more));
				rightMoreImage.setImageResource(R.drawable.bottom_menu_arrow_right_black);
				break;
			case 1:
                bottomLayout.setBackgroundResource(R.color.theme_white_ggt_vol_bg);
                divideLine1.setBackgroundResource(R.color.theme_white_ggt_vol_divider);
				divideLine2.setBackgroundResource(R.color.theme_white_ggt_vol_divider);
				dailyLimitText.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text));
				inflowLabel.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text_sub));
				remainingLabel.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text_sub));
				totalLabel.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text_sub));
				nameTextColor = getResources().getColor(R.color.theme_white_ggt_vol_text_name);
				arrowUpRes = R.drawable.bottom_menu_arrow_up_white;
				arrowDownRes = R.drawable.bottom_menu_arrow_down_white;

				rightMoreText.setTextColor(getResources().getColor(R.color.theme_white_ggt_vol_text_more));
				rightMoreImage.setImageResource(R.drawable.bottom_menu_arrow_right_white);
				break;
		}

		// The arrow points down while the list is expanded and up while it is collapsed, the same
		// rule collapseList uses.
		if (listView.getVisibility() == View.VISIBLE) {
			upDownImage.setImageResource(arrowDownRes);
		} else {
			upDownImage.setImageResource(arrowUpRes);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * With no href yet, this only requests the link, passing true so the response handler opens
	 * the page once the link arrives. Otherwise it records a statistics event and opens
	 * BrowserActivity with the link under "nexturl".
	 */
	public static void openInfo(GGTVolumeDataView view) {
		if (TextUtils.isEmpty(view.href)){
			view.requestNextUrl(true);
		} else {
			Functions.statisticsCount("", 20348);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("nexturl", view.href);
			intent.putExtras(bundle);
			intent.setClass(view.context, BrowserActivity.class);
			view.context.startActivity(intent);
		}
	}

	public static void closeList(GGTVolumeDataView volumeView) {
		volumeView.collapseList();
	}

	/**
	 * Visibility and the arrow change only when the list is shown. The pending refresh is always
	 * removed, so calling this on a collapsed list still stops the timer.
	 */
	public final void collapseList() {
		if (this.listView.getVisibility() == View.VISIBLE) {
			this.listView.setVisibility(View.GONE);
			this.transparentView.setVisibility(View.GONE);
			this.upDownImage.setImageResource(this.arrowUpRes);
		}

		this.handler.removeMessages(0);
	}

	/**
	 * Showing the strip restarts the refresh cycle only if the list was left expanded; any other
	 * visibility cancels the next refresh.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);

		if (visibility == View.VISIBLE) {
			if (this.listView.getVisibility() == View.VISIBLE) {
				refreshData();
			}
		} else {
			this.handler.removeMessages(0);
		}
	}

	/**
	 * 查询下一个页面的链接
	 *
	 * @param shouldOpen 是否要自动打开网页
	 */
	public void requestNextUrl(boolean shouldOpen) {
		// Each call replaces request_l, so only the latest link request's reply is handled; extra
		// carries shouldOpen to handleResponseEx.
		request_l = new MapRequest();
		request_l.label = AppConfig.getOtherJsonUrl();
		request_l.extra = shouldOpen;
		registRequestListener(request_l);
		sendRequest(request_l);
	}
}
