/*
 * RecyclerView adapter that lists self-selected stocks with name, code, latest price, growth rate,
 * change, high and low, colored against the previous close. The list comes from BelsaVanManager's
 * first group when AppConfig reports cloud sync, otherwise from SelfSelectedStockManager, and
 * always passes through filterStocks. refresh reloads it and notifies the view, and clear empties
 * it. Row clicks go to itemClickListener with the holder's bound position.
 */
package app.trade.stockview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.format.AppConfig;
import app.format.PriceFormat;
import app.belsavan.sync.BelsaVanManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.util.Functions;

import java.util.Vector;

public class SelfStockAdapter extends RecyclerView.Adapter {
    /**
     * Optional listener; when it is null, row clicks are ignored. It receives a null AdapterView,
     * the row view, the bound position and the row view's id.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public LayoutInflater inflater;
    /**
     * Overwritten on every bind, so it holds the most recently bound row rather than a user
     * selection.
     */
    public SelfStock selectedStock;
    /**
     * Current filtered rows; refresh replaces the vector and clear empties it in place.
     */
    public Vector<SelfStock> stockList;
    /**
     * When true, filterStocks also applies marketFilter. The one-argument constructor leaves it
     * false.
     */
    public boolean hhOnly;
    /**
     * Read only when hhOnly is true: 0 keeps only codes starting with "HH", and values other than
     * 0 and 1 keep nothing.
     */
    public int marketFilter;

    public static class SelfStockViewHolder extends RecyclerView.ViewHolder {
        /**
         * Position from the last bind. The click listener reads it at click time.
         */
        public int position;
        public TextView tvName;
        public TextView tvCode;
        public TextView tvCurPrice;
        public TextView tvGain;
        public TextView tvUpDown;
        public TextView tvHighest;
        public TextView tvLowest;

        public SelfStockViewHolder(View view) {
            super(view);
            this.tvName = (TextView) view.findViewById(R.id.tvName);
            this.tvCode = (TextView) view.findViewById(R.id.tvCode);
            this.tvCurPrice = (TextView) view.findViewById(R.id.tvCurPrice);
            this.tvGain = (TextView) view.findViewById(R.id.tvGain);
            this.tvUpDown = (TextView) view.findViewById(R.id.tvUpDown);
            this.tvHighest = (TextView) view.findViewById(R.id.tvHighest);
            this.tvLowest = (TextView) view.findViewById(R.id.tvLowest);
        }
    }

    /**
     * hhOnly and marketFilter are assigned before loadStocks, so the first list is already
     * filtered with them.
     */
    public SelfStockAdapter( Context context, boolean hhOnly, int marketFilter) {
        this.inflater = LayoutInflater.from(context);
        this.hhOnly = hhOnly;
        this.marketFilter = marketFilter;
        this.stockList = this.loadStocks();
    }

    /**
     * Leaves hhOnly false and marketFilter 0, so only the type exclusion in filterStocks applies.
     */
    public SelfStockAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.stockList = this.loadStocks();
    }

    public final Vector<SelfStock> loadStocks() {
        final Vector<SelfStock> selfStockVec = AppConfig.isCloudBelsaVan() ? BelsaVanManager.getInstance().getFirstGroupStocks() : SelfSelectedStockManager.getInstance().getSelfStockVec();
        return this.filterStocks(selfStockVec);
    }

    /**
     * Builds a new Vector instead of filtering in place, so the source vector from the manager is
     * left untouched. Stocks whose getType is 0, 5, 6, 7, 8, 13, 17 or 21 are always dropped. For
     * example, with hhOnly false, types 1, 6, 3 keep the first and third stock.
     */
    public final Vector<SelfStock> filterStocks(final Vector<SelfStock> vec) {
        Vector<SelfStock> list = new Vector<SelfStock>();
        for (int i = 0; i < vec.size(); ++i) {
            final int type = vec.get(i).getType();
            if (type != 0 && type != 6 && type != 7 
                && type != 5 && type != 8 && type != 13 
                && type != 17 && type != 21) {
                if (this.hhOnly) {
                    if (this.marketFilter == 0 && vec.get(i).code.startsWith("HH")) {
                        list.add(vec.get(i));
                    }
                    else if (this.marketFilter == 1 && vec.get(i).code.startsWith("")) {
                        list.add(vec.get(i));
                    }
                }
                else {
                    list.add(vec.get(i));
                }
            }
        }
        return list;
    }

    /**
     * Rebuilds from the source manager each time, so updates written there appear after the
     * notify.
     */
    public void refresh() {
        this.stockList = this.loadStocks();
        this.notifyDataSetChanged();
    }

    /** Empties the list while a refresh is under way. */
    public void clear() {
        // Empties the current vector in place; the next refresh replaces it with a newly built
        // one.
        this.stockList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.stockList.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SelfStockViewHolder viewHolder = (SelfStockViewHolder)holder;
        // Rows are read by position from stockList, so position must stay below getItemCount.
        this.selectedStock = this.stockList.get(position);
        viewHolder.position = position;
        viewHolder.tvName.setText(this.selectedStock.name);
        viewHolder.tvCode.setText(Functions.displayCode(this.selectedStock.code));
        viewHolder.tvCurPrice.setText(this.selectedStock.getSelfLatestPrice());
        final String text = this.selectedStock.getSelfGrowthRate();
        viewHolder.tvGain.setText(text);
        viewHolder.tvUpDown.setText(this.selectedStock.getSelfUpDown());
        viewHolder.tvHighest.setText(this.selectedStock.getUp());
        viewHolder.tvLowest.setText(this.selectedStock.getDown());
        // One color, from latest price against close, is shared by the first five columns. High
        // and low are each colored against the close separately.
        final int diffColorInt = PriceFormat.diffColorInt(this.selectedStock.latestPrice, this.selectedStock.closePrice);
        viewHolder.tvName.setTextColor(diffColorInt);
        viewHolder.tvCode.setTextColor(diffColorInt);
        viewHolder.tvCurPrice.setTextColor(diffColorInt);
        viewHolder.tvGain.setTextColor(diffColorInt);
        viewHolder.tvUpDown.setTextColor(diffColorInt);
        viewHolder.tvHighest.setTextColor(PriceFormat.diffColorInt(this.selectedStock.up, this.selectedStock.closePrice));
        viewHolder.tvLowest.setTextColor(PriceFormat.diffColorInt(this.selectedStock.down, this.selectedStock.closePrice));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup container, final int viewType) {
        final View inflate = this.inflater.inflate(R.layout.trade_self_item_layout, container, false);
        final SelfStockViewHolder selfStockViewHolder = new SelfStockViewHolder(inflate);
        // The lambda reads selfStockViewHolder.position when clicked, so a recycled holder reports
        // the position it was bound to last.
        inflate.setOnClickListener(clicked -> {
            AdapterView.OnItemClickListener listener = this.itemClickListener;
            if (listener != null) {
                listener.onItemClick(null, inflate, selfStockViewHolder.position, inflate.getId());
            }
        });
        return selfStockViewHolder;
    }
}
