/*
 * ItemTouchHelper callback that lets the user reorder the fragment's userFunctions list by
 * long-press drag. Grid layouts allow drag in four directions, other layouts only up and down, and
 * swiping is off in both. Each move updates the list, notifies the adapter and restarts a 500 ms
 * delayed message 1 on the fragment's handler. The dragged item is tinted light grey while
 * selected and cleared when released.
 */
package app.stock.chart.detail;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.screen.stock.MoreFunctionFragment;

import java.util.Collections;

public class MoreFunctionTouchCallback extends ItemTouchHelper.Callback {
    public final MoreFunctionFragment fragment;

    public MoreFunctionTouchCallback(MoreFunctionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            //允许上下左右的拖动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            //不支持侧滑
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            //允许上下的拖动
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            //不支持侧滑
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();//得到拖动 ViewHolder 的当前位置
        int toPosition = target.getAdapterPosition();//得到目标 ViewHolder 的当前位置
        // Swapping neighbour by neighbour shifts every item between the two positions by one,
        // rather than exchanging only the ends. Example: moving 1 to 3 in [A,B,C,D] swaps (1,2)
        // then (2,3), giving [A,C,D,B], which matches notifyItemMoved(1,3).
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(fragment.userFunctions, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(fragment.userFunctions, i, i - 1);
            }
        }
        fragment.userDataAdapter.notifyItemMoved(fromPosition, toPosition);
        // Removing the pending message before posting it again collapses a burst of moves during
        // one drag. Message 1 then fires once, 500 ms after the last move.
        fragment.handler.removeMessages(1);
        fragment.handler.sendEmptyMessageDelayed(1, 500);
        // Returning true tells ItemTouchHelper the move has been applied to the data.
        return true;
    }

    /**
     * 当长按选中item的时候（拖拽开始的时候）调用
     *
     * @param viewHolder viewHolder
     * @param actionState actionState
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        //长按选中Item的时候开始调用
        //注意：这里有一个特别重要的知识点，如果ClearView里做的是还原被选中ViewHolder的操作。
        //则这里应该添加不是选中状态即，actionState != ItemTouchHelper.ACTION_STATE_IDLE时的操作。
        //而不是在点击的时候判断是选中状态的时候就直接改变Item的颜色并立即返回
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // The tint is applied only in non-idle states; clearView undoes it.
            viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 当手指松开的时候（拖拽完成的时候）调用
     *
     * @param recyclerView recyclerView
     * @param viewHolder viewHolder
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Colour 0 is fully transparent, which removes the LTGRAY set when the drag began.
        viewHolder.itemView.setBackgroundColor(0);
    }

    /**
     * Left empty because both branches of getMovementFlags use zero swipe flags, so no swipe
     * reaches here.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        //长按拖动打开
        return true;
    }
}
