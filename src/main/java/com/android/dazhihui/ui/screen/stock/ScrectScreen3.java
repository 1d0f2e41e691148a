/*
 * Test screen for the new-version check. Its button opens TestBulletScreen with screen id 2, a
 * title and an APK URL to pre-download. Leaving the screen clears ApkUpdater's cache, pauses and
 * drops its download task, and drops the shared updater instance.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.format.ApkUpdater;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.screen.stock.TestBulletScreen;
import com.liulishuo.filedownloader.BaseDownloadTask;

public class ScrectScreen3 extends BaseActivity {

    /**
     * Default URL sent when the field is empty. Once a URL is typed it replaces this value, so
     * later clicks with an empty field reuse the last typed URL instead of the default.
     */
    public String nextUrl = "https://t.alipayobjects.com/L1/71/100/and/alipay_wap_main.apk";

    @Override
    public void init(Bundle bundle) {
        this.setContentView(R.layout.secret4);

        final EditText url_et = (EditText) findViewById(R.id.url_et);

        findViewById(R.id.test_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = CommonHelper.intStringBundle("screenId", 2, "title", "测试检查新版本功能");
                if (!CommonHelper.isEditEmpty(url_et)) {
                    nextUrl = url_et.getText().toString();
                }
                // The URL goes under the "nexturl" key alongside the int "screenId" and the string
                // "title" built above.
                b.putString("nexturl", nextUrl);// 预下载的APK文件
                startActivity(TestBulletScreen.class, b);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling; finishing leads to onDestroy, which
        // runs the updater cleanup below.
        super.onBackPressed();
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cached APK, releases any running download task and drops the shared updater
        // instance. The running download is paused.
        ApkUpdater.getInstance().clearApkCache();
        ApkUpdater updater = ApkUpdater.getInstance();
        BaseDownloadTask task = updater.downloader;
        // The pause and the field reset happen only when a download task exists.
        if (task != null) {
            task.pause();
            updater.downloader = null;
        }
        ApkUpdater.instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
