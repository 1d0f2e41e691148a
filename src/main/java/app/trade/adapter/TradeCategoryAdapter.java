/*
 * Binds the rows of a trade category list. Each row shows a title, or a large title when the font
 * mode is LARGE and useLargeLayout is set, plus an optional explanation and an optional tip. When
 * the category is expanded, the row also shows a four-column grid of its functions. The expanded
 * state lives on each TradeFunctionCategory. Tapping a header through CategoryClickListener flips
 * that state and calls notifyDataSetChanged, so getView rebinds. Categories with no functions pass
 * the tap to the OnCategoryClickListener, or start the function through TradeManager when no
 * listener is set.
 */
package app.trade.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.push.AppContext;
import app.trade.packet.TradeManager;
import app.ui.theme.FontSizeMode;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;
import com.android.melnero.ui.delegate.domain.TradeFunctionCategory;

import java.util.ArrayList;

// 交易主界面的Adapter
public class TradeCategoryAdapter extends BaseAdapter {

    /**
     * When false, the large-title layout is never used, even when the font mode is LARGE.
     */
    public boolean useLargeLayout = true;
    public Context context;
    /**
     * Optional. While null, taps on categories with no functions open the category directly
     * through TradeManager.
     */
    public OnCategoryClickListener listener;

    /**
     * Stored by reference from the constructor and must be non-null, since getCount reads its
     * size.
     */
    public ArrayList<TradeFunctionCategory> categories = null;

    public TradeCategoryAdapter(Context context, ArrayList<TradeFunctionCategory> categories) {
        super();
        this.context = context;
        this.categories = categories;
        useLargeLayout = true;

        int majorpage = TradeManager.majorPage;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.trademainscreen_listitem_layout, null);
            holder = new CategoryViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv);
            holder.tipText = (TextView) convertView.findViewById(R.id.tv1);
            holder.explainText = (TextView) convertView.findViewById(R.id.tvExplain);
            holder.largeTitle = (TextView) convertView.findViewById(R.id.tv_large);
            holder.arrowRight = (ImageView) convertView.findViewById(R.id.img_arrow_right);
            holder.arrowDown = (ImageView) convertView.findViewById(R.id.img_arrow_down);
            holder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.rl_part1);
            holder.functionGrid = (RecyclerView) convertView.findViewById(R.id.rv_part2);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        // Read on every bind, so a change to the app's font size mode shows up on the next
        // refresh.
        FontSizeMode displayMode = AppSettings2.getInstance().fontSizeMode;
        if (displayMode == FontSizeMode.LARGE && useLargeLayout) {
            holder.title.setVisibility(View.GONE);
            holder.explainText.setVisibility(View.GONE);
            holder.largeTitle.setVisibility(View.VISIBLE);
            // In large mode the explanation stays hidden even when the category has one.
            holder.largeTitle.setText(categories.get(position).getFunctionCategoryName());
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.explainText.setVisibility(View.VISIBLE);
            holder.largeTitle.setVisibility(View.GONE);
            holder.title.setText(categories.get(position).getFunctionCategoryName());
            String explain = categories.get(position).getExplainTip();
            // A null or empty explanation hides the view. This overrides the VISIBLE set just
            // above.
            if (TextUtils.isEmpty(explain)) {
                holder.explainText.setVisibility(View.GONE);
            } else {
                holder.explainText.setVisibility(View.VISIBLE);
                holder.explainText.setText(explain);
            }
        }

        ArrayList<TradeFunction> tradeFunctions = categories.get(position).getFunctions();
        boolean needExpand = categories.get(position).isNeedExpand();
        // A new listener is created on every bind and holds the current position, so a recycled
        // header never acts on its old row.
        holder.headerLayout.setOnClickListener(new CategoryClickListener(position));
        // A null or empty function list is drawn collapsed, with the right arrow, whatever
        // needExpand says.
        if (tradeFunctions != null && tradeFunctions.size() > 0) {
            if (needExpand) {
                holder.arrowRight.setVisibility(View.INVISIBLE);
                holder.arrowDown.setVisibility(View.VISIBLE);
                holder.functionGrid.setVisibility(View.VISIBLE);

                // Every bind of an expanded row builds a new layout manager and grid adapter. Each
                // toggle therefore rebuilds the grid, with hideMode 0 and an item height taken
                // from dip75.
                GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
                holder.functionGrid.setLayoutManager(layoutManager);

                FunctionGridAdapter gridSideAdapter = new FunctionGridAdapter(tradeFunctions);
                gridSideAdapter.hideMode = 0;
                Resources rs = parent.getContext().getResources();
                gridSideAdapter.itemHeight = (int) rs.getDimension(R.dimen.dip75);
                holder.functionGrid
                        .setAdapter(gridSideAdapter);
                holder.functionGrid.setHasFixedSize(true);
                // Nested scrolling is off, so the grid moves with the outer list instead of
                // scrolling on its own.
                holder.functionGrid.setNestedScrollingEnabled(false);
            } else {
                holder.arrowRight.setVisibility(View.VISIBLE);
                holder.arrowDown.setVisibility(View.INVISIBLE);
                holder.functionGrid.setVisibility(View.GONE);
            }
        } else {
            holder.arrowRight.setVisibility(View.VISIBLE);
            holder.arrowDown.setVisibility(View.INVISIBLE);
            holder.functionGrid.setVisibility(View.GONE);
        }
        // The tip is shown only when non-empty, and is hidden again on recycled rows that have
        // none.
        String ponitTip = categories.get(position).getPonitTip();
        if (!TextUtils.isEmpty(ponitTip)) {
            holder.tipText.setVisibility(View.VISIBLE);
            holder.tipText.setText(ponitTip);
        } else {
            holder.tipText.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class CategoryViewHolder {
        public TextView title;
        public TextView tipText;
        public ImageView arrowRight;
        public ImageView arrowDown;
        public RecyclerView functionGrid;
        public RelativeLayout headerLayout;
        public TextView explainText;

        public TextView largeTitle;

    }

    // 有子功能时展开/收起，否则打开该分类
    public class CategoryClickListener implements View.OnClickListener {
        public int position;

        public CategoryClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Same test as getView, so a row with the down or right toggle arrow flips its state,
            // while a row with no functions opens its category.
            if (categories.get(position).getFunctions() != null && categories.get(position).getFunctions().size() > 0) {
                boolean needExpand = categories.get(position).isNeedExpand();
                categories.get(position).setIsNeedExpand(!needExpand);
                // A full refresh rebinds every row, which shows or hides the toggled row's grid.
                notifyDataSetChanged();
            } else {
                if (listener != null) {
                    listener.onCategoryClick(position, categories.get(position).getFunctionCategoryId());
                } else {
                    TradeManager.startFunction(AppContext.getInstance().getCurrentActivity(), categories.get(position).getFunctionCategoryId());
                }
            }
        }
    }

    /**
     * category receives the list position, and categoryId receives that category's function
     * category id.
     */
    public static interface OnCategoryClickListener {
        public void onCategoryClick(int category, String categoryId);
    }

}
