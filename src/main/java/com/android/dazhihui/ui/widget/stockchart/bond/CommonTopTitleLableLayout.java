/*
 * A section header made of a title row with a "more" area, a horizontal RecyclerView of selectable
 * tabs and an optional row of column captions. The constructor inflates common_top_title_layout
 * into this view, reads the cl_title attribute, binds the child views, applies the current look
 * face and then installs the tab adapter. Clicks on the title row and on tabs are reported through
 * OnTabClickListener together with this view's id, so one listener can tell several headers apart.
 * changeLookFace reads the app's look face each time it runs, so colours change only when it is
 * called.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.core.ads.list.adapter.BaseIndicatorAdapter;
import c.a.b.adapter.header.TitledItem;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CenterLayoutManager;
import com.android.dazhihui.util.Functions;

import java.util.List;

/**
 * 通用头布局，当标签标题，有tab切换功能，又有详情
 */
public class CommonTopTitleLableLayout extends LinearLayout {

    /**
     * Kept for building caption views and reading resources after construction.
     */
    public Context context;
    /**
     * Read only during construction; setTitle changes the TextView but not this field.
     */
    public String title; // 标题
    public View rootView;
    public LinearLayout llRootView; // 父布局
    public RelativeLayout stockLabel;
    public LinearLayout stockMore;
    public TextView stockTvMore;
    public ImageView stockRightArrow;
    public TextView stockLabelTitle;
    public RecyclerView rvTab;
    /**
     * Caption row, created on the first setSubtitleData call and reused afterwards.
     */
    public LinearLayout titleLinearLayout;
    public LinearLayout llContentRoot;
    public OnTabClickListener onTabClickListener;
    public IndicatorAdapter indicatorAdapter;
    public CenterLayoutManager centerLayoutManager;

    public CommonTopTitleLableLayout(Context context) {
        super(context);
        init(context, null);
    }

