/*
 * Checks for, downloads and installs an app update package through FileDownloader. checkUpdate
 * takes the URL from DispatchManager and creates one download task. It then shows the update
 * dialog or starts a background download, depending on whether the package file already exists,
 * whether the check is forced or user-triggered, and the network type. startDownload attaches a
 * listener whose completion either offers the downloaded package as advice or installs it. State
 * shared across these calls lives in the singleton's fields, and cancelDownload drops both the
 * task and the instance.
 */
package app.format;

import android.text.TextUtils;
import android.util.Log;

import app.ads.DispatchManager;
import app.request.NetworkManager;
import app.ui.listeners.AppUpdateDialog;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.FileProviderUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;

/**
 * 升级包更新管理类
 */
public class UpdateManager {
    /**
     * Created lazily by getInstance and set back to null by cancelDownload.
     */
    public static UpdateManager instance;

    public AppUpdateDialog updateDialog;
    public BaseDownloadTask downloadTask;
    public int totalSize;
    /**
     * Holds a total over 5242880 bytes seen in pending. progress uses it when the reported total
     * is unknown (-1), and it is reset on completion.
     */
    public int downloadedSize;
    /**
     * Set by checkUpdate, and true only for a user-triggered check with no package on disk. When
     * true, completion installs directly instead of offering the dialog.
     */
    public boolean forceUpdate;

    /**
     * Set in progress when the known total is under 5242880 bytes (5 MB). On completion, such a
     * download is discarded by deleting the files in the download directory.
     */
    public boolean wifiOnlyPending;
    public AppUpdateDialog.OnCancelCallback updateCallback;


    public static UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * app更新检查，如果之前下载过，弹出确认框
     *
     * @param force 是否强制更新
     */
    public void checkUpdate(boolean force,boolean manualTrigger,final AppUpdateDialog.OnCancelCallback callback) {
        // Initializes the downloader with the application before any task is created.
        FileDownloader.setup(DzhApplication.instance);
        String url = DispatchManager.getInstance().downloadUrl;
        // Stored before the empty-URL return, so it replaces any earlier callback even when no
        // check follows.
        updateCallback = callback;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The task is made once and reused. The file path comes from the task's URL, which stays
        // the first one until cancelDownload clears the task.
        if (downloadTask == null) {
            downloadTask = FileDownloader.getImpl().create(url);
        }
        File file = new File(buildApkPath(downloadTask.getUrl()));

        if (!TextUtils.isEmpty(url)) {
            // A file with the package name in the download directory counts as downloaded. It is
            // offered as advice only if the check is forced, user-triggered, or the dispatch says
            // an update is required.
            if (file.exists()) {//已经下载完成
                if (force || manualTrigger || DispatchManager.getInstance().isUpdateRequired())
                    showUpdateDialog(force,true,manualTrigger);
            } else {
                // Forced with no file: show a dialog whose action downloads the package.
                // forceUpdate stays false, but that download runs with wifi false, so completion
                // installs.
                if(force) {
                    showUpdateDialog(true,false,false);
                    forceUpdate = false;
                } else if(manualTrigger) {
                    // User-triggered: a running background download is paused and the dialog is
                    // shown with forceDownload, so dismissing it pauses the task again.
                    // forceUpdate true makes completion install directly.
                    forceUpdate = true;
                    if (downloadTask.isRunning() && downloadTask.isUsing())
                        downloadTask.pause();
                    showUpdateDialog(false,false,true);
                } else {
                    forceUpdate = false;
                    // Automatic check on network type 1: a required update shows the dialog,
                    // otherwise the package downloads in the background with wifi true. On other
                    // networks only a required update shows the dialog.
                    if (NetworkManager.getInstance().networkType == 1) {
                        if(DispatchManager.getInstance().isUpdateRequired())  showUpdateDialog(false, false,false);
                        else startDownload(true);
                    } else if(DispatchManager.getInstance().isUpdateRequired()) {
                        showUpdateDialog(false, false,false);
                    }
                }
            }
        }
    }

    /**
     * Pauses and forgets the task, then drops the singleton so the next getInstance builds a
     * manager with fresh fields.
     */
    public void cancelDownload() {
        if (downloadTask != null) {
            downloadTask.pause();
            downloadTask = null;
        }

        instance = null;
    }

