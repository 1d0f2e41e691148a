/*
 * When the dialog is confirmed, drops the trade login and connection and opens the mobile login
 * screen over the current activity. It then finishes that activity, unless it is the main screen.
 */
package app.trade.packet;

import android.content.Intent;

import com.android.dazhihui.ui.delegate.screen.jzlogin.MobileLoginJz;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.melnero.ui.widget.BaseDialog;

import app.push.AppContext;

public final class LoginRedirectListener implements BaseDialog.DialogListener {

    @Override
    public void onListener() {
        TradeManager.loginDialogShowing = false;
        TradeManager.clearLogin();
        TradeManager.disconnect(AppContext.getInstance().getCurrentActivity());
        // 打开手机登录页
        Intent intent = new Intent();
        intent.setClass(AppContext.getInstance().getCurrentActivity(), MobileLoginJz.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        AppContext.getInstance().getCurrentActivity().startActivity(intent);
        // The main screen stays alive under the login screen; any other current activity is
        // closed.
        if (!(AppContext.getInstance().getCurrentActivity() instanceof MainScreen)) {
            AppContext.getInstance().getCurrentActivity().finish();
        }
    }
}
