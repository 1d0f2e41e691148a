/*
 * Click handler for the update dialog that opens the file at the dialog's apkName through
 * FileProviderUtil, using the application instance as context, and then dismisses the dialog.
 */
package app.ui.listeners;

import android.view.View;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.FileProviderUtil;

import java.io.File;

public class ShareFileClickListener implements View.OnClickListener {
    public final AppUpdateDialog host;
    
    public ShareFileClickListener(AppUpdateDialog host) {
        this.host = host;
    }
    
    @Override
    public void onClick(View v) {
        // apkName is used as a file path, and the dialog only closes after the open call returns.
        FileProviderUtil.openFile(new File(this.host.apkName), DzhApplication.instance);
        this.host.dismiss();
    }
}
