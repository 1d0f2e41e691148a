/*
 * Shows a horizontal strip of tabs built from titled items and reports taps to a listener. The
 * constructor inflates the strip's layout into this view and gives its RecyclerView a horizontal,
 * non-reversed layout manager and an IndicatorAdapter; setTabData then feeds items to that
 * adapter. The chosen tab lives in the adapter's selectedPosition, which only a tap on a different
 * tab changes. Each such tap calls the listener, rebinds every row and smooth-scrolls to the
 * tapped row.
 */
package com.android.dazhihui.common.indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.core.ads.list.adapter.BaseIndicatorAdapter;
import c.a.b.adapter.header.TitleHeaderHolder;
import c.a.b.adapter.header.TitledItem;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.CenterLayoutManager;

import java.util.List;

public class CommonIndicatorLayout extends LinearLayout {

    public View contentView;
    public RecyclerView recyclerView;
    public CenterLayoutManager layoutManager;
    public IndicatorAdapter adapter;
    public OnTabSelectedListener tabListener;

    public interface OnTabSelectedListener<T> {
        void onTabSelected(int position, T data);
    }

    public CommonIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With this view passed as root, inflate attaches the layout to this view and returns the
        // root, so contentView is this instance.
        contentView = LayoutInflater.from(context).inflate(R.layout.common_indicator_layout, this);

        recyclerView = contentView.findViewById(R.id.recycler_view);

        layoutManager = new CenterLayoutManager(context, RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new IndicatorAdapter(context);

        recyclerView.setAdapter(adapter);
    }

    public void setIndicatorTabListener(OnTabSelectedListener listener) {
        tabListener = listener;
    }

    /**
     * The adapter keeps its selectedPosition across new data, so the same index stays highlighted;
     * e.g. after tab 3 was tapped, a new list of two items shows no tab as selected.
     */
    public <T extends TitledItem> void setTabData(List<T> data) {
        if (adapter != null) {
            adapter.setNewData(data);
        }
    }

    public class IndicatorAdapter<T extends TitledItem> extends BaseIndicatorAdapter<T, TitleHeaderHolder> {

        /**
         * Starts at 0, so the first tab shows as selected before any tap.
         */
        public int selectedPosition = 0;

        public IndicatorAdapter(Context context) {
            super(R.layout.market_index_indicator_textview);
        }

        @Override
        public void convert(TitleHeaderHolder holder, T data) {
            final T item = data;
            holder.titleView.setText(item.getTitle());

            // Rows are styled by comparing their layout position with selectedPosition; the
            // selected text color is the same in both looks, and only the background drawable
            // follows the white or other look.
            final int position = holder.getLayoutPosition();
            LookFace lookFace = AppSettings2.getInstance().lookFace;
            if (selectedPosition == position) {

                holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                if (lookFace == LookFace.WHITE) {

                    holder.titleView.setTextColor(Color.parseColor("#286DF7"));
                    holder.titleView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_bg);
                } else {

                    holder.titleView.setTextColor(Color.parseColor("#286DF7"));
                    holder.titleView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_black_bg);
                }
            } else {

                holder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                if (lookFace == LookFace.WHITE) {

                    holder.titleView.setTextColor(Color.parseColor("#999999"));
                    holder.titleView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_selected_bg);
                } else {

                    holder.titleView.setTextColor(Color.parseColor("#697689"));
                    holder.titleView.setBackgroundResource(R.drawable.shape_ushk_indicator_text_black_bg);
                }
            }

            // The position is read again at tap time because the holder may have been rebound to
            // another row since convert ran; tapping the tab that is already selected does
            // nothing.
            holder.titleView.setOnClickListener(v -> {
                final int position1 = holder.getLayoutPosition();
                if (selectedPosition != position1) {
                    if (tabListener != null) {
                        tabListener.onTabSelected(position1, item);
                    }
                    // notifyDataSetChanged only schedules a rebind, which runs in a later layout
                    // pass after selectedPosition has been set below, so the rows restyle against
                    // the new selection.
                    notifyDataSetChanged();

                    layoutManager.smoothScrollToPosition(CommonIndicatorLayout.this.recyclerView, new RecyclerView.State(), position1);
                    selectedPosition = position1;
                }
            });
        }
    }
}
