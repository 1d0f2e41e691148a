/*
 * Shows a horizontal, scrollable strip of selectable titles in a RecyclerView, with a title
 * header, a dismissible explanation bar and a bottom divider. The constructor inflates the layout,
 * binds its child views and wires a CenterLayoutManager, a scroll listener and an adapter that
 * share the items list. setChilds appends titles to that list, setSelected picks the one drawn
 * highlighted and setTheme restyles and rebinds. reportPositionAndOffset sends the first laid-out
 * child's position and left offset to the registered IndicatorListener, and scrollToPosition takes
 * such a pair back.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.theme.LookFace;
import app.ui.listeners.IndicatorScrollListener;
import app.ui.listeners.IndicatorClickListener;

import com.android.melnero.R;

import java.util.ArrayList;
import java.util.List;
import com.android.dazhihui.ui.widget.CenterLayoutManager;

public class USHKIndicatorLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance in the process. The delete button sets it false,
     * and it is read only in the constructor, so bars already on screen in other instances stay
     * visible until those instances are rebuilt.
     */
    public static boolean explainVisible = true;
    public LinearLayout ahTitleLayout;
    public CenterLayoutManager centerLayoutManager;
    public Context context;
    public TextView explainText;
    public RecyclerView recyclerView;
    public RelativeLayout titleLayout;
    public LinearLayout bgLayout = null;
    public IndicatorAdapter adapter = null;
    public List<IndicatorItem> items = null;
    public IndicatorListener indexListener = null;
    public RelativeLayout explainLayout = null;
    public View bottomLine = null;
    /**
     * onBindViewHolder reads this when choosing colours, so a change takes effect only after a
     * rebind, which setTheme triggers.
     */
    public LookFace theme = LookFace.BLACK;
    public boolean showTitle = true;

    public class IndicatorItem {
        public String title;

        public IndicatorItem(String title) {
            this.title = title;
        }
    }

    public interface IndicatorListener {
        void onScrolled(int offset, int position);

        void onTitleSelected(String title);
    }

    public USHKIndicatorLayout(Context context) {
        this(context, null);
    }

    public USHKIndicatorLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public USHKIndicatorLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // Inflating with this as root attaches the layout under this view, so the lookups below
        // search this view's own subtree.
        View inflate = LayoutInflater.from(context).inflate(R.layout.market_new_uskh_header_indicator, this);
        this.bgLayout = (LinearLayout) inflate.findViewById(R.id.ll_bg);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        this.titleLayout = (RelativeLayout) inflate.findViewById(R.id.rl_title);
        this.ahTitleLayout = (LinearLayout) inflate.findViewById(R.id.rl_ah_title);
        this.explainText = (TextView) inflate.findViewById(R.id.explain_tv);
        this.explainLayout = (RelativeLayout) inflate.findViewById(R.id.rl_explain);
        this.bottomLine = inflate.findViewById(R.id.bottom_line);
        inflate.findViewById(R.id.img_delete).setOnClickListener(this);
        if (!explainVisible) {
            this.explainLayout.setVisibility(View.GONE);
        }
        // The arguments 0 and false follow LinearLayoutManager's orientation and reverse order,
        // giving a horizontal strip. The casts in getPositionAndOffset and scrollToPosition rely
        // on this manager being a LinearLayoutManager.
        this.centerLayoutManager = new CenterLayoutManager(this.context, 0, false);
        this.recyclerView.setLayoutManager(this.centerLayoutManager);
        this.recyclerView.addOnScrollListener(new IndicatorScrollListener(this));
        // This one list object is handed to the adapter, so setChilds can mutate it and the
        // adapter sees the change after notifyDataSetChanged.
        this.items = new ArrayList();
        this.adapter = new IndicatorAdapter(this.context, this.items);
        this.recyclerView.setAdapter(this.adapter);
    }

    // Lets the scroll listener report the first visible position and its offset.
    public static void reportPositionAndOffset(USHKIndicatorLayout layout) {
        layout.getPositionAndOffset();
    }

    public void setTheme(LookFace lookFace) {
        this.theme = lookFace;
        if (lookFace == LookFace.WHITE) {
            this.bgLayout.setBackgroundResource(R.drawable.theme_white_selfstock_item_bg);
            this.explainText.setTextColor(this.context.getResources().getColor(R.color.gray66));
            this.bottomLine.setBackgroundColor(this.context.getResources().getColor(R.color.theme_white_market_divider_line));
        } else {
            this.bgLayout.setBackgroundResource(R.drawable.theme_black_selfstock_item_bg);
            this.explainText.setTextColor(Color.parseColor(""));
            this.bottomLine.setBackgroundColor(this.context.getResources().getColor(R.color.theme_black_market_divider_line));
        }
        this.adapter.notifyDataSetChanged();
    }

    public void changeLookFace(LookFace lookFace) {
        setTheme(lookFace);
    }

    /**
     * The value of type never changes the result: a shown title always reveals titleLayout and
     * hides ahTitleLayout. A null type throws NullPointerException at hashCode. When showTitle is
     * false nothing changes.
     */
    public void setType(String type) {
        if (!this.showTitle) {
            return;
        }
        type.hashCode();
        this.titleLayout.setVisibility(View.VISIBLE);
        this.ahTitleLayout.setVisibility(View.GONE);
    }

    /**
     * Passing true only records the flag and restores no visibility. Views hidden here come back
     * only through setType, which re-shows titleLayout.
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        if (showTitle) {
            return;
        }
        this.titleLayout.setVisibility(View.GONE);
        this.ahTitleLayout.setVisibility(View.GONE);
        this.bottomLine.setVisibility(View.GONE);
    }

    /**
     * Appends without clearing, so calling this twice with {"A","B"} leaves four items: A, B, A,
     * B.
     */
    public void setChilds(String[] titles) {
        for (int i = 0; i < titles.length; i++) {
            this.items.add(new IndicatorItem(titles[i]));
        }
        this.adapter.notifyDataSetChanged();
    }

    public void setIndexInter(IndicatorListener indicatorListener) {
        this.indexListener = indicatorListener;
    }

    /**
     * No bounds check is made. An index outside 0..size-1 matches no row, so nothing is
     * highlighted. The method neither scrolls nor notifies the listener.
     */
    public void setSelected(int index) {
        this.adapter.selectedIndex = index;
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the delete image registers this class as its click listener.
        if (view.getId() == R.id.img_delete) {
            this.explainLayout.setVisibility(View.GONE);
            explainVisible = false;
        }
    }

    /**
     * Child 0 is the first laid-out child. Its left edge is negative when it is partly scrolled
     * off, for example -30 when 30 px are hidden. With no children the report is (0, 0), and with
     * no listener nothing is sent.
     */
    private void getPositionAndOffset() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int position = 0;
        int offset = 0;
        View childAt = linearLayoutManager.getChildAt(0);
        if (childAt != null) {
            offset = childAt.getLeft();
            position = linearLayoutManager.getPosition(childAt);
        }
        if (this.indexListener != null) {
            this.indexListener.onScrolled(offset, position);
        }
    }

    /**
     * Calls with a negative position, or before a layout manager is set, are ignored.
     * scrollToPositionWithOffset places the item's left edge offset pixels from the start, so a
     * pair reported by onScrolled restores the same scroll state.
     */
    public void scrollToPosition(int position, int offset) {
        if (this.recyclerView.getLayoutManager() == null || position < 0) {
            return;
        }
        ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, offset);
    }

    public class IndicatorAdapter extends RecyclerView.Adapter {
        public final USHKIndicatorLayout layout = USHKIndicatorLayout.this;
        /**
         * Starts at 0, so the first title is highlighted until setSelected changes it.
         */
        public int selectedIndex = 0;
        public Context context = null;
        public List<IndicatorItem> items = null;

        public IndicatorAdapter(Context context, List<IndicatorItem> list) {
            this.context = context;
            this.items = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new TextHolder(LayoutInflater.from(this.context).inflate(R.layout.market_index_indicator_textview, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            TextHolder textHolder = (TextHolder) viewHolder;
            // Reads the outer list rather than its own field. Both refer to the list passed in by
            // the constructor.
            IndicatorItem indicatorItem = USHKIndicatorLayout.this.items.get(position);
            textHolder.titleView.setText(indicatorItem.title);
            // Four styles result: selected or unselected, crossed with the WHITE theme or any
            // other theme.
            if (this.selectedIndex == position) {
                if (USHKIndicatorLayout.this.theme == LookFace.WHITE) {
                    textHolder.titleView.setTextColor(Color.parseColor(""));
                    textHolder.titleView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_bg);
                } else {
                    textHolder.titleView.setTextColor(Color.parseColor(""));
                    textHolder.titleView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_black_bg);
                }
            } else if (USHKIndicatorLayout.this.theme == LookFace.WHITE) {
                textHolder.titleView.setTextColor(Color.parseColor(""));
                textHolder.titleView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_bg);
            } else {
                textHolder.titleView.setTextColor(Color.parseColor(""));
                textHolder.titleView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_black_bg);
            }
            // A new listener is created on each bind, so it carries the position and item from the
            // latest binding.
            textHolder.titleView.setOnClickListener(new IndicatorClickListener(this, position, indicatorItem));
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, giving 0 rows.
            List<IndicatorItem> list = this.items;
            if (list == null) {
                return 0;
            }
            return list.size();
        }
    }

    /**
     * Expects the item layout to contain a TextView with id text.
     */
    public class TextHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextHolder(View view) {
            super(view);
            this.titleView = (TextView) view.findViewById(R.id.text);
        }
    }
}
