/*
 * Wraps a DragGridView in a RelativeLayout at full width and content height, with 1-pixel spacing
 * and a transparent selector. It registers itself as the grid's deleteAnimView, and getEditList
 * passes straight through to the grid's list.
 */
package app.jalnelio.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.RelativeLayout;

import com.android.melnero.ui.model.stock.FunctionItemInfo;
import com.android.dazhihui.ui.widget.dragexpandgrid.view.CustomGroup;

import java.util.ArrayList;

public class EditGridLayout extends RelativeLayout
{

    public DragGridView gridView;

    public EditGridLayout(Context context, CustomGroup group)
	{
		super(context);
		gridView = new DragGridView(context, group);
		gridView.setHorizontalSpacing(1);
		gridView.setVerticalSpacing(1);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(gridView, params);
		gridView.setDeletAnimView(this);
	}

	public ArrayList<FunctionItemInfo> getEditList()
	{
	    return gridView.getEditList();
	}

}
