/*
 * Binds a list of bond quote records to list rows, each row showing the declaration time, a type
 * label, and buy and sell price, yield rate and volume. getView inflates a row layout only when no
 * recycled view is given, and keeps a BondQuoteHolder in the view tag so each row looks up its
 * text views once. The holder remembers the item it last bound and, on tap, passes that item with
 * the adapter's activity, compareBase and decimalPlaces to PriceFormat.launchQuoteDetail. Price
 * and volume colours come from comparing a scaled price with a scaled compareBase, and rate
 * colours come from the yield rate alone.
 */
package app.stock.chart.detail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.PriceFormat;
import app.format.QueryType;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import com.android.dazhihui.ui.model.stock.bond.BondVo;

import java.util.List;

/**
 * Adapter for the bond quote history list view.
 * Formats price, yield rate, volume and time columns with
 * bond-specific yield rate calculation.
 */
public class BondQuoteHistoryAdapter extends BaseAdapter {

    // --- Inner holder ---

    public class BondQuoteHolder implements View.OnClickListener {

        public final TextView typeText;
        public final TextView buyPriceText;
        public final TextView buyRateText;
        public final TextView sellPriceText;
        public final TextView sellRateText;
        public final TextView buyVolumeText;
        public final TextView sellVolumeText;
        public final TextView timeText;
        /**
         * Rebound on every getView call because recycled rows move between positions; it stays
         * null until the first bind, which onClick checks.
         */
        public BondQuoteItem item;

        public BondQuoteHolder(View itemView) {
            typeText = (TextView) itemView.findViewById(R.id.type_text_view);
            buyPriceText = (TextView) itemView.findViewById(R.id.buy_price_text_view);
            buyRateText = (TextView) itemView.findViewById(R.id.buy_rate_text_view);
            sellPriceText = (TextView) itemView.findViewById(R.id.sell_price_text_view);
            sellRateText = (TextView) itemView.findViewById(R.id.sell_rate_text_view);
            buyVolumeText = (TextView) itemView.findViewById(R.id.buy_volume_text_view);
            sellVolumeText = (TextView) itemView.findViewById(R.id.sell_volume_text_view);
            timeText = (TextView) itemView.findViewById(R.id.time_text_view);
            // The whole row is the click target, and the holder itself is the listener, so a tap
            // reaches the item bound most recently.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (item == null) {
                return;
            }
            // Reads the global look face at tap time rather than the adapter's lookFace field.
            LookFace lookFace = AppSettings2.getAppContext().lookFace;
            PriceFormat.launchQuoteDetail(activity, item, lookFace, compareBase, decimalPlaces);
        }
    }

    // --- Fields ---

    public final Activity activity;
    /**
     * Held by reference, so the adapter reads this list directly; after the list changes,
     * notifyDataSetChanged must be called before rows reflect it.
     */
    public List<BondQuoteItem> items;
    public LookFace lookFace;
    /**
     * Reference price that both buy and sell prices are compared against for colouring, scaled by
     * each item's priceDecimal.
     */
    public final int compareBase;
    public final int decimalPlaces;

    // --- Constructor ---

    public BondQuoteHistoryAdapter(
            Activity activity,
            List<BondQuoteItem> items,
            LookFace lookFace,
            int compareBase,
            int decimalPlaces) {
        this.activity = activity;
        this.items = items;
        notifyDataSetChanged();
        this.lookFace = lookFace;
        this.compareBase = compareBase;
        this.decimalPlaces = decimalPlaces;
    }

    // --- BaseAdapter ---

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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BondQuoteHolder holder;
        // A null convertView means there is no recycled row, so a layout is inflated and given a
        // new holder; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bond_quote_history_item, parent, false);
            holder = new BondQuoteHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (BondQuoteHolder) convertView.getTag();
        }

        BondQuoteItem item = items.get(position);
        holder.item = item;

        // Opaque black text on the white look face, opaque white text on any other.
        int defaultColor = lookFace == LookFace.WHITE ? 0xFF000000 : 0xFFFFFFFF;

        // Time
        holder.timeText.setTextColor(defaultColor);
        holder.timeText.setText(BondVo.formatTime(item.declareTime));

        // Type
        holder.typeText.setText(QueryType.getLabel(item.declareType));

        // Buy price
        int buyPriceColor = PriceFormat.changeColorOf(
                (long) (item.buyPrice * Math.pow(10.0, decimalPlaces)),
                (long) (compareBase * Math.pow(10.0, item.priceDecimal)));
        // The buy rate colour depends only on the yield rate value, not on the price comparison.
        int buyRateColor = PriceFormat.colorOfInt(item.buyYieldRate);
        holder.buyPriceText.setText(BondVo.formatPrice(item.buyPrice, item.priceDecimal));
        // The rate text is built from both the buy price and the buy yield rate.
        holder.buyRateText.setText(BondVo.formatYieldRate(item.buyPrice, item.buyYieldRate));
        holder.buyVolumeText.setText(BondVo.formatVolume(item.buyVolume));
        // buyPriceColor comes from buyPrice scaled by 10^decimalPlaces against compareBase scaled
        // by 10^priceDecimal. For example, buyPrice 101.5, decimalPlaces 2, compareBase 100 and
        // priceDecimal 2 compare 10150 with 10000. The volume text reuses this same colour.
        holder.buyPriceText.setTextColor(buyPriceColor);
        holder.buyRateText.setTextColor(buyRateColor);
        holder.buyVolumeText.setTextColor(buyPriceColor);

        // Sell price
        int sellPriceColor = PriceFormat.changeColorOf(
                (long) (item.sellPrice * Math.pow(10.0, decimalPlaces)),
                (long) (compareBase * Math.pow(10.0, item.priceDecimal)));
        // The sell side mirrors the buy side, with the same scaling for the price comparison and a
        // rate colour taken from the sell yield rate alone.
        int sellRateColor = PriceFormat.colorOfInt(item.sellYieldRate);
        holder.sellPriceText.setText(BondVo.formatPrice(item.sellPrice, item.priceDecimal));
        holder.sellRateText.setText(BondVo.formatYieldRate(item.sellPrice, item.sellYieldRate));
        holder.sellVolumeText.setText(BondVo.formatVolume(item.sellVolume));
        holder.sellPriceText.setTextColor(sellPriceColor);
        holder.sellRateText.setTextColor(sellRateColor);
        holder.sellVolumeText.setTextColor(sellPriceColor);

        return convertView;
    }
}
