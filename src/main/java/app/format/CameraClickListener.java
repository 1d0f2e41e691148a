/*
 * Handles a tap that starts the camera flow. It installs on the BrowserActivity a new permission
 * requester for camera and storage write access, with a CameraPermissionListener holding this
 * listener as its callback. It then asks for those permissions and closes the popup if it is
 * showing. The requester is set first because requestPermissions is called on the one read back
 * from the activity. The activity must be a BrowserActivity or the casts throw.
 */
package app.format;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.android.dazhihui.ui.screen.BrowserActivity;

public final class CameraClickListener implements View.OnClickListener {
    public final Activity activity;
    public final MenuHelper menuHelper;
    public final String value;
    public final PopupWindow popupWindow;

    public CameraClickListener(Activity activity, MenuHelper menuHelper, String value, PopupWindow popupWindow) {
        super();
        this.activity = activity;
        this.menuHelper = menuHelper;
        this.value = value;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        ((BrowserActivity) this.activity).setPermissionUtil(new PermissionRequester(this.activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new CameraPermissionListener(this)));
        ((BrowserActivity) this.activity).getPermissionUtil().requestPermissions();
        if(this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }
}
