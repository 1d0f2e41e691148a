/*
 * Shows the short-thread alert panel under the minute chart, either collapsed into a scrolling
 * marquee or expanded into a tabbed list of rows for all alerts, self-selected stocks or the
 * current stock. Its state is held in three fields: expanded, tabIndex and stockType. setStockType
 * and the click handlers change these fields and then call refreshLayout, which sets visibility,
 * tab selection and empty-state text, and calls populateList to rebuild the rows from the list
 * that matches tabIndex. The three alert lists are only read in this class. Row taps and the more
 * button reach the stock detail screen or ShortThreadListActivity through the holder set by
 * setHolder.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ads.ShortThreadConfig;
import app.format.StockNavigator;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.ShortThreadListActivity;
import com.android.dazhihui.ui.widget.VerticalMarqueeLayout;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class MinShortThreadView extends RelativeLayout implements
		android.view.View.OnClickListener {

	/**
	 * Set by setHolder after construction. Every use below checks it for null first, so a view
	 * without a holder still lays out, but its navigation and auto-scroll do nothing.
	 */
	public MinChartContainer holder;
	public Context context;

	public ImageView openImage;
	public ImageView shortThreadImage;
	public ImageView moreImage;
	public LinearLayout tabLayout;
	public VerticalMarqueeLayout<ShortThreadVo> marqueeLayout;
	public TextView allTab;
	public TextView selfStockTab;
	public TextView currentTab;
	public LinearLayout listLayout;
	public View headView;
	public View divider;// 头部下方分割线
	public View dividerLine1;// 分割线
	public View dividerLine2;// 分割线

	public TextView emptyTextOne;
	public TextView emptyTextTwo;

	public boolean expanded = false; // true:展开,false:收起
	public int stockType = 0;// 0:展开并显示当前股tab，其他:收起并隐藏当前股tab

	/**
	 * refreshLayout selects the all tab for any value other than 1 or 2, but populateList shows no
	 * rows for values outside 0 to 2.
	 */
	public int tabIndex = 0; // 0:所有短线精灵，1:自选股短线精灵，2:当前股短线精灵

	/**
	 * These lists are read here only and nothing in this class adds to them. Rows appear only
	 * after populateList runs, directly or through refreshLayout, once they are filled.
	 */
	public List<ShortThreadVo> allThreads = new ArrayList<ShortThreadVo>(); // 所有短线精灵
	public List<ShortThreadVo> selfStockThreads = new ArrayList<ShortThreadVo>(); // 自选股短线精灵
	public List<ShortThreadVo> currentThreads = new ArrayList<ShortThreadVo>(); // 当前股短线精灵

	public MinShortThreadView(Context context) {
		this(context, null, 0);
	}

	public MinShortThreadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * 设置theme (控件整体背景色，边框线颜色，tab和短线精灵文字颜色，短线精灵下方横线，短线精灵的内容的颜色在单独的方法里)
	 */
	public void applyTheme(LookFace theme) {
		// LookFace.WHITE gets the light palette and every other theme value falls to the dark
		// branch. Row text and row divider colors are set per row in populateList, so rows change
		// theme only when the list is rebuilt.
		if (theme == LookFace.WHITE) {
			headView.setBackgroundColor(0xFFF8F8F8);
			divider.setBackgroundColor(0xFFD6D6D6);
			dividerLine1.setBackgroundColor(0xFFEAEAEA);
			dividerLine2.setBackgroundColor(0xFFEAEAEA);
			listLayout.setBackgroundColor(0xFFFFFFFF);
			allTab.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
			allTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
			selfStockTab.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
			selfStockTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
			currentTab.setBackgroundResource(R.drawable.short_thread_tab_bg_white);
			currentTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_white));
			emptyTextOne.setTextColor(0xFF666666);
			emptyTextTwo.setTextColor(0xFF666666);
			emptyTextTwo.setBackgroundColor(0xFFFFFFFF);
		} else {
			headView.setBackgroundColor(0xFF1E2024);
			divider.setBackgroundColor(0xFF343948);
			dividerLine1.setBackgroundColor(0xFF24262A);
			dividerLine2.setBackgroundColor(0xFF24262A);
			listLayout.setBackgroundColor(0xFF11141A);
			allTab.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
			allTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
			selfStockTab.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
			selfStockTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
			currentTab.setBackgroundResource(R.drawable.short_thread_tab_bg_black);
			currentTab.setTextColor(context.getResources().getColorStateList(R.drawable.short_thread_tab_text_color_black));
			emptyTextOne.setTextColor(0xFF7C8794);
			emptyTextTwo.setTextColor(0xFF7C8794);
			emptyTextTwo.setBackgroundColor(0xFF11141A);
		}
		postInvalidate();
	}

	public MinShortThreadView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		this.context = context;

		// 加载短线精灵
		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// With a null parent, the layout root's own layout params are dropped, and the
		// MATCH_PARENT width, WRAP_CONTENT height params given to addView apply instead.
		View view = LayoutInflater.from(this.context).inflate(
				R.layout.short_thread_min_view, null);
		addView(view, lps);

		// These lookups search this view's tree, which only holds the inflated layout after
		// addView. The listeners and applyTheme below depend on these fields being set.
		openImage = (ImageView) findViewById(R.id.open_iv);
		shortThreadImage = (ImageView) findViewById(R.id.short_thread_iv);
		moreImage = (ImageView) findViewById(R.id.min_more);
		tabLayout = (LinearLayout) findViewById(R.id.tab_ll);
		marqueeLayout = (VerticalMarqueeLayout<ShortThreadVo>) findViewById(R.id.vmLayout);
		allTab = (TextView) findViewById(R.id.all_tv);
		selfStockTab = (TextView) findViewById(R.id.self_stock_tv);
		currentTab = (TextView) findViewById(R.id.current_tv);
		listLayout = (LinearLayout) findViewById(R.id.listView_ll);
		headView = findViewById(R.id.head);
		divider = findViewById(R.id.div);
		dividerLine1 = findViewById(R.id.div_line1);
		dividerLine2 = findViewById(R.id.div_line2);

		emptyTextOne = (TextView) findViewById(R.id.empty_tv_one);
		emptyTextTwo = (TextView) findViewById(R.id.empty_tv_two);

		// This view handles all six header clicks in onClick, branching on view id. List rows use
		// itemClickListener instead.
		openImage.setOnClickListener(this);
		shortThreadImage.setOnClickListener(this);
		moreImage.setOnClickListener(this);
		allTab.setOnClickListener(this);
		selfStockTab.setOnClickListener(this);
		currentTab.setOnClickListener(this);

		// A holder stock that supports short threads starts expanded on the current-stock tab, and
		// any other stock starts collapsed on the all tab. setStockType later overwrites both
		// fields regardless.
		if (holder != null && holder.getStockVo() != null) {
			currentTab.setText(holder.getStockVo().getName());
			if (!Functions.supportsShortThread(holder.getStockVo().getType(),
					holder.getStockVo().getMarketType())) {
				expanded = false;
				tabIndex = 0;
			} else {
				expanded = true;
				tabIndex = 2;
			}
		}

		// Runs last because it writes to the views looked up above.
		applyTheme(AppSettings2.getInstance().lookFace);
	}

	/**
	 * 刷新布局
	 */
	public void refreshLayout(boolean isReqTab) {
		// Expanded shows the tabs and list and hides the marquee, stopping it along with hiding
		// it.
		if (expanded) {
			listLayout.setVisibility(View.VISIBLE);
			openImage.setImageResource(R.drawable.short_thread_min_open);
			marqueeLayout.setVisibility(View.GONE);
			marqueeLayout.stopMarquee();
			tabLayout.setVisibility(View.VISIBLE);

			// Exactly one tab is marked selected, which drives the tab state-list drawables set in
			// applyTheme. Every branch calls populateList, so switching tabs always rebuilds the
			// rows.
			if (tabIndex == 2) {
				allTab.setSelected(false);
				selfStockTab.setSelected(false);
				currentTab.setSelected(true);
				populateList();
			} else if (tabIndex == 1) {
				allTab.setSelected(false);
				selfStockTab.setSelected(true);
				currentTab.setSelected(false);
				populateList();
			} else {
				allTab.setSelected(true);
				selfStockTab.setSelected(false);
				currentTab.setSelected(false);
				populateList();
			}

			// stockType为0且由点击触发时，展开后向下滚动
			if (stockType == 0 && isReqTab) {
				if (holder != null && holder.getHolder() != null) {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							holder.getHolder().getScroolView().scrollBy(0, 600);
						}
					}, 10);
				}
			}
		} else {
			// Collapsed shows and starts the marquee. The list is hidden, but its rows stay until
			// populateList next runs.
			openImage.setImageResource(R.drawable.short_thread_min_close);
			tabLayout.setVisibility(View.GONE);
			marqueeLayout.setVisibility(View.VISIBLE);
			marqueeLayout.startMarquee();
			listLayout.setVisibility(View.GONE);
		}

		// 如果没有短线精灵，同时折叠显示
		if (expanded == false) {
			emptyTextTwo.setVisibility(View.GONE);
			if (allThreads.size() <= 0) {
				emptyTextOne.setVisibility(View.VISIBLE);
			} else {
				emptyTextOne.setVisibility(View.GONE);
			}
		} else {
			emptyTextOne.setVisibility(View.GONE);
			if ((tabIndex == 2 && currentThreads.size() <= 0)
					|| (tabIndex == 1 && selfStockThreads.size() <= 0)
					|| (tabIndex == 0 && allThreads.size() <= 0)) {
				emptyTextTwo.setVisibility(View.VISIBLE);
			} else {
				emptyTextTwo.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The arrow and the title icon both toggle. Passing true lets an expansion with stockType
		// 0 scroll into view.
		if (id == R.id.open_iv || id == R.id.short_thread_iv) {
			expanded = !expanded;
			refreshLayout(true);
		} else if (id == R.id.min_more) {
			// Name and code extras are added only when the holder's stock supports short threads.
			// Otherwise the activity starts with no extras.
			Intent intent = new Intent();
			if (holder != null && holder.getStockVo() != null) {
				if (Functions.supportsShortThread(holder.getStockVo().getType(),
						holder.getStockVo().getMarketType())) {
					Bundle bundle = new Bundle();
					bundle.putString("name", holder.getStockVo().getName());
					bundle.putString("code", holder.getStockVo().getCode());
					intent.putExtras(bundle);
				}
			}
			intent.setClass(getRootView().getContext(),
					ShortThreadListActivity.class);
			// From API 28 on, an activity started from a non-activity context without
			// FLAG_ACTIVITY_NEW_TASK throws, and the context taken from the root view need not be
			// an activity.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			getRootView().getContext().startActivity(intent);
		} else if (id == R.id.all_tv) {
			// Tapping the tab that is already selected does nothing, so the list is not rebuilt.
			if (tabIndex != 0) {
				tabIndex = 0;
				refreshLayout(true);
			}
		} else if (id == R.id.self_stock_tv) {
			if (tabIndex != 1) {
				tabIndex = 1;
				refreshLayout(true);
			}
		} else if (id == R.id.current_tv) {
			if (tabIndex != 2) {
				tabIndex = 2;
				refreshLayout(true);
			}
		}
	}

	/**
	 * 列表填充数据
	 */
	public final void populateList() {
		// Rows are cleared before the expanded check, so calling this while collapsed leaves the
		// list empty.
		this.listLayout.removeAllViews();
		if (!expanded) {
			return;
		}
		// A tabIndex outside 0 to 2 leaves tempThreads null, and the method returns with no rows.
		List<ShortThreadVo> tempThreads = null;
		if (tabIndex == 0) {
			tempThreads = allThreads;
		} else if (tabIndex == 1) {
			tempThreads = selfStockThreads;
		} else if (tabIndex == 2) {
			tempThreads = currentThreads;
		}
		if (tempThreads == null || tempThreads.size() < 1) {
			return;
		}

		LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Inflates one fresh row per alert, in list order, with no reuse of earlier row views.
		int index = 0;
		while (index < tempThreads.size()) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.short_thread_min_list_item, null);
			TextView time = (TextView) view
					.findViewById(R.id.title_item_time);
			TextView name = (TextView) view
					.findViewById(R.id.title_item_name);
			TextView type = (TextView) view
					.findViewById(R.id.title_item_type);
			TextView amount = (TextView) view
					.findViewById(R.id.title_item_amount);
			View div = view.findViewById(R.id.div);

			time.setText(tempThreads.get(index).time);
			name.setText(tempThreads.get(index).name);
			// The type label, the value formatting and the text color all come from
			// ShortThreadConfig, keyed by the alert's type. The color also depends on the current
			// look face.
			type.setText(ShortThreadConfig.getInstance().labelFor(
					tempThreads.get(index).type));
			amount.setText(ShortThreadConfig.getInstance().formatValue(
					tempThreads.get(index).vol, tempThreads.get(index).type));

			int color = ShortThreadConfig.getInstance().colorFor(
					tempThreads.get(index).type, AppSettings2.getInstance().lookFace);
			time.setTextColor(color);
			name.setTextColor(color);
			type.setTextColor(color);
			amount.setTextColor(color);

			// Only LookFace.BLACK gets the dark row divider, and every other value gets the light
			// one.
			if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
				div.setBackgroundColor(0xFF1D2029);
			} else {
				div.setBackgroundColor(0xFFE5E5E5);
			}

			// The last row hides its divider, so the list does not end with a line.
			if ((index + 1) == tempThreads.size()) {
				div.setVisibility(View.GONE);
			}

			// Each of the four columns gets a quarter of the screen width by integer division; for
			// example, a screenWidth of 1080 gives 270 px each. A column with no layout params
			// keeps its inflated width.
			ViewGroup.LayoutParams lp1 = time.getLayoutParams();
			if (lp1 != null) {
				lp1.width = AppSettings2.getInstance().screenWidth / 4;
			}
			ViewGroup.LayoutParams lp2 = name.getLayoutParams();
			if (lp2 != null) {
				lp2.width = AppSettings2.getInstance().screenWidth / 4;
			}
			ViewGroup.LayoutParams lp3 = type.getLayoutParams();
			if (lp3 != null) {
				lp3.width = AppSettings2.getInstance().screenWidth / 4;
			}
			ViewGroup.LayoutParams lp4 = amount.getLayoutParams();
			if (lp4 != null) {
				lp4.width = AppSettings2.getInstance().screenWidth / 4;
			}

			// The tag holds the row's position in the tab's list. itemClickListener reads it back
			// and checks it against the list's size at click time.
			view.setTag(index);
			view.setOnClickListener(itemClickListener);

			listLayout.addView(view, lps);

			index++;
		}
		postInvalidate();
	}

	/**
	 * 设置Holder
	 * */
	public void setHolder(MinChartContainer holder) {
		this.holder = holder;
	}

	/**
	 * 设置股票类型 0:展开并显示当前股tab，其他:收起并隐藏当前股tab
	 * */
	public void setStockType(int stockType) {
		// 在这里调整是否展开的地方
		this.stockType = stockType;
		// Sets expanded and tabIndex together and hides the current-stock tab for any nonzero
		// type. Passing false to refreshLayout applies the new state without the auto-scroll.
		if (stockType == 0) {
			expanded = true;
			tabIndex = 2;
			currentTab.setVisibility(View.VISIBLE);
		} else {
			expanded = false;
			tabIndex = 0;
			currentTab.setVisibility(View.GONE);
		}

		// 加载样式显示
		refreshLayout(false);
	}

	// 短线精灵条目点击事件
	public OnClickListener itemClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// On tabs 0 and 1, the tapped row's stock detail opens. The tag index is
			// bounds-checked against the list as it is now, which may differ from when the rows
			// were built. If any link of the holder chain to the activity is null, the tap is
			// ignored.
			if (tabIndex == 0 && v.getTag() != null) {
				int tagIndex = (Integer) v.getTag();
				if (tagIndex < allThreads.size()) {
					// Builds the StockVo from the row's code alone, with an empty name.
					StockVo stockVo = new StockVo("", allThreads.get(tagIndex).code,
							1, false);
					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stockVo);
					if (holder != null && holder.getHolder() != null
							&& holder.getHolder().getHolder() != null
							&& holder.getHolder().getHolder().getActivity() != null) {
						StockNavigator.openStockDetail(holder.getHolder().getHolder().getActivity(), stockVo, bundle);
					}
				}
			} else if (tabIndex == 1 && v.getTag() != null) {
				int tagIndex = (Integer) v.getTag();
				if (tagIndex < selfStockThreads.size()) {
					StockVo stockVo = new StockVo("", selfStockThreads.get(tagIndex).code,
							1, false);
					Bundle bundle = new Bundle();
					bundle.putParcelable("stock_vo", stockVo);
					if (holder != null && holder.getHolder() != null
							&& holder.getHolder().getHolder() != null
							&& holder.getHolder().getHolder().getActivity() != null) {
						StockNavigator.openStockDetail(holder.getHolder().getHolder().getActivity(), stockVo, bundle);
					}
				}
			} else if (tabIndex == 2) {
				// On the current-stock tab, any row opens ShortThreadListActivity the same way the
				// more button does, ignoring which row was tapped.
				Intent intent = new Intent();
				if (holder != null && holder.getStockVo() != null
						&& Functions.supportsShortThread(holder.getStockVo().getType(),
						holder.getStockVo().getMarketType())) {
					Bundle bundle = new Bundle();
					bundle.putString("name", holder.getStockVo().getName());
					bundle.putString("code", holder.getStockVo().getCode());
					intent.putExtras(bundle);
				}
				intent.setClass(getRootView().getContext(),
						ShortThreadListActivity.class);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				getRootView().getContext().startActivity(intent);
			}
		}
	};

}
