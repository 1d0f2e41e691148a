/*
 * Shows one news channel as a list of news rows under a flipping header of big-image news mixed
 * with adverts. Pages are requested over the shared push socket (mode 1 asks for the special news
 * feed, any other mode for the hot news feed), and a cached copy keyed by the channel title can
 * fill the list before any request. NewsAdapter2 draws and opens the rows. HeadAdapter draws and
 * opens the header items. AdvertCallback turns adverts into header items in the fragment's
 * advertNews list, which HeadAdapter holds by reference, then asks HeadAdapter to rebuild.
 * onCreateView must run before the advert callback or the refresh actions, because it creates both
 * adapters and the header views they use.
 */
package app.stock.chart.detail;

import android.util.TypedValue;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.theme.BaseFragment;

import app.ads.AppSettings2;
import app.avatar.ImageLoader;
import app.cache.FileCache;
import app.format.StockNavigator;
import app.push.PushClient;
import app.ui.listeners.TrackingLog.AdvertListenerBase;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.melnero.ui.model.stock.AdvertVo;
import com.android.dazhihui.ui.model.stock.NewsPersonalizedVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.stock.NewsDetailInfo;
import com.android.dazhihui.ui.screen.stock.NewsSpecialReportScreen;
import com.android.dazhihui.ui.widget.PageLoadTip;
import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class NewsContentFragment extends BaseFragment {
    /**
     * The same list object is handed to HeadAdapter in onCreateView, so AdvertCallback can clear
     * and refill it here and HeadAdapter sees the change on its next refreshItems.
     */
    public List<NewsPersonalizedVo.BigImgNews> advertNews = new ArrayList<>();
    public NewsAdapter2 adapter;
    public FileCache cache;
    /**
     * Set by requestNews, so once any request is tried, onFragmentChanged no longer starts the
     * first load on its own.
     */
    public boolean loaded = false;
    public boolean needCache;
    public PageLoadTip pageLoadTip;
    /**
     * One-based page number of the last page asked for. refresh sets it back to 1, while
     * loadMoreData and the footer listener add one before sending.
     */
    public int page = 1;
    /**
     * When true, the next time the fragment is shown it refreshes from page 1. Cleared as soon as
     * that refresh or the first load starts.
     */
    public boolean pendingRefresh = false;
    public BaseRefreshView refreshView;
    public HeadAdapter headAdapter;
    public ListView listView;
    /**
     * Taken from the "mode" argument. It picks the request in requestNews: 1 for special news,
     * anything else for hot news.
     */
    public int mode;

    public LayoutInflater inflater;
    /**
     * Header block that is visible only while HeadAdapter has at least one item to flip through.
     */
    public View upBlockAd;
    public String titleName;

    /**
     * Adapter for the news rows, backed by the list in a NewsPersonalizedVo. It is also the list's
     * item click listener and the click listener for the stock chips it creates. Because it is
     * static, the channel name used when opening pages is passed in rather than read from the
     * fragment.
     */
    public static class NewsAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener {
        public Context context;
        public NewsPersonalizedVo vo;
        public String channelName;


        public NewsAdapter2(Context context, String channelName, NewsPersonalizedVo vo) {
            this.context = context;
            this.vo = vo;
            this.channelName = channelName;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * A model whose news list is null, such as a fresh empty one, gives an empty list instead
         * of failing.
         */
        public int getCount() {
            return vo.news != null ? vo.news.size() : 0;
        }


        /**
         * Fills a recycled or new row from the news item at this position. Every view whose
         * content depends on the item is set or hidden on each call, so a recycled row does not
         * keep another item's image, labels or stock chips.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View itemView;
            if (convertView == null) {
                holder = new ViewHolder();
                itemView = LayoutInflater.from(context).inflate(R.layout.news_personalized_item, parent, false);
                holder.image = (ImageView) itemView.findViewById(R.id.img);
                holder.title = (TextView) itemView.findViewById(R.id.title);
                holder.source = (TextView) itemView.findViewById(R.id.source);
                holder.resType = (TextView) itemView.findViewById(R.id.resType);
                holder.commentCount = (TextView) itemView.findViewById(R.id.pinglun);
                holder.summary = (TextView) itemView.findViewById(R.id.summary);
                holder.time = (TextView) itemView.findViewById(R.id.time);
                holder.topRightInfo = (TextView) itemView.findViewById(R.id.topRightInfo);
                holder.topLeftIco = (ImageView) itemView.findViewById(R.id.topLeftIco);
                holder.stockContainer = (LinearLayout) itemView.findViewById(R.id.stockContent);
                holder.contentView = itemView.findViewById(R.id.contentView);
                // The holder is stored on the row so later calls with this convertView skip the
                // findViewById lookups.
                itemView.setTag(holder);
            } else {
                itemView = convertView;
                holder = (ViewHolder) itemView.getTag();
            }
            final NewsPersonalizedVo.News news = vo.news.get(position);
            if (TextUtils.isEmpty(news.getImg())) {
                // The bitmap is cleared as well as hidden, so a recycled row never shows the
                // previous item's picture if it is later made visible.
                holder.image.setImageBitmap(null);
                holder.image.setVisibility(View.GONE);
            } else {
                holder.image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance(context).display(news.getImg(), holder.image, null, null);
            }
            if (TextUtils.isEmpty(news.getResType())) {
                holder.resType.setVisibility(View.GONE);
            } else {
                holder.resType.setVisibility(View.VISIBLE);
                holder.resType.setText(news.getResType());
            }
            // With no title, the summary takes the title's place with up to four lines, and the
            // separate summary view is hidden so the text is not shown twice.
            if (TextUtils.isEmpty(news.getTitle())) {
                holder.title.setSingleLine(false);
                holder.title.setMaxLines(4);
                holder.title.setText(news.getSummary());
                holder.summary.setVisibility(View.GONE);
            } else {
                holder.title.setSingleLine();
                holder.title.setText(news.getTitle());
                if (TextUtils.isEmpty(news.getSummary())) {
                    holder.summary.setVisibility(View.GONE);
                } else {
                    holder.summary.setVisibility(View.VISIBLE);
                    holder.summary.setText(news.getSummary());
                }
            }
            // Only the exact string "1" shows the top-left icon. Null or any other value hides it.
            if ("1".equals(news.getIsTop())) {
                holder.topLeftIco.setVisibility(View.VISIBLE);
            } else {
                holder.topLeftIco.setVisibility(View.GONE);
            }
            int contentViewTopPadding = context.getResources().getDimensionPixelSize(R.dimen.dip15);
            int tvPadding = context.getResources().getDimensionPixelSize(R.dimen.dip12);
            context.getResources().getDimensionPixelSize(R.dimen.dip14);
            int sidePadding = context.getResources().getDimensionPixelSize(R.dimen.dip10);
            // A row with a top-right label gets the dip15 top padding instead of dip12, to leave
            // room for that label. The side and bottom padding stay the same in both cases.
            if (TextUtils.isEmpty(news.getTopName())) {
                holder.topRightInfo.setVisibility(View.GONE);
                holder.contentView.setPadding(sidePadding, tvPadding, sidePadding, tvPadding);
            } else {
                holder.contentView.setPadding(sidePadding, contentViewTopPadding, sidePadding, tvPadding);
                holder.topRightInfo.setVisibility(View.VISIBLE);
                holder.topRightInfo.setText(news.getTopName());
                // Only "e56a5c" picks the red badge. An empty colour, "e88746" or any other value
                // keeps the orange one.
                if (TextUtils.isEmpty(news.getTopColor())) {
                    holder.topRightInfo.setBackgroundResource(R.drawable.orange_ico);
                } else if (news.getTopColor().equals("e56a5c")) {
                    holder.topRightInfo.setBackgroundResource(R.drawable.red_ico);
                } else if (news.getTopColor().equals("e88746")) {
                    holder.topRightInfo.setBackgroundResource(R.drawable.orange_ico);
                } else {
                    holder.topRightInfo.setBackgroundResource(R.drawable.orange_ico);
                }
                // The badge's topType chooses the target: "0" opens the news detail page, "1"
                // opens the in-app browser with the channel name, and "2" goes through
                // StockNavigator's link handling. Any other value makes the tap do nothing.
                holder.topRightInfo.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if ("0".equals(news.getTopType())) {
                            NewsDetailInfo.open(context, news.getTopUrl(), news.getId(), news.getTopName(), channelName, "", "", "", news.getAdvTypeShare());
                        } else if ("1".equals(news.getTopType())) {
                            Intent intent = new Intent(context, BrowserActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("nexturl", news.getTopUrl());
                            bundle.putString("names", channelName);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        } else if ("2".equals(news.getTopType())) {
                            StockNavigator.openLink(news.getTopUrl(), context, "0", null);
                        }
                    }
                });
            }
            // Read state is looked up by news id in NewsChannelFragment, which onItemClick
            // updates. Read items show the title, summary, time and source in the "has looked"
            // colour.
            if (NewsChannelFragment.isRead(news.getId())) {
                holder.title.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
                holder.summary.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
                holder.time.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
                holder.source.setTextColor(context.getResources().getColor(R.color.zixun_title_haslook));
            } else {
                // The title's default colour. It is kept when the item's colour string does not
                // parse.
                int color = -16777216;
                if (TextUtils.isEmpty(news.getFColor())) {
                    holder.title.setTextColor(-16777216);
                    holder.summary.setTextColor(-8816263);
                } else {
                    // The item colour is hex without the leading "#", so "e56a5c" becomes
                    // "#e56a5c" before parsing. A bad value throws, and the catch leaves the
                    // default colour in place.
                    try {
                        color = Color.parseColor("#" + news.getFColor());
                    } catch (Exception e) {
                    }
                    // Both branches give the title the item colour and the summary the fixed grey.
                    // This holds whether the title view shows the real title or the summary in its
                    // place.
                    if (TextUtils.isEmpty(news.getTitle())) {
                        holder.summary.setTextColor(-8816263);
                        holder.title.setTextColor(color);
                    } else {
                        holder.title.setTextColor(color);
                        holder.summary.setTextColor(-8816263);
                    }
                }
            }
            String timeText = Functions.formatTime(news.getOtime());
            holder.time.setText(timeText);

            // The expert comment count comes as a string. Null or non-numeric text counts as zero
            // and hides the label, while "3" shows "3条专家评论".
            int expertComments;
            try {
                expertComments = Integer.parseInt(news.getEComments());
            } catch (Exception e) {
                expertComments = 0;
            }
            if (expertComments <= 0) {
                holder.commentCount.setVisibility(View.GONE);
            } else {
                holder.commentCount.setVisibility(View.VISIBLE);
                holder.commentCount.setText(expertComments + "条专家评论");
            }
            if (TextUtils.isEmpty(news.getSource())) {
                holder.source.setVisibility(View.GONE);
            } else {
                holder.source.setVisibility(View.VISIBLE);
                holder.source.setText(news.getSource());
            }
            // The stock row is emptied first, so chips from the item this view showed before never remain.
            if (news.getStockName() != null) {
                holder.stockContainer.removeAllViews();
            }
            if (news.getStockName() == null || news.getStockName().size() <= 0) {
                holder.stockContainer.removeAllViews();
            } else {
                holder.stockContainer.removeAllViews();
                // At most four stock chips are shown. An item with six stocks gets chips for the
                // first four only.
                int stockSize = Math.min(4, news.getStockName().size());
                for (int i = 0; i < stockSize; i++) {
                    NewsPersonalizedVo.Stock stock = news.getStockName().get(i);
                    TextView textView = new TextView(this.context);
                    textView.setText(stock.getStockname());
                    textView.setTextColor(this.context.getResources().getColorStateList(R.drawable.news_stock_color));
                    textView.setBackgroundResource(R.drawable.news_stock_bg);
                    // The Stock is stored as the chip's tag. onClick reads it back and ignores any
                    // view whose tag is not a Stock.
                    textView.setTag(stock);
                    int dip0 = this.context.getResources().getDimensionPixelSize(R.dimen.dip0);
                    int dip8 = this.context.getResources().getDimensionPixelSize(R.dimen.dip8);
                    int dip9 = this.context.getResources().getDimensionPixelSize(R.dimen.dip9);
                    textView.setPadding(dip9, dip0, dip9, dip0);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f);
                    textView.setOnClickListener(this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = dip8;
                    // The top margin reuses the row's dip12 padding value, which spaces the chips
                    // below the text above them.
                    lp.topMargin = tvPadding;
                    holder.stockContainer.addView(textView, lp);
                }
            }
            return itemView;
        }

        /**
         * Positions from the ListView count the header view. When any header is present, one is
         * subtracted, so tapping position 3 opens news index 2.
         */
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            int headCount = 0;
            if (((ListView) parent).getHeaderViewsCount() > 0) {
                headCount = 1;
            }
            if (headCount != 0) {
                position--;
            }
            NewsPersonalizedVo.News n = vo.news.get(position);
            // Marks the item as read before opening it and redraws the list so its row changes to
            // the read colours. An item that was already read skips the redraw.
            if (!NewsChannelFragment.isRead(n.getId())) {
                NewsChannelFragment.markRead(n.getId());
                notifyDataSetChanged();
            }
            String countId = String.valueOf(n.getCountid());
            String newsId = n.getId();
            // A count is reported when either the count id or the news id is non-empty. A missing
            // count id is sent as 0.
            if ((countId != null && !countId.isEmpty()) || (newsId != null && !newsId.isEmpty())) {
                Functions.reportCount(newsId, countId != null && !countId.isEmpty() ? Integer.parseInt(countId) : 0);
            }
            // Type "2" opens the special report screen, type "0" opens the news detail page, and
            // any other type, including null, opens the URL in the in-app browser.
            if ("2".equals(n.getType())) {
                Intent intent = new Intent(this.context, NewsSpecialReportScreen.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", n.getUrl());
                intent.putExtras(bundle);
                this.context.startActivity(intent);
            } else if ("0".equals(n.getType())) {
                NewsDetailInfo.open(this.context, n.getUrl(), newsId, n.getTitle(), this.channelName, n.getSource(), n.getSummary(), "", n.getAdvTypeShare());
            } else {
                Intent intent = new Intent(this.context, BrowserActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("nexturl", n.getUrl());
                bundle1.putString("names", this.channelName);
                intent.putExtras(bundle1);
                this.context.startActivity(intent);
            }
        }

        /**
         * Opens the stock detail screen for a tapped stock chip. The stock code goes both into the
         * StockVo and into the bundle under "code".
         */
        public void onClick(View v) {
            if (v.getTag() instanceof NewsPersonalizedVo.Stock) {
                NewsPersonalizedVo.Stock stock = (NewsPersonalizedVo.Stock) v.getTag();
                StockVo data = new StockVo(stock.getStockname(), stock.getStockcode(), 1, false);
                Bundle bundle = new Bundle();
                bundle.putString("code", stock.getStockcode());
                StockNavigator.openStockDetail(this.context, data, bundle);
            }
        }


        public static class ViewHolder {
            public ImageView image;
            public TextView resType;
            public TextView source;
            public TextView time;
            public TextView title;
            public TextView summary;
            public TextView commentCount;
            public LinearLayout stockContainer;
            public ImageView topLeftIco;
            public TextView topRightInfo;
            public View contentView;
        }
    }

    /**
     * Adapter for the flipping header. Because it is an inner class, it reads the fragment's
     * titleName and upBlockAd. Its items are rebuilt only by refreshItems, which merges the header
     * news of the shared model with the advert list it was given.
     */
    public class HeadAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        public Context context;
        public ViewFlow flow;
        public List<NewsPersonalizedVo.BigImgNews> items = new ArrayList<>();
        public NewsPersonalizedVo vo;
        public List<NewsPersonalizedVo.BigImgNews> advertNews;

        public HeadAdapter(Context context, ViewFlow flow, NewsPersonalizedVo vo, List<NewsPersonalizedVo.BigImgNews> mAdvertNews) {
            this.context = context;
            this.flow = flow;
            this.vo = vo;
            this.advertNews = mAdvertNews;
        }

        /**
         * Starts automatic flipping only when the advert's playstyle is "1". The intervals value
         * is in seconds, so "5" flips every 5000 ms.
         */
        public void applyInterval(AdvertVo.AdvertData ad) {
            if (ad != null && ad.playstyle.equals("1")) {
                flow.startAutoFlow(Integer.parseInt(ad.intervals) * 1000);
            }
        }

        /**
         * Empties items and fills it again from the header news and adverts taken in turns. With
         * three news and one advert, the order is news0, ad0, news1, news2. With no header news,
         * items stay empty even if there are adverts. The header block is shown only when
         * something was added. Auto flipping is applied only when advert data is passed in, so the
         * call from onCreateView with null never starts it.
         */
        public void refreshItems(AdvertVo.AdvertData ad) {
            this.items.clear();
            if (vo.header != null && vo.header.getBigImgNews() != null) {
                List<NewsPersonalizedVo.BigImgNews> itemArr = vo.header.getBigImgNews();
                int maxLength = itemArr.size() > this.advertNews.size() ? itemArr.size() : this.advertNews.size();
                // Alternate header news and advert items.
                for (int i = 0; i < maxLength; i++) {
                    if (itemArr.size() > i) {
                        this.items.add(itemArr.get(i));
                    }

                    if (this.advertNews.size() > i) {
                        this.items.add(this.advertNews.get(i));
                    }
                }

            }
            if (this.items.size() > 0) {
                // Goes back to the first item, so the flow does not keep a position beyond the end
                // of the new list.
                flow.setSelection(0);
                upBlockAd.setVisibility(View.VISIBLE);
            } else {
                upBlockAd.setVisibility(View.GONE);
            }
            notifyDataSetChanged();
            if (ad != null) {
                applyInterval(ad);
            }
        }

        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            HeadHolder holder;
            View retView;

            if (convertView == null) {
                holder = new HeadHolder();
                retView = LayoutInflater.from(context).inflate(R.layout.news_kuaixun_head_image_item, parent, false);
                holder.image = (ImageView) retView.findViewById(R.id.headImage);
                holder.title = (TextView) retView.findViewById(R.id.headText);
                retView.setTag(holder);
            } else {
                retView = convertView;
                holder = (HeadHolder) convertView.getTag();
            }
            // A negative position gets the view back without binding any item, which avoids an
            // out-of-range lookup.
            if (position < 0) {
                return retView;
            }
            NewsPersonalizedVo.BigImgNews item;
            item = items.get(position);
            ImageLoader.getInstance(context).display(item.getImg(), holder.image, null, null);
            holder.title.setText(item.getTitle());
            return retView;
        }

        /**
         * Uses the position in items directly, since the flow has no header offset. Dispatch by
         * type is the same as for list rows, but the fragment's titleName is used as the channel
         * name.
         */
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            NewsPersonalizedVo.BigImgNews bigImgNews = items.get(position);
            String countId = String.valueOf(bigImgNews.getCountid());
            String id2 = bigImgNews.getId();
            if ((countId != null && !countId.isEmpty()) || (id2 != null && !id2.isEmpty())) {
                Functions.reportCount(id2, countId != null && !countId.isEmpty() ? Integer.parseInt(countId) : 0);
            }
            if ("2".equals(bigImgNews.getType())) {
                Intent intent = new Intent(this.context, NewsSpecialReportScreen.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", bigImgNews.getUrl());
                intent.putExtras(bundle);
                this.context.startActivity(intent);
            } else if ("0".equals(bigImgNews.getType())) {
                NewsDetailInfo.open(context, bigImgNews.getUrl(), id2, bigImgNews.getTitle(), titleName, bigImgNews.getSource(), bigImgNews.getSummary(), "", bigImgNews.getAdvTypeShare());
            } else {
                Intent intent = new Intent(this.context, BrowserActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("nexturl", bigImgNews.getUrl());
                bundle.putString("names", titleName);
                intent.putExtras(bundle);
                this.context.startActivity(intent);
            }
        }

        public class HeadHolder {
            public ImageView image;
            public TextView title;
        }
    }

    /**
     * Receives advert data for this fragment's header and controls auto flipping as the advert is
     * shown, paused, stopped or closed. Every path relies on headAdapter, so onCreateView creates
     * it before this callback is registered.
     */
    public class AdvertCallback extends AdvertListenerBase {


        public AdvertCallback(int type) {
            super(type);
        }

        /**
         * Rebuilds the shared advert list from the advert data. Each advert becomes a BigImgNews
         * marked isAdvert, taking its first matched image (or none), its text as title, its call
         * URL and its count id, with an empty id counted as 0. Each advert's count is then
         * reported under the advert type, and the header is rebuilt. Passing null clears all
         * adverts from the header.
         */
        public final void applyAdvert(AdvertVo.AdvertData ret) {
            NewsContentFragment.this.advertNews.clear();
            if (ret != null && ret.advList != null) {
                for (AdvertVo.AdvItem item : ret.advList) {
                    NewsPersonalizedVo.BigImgNews newsvo = new NewsPersonalizedVo.BigImgNews();
                    String[] imgs = item.getMatchImg();
                    // Only the first matched image is used, and a null array leaves the item
                    // without an image.
                    String img = imgs == null ? null : imgs[0];
                    newsvo.setImg(img);
                    newsvo.setTitle(item.text);
                    newsvo.isAdvert = true;
                    newsvo.setUrl(item.callurl);
                    newsvo.setCountid(TextUtils.isEmpty(item.countid) ? 0 : Integer.parseInt(item.countid));
                    NewsContentFragment.this.advertNews.add(newsvo);

                }
            }

            if (NewsContentFragment.this.advertNews != null && NewsContentFragment.this.advertNews.size() > 0) {
                for (NewsPersonalizedVo.BigImgNews imgNews : NewsContentFragment.this.advertNews) {
                    Functions.reportCount(String.valueOf(this.advertType), imgNews.getCountid());
                }
            }
            NewsContentFragment.this.headAdapter.refreshItems(ret);
        }

        @Override
        public void onAdvertLoaded(AdvertVo.AdvertData ret) {
            applyAdvert(ret);

        }

        @Override
        public void onAdvertUpdated(AdvertVo.AdvertData ret) {
            applyAdvert(ret);
        }

        @Override
        public void onStop() {
            NewsContentFragment.this.headAdapter.flow.stopAutoFlow();
        }

        @Override
        public void onShow() {
            // When the advert becomes visible again, flipping restarts from the stored advert data
            // and every current advert is reported again.
            NewsContentFragment.this.headAdapter.applyInterval(this.advertData);
            if (NewsContentFragment.this.advertNews != null && NewsContentFragment.this.advertNews.size() > 0) {
                for (NewsPersonalizedVo.BigImgNews imgNews : NewsContentFragment.this.advertNews) {
                    Functions.reportCount(String.valueOf(this.advertType), imgNews.getCountid());
                }
            }
        }

        @Override
        public void onClose() {
            // Closing applies null, which drops every advert from the header so only news remains.
            // Flipping is also stopped.
            applyAdvert(null);
            NewsContentFragment.this.headAdapter.flow.stopAutoFlow();
        }

        @Override
        public void onPause() {
            NewsContentFragment.this.headAdapter.flow.stopAutoFlow();
        }
    }


    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs only when the fragment becomes visible. The first showing loads page 1. After that, a
     * reload happens only if pendingRefresh was set.
     */
    public void onFragmentChanged(boolean hidden) {
        if (!hidden) {
            if (!this.loaded) {
                this.pendingRefresh = false;
                this.page = 1;

                requestNews(1);

            } else if (this.pendingRefresh) {
                this.pendingRefresh = false;
                refresh();
            }
        }
    }

    /**
     * Starts over from page 1, as a pull on the header does.
     */
    public void refresh() {
        this.page = 1;
        requestNews(this.page);
    }

    // Mode 1 asks for the special news feed, any other mode for the hot news feed.
    public final void requestNews(int page) {
        // Set before the socket check, so a call made while the socket is closed still counts as
        // loaded and sends nothing.
        this.loaded = true;
        lib.net.http.PushSocket socket;
        String url;
        if (this.mode == 1) {
            if (PushClient.socket != null && ((lib.net.http.PushSocket) PushClient.socket).isOpen()) {
                String did = AppSettings2.getAppContext().deviceId;
                String channelId = AppSettings2.getAppContext().channelId;
                String userId = UserManager.getInstance().getUserName();
                // A logged-out user is sent with an empty userid, rather than whatever name
                // UserManager still returns.
                if (!UserManager.getInstance().isLogin()) {
                    userId = "";
                }
                // For page 2, the path ends "&page=2&output=json". The device and channel ids come
                // from the app context.
                url = new StringBuffer("/user/news/get?userid=").append(userId).append("&deviceid=").append(did).append("&qid=DzhSpecialNews").append("&channelid=").append(channelId).append("&page=").append(page).append("&output=json").toString();
                socket = (lib.net.http.PushSocket) PushClient.socket;
                socket.send(url);
                Functions.log("pushService", "SPECIALNEWS --------->" + url);
            }
        } else if (PushClient.socket != null && ((lib.net.http.PushSocket) PushClient.socket).isOpen()) {
            String did2 = AppSettings2.getAppContext().deviceId;
            String channelId2 = AppSettings2.getAppContext().channelId;

            UserManager.getInstance().getUserName();
            String usertoken = UserManager.getInstance().getToken();
            UserManager.getInstance().isLogin();
            // The hot feed identifies the user by token instead of user name. The log line below
            // replaces the token with "***", so the token is not written to the log.
            url = new StringBuffer("/user/news/getv2?usertoken=").append(usertoken).append("&deviceid=").append(did2).append("&qid=DzhHotNews").append("&channelid=").append(channelId2).append("&page=").append(page).append("&output=json").toString();
            socket = (lib.net.http.PushSocket) PushClient.socket;
            socket.send(url);
            Functions.log("pushService", "HOTNEWS --------->" + url.replace("usertoken=" + usertoken, "usertoken=***"));
        }
    }

    /**
     * Advances page before the request, so the number goes up even if the socket is closed and
     * nothing is sent.
     */
    public void loadMoreData() {
        int i = this.page + 1;
        this.page = i;
        requestNews(i);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cache used by onCreateView to read a saved copy of this channel's news, keyed by
        // titleName.
        this.cache = FileCache.getInstance(DzhApplication.instance);
        if (getArguments() != null) {
            this.titleName = getArguments().getString("titleName");
            this.needCache = getArguments().getBoolean("isNeedCache");
            // "mode" defaults to 1 when absent from the arguments. With no arguments at all, mode
            // keeps its field value of 0 and the hot feed is used.
            this.mode = getArguments().getInt("mode", 1);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.news_list_layout, container, false);
        this.pageLoadTip = (PageLoadTip) view.findViewById(R.id.pageLoadTip);
        this.refreshView = (BaseRefreshView) view.findViewById(R.id.loadAndRefreshView);
        // Loading at the footer asks for the next page in the same way as loadMoreData.
        this.refreshView.setOnFooterLoadListener(new BaseRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(BaseRefreshView v, int start, int length) {
                NewsContentFragment newsContentFragment = NewsContentFragment.this;
                int nextPage = newsContentFragment.page + 1;
                newsContentFragment.page = nextPage;
                newsContentFragment.requestNews(nextPage);
            }
        });
        this.refreshView.setOnHeaderRefreshListener(new BaseRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(BaseRefreshView v) {
                NewsContentFragment.this.refresh();
            }
        });
        this.refreshView.showFooter = true;
        this.refreshView.showHeader = true;
        this.listView = (ListView) view.findViewById(R.id.listView);
        NewsPersonalizedVo vo = null;
        // The cached model is used only when caching is on and a saved copy exists. Otherwise the
        // page load tip is switched to show type 0 and an empty model is used.
        if (this.needCache) {
            vo = this.cache.readObject(this.titleName, new com.google.gson.reflect.TypeToken<NewsPersonalizedVo>() {
            });
            if (vo == null) {
                this.pageLoadTip.setShowType(0);
            }
        } else {
            this.pageLoadTip.setShowType(0);
        }
        if (vo == null) {
            vo = new NewsPersonalizedVo();
        }
        // The same model object backs both the list adapter and the header adapter, so header news
        // and list rows come from one data set.
        this.adapter = new NewsAdapter2(getActivity(), this.titleName,
                vo);
        this.listView.setOnItemClickListener(this.adapter);
        CommonHelper.setDividerColor(-1513240, this.listView);
        this.listView.setDividerHeight(1);
        RelativeLayout header = (RelativeLayout) this.inflater.inflate(R.layout.hj_ui_ads, null, false);
        ViewFlow flow = (ViewFlow) header.findViewById(R.id.vf_ad_news);
        this.upBlockAd = header.findViewById(R.id.up_block_ad);
        this.upBlockAd.setVisibility(View.GONE);
        // advertNews is passed by reference, which is what lets AdvertCallback's changes reach the
        // header.
        this.headAdapter = new HeadAdapter(getActivity(), flow, vo, advertNews);
        flow.setAdapter(this.headAdapter);
        flow.setFlowIndicator((CircleFlowIndicator) header.findViewById(R.id.vf_indic_ad_news));
        flow.setOnItemClickListener(this.headAdapter);
        flow.setFlogTouch(true);
        // The header is added before setAdapter, since older ListView versions require header
        // views to be added first. The header is also the reason onItemClick subtracts one from
        // the position.
        listView.addHeaderView(header);
        this.addAdvert(new AdvertCallback(0));

        this.listView.setAdapter(this.adapter);
        // Fills the header from the model's own header news with no advert data, so auto flipping
        // is not started here.
        this.headAdapter.refreshItems(null);
        return view;
    }

    /**
     * Builds the fragment with the argument keys that onCreate reads back: "titleName",
     * "isNeedCache" and "mode".
     */
    public static NewsContentFragment newInstance(String titleName, boolean needCache, int mode) {
        NewsContentFragment contentFragment = new NewsContentFragment();
        Bundle args = new Bundle();
        args.putString("titleName", titleName);
        args.putBoolean("isNeedCache", needCache);
        args.putInt("mode", mode);
        contentFragment.setArguments(args);
        return contentFragment;
    }
}
