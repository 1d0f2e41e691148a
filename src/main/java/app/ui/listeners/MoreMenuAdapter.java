/*
 * Builds the more menu: a list whose rows are top menu groups, each with an optional title and a
 * five-column grid of sub items. Each bound row gets a new grid adapter for its group and stores
 * the row position on the grid. Grid cells copy that row position and their own position onto
 * their clickable layout, so one shared click listener can find the item, open its URL and clear
 * its red point. Theme colours are applied on every bind.
 */
package app.ui.listeners;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ads.ConfigStore;
import app.format.StockNavigator;
import app.avatar.AvatarLoader;
import app.stock.redpoint.RedPointManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.RedPointVo;
import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;
import com.android.dazhihui.ui.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

// 更多通道适配器
public class MoreMenuAdapter extends BaseAdapter {
    /**
     * Groups shown as rows; starts empty, and the click listener indexes into it with the
     * positions kept in view tags.
     */
    public List<MarketSubMenuConfigVo.TopSubMenuItem> topMenus = new ArrayList();     // topSubMenu
    public boolean loaded = false;
    public Context context;
    /**
     * Holds only the grid adapter made by the most recent getView call.
     */
    public SubMenuGridAdapter subMenuAdapter;
    public RedPointManager.RedPointListener redPointListener;

