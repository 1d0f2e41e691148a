/*
 * Runs one risk evaluation under a fund session: the test sends the score request, answers it with
 * a single question whose options come from field 1867 split on "|", and checks the option count
 * and the button text. It then picks an answer, submits it, and runs the reset listener to check
 * that the answers and selections are cleared for a retest.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import static app.fund.FundTrade.reply;
import static app.fund.FundTrade.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import app.fund.FundTrade;
import app.fund.autoinvest.ui.RiskEvaluationResetListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The risk evaluation asked a question at a time, and its retest. */
@RunWith(RobolectricTestRunner.class)
public class RiskEvaluationNewTest {
    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    @Test
    public void answersTheQuestionThenStartsAgainOnTheRetest() {
        RiskEvaluationNew evaluation = FundTrade.start(RiskEvaluationNew.class, new Intent().putExtra("category", 2));
        // The score request is sent by calling requestRiskScore directly.
        evaluation.requestRiskScore();
        evaluation.handleResponse(evaluation.riskRequest, reply("12184", new String[]{"1672", "1"},
                new String[]{"1673", "您的投资经验"}, new String[]{"1867", "无|三年以内|三年以上"}));
        // "无|三年以内|三年以上" splits into three options. With the only question shown, the button reads
        // "提交".
        assertEquals(3, evaluation.answerGroup.getChildCount());
        assertEquals("提交", evaluation.nextButton.getText().toString());

        // check(2) selects the radio with view id 2, and submitting sends the answer string "2,;"
        // in field 1333.
        evaluation.answerGroup.check(2);
        evaluation.nextButton.performClick();
        assertEquals("2,;", sent(evaluation.submitRequest).params.get("1333"));

        // The reset empties the answer builder and clears the first question's selection flags,
        // and the button text goes back to "下一题".
        new RiskEvaluationResetListener(evaluation).onListener();
        assertEquals(0, evaluation.answerBuilder.length());
        assertFalse(evaluation.questions.get(0).selected[1]);
        assertEquals("下一题", evaluation.nextButton.getText().toString());
    }
}
