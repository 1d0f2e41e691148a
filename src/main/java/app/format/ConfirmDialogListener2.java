/*
 * A dialog listener that, on confirmation, clears the home screen's isRequesting flag and then
 * calls HomeScreen.refreshAfterCancel with the same screen and activity.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import com.android.melnero.ui.widget.BaseDialog;

public class ConfirmDialogListener2 implements BaseDialog.DialogListener {
    public final Activity activity;
    public final HomeScreen owner;

    public ConfirmDialogListener2(HomeScreen homeScreen, Activity activity) {
        this.owner = homeScreen;
        this.activity = activity;
    }

    @Override
    public void onListener() {
        this.owner.isRequesting = false;
        HomeScreen.refreshAfterCancel(this.owner, this.activity);
    }
}
