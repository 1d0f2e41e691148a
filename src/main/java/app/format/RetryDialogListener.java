/*
 * Dialog callback that clears the owner's isRequesting flag and reruns showStep with the type,
 * activity and page it was built with.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import app.ui.theme.BaseStockPage;
import com.android.melnero.ui.widget.BaseDialog;

public class RetryDialogListener implements BaseDialog.DialogListener {
    public final Activity activity;
    public final BaseStockPage item;
    public final HomeScreen owner;
    public final int type;

    public RetryDialogListener(HomeScreen owner, int type, Activity activity, BaseStockPage item) {
        this.owner = owner;
        this.type = type;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onListener() {
        // The reset comes first, so the flag reads false during showStep.
        this.owner.isRequesting = false;
        this.owner.showStep(this.type, this.activity, this.item);
    }
}
