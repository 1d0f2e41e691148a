/*
 * Runs Android runtime-permission requests for an Activity or Fragment and reports the outcome
 * through PermissionCallback. requestPermissions collects the denied entries and then does one of
 * three things: grants at once, opens the overlay or write-settings system screen, or issues one
 * normal runtime request. The host must forward onRequestPermissionsResult and onActivityResult
 * here. Those methods recheck the live permission state instead of trusting the result arrays,
 * then route again by request code. collectDeniedPermissions checks the two special permissions
 * through Settings APIs and records them in needOverlay and needWriteSettings, which later routing
 * reads. buildPermissionDialog shows a prompt that leads to the app's details screen.
 */
package app.format;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请帮助类
 * 含弹窗控件
 */
public class ExtensionDialogOwner {

    /**
     * Used for every permission check and every settings launch. With the fragment constructor it
     * is read once from fragment.getActivity().
     */
    public Activity activity;
    /**
     * Non-null only with the fragment constructor. When set, runtime requests and the special
     * settings screens are started through it, so their results arrive at the fragment.
     */
    public Fragment fragment;
    public PermissionCallback callback;
    public String[] permissions;
    /**
     * Set to true by collectDeniedPermissions whenever it finds the overlay permission denied, and
     * never cleared in this class. The routing checks read it.
     */
    public boolean needOverlay; // 悬浮窗权限
    /**
     * Set to true by collectDeniedPermissions whenever it finds write settings denied, and never
     * cleared in this class.
     */
    public boolean needWriteSettings; // 系统设置权限
    /**
     * The four codes differ so that results can be told apart by request code. 201 is the app
     * details screen opened from the dialog, 202 is runtime requests, and 203 and 204 are the
     * write-settings and overlay screens.
     */
    public int settingsRequestCode = 201;
    public int permissionRequestCode = 202;
    public int writeSettingsRequestCode = 203;
    public int overlayRequestCode = 204;
    /**
     * Set when a special settings screen is requested and cleared at the start of
     * requestPermissions. recheckTask reads these flags to choose which code to report.
     */
    public boolean waitingWriteSettings = false;
    public boolean waitingOverlay = false;
    /**
     * Set true when the user comes back from the write-settings or overlay screen with
     * RESULT_CANCELED. It is cleared on every onActivityResult that has a callback.
     */
    public boolean waitingSettingsResult = false;
    /**
     * Holds the most recent dialog built by buildPermissionDialog.
     */
    public DialogFragment dialog;

    public Handler handler = new Handler();
    /**
     * Rechecks after a special settings screen; a pending write-settings wait takes priority over
     * a pending overlay wait. It calls onDenied with everything still denied, which may include
     * ordinary permissions, or onGranted with the matching request code. With neither wait set it
     * does nothing.
     */
    public Runnable recheckTask = new Runnable() {
        @Override
        public void run() {
            if (ExtensionDialogOwner.this.waitingWriteSettings) {
                List<String> denied = ExtensionDialogOwner.this.getDeniedPermissions();
                if (denied != null && denied.size() != 0) {
                    ExtensionDialogOwner.this.callback.onDenied(denied);
                }
                else {
                    ExtensionDialogOwner.this.callback.onGranted(true,ExtensionDialogOwner
                            .this.writeSettingsRequestCode);
                }
            }
            else if (ExtensionDialogOwner.this.waitingOverlay) {
                List<String> denied = ExtensionDialogOwner.this.getDeniedPermissions();
                if (denied != null && denied.size() != 0) {
                    ExtensionDialogOwner.this.callback.onDenied(denied);
                }
                else {
                    ExtensionDialogOwner.this.callback.onGranted(true, ExtensionDialogOwner
                            .this.overlayRequestCode);
                }
            }
        }
    };

    public ExtensionDialogOwner(Activity activity, String[] permissions, PermissionCallback
            callback) {
        this.activity = activity;
        this.permissions = permissions;
        this.callback = callback;
    }

