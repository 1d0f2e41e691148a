/*
 * Binds TradeFunction items to grid cells inflated from functions_item. Each holder remembers the
 * function it was last bound to. Its click listener, set once when the holder is created,
 * therefore opens the current function through TradeManager.openCode by its id.
 */
package app.trade.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.TradeFunction;

import java.util.List;

/**
 * The trade functions of one category as a grid (the category menus): each cell shows the
 * function's icon and name, and a tap opens the function.
 */
public class FunctionGridAdapter extends RecyclerView.Adapter<FunctionGridAdapter.FunctionHolder> {
    public final List<TradeFunction> functions;
    /** Set by the category list; 0 there. */
    public int hideMode;
    /** The cells' height in pixels; 0 leaves the layout's. */
    public int itemHeight;

    public FunctionGridAdapter(List<TradeFunction> functions) {
        this.functions = functions;
    }

    @Override
    public FunctionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.functions_item, parent, false);
        // Inflating with the parent but without attaching gives the view the parent's layout
        // params, so the height can be set on them here.
        if (itemHeight > 0) {
            view.getLayoutParams().height = itemHeight;
        }
        return new FunctionHolder(view);
    }

    @Override
    public void onBindViewHolder(FunctionHolder holder, int position) {
        TradeFunction function = functions.get(position);
        holder.function = function;
        holder.nameView.setText(function.getFunctionName());
        // A value of -1 means the function has no icon of its own, so the icon is looked up by
        // function id; any other value is used as it is.
        int icon = function.getFunctionIconRes() != -1 ? function.getFunctionIconRes() : TradeManager.getIconRes(function.getFunctionId());
        // Without a positive resource the image is cleared, so a recycled cell does not keep the
        // previous function's icon.
        if (icon > 0) {
            holder.iconView.setImageResource(icon);
        } else {
            holder.iconView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cells.
        return functions == null ? 0 : functions.size();
    }

    public class FunctionHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView iconView;
        public final TextView nameView;
        public TradeFunction function;

        public FunctionHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.imgIcon);
            nameView = itemView.findViewById(R.id.tvFunction);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Uses the function from the holder's latest bind, which happens before the cell is
            // shown and can be tapped.
            TradeManager.openCode(v.getContext(), function.getFunctionId());
        }
    }
}
