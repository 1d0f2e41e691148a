/*
 * Continues the gallery flow once storage read permission is decided. Denial shows the activity's
 * permission dialog. A grant stores the action and an ImageUploadCallback on the shared
 * MenuHelper, replacing any earlier ones, and opens an ACTION_PICK chooser.
 */
package app.format;

import android.content.Intent;

import com.android.dazhihui.ui.screen.BrowserActivity;

import java.util.List;

public class GalleryPermissionListener implements PermissionRequester.PermissionCallback {
    public final GalleryClickListener clickListener;

    public GalleryPermissionListener(GalleryClickListener galleryClickListener) {
        super();
        this.clickListener = galleryClickListener;
    }

    @Override
    public void onDenied(List<String> permissions) {
        ((BrowserActivity) this.clickListener.activity).getPermissionUtil().buildPermissionDialog(permissions, true);
    }

    @Override
    public void onGranted(boolean all, int requestCode) {
        MenuHelper menuHelper = this.clickListener.menuHelper;
        String action = this.clickListener.action;
        ImageUploadCallback cb = new ImageUploadCallback(this);
        menuHelper.action = action;
        menuHelper.uploadCallback = cb;
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        menuHelper.activity.startActivityForResult(intent, 17427);
    }
}