    /**
     * Needs downloadTask to be set, as checkUpdate does. The wifi flag decides at completion
     * between offering the dialog and installing. Setup exceptions are logged, not rethrown.
     */
    public final void startDownload(final boolean wifi) {
        try {
            downloadTask.setMinIntervalUpdateSpeed(500);
            // Downloads to the same path checkUpdate tests, so a finished file is found on the
            // next check.
            downloadTask.setPath(buildApkPath(downloadTask.getUrl()));
            downloadTask.setListener(new FileDownloadListener() {

                @Override
                protected void warn(BaseDownloadTask task) {

                }

                @Override
                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // An unknown total (-1) is replaced by the size remembered in pending, else
                    // totalSize, else it stays -1. In this case wifiOnlyPending is left as it was.
                    if (totalBytes == -1){
                        if(downloadedSize != 0) {
                            totalBytes = downloadedSize;
                        } else if(totalSize != 0)
                            totalBytes = totalSize;
                    } else if(totalBytes < 5242880) {
                        // Known totals under 5242880 bytes mark the download to be discarded on
                        // completion; larger ones clear the mark.
                        wifiOnlyPending = true;
                    } else {
                        wifiOnlyPending = false;
                    }
                    BaseDownloadTask task1 = task;
                    task1.getSpeed();
                    if (updateDialog != null)
                        updateDialog.updateProgress(soFarBytes, totalBytes,
                                task1.getSpeed());
                }

                @Override
                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    // Only totals over 5242880 bytes are remembered for later unknown-total
                    // progress.
                    if(totalBytes > 5242880){
                        downloadedSize = totalBytes;
                    }
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    Log.e("UpdateManager", "apk download error", e);
                    // On failure the dialog closes with its own forced state. The task stays set,
                    // so a later action can restart it.
                    if (updateDialog != null) {
                        updateDialog.dismissDialog(false, updateDialog.forceUpdate);
                    }
                }

                @Override
                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                }

                @Override
                protected void completed(BaseDownloadTask task) {
                    // State is read and reset first. A marked download deletes every plain file in
                    // the download directory, including any earlier package, and returns without
                    // installing.
                    boolean disconnectWifi = wifiOnlyPending;
                    downloadedSize = 0;
                    if (disconnectWifi) {
                        String dirName = DensityUtil.getDownloadDir();
                        File dir = new File(dirName);
                        if (dir.exists() && dir.isDirectory()) {
                            File[] files = dir.listFiles();
                            for (File file : files) {
                                if (file.isFile())
                                    file.delete();
                            }
                        }
                        wifiOnlyPending = false;
                        return;
                    }
                    PreferenceStore preferences = PreferenceStore.getInstance(DzhApplication.instance);
                    // Records under UPDATE_WIFI whether this was a background download that was
                    // not forced.
                    preferences.putFunctionFlag("UPDATE_WIFI",wifi && !forceUpdate);
                    String apkPath = task.getTargetFilePath();
                    // Background download: offer the dialog as advice only if an update is
                    // required. Otherwise close the open dialog and install the downloaded file.
                    if (wifi && !forceUpdate) {
                            boolean needUpdate = DispatchManager.getInstance().isUpdateRequired();
                            if (needUpdate)
                                showUpdateDialog(false,true,false);
                    } else {
                        updateDialog.dismissDialog(false,false);
                        FileProviderUtil.installApk(new File(apkPath), DzhApplication.instance);
                    }
                }
            });
            downloadTask.start();
        } catch (Exception e) {
            String msg = "\n apk install error";
            DensityUtil.logError(e.toString()+msg, e);
        }
    }

    /**
     * 进行 版本升级
     */
    public AppUpdateDialog showUpdateDialog(final boolean forceUpgrade, final boolean asAdvice,boolean forceDownload) {
        String versionInfo = DispatchManager.getInstance().getUpdateVersion();
        String updateContent = DispatchManager.getInstance().getUpdateContent();
        // Each call builds a new dialog and replaces the field, so progress and completion act on
        // the latest one.
        updateDialog = new AppUpdateDialog();
        updateDialog.versionInfo = versionInfo;
        updateDialog.forceUpdate = forceUpgrade;
        updateDialog.apkName = buildApkPath(downloadTask.getUrl());
        updateDialog.updateContent = updateContent;
        // Except on network type 1, a dialog that is not advice starts with downloadReady set.
        if (NetworkManager.getInstance().networkType != 1 && !asAdvice) {
            updateDialog.downloadReady = true;
        }
        // forceDownload marks the dialog silent and pauses a running task when the dialog is
        // dismissed.
        if (forceDownload) {
            updateDialog.silent  = true;
            updateDialog.dismissCallback = new AppUpdateDialog.OnDismissCallback() {
                @Override
                public void onDismiss() {
                    if(downloadTask.isRunning()&& downloadTask.isUsing()){
                        downloadTask.pause();
                    }
                }
            };
        }
        // The callback saved by checkUpdate becomes the dialog's cancel callback.
        if(updateCallback != null)  updateDialog.cancelCallback = updateCallback;
        updateDialog.show();
        // A dialog that is not advice gets an action that starts the download. If the task is not
        // in use it runs startDownload(false), otherwise it reuses and restarts the existing task;
        // exceptions are swallowed.
        if(!asAdvice) {
            updateDialog.updateCallback = new AppUpdateDialog.OnCancelCallback() {
                @Override
                public void onCancel() {
                    try {
                        if (!downloadTask.isUsing()) {
                            startDownload(false);
                        } else {
                            downloadTask.reuse();
                            downloadTask.start();

                        }
                    } catch (Exception ignored) {

                    }
                }
            };
        }
        return updateDialog;
    }

    /**
     * Uses the text after the URL's last slash as the file name in the download directory. For
     * example, a URL ending /pkg/app.apk gives the download directory followed by /app.apk.
     */
    public String buildApkPath (String path){
        String fileName = path.substring(path.lastIndexOf("/") + 1,
                path.length());
        return DensityUtil.getDownloadDir() + File.separator + fileName;
    }
}
