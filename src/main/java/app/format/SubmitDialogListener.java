/*
 * Dialog callback that clears the owner screen's isRequesting flag and then calls showStep with
 * the stored code, activity and page.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import app.ui.theme.BaseStockPage;
import com.android.melnero.ui.widget.BaseDialog;

public class SubmitDialogListener implements BaseDialog.DialogListener {
    public final int code;
    public final Activity activity;
    public final BaseStockPage item;
    public final HomeScreen owner;

    public SubmitDialogListener(HomeScreen owner, int code, Activity activity, BaseStockPage item) {
        this.owner = owner;
        this.code = code;
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onListener() {
        // Resetting before showStep means that call already sees no request in progress.
        this.owner.isRequesting = false;
        this.owner.showStep(this.code, this.activity, this.item);
    }
}
