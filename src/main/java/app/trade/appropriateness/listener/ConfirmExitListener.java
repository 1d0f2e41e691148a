/*
 * Choosing exit on the failed-assessment dialog only finishes the assessment screen, with no
 * result set and no further request.
 */
package app.trade.appropriateness.listener;


import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 测评未通过框的“退出”：关闭测评
 */
public class ConfirmExitListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;

    public ConfirmExitListener(ApproriatenessTest test) {
        this.test = test;
    }

    @Override
    public void onListener() {
        test.finish();
    }
}