    public CommonTopTitleLableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonTopTitleLableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        // attrs is null when the one-argument constructor is used; the title is then null and the
        // inflated layout keeps its own text.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTopTitleLableLayout);
        title = ta.getString(R.styleable.CommonTopTitleLableLayout_cl_title);
        ta.recycle();
        rootView = LayoutInflater.from(context).inflate(R.layout.common_top_title_layout, this, true);
        // initView runs before initTab, so the changeLookFace call inside it finds no adapter yet
        // and skips the tab refresh.
        initView(rootView);
        initTab(context);
    }

    private void initTab(Context context) {
        centerLayoutManager = new CenterLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvTab.setLayoutManager(centerLayoutManager);
        indicatorAdapter = new IndicatorAdapter<>(rvTab);
        rvTab.setAdapter(indicatorAdapter);
    }

    private void initView(View rootView) {
        llRootView = rootView.findViewById(R.id.ll_root);
        stockLabel = rootView.findViewById(R.id.stock_label);
        stockMore = rootView.findViewById(R.id.stock_more);
        stockTvMore = rootView.findViewById(R.id.stock_tv_more);
        stockRightArrow = rootView.findViewById(R.id.stock_right_arrow);
        stockLabelTitle = rootView.findViewById(R.id.stock_label_title);
        rvTab = rootView.findViewById(R.id.rv_tab);
        llContentRoot = rootView.findViewById(R.id.ll_content_title_root);
        if (!TextUtils.isEmpty(title)) {
            stockLabelTitle.setText(title);
        }
        // Tapping the title row reports this view's id, not a tab index.
        stockLabel.setOnClickListener(v -> {
            if (onTabClickListener != null) {
                onTabClickListener.onTopTitleClick(getId());
            }
        });
        changeLookFace();
    }

    /* 设置标题 */
    public void setTitle(String title) {
        stockLabelTitle.setText(title);
    }

    /* 获取标题 */
    public String getTitle() {
        return stockLabelTitle.getText().toString();
    }

    /**
     * Only records the index; the highlight appears on the next bind, for example after setTabData
     * or changeLookFace.
     */
    public void setDefSelected(int position) {
        if (indicatorAdapter != null) {
            indicatorAdapter.setSelectedPosition(position);
        }
    }

    public <T extends TitledItem> void setSubtitleData(List<T> list) {
        // -1 means no item gets a custom weight, so all captions share the width equally.
        setSubtitleData(list, -1, -1f);
    }

    /**
     * Replaces whatever llContentRoot held with one row of captions, where the item at position
     * gets weight and every other item gets 1. For example, three items with position 1 and weight
     * 2f split the row 1:2:1. A null list leaves everything unchanged, while an empty list
     * installs an empty row.
     */
    public <T extends TitledItem> void setSubtitleData(List<T> list, int position, float weight) {
        if (list == null) return;
        if (titleLinearLayout == null) {
            titleLinearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            titleLinearLayout.setLayoutParams(layoutParams);
            titleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
        titleLinearLayout.removeAllViews();
        int padding = Functions.dpToPx(context, 8f);
        int rightBottomPadding = Functions.dpToPx(context, 15f);
        // Each caption is 0 wide, so its width comes only from its weight.
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(context);
            LinearLayout.LayoutParams params;
            if (position != -1 && i == position) {
                params = new LayoutParams(0, LayoutParams.MATCH_PARENT, weight);
            } else {
                params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
            }
            tv.setLayoutParams(params);
            // Caption colour follows BLACK against any other look face, the same rule
            // changeLookFace applies later.
            if (AppSettings2.appContext().lookFace == LookFace.BLACK) {
                tv.setTextColor(context.getResources().getColor(R.color.monitor_text_1_black));
            } else {
                tv.setTextColor(context.getResources().getColor(R.color.gray99));
            }
            tv.setText(list.get(i).getTitle());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The first caption is left-aligned and the last right-aligned, each with the larger
            // 15dp padding on its outer side; middle captions are centred. A one-item list takes
            // the first-caption branch.
            if (i == 0) { // 第一个
                tv.setPadding(rightBottomPadding, padding, padding, padding);
                tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (i == list.size() - 1) {
                tv.setPadding(padding, padding, rightBottomPadding, padding);
                tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                tv.setPadding(padding, padding, padding, padding);
                tv.setGravity(Gravity.CENTER);
            }
            titleLinearLayout.addView(tv);
        }
        llContentRoot.removeAllViews();
        llContentRoot.addView(titleLinearLayout);
    }

    public <T extends TitledItem> void setTabData(List<T> list) {
        indicatorAdapter.setNewData(list);
    }


    // 标头tab数据
    public class IndicatorAdapter<D extends TitledItem> extends BaseIndicatorAdapter<D, IndicatorAdapterViewHolder> {
        /**
         * Index of the highlighted tab; it starts at 0.
         */
        public int selectedPosition;
        public RecyclerView holderView;

        public IndicatorAdapter(RecyclerView rvPatternList) {
            super(R.layout.market_index_indicator_textview);
            this.selectedPosition = 0;
            this.holderView = rvPatternList;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        /**
         * Binds one tab. The selected tab is bold, uses the same highlight colour in both looks
         * and has a theme-specific background; the other tabs use normal weight with
         * theme-specific text colours and backgrounds.
         */
        @Override
        public void convert(IndicatorAdapterViewHolder holder, D item) {
            holder.tabTv.setText(item.getTitle());
            int layoutPosition = holder.getLayoutPosition();
            LookFace lookFace = AppSettings2.appContext().lookFace;
            if (selectedPosition == layoutPosition) {
                holder.tabTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (lookFace == LookFace.WHITE) {
                    holder.tabTv.setTextColor(Color.parseColor("#286DF7"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_bg);
                } else {
                    holder.tabTv.setTextColor(Color.parseColor("#286DF7"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_black_bg);
                }
            } else {
                holder.tabTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (lookFace == LookFace.WHITE) {
                    holder.tabTv.setTextColor(Color.parseColor("#999999"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_bg);
                } else {
                    holder.tabTv.setTextColor(Color.parseColor("#697689"));
                    holder.tabTv.setBackgroundResource(R.drawable.shape_ushk_indicator_text_black_bg);
                }
            }
            holder.tabTv.setOnClickListener(v -> {
                // The position is read again at click time, because it may have changed since the
                // bind.
                int layoutPosition1 = holder.getLayoutPosition();
                // Clicking the selected tab does nothing; without a listener, the selection does
                // not change either.
                if (layoutPosition1 == selectedPosition) return;
                if (onTabClickListener != null) {
                    onTabClickListener.onTabSelect(layoutPosition1, selectedPosition, CommonTopTitleLableLayout.this.getId(), item);
                    centerLayoutManager.smoothScrollToPosition(holderView, new RecyclerView.State(), layoutPosition);
                    selectedPosition = layoutPosition1;
                    // A full rebind lets both the old and the new tab redraw their style.
                    notifyDataSetChanged();
                }
            });


        }
    }

    /* 设置sticky标记 */
    public void setStickTag() {
        // Replaces any tag already set on this view.
        setTag("sticky");
    }


    /**
     * D is the type of item handed back when a tab is selected.
     */
    public interface OnTabClickListener<D extends TitledItem> {
        void onTabSelect(int newIndex, int oldIndex, int id, D data);

        void onTopTitleClick(int id);
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public void changeLookFace() {

        LookFace lookFace = AppSettings2.appContext().lookFace;
        // Does nothing until the view is built or while no look face is set.
        if (lookFace == null || rootView == null || context == null) {
            return;
        }
        // The title area checks WHITE against any other look face, while the captions below check
        // BLACK against any other.
        if (lookFace == LookFace.WHITE) { // 白色皮肤
            stockLabel.setBackgroundColor(context.getResources().getColor(R.color.white));
            llRootView.setBackgroundColor(context.getResources().getColor(R.color.white));
            stockLabelTitle.setTextColor(context.getResources().getColor(R.color.text_color));

            stockMore.setBackgroundResource(R.drawable.shape_hs_new_diagnose_market_bg);
            stockTvMore.setTextColor(getResources().getColor(R.color.text_color));
            stockRightArrow.setImageResource(R.drawable.icon_hs_new_right_arrow);

        } else {
            stockLabel.setBackgroundColor(context.getResources().getColor(R.color.theme_black_selected_bg));
            llRootView.setBackgroundColor(context.getResources().getColor(R.color.theme_black_selected_bg));
            stockLabelTitle.setTextColor(context.getResources().getColor(R.color.theme_black_market_list_label_name));

            stockMore.setBackgroundResource(R.drawable.shape_hs_new_diagnose_market_black_bg);
            stockTvMore.setTextColor(getResources().getColor(R.color.theme_black_highlight_text));
            stockRightArrow.setImageResource(R.drawable.icon_hs_new_right_arrow_black);
        }

        // tab背景
        if (indicatorAdapter != null) {
            indicatorAdapter.notifyDataSetChanged();
        }
        if (titleLinearLayout != null) {
            int childCount = titleLinearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = titleLinearLayout.getChildAt(i);
                if (childAt instanceof TextView) {
                    TextView childTv = (TextView) childAt;
                    childTv.setTextColor(context.getResources().getColor(AppSettings2.appContext().lookFace == LookFace.BLACK ? R.color.monitor_text_1_black : R.color.gray99));
                }
            }
        }

    }

    // 底部单栏目头布局，精简样式，没有tab列表，设置为true
    public void setSingleBottomTab(boolean isSingle) {
        // Only hides views; passing false does not restore views that were already hidden.
        if (isSingle) {
            stockLabel.setVisibility(View.GONE);
            llContentRoot.setVisibility(View.GONE);
        }
    }
}
