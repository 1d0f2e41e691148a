package app.trade.credit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 弹窗确认后打开小微融协议签署页
 */
public final class SignAgreementListener implements BaseDialog.DialogListener {

    public final Bundle bundle;
    public final Intent intent;
    public final Context context;

    public SignAgreementListener(Bundle bundle, Intent intent, Context context) {
        this.bundle = bundle;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public void onListener() {
        // Overwrites id_Mark, name_Mark and isxwrsign in the caller's bundle. It then points the
        // caller's intent at GalviLiaQuirys and starts it.
        bundle.putInt("id_Mark", 12376);
        bundle.putString("name_Mark", "小微融协议签署");
        bundle.putBoolean("isxwrsign", true);
        intent.setClass(context, GalviLiaQuirys.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
