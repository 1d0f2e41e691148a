/*
 * Shows the risk questionnaire and sends the chosen answers. refresh asks for the questions, and
 * their answer rebuilds one radio group per question. submit reads the groups back in the same
 * order. The answers list links the two, its index matching the question's row, and the submission
 * is sent only when every group has a choice.
 */
package com.melnero.gpad.trade.screen;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.melnero.gpad.TradeBaseActivity;

import java.util.ArrayList;

/**
 * 风险测评 of the open fund, asked and answered as the app's fund risk evaluation (RiskEvaluationNew, category 2) does:
 * the questions are asked for (12184), each shown with its options (1867 split at "|", else 1361 to 1370), the one
 * answered before (1333) checked; the answers go out as 12186, 1333 = the option chosen of each question, "n,;" a
 * question. The server's verdict (1208) or error is shown.
 */
public class RiskAssessmentScreen extends FormScreen {
    LinearLayout questionsView;
    /**
     * Holds one radio group per question row, in row order; each button's id is its option's
     * position from 1.
     */
    final ArrayList<RadioGroup> answers = new ArrayList<>();

    public RiskAssessmentScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected View createView() {
        // The form is placed inside a ScrollView so a long list of questions can be scrolled.
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(super.createView());
        return scroll;
    }

    @Override
    protected void buildForm() {
        questionsView = new LinearLayout(activity);
        questionsView.setOrientation(LinearLayout.VERTICAL);
        form.addView(questionsView);
        button("提交", v -> submit());
    }

    @Override
    public void refresh() {
        RequestPacket packet = TradeManager.createRequest("12184");
        packet.params.put("1352", "0");
        packet.params.put("1353", "100");
        packet.params.put("1350", String.valueOf(RiskEvaluationNew.evaluationFlag));
        packet.params.put("1671", "2");
        packet.params.put("2315", "0");
        send(packet);
    }

    void submit() {
        StringBuilder chosen = new StringBuilder();
        for (RadioGroup group : answers) {
            // getCheckedRadioButtonId gives -1 when nothing is checked, and ids start at 1, so any
            // value up to 0 means an unanswered question.
            if (group.getCheckedRadioButtonId() <= 0) {
                message("请选择答案");
                return;
            }
            // E.g. options 2, 1 and 4 on three questions give "2,;1,;4,;". With no questions the
            // value sent is empty.
            chosen.append(group.getCheckedRadioButtonId()).append(",;");
        }
        RequestPacket packet = TradeManager.createRequest("12186");
        packet.params.put("1671", "2");
        packet.params.put("1333", chosen.toString());
        packet.params.put("1350", String.valueOf(RiskEvaluationNew.evaluationFlag));
        packet.params.put("2315", "0");
        send(packet);
    }

    void showQuestions(RequestPacket answer) {
        // Earlier questions are removed so a second answer does not add duplicates to the view or
        // to answers.
        questionsView.removeAllViews();
        answers.clear();
        for (int i = 0; i < answer.getRowCount(); i++) {
            TextView question = new TextView(activity);
            question.setText((i + 1) + "." + answer.getString(i, "1673", ""));
            questionsView.addView(question);
            String[] options;
            String list = answer.getString(i, "1867");
            if (!TextUtils.isEmpty(list)) {
                options = list.split("\\|");
            } else {
                // Up to ten options come from keys 1361 to 1370; blank ones are skipped below.
                options = new String[10];
                for (int j = 0; j < 10; j++) {
                    options[j] = answer.getString(i, String.valueOf(1361 + j));
                }
            }
            // The value is wrapped in commas so only whole numbers match: "1,3" becomes ",1,3,",
            // which contains ",1," and ",3," but not ",13,".
            String before = "," + answer.getString(i, "1333", "") + ",";
            RadioGroup group = new RadioGroup(activity);
            for (int j = 0; j < options.length; j++) {
                if (!TextUtils.isEmpty(options[j])) {
                    RadioButton option = new RadioButton(activity);
                    // The id is the option's position, not its count among shown options. A
                    // skipped blank therefore leaves a gap, and the sent answer still names the
                    // position.
                    option.setId(j + 1);
                    option.setText(options[j]);
                    group.addView(option);
                    if (before.contains("," + (j + 1) + ",")) {
                        // A RadioGroup keeps only one check, so if the earlier answer names
                        // several options, the last one listed stays checked.
                        group.check(j + 1);
                    }
                }
            }
            questionsView.addView(group);
            answers.add(group);
        }
    }

    @Override
    public void handleResponse(Message message) {
        // The response is handled here instead of in handleAnswer; a message that yields no answer
        // is dropped.
        RequestPacket answer = answer(message);
        if (answer == null) {
            return;
        }
        if (!answer.isSuccess()) {
            message(answer.getErrorMessage());
        } else if (message.what == 12185) {
            showQuestions(answer);
        } else if (message.what == 12187) {
            // The verdict comes from the first row, or from the packet's own fields when there are
            // no rows; an empty verdict shows nothing.
            String verdict = answer.getRowCount() > 0 ? answer.getString(0, "1208") : answer.params.get("1208");
            if (!TextUtils.isEmpty(verdict)) {
                message(verdict);
            }
        }
    }
}
