/*
 * List adapter that shows each market's name in a popup list row. Rows are recycled through a
 * holder kept in the row's tag. The text is black under the white look face and white otherwise.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;

import java.util.List;

public class MarketListAdapter2 extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * The list is kept as given and is not null-checked, so getCount and getView need it to be
     * non-null.
     */
    public List<MarketVo> markets;

    public MarketListAdapter2(Context context, List<MarketVo> markets) {
        inflater = LayoutInflater.from(context);
        this.markets = markets;
    }

    @Override
    public int getCount() {
        return this.markets.size();
    }

    @Override
    public Object getItem(int position) {
        return this.markets.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MarketViewHolder holder;
        // A row is inflated only when none is recycled; its holder keeps the title view so reused
        // rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_popup_list_item,
                                           null);
            holder = new MarketViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (MarketViewHolder) convertView.getTag();
        }

        // pop list item's style.
        if(AppSettings2.getInstance().lookFace == LookFace.WHITE) {
            // The colour is set on every bind, so a recycled row never keeps the other theme's
            // colour.
            holder.titleView.setTextColor(0xff000000);
        } else {
            holder.titleView.setTextColor(0xffffffff);
        }

        MarketVo market = this.markets.get(position);
        holder.titleView.setText(market.getName());
        return convertView;
    }

    /**
     * Holder stored in each row's tag.
     */
    public static class MarketViewHolder {
        public TextView titleView;
    }
}
