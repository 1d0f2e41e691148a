/*
 * Supplies the list adapters for the news screens, each a static nested class built on
 * BaseAdapter. Every adapter follows the same recycling pattern: it inflates a row layout once,
 * stores the child views in a holder kept as the row's tag, and on each getView rebinds that
 * holder from its data object. AdsAdapter and KxAdsAdapter feed a ViewFlow carousel. Their refresh
 * method interleaves header items with a second list, resets the selection and can switch on
 * auto-play. KxNewsAdapter mixes advert rows and news rows, each with its own holder type, and
 * also handles item clicks, where it removes closed adverts and marks news as read. Read state
 * comes from the static NewsListFragment.hasLooked, which several adapters here share.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.ConfigStore;
import app.stock.chart.detail.NewsListFragment;
import app.ui.theme.LookFace;
import app.avatar.ImageLoader;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;
import app.core.base.ui.ads.WebHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.AdvertVo.AdvItem;
import com.android.melnero.ui.model.stock.AdvertVo.AdvertData;
import com.android.dazhihui.ui.model.stock.JpNewsVo;
import com.android.dazhihui.ui.model.stock.JsonNewsItem;
import com.android.melnero.ui.model.stock.KxNewsVo;
import com.android.melnero.ui.model.stock.KxNewsVo.KxItem;
import com.android.melnero.ui.model.stock.KxNewsVo.NewsStock;
import com.android.dazhihui.ui.model.stock.NewsVo;
import com.android.dazhihui.ui.model.stock.NewsXgfxVo;
import com.android.dazhihui.ui.model.stock.StockNewItem;
import com.android.dazhihui.ui.model.stock.StockNewsVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.NewsDetailInfo;
import com.android.dazhihui.ui.screen.stock.NewsSpecialReportScreen;
import com.android.dazhihui.ui.widget.AutoLineTextView;
import com.android.dazhihui.ui.widget.NewsStockView;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.util.Functions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有咨询首页的适配器
 */
public class NewsAdapter {

	/**
	 * 自选页在资讯模块的适配器
	 * 
	 */
	public static class SelfStockAdapter extends BaseAdapter {

		/**
		 * Used to inflate rows and to resolve colors and dimensions.
		 */
		public Context context;

		/**
		 * The constructor keeps the caller's list reference, so edits the caller makes appear
		 * after notifyDataSetChanged. A null list is allowed and counts as empty.
		 */
		public ArrayList<JsonNewsItem> mineStockNewsList;


		public SelfStockAdapter(Context context, ArrayList<JsonNewsItem> mineStockNewsList) {
			super();
			this.mineStockNewsList = mineStockNewsList;
			this.context = context;
		}

		@Override
		public int getCount() {
			return (mineStockNewsList != null) ? mineStockNewsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// An index at or past the end yields null rather than an exception.
			if (mineStockNewsList != null && mineStockNewsList.size() > position) {
				return mineStockNewsList.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not stay with an item when the list
			// changes.
			return position;
		}

		/**
		 * Stored as the row's tag so that recycled rows skip the findViewById lookups.
		 */
		public class Holder {
			public TextView news_title;
			public AutoLineTextView mTitle;
		}

		public ArrayList<JsonNewsItem> getMineStockNewsList() {
			return mineStockNewsList;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			if (convertView == null) {
				holder = new Holder();
				// With a null parent, the layout_* attributes on the XML root are not applied to
				// the inflated row.
				convertView = LayoutInflater.from(context).inflate(R.layout.ui_news_item, null);
				holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
				holder.mTitle = (AutoLineTextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// If the list shrank between getCount and getView, the recycled row is returned
			// without rebinding.
			if (mineStockNewsList.size() <= position) {
				return convertView;
			}

			JsonNewsItem item = mineStockNewsList.get(position);
			String stockName = item.getStockname();// 股票名称
			// 要更改标题的颜色
			holder.news_title.setVisibility(View.VISIBLE);
			holder.news_title.setSingleLine(false);
			holder.news_title.setMaxLines(2);
			holder.news_title.setText(item.getTitle());

			// Already-read items get a dimmer title color, based on the shared read state kept by
			// NewsListFragment.
			if (NewsListFragment.hasLooked(item.getId())) {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
			} else {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title));
			}
			holder.mTitle.lineLimit = 2;

			// The item's type must be a decimal integer string, because Integer.parseInt throws on
			// anything else.
			String typeStr = getTypeName(Integer.parseInt(item.getType()));
			// Only a non-null type name is wrapped in square brackets.
			if (typeStr != null) {
				typeStr = CommonHelper.concatThree("[", typeStr, "]");
			}
			// The second line joins the stock name, the bracketed type and the formatted time,
			// with three spaces between each part.
			String text = stockName + "   " + typeStr
				+ "   "
				+ Functions.formatTime(item.getOtime());
			holder.mTitle.setStyledText(text, context.getResources().getDimensionPixelSize(R.dimen.font12),
					context.getResources().getColor(R.color.zixun_time));

			return convertView;
		}
	}

	/**
	 * Maps a numeric news type to its display name. Codes 0 through 6 each have a case, and every
	 * other code returns null, which callers check before using the name.
	 */
	public static String getTypeName(int type) {
		switch (type) {
			case 0:
				return "";
			case 1:
				return "";
			case 2:
				return "";
			case 3:
				return "";
			case 4:
				return "";
			case 5:
				return "";
			case 6:
				return "";
			default:
				return null;
		}
	}

	/**
	 * Lists the news of one StockNewsVo, styling rows for a black or white theme.
	 */
	public static class StockNewsAdapter extends BaseAdapter {

		public Context context;
		/**
		 * When this is null, getCount reports 0. getItem and getView read it without a check.
		 */
		public StockNewsVo mStockNewsVo;
		/**
		 * An opaque value the owner attaches with setExtraData and reads back with getExtraData.
		 * Nothing else in this class uses it.
		 */
		public Object mExtralData;
		/**
		 * Starts as BLACK and changes only through changeLookFace, which also redraws the list.
		 */
		public LookFace mLookFace = LookFace.BLACK;

		public StockNewsAdapter(Context context, StockNewsVo mStockNewsVo) {
			super();
			this.context = context;
			this.mStockNewsVo = mStockNewsVo;
		}

		@Override
		public int getCount() {
			return mStockNewsVo == null ? 0 : mStockNewsVo.getNews().size();
		}

