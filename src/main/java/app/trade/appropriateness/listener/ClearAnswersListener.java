/*
 * Lets the client answer again after the pre-submit result. Each question with no preset answer
 * has all its options unselected, the list redraws, and it scrolls back to the first question.
 */
package app.trade.appropriateness.listener;

import android.text.TextUtils;

import java.util.Arrays;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 预提交结果框的“重新作答”：清空未锁定题目的选择，回到第一题
 */
public class ClearAnswersListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;

    public ClearAnswersListener(ApproriatenessTest test) {
        this.test = test;
    }

    @Override
    public void onListener() {
        // Questions answered beforehand (answer set) are locked and keep their choices.
        for (QuestionItem question : test.questions) {
            if (TextUtils.isEmpty(question.answer)) {
                Arrays.fill(question.selected, false);
            }
        }
        // The adapter must be told of the change, or the list keeps showing the old ticks.
        test.adapter.notifyDataSetChanged();
        test.listView.setSelection(0);
    }
}
