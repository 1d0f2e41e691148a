package app.zenvevel.callback;

import com.android.melnero.ui.delegate.screen.trade.AuthenticationPass;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Confirming the notice that online trading was opened with the default communication password
 * opens the screen that changes it.
 */
public class DialogConfirmListener implements BaseDialog.DialogListener {
    public final ZenveVelMenuFragment fragment;

    public DialogConfirmListener(ZenveVelMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        fragment.startActivity(AuthenticationPass.class, null);
    }
}
