/*
 * Shows a horizontal strip of filter tabs in a RecyclerView whose layout manager scrolls the
 * selected tab to the centre. Tab labels come from FilterMenu whenever the stock or the trade mode
 * changes. selectedPosition marks the highlighted tab. A tap or select(QueryType) changes it,
 * reports the item's name and type to the listener, and rebinds every row. When the scroll state
 * changes, the first visible tab's position and left offset are reported. The height is fixed, and
 * colours follow the look face.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.FilterMenu;
import app.format.QueryType;
import app.format.TradeMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.CenterLayoutManager;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class BondIndicator extends RelativeLayout implements IBondView<BondContainer> {
    public BondContainer bondContainer;
    public RecyclerView recyclerView;
    /**
     * Index into list; it starts at 0, so the first tab is highlighted before any selection is
     * made.
     */
    public int selectedPosition;
    /**
     * Field initializers run after the super constructor but before init(), so setAdapter always
     * receives this adapter.
     */
    public final Adapter adapter = new Adapter();
    /**
     * Null until setLabelList gets a non-null list; the adapter reports zero items in that case.
     */
    public List<FilterMenu.FilterItem> list;
    public CenterLayoutManager centerLayoutManager;
    /**
     * Null until changeLookFace runs; bind treats null like any non-WHITE face and uses the black
     * styles.
     */
    public LookFace lookFace;

    public BondIndicator(Context context) {
        super(context);
        init();
    }

    public BondIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BondIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BondIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * onItemSelected receives the item's name and type code. onScrollChange receives the first
     * visible tab's left edge in pixels and its adapter position.
     */
    public interface IndicatorListener {
        void onItemSelected(String label, int type);
        void onScrollChange(int left, int position);
    }

    public IndicatorListener listener;

    public void setListener(IndicatorListener listener) {
        this.listener = listener;
    }

    private void init() {
        recyclerView = new RecyclerView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        addView(recyclerView, layoutParams);

        centerLayoutManager = new CenterLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(centerLayoutManager);
        // onScrolled adds nothing; reporting happens on every scroll state change, including the
        // settle to idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView.getLayoutManager() != null) {
                    getPositionAndOffset();
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        this.lookFace = lookFace;
        adapter.notifyDataSetChanged();
        if (lookFace == LookFace.WHITE)  {
            setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.white, null));
        } else {
            setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.black_style_black3, null));
        }
    }

    // 将首个可见项的左边距和位置回调给监听者
    private void getPositionAndOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int topPosition, left;
        // In this horizontal, non-reversed layout, child 0 is the leftmost laid-out tab. Its left
        // edge is negative when it is partly scrolled off; for example, tab 3 moved 20 px past the
        // edge reports (-20, 3). With no children, (0, 0) is reported.
        View topView = layoutManager.getChildAt(0);
        if (topView != null) {
            left = topView.getLeft();
            topPosition = layoutManager.getPosition(topView);
        } else {
            left = 0;
            topPosition = 0;
        }
        if (listener != null) {
            listener.onScrollChange(left, topPosition);
        }
    }

    public class Adapter extends RecyclerView.Adapter<ViewHolder> {

        private Adapter() {
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.indicator_bond_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Whether a row is selected is worked out at bind time, so changing selectedPosition
            // restyles rows only after a notify.
            holder.bind(list.get(position), position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            return list != null ? list.size() : 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView tab;
        public FilterMenu.FilterItem item;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tab = itemView.findViewById(R.id.text);
            tab.setOnClickListener(this);
        }

        /**
         * Selected tabs are bold, unselected ones normal. Colour and background resources are
         * chosen from the selection state and whether the look face is WHITE.
         */
        public void bind(FilterMenu.FilterItem item, boolean selected) {
            this.item = item;
            tab.setText(item.name);

            Resources resources = getResources();
            if (selected) {
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                if (lookFace == LookFace.WHITE) {
                    tab.setTextColor(ResourcesCompat.getColor(resources, R.color.bond_tab_indicator_text_selected_white, null));
                    tab.setBackgroundResource(R.drawable.background_bond_tab_indicator_selected_white);
                } else {
                    tab.setTextColor(ResourcesCompat.getColor(resources, R.color.bond_tab_indicator_text_selected_black, null));
                    tab.setBackgroundResource(R.drawable.background_bond_tab_indicator_selected_black);
                }
            } else {
                tab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (lookFace == LookFace.WHITE) {
                    tab.setTextColor(ResourcesCompat.getColor(resources, R.color.bond_tab_indicator_text_normal_white, null));
                    tab.setBackgroundResource(R.drawable.background_bond_tab_indicator_normal_white);
                } else {
                    tab.setTextColor(ResourcesCompat.getColor(resources, R.color.bond_tab_indicator_text_normal_black, null));
                    tab.setBackgroundResource(R.drawable.background_bond_tab_indicator_normal_black);
                }
            }
        }

        @Override
        public void onClick(View view) {
            int oldSelectedPosition = selectedPosition;
            selectedPosition = getAdapterPosition();

            if (listener != null && item != null && oldSelectedPosition != selectedPosition) {
                listener.onItemSelected(item.name, item.type);
            }
            if (oldSelectedPosition != selectedPosition) {
                adapter.notifyDataSetChanged();
            }

            centerLayoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), selectedPosition);
        }
    }

    /**
     * Picks the first item whose type equals type.code; a null list or no match gives position 0.
     * Example: with item types [5, 7, 9] and code 9, the position becomes 2. The listener is
     * notified only when the position actually changes.
     */
    public void select(QueryType type) {
        int newSelectedPosition = 0;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                FilterMenu.FilterItem item = list.get(i);
                if (item != null && item.type == type.code) {
                    newSelectedPosition = i;
                    break;
                }
            }
        }
        if (newSelectedPosition != selectedPosition) {
            selectedPosition = newSelectedPosition;
            adapter.notifyDataSetChanged();
            if (listener != null) {
                FilterMenu.FilterItem item = list.get(selectedPosition);
                listener.onItemSelected(item.name, item.type);
            }
        }
    }

    @Override
    public BondContainer getContainer() {
        return bondContainer;
    }

    @Override
    public void setContainer(BondContainer container) {
        this.bondContainer = container;
    }

    @Override
    public LookFace getDisplayLookFace() {
        BondContainer container = getContainer();
        return container != null ? container.getDisplayLookFace() : AppSettings2.getInstance().lookFace;
    }

    @Override
    public Activity getViewAttachedActivity() {
        BondContainer container = getContainer();
        return container != null ? container.getViewAttachedActivity() : null;
    }

    @Override
    public void onChangeStock(StockVo stockVo) {
        setLabelList(FilterMenu.INSTANCE.getFilterItems());
        if (bondContainer != null && bondContainer.mHolder != null && bondContainer.mHolder.getHolder() != null) {
            TabSelection tabSelection = bondContainer.mHolder.getHolder().tabSelection;
            if (tabSelection != null) {
                if (tabSelection.getPreviousBondDeal() != bondContainer.getDealType()) {
                    select(tabSelection.getPreviousBondDeal());
                }
            }
        }
    }

    @Override
    public void onDataChanged() {
        // The data-change handling is delegated to Functions with this view.
        Functions.notifyDataChanged(this);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.dip30), MeasureSpec.EXACTLY));
    }

    @Override
    public void onChangeMode(TradeMode mode) {
        setLabelList(FilterMenu.INSTANCE.getFilterItems());
    }

    @Override
    public void onChangeType(QueryType queryType) {
    }

    @Override
    public void onChangeType(TradeMode mode, QueryType dealType) {
        onChangeMode(mode);
        onChangeType(dealType);
    }

    public void setLabelList(List<FilterMenu.FilterItem> labelList) {
        // A null list keeps the previous labels, but the rows are still rebound; selectedPosition
        // is left unchanged.
        if (labelList != null) {
            this.list = labelList;
        }
        adapter.notifyDataSetChanged();
    }
}