    /**
     * The activity is taken from the fragment only once, here, so construct this after the
     * fragment is attached.
     */
    public ExtensionDialogOwner(Fragment fragment, String[] permissions, PermissionCallback
            callback) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.permissions = permissions;
        this.callback = callback;
    }

    public void requestPermissions() {
        // Clearing both waits first keeps a later recheck from reporting a special request made by
        // an earlier call.
        this.waitingWriteSettings = false;
        this.waitingOverlay = false;
        // Below API 23, either for the app's target or for the device, success is reported with
        // permissionRequestCode without checking anything.
        if (activity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            this.callback.onGranted(true, this.permissionRequestCode);
            return;
        }
        // A null or empty permission list skips this block and reaches the final onGranted.
        if (this.permissions != null && this.permissions.length > 0) {
            // This call also sets needOverlay or needWriteSettings when those permissions are
            // denied. So the needOverlay and needWriteSettings tests below are true whenever the
            // denied list holds that permission.
            List<String> denyPerms = this.collectDeniedPermissions();
            if (denyPerms.size() <= 0) {
                this.callback.onGranted(true, this.permissionRequestCode);
                return;
            }
            String[] denyPermsArray = new String[denyPerms.size()];
            denyPerms.toArray(denyPermsArray);
            boolean result = false; // 是否要请求普通权限
            // Exactly the overlay and write-settings pair opens only the overlay screen in this
            // call. A lone overlay or a lone write-settings entry opens its own screen. Any other
            // mix, such as CAMERA plus overlay, goes through one runtime request for the whole
            // array.
            if (denyPerms.size() == 2 && denyPerms.contains("android.permission.SYSTEM_ALERT_WINDOW") && denyPerms
                    .contains("android.permission.WRITE_SETTINGS")) {
                this.requestOverlayPermission();
            }
            else if (this.needOverlay && denyPerms.size() == 1 && "android.permission.SYSTEM_ALERT_WINDOW".equals
                    (denyPerms.get(0))) {
                this.requestOverlayPermission();
            }
            else if (this.needWriteSettings && denyPerms.size() == 1 && "android.permission.WRITE_SETTINGS".equals
                    (denyPerms.get(0))) {
                this.requestWriteSettingsPermission();
            }
            else {
                result = true;
            }
            if (result) {
                // Going through the fragment delivers the result to the fragment, otherwise to the
                // activity; either host has to pass it on to onRequestPermissionsResult here.
                if (this.fragment != null) {
                    this.fragment.requestPermissions(denyPermsArray, this.permissionRequestCode);
                }
                else {
                    ActivityCompat.requestPermissions(this.activity, denyPermsArray, this.permissionRequestCode);
                }
            }
            return;
        }
        this.callback.onGranted(true, this.permissionRequestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // The call is ignored only when both arrays are empty, which Android delivers for an
        // interrupted request, or when no callback is set.
        if (permissions.length != 0 || grantResults.length != 0) {
            if (this.callback == null) {
                return;
            }
            if (requestCode == this.permissionRequestCode) {
                // The grant arrays are not read. The live state is checked again, so a permission
                // granted by other means in the meantime also counts.
                List<String> denied = this.getDeniedPermissions();
                if (denied != null && denied.size() != 0) {
                    // Same routing as requestPermissions: a leftover overlay or write-settings
                    // entry is sent to its settings screen, and any other leftover is reported
                    // through onDenied. With the empty strings joined in, the second name is the
                    // usual write-settings permission.
                    if (denied.size() == 2 && denied.contains("android.permission.SYSTEM_ALERT_WINDOW") && denied
                            .contains("android.permission" + "" + "" + ".WRITE_SETTINGS")) {
                        this.requestOverlayPermission();
                    }
                    else if (this.needOverlay && denied.size() == 1 && "android.permission.SYSTEM_ALERT_WINDOW"
                            .equals(denied.get(0))) {
                        this.requestOverlayPermission();
                    }
                    else if (this.needWriteSettings && denied.size() == 1 && "android.permission.WRITE_SETTINGS"
                            .equals(denied.get(0))) {
                        this.requestWriteSettingsPermission();
                    }
                    else {
                        this.callback.onDenied(denied);
                    }
                }
                else {
                    // Reports the received code, which in this branch equals
                    // permissionRequestCode.
                    this.callback.onGranted(true, requestCode);
                }
            }
            else if (requestCode == this.writeSettingsRequestCode) {
                List<String> denied = this.getDeniedPermissions();
                if (denied != null && denied.size() != 0) {
                    this.callback.onDenied(denied);
                }
                else {
                    this.callback.onGranted(true, requestCode);
                }
            }
            else if (requestCode == this.overlayRequestCode) {
                List<String> denied = this.getDeniedPermissions();
                if (denied != null && denied.size() != 0) {
                    this.callback.onDenied(denied);
                }
                else {
                    this.callback.onGranted(true, requestCode);
                }
            }
        }
    }

    /**
     * Handles returns from screens this class starts. The app details screen, with
     * settingsRequestCode, reruns the full routing, so a still-missing special permission opens
     * its own screen next. The write-settings and overlay screens only set waitingSettingsResult
     * on RESULT_CANCELED; any other result code rechecks and reports.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        List<String> denied;
        if (this.callback == null) {
            return;
        }
        // Cleared on each call that has a callback, so afterwards it is true only if this call saw
        // RESULT_CANCELED from a special screen.
        waitingSettingsResult = false;
        if (requestCode == settingsRequestCode) {
            denied = this.getDeniedPermissions();
            if (denied != null && denied.size() != 0) {
                if (denied.size() == 2 && denied.contains("android.permission.SYSTEM_ALERT_WINDOW")
                        && denied.contains("android.permission.WRITE_SETTINGS")) {
                    this.requestOverlayPermission();
                }
                else if (this.needOverlay && denied.size() == 1 && "android.permission.SYSTEM_ALERT_WINDOW".equals
                        (denied.get(0))) {
                    this.requestOverlayPermission();
                }
                else if (this.needWriteSettings && denied.size() == 1 && "android.permission.WRITE_SETTINGS"
                        .equals(denied.get(0))) {
                    this.requestWriteSettingsPermission();
                }
                else {
                    this.callback.onDenied(denied);
                }
            }
            else {
                this.callback.onGranted(true, requestCode);
            }
        }
        else if (requestCode == this.writeSettingsRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) { // 取消授权
                // No callback fires on cancel; waitingSettingsResult is the only trace, and
                // callers can read it because the field is public.
                this.waitingSettingsResult = true;
            }
            else {
                denied = this.getDeniedPermissions();
                if (denied != null && denied.size() != 0) {
                    this.callback.onDenied(denied);
                }
                else {
                    this.callback.onGranted(true, requestCode);
                }
            }
        }
        else if (requestCode == this.overlayRequestCode) {
            if (resultCode == Activity.RESULT_CANCELED) {
                this.waitingSettingsResult = true;
            }
            else {
                denied = this.getDeniedPermissions();
                if (denied != null && denied.size() != 0) {
                    this.callback.onDenied(denied);
                }
                else {
                    this.callback.onGranted(true, requestCode);
                }
            }
        }
    }

    /**
     * Static, so it needs no instance. It returns true below API 23 and for a null or empty array,
     * and false if any entry is missing. Overlay and write settings are checked through their
     * Settings calls, others by checkSelfPermission not equal to PERMISSION_GRANTED, and null
     * entries are skipped. Unlike collectDeniedPermissions it sets no flags.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissions != null && permissions.length > 0) {
                List<String> denied = new ArrayList();

                for (int i = 0; i < permissions.length; ++i) {
                    String permission = permissions[i];
                    if ("android.permission.SYSTEM_ALERT_WINDOW".equals(permission)) {
                        if (!Settings.canDrawOverlays(context)) {
                            denied.add(permission);
                        }
                    }
                    else if ("android.permission.WRITE_SETTINGS".equals(permission)) {
                        if (!Settings.System.canWrite(context)) {
                            denied.add(permission);
                        }
                    }
                    else if (permission != null && ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        denied.add(permission);
                    }
                }

                if (denied.size() != 0) {
                    return false;
                }
            }
        } else {
            // 判断系统版本小于M时,不需要动态获取权限,所以直接返回true
            return true;
        }

        return true;
    }

    /**
     * Builds a new list, never null, of denied entries in array order, skipping null entries.
     * Overlay and write settings are added only on API 23 or later when their Settings check
     * fails, and they also set needOverlay or needWriteSettings. Other entries are added when
     * checkSelfPermission reports PERMISSION_DENIED. Example: {CAMERA, SYSTEM_ALERT_WINDOW} with
     * both missing returns that same list and sets needOverlay.
     */
    public final List<String> collectDeniedPermissions() {
        List<String> denied = new ArrayList();
        if (this.permissions != null) {
            for (int i = 0; i < this.permissions.length; ++i) {
                String permission = this.permissions[i];
                if ("android.permission.SYSTEM_ALERT_WINDOW".equals(permission)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this
                            .activity)) {
                        denied.add(permission);
                        this.needOverlay = true;
                    }
                }
                else if ("android.permission.WRITE_SETTINGS".equals(permission)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(this
                            .activity)) {
                        denied.add(permission);
                        this.needWriteSettings = true;
                    }
                }
                else if (permission != null && ContextCompat.checkSelfPermission(this.activity, permission) == PackageManager.PERMISSION_DENIED) {
                    denied.add(permission);
                }
            }
            return denied;
        }
        return denied;
    }

    /**
     * Returns null instead of an empty list when nothing is denied, and always returns null below
     * API 23. That is why every caller tests for null before size.
     */
    public final List<String> getDeniedPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denied = this.collectDeniedPermissions();
            if (denied.size() > 0) {
                return denied;
            }
        }
        return null;
    }

    /**
     * waitingOverlay is set even when the permission is already held; then no screen opens and
     * nothing is reported from here. The intent names this app through a package: URI, and a
     * fragment, when present, starts it so the result reaches the fragment.
     */
    public final void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.waitingOverlay = true;
            if (!Settings.canDrawOverlays(this.activity)) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse
                        (CommonHelper.newBuilder("package:").append(this.activity.getPackageName()).toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(intent, this.overlayRequestCode);
                }
                else {
                    this.activity.startActivityForResult(intent, this.overlayRequestCode);
                }

            }
        }
    }

    /**
     * Works like requestOverlayPermission but for the write-settings screen, using
     * waitingWriteSettings and writeSettingsRequestCode.
     */
    public final void requestWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.waitingWriteSettings = true;
            if (!Settings.System.canWrite(this.activity)) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse
                        (CommonHelper.newBuilder("package:").append(this.activity.getPackageName()).toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (this.fragment != null) {
                    this.fragment.startActivityForResult(intent, this.writeSettingsRequestCode);
                }
                else {
                    this.activity.startActivityForResult(intent, this.writeSettingsRequestCode);
                }

            }
        }
    }

    /**
     * Maps each denied name, individual or group, to a display label. Labels are kept once each in
     * first-seen order and joined into the dialog text. The method shows the dialog itself and
     * also returns it.
     */
    public BaseDialog buildPermissionDialog(List<String> deniedPermissions, boolean cancelable) {
        int denyCount = deniedPermissions.size();
        int type;
        ArrayList<String> descriptions = new ArrayList();

        for (int i = 0; i < denyCount; ++i) {
            String permission = deniedPermissions.get(i);
            String deny = "";
            if (permission != null) {
                // The first switch turns the name into a type number and the second maps numbers
                // to labels, so several permissions share one label. For example,
                // READ_EXTERNAL_STORAGE (4) and WRITE_EXTERNAL_STORAGE (5) give the same storage
                // label. A name not in the list gets type -1 and keeps deny at its initial value.
                switch (permission) {
                    case "android.permission-group.LOCATION":
                        type = 0;
                        break;
                    case "android.permission.ACCESS_COARSE_LOCATION":
                        type = 1;
                        break;
                    case "android.permission.ACCESS_FINE_LOCATION":
                        type = 2;
                        break;
                    case "android.permission-group.STORAGE":
                        type = 3;
                        break;
                    case "android.permission.READ_EXTERNAL_STORAGE":
                        type = 4;
                        break;
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        type = 5;
                        break;
                    case "android.permission-group.PHONE":
                        type = 6;
                        break;
                    case "android.permission.CALL_PHONE":
                        type = 7;
                        break;
                    case "android.permission.READ_PHONE_STATE":
                        type = 8;
                        break;
                    case "android.permission-group.CAMERA":
                        type = 9;
                        break;
                    case "android.permission.CAMERA":
                        type = 10;
                        break;
                    case "android.permission-group.SMS":
                        type = 11;
                        break;
                    case "android.permission.READ_SMS":
                        type = 12;
                        break;
                    case "android.permission.SEND_SMS":
                        type = 13;
                        break;
                    case "android.permission.RECEIVE_SMS":
                        type = 14;
                        break;
                    case "android.permission-group.CONTACTS":
                        type = 15;
                        break;
                    case "android.permission.READ_CONTACTS":
                        type = 16;
                        break;
                    case "android.permission.WRITE_CONTACTS":
                        type = 17;
                        break;
                    case "android.permission-group.MICROPHONE":
                        type = 18;
                        break;
                    case "android.permission.RECORD_AUDIO":
                        type = 19;
                        break;
                    case "android.permission.WRITE_SETTINGS":
                        type = 20;
                        break;
                    case "android.permission.SYSTEM_ALERT_WINDOW":
                        type = 21;
                        break;
                    default:
                        type = -1;
                }

                switch (type) {
                    case 0:
                    case 1:
                    case 2:
                        deny = "位置";
                        break;
                    case 3:
                    case 4:
                    case 5:
                        deny = "存储空间";
                        break;
                    case 6:
                        deny = "电话";
                        break;
                    case 7:
                        deny = "拨打电话";
                        break;
                    case 8:
                        deny = "获取手机信息";
                        break;
                    case 9:
                    case 10:
                        deny = "相机";
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        deny = "短信";
                        break;
                    case 15:
                    case 16:
                    case 17:
                        deny = "通讯录";
                        break;
                    case 18:
                    case 19:
                        deny = "麦克风";
                        break;
                    case 20:
                        deny = "系统设置";
                        break;
                    case 21:
                        deny = "系统弹框";
                }
            }

            // De-duplication keeps the first occurrence, so {CAMERA, READ_SMS, CAMERA} gives two
            // labels.
            if (!descriptions.contains(deny)) {
                descriptions.add(deny);
            }
        }

        StringBuilder des = new StringBuilder();
        int size = descriptions.size();

        // Commas separate the labels and the conjunction goes before the last one. Three labels A,
        // B, C give A,B和C: a comma after i=0 since 0 < 1, and the conjunction after i=1 since 1 ==
        // size-2. Two labels give A和B, and one gives just A.
        for (int i = 0; i < size; i++) {
            des.append(descriptions.get(i));
            if (i < size - 2) {
                des.append(",");
            }
            else if (i == size - 2) {
                des.append("和");
            }
        }

        String deny = des.toString();
        BaseDialog dialog = new BaseDialog();
        dialog.title = "缺少必要的权限";
        dialog.hasTitle = true;
        // The app name from resources comes first, followed by the formatted message with the
        // joined labels in place of %s.
        dialog.content = this.activity.getResources().getString(R.string.app_name) + String.format
                ("app缺少必要的权限,无法正常运行,请在设置-应用-权限-中，允许使用%s权限", deny);
        String confirmText = "去设置";
        // Confirm opens this app's details settings through the activity even when a fragment is
        // set. So the return reaches the activity's onActivityResult with settingsRequestCode.
        BaseDialog.DialogListener confirmListener =   new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivityForResult(intent, settingsRequestCode);
            }
        };
        dialog.confirmText = confirmText;
        dialog.hasConfirm = true;
        dialog.confirmListener = confirmListener;
        String cancel = "";
        // cancelable chooses both the cancel label and its effect: when false, the button also
        // finishes the activity.
        if (cancelable) {
            cancel = "取消";
        }
        else {
            cancel = "退出";
        }
        BaseDialog.DialogListener cancelListener =     new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                dialog.dismiss();
                if (!cancelable) {
                    activity.finish();
                }

            }
        };
        dialog.cancelText = cancel;
        dialog.hasCancel = true;
        dialog.cancelListener = cancelListener;
        this.dialog = dialog;
        dialog.showSafely(activity);
        // Called after showing, so back and outside touches cannot close the dialog and only its
        // two buttons do.
        dialog.setCancelable(false);
        return dialog;
    }

    public interface PermissionCallback {
        void onGranted(boolean allGranted, int requestCode);

        void onDenied(List<String> deniedPermissions);
    }
}
