/*
 * Runs a short-lived screen that shows one prompt chosen by the screenId extra and then closes: an
 * app update check for 2, a bulletin dialog for 3, and nothing for any other value.
 * finishWithUpdate is the exit for an accepted update, starting the download or falling back to a
 * browser. The updateAccepted flag it sets is read by onDestroy, which otherwise cancels
 * DownloadService when the update screen closes.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.ads.AppSettings;
import app.ads.DispatchManager;
import app.main.common.ui.view.stock.BulletScreenCancelListener;
import app.stock.chart.detail.BulletScreenDialogListener;
import app.main.common.ui.view.stock.BulletScreenDismissListener;
import app.ui.listeners.AppUpdateDialog;
import app.format.UpdateManager;

import com.android.dazhihui.R;
import com.android.dazhihui.service.DownloadService;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class BulletScreen extends BaseActivity {
    public String message;
    public int screenId;
    public String title;
    /**
     * Set only by finishWithUpdate, before it calls finish, so onDestroy sees it and leaves the
     * download running.
     */
    private boolean updateAccepted;

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.bullet_layout);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras there is no screenId to act on, so the screen closes at once.
        if (extras == null) {
            finish();
            return;
        }
        this.screenId = extras.getInt("screenId");
        this.title = extras.getString("title");
        this.message = extras.getString("message");
        if (TextUtils.isEmpty(this.title)) {
            this.title = getString(R.string.gonggao);
        }
        if (TextUtils.isEmpty(this.message)) {
            this.message = "";
        }
        // bundle is null only on first creation, so a recreated screen does not show its prompt a
        // second time.
        if (bundle == null) {
            int screenId = this.screenId;
            if (screenId == 2) {
                // Cancelling the update dialog closes this screen through the callback.
                UpdateManager.getInstance().checkUpdate(false, true, new AppUpdateDialog.OnCancelCallback() {
                    @Override
                    public void onCancel() {
                        BulletScreen.this.finish();
                    }
                });
            } else if (screenId == 3) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(this.title);
                // The dialog body comes from AppSettings.bulletContent, not from the message
                // extra. The title falls back to the gonggao string when empty.
                baseDialog.content = AppSettings.getInstance().bulletContent;
                baseDialog.setConfirmButton(getString(R.string.confirm), new BulletScreenDialogListener(this));
                baseDialog.cancelListener = new BulletScreenCancelListener(this);
                baseDialog.dismissListener = new BulletScreenDismissListener(this);
                baseDialog.show(this);
            } else {
                finish();
            }
        }
    }

    /**
     * The download starts only when accepted is true on the update screen (screenId 2). The screen
     * finishes either way.
     */
    public static void finishWithUpdate(BulletScreen bulletScreen, boolean accepted) {
        if (accepted && bulletScreen.screenId == 2) {
            // Set before finish leads to onDestroy, so onDestroy does not cancel the download
            // started just below.
            bulletScreen.updateAccepted = true;
            // Falls back to opening the download link in a browser when the download service doesn't take it
            if (!DownloadService.startDownload(bulletScreen, AppSettings.getInstance().downloadUrl, false, true, false,
                    DispatchManager.getInstance().getUpdateVersion(), DispatchManager.getInstance().getUpdateContent())
                    && !TextUtils.isEmpty(AppSettings.getInstance().downloadUrl)) {
                bulletScreen.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(AppSettings.getInstance().downloadUrl)));
            }
        }
        bulletScreen.finish();
    }

    @Override
    public void onDestroy() {
        // Leaving the update screen without accepting the update sets the cancel flag before stopping DownloadService.
        if (this.screenId == 2 && !this.updateAccepted) {
            DownloadService.cancelRequested = true;
            stopService(new Intent(this, DownloadService.class));
        }
        super.onDestroy();
    }
}
