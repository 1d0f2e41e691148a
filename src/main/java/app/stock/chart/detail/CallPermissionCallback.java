package app.stock.chart.detail;

import android.content.Intent;
import android.net.Uri;

import app.format.PermissionRequester;

import java.util.List;

/**
 * The drawer's service hotline: with the call permission the number is dialled, without it a
 * dialog tells how to grant it.
 */
public class CallPermissionCallback implements PermissionRequester.PermissionCallback {
    public final DrawerMenuFragment fragment;
    public final String phoneNumber;

    public CallPermissionCallback(DrawerMenuFragment fragment, String phoneNumber) {
        this.fragment = fragment;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onGranted(boolean all, int requestCode) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
        }
    }

    @Override
    public void onDenied(List<String> permissions) {
        DrawerMenuFragment.getPermissionUtil(fragment).buildPermissionDialog(permissions, true);
    }
}
