/*
 * Dialog callback: once the page countdown is negative or index is at most zero, it clears the
 * request flag, starts the trade flow with code "1" and completes the page callback; otherwise it
 * keeps the current dialog from dismissing.
 */
package app.format;

import app.main.client.format.HomeScreen;

import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.melnero.ui.widget.BaseDialog;

public class CancelDialogListener implements BaseDialog.DialogListener{
    public final int index;
    public final HomeScreen page;

    public CancelDialogListener(HomeScreen page, int index){
        this.page = page;
        this.index = index;
    }

    @Override
    public void onListener() {
        if(page.countdownMillis < 0 || index <= 0){
            page.isRequesting = false;
            SuitabilityFlow.getInstance().startTradeWithCode("1");
            page.callback.onComplete();
        } else {
            HomeScreen.currentDialog.suppressDismiss = true;
        }
    }
}
