package com.android.dazhihui.ui.widget.dragexpandgrid.view;

import android.widget.TextView;

/**
 * The drag grid's controller: editMode allows a long press to start editing, editHelper starts it
 * on a cell, ownerListener is told by the grid bound to it.
 */
public class DragGridController {
    /** What the grid bound to a controller tells it. */
    public interface OwnerListener {
    }

    /** A cell's views. */
    public static class ItemHolder {
        public TextView nameView;
    }

    /** Starts or ends the editing of a cell. */
    public interface EditHelper {
        void setEditMode(boolean editMode, int index);
    }

    public boolean editMode;
    public EditHelper editHelper;
    public OwnerListener ownerListener;
}
