/*
 * Toggles a debug-only web check flag. The button flips the flag between "1" and "0" and saves it
 * in a private SharedPreferences file. refreshStatus then relabels the text and the button from
 * isWebCheckEnabled. The flag is cached in the static webCheckFlag, which is loaded from
 * preferences on first read and overwritten on each save.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.push.AppContext;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

public class ScrectScreen2 extends BaseActivity {
    public TextView tv;
    public Button btn;

    @Override
    public void init(Bundle bundle) {
        this.setContentView(R.layout.secret2);

        tv = (TextView) findViewById(R.id.tv);
        btn = (Button) findViewById(R.id.btn);

        refreshStatus();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isWebCheckEnabled()) {
                    saveWebCheckFlag(ScrectScreen2.this, "1");
                } else {
                    saveWebCheckFlag(ScrectScreen2.this, "0");
                }
                refreshStatus();
            }
        });
    }

    public final void refreshStatus() {
        if (!isWebCheckEnabled()) {
            tv.setText("web校验功能未开启！");
            btn.setText("开启");
        } else {
            tv.setText("web校验功能已开启！");
            btn.setText("关闭");
        }
    }

    /**
     * Null until the first read or save; after that, preferences are not read again in this
     * process.
     */
    public static String webCheckFlag;

    /**
     * commit writes synchronously, so the stored value is in place before refreshStatus runs.
     */
    public static void saveWebCheckFlag(ScrectScreen2 context, String flag) {
        webCheckFlag = flag;
        SharedPreferences sp = context.getSharedPreferences("CHECK_C_BY_WEB_FLAG", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("CHECK_C_BY_WEB_FLAG", webCheckFlag);
        editor.commit();
    }

    public static boolean isWebCheckEnabled() {
        // Outside debug mode this is always false, so each click stores "1" yet the screen keeps
        // showing the flag as off.
        if (!AppConfig.isDebugMode()) {
            return false;
        }
        try {
            if (webCheckFlag == null) {
                SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("CHECK_C_BY_WEB_FLAG", Context.MODE_PRIVATE);
                // A missing preference defaults to "0", which counts as disabled.
                webCheckFlag = sp.getString("CHECK_C_BY_WEB_FLAG", "0");
            }
            return webCheckFlag.equals("1");
        } catch (Exception ex) {
            return false;
        }
    }
}
