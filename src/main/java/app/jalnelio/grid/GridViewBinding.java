/*
 * Pairs a drag controller with a custom grid view as the controller's owner listener; both
 * references are set once at construction and exposed as public final fields.
 */
package app.jalnelio.grid;

import com.android.dazhihui.ui.widget.dragexpandgrid.view.DragGridController;

import com.android.dazhihui.ui.widget.dragexpandgrid.view.CustomGridView;

public class GridViewBinding implements DragGridController.OwnerListener {
    public final DragGridController owner;
    public final CustomGridView gridView;

    public GridViewBinding(DragGridController owner, CustomGridView gridView) {
        this.owner = owner;
        this.gridView = gridView;
    }
}
