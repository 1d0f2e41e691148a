package com.android.dazhihui.ui.widget.dragexpandgrid.view;

import android.content.Context;
import android.widget.LinearLayout;

import app.stock.grid.adapter.DragListener;
import app.stock.grid.adapter.FunctionGridAdapter;

import com.android.melnero.ui.model.stock.FunctionItemInfo;

import java.util.ArrayList;

/**
 * The function editor's group: the chosen functions (itemList, the drag grid's own list, shown in
 * selectedGrid too), all functions, and those of categories 100 and 300 not chosen. editMode is
 * on while a cell is being dragged or deleted.
 */
public class CustomGroup extends LinearLayout {
    public final ArrayList<FunctionItemInfo> itemList = new ArrayList<>();
    public final ArrayList<FunctionItemInfo> selectedItems = itemList;
    public final ArrayList<FunctionItemInfo> allItems = new ArrayList<>();
    public final ArrayList<FunctionItemInfo> category100Items = new ArrayList<>();
    public final ArrayList<FunctionItemInfo> category300Items = new ArrayList<>();
    public FunctionGridAdapter contentAdapter;
    public CustomGridView selectedGrid;
    public DragListener dragListener;
    public boolean editMode;
    public int editPosition;

    public CustomGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
        selectedGrid = new CustomGridView(context);
        addView(selectedGrid);
    }

    /** Starts or ends the editing of the cell at position. */
    public void setEditState(boolean editMode, int position) {
        this.editMode = editMode;
        this.editPosition = position;
        if (contentAdapter != null) {
            contentAdapter.dragPosition = editMode ? position : -100;
            contentAdapter.notifyDataSetChanged();
        }
    }
}
