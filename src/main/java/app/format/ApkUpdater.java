package app.format;

import java.io.File;

import app.request.NetworkManager;
import app.trade.args.CommonHelper;
import app.ui.listeners.AppUpdateDialog;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.FileProviderUtil;

public class ApkUpdater {
    public static ApkUpdater instance;
    public c.m.a.a_2 downloader;
    public AppUpdateDialog dialog;
    public AppUpdateDialog.OnCancelCallback dialogListener;
    public int fallbackSize;
    public boolean lowSpeed;
    public int totalSize;
    public boolean wifiUpdate;

    public static ApkUpdater getInstance() {
        if (instance == null) {
            instance = new ApkUpdater();
        }
        return instance;
    }

    /**
     * The callback is assigned before w() is called, so it is in place when w() runs. Any
     * exception is logged rather than rethrown.
     */
    public final void downloadAndInstall(final boolean showDialog) {
        try {
            ((c.m.a.d_2) ((c.m.a.c_2) this.downloader).a).g.a(500);
            c.m.a.a_2 aVar = this.downloader;
            ((c.m.a.c_2) aVar).a(buildApkPath(((c.m.a.c_2) aVar).d));
            ((c.m.a.c_2) this.downloader).h = new c.m.a.i_2() {

                @Override
                public void a(c.m.a.a_2 aVar, Throwable th) {
                    th.getMessage();
                }

                @Override
                public void a(c.m.a.a_2 aVar, int i, int i2) {
                }

                @Override
                public void b(c.m.a.a_2 aVar) {
                }

                @Override
                public void c(c.m.a.a_2 aVar, int i, int i2) {
                    // When i2 is -1, it is replaced by totalSize, or by fallbackSize if totalSize
                    // is 0, or left at -1 if both are 0. Otherwise lowSpeed is set when i2 is
                    // below 5242880 (5 × 1024 × 1024).
                    if (i2 == -1) {
                        int i3 = ApkUpdater.this.totalSize;
                        if (i3 != 0) {
                            i2 = i3;
                        } else {
                            int i4 = ApkUpdater.this.fallbackSize;
                            if (i4 != 0) {
                                i2 = i4;
                            }
                        }
                    } else if (i2 < 5242880) {
                        ApkUpdater.this.lowSpeed = true;
                    } else {
                        ApkUpdater.this.lowSpeed = false;
                    }
                    c.m.a.a_2 aVar2 = aVar;
                    ((c.m.a.c_2) aVar2).q();
                    if (ApkUpdater.this.dialog != null) {
                        ApkUpdater.this.dialog.updateProgress(i, i2, ((c.m.a.c_2) aVar2).q());
                    }
                }

                @Override
                public void b(c.m.a.a_2 aVar, int i, int i2) {
                    // totalSize is only kept for values above 5242880; smaller values leave the
                    // previous one in place.
                    if (i2 > 5242880) {
                        ApkUpdater.this.totalSize = i2;
                    }
                }

                @Override // c.m.a.i_2
                public void a(c.m.a.a_2 aVar) {
                    boolean z = ApkUpdater.this.lowSpeed;
                    // totalSize is reset so the next run starts over. With lowSpeed set, the APK
                    // directory is emptied and nothing is installed.
                    ApkUpdater.this.totalSize = 0;
                    if (!z) {
                        // UPDATE_WIFI is stored as true only when the dialog was requested and
                        // this was not a wifi update. In that case the dialog is shown again
                        // rather than installing at once.
                        PreferenceStore.getInstance(DzhApplication.instance).putFunctionFlag("UPDATE_WIFI", showDialog && !ApkUpdater.this.wifiUpdate);
                        String str = ((c.m.a.c_2) aVar).e;
                        if (!showDialog || ApkUpdater.this.wifiUpdate) {
                            ApkUpdater.this.dialog.dismissDialog(false, false);
                            FileProviderUtil.install(new File(str), DzhApplication.instance);
                            return;
                        }
                        ApkUpdater.this.showUpdateDialog(false, true, false);
                        return;
                    }
                    ApkUpdater.this.clearApkCache();
                    ApkUpdater.this.lowSpeed = false;
                }
            };
            ((c.m.a.c_2) this.downloader).w();
        } catch (Exception e) {
            DensityUtil.logError(e.toString() + "\n apk install error", e);
        }
    }

    public AppUpdateDialog showUpdateDialog(boolean force, boolean isWifi, boolean autoDownload) {
        this.dialog = new AppUpdateDialog();
        this.dialog.versionInfo = "1.0";
        this.dialog.forceUpdate = force;
        this.dialog.apkName = buildApkPath(((c.m.a.c_2) this.downloader).d);
        this.dialog.updateContent = "test";
        // downloadReady is set only when the network status is not 1 and the caller did not pass
        // isWifi.
        if (NetworkManager.getState().status != 1 && !isWifi) {
            this.dialog.downloadReady = true;
        }
        if (autoDownload) {
            this.dialog.silent = true;
            this.dialog.dismissCallback = new AppUpdateDialog.OnDismissCallback() {

                @Override // app.ui.listeners.AppUpdateDialog.OnDismissCallback
                public void onDismiss() {
                    if (((c.m.a.c_2) ApkUpdater.this.downloader).s() && ((c.m.a.c_2) ApkUpdater.this.downloader).t()) {
                        ((c.m.a.c_2) ApkUpdater.this.downloader).u();
                    }
                }
            };
        }
        if (this.dialogListener != null) {
            this.dialog.cancelCallback = this.dialogListener;
        }
        this.dialog.show();
        if (!isWifi) {
            // Assigned after show(). The callback calls v() then w() when t() holds, and otherwise
            // starts a fresh downloadAndInstall(false). Exceptions are swallowed.
            this.dialog.updateCallback = new AppUpdateDialog.OnCancelCallback() {

                @Override // app.ui.listeners.AppUpdateDialog.OnCancelCallback
                public void onCancel() {
                    try {
                        if (((c.m.a.c_2) ApkUpdater.this.downloader).t()) {
                            ((c.m.a.c_2) ApkUpdater.this.downloader).v();
                            ((c.m.a.c_2) ApkUpdater.this.downloader).w();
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
        // Keeps the text after the last '/', so "a/b/app.apk" gives the APK directory plus
        // separator plus "app.apk". With no '/', the whole string is used.
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        return CommonHelper.appendTexts(new StringBuilder().append(DensityUtil.getApkDir()), File.separator, fileName);
    }

    public void clearApkCache() {
        String apkDir = DensityUtil.getApkDir();
        File file = new File(apkDir);
        if (file.exists() && file.isDirectory()) {
            // Deletes only plain files; subdirectories and their contents are left alone.
            for (File file2 : file.listFiles()) {
                if (file2.isFile()) {
                    file2.delete();
                }
            }
        }
    }
}
