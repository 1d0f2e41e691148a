/*
 * Reacts to the result of a phone permission request. When permission is granted, the stored
 * activity calls the stored number straight away with ACTION_CALL and a tel: URI. When it is
 * refused, the activity's permission helper builds a dialog about the refused permissions.
 */
package app.trade.appropriateness.listener;

import android.content.Intent;
import android.net.Uri;

import app.format.PermissionRequester;

import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.List;

/**
 * 适当性“拨打”电话的权限回调：获准后拨打电话，被拒时提示去开启权限
 */
public class CallPermissionListener implements PermissionRequester.PermissionCallback {
    public final String phoneNumber;
    public final BaseActivity activity;

    public CallPermissionListener(SuitabilityFlow flow, String phoneNumber, BaseActivity activity) {
        this.phoneNumber = phoneNumber;
        this.activity = activity;
    }

    @Override
    public void onGranted(boolean all, int requestCode) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
    }

    @Override
    public void onDenied(List<String> permissions) {
        activity.getPermissionUtil().buildPermissionDialog(permissions, true);
    }
}
