/*
 * Blocks reordering in the grid while a reorder animation runs, by clearing the owner's
 * reorderEnabled flag when the animation starts and setting it again when it ends.
 */
package app.jalnelio.grid;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * 重排动画进行期间不允许再次重排序
 */
public class DragAnimListener extends AnimatorListenerAdapter
{
    public final DragGridView owner;

    public DragAnimListener(DragGridView dragGrid)
    {
        this.owner = dragGrid;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        owner.reorderEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        owner.reorderEnabled = true;
    }
}
