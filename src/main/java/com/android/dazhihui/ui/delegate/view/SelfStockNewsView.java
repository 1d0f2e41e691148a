/*
 * Shows up to two news items about the user's self-selected stocks, each with its stock's price
 * change. requestSelfStockNews sends one JSON request listing up to 50 stock codes, and
 * handleResponse parses the news list into newsItems, shows the view and calls requestAutoNews.
 * requestAutoNews registers a repeating quote request for the first two stock codes with the
 * HomeFragment controller. Quote replies are decoded into MarketStockVo objects, matched to news
 * items by code in applyMarketQuotes, and the adapter is refreshed.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.trade.listener.NonScrollingLayoutManager;
import app.trade.listener.SelfNewsMoreClickListener;
import app.ui.theme.LookFace;
import app.stock.chart.detail.HomeFragment;
import app.format.StockNavigator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.BodyField;
import com.android.melnero.ui.model.stock.HeaderField;
import com.android.dazhihui.ui.model.stock.JsonHeader;
import com.android.dazhihui.ui.model.stock.JsonNewsItem;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.NewsDetailInfo;
import com.android.dazhihui.ui.screen.stock.PlateListScreen;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfStockNewsView extends LinearLayout implements RequestListener {
	public Context context;
	/**
	 * Compared by identity in handleResponse to route the news reply; replaced on every
	 * requestSelfStockNews call that has stocks to send.
	 */
	public ScreenRequest newsRequest;
	/**
	 * Repeating quote request; kept so the previous one can be removed from the controller before
	 * a new one is registered, or when the stock list turns out empty.
	 */
	public ScreenRequest autoRequest;
	public RelativeLayout titleLayout;
	public TextView newsName;
	public TextView moreButton;
	public RecyclerView recyclerView;
	public LayoutInflater inflater;
	public NewsAdapter2 adapter;
	/**
	 * Quotes matched by applyMarketQuotes, in news-item order, for the items that had a match; the
	 * adapter tags each row with the entry at the same position.
	 */
	public List<MarketStockVo> marketStocks = new ArrayList<MarketStockVo>();
	/**
	 * Latest news list from the server; the adapter shows at most its first two entries.
	 */
	public ArrayList<JsonNewsItem> newsItems = new ArrayList<>();
	public LookFace theme;
	/**
	 * Taken from the first call that finds it unset; later calls to requestSelfStockNews don't
	 * replace it.
	 */
	public HomeFragment requestController;

	public SelfStockNewsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Inflates the layout into this view, wires the list to the adapter with a
	 * NonScrollingLayoutManager and hooks the more button; the row theme starts as the one in the
	 * app settings.
	 */
	public SelfStockNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		theme = AppSettings2.getInstance().lookFace;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.selfstock_news_view, this);

		recyclerView = (RecyclerView) findViewById(R.id.rv);
		titleLayout = (RelativeLayout) findViewById(R.id.relTitle);
		newsName = (TextView) findViewById(R.id.home_news_name);
		moreButton = (TextView) findViewById(R.id.home_news_more_button);

		adapter = new NewsAdapter2();
		recyclerView.setAdapter(adapter);
		NonScrollingLayoutManager manager = new NonScrollingLayoutManager(this, context);
		recyclerView.setLayoutManager(manager);

		moreButton.setOnClickListener(new SelfNewsMoreClickListener(this));
	}

	public void requestSelfStockNews(HomeFragment controller) {
		// Hidden until a reply with news arrives; handleResponse makes it visible.
		this.setVisibility(View.GONE);
		if (requestController == null) {
			this.requestController = controller;
		}
		int limitType = 1;
		Vector<SelfStock> selfStocks = getFirstSelfStockVector(); //自选股

		int dataCount = 50; //最多取50只股票
		// With no self-selected stocks, any running quote polling is removed and the view stays
		// hidden.
		if (selfStocks == null || selfStocks.size() == 0) {
			if (autoRequest != null) {
				requestController.removeRequest(autoRequest);
			}
			setVisibility(GONE);
			return;
		} else {
			GsonBuilder gsonBuilder = new GsonBuilder();
			gsonBuilder.enableComplexMapKeySerialization();
			Gson gson = gsonBuilder.create();
			String json = "";
			// LinkedHashMap keeps "data" ahead of "header" in the serialized JSON.
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			StringBuilder stockCodes = new StringBuilder();
			// Joins at most the first 50 codes with commas, e.g. codes A, B, C give "A,B,C," and
			// the next step drops the trailing comma; the list is non-empty here, so there is
			// always one to drop.
			for (int i = 0; i < (selfStocks.size() <= dataCount ? selfStocks.size() : dataCount); i++)
				stockCodes.append(selfStocks.get(i).getCode()).append(",");
			stockCodes.deleteCharAt(stockCodes.length() - 1);
			map.put("data", new BodyField(0, limitType, stockCodes.toString()));
			map.put("header", new HeaderField(100));
			// The body is a one-element JSON array wrapping the map, shaped like
			// [{"data":...,"header":...}].
			List<Map<String, Object>> mapS = new ArrayList<Map<String, Object>>(1);
			mapS.add(map);
			json = gson.toJson(mapS);

			// The JSON bytes are sent once through NetworkManager; this request is not registered
			// with the controller, so it does not repeat.
			PacketWriter pkgRequest = CommonHelper.createRWithValue(3005, 2);
			pkgRequest.writeByteArray(json.getBytes());
			newsRequest = new ScreenRequest(pkgRequest);
			newsRequest.setListener(this);
			NetworkManager.getInstance().sendRequest(newsRequest);
		}
	}

	private Vector<SelfStock> getFirstSelfStockVector() {
		return SelfSelectedStockManager.getInstance().getSelfStockVec();
	}

	/**
	 * Replaces any earlier polling request with one asking for quotes of the stocks in the first
	 * two news items, hands it to the controller as its repeating request and also sends it once
	 * right away.
	 */
	public final void requestAutoNews(ArrayList<JsonNewsItem> mData) {
		if (autoRequest != null) {
			requestController.removeRequest(autoRequest);
		}
		autoRequest = new ScreenRequest();
		autoRequest.name = "资讯-快讯-股票-自动请求-NioRequest";
		autoRequest.screen = ScreenRequest.ScreenType.BEFRORE_LOGIN;
		Vector<String> codes = new Vector<String>();
		// Only indices 0 and 1 are taken, matching the adapter's two-row limit; the loop still
		// walks the whole list.
		for (int i = 0; i < mData.size(); i++) {
			if (i < 2) {
				codes.add(mData.get(i).getStockcode());
			}
		}
		ArrayList<PacketWriter> requests = new ArrayList<PacketWriter>();
		int total = codes.size();
		// Writes 107, the value handleResponse expects as the first short of the reply, then a
		// zero short and the code list.
		PacketWriter quotesRequest = new PacketWriter(2955);
		quotesRequest.writeShort(107);
		quotesRequest.writeShort(0);
		quotesRequest.writeStrings(codes);
		requests.add(quotesRequest);
		autoRequest.setPackets(requests);
		autoRequest.setListener(this);
		// 10 * 1000 = 10000 is the repeat period handed to the controller before polling starts.
		requestController.setAutoRequestPeriod(10 * 1000);
		requestController.setAutoRequest(autoRequest);
		requestController.startAutoRequestPeriod();
		requestController.sendRequest(autoRequest);
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		if (request == newsRequest) {
			Packet pkgResponse = (Packet) response;
			byte[] data = pkgResponse.payload.data;
			if (data == null || data.length <= 0) {
				return;
			}
			try {
				// Skips the first payload byte and decodes the rest as text with the platform
				// charset.
				String ss = new String(data, 1, (short) (data.length - 1));
				JSONArray ja = new JSONArray(ss);
				JSONObject jo = ja.getJSONObject(0);
				String str = jo.getJSONObject("header").toString();
				Gson gson = new Gson();
				JsonHeader header = gson.fromJson(str, JsonHeader.class);
				// An error flag of "1" only shows a toast; parsing still goes on.
				if ("1".equals(header.getError())){
					Toast.makeText(context,getResources().getString(R.string.data_Loading_error),Toast.LENGTH_SHORT).show();
				}
				// For service "100" replies, any type other than "0" is ignored.
				if ("100".equals(header.getService())) {
					if (!"0".equals(header.getType())) {
						return;
					}
				}
				String dataJson = jo.getJSONArray("data").toString();

				Type type = new TypeToken<ArrayList<JsonNewsItem>>() {}.getType();
				ArrayList<JsonNewsItem> mData = (ArrayList<JsonNewsItem>) gson.fromJson(dataJson, type);
				// A non-empty list replaces newsItems, shows the view and starts quote polling; an
				// empty or missing list hides the view.
				if (mData != null && mData.size() > 0) {
					this.setVisibility(VISIBLE);
					newsItems.clear();
					newsItems.addAll(mData);
					requestAutoNews(mData);
				} else {
					this.setVisibility(GONE);
				}
			} catch (JSONException e) {
			} catch (Exception e) {
			}
		} else if (request == autoRequest) {
			Packet.Payload payload = ((Packet) response).payload;
			if (payload == null) {
				return;
			}
			//自动请求返回报文
			try {
				// Reply read in order: echoed id, error code, a skipped short, record count, then
				// that many records.
				PacketReader mReader = new PacketReader(payload.data);
				int requestId = mReader.readShort();
				int errorCode = mReader.readShort();
				mReader.readShort();
				int count = mReader.readShort();
				ArrayList<MarketStockVo> stocksList = new ArrayList<MarketStockVo>();
				if (requestId == 107) {
					if (requestId == 107 && errorCode == 0) {
						for (int i = 0; i < count; i++) {
							// Each record is a code and name string, two signed bytes, then six
							// ints of which the first, third and sixth are kept; the discarded
							// reads must stay so the reader stays aligned with the next record.
							MarketStockVo stock = new MarketStockVo();
							String stockCode = mReader.readString();
							String stockName = mReader.readString();
							stock.setStockCode(stockCode);
							stock.setStockName(stockName);
							stock.setDecl(mReader.readSignedByte());
							stock.setType(mReader.readSignedByte());
							stock.setZs(mReader.readInt());
							mReader.readInt();
							stock.setZxData(mReader.readInt());
							mReader.readInt();
							mReader.readInt();
							stock.setCje(mReader.readInt());
							stock.setLoanable(false);
							stocksList.add(stock);
						}
					}
					mReader.close();
				}
				// Runs even when the id or error code did not match; the empty list then just
				// clears marketStocks.
				applyMarketQuotes(stocksList);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * For each news item, takes the first quote with the same stock code, copies its zf onto the
	 * item and appends the quote to marketStocks. Items without a match keep their old zf and add
	 * nothing, so marketStocks can be shorter than newsItems.
	 */
	public final void applyMarketQuotes(ArrayList<MarketStockVo> result) {
		marketStocks.clear();
		for (JsonNewsItem item : newsItems) {
			for (MarketStockVo vo : result) {
				if (item.getStockcode().equals(vo.getCode())) {
					item.setZf(vo.getZf());
					marketStocks.add(vo);
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void handleTimeout(Requestable request) {

	}

	@Override
	public void netException(Requestable request, Exception e) {

	}

	public void applyTheme(LookFace theme) {
		// Title bar colors follow the global setting in AppSettings2, while rows follow the theme
		// stored here; the refresh makes the rows repaint.
		this.theme = theme;
		if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
			titleLayout.setBackgroundColor(-14275272);
			newsName.setTextColor(-2694931);
			moreButton.setTextColor(-7105387);
		} else {
			titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_main_screen_tab_bg_white));
			newsName.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
			moreButton.setTextColor(getResources().getColor(R.color.theme_white_main_screen_tab_text));
		}
		adapter.notifyDataSetChanged();
	}

	public class NewsAdapter2 extends RecyclerView.Adapter<NewsAdapter2.NewsViewHolder> {

		@Override
		public int getItemCount() {
			if (newsItems == null) {
				return 0;
			}
			// At most two rows, e.g. five items give 2 and one item gives 1.
			return newsItems.size() <= 2 ? newsItems.size() : 2;
		}

		@Override
		public void onBindViewHolder(NewsAdapter2.NewsViewHolder holder, int position) {
			holder.timeText.setText(Functions.formatTime(newsItems.get(position).getOtime()));
			holder.titleText.setText(newsItems.get(position).getTitle());
			holder.stockNameText.setText(newsItems.get(position).getStockname());
			String si = newsItems.get(position).getZf();
			if (si.startsWith("+")) {
				holder.zfText.setBackgroundColor(Color.parseColor(""));
			} else if (!si.startsWith("0.0") && !si.equals("--")) {
				holder.zfText.setBackgroundColor(Color.parseColor(""));
			} else {
				holder.zfText.setBackgroundColor(Color.parseColor(""));
			}
			// A null or empty source hides the source label.
			if (TextUtils.isEmpty(newsItems.get(position).getSource())) {
				holder.sourceText.setVisibility(GONE);
			} else {
				holder.sourceText.setText(newsItems.get(position).getSource());
			}
			holder.zfText.setText(newsItems.get(position).getZf());
			// The news item is kept as the row tag and read back by both click listeners.
			holder.itemView.setTag(newsItems.get(position));
			// The quote at the same position goes under the R.id.stock key only when one exists;
			// otherwise the key keeps whatever an earlier bind left there.
			if (marketStocks.size() > 0 && position <= marketStocks.size() - 1) {
				holder.itemView.setTag(R.id.stock, marketStocks.get(position));
			}

			// Only WHITE gets the light colors; any other theme value gets the dark ones.
			if (theme == LookFace.WHITE) {
				holder.divider.setBackgroundColor(-2236963);
				holder.topLine.setBackgroundColor(-2236963);
				holder.titleText.setTextColor(-13355980);
				holder.stockNameText.setTextColor(-13355980);
				holder.stockLayout.setBackgroundResource(R.drawable.bg_white);
				holder.itemView.setBackgroundResource(R.drawable.bg_white);
			} else {
				holder.divider.setBackgroundColor(-15523028);
				holder.topLine.setBackgroundColor(-15523028);
				holder.titleText.setTextColor(-4931636);
				holder.stockNameText.setTextColor(-4931636);
				holder.stockLayout.setBackgroundResource(R.drawable.functions_item_black_bg);
				holder.itemView.setBackgroundResource(R.drawable.functions_item_black_bg);
			}
		}

		@Override
		public NewsAdapter2.NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = inflater.inflate(R.layout.selfstock_news_item, null);
			return new NewsViewHolder(v);
		}

		public class NewsViewHolder extends RecyclerView.ViewHolder {
			public View divider;
			public View topLine;
			public LinearLayout stockLayout;
			public TextView zfText;
			public TextView timeText;
			public TextView titleText;
			public TextView sourceText;
			public TextView stockNameText;

			/**
			 * The stock strip opens a stock screen, and a click anywhere else on the row opens the
			 * news article; both read the tags set by the latest onBindViewHolder.
			 */
			public NewsViewHolder(final View itemView) {
				super(itemView);
				divider = itemView.findViewById(R.id.line);
				topLine = itemView.findViewById(R.id.topLine);
				stockLayout = (LinearLayout) itemView.findViewById(R.id.layStock);
				zfText = (TextView) itemView.findViewById(R.id.tvZf);
				timeText = (TextView) itemView.findViewById(R.id.tvTime);
				titleText = (TextView) itemView.findViewById(R.id.tvTitle);
				sourceText = (TextView) itemView.findViewById(R.id.tvSource);
				stockNameText = (TextView) itemView.findViewById(R.id.tvStockName);
				stockLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						JsonNewsItem newsItem = (JsonNewsItem) itemView.getTag();
						MarketStockVo market = (MarketStockVo) itemView.getTag(R.id.stock);
						String stockcode = newsItem.getStockcode();
						if (stockcode.contains("")) {
							MarketVo vo = new MarketVo(newsItem.getStockcode(),false,false,-1);
							Bundle bundle = new Bundle();
							bundle.putString("code", stockcode);
							bundle.putParcelable("market_vo", vo);
							Intent i = new Intent();
							i.putExtras(bundle);
							i.setClass(context, PlateListScreen.class);
							context.startActivity(i);
						} else {
							// Without a matched quote there is nothing to open.
							if (market == null)
								return;
							StockVo vo = new StockVo(market.getName(), market.getStockCode() , market.getType(), market.isLoanable());
							Vector<StockVo> stocks = new Vector<StockVo>();
							stocks.add(vo);
							Bundle bundle = new Bundle();
							bundle.putParcelable("stock_vo", stocks.get(0));
							StockNavigator.openStockDetail(context, stocks, 0, bundle);
						}
					}

				});
				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						JsonNewsItem tag2 = (JsonNewsItem) v.getTag();
						String url = tag2.getUrl();
						String newsType = tag2.getType();
						String urlHead = "";
						String newUrl = urlHead + url.substring(url.indexOf(""), url.length());
						String type = "";
						// Maps news types "1" to "5" to a localized category label; any other type
						// leaves the label empty.
						if (newsType.equals("1")) {
							type = getResources().getString(R.string.news_xxdl);
						} else if (newsType.equals("2")) {
							type = getResources().getString(R.string.news_yjbg);
						} else if (newsType.equals("3")) {
							type = getResources().getString(R.string.news_gsxw);
						} else if (newsType.equals("4")) {
							type = getResources().getString(R.string.news_gsgg);
						} else if (newsType.equals("5")) {
							type = getResources().getString(R.string.news_zxyq);
						}
						// A read is recorded only when the item has a non-empty id.
						if (tag2.getId() != null && !tag2.getId().isEmpty()) {
							Functions.recordNewsRead(tag2.getId(), 0);
						}
						NewsDetailInfo.startNewsDetail(context, newUrl, tag2.getId(), tag2.getTitle(), type, "",
								"", "", tag2.getAdvTypeShare());
					}
				});
			}

		}

	}
}
