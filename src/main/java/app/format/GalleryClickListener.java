/*
 * Handles a tap that starts the gallery flow. It installs on the BrowserActivity a new permission
 * requester for storage read access, with a GalleryPermissionListener holding this listener as its
 * callback. It then requests the permission and closes the popup if it is showing. The requester
 * must be set first, because requestPermissions runs on the one read back from the activity.
 */
package app.format;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.android.dazhihui.ui.screen.BrowserActivity;

public final class GalleryClickListener implements View.OnClickListener {
    public final Activity activity;
    public final MenuHelper menuHelper;
    public final String action;
    public final PopupWindow popupWindow;

    public GalleryClickListener(Activity activity, MenuHelper menuHelper, String action, PopupWindow popupWindow) {
        super();
        this.activity = activity;
        this.menuHelper = menuHelper;
        this.action = action;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View view) {
        ((BrowserActivity) this.activity).setPermissionUtil(new PermissionRequester(this.activity,
                new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, new GalleryPermissionListener(this)));
        ((BrowserActivity) this.activity).getPermissionUtil().requestPermissions();
        if(this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }
}
