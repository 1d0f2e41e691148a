package com.android.dazhihui.ui.widget.dragexpandgrid.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.melnero.ui.model.stock.FunctionItemInfo;

import java.util.ArrayList;
import java.util.List;

/** A plain grid of function names, a row of cells each; its dragCallback is told of drags. */
public class CustomGridView extends LinearLayout {
    /** What a drag in the grid tells its owner. */
    public interface DragCallback {
    }

    public final ArrayList<FunctionItemInfo> items = new ArrayList<>();
    public DragCallback dragCallback;

    public CustomGridView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Shows these functions, one cell each. */
    public void setItems(List<FunctionItemInfo> list) {
        items.clear();
        items.addAll(list);
        removeAllViews();
        for (FunctionItemInfo item : items) {
            TextView cell = new TextView(getContext());
            cell.setText(item.getFunname());
            addView(cell);
        }
    }
}
