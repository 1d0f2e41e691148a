/*
 * Finishes the delete of one grid item once its animation ends. It hides and detaches the animated
 * image from the grid's container, updates the adapter's list and refreshes the grid, and
 * schedules a refresh task for 500 ms later. Just before the next frame it animates the remaining
 * cells sliding into place. When the animation starts, the real item view is hidden so only the
 * animated image is seen.
 */
package app.jalnelio.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import app.stock.grid.adapter.DragRefreshTask;

public class DeleteAnimListener extends AnimatorListenerAdapter
{
    public final DragGridView owner;
    public final View itemView;
    public final ImageView imageView;
    public final int fromPosition;
    public final int toPosition;

    public DeleteAnimListener(DragGridView gridView, View view, ImageView imageView, int startPosition,
            int endPosition)
    {
        this.owner = gridView;
        this.itemView = view;
        this.imageView = imageView;
        this.fromPosition = startPosition;
        this.toPosition = endPosition;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        // 移除删除动画用的view
        imageView.setVisibility(View.GONE);
        imageView.clearAnimation();
        owner.deleteAnimView.removeView(imageView);

        // 删除数据，和界面效果
        owner.dragAdapter.moveItem(fromPosition, toPosition);
        owner.dragAdapter.items.remove(toPosition);
        owner.dragAdapter.notifyDataSetChanged();
        owner.dragAdapter.handler.postDelayed(new DragRefreshTask(owner.dragAdapter), 500);
        // 下次绘制前执行重排动画
        final ViewTreeObserver observer = owner.getViewTreeObserver();
        // The reorder animation waits for a pre-draw callback so the cells already have their new
        // layout when their translations are animated.
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                // The listener unregisters itself, so the reorder animation runs once and not on
                // every later frame.
                observer.removeOnPreDrawListener(this);
                DragGridView.animateReorder(owner, fromPosition, toPosition);
                return true;
            }
        });
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        itemView.setVisibility(View.INVISIBLE);
    }
}