		@Override
		public Object getItem(int position) {
			return mStockNewsVo.getNews().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class Holder {
			public ImageView newsLeftImg;
			public TextView newsTitle;
			public TextView news_summary;
			public AutoLineTextView newsBottom;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			if (convertView == null) {

				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ui_news_item, null);
				convertView.setBackgroundResource(R.drawable.theme_black_item_stock_news_bg);
				holder.newsLeftImg = (ImageView) convertView.findViewById(R.id.newsLeftImg);
				holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
				holder.news_summary = (TextView) convertView.findViewById(R.id.news_summary);
				holder.newsBottom = (AutoLineTextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// The background is set again on every bind, because a recycled row may last have been
			// drawn under the other theme.
			if (mLookFace == LookFace.WHITE) {
				convertView.setBackgroundResource(R.drawable.theme_white_item_stock_news_bg);
			} else {
				convertView.setBackgroundResource(R.drawable.theme_black_item_stock_news_bg);
			}
			// The elements of getNews are cast to StockNewItem, so that list must hold only that
			// type.
			StockNewItem item = (StockNewItem) mStockNewsVo.getNews().get(position);

			String news_summary = item.getSummary();
			// 要更改标题的颜色
			holder.newsTitle.setVisibility(View.VISIBLE);
			holder.newsTitle.setText(item.getTitle());

			// The white theme takes its colors from resources and the black theme uses literal
			// ARGB ints. In both themes a read item gives the title and the summary the same
			// dimmed color.
			if (mLookFace == LookFace.WHITE) {
				if (NewsListFragment.hasLooked(item.getId())) {
					holder.newsTitle.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
					holder.news_summary.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
				} else {
					holder.newsTitle.setTextColor(context.getResources().getColor(R.color.zixun_title));
					holder.news_summary.setTextColor(context.getResources().getColor(R.color.zixun_summary));
				}
			}else{
				 if (NewsListFragment.hasLooked(item.getId())) {
                   holder.newsTitle.setTextColor(-4932146);
                   holder.news_summary.setTextColor(-4932146);
				 }else{
	                   holder.newsTitle.setTextColor(-1);
	                   holder.news_summary.setTextColor(-8355712);
				 }
			}

			// A missing or empty summary is set to GONE, so it takes no space in the row.
			if (news_summary != null && !news_summary.isEmpty()) {
				holder.news_summary.setVisibility(View.VISIBLE);
				holder.news_summary.setText(news_summary);
			} else {
				holder.news_summary.setVisibility(View.GONE);
			}

			String imgUrl = item.getImg();
			// The loader is given a placeholder decoded from resources, and that decode runs on
			// every bind of a row with an image.
			if (imgUrl != null && !imgUrl.isEmpty()) {// 如果有图片
				holder.newsLeftImg.setVisibility(View.VISIBLE);
				ImageLoader loader = ImageLoader.getInstance(context);

				loader.load(imgUrl, holder.newsLeftImg,
						BitmapFactory.decodeResource(loader.resources, R.drawable.news_default_img), null);

			} else {
				// Clearing the bitmap stops a recycled row from showing the previous item's
				// picture.
				holder.newsLeftImg.setImageBitmap(null);
				holder.newsLeftImg.setVisibility(View.GONE);

			}// 处理时间

			String time = item.getOtime();
			processTime(holder.newsBottom, time, item);

			return convertView;
		}

		/**
		 * Builds the bottom metadata line. The type name is looked up in mStockNewsVo.getTypes()
		 * by the item's type, and a missing name becomes empty. Type 2 items show the source, the
		 * type and the time through Functions.formatDate. Every other type shows only the type and
		 * the time through Functions.formatTime.
		 */
		private void processTime(AutoLineTextView timeTextView, String time, StockNewItem item) {

			timeTextView.lineLimit = 2;
			timeTextView.useEllipsis = false;

			String type = mStockNewsVo.getTypes().get(item.getType());
			if(type != null) {
				type = CommonHelper.suffixSubstringReversed(type, 1, 1);
			} else {
				type = "";
			}
			// Type 2 rows are the only ones that include the source, and they use wider spacing
			// and formatDate instead of formatTime.
			if (item.getType() == 2) {
				String formattedTime = Functions.formatDate(time);
				String text = item.getSource()
					+ "      "
					+ type
					+ "     "
					+ formattedTime;
				timeTextView.setStyledText(text, context.getResources().getDimensionPixelSize(R.dimen.font12),
						context.getResources().getColor(R.color.zixun_time));

			} else {
				String formattedTime = Functions.formatTime(time);
				String text = CommonHelper.concatThree(type, "     ", formattedTime);
				timeTextView.setStyledText(text, context.getResources().getDimensionPixelSize(R.dimen.font12),
						context.getResources().getColor(R.color.zixun_time));
			}

		}

		public StockNewsVo getmStockNewsVo() {
			return mStockNewsVo;
		}

		public Object getExtraData() {
			return mExtralData;
		}

		public void setExtraData(Object extraData) {
			this.mExtralData = extraData;
		}

		/**
		 * A null theme is ignored. Otherwise notifyDataSetChanged makes getView reapply the
		 * backgrounds and colors for the new theme.
		 */
		public void changeLookFace(LookFace lookFace) {
			if (lookFace != null) {
				mLookFace = lookFace;
				notifyDataSetChanged();
			}
		}

	}

	/**
	 * Binds the data list of a JpNewsVo into rows that show a title, summary, image, tag, time,
	 * read count and up to three stocks.
	 */
	public static class MyStockInfoAdapter extends BaseAdapter {

		public JpNewsVo mDataVo;
		public Context context;

		public MyStockInfoAdapter(Context context, JpNewsVo mDataVo) {
			this.mDataVo = mDataVo;
			this.context = context;
		}

		@Override
		public int getCount() {
			// mDataVo and its data list must be non-null, because neither is checked here.
			return mDataVo.getDataList().size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position, so callers get row data through
			// getmDataVo().getDataList().
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class Holder {
			public ImageView newsLeftImg;
			public TextView newsTitle;
			public TextView news_summary;
			public TextView news_biaozhi;
			public TextView news_time;
			public LinearLayout ll_stock;
			public NewsStockView stock1;
			public NewsStockView stock2;
			public NewsStockView stock3;
			public View diliver;
			// 右侧阅读数
			public TextView news_yuedu;
			// 如果有图片这个显示 无图隐藏
			public LinearLayout layout_img;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			if (convertView == null) {

				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.ui_json_news_item, null);
				holder.layout_img = (LinearLayout) convertView.findViewById(R.id.ll_iv);
				holder.newsLeftImg = (ImageView) convertView.findViewById(R.id.newsLeftImg);
				holder.newsTitle = (TextView) convertView.findViewById(R.id.news_title);
				holder.news_summary = (TextView) convertView.findViewById(R.id.news_summary);
				holder.news_biaozhi = (TextView) convertView.findViewById(R.id.news_biaozhi);
				holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
				holder.diliver = convertView.findViewById(R.id.divider);
				holder.news_yuedu = (TextView) convertView.findViewById(R.id.news_yuedu);
				holder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_stock);
				holder.stock1 = (NewsStockView) convertView.findViewById(R.id.stock1);
				holder.stock2 = (NewsStockView) convertView.findViewById(R.id.stock2);
				holder.stock3 = (NewsStockView) convertView.findViewById(R.id.stock3);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// 获取item
			NewsVo item = mDataVo.getDataList().get(position);
			String newsBiaoZhi = item.getContent();
			String newsTime = null;
			// 要更改标题的颜色
			holder.newsTitle.setVisibility(View.VISIBLE);
			holder.newsTitle.setText(item.getTitle());
			// The title limit is reset to two lines on every bind, then narrowed to one line below
			// when a summary is shown. Without the reset, a recycled row would keep the earlier
			// one-line limit.
			holder.newsTitle.setMaxLines(2);
			if (NewsListFragment.hasLooked(item.getId())) {
				holder.newsTitle.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
			} else {
				holder.newsTitle.setTextColor(context.getResources().getColor(R.color.zixun_title));
			}

			// 如果摘要内容存在 则显示
			if (newsBiaoZhi != null && !newsBiaoZhi.isEmpty()) {
				holder.news_summary.setVisibility(View.VISIBLE);
				holder.news_summary.setText(newsBiaoZhi);
				holder.newsTitle.setMaxLines(1);
			} else {
				holder.news_summary.setVisibility(View.GONE);
			}

			// 如果有图片这个显示 无图隐藏
			String imgUrl = item.getImgUrl();
			if (imgUrl != null && !imgUrl.isEmpty()) {// 如果有图片
				holder.layout_img.setVisibility(View.VISIBLE);
				holder.newsLeftImg.setVisibility(View.VISIBLE);
				ImageLoader loader = ImageLoader.getInstance(context);

				loader.load(imgUrl, holder.newsLeftImg,
						BitmapFactory.decodeResource(loader.resources, R.drawable.news_default_img), null);

			} else {
				holder.layout_img.setVisibility(View.GONE);
				holder.newsLeftImg.setImageBitmap(null);
				holder.newsLeftImg.setVisibility(View.GONE);

			}// 处理时间
			newsTime = Functions.formatTime(item.getTime());
			holder.news_time.setText(newsTime);
			// A non-empty resType is shown as a separate tag. Otherwise the tag is hidden and the
			// item's origins are appended to the time text.
			if (!TextUtils.isEmpty(item.getResType())) {
				holder.news_biaozhi.setVisibility(View.VISIBLE);
				holder.news_biaozhi.setText(item.getResType());
			} else {// 如果无则设置为news_time的origin
				holder.news_biaozhi.setVisibility(View.GONE);
				StringBuilder builder = CommonHelper.buildTwoTexts(newsTime, "");
				builder.append(item.getOrigins());
				holder.news_time.setText(builder.toString());
			}

			// 处理右侧阅读数
			if (!TextUtils.isEmpty(item.getViews()) && !item.getViews().equals("0")) {
				holder.news_yuedu.setVisibility(View.VISIBLE);
				holder.diliver.setVisibility(View.VISIBLE);
				holder.news_yuedu.setText(item.getViews() + "");
			} else {
				holder.news_yuedu.setVisibility(View.GONE);
				holder.diliver.setVisibility(View.GONE);
			}
			ArrayList<KxNewsVo.NewsStock> list = item.stock;
			int listCount = 0;
			if (list == null) {
				listCount = 0;
			} else {
				listCount = list.size();
			}

			// The stock strip is made visible first and hidden again only when there are no
			// stocks. One to three stocks fill the slots in order, and the unused slots are
			// cleared with null.
			holder.ll_stock.setVisibility(View.VISIBLE);
			if (listCount == 0) {
				holder.ll_stock.setVisibility(View.GONE);
				holder.stock1.setNewsStock(null);
				holder.stock2.setNewsStock(null);
				holder.stock3.setNewsStock(null);
			} else if (listCount == 1) {
				holder.stock1.setNewsStock(item.stock.get(0));
				holder.stock2.setNewsStock(null);
				holder.stock3.setNewsStock(null);
			} else if (listCount == 2) {
				holder.stock1.setNewsStock(item.stock.get(0));
				holder.stock2.setNewsStock(item.stock.get(1));
				holder.stock3.setNewsStock(null);
			} else if (listCount == 3) {
				holder.stock1.setNewsStock(item.stock.get(0));
				holder.stock2.setNewsStock(item.stock.get(1));
				holder.stock3.setNewsStock(item.stock.get(2));
			}
			return convertView;
		}

		public JpNewsVo getmDataVo() {
			return mDataVo;
		}

	}

	/**
	 * Backs the header carousel for a JpNewsVo. Its rows come only from the list that refresh
	 * builds.
	 */
	public static class AdsAdapter extends BaseAdapter {

		public Context context;
		/**
		 * Owned by this adapter and rebuilt by refresh. It stays empty, so getCount is 0, until
		 * refresh runs.
		 */
		public List<NewsVo> adsList = new ArrayList<NewsVo>();
		public ViewFlow mViewFlow;
		public JpNewsVo mDataVo;
		/**
		 * A second source of carousel items, interleaved with the head list in refresh.
		 */
		public List<NewsVo> avdList113;

		public AdsAdapter(Context conext, ViewFlow viewFlow, JpNewsVo dataVo, List<NewsVo> avdList113) {
			super();
			this.context = conext;
			this.mViewFlow = viewFlow;
			this.mDataVo = dataVo;
			this.avdList113 = avdList113;
		}

		@Override
		public int getCount() {
			return adsList.size();
		}

		@Override
		public Object getItem(int position) {
			return adsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class HeaderNews {
			public ImageView imageView;
			public TextView textView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HeaderNews holder = null;
			if (convertView == null) {
				holder = new HeaderNews();
				// Inflating against the parent without attaching keeps the layout params of the
				// XML root.
				convertView = LayoutInflater.from(context).inflate(R.layout.news_head_image_item, parent, false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.headImage);
				holder.textView = (TextView) convertView.findViewById(R.id.headText);
				convertView.setTag(holder);
			} else {
				holder = (HeaderNews) convertView.getTag();
			}

			NewsVo vo = adsList.get(position);

			// No placeholder is passed, so the image view shows nothing until the load completes.
			ImageLoader.getInstance(context).load(vo.getImgUrl(), holder.imageView, null, null);

			holder.textView.setText(vo.getTitle());

			return convertView;
		}

		/**
		 * Interleaves the head list with avdList113 up to the length of the longer list. For
		 * example, head [A,B,C] and adverts [X] give A, X, B, C. The carousel then returns to the
		 * first page, redraws, and sets its auto-play interval when advertData is given.
		 */
		public void refresh(AdvertData advertData) {
			adsList.clear();
			List<NewsVo> headList = mDataVo.getHeadList();

			int size = headList.size() > avdList113.size() ? headList.size() : avdList113.size();
			for (int i = 0; i < size; i++) {
				if (headList.size() > i) {
					adsList.add(headList.get(i));
				}
				if (avdList113.size() > i) {
					adsList.add(avdList113.get(i));
				}
			}
			if (adsList.size() > 0) {
				// The selection is reset only when there is at least one item to select.
				mViewFlow.setSelection(0);
			}
			notifyDataSetChanged();
			if (advertData != null) {
				carouselAdvert(advertData);
			}
		}

		/**
		 * 轮播广告
		 */
		public void carouselAdvert(AdvertData advertData) {
			// 如果是自动轮播
			if (advertData != null && advertData.playstyle.equals("1")) {
				// 自动轮播间隔
				long intervales = Integer.parseInt(advertData.intervals) * 1000;
				// Auto-play applies only when playstyle is "1". The intervals value is parsed and
				// multiplied by 1000 before it reaches the ViewFlow, so "5" becomes 5000.
				mViewFlow.setFlowInterval((int) intervales);
			}
		}

		public void stopCarousel() {
			mViewFlow.stopFlowing();
		}

		public JpNewsVo getmDataVo() {
			return mDataVo;
		}

	}

	/**
	 * Shows one row per NewsXgfxVo, with a stock name and two date fields read from the item.
	 */
	public static class NewStockAdapter extends BaseAdapter {

		public Context context;
		public List<NewsXgfxVo> xgfaList;

		public NewStockAdapter(Context context, List<NewsXgfxVo> xgfaList) {
			super();
			this.context = context;
			this.xgfaList = xgfaList;
		}

		public List<NewsXgfxVo> getXgfaList() {
			return xgfaList;
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return (xgfaList == null) ? 0 : xgfaList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for every position, and getItemId returns 0 for every row.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		public class Holder {
			public TextView stockName;
			public TextView sgr;
			public TextView ssr;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder;

			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(context).inflate(R.layout.new_stock_item, null);
				holder.stockName = (TextView) convertView.findViewById(R.id.stockName);
				holder.sgr = (TextView) convertView.findViewById(R.id.sgr);
				holder.ssr = (TextView) convertView.findViewById(R.id.ssr);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			NewsXgfxVo item = xgfaList.get(position);

			holder.stockName.setText(item.getGpmc());
			holder.sgr.setText(item.getOipsdate());
			holder.ssr.setText(item.getLdate());

			return convertView;
		}

	}

	/**
	 * 快讯
	 * 
	 */

	public static class KxAdsAdapter extends BaseAdapter {

		/**
		 * Backs the carousel of flash-news headers. Rows come from refresh, and image heights
		 * follow each picture's aspect ratio.
		 */
		public Context context;
		public List<KxItem> adsList = new ArrayList<KxNewsVo.KxItem>();
		public ViewFlow mViewFlow;
		public KxNewsVo mDataVo;
		public List<KxItem> avdList113;
		/**
		 * Every header ImageView that passes through resetViewParams is kept here, so a new height
		 * is applied to all of them at once.
		 */
		public ArrayList<ImageView> list = new ArrayList<ImageView>();

		public KxAdsAdapter(Context conext, ViewFlow viewFlow, KxNewsVo dataVo, List<KxItem> avdList113) {
			super();
			this.context = conext;
			this.mViewFlow = viewFlow;
			this.mDataVo = dataVo;
			this.avdList113 = avdList113;

		}

		@Override
		public int getCount() {
			return adsList.size();
		}

		@Override
		public Object getItem(int position) {
			return adsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class HeaderNews {
			public ImageView imageView;
			public TextView textView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HeaderNews holder = null;

			if (convertView == null) {
				holder = new HeaderNews();
				convertView = LayoutInflater.from(context).inflate(R.layout.news_kuaixun_head_image_item, parent,
						false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.headImage);
				holder.textView = (TextView) convertView.findViewById(R.id.headText);
				convertView.setTag(holder);
			} else {
				holder = (HeaderNews) convertView.getTag();
			}

			// Negative positions return the row without binding.
			if (position < 0) {
				return convertView;
			}
			KxItem vo = adsList.get(position);
			// Two sizing modes. If no item carries imgpx, AdImageLoadListener sizes the view from
			// the downloaded image's bounds. Otherwise the declared imgpx sets the height, and
			// this code decodes the bitmap itself using the shared weak cache.
			if (allEmpty()) {
				ImageLoader.getInstance(context).load(vo.img, holder.imageView, null,
						new AdImageLoadListener(holder.imageView));
			} else {
				resetViewParams(holder.imageView, vo.imgpx);
				final ImageView imageView = holder.imageView;
				// No target view is passed to the loader, so this listener sets the bitmap itself.
				// It looks up the URL in the static cache, decodes the bytes only on a miss or a
				// cleared reference, and caches the result. An empty URL is decoded without
				// caching.
				ImageLoader.getInstance(context).load(vo.img, null, null, new ImageLoader.LoadListener() {
					@Override
					public void loadOver(String url, byte[] value) {
						Bitmap b = null;
						if (!TextUtils.isEmpty(url)) {
							WeakReference<Bitmap> weakBitmap = map.get(url);
							b = weakBitmap == null ? null : weakBitmap.get();
							if (b == null) {
								if (value != null) {
									b = BitmapFactory.decodeByteArray(value, 0, value.length);
									if (b != null) {
										map.put(url, new WeakReference<Bitmap>(b));
									}
								}
							}
						} else {
							if (value != null) {
								b = BitmapFactory.decodeByteArray(value, 0, value.length);
							}
						}
						// If decoding failed or no bytes arrived, b is null and the view is
						// cleared.
						imageView.setImageBitmap(b);
					}
				});
			}

			holder.textView.setText(vo.title);

			return convertView;
		}

		/**
		 * Returns true when no item has imgpx, which includes an empty list.
		 */
		private boolean allEmpty() {
			boolean empty = true;

			for (KxItem item : adsList) {
				if (item.imgpx != null) {
					empty = false;
					break;
				}
			}
			return empty;
		}

		/**
		 * imgpx holds the width and height as strings, and the height is rescaled to the view's
		 * current width. For example, {"640","220"} on a view 1080 wide gives 1080*220/640 = 371
		 * after integer division. The view is registered even when imgpx is null. The method
		 * returns before resizing when a number fails to parse, is zero, or the view has not been
		 * measured yet.
		 */
		private void resetViewParams(ImageView child, String[] imgpx) {

			if (!list.contains(child)) {
				list.add(child);
			}

			if (imgpx == null) {
				return;
			}
			int width = 0;
			int height = 0;
			try {
				width = Integer.parseInt(imgpx[0]);
				height = Integer.parseInt(imgpx[1]);
			} catch (NumberFormatException e) {
				width = height = 0;
			}

			int rv = child.getWidth();
			if (width == 0 || height == 0 || rv == 0) {
				// 没有取到图片尺寸
				return;
			}
			height = rv * height / width;

			// The new height goes to every registered header view, not only the current one.
			for (int i = 0; i < list.size(); i++) {
				child = list.get(i);

				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// A view without params gets RelativeLayout params that fill the parent's
					// width.
					child.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
				} else {
					// setLayoutParams is called only when the height changes, which avoids
					// needless layout passes.
					if (lp.height != height) {
						lp.height = height;
						child.setLayoutParams(lp);
					}
				}

			}

		}

		/**
		 * Interleaves mDataVo.header.bigImgNews with avdList113, in the same order as
		 * AdsAdapter.refresh, then resets the selection, redraws and configures auto-play.
		 */
		public void refresh(AdvertData advertData) {
			adsList.clear();
			List<KxItem> bigImgNews = mDataVo.header.bigImgNews;
			List<KxItem> bigImg113News = avdList113;
			int size = bigImgNews.size() > bigImg113News.size() ? bigImgNews.size() : bigImg113News.size();
			for (int i = 0; i < size; i++) {
				if (bigImgNews.size() > i) {
					adsList.add(bigImgNews.get(i));
				}
				if (bigImg113News.size() > i) {
					adsList.add(bigImg113News.get(i));
				}
			}
			if (adsList.size() > 0) {
				mViewFlow.setSelection(0);
			}
			notifyDataSetChanged();
			if (advertData != null) {
				carouselAdvert(advertData);
			}
		}

		/**
		 * 轮播广告
		 */
		public void carouselAdvert(AdvertData advertData) {
			// 如果是自动轮播
			if (advertData != null && advertData.playstyle.equals("1")) {
				// 自动轮播间隔
				long intervales = Integer.parseInt(advertData.intervals) * 1000;
				// Auto-play applies only when playstyle is "1". The parsed intervals value is
				// multiplied by 1000, so "3" becomes 3000.
				mViewFlow.setFlowInterval((int) intervales);
			}
		}

		public void stopCarousel() {
			mViewFlow.stopFlowing();
		}

		public KxNewsVo getmDataVo() {
			return mDataVo;
		}

		/**
		 * Static, so all instances share it. The weak values let the bitmaps be reclaimed while
		 * the URL keys stay. Nothing in this class removes keys.
		 */
		public static final Map<String, WeakReference<Bitmap>> map = new HashMap<String, WeakReference<Bitmap>>();

		/**
		 * Reads only the image bounds, using inJustDecodeBounds, to set the view's height to the
		 * image's aspect ratio. The bitmap itself is left to the loader, which received the view.
		 */
		public class AdImageLoadListener implements ImageLoader.LoadListener {

			public ImageView imageView;

			public AdImageLoadListener(ImageView imageView) {
				this.imageView = imageView;
			}

			@Override
			public void loadOver(String url, byte[] value) {
				if (imageView == null || value == null) {
					return;
				}
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(value, 0, value.length, options);
				// A zero width or height skips resizing, which also keeps the division on the next
				// line from dividing by zero.
				if (options.outHeight * options.outWidth == 0) {
					return;
				}
				// For example, a 400x300 image in a view 1000 wide gives 300*1000/400 = 750. An
				// unmeasured view, with width 0, gets height 0.
				int imgHeight = options.outHeight * imageView.getWidth() / options.outWidth;

				LayoutParams lp = imageView.getLayoutParams();
				if (lp == null) {
					lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, imgHeight);
					imageView.setLayoutParams(lp);
				} else {
					if (lp.height != imgHeight) {
						lp.height = imgHeight;
						imageView.setLayoutParams(lp);
					}
				}

			}

		}

	}

	/**
	 * Lists flash news in which adverts and articles share one list, and serves as its own
	 * item-click handler.
	 */
	public static class KxNewsAdapter extends BaseAdapter implements OnItemClickListener {
		public static final int TYPE_IMAGE_BIG = 1;
		public static final int TYPE_IMAGE_SMALL = 2;

		public KxNewsVo kxNewsVo;
		public Context context;
		public String titleName;
		/**
		 * Set to true on each item click. The owner reads it and resets it through the accessors.
		 */
		public boolean clickItemPause = false;

		/**
		 * Decoded once in the constructor and reused as the placeholder for every image load.
		 */
		public Bitmap loadiingBitmap;

		/**
		 * A per-adapter cache of read state keyed by item id. It fills lazily in setZixunItem, is
		 * updated on click, and is emptied by clearLooked.
		 */
		public HashMap<String, Boolean> haveLookedMap = new HashMap<String, Boolean>();
		public KxNewsAdapter(Context context, String title, KxNewsVo kxNewsVo) {
			super();
			this.context = context;
			this.kxNewsVo = kxNewsVo;
			this.titleName = title;
			loadiingBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.news_def_ico);
		}

		@Override
		public int getCount() {
			return kxNewsVo.data != null ? kxNewsVo.data.size() : 0;
		}

		@Override
		public KxItem getItem(int position) {
			// Returns null for a null list or a negative position, but an index past the end still
			// throws.
			return (kxNewsVo.data == null || position < 0) ? null : kxNewsVo.data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private boolean isAd(int position) {
			return kxNewsVo.data.get(position).isAdvert;
		}

		public static class Holder {
			public TextView news_title;
			public TextView news_time;
			public TextView news_yuedu;
			public TextView news_summary;
			public TextView news_biaozhi;
			public TextView news_comment;
			public View ll_stock;
			public NewsStockView stock1;
			public NewsStockView stock2;
			public NewsStockView stock3;
			public View blank;
			public View ll_iv;
			public View divider;
			public ImageView image;
			public View ll_center_iv;
			public ImageView iv_zx0;
			public ImageView iv_zx1;
			public ImageView iv_zx2;
		}

		public static class AdHolder {
			public ImageView rightImage;
			public TextView news_title;
			public View ll_ads;
			public ImageView iv_ad3;
			public ImageView iv_ad2;
			public ImageView iv_ad1;
			public ImageView iv_big;
			public ImageView close_ad;
			public View ll_iv;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 广告类型的

			if (isAd(position)) {

				// The adapter declares a single view type, so the list may hand back a row of the
				// other kind. A row whose tag holds the wrong holder type is replaced by a freshly
				// inflated one.
				if (convertView != null) {
					if (convertView.getTag() instanceof Holder) {
						convertView = findAdComponent(parent);
					}
				} else {
					convertView = findAdComponent(parent);
				}
				setAdItem(position, convertView);

			} else {// 要显示的是非广告
				if (convertView != null) {
					if (convertView.getTag() instanceof AdHolder) {
						convertView = findZiXunComponent(parent);
					}
				} else {
					convertView = findZiXunComponent(parent);
				}
				// 给convertView设置值
				setZixunItem(position, convertView);
			}

			return convertView;
		}

		private View findAdComponent(ViewGroup parent) {

			// 广告item的基本控件
			AdHolder holder = new AdHolder();
			// 广告类型的convertView
			View convertView = LayoutInflater.from(context).inflate(R.layout.ui_news_kx_ad_item, parent, false);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.rightImg);
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.ll_ads = convertView.findViewById(R.id.ll_ads);
			holder.iv_ad1 = (ImageView) convertView.findViewById(R.id.iv_ad1);
			holder.iv_ad2 = (ImageView) convertView.findViewById(R.id.iv_ad2);
			holder.iv_ad3 = (ImageView) convertView.findViewById(R.id.iv_ad3);
			holder.iv_big = (ImageView) convertView.findViewById(R.id.iv_big);
			holder.close_ad = (ImageView) convertView.findViewById(R.id.close_ad);
			holder.ll_iv = convertView.findViewById(R.id.ll_iv);
			convertView.setTag(holder);

			return convertView;
		}

		private View findZiXunComponent(ViewGroup parent) {
			// 要显示的是非广告
			Holder holder = new Holder();
			// 一般类型的convertView
			View convertView = LayoutInflater.from(context).inflate(R.layout.ui_news_kx_item, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.newsLeftImg);// imgview
			holder.news_title = (TextView) convertView.findViewById(R.id.news_title);
			holder.news_time = (TextView) convertView.findViewById(R.id.news_time);
			holder.news_yuedu = (TextView) convertView.findViewById(R.id.news_yuedu);// 阅读数
			holder.news_biaozhi = (TextView) convertView.findViewById(R.id.news_biaozhi);// 标志
			holder.news_summary = (TextView) convertView.findViewById(R.id.news_summary);// 摘要
			holder.news_comment = (TextView) convertView.findViewById(R.id.news_comment);
			holder.ll_stock = convertView.findViewById(R.id.ll_stock);
			holder.divider = convertView.findViewById(R.id.divider);
			holder.stock1 = (NewsStockView) convertView.findViewById(R.id.stock1);
			holder.stock2 = (NewsStockView) convertView.findViewById(R.id.stock2);
			holder.stock3 = (NewsStockView) convertView.findViewById(R.id.stock3);
			holder.blank = convertView.findViewById(R.id.blank);
			holder.ll_iv = convertView.findViewById(R.id.ll_iv);
			holder.ll_center_iv = convertView.findViewById(R.id.ll_center_iv);
			holder.iv_zx0 = (ImageView) convertView.findViewById(R.id.iv_zx0);
			holder.iv_zx1 = (ImageView) convertView.findViewById(R.id.iv_zx1);
			holder.iv_zx2 = (ImageView) convertView.findViewById(R.id.iv_zx2);
			convertView.setTag(holder);
			return convertView;
		}

		private void setAdItem(int position, View convertView) {
			// An advert item must carry advertData with a numeric pcode and at least one entry in
			// advList.
			KxItem kxItem = kxNewsVo.data.get(position);
			AdHolder holder = (AdHolder) convertView.getTag();
			int pcode = Integer.parseInt(kxItem.advertData.pcode);
			boolean ssp = kxItem.advertData.ssp;
			// 设置标题
			if (TextUtils.isEmpty(kxItem.title)) {
				holder.news_title.setVisibility(View.GONE);
			} else {
				holder.news_title.setVisibility(View.VISIBLE);
				holder.news_title.setText(kxItem.title);
			}
			// 设置颜色
			AdvItem advItem = kxItem.advertData.advList.get(0);
			try {
				int color = Color.parseColor("#" + advItem.colour);
				holder.news_title.setTextColor(color);
			} catch (Exception e) {
				holder.news_title.setTextColor(Color.parseColor(""));
			}
			// Advert rows query NewsListFragment directly, without going through haveLookedMap.
			if (NewsListFragment.hasLooked(kxItem.id)) {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
			} else {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title));
			}
			// 根据imageType为1或2显示图片
			if (kxItem.imageType == 2 || pcode == 160 || pcode == 163 || pcode == 173) {
				holder.ll_ads.setVisibility(View.GONE);
				holder.iv_big.setVisibility(View.GONE);

				if (TextUtils.isEmpty(kxItem.img)) {
					holder.rightImage.setVisibility(View.GONE);

					holder.ll_iv.setVisibility(View.GONE);
				} else {
					holder.rightImage.setVisibility(View.VISIBLE);

					holder.ll_iv.setVisibility(View.VISIBLE);
					restAdRightImage(holder); // 设置图片的尺寸
					ImageLoader.getInstance(context).load(kxItem.img, holder.rightImage, loadiingBitmap, null);
				}
			} else if (kxItem.imageType == 1 || pcode == 161 || pcode == 164 || pcode == 174) {
				holder.rightImage.setVisibility(View.GONE);
				holder.ll_iv.setVisibility(View.GONE);
				holder.ll_ads.setVisibility(View.GONE);
				if (TextUtils.isEmpty(kxItem.img)) {
					holder.iv_big.setVisibility(View.GONE);
				} else {
					holder.iv_big.setVisibility(View.VISIBLE);
					// The banner takes the 640:220 aspect ratio at the screen width minus 30dp.
					resetAdBigImage(holder, 640, 220); // 设置图片的尺寸
					ImageLoader.getInstance(context).load(kxItem.img, holder.iv_big, loadiingBitmap, null);
				}
			} else if (pcode == 159 || pcode == 162 || pcode == 172) {
				holder.rightImage.setVisibility(View.GONE);
				holder.ll_iv.setVisibility(View.GONE);
				holder.ll_ads.setVisibility(View.VISIBLE);
				holder.iv_big.setVisibility(View.GONE);
				// This layout reads imgs[0] through imgs[2], so it needs at least three URLs.
				ImageLoader.getInstance(context).load(kxItem.imgs[0], holder.iv_ad1, loadiingBitmap, null);
				ImageLoader.getInstance(context).load(kxItem.imgs[1], holder.iv_ad2, loadiingBitmap, null);
				ImageLoader.getInstance(context).load(kxItem.imgs[2], holder.iv_ad3, loadiingBitmap, null);

			}

			String closetype = kxItem.advertData.closetype;
			// The close button appears only for closetype "1", "2" or "3". It is hidden for an
			// empty closetype or any other value.
			if (TextUtils.isEmpty(closetype)) {
				holder.close_ad.setVisibility(View.GONE);
			} else if (closetype.equals("1") || closetype.equals("2") || closetype.equals("3")) {
				holder.close_ad.setVisibility(View.VISIBLE);
				holder.close_ad.setOnClickListener(new AdCloseClickListener(kxItem));

			} else {
				holder.close_ad.setVisibility(View.GONE);
			}

			// Runs on every bind of an advert row, including when a recycled row is bound again
			// while scrolling.
			Functions.reportAdvertShow(kxItem.advertData);
		}

