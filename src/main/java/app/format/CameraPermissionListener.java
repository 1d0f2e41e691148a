/*
 * Continues the camera flow once its permissions are decided. Denial shows the activity's
 * permission dialog for the refused permissions. A grant records the action and a
 * CameraUploadCallback on the shared MenuHelper, prepares a JPEG file under DCIM/Camera, and
 * launches the system camera with request code 17428 to write into it. The photoFile and photoUri
 * are left on the MenuHelper, where code handling the camera result can read them.
 */
package app.format;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.util.FileProviderUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CameraPermissionListener implements PermissionRequester.PermissionCallback {
    public final CameraClickListener clickListener;

    public CameraPermissionListener(CameraClickListener cameraClickListener) {
        super();
        this.clickListener = cameraClickListener;
    }

    @Override
    public void onDenied(List<String> permissions) {
        ((BrowserActivity) this.clickListener.activity).getPermissionUtil().buildPermissionDialog(permissions, true);
    }

    @Override
    public void onGranted(boolean all, int requestCode) {
        MenuHelper menuHelper = this.clickListener.menuHelper;
        String value = this.clickListener.value;
        CameraUploadCallback cameraUploadCallback = new CameraUploadCallback(this);
        // Each grant overwrites the action and callback left by any earlier flow on the same
        // MenuHelper.
        menuHelper.action = value;
        menuHelper.uploadCallback = cameraUploadCallback;
        // Environment reports "mounted" only when external storage is writable; otherwise no file
        // is prepared and the camera is not launched.
        if(!Environment.getExternalStorageState().equals("mounted")) {
            Toast.makeText(menuHelper.activity, "", Toast.LENGTH_SHORT).show();
        }
        else {
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File tempFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/", new SimpleDateFormat("", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + ".jpg");
            menuHelper.photoFile = tempFile;
            String parentDir = menuHelper.photoFile.getParent();
            File pFile = new File(parentDir);
            // Creates the DCIM/Camera folder if it is absent, so the target file's folder exists
            // before the camera is asked to write there.
            if(!pFile.exists()) {
                pFile.mkdirs();
            }

            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                menuHelper.photoUri = FileProvider.getUriForFile(menuHelper.activity, FileProviderUtil.getAuthority(), menuHelper.photoFile);
            }
            else {
                menuHelper.photoUri = Uri.fromFile(menuHelper.photoFile);
            }

            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", menuHelper.photoUri);
            menuHelper.activity.startActivityForResult(intent, 17428);
        }
    }
}
