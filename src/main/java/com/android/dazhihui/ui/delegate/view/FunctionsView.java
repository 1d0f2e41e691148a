/*
 * Shows function shortcuts as pages of 8 in a ViewFlow with a circle indicator. Each page is a
 * 4-column RecyclerView grid, and each page has its own grid adapter. Outside static mode, setData
 * splits the list into pages and appends an add-function item. setStatic must come before setData
 * to take effect. Taps pass the item bound to the tapped cell to OnFunctionClickListener, and
 * applyLookFace recolours every page and cell through adapter notifications.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.avatar.ImageLoader;
import app.stock.grid.data.GridPlaceholder;
import app.trade.listener.FunctionsFlowListener;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.widget.FullyGridLayoutManager;
import com.android.dazhihui.ui.widget.flip.CircleFlowIndicator;
import com.android.dazhihui.ui.widget.flip.ViewFlow;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义视图：功能部分 ViewFlow动态view
 */
public class FunctionsView extends LinearLayout {


    public ViewFlow viewFlow;
    public CircleFlowIndicator flowIndicator;
    public FunctionsPagerAdapter pagerAdapter;
    public LayoutInflater inflater;
    /**
     * Kept for the inner adapters, which inflate views and resolve drawables and colours with it.
     */
    public Context context;
    public LookFace lookFace = LookFace.WHITE;
    /**
     * Stored as passed, not copied; in static mode the single page is this same list.
     */
    public ArrayList<FunctionItemInfo> functions;// 原始数据
    public List<List<FunctionItemInfo>> pages = new ArrayList<>();// 经过按8个分页
    public boolean staticMode = false;// 静态模式，一页展示所有内容
    public OnFunctionClickListener clickListener;

    public FunctionsView(Context context) {
        this(context, null);
    }

