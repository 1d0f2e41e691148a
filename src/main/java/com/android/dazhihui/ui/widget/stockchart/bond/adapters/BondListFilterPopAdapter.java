/*
 * Drives a bond filter pop-up list whose rows are BondFilterItem objects of two kinds: a heading
 * row and a row that holds a nested three-column grid of choices. The value of getItemType() picks
 * the holder class in onCreateDefViewHolder, and convert then fills that holder. For a choice row,
 * convert builds a new ContentAdapter over the item's own child list. A click in that grid flips
 * the selected flags on those child objects, so any code holding the same list sees the current
 * choice. Colours are chosen on every bind from the global LookFace setting, with BLACK using a
 * dark palette and any other value a light one.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.core.ads.list.adapter.BaseIndicatorAdapter;
import app.core.ads.list.adapter.BaseMultiItemAdapter;
import app.core.ads.list.adapter.IndicatorViewHolder;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.util.Functions;

import java.util.List;

public class BondListFilterPopAdapter extends BaseMultiItemAdapter<BondFilterItem, IndicatorViewHolder> {

    public static final String TAG = "BondListFilterPopAdapter==>";
    /**
     * Kept for resource lookups and for building the grid's layout manager. It is also passed on
     * to every ContentAdapter this adapter creates.
     */
    public Context context;

    public BondListFilterPopAdapter(Context context){
        // item type 0: title row, item type 1: grid of choices
        addItemType(0, R.layout.bondlist_filter_dialog_title);
        addItemType(1, R.layout.bondlist_filter_dialog_content);

        this.context = context;
    }

    @NonNull
    @Override
    public IndicatorViewHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout comes from the addItemType registrations in the constructor. If a type has no
        // positive layout id, or is not 0 or 1, creation falls through to the base class.
        int layoutId = getLayoutId(viewType);
        if (layoutId > 0) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            if (viewType == 0){
                return new TitleViewHolder(itemView);
            } else if (viewType == 1){
                return new ContentViewHolder(itemView);
            }
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    public void convert(@NonNull IndicatorViewHolder holder, BondFilterItem item) {
        // Item types other than 0 and 1 match no case, so their holders are left unbound. The
        // instanceof checks below also skip binding when the holder class does not match the item
        // type.
        switch (item.getItemType()){
            case 0:{
                if (holder instanceof TitleViewHolder){
                    TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                    titleViewHolder.tvTitle.setText(item.getTitle());
                    // The theme is read on each bind, so a theme change shows in a row only after
                    // that row is bound again.
                    LookFace lookFace = AppSettings2.getAppContext().lookFace;
                    if (lookFace == LookFace.BLACK){
                        titleViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        titleViewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.text_color));
                    }
                }
            }
            break;
            case 1:{
                if (holder instanceof ContentViewHolder){
                    ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
                    List<BondFilterItem> chooseList = item.getItemList();
                    // A null child list changes nothing here, so a recycled holder keeps the
                    // visibility and adapter from its previous binding. An empty list hides the
                    // grid.
                    if (chooseList != null){
                        if (chooseList.size() == 0){
                            contentViewHolder.rvContent.setVisibility(View.GONE);
                        } else {
                            contentViewHolder.rvContent.setVisibility(View.VISIBLE);
                            // The grid has three columns and cannot scroll vertically, so it grows
                            // to fit its cells inside the outer list. For example, seven choices
                            // take rows of 3, 3 and 1.
                            contentViewHolder.rvContent.setLayoutManager(new GridLayoutManager(context, 3) {
                                @Override
                                public boolean canScrollVertically() {
                                    return false;
                                }
                            });
                            // A new adapter is created on every bind, but it wraps the same list
                            // object returned by getItemList(). Selection flags set through clicks
                            // are therefore kept across rebinds.
                            ContentAdapter contentAdapter = new ContentAdapter(chooseList, context);
                            contentViewHolder.rvContent.setAdapter(contentAdapter);

                            // single choice: toggle the clicked item, clear all others
                            contentAdapter.setOnItemClickListener((adapter1, view, position) -> {
                                if (contentAdapter != null) {
                                    List<BondFilterItem> data = contentAdapter.getData();
                                    // This guards against a position past the end of the data.
                                    // Example with four choices where index 1 is selected: tapping
                                    // index 2 sets it true and clears index 1. Tapping index 2
                                    // again sets it false, which leaves no choice selected, so the
                                    // group allows zero or one selection.
                                    if (data != null && data.size() > position) {
                                        for (int i = 0; i < data.size(); i++) {
                                            if (position == i) {
                                                boolean selected = data.get(position).isSelected();
                                                data.get(position).setSelected(!selected);
                                            } else {
                                                data.get(i).setSelected(false);
                                            }
                                        }
                                        // A full refresh is used because up to two cells change on
                                        // one click: the newly set cell and the one just cleared.
                                        contentAdapter.notifyDataSetChanged();
                                        Functions.log(TAG, "筛选条件:" + data.get(position).getChooseType() + ",id:" + data.get(position).getId());
                                    }
                                }
                            });
                        }
                    }
                }
            }
            break;
        }

    }

    /**
     * Binds the heading text view from the title layout by id.
     */
    public class TitleViewHolder extends IndicatorViewHolder {
        public TextView tvTitle;
        public LinearLayout titleRoot;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            this.titleRoot = itemView.findViewById(R.id.ll_title_root);
        }
    }

    /**
     * Holds the nested grid that convert fills for item type 1.
     */
    public class ContentViewHolder extends IndicatorViewHolder{
        public RecyclerView rvContent;
        public LinearLayout contentRoot;

        public ContentViewHolder(View itemView) {
            super(itemView);
            this.rvContent = (RecyclerView) itemView.findViewById(R.id.rv_content);
            this.contentRoot = itemView.findViewById(R.id.ll_content_root);
        }
    }

    /**
     * Draws each choice cell in the grid. A cell's look depends on two things: its own selected
     * flag and the current LookFace.
     */
    public class ContentAdapter extends BaseIndicatorAdapter<BondFilterItem, ContentAdapter.ViewHolder> {
        public Context context;

        public ContentAdapter(List<BondFilterItem> list, Context context) {
            super(R.layout.bond_list_filter_dialog_content_grid, list);
            this.context = context;
        }

        @Override
        public void convert(@NonNull ViewHolder holder, BondFilterItem item) {
            holder.title.setText(item.getTitle());

            LookFace lookFace = AppSettings2.getAppContext().lookFace;
            // Selected cells always use blue text, with only the background changing by theme.
            // Unselected cells switch both background and text colour by theme.
            if (item.isSelected()){
                holder.llRoot.setBackground(context.getResources().getDrawable((lookFace == LookFace.BLACK) ?
                    R.drawable.shape_bond_list_filter_content_sel_bg_black : R.drawable.shape_bond_list_filter_content_sel_bg_white));
                holder.title.setTextColor(context.getResources().getColor(R.color.common_color_blue));
            } else {
                holder.llRoot.setBackground(context.getResources().getDrawable((lookFace == LookFace.BLACK) ?
                    R.drawable.shape_bond_list_filter_content_unsel_bg_black : R.drawable.shape_bond_list_filter_content_unsel_bg_white));
                holder.title.setTextColor(context.getResources().getColor((lookFace == LookFace.BLACK) ? R.color.white : R.color.text_color));
            }
        }

        /**
         * Looks up the cell's title and its root LinearLayout; the root's background marks the
         * selection.
         */
        public class ViewHolder extends IndicatorViewHolder {
            public TextView title;
            public LinearLayout llRoot;

            public ViewHolder(View view) {
                super(view);
                this.title = (TextView) view.findViewById(R.id.tv_title);
                this.llRoot = (LinearLayout) view.findViewById(R.id.ll_root);
            }
        }
    }
}
