package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;

/**
 * The risk evaluation screen: the appropriateness questionnaire, opened with "type" and, for an
 * OTC institution, "otcinstitutioncode". evaluationFlag holds the evaluation state the trade
 * login reply gives; 0 means no valid evaluation yet.
 */
public class RiskEvaluationNew extends ApproriatenessTest {
    public static int evaluationFlag;
}
