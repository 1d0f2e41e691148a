/*
 * Dialog callback that restarts the held risk evaluation from its first question. It clears the
 * checked answer and the accumulated answer text, resets state, shows question 0 and relabels the
 * next button.
 */
package app.fund.autoinvest.ui;

import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.melnero.ui.widget.BaseDialog;

public class RiskEvaluationResetListener implements BaseDialog.DialogListener {
   public final RiskEvaluationNew evaluation;

   public RiskEvaluationResetListener(RiskEvaluationNew evaluation) {
      this.evaluation = evaluation;
   }

   @Override
   public void onListener() {
      this.evaluation.answerGroup.clearCheck();
      this.evaluation.answerBuilder.setLength(0);
      RiskEvaluationNew evaluation = this.evaluation;
      evaluation.resetState();
      evaluation.questionIndex = 0;
      evaluation.showQuestion(0);
      this.evaluation.nextButton.setText("下一题");
   }
}
