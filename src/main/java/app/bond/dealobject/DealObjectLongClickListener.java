/*
 * Item long-click listener that keeps no reference to the given activity and always returns false,
 * so long clicks are never consumed.
 */
package app.bond.dealobject;

import android.view.View;

import com.android.melnero.ui.delegate.screen.newbond.DealObjectEditActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

public class DealObjectLongClickListener implements BaseQuickAdapter.OnItemLongClickListener{


    public DealObjectLongClickListener(DealObjectEditActivity activity)
    {

    }
    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int p) {
        return false;
    }
}