		/**
		 * Removes a closed advert from the list and updates its stored state.
		 */
		public class AdCloseClickListener implements OnClickListener {

			public final KxItem kxItem;

			public AdCloseClickListener(KxItem kxItem) {
				super();
				this.kxItem = kxItem;

			}

			@Override
			public void onClick(View v) {
				// The row is removed from the shared data list first. The store updates after it
				// run inside try blocks, so a parse failure there cannot undo the removal.
				kxNewsVo.data.remove(kxItem);

				try {
					int pcode = Integer.parseInt(kxItem.advertData.pcode);
					NewsListFragment.closedAdStore.delete(pcode);
				} catch (Exception e) {
				}

				notifyDataSetChanged();
				try {
					int close = Integer.parseInt(kxItem.advertData.closetype);
					// The state key is vs followed by pcode. Closetype 2 or 5 sets the key to true
					// in adStates, and any other closetype removes the key from ConfigStore.
					String advertName = kxItem.advertData.vs + kxItem.advertData.pcode;
					if (close == 2 || close == 5) {
						WebHelper.getInstance().adStates.put(advertName, true);
					} else {
						ConfigStore.getInstance().removeKey(advertName);
					}
				} catch (Exception e) {
				}
			}

		}

		/**
		 * Fills a news row. Each bind first resets the summary to hidden and the title to two
		 * lines. It then chooses one of three layouts: three images in the center, one thumbnail,
		 * or a text-only row with the summary.
		 */
		private void setZixunItem(int position, View convertView) {
			Holder holder = (Holder) convertView.getTag();
			KxItem item = kxNewsVo.data.get(position);

			holder.news_summary.setVisibility(View.GONE);
			holder.news_title.setMaxLines(2);

			// The center layout needs a main img plus exactly two imgList entries, each with a
			// non-empty imgurl.
			boolean imgCenter = item.imgList != null && item.imgList.size() == 2 && !TextUtils.isEmpty(item.img)
				&& item.imgList.get(0) != null
				&& !TextUtils.isEmpty(item.imgList.get(0).imgurl)
				&& item.imgList.get(1) != null
				&& !TextUtils.isEmpty(item.imgList.get(1).imgurl);

			if (imgCenter) {
				holder.ll_center_iv.setVisibility(View.VISIBLE);
				holder.ll_iv.setVisibility(View.GONE);
				ImageLoader.getInstance(context).load(item.img, holder.iv_zx0, loadiingBitmap, null);
				ImageLoader.getInstance(context).load(item.imgList.get(0).imgurl, holder.iv_zx1, loadiingBitmap, null);
				ImageLoader.getInstance(context).load(item.imgList.get(1).imgurl, holder.iv_zx2, loadiingBitmap, null);
			} else {
				holder.ll_center_iv.setVisibility(View.GONE);
				if (TextUtils.isEmpty(item.img)) {
					holder.image.setImageBitmap(null);
					holder.image.setVisibility(View.GONE);
					holder.ll_iv.setVisibility(View.GONE);

					// A summary is shown only on text-only rows, and there the title shrinks to
					// one line.
					if (!TextUtils.isEmpty(item.summary)) {

						holder.news_summary.setVisibility(View.VISIBLE);
						holder.news_summary.setText(item.summary);
						holder.news_title.setMaxLines(1);

					} else {
						holder.news_summary.setVisibility(View.GONE);
					}

				} else {

					holder.image.setVisibility(View.VISIBLE);
					holder.ll_iv.setVisibility(View.VISIBLE);
					resetZixunImageParams(holder);
					ImageLoader.getInstance(context).load(item.img, holder.image, loadiingBitmap, null);
				}

			}
			holder.news_title.setText(item.title);

			// On first sight of an item the shared read state is copied into haveLookedMap, and
			// later binds use the cached value.
			Boolean haveLooked = haveLookedMap.get(item.id);
			if (haveLooked == null) {
				haveLooked = NewsListFragment.hasLooked(item.id);
				haveLookedMap.put(item.id, haveLooked);
			}
			if (haveLooked.booleanValue()) {
				holder.news_title.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
				holder.news_summary.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
			} else {
				holder.news_title.setTextColor(Color.parseColor(""));
				holder.news_summary.setTextColor(Color.parseColor(""));
			}
			String date = Functions.formatTime(item.otime);
			holder.news_time.setText(date);
			// A non-empty resType is shown as a colored tag. An empty one hides the tag.
			if (!TextUtils.isEmpty(item.resType)) {
				holder.news_biaozhi.setVisibility(View.VISIBLE);
				holder.news_biaozhi.setText(item.resType);
				if (item.resType.equals("")) {
					holder.news_biaozhi.setTextColor(context.getResources().getColor(R.color.red));
					holder.news_biaozhi.setBackgroundResource(R.drawable.news_kx_sign_red_bg);
				} else {
					holder.news_biaozhi.setTextColor(0xff3f83cf);
					holder.news_biaozhi.setBackgroundResource(R.drawable.news_kx_sign_blue_bg);
				}
			} else {
				holder.news_biaozhi.setVisibility(View.GONE);
			}
			// The read count and its divider are hidden when the count is empty or "0".
			if (TextUtils.isEmpty(item.views) || item.views.equals("0")) {
				holder.news_yuedu.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.news_yuedu.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
				CommonHelper.setTextFromBuilderTwoTexts(new StringBuilder(), item.views, "", holder.news_yuedu);
			}
			setStockView(holder, item);
		}

