/*
 * Confirming a passed assessment sets RESULT_OK and then finishes the screen. setResult must come
 * before finish for the starting activity to receive the result.
 */
package app.trade.appropriateness.listener;

import android.app.Activity;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 测评通过框的确认：带着成功结果关闭测评
 */
public class FinishWithResultListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;

    public FinishWithResultListener(ApproriatenessTest test) {
        this.test = test;
    }

    @Override
    public void onListener() {
        test.setResult(Activity.RESULT_OK);
        test.finish();
    }
}