    public MoreMenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null group list counts as zero rows.
        return this.topMenus != null ? this.topMenus.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.topMenus != null ? this.topMenus.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder;
        // A row is inflated only when none is recycled; its holder keeps the looked-up views in
        // the row's tag.
        if (convertView == null) {
            holder = new MenuItemHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_menu_pop_more, null);
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.rl_parent);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            holder.divider = convertView.findViewById(R.id.bottom_divide);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }

        MarketSubMenuConfigVo.TopSubMenuItem topMenu = this.topMenus.get(position);
        // A group with a null or empty name hides its title bar.
        if (TextUtils.isEmpty(topMenu.fname)) {
            holder.titleLayout.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(topMenu.fname);
        }

        // set grid item's  style.
        if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
            // Colours are set on each bind, so recycled rows follow the current look face.
            holder.parentLayout.setBackgroundColor(this.context.getResources().getColor(R.color.white));
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.gray55));
        } else {
            holder.parentLayout.setBackgroundColor(this.context.getResources().getColor(R.color.theme_black_header_bg));
            holder.nameView.setTextColor(this.context.getResources().getColor(R.color.theme_black_highlight_text));
        }

        // set divider
        if (position == this.topMenus.size() - 1) {
            // Only the last group shows the bottom divider; setting GONE on the others also clears
            // it on recycled rows.
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        // set grid's adapter.
        this.subMenuAdapter = new SubMenuGridAdapter(topMenu.subnames);
        // A new grid adapter is made on every bind, so a recycled row never shows its previous
        // group's items.
        holder.gridView.setAdapter(this.subMenuAdapter);
        holder.gridView.setNumColumns(5);
        // The row position goes on the grid so each cell can read it back from its parent in
        // SubMenuGridAdapter.getView.
        holder.gridView.setTag(R.id.tag_first, position);

        this.subMenuAdapter.notifyDataSetChanged();
        return convertView;
    }

    // 标题栏
    public class MenuItemHolder {
        public LinearLayout parentLayout;
        public LinearLayout titleLayout;
        public TextView nameView;
        public NoScrollGridView gridView;
        public View divider;
    }

    // 应用图片显示
    public class SubMenuGridAdapter extends BaseAdapter {
        /**
         * Sub items of one group; a null list gives an empty grid.
         */
        public List<LeftMenuConfigVo.LeftMenuItem> items;
        /**
         * Holder of the cell bound last; every getView call overwrites it.
         */
        public GridItemHolder holder = null;


        public SubMenuGridAdapter(List<LeftMenuConfigVo.LeftMenuItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (this.items == null) {
                return 0;
            }
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int itemId) {
            return (long) itemId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A cell is inflated only when none is recycled; its holder is kept in the cell's tag.
            if (convertView == null) {
                holder = new GridItemHolder();
                convertView = LayoutInflater.from(MoreMenuAdapter.this.context).inflate(R.layout.menu_pop_item_grid_layout, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.itemLayout = convertView.findViewById(R.id.item_ll);
                holder.redDot = convertView.findViewById(R.id.message_red);
                convertView.setTag(holder);
            } else {
                holder = (GridItemHolder) convertView.getTag();
            }
            // A null item returns the cell untouched, so a recycled cell keeps whatever it showed
            // before.
            if (this.items.get(position) == null) {
                return convertView;
            }
            // The title is written only for a non-empty name; otherwise the text already in the
            // view stays.
            if (!TextUtils.isEmpty(this.items.get(position).menuname)) {
                holder.titleView.setText(this.items.get(position).menuname);
            }
            // Loads the icon from the item's image path, passing R.drawable.icon as the default
            // image.
            AvatarLoader.getInstance().displayAvatar(this.items.get(position).imagepath, holder.iconView, R.drawable.icon);
            // set grid item's  style.
            if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
                holder.titleView.setTextColor(MoreMenuAdapter.this.context.getResources().getColor(R.color.gray55));
            } else {
                holder.titleView.setTextColor(MoreMenuAdapter.this.context.getResources().getColor(R.color.theme_black_index_right_text));
            }
            // The grid's tag must already hold the row position set in MoreMenuAdapter.getView;
            // the cast unboxes it, so a grid without that tag fails here.
            int topPos = (int) parent.getTag(R.id.tag_first);
            // Both positions go on the clickable layout, so for row 2, cell 3 the listener later
            // reads topMenus.get(2).subnames.get(3).
            holder.itemLayout.setTag(R.id.tag_first, topPos);
            holder.itemLayout.setTag(R.id.tag_second, position);
            holder.itemLayout.setOnClickListener(itemClickListener);

            // The red dot shows for any red style except null, empty or "0".
            if (TextUtils.isEmpty(this.items.get(position).redStyle) || this.items.get(position).redStyle.equals("0")) {
                holder.redDot.setVisibility(View.GONE);
            } else {
                holder.redDot.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Holder kept in each grid cell's tag.
     */
    public class GridItemHolder {
        public TextView titleView;
        public ImageView iconView;
        public View itemLayout;
        public View redDot;
    }

    /**
     * itemlayout 的点击回调
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both positions come from the tags set in SubMenuGridAdapter.getView.
            int topPos = (int) v.getTag(R.id.tag_first);
            int itemPos = (int) v.getTag(R.id.tag_second);
            // Positions are checked against the current lists, so tags left over from a longer,
            // older menu are ignored.
            if (topMenus != null && topMenus.size() > topPos && topMenus.get(topPos).subnames.size() > itemPos) {
                LeftMenuConfigVo.LeftMenuItem itemDate = topMenus.get(topPos).subnames.get(itemPos);
                // The item's count id, turned into text, is passed as the third argument of
                // openUrl.
                StockNavigator.openUrl(itemDate.callurl, context, CommonHelper.newBuilder("").append(itemDate.countid).toString(), null);

                // If the item has a pending red point, its version is saved under
                // DzhPublicRedPoint keyed by the count id. The point is then removed and listeners
                // get type 10012, which MoreMenuRedPointListener uses to recompute red styles and
                // redraw.
                String id = String.valueOf(itemDate.countid);
                if (RedPointManager.otherPoints.containsKey(id)) {
                    RedPointVo pointVo = RedPointManager.otherPoints.get(id);
                    if (pointVo != null) {
                        ConfigStore.getInstance().putValue("DzhPublicRedPoint", id, pointVo.getVs());
                    }
                    RedPointManager.otherPoints.remove(id);
                    RedPointManager.getInstance().notifyListeners(10012);
                }
            }
        }
    };
}
