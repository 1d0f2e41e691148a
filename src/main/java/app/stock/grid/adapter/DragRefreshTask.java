/*
 * Runnable that, when run, tells the adapter's drag grid to stop its current drag.
 */
package app.stock.grid.adapter;

public class DragRefreshTask implements Runnable {

    public final FunctionGridAdapter adapter;

    public DragRefreshTask(FunctionGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.dragGrid.stopDrag();
    }
}
