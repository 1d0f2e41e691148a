/*
 * Confirming the assessment result starts the risk tolerance query first and then finishes the
 * assessment screen, so the query is launched while the test activity is still alive.
 */
package app.trade.appropriateness.listener;


import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 测评结果框的确认：打开风险承受能力查询并关闭测评
 */
public class CloseTestListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;

    public CloseTestListener(ApproriatenessTest test) {
        this.test = test;
    }

    @Override
    public void onListener() {
        ApproriatenessTest.callLaunchRiskAbilityQuery(test);
        test.finish();
    }
}
