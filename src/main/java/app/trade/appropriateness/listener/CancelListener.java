/*
 * Cancelling the pre-submit result dialog finishes the assessment screen, with nothing submitted
 * and no result set before finish.
 */
package app.trade.appropriateness.listener;


import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 预提交结果框的取消：退出测评
 */
public class CancelListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;

    public CancelListener(ApproriatenessTest test) {
        this.test = test;
    }

    @Override
    public void onListener() {
        test.finish();
    }
}
