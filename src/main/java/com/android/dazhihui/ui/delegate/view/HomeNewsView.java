/*
 * Builds the home page news area from a JSON reply. requestNews sends a MapRequest for a URL.
 * handleResponse keeps the text from the first "[" onward, binds the data object of that array's
 * first element, and saves the text to a file under today's date. bindNews turns each entry into a
 * JpNewsVo, sorts the list, and adds one child per entry: a web view for data type 2, a
 * SelfStockNewsView for show version 2, or a HomeNewsItemView backed by a NewsAdapter2 for show
 * version 1. Self stock views then request their data through homeFragment, and
 * forwardSelfStockReply routes each reply back to the view that sent it.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.request.NetworkManager;
import app.net.protocol.MapRequest;
import app.net.protocol.BinaryResponse;
import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;
import app.fund.dispatch.TradeConstants;
import app.trade.listener.JpNewsSortComparator;
import app.stock.chart.detail.HomeFragment;
import app.ui.theme.LookFace;
import app.format.AppInfo;
import app.format.DensityUtil;
import app.trade.packet.TradeManager;
import app.avatar.ImageLoader;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.screen.stock.NewsDetailInfo;
import com.android.melnero.ui.widget.HomeNewsItemView;
import com.android.melnero.ui.widget.HomeNewsWebView;
import com.android.dazhihui.util.Functions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNewsView extends LinearLayout implements RequestListener {
	public Context context;
	public boolean isWhiteTheme;
	/**
	 * Counts set by bindNews to size newsAdapters and selfStockViews; entries of data type 2 count
	 * toward neither.
	 */
	public int columnCount;
	public int stockNewsCount;
	public String currentUrl;
	public MapRequest request;
	public ArrayList<JpNewsVo> newsList = new ArrayList<JpNewsVo>();

	/**
	 * Set once in the constructor as yyyy-MM-dd and used as the cache key, so a view that lives
	 * past midnight keeps using the earlier date.
	 */
	public String today = null;
	public NewsAdapter2[] newsAdapters;
	public SelfStockNewsView[] selfStockViews;
	public String logTag = "HomeNewsView";

	public LookFace lookFace;
	public HomeFragment homeFragment;

	public HomeNewsView(Context context) {
		this(context, null);
	}

	/**
	 * Replaces the stored request, so handleResponse ignores replies to any earlier call; the URL
	 * is carried in the label field.
	 */
	public void requestNews(String url){
		request = new MapRequest();
		request.label=url;
		request.setListener(this);
		NetworkManager.getInstance().sendRequest(request);
	}

	@Override
	public void handleResponse(Requestable request, Response response) {
		// The identity check drops every reply except the one for the latest request.
		if (request == this.request) {

			BinaryResponse resp = (BinaryResponse)response;
			if (resp == null) {
				return;
			}
			try {
				String result = new String(resp.bytes, "UTF-8");
				// When the text has no "[", indexOf returns -1 and substring throws
				// StringIndexOutOfBoundsException, which the catch below logs.
				int index = result.indexOf("[");
				result = result.substring(index);
				bindNews(new JSONArray(result).getJSONObject(0).getJSONObject("data"));

				// The cache write is reached only after bindNews succeeds, so a parse failure
				// skips saveToFile.
				Map<String, String> cacheMap = new LinkedHashMap<String, String>();
				cacheMap.put(today, result);
				DensityUtil.saveToFile(context, "/homeAdvertisingAddress.txt", cacheMap);
			} catch (Exception e) {
				Functions.logException(e);
			}
		}
	}

	@Override
	public void handleTimeout(Requestable request) {

	}

	@Override
	public void netException(Requestable request, Exception e) {

	}

	public void setHomeFragment(HomeFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	public HomeNewsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HomeNewsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		setOrientation(VERTICAL);

		// Channel id 8661 forces the white theme onto the self stock views in bindNews, whatever
		// lookFace holds.
		isWhiteTheme = AppInfo.getChannelId() == 8661;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		today = sdf.format(new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Rebuilds the whole area: children are removed only after the parse loop, so a JSONException
	 * during parsing leaves the old children in place while newsList is already cleared and partly
	 * refilled.
	 */
	public final void bindNews(JSONObject result) throws JSONException {
		newsList.clear();
		for (Iterator<String> it = result.keys(); it.hasNext(); ) {
			String key = it.next();
			JSONObject newsItem = result.getJSONObject(key);
			JpNewsVo vo = new JpNewsVo();
			vo.setCurrentUrl(newsItem.getString("moreurl"));
			vo.decodeHome(newsItem, key);
			newsList.add(vo);
		}

		// Counting runs over every sorted entry before the channel filter below, so the arrays can
		// get more slots than are filled. For example, three show-version-2 entries with one
		// filtered out give a three-slot selfStockViews holding two views.
		columnCount = 0;
		stockNewsCount = 0;
		Collections.sort(newsList, new JpNewsSortComparator(this));
		for (JpNewsVo vo : newsList) {
			if (vo.getDataType() != 2 && vo.getShowVer() == 1) {
				columnCount++;
			} else if (vo.getDataType() != 2 && vo.getShowVer() == 2) {
				stockNewsCount++;
			}
		}

		int adapterIndex = 0;
		newsAdapters = new NewsAdapter2[columnCount];
		this.removeAllViews();
		int stockViewIndex = 0;

		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.topMargin = Functions.dipToPx(context, 10.0f);

		selfStockViews = new SelfStockNewsView[stockNewsCount];
		for (int i = 0; i < newsList.size(); i++) {
			JpNewsVo vo = newsList.get(i);
			int dataType = vo.getDataType();
			String key = vo.getKey();

			// 该版本只显示列表中包含的栏目
			if (AppInfo.getChannelId() == 8650) {
				if ((Functions.toInt(key) < 1000 || Functions.toInt(key) > 2000)) {
					if (Functions.homeKeyList == null) {
						Functions.homeKeyList = Arrays.asList(Functions.homeKeys);
					}
					if (Functions.homeWebViewVisibleList == null) {
						Functions.homeWebViewVisibleList  = Arrays.asList(DzhApplication.instance.getResources().getStringArray(R.array.home_webview_visible));
					}
					boolean contains = (Functions.homeKeyList.contains(key))
							|| (Functions.homeWebViewVisibleList.contains(key)); // 比较是否在指定栏目中,使用的是key
					if (!contains) {
						continue;
					}
				}
			}
			// A data type 2 entry becomes a web view only when isSupportYoupin is true or the
			// channel is 8650; otherwise it adds nothing, and currentUrl ends up holding the URL
			// of the last web view built.
			if (dataType == 2) {
				if (getResources().getBoolean(R.bool.isSupportYoupin)
						|| AppInfo.getChannelId() == 8650) {
					currentUrl = vo.getCurrentUrl();
					// 交易登录时添加custid参数
					if (TradeManager.isLoggedIn()
							&& TradeManager
									.accountType == 0 && AppInfo.getChannelId() == 8650) {
						// custid is joined with "&" after the existing URL text, only for a
						// logged-in account of type 0 on channel 8650.
						currentUrl = currentUrl + "&" + "custid=" + TradeConstants.customerId;

					}
					HomeNewsWebView webView = new HomeNewsWebView(context);
					webView.setWebUrl(currentUrl);
					webView.applyTheme();

					addView(webView, params);
				}
			} else if (vo.getShowVer() == 2) {
				// Views are created without sending a request; refreshSelfStockViews after the
				// loop starts them.
				selfStockViews[stockViewIndex] = new SelfStockNewsView(context, null);

				addView(selfStockViews[stockViewIndex], params);
				stockViewIndex++;
			} else if (vo.getShowVer() == 1) {
				 newsAdapters[adapterIndex] = new NewsAdapter2();
				 newsAdapters[adapterIndex].setData(vo.getDataList(), vo.getColumnName());

				 HomeNewsItemView newsView = new HomeNewsItemView(context);
				 String groupTag = vo.getColumnName();
				 String newsKey = vo.getKey();
				 newsView.nameView.setText(groupTag);
				 if (newsKey.equals("")) {
					 newsView.researchImage.setImageResource(R.drawable.blackfire);
				 } else if (newsKey.equals("")) {
					 newsView.researchImage.setImageResource(R.drawable.jbgg);
				 } else if (newsKey.equals("")) {
					 newsView.researchImage.setImageResource(R.drawable.chance);
				 } else {
					 newsView.researchImage.setImageResource(R.drawable.none);
				 }
				 newsView.setListAdapter(newsAdapters[adapterIndex]);
				 newsView.setMoreUrl(vo.getCurrentUrl());
				 // The theme is applied again only when the item's style differs from the global
				 // lookFace.
				 if (newsView.themeStyle != AppSettings2.getInstance().lookFace) {
					 newsView.themeStyle = AppSettings2.getInstance().lookFace;
					 newsView.applyTheme();
				 }
				 addView(newsView, params);
				adapterIndex++;
			}
		}
		// Trims the array to the views actually created, so refreshSelfStockViews and
		// forwardSelfStockReply never meet empty slots.
		selfStockViews = Arrays.copyOf(selfStockViews, stockViewIndex);
		refreshSelfStockViews();

		// The white-theme channel forces WHITE; otherwise the public lookFace field is passed as
		// it stands, which may be null.
		if (selfStockViews != null && selfStockViews.length > 0) {
			for (SelfStockNewsView stockView : selfStockViews) {
				if (isWhiteTheme) {
					stockView.applyTheme(LookFace.WHITE);
				} else {
					stockView.applyTheme(lookFace);
				}
			}
		}
	}
	
	/**
	 * Backs one column card. As an inner class, it reads the enclosing view's context and lookFace
	 * on every getView call.
	 */
	public class NewsAdapter2 extends BaseAdapter {

		public List<NewsVo> items;
		public String title;
		
		// 特定栏目名改用固定标题
		private void setData(List<NewsVo> items, String title) {
			// The stored title is passed to the detail screen on click; a null title stays null.
			this.items = items;
			if (title != null && title.equalsIgnoreCase("\u5f53\u65e5\u80a1\u7968\u63a8\u8350")) {
				this.title = "";
			} else if (title != null && title.equalsIgnoreCase("")) {
				this.title = "";
			} else {
				this.title = title;
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			if (items == null) {
				return 0;
			}
			// Caps the rows at three, so five items give 3 rows and two items give 2.
			return items.size() > 3 ? 3 : items.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = null;
			if(items != null && position<items.size()){
				ViewHolder holder;
				if (convertView == null) {
					holder = new ViewHolder();
					view = LayoutInflater.from(context).inflate(R.layout.ui_home_viewpoint_item, null);		
					holder.titleText = (TextView) view.findViewById(R.id.tvTitle);
					holder.summaryText = (TextView) view.findViewById(R.id.tvSummary);
					holder.newsImage = (ImageView) view.findViewById(R.id.newsRightImg);
					holder.timeText = (TextView) view.findViewById(R.id.noticetime);
					holder.dividerView = view.findViewById(R.id.custom_divider);
	
					view.setTag(holder);
				} else {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}
	
				if (lookFace == LookFace.WHITE) {
					holder.dividerView.setBackgroundColor(getResources().getColor(R.color.browser_item_selected));
					holder.titleText.setTextColor(0xff343434);
					view.setBackgroundResource(R.drawable.bg_white);
				} else {
					holder.dividerView.setBackgroundColor(0xff13232c);
					holder.titleText.setTextColor(0xffb4bfcc);
					view.setBackgroundResource(R.drawable.function_icon_selector);
				}

				// The divider is hidden for the last element of items, not of the rows shown, so
				// with five items the third and last row still shows its divider.
				if (position == items.size() - 1) {
					holder.dividerView.setVisibility(INVISIBLE);
				} else {
					holder.dividerView.setVisibility(VISIBLE);
				}
	
				// The image is cleared and hidden first so a recycled row never keeps the previous
				// item's picture; it is shown again only for a non-empty URL, with
				// news_default_img passed as the default bitmap.
				holder.newsImage.setImageBitmap(null);
				holder.newsImage.setVisibility(View.GONE);
				String imgUrl = items.get(position).getImgUrl();
				if (imgUrl != null && imgUrl.length() > 0) {
					holder.newsImage.setVisibility(View.VISIBLE);
					ImageLoader imageLoader = ImageLoader.getInstance(context);
					ImageView imgView = holder.newsImage;
					int defaultImg = R.drawable.news_default_img;
					imageLoader.display(imgUrl, imgView, BitmapFactory.decodeResource(imageLoader.resources, defaultImg), null);
				}
	
				holder.titleText.setText(items.get(position).getTitle());
				String summary = items.get(position).getSummary();
				if (TextUtils.isEmpty(summary)) {
					holder.summaryText.setVisibility(View.GONE);
				} else {
					holder.summaryText.setVisibility(View.VISIBLE);
					holder.summaryText.setText(summary);
				}
	
				String time = items.get(position).getTime();
	            // Times are parsed as yyyy-MM-dd HH:mm:ss, and unparsable text is shown as it is;
	            // any other exception leaves timeText unchanged, which on a recycled row means the
	            // previous item's time.
	            try {
					SimpleDateFormat newsItemDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Date newDate = newsItemDate.parse(time);
					long newsTime = newDate.getTime();
					SimpleDateFormat sdf = new SimpleDateFormat("");
					if (DateUtils.isToday(newsTime)) {
						sdf = new SimpleDateFormat("");
					}
					holder.timeText.setText(sdf.format(newDate));
				} catch (ParseException e) {
					holder.timeText.setText(time);
				} catch (Exception e) {
				}
				// The listener captures position and reads items at click time, so it uses
				// whatever list setData stored last; an item with a null or empty URL does
				// nothing.
				view.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (items.get(position).getUrl() == null || items.get(position).getUrl().equals("")) {
						} else {
							NewsDetailInfo.startNewsDetail(context, items.get(position).getUrl(), "", items.get(position).getTitle(), title, items.get(position).getOrigins(), "", "");
						}
					}
				});
			}
			
			return view;
		}
		
		/**
		 * Stored in the row's tag so a recycled row skips the findViewById lookups.
		 */
		public class ViewHolder {
			public TextView titleText, summaryText, timeText;
			public View dividerView;
			public ImageView newsImage;
		}
	}

	/**
	 * Hands a self stock news view the reply to its quote request, which goes out as the home
	 * page's auto request; false when no view sent it.
	 */
	public boolean forwardSelfStockReply(Requestable request, Response response) {
		// Stops at the first view whose autoRequest is this same object; a null selfStockViews
		// returns false.
		for (int i = 0; selfStockViews != null && i < selfStockViews.length; i++) {
			if (selfStockViews[i] != null && request == selfStockViews[i].autoRequest) {
				selfStockViews[i].handleResponse(request, response);
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing before the first bind or when no self stock views were built; otherwise each
	 * view sends its request with the current homeFragment.
	 */
	public void refreshSelfStockViews() {
		if (selfStockViews == null || selfStockViews.length == 0) {
			return;
		}
		for (SelfStockNewsView stockView : selfStockViews) {
			stockView.requestSelfStockNews(homeFragment);
		}
	}

}
