/*
 * Feeds a RecyclerView of trade menu entries, each an icon and a label. The entries come either
 * from display names, through the first constructor, where mode picks the ordinary (0) or margin
 * (1) menu, or from function ids, through the second constructor, which sets useFunctionIds.
 * Counting, binding and icon lookup all branch on that flag. onCreateViewHolder attaches a
 * MenuItemClickListener that reads the holder's position, which onBindViewHolder rewrites on every
 * bind. Unless the font mode is NORMAL or the broker code is 8606, buy, sell and cancel are drawn
 * as single large colored characters and margin entries as short labels; other entries keep the
 * icon and full name.
 */
package app.trade.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.trade.packet.TradeManager;
import app.ui.theme.FontSizeMode;

import com.android.melnero.R;

/**
 * 交易主菜单适配器 --- 买卖撤等菜单
 */
public class TradeMenuAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * The label size for ordinary entries, in the sp units setTextSize(float) uses. Short-label
     * entries override it with 30 or 16.
     */
    public int textSize = 12;

    public LayoutInflater inflater;
    // 是否显示新股申购图标
    public boolean showNewStockBadge;

    /**
     * 0 selects the ordinary menu names and 1 the margin names. It is read only when
     * useFunctionIds is false.
     */
    public int mode = 0;

    /**
     * Only one of the two arrays is filled, depending on which constructor ran. Every lookup reads
     * the one that useFunctionIds selects.
     */
    public String[] functionNames;
    public String[] functionIds;
    /**
     * Read once at construction, so a later font mode change is not seen by this adapter.
     */
    public FontSizeMode displayMode;
    public boolean useFunctionIds = false;

    /**
     * Receives taps with a null parent, the tapped view, the bound position, and the view id as
     * the id argument.
     */
    public AdapterView.OnItemClickListener itemClickListener;

    public TradeMenuAdapter(Context context, String[] functions, int mode) {
        this.context = context;
        this.functionNames = functions;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
        displayMode = AppSettings2.getInstance().fontSizeMode;
        textSize = 12;
    }

    public TradeMenuAdapter(Context context, String[] functions2) {
        super();
        this.context = context;
        this.functionIds = functions2;
        this.useFunctionIds = true;
        this.mode = mode;
        this.inflater = LayoutInflater.from(context);
        displayMode = AppSettings2.getInstance().fontSizeMode;
        textSize = 12;
    }

    // 此方法的返回值为 RecyclerView 中列表对象数量。
    @Override
    public int getItemCount() {
        // Throws if the array selected by useFunctionIds is null.
        return useFunctionIds ? functionIds.length : functionNames.length;
    }

    // 此方法用来创建 Item View 并生成 ViewHolder 对象，并将 onCreateViewHolder 的返回值作为 onBindViewHolder 的参数。
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.trade_menu_item, parent, false);

        // The listener is attached once per created view and reads holder.position when clicked,
        // so it follows whichever row the view is bound to at that moment.
        MenuViewHolder holder = new MenuViewHolder(convertView, null);
        convertView.setOnClickListener(new MenuItemClickListener(this, convertView, holder));
        return holder;
    }

    /**
     * 此方法用来将 Item 数据展示到 Item 上，即将数据绑定到 Item 上。第二个参数 position，是一个整型值，表示列表 Item 对象的位置索引，使用该索引可以找到实际列表数据中对应行的数据对象，这往往是不可缺少的。
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        /* 将 position 记录到 ViewHolder 中，以便 Item 对象中的监听器可以通过 ViewHolder 找出其执行时针对的 Item 的位置索引。 */
        MenuViewHolder holder = (MenuViewHolder) viewHolder;
        holder.position = position;

        // In this path every entry gets its icon, the default size, black text and its full name,
        // whatever it is.
        if (displayMode == FontSizeMode.NORMAL || AppConfig.getBrokerCode() == 8606) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(getIconRes(position));
            holder.label.setTextSize(textSize);
            holder.label.setTextColor(context.getResources().getColor(R.color.black));
            holder.label.setText(useFunctionIds ? TradeManager.getFunctionName(functionIds[position]) : functionNames[position]);

        } else {
            Resources rs = context.getResources();

            holder.icon.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(getIconRes(position));
            holder.label.setTextColor(rs.getColor(R.color.black));
            // Set false by each branch that has no short label, which sends the entry to the
            // fallback block at the end.
            boolean isSameFontSize = true;
            if (useFunctionIds) {
                // The ordinary buy, sell and cancel ids are compared against string resources. On
                // a match the entry loses its icon and shows one character at size 30 in its own
                // color.
                if (functionIds[position].equals(rs.getString(R.string.trade_function_id_80001))) { // 买入
                    holder.icon.setVisibility(View.GONE);
                    holder.label.setTextSize(30f);
                    holder.label.setTextColor(rs.getColor(R.color.color_ec4f4f));
                    holder.label.setText("买");
                } else if (functionIds[position].equals(rs.getString(R.string.trade_function_id_80002))) { // 卖出
                    holder.icon.setVisibility(View.GONE);
                    holder.label.setTextSize(30f);
                    holder.label.setTextColor(rs.getColor(R.color.color_60ba62));
                    holder.label.setText("卖");
                } else if (functionIds[position].equals(rs.getString(R.string.trade_function_id_80003))) {// 撤单
                    holder.icon.setVisibility(View.GONE);
                    holder.label.setTextSize(30f);
                    holder.label.setTextColor(rs.getColor(R.color.color_5893fb));
                    holder.label.setText("撤");
                } else if (functionIds[position].equals(rs.getString(R.string.trade_function_id_90001))) {// 买入（两融）
                    // Margin entries keep the icon set above and only shorten the label, at size
                    // 16.
                    holder.label.setTextSize(16f);
                    holder.label.setText("买入");
                } else if (functionIds[position].equals(rs.getString(R.string.trade_function_id_90002))) {// 卖出（两融）
                    holder.label.setTextSize(16f);
                    holder.label.setText("卖出");
                } else if (functionIds[position].equals(rs.getString(R.string.trade_function_id_90003))) { // 融资买入
                    holder.label.setTextSize(16f);
                    holder.label.setText("融买");
                } else if (functionIds[position].equals(rs.getString(R.string.trade_function_id_90004))) {// 融券卖出
                    holder.label.setTextSize(16f);
                    holder.label.setText("融卖");
                } else {
                    isSameFontSize = false;
                }
            } else {
                // Example: in mode 0 with a non-NORMAL font, a name equal to the
                // TradeMenuCommon_Sell string binds as 卖 at size 30 in color_60ba62 with no icon;
                // any other name reaches the fallback.
                if (mode == 0) {
                    if (functionNames[position].equals(rs.getString(R.string.TradeMenuCommon_Buy))) { // 买入
                        holder.icon.setVisibility(View.GONE);
                        holder.label.setTextSize(30f);
                        holder.label.setTextColor(rs.getColor(R.color.color_ec4f4f));
                        holder.label.setText("买");
                    } else if (functionNames[position].equals(rs.getString(R.string.TradeMenuCommon_Sell))) { // 卖出
                        holder.icon.setVisibility(View.GONE);
                        holder.label.setTextSize(30f);
                        holder.label.setTextColor(rs.getColor(R.color.color_60ba62));
                        holder.label.setText("卖");
                    } else if (functionNames[position].equals(rs.getString(R.string.TradeMenuCommon_Cancel))) {// 撤单
                        holder.icon.setVisibility(View.GONE);
                        holder.label.setTextSize(30f);
                        holder.label.setTextColor(rs.getColor(R.color.color_5893fb));
                        holder.label.setText("撤");
                    } else {
                        isSameFontSize = false;
                    }
                } else {
                    if (mode == 1) {
                        if (functionNames[position].equals(rs.getString(R.string.MarginMenuCommon_Buy))) {// 买入
                            holder.label.setTextSize(16f);
                            holder.label.setText("买入");
                        } else if (functionNames[position].equals(rs.getString(R.string.MarginMenuCommon_Sell))) {// 卖出
                            holder.label.setTextSize(16f);
                            holder.label.setText("卖出");
                        } else if (functionNames[position].equals(rs.getString(R.string.MarginMenuCommon_RZBuy))) { // 融资买入
                            holder.label.setTextSize(16f);
                            holder.label.setText("融买");
                        } else if (functionNames[position].equals(rs.getString(R.string.MarginMenuCommon_RQSell))) {// 融券卖出
                            holder.label.setTextSize(16f);
                            holder.label.setText("融卖");
                        } else {
                            isSameFontSize = false;
                        }
                    } else {
                        // Modes other than 0 and 1 fall back to the icon and full name below.
                        isSameFontSize = false;
                    }
                }
            }

            // The fallback restores the icon, the default size and the full name. It also undoes
            // what a recycled holder kept from a short-label row; the text color was already reset
            // to black above.
            if (!isSameFontSize) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(getIconRes(position));
                holder.label.setTextSize(textSize);
                holder.label.setText(useFunctionIds ? TradeManager.getFunctionName(functionIds[position]) : functionNames[position]);
            }
        }
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView label;
        /**
         * Written by onBindViewHolder and read by MenuItemClickListener when the row is tapped.
         */
        public int position;

        public MenuViewHolder(View itemView, MenuItemClickListener menuItemClickListener) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.trade_iv);
            label = (TextView) itemView.findViewById(R.id.trade_tv);
        }
    }

    // 根据位置取菜单图标资源
    public final int getIconRes(int position) {
        Resources rs = this.context.getResources();
        if (useFunctionIds) {
            // The badge icon replaces the usual icon of the ordinary and margin new-stock ids only
            // while showNewStockBadge is set.
            if (showNewStockBadge && (functionIds[position].equals(rs.getString(R.string.trade_function_id_80008)) // 新股申购
                    || functionIds[position].equals(rs.getString(R.string.trade_function_id_90009)))) { // 新股申购（两融）
                return R.drawable.trade_function_xgxzsg_point;
            }
            return TradeManager.getFunctionIconById(functionIds[position]);

        } else {
            // Modes 0 and 1 do the same new-stock check and name lookup.
            if (mode == 0) { // 普通交易
                if (showNewStockBadge && functionNames[position].equals(rs.getString(R.string.TradeMenuCommon_NewStockBond)) // 新股申购
                ) {
                    return R.drawable.trade_function_xgxzsg_point;
                }
                return TradeManager.getFunctionIconByName(functionNames[position]);
            } else if (mode == 1) { // 两融
                if (showNewStockBadge && functionNames[position].equals(rs.getString(R.string.TradeMenuCommon_NewStockBond)) // 新股申购
                ) {
                    return R.drawable.trade_function_xgxzsg_point;
                }
                return TradeManager.getFunctionIconByName(functionNames[position]);
            }
            // Name-based entries in any mode other than 0 or 1 get -1 as their icon resource.
            return -1;
        }

    }

}
