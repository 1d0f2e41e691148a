/*
 * After call permission is granted, starts an ACTION_CALL intent, which places the call directly
 * instead of opening the dialer. Its URI is the text from CommonHelper's builder with the stored
 * number appended. Denial shows the activity's permission dialog for the refused permissions.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.content.Intent;
import android.net.Uri;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.List;

public class DialPermissionListener implements PermissionRequester.PermissionCallback {
    public final String phoneNumber;
    public final BaseActivity activity;

    public DialPermissionListener(HomeScreen riskSignFlow, String value, BaseActivity baseActivity) {
        super();
        this.phoneNumber = value;
        this.activity = baseActivity;
    }

    @Override
    public void onDenied(List<String> permissions) {
        this.activity.getPermissionUtil().buildPermissionDialog(permissions, true);
    }

    @Override
    public void onGranted(boolean allPermissions, int Code) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse(CommonHelper.newBuilder("").append(this.phoneNumber).toString()));
        this.activity.startActivity(intent);
    }
}
