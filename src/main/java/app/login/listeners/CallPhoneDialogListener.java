/*
 * Dialog confirm handler that builds a URI string from the screen's phoneNumber through
 * CommonHelper's builder and starts an ACTION_CALL intent from that screen.
 */
package app.login.listeners;

import android.content.Intent;
import android.net.Uri;

import app.trade.args.CommonHelper;

import com.android.melnero.ui.delegate.screen.MobileLogin;
import com.android.melnero.ui.widget.BaseDialog;

public class CallPhoneDialogListener implements BaseDialog.DialogListener
{
    public final MobileLogin mobileLogin;

    public CallPhoneDialogListener(MobileLogin mobileLogin) {
        this.mobileLogin = mobileLogin;
    }

    @Override
    public void onListener()
    {
        // ACTION_CALL places the call directly and needs the CALL_PHONE permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(CommonHelper.newBuilder("").append(mobileLogin.phoneNumber).toString()));
        mobileLogin.startActivity(intent);
    }
}
