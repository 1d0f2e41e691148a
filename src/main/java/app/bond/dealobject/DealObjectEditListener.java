/*
 * Receives dealer search results for a DealObjectEditActivity: onAdd ignores the chosen record,
 * and onDone reloads the activity through DealObjectEditActivity.reload.
 */
package app.bond.dealobject;

import com.android.melnero.ui.delegate.screen.newbond.DealObjectEditActivity;

public class DealObjectEditListener implements DealerSearchDialog.SelectionCallback {

    public final DealObjectEditActivity activity;

    public DealObjectEditListener(DealObjectEditActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onAdd(DealObjectRecord record) {


    }

    @Override
    public void onDone() {
        // 重新刷新界面
        DealObjectEditActivity.reload(activity);
    }
}
