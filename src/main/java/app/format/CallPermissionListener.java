/*
 * A dialog listener that, on confirmation, clears the home screen's isRequesting flag and asks for
 * the CALL_PHONE permission. It does this through a new PermissionRequester installed on the
 * activity, with a DialPermissionListener that carries the phone number and handles the result.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class CallPermissionListener implements BaseDialog.DialogListener {
    public final Activity activity;
    public final String phoneNumber;
    public final HomeScreen owner;

    public CallPermissionListener(HomeScreen homeScreen, Activity activity, String phoneNumber) {
        this.owner = homeScreen;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onListener() {
        this.owner.isRequesting = false;
        // The activity must be a BaseActivity; any other type makes this cast throw
        // ClassCastException.
        BaseActivity baseActivity = (BaseActivity) this.activity;
        DialPermissionListener dialListener = new DialPermissionListener(this.owner, this.phoneNumber, baseActivity);
        // The requester is stored on the activity before request() runs, so getPermissionUtil
        // returns this requester when the result comes back.
        baseActivity.setPermissionUtil(new PermissionRequester(baseActivity, new String[]{"android.permission.CALL_PHONE"}, dialListener));
        baseActivity.getPermissionUtil().request();
    }
}