		/**
		 * Zero stocks hides the strip and clears all three slots. One to three stocks fill the
		 * slots in order and clear the rest. The blank spacer is shown only when there are no
		 * stocks.
		 */
		private void setStockView(Holder tag, KxItem item) {
			ArrayList<NewsStock> list = item.stock;
			int listCount = 0;
			if (list == null) {
				listCount = 0;
			} else {
				listCount = list.size();
			}

			tag.ll_stock.setVisibility(View.VISIBLE);
			if (listCount == 0) {
				tag.ll_stock.setVisibility(View.GONE);
				tag.stock1.setNewsStock(null);
				tag.stock2.setNewsStock(null);
				tag.stock3.setNewsStock(null);
			} else if (listCount == 1) {
				tag.stock1.setNewsStock(item.stock.get(0));
				tag.stock2.setNewsStock(null);
				tag.stock3.setNewsStock(null);
			} else if (listCount == 2) {
				tag.stock1.setNewsStock(item.stock.get(0));
				tag.stock2.setNewsStock(item.stock.get(1));
				tag.stock3.setNewsStock(null);
			} else if (listCount == 3) {
				tag.stock1.setNewsStock(item.stock.get(0));
				tag.stock2.setNewsStock(item.stock.get(1));
				tag.stock3.setNewsStock(item.stock.get(2));
			}

			if (listCount == 0) {
				tag.blank.setVisibility(View.VISIBLE);
			} else {
				tag.blank.setVisibility(View.GONE);
			}

		}

