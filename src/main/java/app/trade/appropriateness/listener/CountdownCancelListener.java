/*
 * Cancelling an agreement reading dialog stops the flow's countdown and leaves the agreement's
 * read flag in the flow untouched.
 */
package app.trade.appropriateness.listener;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 协议阅读框的“取消”：停止阅读倒计时，该协议不记为已读
 */
public class CountdownCancelListener implements BaseDialog.DialogListener {
    public final SuitabilityFlow flow;

    public CountdownCancelListener(SuitabilityFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onListener() {
        flow.stopCountdown();
    }
}
