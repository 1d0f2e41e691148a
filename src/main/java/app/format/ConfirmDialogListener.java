/*
 * Same gate as CancelDialogListener but without starting a trade: a negative countdown or an index
 * at most zero clears the request flag and completes the page callback, otherwise the current
 * dialog is kept from dismissing.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

public class ConfirmDialogListener  implements BaseDialog.DialogListener {
    public final int index;
    public final HomeScreen page;

    public ConfirmDialogListener(HomeScreen page, int index){
        this.page = page;
        this.index = index;
    }

    @Override
    public void onListener() {
        if(page.countdownMillis < 0 || index <= 0){
            page.isRequesting = false;
            page.callback.onComplete();
        } else {
            HomeScreen.currentDialog.suppressDismiss = true;
        }
    }
}
