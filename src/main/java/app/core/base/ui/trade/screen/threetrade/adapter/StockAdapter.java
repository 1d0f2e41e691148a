/*
 * Shows a list of PribeRaNewStock as plain TextView rows that are built in code, so no layout is
 * inflated. items starts empty and is filled or replaced by the owner, which must then notify the
 * adapter before any row changes.
 */
package app.core.base.ui.trade.screen.threetrade.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.delegate.domain.PribeRaNewStock;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the three-board stock list of StockTransferFragment: one row a stock (name, code and
 * purchase price) for the list type given (0x1001 purchase, 0x1002 inquiry).
 */
public class StockAdapter extends RecyclerView.Adapter<StockAdapter.Holder> {
    public final int type;
    public final Context context;
    /**
     * The owner may replace this list. getItemCount treats a null list as zero rows, so
     * onBindViewHolder is never reached with it.
     */
    public List<PribeRaNewStock> items = new ArrayList<>();

    public StockAdapter(int type, Context context) {
        this.type = type;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        // The padding is in raw pixels (30 left and right, 20 top and bottom) and is not scaled by
        // screen density.
        text.setPadding(30, 20, 30, 20);
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Each row is text only: name, code and purchase price joined by two spaces. A null field
        // prints as "null" through string concatenation.
        PribeRaNewStock stock = items.get(position);
        ((TextView) holder.itemView).setText(stock.getStockName() + "  " + stock.getStockCode()
                + "  " + stock.getPurchasePrice());
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(TextView itemView) {
            super(itemView);
        }
    }
}
