/*
 * Binds a list of outlet records to list rows, each showing a name, an address and, when present,
 * a phone number with a call button. On first use, getView inflates a row and caches its views in
 * a ViewHolder stored as the view's tag. It then reuses them when the list recycles that row. The
 * list is held by reference, so its contents when the list asks decide the rows.
 */
package app.outlet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.businessoutlets.melnero.R;

import java.util.List;

/**
 * 营业部信息适配器
 */
public class OutletAdapter extends BaseAdapter {
    public List<OutletInfo> items = null;
    public LayoutInflater inflater = null;
    public ViewHolder holder = null;

    public OutletInfo selectedItem = null;

    public OutletAdapter(List<OutletInfo> items, Context context) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the list does not apply the row root's layout
            // parameters.
            convertView = inflater.inflate(R.layout.outlet_item_layout, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.addressView = (TextView) convertView.findViewById(R.id.tvAddrs);
            holder.phoneView = (TextView) convertView.findViewById(R.id.tvPhone);
            holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.llPhone);
            holder.telButton = (Button) convertView.findViewById(R.id.btnTel);
            convertView.setTag(holder);
        } else {
            holder = (OutletAdapter.ViewHolder) convertView.getTag();
        }

        // 显示当前条目内容（同时保存当前条目）
        selectedItem = items.get(position);
        holder.nameView.setText(selectedItem.name);
        // A non-empty branchAddress is shown; when it is null or empty, address is shown instead.
        holder.addressView.setText(TextUtils.isEmpty(selectedItem.branchAddress) ? selectedItem.address : selectedItem.branchAddress);

        // Hiding the whole phone layout also covers a recycled row that showed a number before.
        if (TextUtils.isEmpty(selectedItem.phone)) {
            holder.phoneLayout.setVisibility(View.GONE);
        } else {
            holder.phoneLayout.setVisibility(View.VISIBLE);
            holder.phoneView.setText(selectedItem.phone);
            // Set only when a phone exists, so a recycled row keeps its old tag while the layout
            // is hidden.
            holder.telButton.setTag(selectedItem.phone); // 按钮记录电话号码
        }

        return convertView;
    }

    public static class ViewHolder {
        public TextView nameView;          // 营业部
        public TextView addressView;       // 营业部所在地址
        public TextView phoneView;         // 电话号码
        public LinearLayout phoneLayout;   // 需要隐藏整个电话信息时使用
        public Button telButton;           // 拨打电话
    }
}
