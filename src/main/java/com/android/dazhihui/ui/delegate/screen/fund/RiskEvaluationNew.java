package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.fund.autoinvest.ui.RiskEvaluationResetListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.trade.appropriateness.listener.QuestionItem;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The risk evaluation screen: the appropriateness questionnaire, opened with "type" and, for an
 * OTC institution, "otcinstitutioncode", asked a question at a time: the options of question
 * questionIndex in answerGroup, nextButton ("下一题", on the last "提交") records the checked one
 * (answerBuilder, "n,;" a question) and goes on; the last sends the answers. A failed evaluation's
 * "重新测评" (RiskEvaluationResetListener) starts again at the first question. evaluationFlag holds
 * the evaluation state the trade login reply gives; 0 means no valid evaluation yet.
 */
public class RiskEvaluationNew extends ApproriatenessTest {
    public static int evaluationFlag;

    public TextView questionText;
    public RadioGroup answerGroup;
    public Button nextButton;
    public int questionIndex;
    public StringBuilder answerBuilder = new StringBuilder();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        questionText = new TextView(this);
        questionText.setTextSize(16.0f);
        panel.addView(questionText);
        answerGroup = new RadioGroup(this);
        panel.addView(answerGroup);
        nextButton = new Button(this);
        nextButton.setText("下一题");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextQuestion();
            }
        });
        panel.addView(nextButton);
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(panel, parent.indexOfChild(listView));
        listView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);
    }

    @Override
    public BaseDialog.DialogListener retestListener() {
        return new RiskEvaluationResetListener(this);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        int before = questions.size();
        super.handleResponse(request, response);
        if (request == riskRequest && before == 0 && !questions.isEmpty()) {
            questionIndex = 0;
            showQuestion(0);
        }
    }

    /** Shows question index: its text and its options, the one answered before checked. */
    public void showQuestion(int index) {
        QuestionItem question = questions.get(index);
        questionText.setText((index + 1) + "." + question.content);
        answerGroup.removeAllViews();
        for (int i = 0; i < question.options.length; i++) {
            if (TextUtils.isEmpty(question.options[i])) {
                continue;
            }
            RadioButton option = new RadioButton(this);
            option.setId(i + 1);
            option.setText(question.options[i]);
            answerGroup.addView(option);
            if (question.selected[i]) {
                answerGroup.check(i + 1);
            }
        }
        nextButton.setText(index == questions.size() - 1 ? "提交" : "下一题");
    }

    /** Records the checked option of the question shown; after the last one the answers go out. */
    public void nextQuestion() {
        int checked = answerGroup.getCheckedRadioButtonId();
        if (checked <= 0) {
            showShortToast("请选择答案");
            return;
        }
        boolean[] selected = questions.get(questionIndex).selected;
        java.util.Arrays.fill(selected, false);
        selected[checked - 1] = true;
        answerBuilder.append(checked).append(",;");
        answerGroup.clearCheck();
        if (questionIndex < questions.size() - 1) {
            questionIndex++;
            showQuestion(questionIndex);
        } else {
            sendAnswers();
        }
    }

    /** Forgets every answer given, to ask the questions again. */
    public void resetState() {
        for (QuestionItem question : questions) {
            java.util.Arrays.fill(question.selected, false);
        }
        showingResult = false;
    }
}
