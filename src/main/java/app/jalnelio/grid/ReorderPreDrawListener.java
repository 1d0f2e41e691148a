/*
 * Runs once, before the next draw after a reorder. It unregisters itself, animates the cells
 * between the grid's current dragPosition and to, and then stores to as the new dragPosition.
 */
package app.jalnelio.grid;

import android.view.ViewTreeObserver;

public class ReorderPreDrawListener implements ViewTreeObserver.OnPreDrawListener
{
    public final DragGridView owner;
    public final ViewTreeObserver observer;
    public final int to;

    public ReorderPreDrawListener(DragGridView dragGrid, ViewTreeObserver observer, int to2)
    {
        this.owner = dragGrid;
        this.observer = observer;
        this.to = to2;
    }

    @Override
    public boolean onPreDraw()
    {
        observer.removeOnPreDrawListener(this);

        int from = owner.dragPosition;

        DragGridView.animateReorder(owner, from, to);

        // dragPosition is updated only after animateReorder, because the animation needs the old
        // index as its start.
        owner.dragPosition = to;

        return true;
    }
}
