/*
 * Dialog confirm handler that starts an ACTION_CALL intent for the screen's dialNumber.
 */
package app.login.listeners;

import android.content.Intent;
import android.net.Uri;

import app.trade.args.CommonHelper;

import com.android.melnero.ui.delegate.screen.MobileLoginSM;
import com.android.melnero.ui.widget.BaseDialog;

public class DialCallListener implements BaseDialog.DialogListener {
    public final MobileLoginSM loginScreen;

    public DialCallListener(MobileLoginSM loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onListener() {
        // dialNumber is parsed as the whole URI, so it must already carry a scheme such as tel:
        // for the call intent to resolve.
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse(CommonHelper.newBuilder("").append(loginScreen.dialNumber).toString()));
        loginScreen.startActivity(intent);
    }
}
