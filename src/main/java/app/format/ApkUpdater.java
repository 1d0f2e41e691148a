/*
 * Downloads an update APK with the shared download task and then either installs it or shows an
 * update dialog, sending progress to that dialog. One lazily created instance holds the task, the
 * dialog, the size fallbacks and the flags. Callers must assign downloader before calling
 * downloadAndInstall or showUpdateDialog, because both read its URL. downloadAndInstall sets the
 * target path and a listener and then starts the task; the listener's callbacks keep totalSize and
 * lowSpeed up to date. On completion the listener installs the file, shows the dialog, or clears
 * the APK directory, and the dialog's update callback restarts the task or calls
 * downloadAndInstall again.
 */
package app.format;

import java.io.File;

import android.util.Log;

import app.request.NetworkManager;
import app.trade.args.CommonHelper;
import app.ui.listeners.AppUpdateDialog;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.FileProviderUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

public class ApkUpdater {
    public static ApkUpdater instance;
    public BaseDownloadTask downloader;
    public AppUpdateDialog dialog;
    public AppUpdateDialog.OnCancelCallback dialogListener;
    /**
     * Total used for progress when the server reports no size (-1) and pending recorded none in
     * totalSize.
     */
    public int fallbackSize;
    /**
     * Set by progress from the reported total; if it is true at completion, the APK is not
     * installed and the APK directory is emptied.
     */
    public boolean lowSpeed;
    /**
     * Written by pending only for totals above 5242880 and reset to 0 on completion, so a stale
     * value from an earlier download does not carry over.
     */
    public int totalSize;
    /**
     * When true, a completed download installs at once even if showDialog was true.
     */
    public boolean wifiUpdate;

    public static ApkUpdater getInstance() {
        if (instance == null) {
            instance = new ApkUpdater();
        }
        return instance;
    }

    /**
     * The callback is assigned before start() is called, so it is in place when the download runs. Any
     * exception is logged rather than rethrown.
     */
    public final void downloadAndInstall(final boolean showDialog) {
        try {
            // Progress callbacks for this task come at most every 500 ms.
            this.downloader.setMinIntervalUpdateSpeed(500);
            BaseDownloadTask task = this.downloader;
            // The file goes into the APK directory under the last path segment of the URL, so
            // ".../v2/app.apk" is saved as "<apkDir>/app.apk".
            task.setPath(buildApkPath(task.getUrl()));
            this.downloader.setListener(new FileDownloadListener() {

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    Log.e("ApkUpdater", "apk download error", e);
                    if (ApkUpdater.this.dialog != null) {
                        // Dismisses the dialog on error and passes the dialog's own forceUpdate
                        // flag through.
                        ApkUpdater.this.dialog.dismissDialog(false, ApkUpdater.this.dialog.forceUpdate);
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void warn(BaseDownloadTask task) {
                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // When totalBytes is -1, it is replaced by totalSize, or by fallbackSize if totalSize
                    // is 0, or left at -1 if both are 0. Otherwise lowSpeed is set when totalBytes is
                    // below 5242880 (5 × 1024 × 1024).
                    if (totalBytes == -1) {
                        int keptTotal = ApkUpdater.this.totalSize;
                        if (keptTotal != 0) {
                            totalBytes = keptTotal;
                        } else {
                            int fallback = ApkUpdater.this.fallbackSize;
                            if (fallback != 0) {
                                totalBytes = fallback;
                            }
                        }
                    } else if (totalBytes < 5242880) {
                        ApkUpdater.this.lowSpeed = true;
                    } else {
                        ApkUpdater.this.lowSpeed = false;
                    }
                    task.getSpeed();
                    if (ApkUpdater.this.dialog != null) {
                        ApkUpdater.this.dialog.updateProgress(soFarBytes, totalBytes, task.getSpeed());
                    }
                }

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Records the total only when it is above 5242880, so progress can use it
                    // later in callbacks that report the total as -1.
                    if (totalBytes > 5242880) {
                        ApkUpdater.this.totalSize = totalBytes;
                    }
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // Read before totalSize is reset; the flag alone decides between installing
                    // and clearing the cache.
                    boolean wasLowSpeed = ApkUpdater.this.lowSpeed;
                    ApkUpdater.this.totalSize = 0;
                    if (!wasLowSpeed) {
                        // The stored flag is true exactly when the dialog branch below is taken:
                        // showDialog is true and wifiUpdate is false.
                        PreferenceStore.getInstance(DzhApplication.instance).putFunctionFlag("UPDATE_WIFI", showDialog && !ApkUpdater.this.wifiUpdate);
                        String apkPath = task.getTargetFilePath();
                        // Silent or Wi-Fi updates dismiss the dialog and install straight away;
                        // otherwise a dialog is shown with isWifi true, so it gets no update
                        // callback.
                        if (!showDialog || ApkUpdater.this.wifiUpdate) {
                            ApkUpdater.this.dialog.dismissDialog(false, false);
                            FileProviderUtil.install(new File(apkPath), DzhApplication.instance);
                            return;
                        }
                        ApkUpdater.this.showUpdateDialog(false, true, false);
                        return;
                    }
                    // When lowSpeed was set, the downloaded file and every other plain file in the
                    // APK directory are deleted, and the flag is reset for the next download.
                    ApkUpdater.this.clearApkCache();
                    ApkUpdater.this.lowSpeed = false;
                }
            });
            this.downloader.start();
        } catch (Exception e) {
            // Exceptions from setting up or starting the task are logged and not rethrown, so the
            // caller gets no sign of failure.
            DensityUtil.logError(e.toString() + "\n apk install error", e);
        }
    }

