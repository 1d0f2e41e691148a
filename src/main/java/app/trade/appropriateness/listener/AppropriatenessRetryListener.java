/*
 * Dialog confirm callback that holds the test screen, its URL type and confirmation key, and acts
 * only when confirmed.
 */
package app.trade.appropriateness.listener;


import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 协议阅读框的确认：回报已阅读的确认，再提交答案
 */
public class AppropriatenessRetryListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;
    public final String urlType;
    public final String confirmKey;

    public AppropriatenessRetryListener(ApproriatenessTest test, String urlType, String confirmKey) {
        this.test = test;
        this.urlType = urlType;
        this.confirmKey = confirmKey;
    }

    @Override
    public void onListener() {
        // The held screen is passed to both static helpers, the confirmation first.
        ApproriatenessTest.sendConfirmation(test, urlType, confirmKey);
        ApproriatenessTest.callSendAnswers(test);
    }
}
