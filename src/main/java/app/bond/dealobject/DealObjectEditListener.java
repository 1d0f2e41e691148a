package app.bond.dealobject;

import com.android.melnero.ui.delegate.screen.newbond.DealObjectEditActivity;

/**
 * Reloads the edit screen on refresh. Single records delivered to onRecord are ignored.
 */
public class DealObjectEditListener implements DealObjectActions.ResultCallback {

    public final DealObjectEditActivity activity;

    public DealObjectEditListener(DealObjectEditActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onRecord(DealObjectRecord record) {


    }

    @Override
    public void onRefresh() {
        // 重新刷新界面
        DealObjectEditActivity.reload(activity);
    }
}
