/*
 * Runs a multiple-choice questionnaire from the server in one of two modes taken from the
 * launching extras: a risk assessment (mode 1) or a credit authorization survey (mode 2). init
 * builds a pool of ten radio buttons and ten checkboxes, then sends a query request.
 * handleResponse turns the returned rows into QuestionItem objects and shows the first one. Each
 * press of the next button checks that the current question has a choice, stores that choice from
 * selectedIds into the question, and shows the next question on the same widgets. After the last
 * question all stored choices are serialized into answerBuffer and submitted, and the reply,
 * together with CreditAuthUtil flags, decides whether to restart in mode 2, open agreement signing
 * or open the trade menu.
 */
package com.android.dazhihui.ui.delegate.screen.xwr;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.credit.CreditAuthUtil;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;

import com.android.melnero.ui.delegate.screen.xwr.XwrTradeMenu;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Collections;

public class XwrZxsx extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {
    /**
     * Static, so every instance shares it and it survives this screen restarting itself; init
     * overwrites it only when the intent has extras, and uses 1 when they lack "type".
     */
    public static int mode;
    public TextView titleView = null;
    /**
     * Set from the row count of the query reply; until then it is 0, so isAnswered returns false
     * for every index.
     */
    public int questionCount = 0;
    public RadioGroup answerGroup = null;
    /**
     * Zero-based index of the question on screen; the next button pushes it past the last question
     * to trigger submission.
     */
    public int currentIndex = 0;
    public Button nextButton = null;
    public Button returnButton = null;
    public ValidationRequest queryRequest = null;
    public ValidationRequest submitRequest = null;
    /**
     * Sent as the starting row of the query; this class never changes it, so rows are fetched from
     * 0.
     */
    public int startIndex = 0;
    /**
     * One-based option numbers, as strings, chosen for the current question; the radio listener
     * replaces the contents on each new choice, and the checkbox listener adds or removes entries.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public LinearLayout container = null;
    public ArrayList<QuestionItem> questions = new ArrayList<>();
    /**
     * Created once in init and indexed by option position; each question reuses the first
     * answerNum buttons.
     */
    public ArrayList<RadioButton> radioButtons = new ArrayList<>();
    public ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Filled once, after the last question, with the answer string that the submit request sends.
     */
    public StringBuffer answerBuffer = new StringBuffer();
    /**
     * Fires on every change in the group, including clearCheck, which reports no selection; at
     * that moment isAnswered is false, so a cleared group leaves selectedIds unchanged. For
     * example, checkedId 2 (the third button) leaves selectedIds holding just "3".
     */
    public RadioGroup.OnCheckedChangeListener radioListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (XwrZxsx.this.isAnswered(XwrZxsx.this.currentIndex)) {
                XwrZxsx.this.selectedIds.clear();
                // On the ninth question in mode 2, when authorized and without a fixed answer
                // other than "1", option 1 is disabled after any choice.
                if (XwrZxsx.mode == 2 && CreditAuthUtil.mXyzhsxied && XwrZxsx.this.currentIndex == 8) {
                    RadioButton radioButton = XwrZxsx.this.radioButtons.get(0);
                    QuestionItem item = XwrZxsx.this.questions.get(XwrZxsx.this.currentIndex);
                    if (item == null || item.answerState == null || item.answerState.equals("") || item.answerState.equals("1")) {
                        radioButton.setEnabled(false);
                        radioButton.setClickable(false);
                        radioButton.setTextColor(-2134982978);
                    }
                }
                // Button ids are zero-based, so adding one gives the one-based option number.
                XwrZxsx.this.selectedIds.add("" + (checkedId + 1));
            }
        }
    };
    /**
     * Keeps selectedIds as the set of ticked option numbers; id 0 adds "1" when ticked and removes
     * "1" when unticked.
     */
    public CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            if (isChecked) {
                XwrZxsx.this.selectedIds.add("" + (id + 1));
            } else {
                XwrZxsx.this.selectedIds.remove("" + (id + 1));
            }
        }
    };

    @SuppressWarnings("unchecked")
    public final void sortAnswers(int index, ArrayList<String> selectedAnswers) {
        if (index >= this.questionCount) {
            return;
        }
        QuestionItem questionItem = this.questions.get(index);
        if (selectedAnswers.size() != 0) {
            questionItem.selectedAnswers = (ArrayList<String>) selectedAnswers.clone();
            Collections.sort(questionItem.selectedAnswers);
        }
    }

    @Override
    public void handleResponse(Requestable requester, Response response) {
        super.handleResponse(requester, response);
        if (response == null) {
            return;
        }
        if (requester == this.queryRequest) {
            DataPacket packet = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(packet, this)) {
                RequestPacket requestPacket = RequestPacket.parse(packet.payload);
                // On failure questions stays empty and questionCount stays at its previous value,
                // 0 on a fresh screen, so no question is shown.
                if (!requestPacket.isSuccess()) {
                    Toast toast = Toast.makeText(this, requestPacket.getErrorMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                int count = requestPacket.getRowCount();
                this.questionCount = count;
                if (count == 0) {
                    return;
                }
                for (int i = 0; i < this.questionCount; i++) {
                    QuestionItem item = new QuestionItem();
                    item.id = requestPacket.getInt(i, "1673");
                    item.content = requestPacket.getString(i, "1360");
                    item.answerNum = requestPacket.getInt(i, "1381");
                    requestPacket.getInt(i, "1672");
                    // Only mode 2 reads a type and a preset answer. A missing type becomes "2",
                    // which showQuestion never locks, because only "1" and "3" lock options.
                    if (mode == 2) {
                        item.type = requestPacket.getString(i, "1577");
                        if (item.type == null) {
                            item.type = "2";
                        }
                        item.answerState = requestPacket.getString(i, "1739");
                    }
                    item.answers = new String[item.answerNum];
                    for (int j = 0; j < item.answerNum; j++) {
                        item.answers[j] = requestPacket.getString(i, item.answerIds[j]);
                    }
                    this.questions.add(item);
                }
                // Hides every pooled widget, including the checkboxes visible since init, so that
                // showQuestion reveals only the options of the first question.
                hideOptions();
                this.currentIndex = 0;
                showQuestion(0);
                this.nextButton.setText("下一题");
            }
        } else if (requester == this.submitRequest) {
            DataPacket pkg = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(pkg, this)) {
                RequestPacket requestPacket2 = RequestPacket.parse(pkg.payload);
                if (!requestPacket2.isSuccess()) {
                    showPrompt(requestPacket2.getErrorMessage(), true);
                    return;
                }
                // Mode 1 reads a score and a level. When field 1322 equals "1", the user must
                // confirm continuing with a low risk level before being routed.
                if (mode == 1) {
                    String recordId = requestPacket2.getString(0, "1336");
                    String isShown = requestPacket2.getString(0, "1322");
                    String scoreStr = requestPacket2.getString(0, "1393");
                    if (isShown != null && isShown.equals("1")) {
                        // Confirming routes like the path below, with one difference: an
                        // authorized user who has not signed is asked again, either to redo
                        // authorization (restart in mode 2) or to skip to signing. Cancelling only
                        // closes the screen.
                        promptTrade("信息提示", "客户风险等级测评得分为：" + scoreStr + ",等级为" + recordId + ",您的风险等级过低，不适合参与小微融业务，您确定继续吗？", "确定", "取消", new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                if (CreditAuthUtil.mXyzhsxied) {
                                    if (CreditAuthUtil.mIsSignAgreement) {
                                        XwrZxsx.this.startActivity(XwrTradeMenu.class);
                                        XwrZxsx.this.finish();
                                        return;
                                    }
                                    XwrZxsx.this.promptTrade("信息提示", "您已做过征信授信，可直接进协议签署。", "重新授信", "跳过授信", new BaseDialog.DialogListener() {
                                        @Override
                                        public void onListener() {
                                            Bundle bundle = CommonHelper.intBundle("type", 2);
                                            XwrZxsx.this.startActivity(XwrZxsx.class, bundle);
                                            XwrZxsx.this.finish();
                                        }
                                    }, new BaseDialog.DialogListener() {
                                        @Override
                                        public void onListener() {
                                            Bundle bundle = CommonHelper.intStringBundle("id_Mark", 12376, "name_Mark", "小微融协议签署");
                                            bundle.putBoolean("isxwrsign", true);
                                            XwrZxsx.this.startActivity(GalviLiaQuirys.class, bundle);
                                            XwrZxsx.this.finish();
                                        }
                                    }, null);
                                    return;
                                }
                                Bundle bundle = CommonHelper.intBundle("type", 2);
                                XwrZxsx.this.startActivity(XwrZxsx.class, bundle);
                                XwrZxsx.this.finish();
                            }
                        }, new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                XwrZxsx.this.finish();
                            }
                        }, null);
                        return;
                    }
                    // With no warning the route is chosen directly: authorized and signed opens
                    // the trade menu, authorized but unsigned opens signing, and unauthorized
                    // restarts this screen in mode 2. finish then closes the current questionnaire
                    // in every case.
                    if (CreditAuthUtil.mXyzhsxied) {
                        if (CreditAuthUtil.mIsSignAgreement) {
                            startActivity(XwrTradeMenu.class);
                        } else {
                            Bundle bundle = CommonHelper.intStringBundle("id_Mark", 12376, "name_Mark", "小微融协议签署");
                            bundle.putBoolean("isxwrsign", true);
                            startActivity(GalviLiaQuirys.class, bundle);
                        }
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        startActivity(XwrZxsx.class, bundle);
                    }
                    finish();
                    return;
                }
                // Mode 2 shows the credit coefficient from field 2440, or an empty string when the
                // field is missing, inside the financing amount formula. The dialog cannot be
                // cancelled, so the user has to confirm and is then routed to the trade menu or to
                // signing.
                String maxStr = requestPacket2.getString(0, "2440") == null ? "" : requestPacket2.getString(0, "2440");
                BaseDialog dialog = new BaseDialog();
                dialog.title = "信息提示";
                dialog.showTitle = true;
                dialog.content = CommonHelper.concatThree("尊敬的客户，您的小微融业务授信系数为", maxStr, ",融资金额 = 证券市值 * 产品折算率 * 授信系数。");
                BaseDialog.DialogListener dialogListener = new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (CreditAuthUtil.mIsSignAgreement) {
                            XwrZxsx.this.startActivity(XwrTradeMenu.class);
                        } else {
                            Bundle bundle3 = CommonHelper.intStringBundle("id_Mark", 12376, "name_Mark", "小微融协议签署");
                            bundle3.putBoolean("isxwrsign", true);
                            XwrZxsx.this.startActivity(GalviLiaQuirys.class, bundle3);
                        }
                        XwrZxsx.this.finish();
                    }
                };
                dialog.confirmText = "确认";
                dialog.showConfirm = true;
                dialog.confirmListener = dialogListener;
                dialog.setCancelable(false);
                dialog.showSafely(this);
            }
        }
    }

    @Override
    public boolean OnChildClick(View v) {
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig headerConfig) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_fundrisk_evaluation_new);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mode = bundle.getInt("type", 1);
        }
        this.titleView = (TextView) findViewById(R.id.title_content);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);
        this.container = linearLayout;
        RadioGroup radioGroup = new RadioGroup(this);
        this.answerGroup = radioGroup;
        // Ten buttons cap the options a question can show; ids 0 to 9 serve as option positions in
        // both listeners.
        for (int i = 0; i < 10; i++) {
            RadioButton radioButton = new RadioButton(this);
            radioButton.setId(i);
            this.answerGroup.addView(radioButton);
            this.radioButtons.add(radioButton);
        }
        linearLayout.addView(radioGroup);
        this.answerGroup.setOnCheckedChangeListener(this.radioListener);
        // The checkboxes reuse ids 0 to 9 and go straight into the container, outside the radio
        // group, so ticking one does not untick another.
        for (int i = 0; i < 10; i++) {
            CheckBox checkBox = new CheckBox(this);
            checkBox.setId(i);
            checkBox.setOnCheckedChangeListener(this.checkListener);
            this.checkBoxes.add(checkBox);
            this.container.addView(checkBox);
        }
        this.nextButton = (Button) findViewById(R.id.btnNext);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check applies only while a question is on screen. showQuestion checks the
                // first option by default, so isAnswered finds a choice.
                if (!XwrZxsx.this.isAnswered(XwrZxsx.this.currentIndex) && XwrZxsx.this.currentIndex < XwrZxsx.this.questionCount) {
                    XwrZxsx.this.promptTrade("您还没有完成此题");
                    return;
                }
                XwrZxsx.this.currentIndex++;
                // Past the last question; the equality test means the answer string is built only
                // on the first such press.
                if (XwrZxsx.this.currentIndex >= XwrZxsx.this.questionCount) {
                    if (XwrZxsx.this.currentIndex == XwrZxsx.this.questionCount) {
                        // The last question's choice is still only in selectedIds, so it is stored
                        // before serializing. Example: stored answers ["2"] and ["1","3"] give
                        // "2,;1,3,;".
                        XwrZxsx.this.sortAnswers(XwrZxsx.this.currentIndex - 1, XwrZxsx.this.selectedIds);
                        // Answers of one question are comma-terminated, questions are separated by ';'
                        for (int j = 0; j < XwrZxsx.this.questionCount; j++) {
                            QuestionItem qItem = XwrZxsx.this.questions.get(j);
                            int size = qItem.selectedAnswers.size();
                            String[] selects = qItem.selectedAnswers.toArray(new String[size]);
                            String answer = "";
                            for (int k = 0; k < selects.length; k++) {
                                StringBuilder sb = CommonHelper.newBuilder(answer);
                                answer = CommonHelper.appendTwoTexts(sb, selects[k], ",");
                            }
                            XwrZxsx.this.answerBuffer.append(answer + ";");
                        }
                    }
                    // Carries the client type flag (1 when CreditAuthUtil.isPer, else 2), the mode
                    // and the answer string; handleResponse recognizes the reply by comparing it
                    // with submitRequest.
                    RequestPacket requestPacket = TradeManager.createRequest("12758");
                    requestPacket.fields.put("1350", String.valueOf(CreditAuthUtil.isPer ? 1 : 2));
                    requestPacket.fields.put("1671", String.valueOf(XwrZxsx.mode));
                    requestPacket.fields.put("1333", XwrZxsx.this.answerBuffer.toString());
                    requestPacket.fields.put("1552", String.valueOf(0));
                    requestPacket.fields.put("2315", "0");
                    XwrZxsx.this.submitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.build())});
                    XwrZxsx.this.registRequestListener(XwrZxsx.this.submitRequest);
                    XwrZxsx.this.sendRequest(XwrZxsx.this.submitRequest, true);
                } else if (XwrZxsx.this.currentIndex == XwrZxsx.this.questionCount - 1) {
                    XwrZxsx.this.nextButton.setText("提交");
                }
                if (XwrZxsx.this.currentIndex > XwrZxsx.this.questionCount - 1) {
                    return;
                }
                XwrZxsx.this.hideOptions();
                // Stores the previous question's choice before showQuestion runs, because
                // showQuestion resets the radio group and so overwrites selectedIds for the new
                // question.
                XwrZxsx.this.sortAnswers(XwrZxsx.this.currentIndex - 1, XwrZxsx.this.selectedIds);
                XwrZxsx.this.showQuestion(XwrZxsx.this.currentIndex);
            }
        });
        this.returnButton = (Button) findViewById(R.id.btnReturn);
        this.returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interruption message depends on the mode; showPrompt is also used for submit
                // errors.
                String message = XwrZxsx.mode == 1 ? "是否中断风险测评流程？" : "是否中断征信授信流程？";
                XwrZxsx.this.showPrompt(message, true);
            }
        });
        this.answerGroup.clearCheck();
        // Query for the question rows: it starts at startIndex and sends the mode and the same
        // client type flag as the submit request. The reply is matched through queryRequest.
        RequestPacket requestPacket = TradeManager.createRequest("12756");
        requestPacket.fields.put("1352", String.valueOf(this.startIndex));
        requestPacket.fields.put("1353", String.valueOf(30));
        requestPacket.fields.put("1350", String.valueOf(CreditAuthUtil.isPer ? 1 : 2));
        requestPacket.fields.put("1671", String.valueOf(mode));
        requestPacket.fields.put("1552", String.valueOf(0));
        requestPacket.fields.put("1750", String.valueOf(7));
        requestPacket.fields.put("2315", "0");
        this.queryRequest = new ValidationRequest(new DataPacket[]{new DataPacket(requestPacket.build())});
        registRequestListener(this.queryRequest);
        sendRequest(this.queryRequest, true);
    }

    /**
     * Assumes both pools have the same length, which init guarantees by creating ten of each.
     */
    public final void hideOptions() {
        int len = this.radioButtons.size();
        for (int i = 0; i < len; i++) {
            this.radioButtons.get(i).setVisibility(View.GONE);
            this.checkBoxes.get(i).setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the first answerNum radio buttons for question index and checks the first option by
     * default. The title shows the question id, a full-width comma, then the content. Text colour
     * is reset on each shown button so that greying from an earlier question does not carry over.
     */
    public final void showQuestion(int index) {
        this.answerGroup.clearCheck();
        this.radioButtons.get(0).setChecked(true);
        QuestionItem item = this.questions.get(index);
        CommonHelper.setTextFromBuilderText(new StringBuilder().append(item.id).append("，"), item.content, this.titleView);
        // One-based counterpart of i, compared with answerState, which holds an option number as
        // text.
        int currentAnswerNum = 1;
        int i = 0;
        int len = item.answerNum;
        while (i < len) {
            RadioButton button = this.radioButtons.get(i);
            button.setVisibility(View.VISIBLE);
            button.setTextColor(-16777216);
            button.setText(item.answers[i]);
            if (mode == 2) {
                button.setClickable(true);
                button.setEnabled(true);
                // On the ninth question only the first two options can be chosen unless a fixed answer was returned
                if (this.currentIndex == 8) {
                    if (CreditAuthUtil.mXyzhsxied) {
                        // A preset answer other than "1" locks every option and checks the one it
                        // names; for example, answerState "2" checks the second button and greys
                        // the others.
                        if (item.answerState != null && !item.answerState.equals("1") && !item.answerState.equals("")) {
                            button.setClickable(false);
                            button.setEnabled(false);
                            if (item.answerState.equals("" + currentAnswerNum)) {
                                button.setChecked(true);
                            } else {
                                button.setChecked(false);
                                button.setTextColor(-2134982978);
                            }
                        } else if (i != 0 && i != 1) {
                            button.setClickable(false);
                            button.setEnabled(false);
                            button.setTextColor(-2134982978);
                        } else {
                            button.setClickable(true);
                            button.setEnabled(true);
                        }
                    } else {
                        if (i != 0 && i != 1) {
                            button.setClickable(false);
                            button.setEnabled(false);
                            button.setTextColor(-2134982978);
                        } else {
                            button.setClickable(true);
                            button.setEnabled(true);
                        }
                    }
                } else if (item.answerState != null && item.answerState.length() > 0 && (item.type.equals("1") || item.type.equals("3"))) {
                    button.setClickable(false);
                    button.setEnabled(false);
                    if (Functions.toInt(item.answerState) <= item.answerNum && Functions.toInt(item.answerState) >= 1) {
                        if (item.answerState.equals("" + currentAnswerNum)) {
                            button.setChecked(true);
                        } else {
                            button.setChecked(false);
                            button.setTextColor(-2134982978);
                        }
                    } else if (currentAnswerNum == 1) {
                        button.setChecked(true);
                    } else {
                        button.setChecked(false);
                        button.setTextColor(-2134982978);
                    }
                }
            }
            i++;
            currentAnswerNum++;
        }
    }

    /**
     * Looks only at the first answerNum buttons, so hidden buttons are ignored; an index past the
     * last question returns false.
     */
    public final boolean isAnswered(int index) {
        if (index >= this.questionCount) {
            return false;
        }
        QuestionItem item = this.questions.get(index);
        int len = item.answerNum;
        for (int i = 0; i < len; i++) {
            RadioButton button = this.radioButtons.get(i);
            if (button.isChecked()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * One question row. selectedAnswers starts empty and is filled by sortAnswers, so a question
     * never stored serializes as just ";".
     */
    public class QuestionItem {
        public int answerNum;
        public String answerState;
        public String[] answers;
        public int id;
        public String type;
        public String content = null;
        // Response field keys holding the texts of options 1 to 10
        public final String[] answerIds = {"1361", "1362", "1363", "1364", "1365", "1366", "1367", "1368", "1369", "1370"};
        public ArrayList<String> selectedAnswers = new ArrayList<>();

        public QuestionItem() {
        }

        @Override
        public String toString() {
            return CommonHelper.appendTwoTexts(CommonHelper.newBuilder("id=").append(this.id).append(", content").append(this.content).append(", answerNum=").append(this.answerNum).append("anwsers={"), this.answers.toString(), "}");
        }
    }
}
