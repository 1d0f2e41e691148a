/*
 * Opens XwrZxsx when the dialog is confirmed. Before starting the caller's intent, it writes type
 * 2 into the caller's bundle and points that intent at XwrZxsx.
 */
package app.trade.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.xwr.XwrZxsx;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 弹窗确认后以 type=2 打开 XwrZxsx
 */
public final class ZxsxTypeTwoListener implements BaseDialog.DialogListener {

    public final Bundle bundle;
    public final Intent intent;
    public final Context context;

    public ZxsxTypeTwoListener(Bundle bundle, Intent intent, Context context) {
        this.bundle = bundle;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void onListener() {
        // The fields refer to the caller's own bundle and intent, so the type value and the new
        // target class stay set on those objects afterwards.
        bundle.putInt("type", 2);
        intent.setClass(context, XwrZxsx.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
