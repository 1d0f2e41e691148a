/*
 * Runs a notice screen whose "screenId" extra picks one of three dialogs: an APK update prompt for
 * types 1 and 2, a risk warning for type 10, or a bulletin for any other type. The update prompt
 * is driven by the shared ApkUpdater singleton, and its downloader is kept on that singleton from
 * one launch to the next. The bulletin text lives in AppSettings2.bulletContent, which other code
 * fills and closeScreen empties. Button handlers call closeScreen, which uses screenType and
 * whether the user accepted to decide if openNextScreen runs before the activity finishes.
 */
package com.android.melnero.ui.screen.stock;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.format.AppConfig;
import app.stock.chart.detail.BulletCancelListener;
import app.stock.chart.detail.BulletConfirmListener;
import app.stock.chart.detail.BulletDialogListener;
import app.stock.chart.detail.BulletDialogListener2;
import app.stock.chart.detail.BulletWarnListener;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.ui.listeners.AppUpdateDialog;
import app.format.ApkUpdater;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.FileDownloader;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.LeadScreen;
import com.android.melnero.ui.widget.BaseDialog;

import java.io.File;

public class TestBulletScreen extends BaseActivity {
    public AlertDialog alertDialog;
    /**
     * Taken from the "screenId" extra and read again by closeScreen. 1 and 2 mean update, 10 means
     * risk warning, and any other value means bulletin.
     */
    public int screenType;
    public String title;
    /**
     * Used as the download URL for update types. It is "" when the extra is missing.
     */
    public String nextUrl;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.bullet_layout);
        Bundle extras=getIntent().getExtras();
        // Without extras only the layout is set. No dialog is built, screenType stays 0 and title
        // stays null.
        if(extras==null){
            return;
        }
        screenType=extras.getInt("screenId");
        title=extras.getString("title");
        nextUrl=extras.getString("nexturl","");
        if(title==null)title=getString(R.string.gonggao);
        // Dialogs are built only on first creation, not when the activity is recreated with saved
        // state.
        if(savedInstanceState==null)
        {
            if(screenType==1||screenType==2){
                //下载升级包
                ApkUpdater up = ApkUpdater.getInstance();
                String url = nextUrl;
                // Stored as up.dialogListener, so cancelling the updater's dialog finishes this
                // activity.
                AppUpdateDialog.OnCancelCallback callback = new AppUpdateDialog.OnCancelCallback() {
                    @Override
                    public void onCancel() {
                        finish();
                    }
                };

                // Must run before FileDownloader.getImpl().create below.
                FileDownloader.setup(DzhApplication.instance);
                // The downloader is created only once per process. A later launch with a different
                // url keeps the old task and its URL.
                if (up.downloader == null) {
                    up.downloader = FileDownloader.getImpl().create(url);
                }
                up.dialogListener = callback;
                // The path comes from the downloader's own URL, not from url, so it names the old
                // task's file when the downloader already existed.
                File file = new File(up.buildApkPath(up.downloader.getUrl()));
                // With an empty url no dialog is shown, and the activity stays on the blank
                // layout.
                if (!TextUtils.isEmpty(url)) {
                    // An APK already on disk gets the dialog with its second flag true. Otherwise
                    // the flag is false, after any paused download is resumed.
                    if (file.exists()) {
                        up.showUpdateDialog(false, true, true);
                    } else {
                        up.wifiUpdate = true;
                        // Only a paused task that is still in use is restarted. FileDownloader
                        // needs reuse() before start() can run a task again.
                        if (up.downloader.isUsing() && up.downloader.getStatus() == FileDownloadStatus.paused) {
                            up.downloader.reuse();
                            up.downloader.start();
                        }
                        up.showUpdateDialog(false, false, true);
                    }
                }
            }else if(screenType==10){
//                风险提醒
                AppSettings2.getInstance().bulletContent = null;
                // The bulletin content has just been cleared, so this dialog shows fixed text.
                // Agree goes to BulletWarnListener and quit goes to BulletDialogListener.
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(title);
                dialog.content = "风险提醒";
                dialog.setConfirmButton(getString(R.string.agree),new BulletWarnListener(this));
                dialog.setCancelButton(getString(R.string.quit),new BulletDialogListener(this));
                dialog.menuKeyListener=new BulletDialogListener2(this);
                dialog.dismissListener = new BulletCancelListener(this);
                dialog.showSafely(this);
            }else{
                // The bulletin dialog shows whatever bulletContent holds now and has a single
                // confirm button.
                BaseDialog dialog=new BaseDialog();
                dialog.setTitle(title);
                dialog.content = AppSettings2.getInstance().bulletContent;
                dialog.setConfirmButton(getString(R.string.confirm),new BulletConfirmListener(this));
                dialog.menuKeyListener=new BulletDialogListener2(this);
                dialog.dismissListener = new BulletCancelListener(this);
                dialog.showSafely(this);
            }
        }

    }

    @Override
    public Dialog onCreateDialog(int id) {
        if(id == 1 || id == 2){
            title = getString(R.string.xtsjts);
            getString(R.string.xzsj);
            getString(R.string.xczs);
        }
        switch (id) {
            case 1:
            case 2:
                ScrollView scrollView = (ScrollView) LayoutInflater.from(this).inflate(R.layout.update_layout, null);
                TextView text1 = (TextView) scrollView.findViewById(R.id.update_tx01);
                TextView text2 = (TextView) scrollView.findViewById(R.id.update_tx02);
                TextView text3 = (TextView) scrollView.findViewById(R.id.update_tx03);
                View noupdate = scrollView.findViewById(R.id.update_cancel_menu);
                View update = scrollView.findViewById(R.id.update_ok_menu);
                CheckBox cb = (CheckBox)scrollView.findViewById(R.id.update_cb);
                View cbGroup = scrollView.findViewById(R.id.update_cb_group);
                // The checkbox is forced unchecked and its group is hidden, so the prompt offers
                // no option beyond the two buttons.
                cb.setChecked(false);
                cbGroup.setVisibility(View.GONE);
                text1.setText(getString(R.string.nowversion) + AppSettings2.getInstance().getCurrentVersion());
                text2.setText(getString(R.string.newversion) + AppSettings2.getInstance().newVersion);
                text3.setText(AppSettings2.getInstance().bulletContent);

                // Declining calls closeScreen(false). For screenType 1 that opens the next screen
                // and then finishes.
                noupdate.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        //不更新
                        closeScreen(TestBulletScreen.this, false);
                    }
                });
                update.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        closeScreen(TestBulletScreen.this, true);
                    }
                });

                //在新的对话框显示之前去除存在的对话框
                if(alertDialog!=null){alertDialog.dismiss();alertDialog=null;}
                // Any earlier dialog was dismissed just above, so alertDialog refers to at most
                // one dialog. Cancelling with the back key is treated the same as declining.
                alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_dialog_Transparent)).
                        setView(scrollView).
                        setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {

                                //直接点返回键
                                closeScreen(TestBulletScreen.this, false);
                            }
                        }).
                        create();

                // The dialog is also kept in alertDialog so the button handlers can dismiss it.
                return alertDialog;
        }
        return null;
    }

    /**
     * With yes true, types 0 and 10 open the next screen and finish, types 1, 2 and 3 just finish,
     * and any other type (for example 5) stays open. With yes false, every type finishes.
     */
    public static void closeScreen(TestBulletScreen screen,boolean yes) {
        if (yes) {
            switch (screen.screenType) {
                case 0:
                case 10:
                    screen.openNextScreen();
                    screen.finish();
                    break;

                case 1:
                case 2:
                    //下载升级，直接关闭
                    screen.finish();
                    break;

                case 3:
                    //关闭本屏幕
                    screen.finish();
                    break;
            }
        } else {
            switch (screen.screenType) {
                // This case has no break, so after openNextScreen it falls through to finish().
                case 1:
                    //当有了升级选择框时，选择开始页面
                    screen.openNextScreen();
                default:
                    screen.finish();
                    break;
            }
        }
        // Runs on every path, so the bulletin text is cleared even when the screen stays open.
        AppSettings2.getInstance().bulletContent=null;
    }

    /**
     * When the "galleryEnabled" flag is on, this opens LeadScreen with "gallry" set to 1.
     * Otherwise it starts the intent that RedirectHelper builds from this activity.
     */
    public final void openNextScreen() {
        if(AppConfig.flag("galleryEnabled", false)){
            Bundle bundle = CommonHelper.intBundle("gallry",1);
            android.content.Intent intent = new android.content.Intent(this,LeadScreen.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Intent redirect = RedirectHelper.getRedirectIntent(new RedirectServiceData(this,null,2));
            startActivity(redirect);
        }
    }
}
