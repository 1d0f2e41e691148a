/*
 * Confirming submit on the pre-submit result dialog sends the answers for real through
 * callSendAnswers. The screen is not finished here.
 */
package app.trade.appropriateness.listener;


import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 预提交结果框的“提交”：正式提交答案
 */
public class OpenRiskBrowserListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;

    public OpenRiskBrowserListener(ApproriatenessTest test) {
        this.test = test;
    }

    @Override
    public void onListener() {
        ApproriatenessTest.callSendAnswers(test);
    }
}
