/*
 * Restarts a failed assessment: the question list is emptied and redrawn, then the risk score and
 * a fresh question set are requested.
 */
package app.trade.appropriateness.listener;


import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 测评未通过框的“重新测评”：清空题目并重新取题
 */
public class ResetQuestionsListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;

    public ResetQuestionsListener(ApproriatenessTest test) {
        this.test = test;
    }

    @Override
    public void onListener() {
        // Clearing and notifying first means the old questions are gone from the list while the
        // new ones load.
        test.questions.clear();
        test.adapter.notifyDataSetChanged();
        test.requestRiskScore();
        test.requestQuestions();
    }
}