		/**
		 * Sets the banner to the screen width minus 30dp, with a height scaled from the
		 * width:height ratio. For example, a 1080px screen at density 3 gives 1080-90 = 990, so
		 * height = 220*990/640 = 340. A zero width or height leaves the layout unchanged.
		 */
		private void resetAdBigImage(AdHolder holder, int width, int height) {
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int screenWidth = displayMetrics.widthPixels - Functions.dipToPx(context, 30.0F);
			int totalPixes = width * height;
			if (totalPixes == 0) {
				return;
			} else {
				int rightHeight = height * screenWidth / width;
				// The cast requires the banner's parent to be a LinearLayout.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.iv_big.getLayoutParams();
				if (lp == null) {
					lp = new LinearLayout.LayoutParams(screenWidth, rightHeight);
					lp.bottomMargin = Functions.dipToPx(context, 10.0F);
					holder.iv_big.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.iv_big.setLayoutParams(lp);
				} else {
					if (lp.height != rightHeight || lp.width != screenWidth) {
						lp.height = rightHeight;
						lp.width = screenWidth;
						holder.iv_big.setLayoutParams(lp);
					}
				}
			}

		}

		/**
		 * 快讯广告设置右侧图片尺寸
		 */
		private void restAdRightImage(AdHolder holder) {
			// The thumbnail is one third of the screen width minus 34dp, at a 228:150 ratio. For
			// example, 1080px at density 3 gives (1080-102)/3 = 326 wide and 326*150/228 = 214
			// high.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.rightImage.getLayoutParams();
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			int width;
			width = (displayMetrics.widthPixels - Functions.dipToPx(context, 34.0F)) / 3;
			int height = width * 150 / 228;
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(width, height);
				holder.rightImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.rightImage.setLayoutParams(layoutParams);
			} else {
				if (layoutParams.height != height || layoutParams.width != width) {
					layoutParams.height = height;
					layoutParams.width = width;
					holder.rightImage.setLayoutParams(layoutParams);
				}
			}
		}