    public FunctionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the container layout with a local inflater; the field inflater from the same
     * context is later used for grid cells.
     */
    public FunctionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.functions_view_layout, this);

        viewFlow = (ViewFlow) findViewById(R.id.xc_viewpage);
        flowIndicator = (CircleFlowIndicator) findViewById(R.id.xc_indic_viewpage);
        pagerAdapter = new FunctionsPagerAdapter();
        viewFlow.setAdapter(pagerAdapter);
        viewFlow.setFlowIndicator(flowIndicator);
        viewFlow.setOnViewSwitchListener(new FunctionsFlowListener(this));
        this.inflater = LayoutInflater.from(this.context);
    }

    /**
     * 设置主题模式
     */
    public void applyLookFace(LookFace lookFace) {
        // Notifies every page's grid so onBindViewHolder recolours the cells, then the pager so
        // getView recolours the page backgrounds.
        this.lookFace = lookFace;
        if (lookFace == LookFace.WHITE) {
            setBackgroundColor(getResources().getColor(R.color.white_color));
        } else {
            setBackgroundColor(0xff262d38);
        }
        if (this.pagerAdapter.holders != null) {
            for (FunctionsPagerAdapter.FunctionGridAdapter adapter : this.pagerAdapter.holders) {
                adapter.notifyDataSetChanged();
            }
        }
        this.pagerAdapter.notifyDataSetChanged();
    }



    /**
     * The list must be non-null. Example: 19 items make 3 pages of 8, 8 and 3, with the add item
     * appended to the third. 16 items make 2 full pages and a third page holding only the add
     * item. 5 items give one copied page of 5 plus the add item. In static mode all items sit on
     * one page with no add item.
     */
    public void setData(ArrayList<FunctionItemInfo> functions) {
        this.functions = functions;
        if (staticMode) {
            pages.clear();
            pages.add(this.functions);
        } else {
            pages.clear();
            if (this.functions.size() >= 8) {
                int pageCount = this.functions.size() / 8;//四舍
                int end = this.functions.size() % 8;
                if (end != 0) {
                    pageCount = pageCount + 1;
                }
                //把所有数据 按每页 8 个分页。
                for (int i = 0; i < pageCount; i++) {
                    List<FunctionItemInfo> firstPage = new ArrayList<>();
                    int itemEnd = 0;
                    // Only when there is a remainder does the last page run to the end of the list
                    // instead of a full 8.
                    if (end != 0) {
                        if (i == pageCount - 1) {
                            itemEnd = this.functions.size();
                        } else {
                            itemEnd = i * 8 + 8;
                        }
                    } else {
                        itemEnd = i * 8 + 8;
                    }
                    for (int j = i * 8; j < itemEnd; j++) {
                        firstPage.add(this.functions.get(j));
                    }
                    pages.add(firstPage);
                }
                if (end != 0) {
                    pages.get(pages.size() - 1).add(new FunctionItemInfo("", R.drawable.add_func, 0, new ArrayList<GridPlaceholder>(), true));
                } else {
                    List<FunctionItemInfo> list = new ArrayList<>();
                    list.add(new FunctionItemInfo("", R.drawable.add_func, 0, new ArrayList<GridPlaceholder>(), true));
                    pages.add(list);
                }
            } else {
                pages.add(new ArrayList<>(this.functions));
                pages.get(0).add(new FunctionItemInfo("", R.drawable.add_func, 0, new ArrayList<GridPlaceholder>(), true));
            }
        }
        // Rebuilds one grid adapter per page on every call. getView indexes holders by position,
        // so its length must match pages.size().
        pagerAdapter.holders = new FunctionsPagerAdapter.FunctionGridAdapter[this.pages.size()];
        for (int i = 0; i < pagerAdapter.holders.length; i++) {
            pagerAdapter.holders[i] = pagerAdapter.new FunctionGridAdapter();
            pagerAdapter.holders[i].items = this.pages.get(i);
        }
        pagerAdapter.notifyDataSetChanged();
    }

    public void setItemClickListener(OnFunctionClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setStatic(boolean staticMode) {
        this.staticMode = staticMode;
    }

    public interface OnFunctionClickListener {
        void onItemClick2(FunctionItemInfo item);
    }

    /**
     * Supplies the ViewFlow with one page view per entry in pages. It also equalises page heights
     * so the last, often shorter, page does not change the strip's height.
     */
    public class FunctionsPagerAdapter extends BaseAdapter {
        /**
         * Tallest page height measured so far.
         */
        public int maxHeight;
        /**
         * RecyclerView of the last page, stretched to maxHeight when shorter.
         */
        public RecyclerView lastRecyclerView;
        public FunctionGridAdapter[] holders;
        public LayoutInflater inflater;

        public FunctionsPagerAdapter() {
            inflater = LayoutInflater.from(FunctionsView.this.context);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PageHolder holder;
            if (convertView == null) {
                holder = new PageHolder();
                convertView = inflater.inflate(R.layout.functions_viewflow_item, null);
                holder.recyclerView = (RecyclerView) convertView.findViewById(R.id.recyclerView);
                convertView.setTag(holder);
            } else {
                holder = (PageHolder) convertView.getTag();
            }
            // Fresh 4-column layout manager on every bind, since the page view may be reused for
            // another position.
            holder.recyclerView.setLayoutManager(new FullyGridLayoutManager(FunctionsView.this.context, 4));
            holder.recyclerView.setAdapter(holders[position]);
            // This is the height from the last measure pass, so a newly inflated page reports 0
            // until it has been laid out.
            int calculatedHeight = holder.recyclerView.getMeasuredHeight();
            if (position == pages.size() - 1) {
                lastRecyclerView = holder.recyclerView;
            }
            if (calculatedHeight > maxHeight) {

                maxHeight = calculatedHeight;
            }
            if (lastRecyclerView != null) {
                // Needs the page's RecyclerView to sit in a LinearLayout for the cast. Setting the
                // height and notifying asks the ViewFlow for the pages again, and this repeats
                // until the last page measures at least maxHeight.
                if (lastRecyclerView.getMeasuredHeight() < maxHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lastRecyclerView.getLayoutParams();
                    params.height = maxHeight;
                    lastRecyclerView.setLayoutParams(params);
                    notifyDataSetChanged();
                }
            }

            //切换色彩
            if (lookFace == LookFace.BLACK) {
                holder.recyclerView.setBackgroundColor(0xff262d38);
            } else {
                holder.recyclerView.setBackgroundColor(FunctionsView.this.getResources().getColor(R.color.white));
            }
            return convertView;
        }

        public class PageHolder {
            public RecyclerView recyclerView;
        }

        public class FunctionGridAdapter extends RecyclerView.Adapter {
            /**
             * Items for one page, assigned by setData.
             */
            public List<FunctionItemInfo> items = new ArrayList<>();


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Inflated without a parent, so layout params on the cell layout's root are not
                // applied.
                View convertView = FunctionsView.this.inflater.inflate(R.layout.functions_item, null);
                return new FunctionItemHolder(convertView);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                FunctionItemHolder vh = (FunctionItemHolder) holder;
                FunctionItemInfo item = items.get(position);
                vh.nameView.setText(item.getFunname());
                // The add item always uses the add_func icon. A sgamer of "-1" means imgurl names
                // a local drawable, looked up by name. If that lookup returns 0, the icon is left
                // as it was, which on a reused holder is the previous cell's icon. Any other
                // sgamer loads imgurl through ImageLoader.
                if (item.isMore()) {
                    vh.iconView.setImageResource(R.drawable.add_func);
                } else {
                    if (item.getSgamer().equals("-1")) {
                        int resId = getResources().getIdentifier(item.getImgurl(), "drawable", FunctionsView.this.context.getPackageName());
                        if (resId != 0) {
                            vh.iconView.setImageResource(resId);
                        }
                    } else {
                        ImageLoader.getInstance(FunctionsView.this.context).display(item.getImgurl(), vh.iconView, null, null);
                    }
                }

                if (lookFace == LookFace.BLACK) {
                    vh.itemView.setBackgroundResource(R.drawable.functions_item_black_bg);
                    vh.nameView.setTextColor(FunctionsView.this.getResources().getColor(R.color.theme_white_main_screen_tab_text_old));
                } else {
                    vh.itemView.setBackgroundResource(R.drawable.bg_white);
                    vh.nameView.setTextColor(FunctionsView.this.getResources().getColor(R.color.theme_white_main_screen_tab_text));
                }
                // Saved so the click handler reports the item now shown in this reused cell.
                vh.boundItem = item;
            }

            @Override
            public int getItemCount() {
                return items.size();
            }

            public class FunctionItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
                public ImageView iconView;
                public TextView nameView;
                public FunctionItemInfo boundItem;

                public FunctionItemHolder(View itemView) {
                    super(itemView);
                    iconView = (ImageView) itemView.findViewById(R.id.imgIcon);
                    nameView = (TextView) itemView.findViewById(R.id.tvFunction);
                    itemView.setOnClickListener(this);
                }

                @Override
                public void onClick(View v) {
                    // Reports the bound item; with no listener set, the tap is ignored.
                    if (clickListener != null) {
                        clickListener.onItemClick2(boundItem);
                    }
                }

            }
        }
    }


}
