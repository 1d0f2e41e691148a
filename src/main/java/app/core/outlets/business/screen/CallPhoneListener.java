package app.core.outlets.business.screen;

import android.content.Intent;
import android.net.Uri;

import app.format.PermissionRequester;

import com.android.businessoutlets.ui.businessoutlets.OutletsActivity;

import java.util.List;

/**
 * The CALL_PHONE request of an outlet's phone button: dials the number once granted, and asks
 * the user to grant it in the settings when denied.
 */
public class CallPhoneListener implements PermissionRequester.PermissionCallback {
    public final OutletsActivity activity;
    public final String phoneNumber;

    public CallPhoneListener(OutletsActivity activity, String phoneNumber) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onGranted(boolean all, int requestCode) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    @Override
    public void onDenied(List<String> permissions) {
        OutletsActivity.getPermissionUtil(activity).buildPermissionDialog(permissions, true);
    }
}
