/*
 * Receives the upload outcome for the gallery flow and acts on the BrowserActivity reached through
 * the listener chain. A success with a non-empty URL loads it, and a success with an empty or null
 * URL refreshes the page. A failure falls past the early return and shows a long toast.
 */
package app.format;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.dazhihui.ui.screen.BrowserActivity;

public class ImageUploadCallback implements MenuHelper.ItemCache {
    public final GalleryPermissionListener permissionListener;

    public ImageUploadCallback(GalleryPermissionListener galleryPermissionListener) {
        super();
        this.permissionListener = galleryPermissionListener;
    }

    @Override
    public void onUploadResult(boolean success, String url) {
        if(success) {
            if(!TextUtils.isEmpty(url)) {
                ((BrowserActivity) this.permissionListener.clickListener.activity).loadUrl(url);
            }
            else {
                ((BrowserActivity) this.permissionListener.clickListener.activity).refresh();
            }

            return;
        }

        Toast.makeText(this.permissionListener.clickListener.activity, "图片上传失败!", Toast.LENGTH_LONG).show();
    }
}
