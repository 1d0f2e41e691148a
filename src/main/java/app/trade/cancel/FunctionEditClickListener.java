/*
 * Handles taps on a function grid cell of the function edit screen. In editing mode, the tapped
 * function is removed from the screen's selected names, its entry in the functions list is marked
 * unselected, and both adapters refresh. Outside editing mode, the function opens through
 * TradeManager.
 */
package app.trade.cancel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.trade.packet.TradeManager;
import com.android.melnero.ui.delegate.screen.trade.TradeMainListFunctionEditScreen;

/**
 * 功能编辑页列表项点击监听：编辑模式下取消选中，否则打开对应功能
 */
public class FunctionEditClickListener implements View.OnClickListener {
    public final TradeMainListFunctionEditScreen.FunctionGridAdapter adapter;
    public final TradeMainListFunctionEditScreen.FunctionGridAdapter.GridViewHolder holder;

    public FunctionEditClickListener(TradeMainListFunctionEditScreen.FunctionGridAdapter adapter,
                                     TradeMainListFunctionEditScreen.FunctionGridAdapter.GridViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The position is read at click time because a position captured at bind goes stale after
        // items move. NO_POSITION means the holder is being removed or is not yet laid out, so the
        // tap is dropped.
        int pos = holder.getAdapterPosition();
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }
        String functionId = adapter.names.get(pos);
        // the grid is inflated from the screen, so its views' context is the screen
        TradeMainListFunctionEditScreen screen = (TradeMainListFunctionEditScreen) holder.itemView.getContext();
        if (screen.editing) {
            screen.selectedNames.remove(functionId);
            // Only the first function with a matching id is unselected; the loop stops there.
            for (int i = 0; i < screen.functions.size(); i++) {
                if (screen.functions.get(i).getFunctionId().equals(functionId)) {
                    screen.functions.get(i).setIsSelected(false);
                    break;
                }
            }
            RecyclerView.Adapter<?> editAdapter = screen.gridAdapter;
            // When gridAdapter is null neither adapter is notified, but the data changes above
            // still stand.
            if (editAdapter != null) {
                editAdapter.notifyDataSetChanged();
                screen.listAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        TradeManager.openFunction(screen, functionId);
    }
}
