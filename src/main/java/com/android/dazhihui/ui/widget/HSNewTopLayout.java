/*
 * Shows a grid of at most five menu cells under a top container and themes its background and
 * divider. setMenuData keeps up to five items and sets hasMoreItems when more were given. The
 * inner adapter then draws cell index 4 as an expand/collapse toggle instead of a real item. The
 * adapter shares this view's menuItems list and reads its hasMoreItems, expanded, type and context
 * fields on every bind. setTheme and setExpandState refresh the adapter so those changes show.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.ui.listeners.TopLayoutItemClickListener;
import app.avatar.AvatarLoader;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;

import java.util.ArrayList;
import java.util.List;

public class HSNewTopLayout extends LinearLayout {


	public HSNewTopLayout(Context context) {
		this(context, null);
	}

	public HSNewTopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Field initializers run after super() and before the rest of this body, so menuItems is
	 * already a non-null list when the adapter is built.
	 */
	public HSNewTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View convertView = inflater.inflate(R.layout.layout_hs_new_top, this);
		topMenuContainer = (LinearLayout) convertView.findViewById(R.id.layout_top_menu);
		this.rlBg = (LinearLayout) convertView.findViewById(R.id.ll_bg);
		divideLine = convertView.findViewById(R.id.divide_line);
		menuGridView = (GridView) convertView.findViewById(R.id.menu_gridview);
		// The adapter keeps this exact list reference, so setMenuData must change the list in
		// place and not replace it.
		menuAdapter = new MenuAdapter(menuItems);
		menuGridView.setAdapter(menuAdapter);
		menuGridView.setOnItemClickListener(new TopLayoutItemClickListener(this));
	}

	public Context context;
	public List<LeftMenuConfigVo.LeftMenuItem> menuItems = new ArrayList<>();
	public MenuAdapter menuAdapter;
	public GridView menuGridView;

	/**
	 * 顶部一行菜单的容器
	 */
	public LinearLayout topMenuContainer;
	public LinearLayout rlBg;
	public View divideLine;
	public ClickMoreListener clickMoreListener;
	/**
	 * 已超过5个item，需要更多 true
	 */
	public boolean hasMoreItems = false;
	/**
	 * 展开 true/收起 false 的状态
	 */
	public boolean expanded = false;
	/**
	 * Read once from global settings at construction. The adapter's own theme starts as BLACK and
	 * only matches this value after setTheme is called.
	 */
	public LookFace theme = AppSettings2.getInstance().lookFace;
	/**
	 * Values 1 and 5 change the collapsed toggle label, and 5 also hides the divider.
	 */
	public int type;

	/**
	 * WHITE selects the light divider and background colors, and any other value selects the dark
	 * ones. The adapter is refreshed so already-bound cells get the new text color and red-point
	 * drawable.
	 */
	public void setTheme(LookFace theme) {
		this.theme = theme;
		menuAdapter.theme = theme;
		menuAdapter.notifyDataSetChanged();
		if (this.theme == LookFace.WHITE) {
			divideLine.setBackgroundColor(context.getResources().getColor(R.color.theme_white_hs_top_divider));
			rlBg.setBackgroundColor(context.getResources().getColor(R.color.white));
		} else {
			divideLine.setBackgroundColor(context.getResources().getColor(R.color.theme_black_selfstock_divider));
			rlBg.setBackgroundColor(context.getResources().getColor(R.color.theme_black_header_bg));
		}
	}

	public LinearLayout getRlBg(){
		return rlBg;
	}

	public GridView getTopMenuLayout() {
		return menuGridView;
	}

	/**
	 * 外部设置更多点击事件
	 *
	 * @param clickMoreListener
	 */
	public void setClickMoreInter(ClickMoreListener clickMoreListener) {
		this.clickMoreListener = clickMoreListener;
	}

	/**
	 * 改变展开-->收起的状态
	 *
	 * @param expandState true表示展开  false表示收起
	 */
	public void setExpandState(boolean expandState) {
		expanded = expandState;
		// Item count does not change here; the refresh only redraws the toggle cell's icon and
		// label.
		menuAdapter.notifyDataSetChanged();
	}

	/**
	 * For example, 8 items leaves the first 5 with hasMoreItems true, so 4 real items plus the
	 * toggle are shown, while exactly 5 items shows all five. A null or empty list only hides the
	 * container and leaves the previous items and hasMoreItems as they were.
	 */
	public void setMenuData(List<LeftMenuConfigVo.LeftMenuItem> menuItems) {
		if (menuItems != null && menuItems.size() > 0) {
			topMenuContainer.setVisibility(View.VISIBLE);
			List<LeftMenuConfigVo.LeftMenuItem> itemList;
			if (menuItems.size() > 5) {
				itemList = menuItems.subList(0, 5);
				hasMoreItems = true;
			} else {
				itemList = menuItems;
				hasMoreItems = false;
			}
			// subList is a view on the caller's list, so addAll copies the items out. Clearing
			// first keeps earlier data from piling up.
			this.menuItems.clear();
			this.menuItems.addAll(itemList);
			menuAdapter.notifyDataSetChanged();
		} else {
			topMenuContainer.setVisibility(View.GONE);
		}
	}


	/**
	 * 设置类型，类型为5时隐藏分隔线
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
		// No branch makes the divider visible again, so once type 5 hides it, it stays hidden
		// after later calls.
		if (type == 5) {
			divideLine.setVisibility(View.GONE);
		}
	}


	/**
	 * Inner, not static, because getView reads the outer view's hasMoreItems, expanded, type and
	 * context.
	 */
	public class MenuAdapter extends BaseAdapter {
		public List<LeftMenuConfigVo.LeftMenuItem> items;
		public LookFace theme = LookFace.BLACK;

		public MenuAdapter(List<LeftMenuConfigVo.LeftMenuItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			// The holder pattern inflates a cell only when no recycled view is offered and
			// otherwise reuses the child views cached in the tag.
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.hs_new_maket_grid_item, viewGroup, false);
				viewHolder = new ViewHolder();
				RelativeLayout rootView = (RelativeLayout) convertView.findViewById(R.id.rootView);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv);
				viewHolder.text = (TextView) convertView.findViewById(R.id.tv);
				viewHolder.redPoint = convertView.findViewById(R.id.message_red);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Fetched even for the toggle cell, where it is not used. Index 4 always exists
			// whenever hasMoreItems is true, because exactly five items are then kept.
			LeftMenuConfigVo.LeftMenuItem item = items.get(i);
			// With the list capped at five, index 4 is the last cell, so the toggle always sits at
			// the end of the row.
			if (hasMoreItems && i == 4) {
				// 直接是更多
				if (expanded) {
					if (theme == LookFace.WHITE) {
						viewHolder.icon.setImageResource(R.drawable.icon_hs_new_collapse);
					} else {
						viewHolder.icon.setImageResource(R.drawable.icon_hs_new_collapse_black);
					}
					viewHolder.text.setText("收起");
				} else {
					if (theme == LookFace.WHITE) {
						viewHolder.icon.setImageResource(R.drawable.icon_hs_new_expand);
					} else {
						viewHolder.icon.setImageResource(R.drawable.icon_hs_new_expand_black);
					}
					// Only the collapsed state uses a type-specific label; the expanded state
					// always reads the same.
					if (type == 1 || type == 5) {
						viewHolder.text.setText("决策");
					} else {
						viewHolder.text.setText("更多");
					}
				}
				viewHolder.redPoint.setVisibility(View.GONE);
			} else {
				AvatarLoader.getInstance().displayAvatar(item.imagepath, viewHolder.icon, R.drawable.icon);
				viewHolder.text.setText(item.menuname);
			}

			// Colors are set on every bind because a recycled view may still carry the previous
			// theme's colors.
			if (theme == LookFace.WHITE) {
				viewHolder.text.setTextColor(context.getResources().getColor(R.color.gray55));
				viewHolder.redPoint.setBackground(getResources().getDrawable(R.drawable.top_menu_red_point));
			} else {
				viewHolder.text.setTextColor(context.getResources().getColor(R.color.theme_black_index_right_text));
				viewHolder.redPoint.setBackground(getResources().getDrawable(R.drawable.top_menu_red_point_black));
			}
			return convertView;
		}


		public class ViewHolder {
			public ImageView icon;
			public TextView text;
			public View redPoint;
		}
	}


	public interface ClickMoreListener {
		/**
		 * 点击更多的回调
		 *
		 * @param expand boolean 要求展开还是收起
		 */
		void onClickMore(boolean expand);
	}
}
