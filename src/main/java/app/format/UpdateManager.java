package app.format;

import android.text.TextUtils;

import app.ads.DispatchManager;
import app.request.NetworkManager;
import app.ui.listeners.AppUpdateDialog;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.FileProviderUtil;

import java.io.File;

/**
 * 升级包更新管理类
 */
public class UpdateManager {
    public static UpdateManager instance;

    public AppUpdateDialog updateDialog;
    public c.m.a.a_2 downloadTask;
    public int totalSize;
    public int downloadedSize;
    public boolean forceUpdate;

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
        c.m.a.q.a(DzhApplication.instance);
        String url = DispatchManager.getInstance().downloadUrl;
        if (downloadTask == null) {
            downloadTask = new c.m.a.c_2(url);
        }
        updateCallback = callback;
        File file = new File(buildApkPath(((c.m.a.c_2) downloadTask).d));

        if (!TextUtils.isEmpty(url)) {
            if (file.exists()) {//已经下载完成
                if (force || manualTrigger || DispatchManager.getInstance().isUpdateRequired())
                    showUpdateDialog(force,true,manualTrigger);
            } else {
                if(force) {
                    showUpdateDialog(true,false,false);
                    forceUpdate = false;
                } else if(manualTrigger) {
                    forceUpdate = true;
                    if (((c.m.a.c_2) downloadTask).s() && ((c.m.a.c_2) downloadTask).t())
                        ((c.m.a.c_2) downloadTask).u();
                    showUpdateDialog(false,false,true);
                } else {
                    forceUpdate = false;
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

    public void cancelDownload() {
        if (downloadTask != null) {
            ((c.m.a.c_2) downloadTask).u();
            downloadTask = null;
        }

        instance = null;
    }

    public final void startDownload(final boolean wifi) {
        try {
            ((c.m.a.d_2) ((c.m.a.c_2) downloadTask).a).g.a(500);
            ((c.m.a.c_2) downloadTask).a(buildApkPath(((c.m.a.c_2) downloadTask).d));
            ((c.m.a.c_2) downloadTask).h = new c.m.a.i_2() {

                @Override
                public void b(c.m.a.a_2 task) {

                }

                @Override
                public void c(c.m.a.a_2 task, int soFarBytes, int totalBytes) {
                    if (totalBytes == -1){
                        if(downloadedSize != 0) {
                            totalBytes = downloadedSize;
                        } else if(totalSize != 0)
                            totalBytes = totalSize;
                    } else if(totalBytes < 5242880) {
                        wifiOnlyPending = true;
                    } else {
                        wifiOnlyPending = false;
                    }
                    c.m.a.c_2 task1 = (c.m.a.c_2) task;
                    task1.q();
                    if (updateDialog != null)
                        updateDialog.updateProgress(soFarBytes, totalBytes,
                                task1.q());
                }

                @Override
                public void b(c.m.a.a_2 task, int soFarBytes, int totalBytes) {
                    if(totalBytes > 5242880){
                        downloadedSize = totalBytes;
                    }
                }

                @Override
                public void a(c.m.a.a_2 task, Throwable e) {
                    e.getMessage();
                }

                @Override
                public void a(c.m.a.a_2 task, int soFarBytes, int totalBytes) {
                }

                @Override
                public void a(c.m.a.a_2 task) {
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
                    preferences.putFunctionFlag("UPDATE_WIFI",wifi && !forceUpdate);
                    String apkPath = ((c.m.a.c_2) task).e;
                    if (wifi && !forceUpdate) {
                            boolean needUpdate = DispatchManager.getInstance().isUpdateRequired();
                            if (needUpdate)
                                showUpdateDialog(false,true,false);
                    } else {
                        updateDialog.updateStatus(false,false);
                        FileProviderUtil.installApk(new File(apkPath), DzhApplication.instance);
                    }
                }
            };
            ((c.m.a.c_2) downloadTask).w();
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
        updateDialog = new AppUpdateDialog();
        updateDialog.versionInfo = versionInfo;
        updateDialog.forceUpdate = forceUpgrade;
        updateDialog.apkName = buildApkPath(((c.m.a.c_2) downloadTask).d);
        updateDialog.updateContent = updateContent;
        if (NetworkManager.getInstance().networkType != 1 && !asAdvice) {
            updateDialog.downloadReady = true;
        }
        if (forceDownload) {
            updateDialog.silent  = true;
            updateDialog.dismissCallback = new AppUpdateDialog.OnDismissCallback() {
                @Override
                public void onDismiss() {
                    if(((c.m.a.c_2) downloadTask).s()&& ((c.m.a.c_2) downloadTask).t()){
                        ((c.m.a.c_2) downloadTask).u();
                    }
                }
            };
        }
        if(updateCallback != null)  updateDialog.cancelCallback = updateCallback;
        updateDialog.show();
        if(!asAdvice) {
            updateDialog.updateCallback = new AppUpdateDialog.OnCancelCallback() {
                @Override
                public void onClick() {
                    try {
                        if (!((c.m.a.c_2) downloadTask).t()) {
                            startDownload(false);
                        } else {
                            ((c.m.a.c_2) downloadTask).v();
                            ((c.m.a.c_2) downloadTask).w();

                        }
                    } catch (Exception ignored) {

                    }
                }
            };
        }
        return updateDialog;
    }

    public String buildApkPath (String path){
        String fileName = path.substring(path.lastIndexOf("/") + 1,
                path.length());
        return DensityUtil.getDownloadDir() + File.separator + fileName;
    }
}
