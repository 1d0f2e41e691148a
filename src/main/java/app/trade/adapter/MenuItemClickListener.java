package app.trade.adapter;

import android.view.View;

/** Click listener that forwards a trade menu tap with the item's position to the adapter's item click listener. */
public class MenuItemClickListener implements View.OnClickListener {
    public final TradeMenuAdapter menu;
    public final View view;
    public final TradeMenuAdapter.MenuViewHolder holder;

    public MenuItemClickListener(TradeMenuAdapter menu, View view, TradeMenuAdapter.MenuViewHolder holder) {
        this.menu = menu;
        this.view = view;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (menu.itemClickListener != null) {
            // The position is read from the holder at click time, so it is the one last bound; the
            // parent argument is null and the id is the row view's.
            menu.itemClickListener.onItemClick(null, view, holder.position, view.getId());
        }
    }
}
