/*
 * Binds bond deal records to list rows, one view per deal, reusing recycled views. Each row's
 * price and volume share one colour chosen by comparing the deal price with the close price, the
 * yield takes its own colour from its sign, and the time follows the light or dark look. The row
 * listener opens the deal detail through PriceFormat, attached as a long-click or plain-click
 * handler depending on the flag passed in.
 */
package app.stock.chart.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.format.PriceFormat;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The bond deal history rows: price (coloured against the close), yield, volume and time; a
 * row's deal opens in a dialog on a long press when longPress is on, else on a tap.
 */
public class BondDealAdapter extends BaseAdapter {
    public final Activity activity;
    /**
     * Scaled by decimalLength, while each deal's price is scaled by its own priceDecimal.
     */
    public final int closePrice;
    public final int decimalLength;
    public final boolean longPress;
    /**
     * Replaced or filled by the owner; getCount reads it directly, so notifyDataSetChanged must
     * follow a change.
     */
    public List<BondDealItem> dealItems = new ArrayList<>();
    /**
     * Read at bind time, so a changed look applies only to rows bound afterwards.
     */
    public LookFace lookFace;

    public BondDealAdapter(Activity activity, int closePrice, int decimalLength, boolean longPress) {
        this.activity = activity;
        this.closePrice = closePrice;
        this.decimalLength = decimalLength;
        this.longPress = longPress;
    }

    @Override
    public int getCount() {
        return dealItems.size();
    }

    @Override
    public Object getItem(int position) {
        return dealItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when the list has no recycled row to hand over.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bond_deal_history_item, parent, false);
        }
        BondDealItem item = dealItems.get(position);
        // Black text on the white look, white on any other look; applied only to the time column.
        int textColor = lookFace == LookFace.WHITE ? 0xFF000000 : 0xFFFFFFFF;
        // Cross-multiplying puts both prices on one scale: a price of 10050 at 3 decimals against
        // a close of 1000 at 2 decimals compares 1005000 with 1000000, so the deal is above the
        // close.
        int priceColor = PriceFormat.changeColorOf((long) (item.price * Math.pow(10.0, decimalLength)),
                (long) (closePrice * Math.pow(10.0, item.priceDecimal)));
        TextView price = convertView.findViewById(R.id.price_text_view);
        price.setText(BondVo.formatPrice(item.price, item.priceDecimal));
        price.setTextColor(priceColor);
        TextView rate = convertView.findViewById(R.id.rate_text_view);
        rate.setText(BondVo.formatYield(item.rate));
        rate.setTextColor(PriceFormat.colorOfInt(item.rate));
        TextView value = convertView.findViewById(R.id.value_text_view);
        value.setText(BondVo.formatVolume(item.volume));
        value.setTextColor(priceColor);
        TextView time = convertView.findViewById(R.id.time_text_view);
        time.setText(BondVo.formatTime(item.time));
        time.setTextColor(textColor);
        // Captures this position's deal, so the handler opens the right record even after the view
        // is reused.
        View.OnClickListener open = v -> PriceFormat.launchDealDetail(activity, item, lookFace, null);
        if (longPress) {
            // Recycled rows may carry the other kind of listener, so the unused one is cleared
            // each time.
            convertView.setOnClickListener(null);
            convertView.setOnLongClickListener(v -> {
                open.onClick(v);
                // Returning true consumes the long press so it is not also handled as a click.
                return true;
            });
        } else {
            convertView.setOnLongClickListener(null);
            convertView.setOnClickListener(open);
        }
        return convertView;
    }
}
