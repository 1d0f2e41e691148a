package app.format;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions for an activity or a fragment and tells the callback which were
 * granted. The screen hands its onRequestPermissionsResult to this object.
 */
public class PermissionRequester {
    public static final int REQUEST_CODE = 0x5051;

    public interface PermissionCallback {
        void onGranted(boolean all, int requestCode);

        void onDenied(List<String> permissions);
    }

    /** The request code this requester asks with and answers to. */
    public final int permissionRequestCode = REQUEST_CODE;
    private final Activity activity;
    private final Fragment fragment;
    private final String[] permissions;
    private final PermissionCallback callback;

    public PermissionRequester(Activity activity, String[] permissions, PermissionCallback callback) {
        this.activity = activity;
        this.fragment = null;
        this.permissions = permissions;
        this.callback = callback;
    }

    public PermissionRequester(Fragment fragment, String[] permissions, PermissionCallback callback) {
        this.activity = fragment.getActivity();
        this.fragment = fragment;
        this.permissions = permissions;
        this.callback = callback;
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private List<String> missing() {
        List<String> out = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                out.add(p);
            }
        }
        return out;
    }

    /** Tells the callback at once when everything is granted, else asks the user for the rest. */
    public void requestPermissions() {
        List<String> need = missing();
        if (need.isEmpty()) {
            if (callback != null) {
                callback.onGranted(true, permissionRequestCode);
            }
            return;
        }
        String[] ask = need.toArray(new String[0]);
        if (fragment != null) {
            fragment.requestPermissions(ask, permissionRequestCode);
        } else {
            ActivityCompat.requestPermissions(activity, ask, permissionRequestCode);
        }
    }

    public void request() {
        requestPermissions();
    }

    /** The user's answer: the callback hears of the denied ones, or that all were granted. */
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] results) {
        if (requestCode != permissionRequestCode || callback == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        if (results.length == 0) {
            denied.addAll(missing());
        }
        for (int i = 0; i < asked.length && i < results.length; i++) {
            if (results[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(asked[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted(true, requestCode);
        } else {
            callback.onDenied(denied);
        }
    }

    /** What the callers do with the permissions refused: tell the user, offering the settings page. */
    public void handleDenied(List<String> denied, boolean cancelable) {
        buildPermissionDialog(denied, cancelable);
    }

    /** Tells the user which permissions are missing and offers the app's settings page. */
    public void buildPermissionDialog(List<String> denied, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder names = new StringBuilder();
        for (String p : denied) {
            if (names.length() > 0) {
                names.append('\n');
            }
            names.append(p.substring(p.lastIndexOf('.') + 1));
        }
        new AlertDialog.Builder(activity)
                .setTitle("需要权限")
                .setMessage("请在设置中打开以下权限：\n" + names)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", (d, w) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }
}
