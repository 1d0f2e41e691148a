/*
 * Drives the assessment page's single button in two phases. The first tap swaps the explanation
 * for the question list and requests the questions. Later taps check that each counted question
 * has a choice, then submit.
 */
package app.trade.appropriateness.listener;

import android.view.View;

import app.format.AppConfig;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;

/**
 * 测评页的按钮：说明页显示时开始测评（隐去说明，先问能否测评再取题目）；题目显示后，每道题都作答，需预提交的版本先预提交，其余直接提交答案
 */
public class SubmitClickListener implements View.OnClickListener {
    public final ApproriatenessTest test;

    public SubmitClickListener(ApproriatenessTest test) {
        this.test = test;
    }

    @Override
    public void onClick(View v) {
        if (!test.showingResult) {
            test.showingResult = true;
            test.tipScroll.setVisibility(View.GONE);
            test.listView.setVisibility(View.VISIBLE);
            test.requestQuestions();
            return;
        }
        int count = test.questions.size();
        // In limited mode, with not all questions shown, only the first 15 count. For example, 20
        // questions are checked as 15.
        if (ApproriatenessTest.isLimitedModeOf(test) && !test.adapter.showAllQuestions && count > 15) {
            count = 15;
        }
        for (int i = 0; i < count; i++) {
            boolean answered = false;
            for (boolean chosen : test.questions.get(i).selected) {
                answered |= chosen;
            }
            // A question with no true flag, or with no options at all, stops the submit. For
            // example, i = 2 prompts question 3 and scrolls to it.
            if (!answered) {
                test.promptTrade("第" + (i + 1) + "题尚未作答，请完成所有题目后再提交。");
                test.listView.setSelection(i);
                return;
            }
        }
        int appId = AppConfig.getAppId();
        // These four app ids go through the pre-submit path, submitAnswers; every other app sends
        // the answers directly.
        if (appId == 8650 || appId == 8677 || appId == 8635 || appId == 8684) {
            ApproriatenessTest.submitAnswers(test);
        } else {
            ApproriatenessTest.callSendAnswers(test);
        }
    }
}
