/*
 * Long-press handler for one grid item that puts the controller's edit helper into edit mode for
 * that cell when the controller is in edit mode.
 */
package app.jalnelio.grid;

import com.android.dazhihui.ui.widget.dragexpandgrid.view.DragGridController;

import android.view.View;

import com.android.melnero.ui.model.stock.FunctionItemInfo;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final DragGridController owner;
    public final FunctionItemInfo item;

    public ItemLongClickListener(DragGridController owner, FunctionItemInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if(owner.editMode && (!item.isMore()) && item.isRemovable()){
            // The pressed view's tag must hold an Integer cell index, which is passed to the edit
            // helper as the cell to edit.
            int index = (Integer) v.getTag();
            owner.editHelper.setEditMode(true, index);
        }
        // Returns true on every path, so the long press is consumed even when nothing changes.
        return true;
    }
}
