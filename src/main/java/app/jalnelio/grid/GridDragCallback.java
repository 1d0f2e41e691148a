/*
 * Holds the drag controller it was built with and implements the grid view's drag callback
 * interface, but declares no methods of its own.
 */
package app.jalnelio.grid;

import com.android.dazhihui.ui.widget.dragexpandgrid.view.CustomGridView;
import com.android.dazhihui.ui.widget.dragexpandgrid.view.DragGridController;

public class GridDragCallback implements CustomGridView.DragCallback {
    public final DragGridController owner;

    public GridDragCallback(DragGridController owner) {
        this.owner = owner;
    }
}