    public AppUpdateDialog showUpdateDialog(boolean force, boolean isWifi, boolean autoDownload) {
        // Each call builds and shows a new dialog and replaces the stored one; the download
        // listener always talks to the latest dialog.
        this.dialog = new AppUpdateDialog();
        this.dialog.versionInfo = "1.0";
        this.dialog.forceUpdate = force;
        this.dialog.apkName = buildApkPath(this.downloader.getUrl());
        this.dialog.updateContent = "test";
        // downloadReady is set only when the network status is not 1 and the caller did not pass
        // isWifi.
        if (NetworkManager.getState().status != 1 && !isWifi) {
            this.dialog.downloadReady = true;
        }
        // With autoDownload the dialog is silent, and dismissing it pauses the task if the task is
        // running and in use.
        if (autoDownload) {
            this.dialog.silent = true;
            this.dialog.dismissCallback = new AppUpdateDialog.OnDismissCallback() {

                @Override // app.ui.listeners.AppUpdateDialog.OnDismissCallback
                public void onDismiss() {
                    if (ApkUpdater.this.downloader.isRunning() && ApkUpdater.this.downloader.isUsing()) {
                        ApkUpdater.this.downloader.pause();
                    }
                }
            };
        }
        if (this.dialogListener != null) {
            this.dialog.cancelCallback = this.dialogListener;
        }
        this.dialog.show();
        // The update callback is attached after show() and only when isWifi is false. It restarts
        // a task that is still in use; otherwise it runs a fresh downloadAndInstall(false), whose
        // completion then installs directly. Its exceptions are swallowed.
        if (!isWifi) {
            this.dialog.updateCallback = new AppUpdateDialog.OnCancelCallback() {

                @Override // app.ui.listeners.AppUpdateDialog.OnCancelCallback
                public void onCancel() {
                    try {
                        if (ApkUpdater.this.downloader.isUsing()) {
                            ApkUpdater.this.downloader.reuse();
                            ApkUpdater.this.downloader.start();
                            return;
                        }
                        ApkUpdater.this.downloadAndInstall(false);
                    } catch (Exception e) {
                    }
                }
            };
        }
        return this.dialog;
    }

    public String buildApkPath(String url) {
        // For a URL without "/", lastIndexOf returns -1 and the whole URL becomes the file name.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        return CommonHelper.appendTexts(new StringBuilder().append(DensityUtil.getApkDir()), File.separator, fileName);
    }

    /**
     * Deletes only the plain files directly inside the APK directory; subdirectories are left as
     * they are.
     */
    public void clearApkCache() {
        String apkDir = DensityUtil.getApkDir();
        File file = new File(apkDir);
        if (file.exists() && file.isDirectory()) {
            for (File file2 : file.listFiles()) {
                if (file2.isFile()) {
                    file2.delete();
                }
            }
        }
    }
}