		/**
		 * Uses the same sizes as restAdRightImage, so news thumbnails match advert thumbnails.
		 */
		private void resetZixunImageParams(Holder holder) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.image.getLayoutParams();
			int width;
			DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
			width = (displayMetrics.widthPixels - Functions.dipToPx(context, 34.0F)) / 3;
			int height = width * 150 / 228;
			if (layoutParams == null) {
				layoutParams = new LinearLayout.LayoutParams(width, height);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.image.setLayoutParams(layoutParams);
			} else {
				if (layoutParams.height != height || layoutParams.width != width) {
					layoutParams.height = height;
					layoutParams.width = width;
					holder.image.setLayoutParams(layoutParams);
				}
			}
		}

		// 清空已读状态的缓存
		public void clearLooked() {
			// Once cleared, each row's next bind reads NewsListFragment.hasLooked again.
			haveLookedMap.clear();
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			clickItemPause = true;
			// The item is fetched through parent.getAdapter(), so lists wrapped with header views
			// map the position correctly. A null item ends the click.
			KxItem kxItem = (KxItem) parent.getAdapter().getItem(position);
			if (kxItem == null) {
				return;
			}
			if (kxItem.isAdvert) {
				if (kxItem.advertData != null && kxItem.advertData.advList != null
					&& kxItem.advertData.advList.size() != 0) {// 点击广告跳页面
					AdvItem advData = kxItem.advertData.advList.get(0);
					if (advData == null) {
						return;
					}
					// An advert click reports the click and opens callurl. Closetype 5 then marks
					// the advert in adStates and removes the row. Closetype 4 or 6 removes the key
					// from ConfigStore and the row. Any other closetype keeps the row.
					Functions.reportAdvertClick(kxItem.advertData, advData);
					StockNavigator.openAdUrl(advData.callurl, context, advData.countid, null);
					try {
						int close = Integer.parseInt(kxItem.advertData.closetype);
						String advertName = kxItem.advertData.vs + kxItem.advertData.pcode;
						if (close == 5) {
							// 点击后关闭
							WebHelper.getInstance().adStates.put(advertName, true);
							kxNewsVo.data.remove(kxItem);
							notifyDataSetChanged();

						} else if (close == 4 || close == 6) {
							// 清除缓存
							ConfigStore.getInstance().removeKey(advertName);
							kxNewsVo.data.remove(kxItem);
							notifyDataSetChanged();
						}
					} catch (Exception e) {
					}
				}
			} else {
				// The item is marked as read, and haveLookedMap is updated, before navigating, so
				// the title is already dimmed on return.
				if (!NewsListFragment.hasLooked(kxItem.id)) {
					NewsListFragment.markLooked(kxItem.id);
					haveLookedMap.put(kxItem.id, true);
					notifyDataSetChanged();
				}
				String countid = String.valueOf(kxItem.countid);
				String newsid = kxItem.id;
				// The read is recorded when either id is present. An empty countid is sent as 0,
				// and a non-empty countid must be numeric.
				if ((countid != null && !countid.isEmpty()) || (newsid != null && !newsid.isEmpty())) {// 记录阅读数
					Functions.recordNewsRead(newsid, (countid == null || countid.isEmpty()) ? 0 : Integer.parseInt(countid));
				}

				// Type "2" opens the special-report screen with the item's url. Otherwise a url
				// ending in ".json" opens the native detail screen, and any other url opens in
				// BrowserActivity with the list's title.
				if ("2".equals(kxItem.type)) {
					// 专题
					Intent intent = new Intent(context, NewsSpecialReportScreen.class);
					Bundle bundle = new Bundle();
					bundle.putString("url", kxItem.url);
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {// 新闻正文
					if (kxItem.url.endsWith(".json")) {
						NewsDetailInfo.startNewsDetail(context, kxItem.url, kxItem.id, kxItem.title, titleName, kxItem.source,  kxItem.summary, "",  kxItem.advTypeShare );
					} else {
						Intent intent = new Intent(context, BrowserActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("nexturl", kxItem.url);
						bundle.putString("names", titleName);
						intent.putExtras(bundle);
						context.startActivity(intent);
					}
				}
			}
		}

		public boolean isClickItemPause() {
			return clickItemPause;
		}

		public void setClickItemPause(boolean clickItemPause) {
			this.clickItemPause = clickItemPause;
		}

		public KxNewsVo getKxNewsVo() {
			return kxNewsVo;
		}

	}
}
