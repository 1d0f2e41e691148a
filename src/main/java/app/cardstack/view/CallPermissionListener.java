/*
 * Permission callback that places a direct phone call to the stored number once permission is
 * granted, and on denial hands the denied permission list to the fragment's permission utility.
 */
package app.cardstack.view;

import android.content.Intent;
import android.net.Uri;

import app.format.PermissionRequester;
import app.trade.args.CommonHelper;

import java.util.List;

public class CallPermissionListener implements PermissionRequester.PermissionCallback {
    public final TransferTwoFragment owner;
    public final String phone;

    public CallPermissionListener(TransferTwoFragment owner, String phone) {
        this.owner = owner;
        this.phone = phone;
    }

    public void onGranted(boolean granted, int requestCode) {
        // Builds the call URI from the stored phone text through CommonHelper and launches it with
        // the owner fragment's startActivity.
        Intent i = new Intent("android.intent.action.CALL", Uri.parse(CommonHelper.newBuilder("").append(this.phone).toString()));
        this.owner.startActivity(i);
    }

    public void onDenied(List<String> permissions) {
        TransferTwoFragment.getPermissionUtil(this.owner).handleDenied(permissions, true);
    }
}
