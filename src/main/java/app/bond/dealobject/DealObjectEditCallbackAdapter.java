/*
 * Carries a DealObjectEditActivity as the add dialog's callback, so a successful add can reload
 * that activity.
 */
package app.bond.dealobject;

import com.android.melnero.ui.delegate.screen.newbond.DealObjectEditActivity;

public class DealObjectEditCallbackAdapter implements AddDealObjectDialog.AddDealObjectCallback {

    public final DealObjectEditActivity activity;

    public DealObjectEditCallbackAdapter(DealObjectEditActivity activity)
    {
        this.activity = activity;
    }
}
