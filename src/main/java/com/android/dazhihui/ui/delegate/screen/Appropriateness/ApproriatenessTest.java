/*
 * Runs a risk-suitability questionnaire against the trade server: it shows an intro text, fetches
 * questions, lets the user tick options in a list and submits the answers. `init` reads the
 * category, OTC institution code and new-GGT flag from the intent extras. It then either starts
 * `SuitabilityFlow` (app id 8635) or calls `loadIntroText`, which shows the intro or goes straight
 * to `requestRiskScore`. Each outgoing request is kept in its own field, and `handleResponse`
 * routes each reply by comparing identity with those fields. The shared `questions` list is filled
 * from the server reply, changed by `AnswerClickListener`, drawn by `QuestionAdapter` and turned
 * into a string by `sendAnswers` and `submitAnswers`. Much of the behaviour branches on
 * `AppConfig.getAppId()`.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.DataPacket;
import app.trade.appropriateness.listener.WebTipListener;
import app.trade.appropriateness.listener.TradeTipListener;
import app.trade.appropriateness.listener.QuestionItem;
import app.trade.appropriateness.listener.QuestionnaireHelper;
import app.trade.appropriateness.listener.AppropriatenessRetryListener;
import app.trade.appropriateness.listener.CloseTestListener;
import app.trade.appropriateness.listener.FinishWithResultListener;
import app.trade.appropriateness.listener.ResetQuestionsListener;
import app.trade.appropriateness.listener.ConfirmExitListener;
import app.trade.appropriateness.listener.OpenTestListener;
import app.trade.appropriateness.listener.OpenRiskBrowserListener;
import app.trade.appropriateness.listener.ClearAnswersListener;
import app.trade.appropriateness.listener.CancelListener;
import app.trade.appropriateness.listener.SubmitClickListener;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.dispatch.TradeConstants;
import app.ui.theme.LookFace;
import app.format.PreferenceStore;
import app.format.AppConfig;
import app.trade.TradeLoginManager;
import app.trade.args.CommonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.BohaiJJKH;
import com.android.dazhihui.ui.delegate.domain.TipJson;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.melnero.ui.widget.ProtocolBaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 适当性测试发起页
 */
public class ApproriatenessTest extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback, QuestionnaireHelper.QuestionnaireCallback, SuitabilityFlow.ResultCallback {
    public static String cachedText;
    public DzhHeader header;
    public ScrollView tipScroll;
    public TextView tipText;
    public ListView listView;
    public Button submitButton;
    public QuestionAdapter adapter;
    /**
     * Set true only in `loadIntroText`, on the path that skips the intro and shows the question
     * list at once.
     */
    public boolean showingResult = false;
    /**
     * One entry per question row, in list-position order. Positions here are the indices used by
     * the adapter, by the click listener and by the answer string. The risk-score handler only
     * appends, so any reload must clear this list first.
     */
    public ArrayList<QuestionItem> questions;
    public LayoutInflater inflater;
    /**
     * Defaults to 2 and is replaced by the "category" extra in `init`. Value 7 adds the OTC fields
     * to requests, 8 turns back navigation into the unfinished-test dialog, and 11 (like
     * `isNewGgtOpen`) changes the title, the intro handling and the post-submit path.
     */
    public int category = 2;
    /**
     * Each of these request fields is replaced by a new object on every send. `handleResponse`
     * matches replies by identity (`==`), so a reply to an older request of the same kind no
     * longer matches and is ignored.
     */
    public ValidationRequest riskRequest;
    public ValidationRequest submitRequest;
    /**
     * Starts as null, so until `requestQuestions` runs, no reply can take the question-load
     * branch.
     */
    public ValidationRequest loadRequest = null;
    public ValidationRequest confirmRequest;
    public CustomTextView topTipView;
    public String otcInstitutionCode;
    public boolean isNewGgtOpen;
    public QuestionnaireHelper controller;
    /**
     * Set from the `SuitabilityFlow` callbacks `onResult` and `onSuccess`. When non-null it is
     * sent as field "6225" with the score request and both answer submissions.
     */
    public String sessionKey;
    public ValidationRequest autoSubmitRequest;

    /**
     * These three arrays are filled together only when the auto-submit reply carries all of
     * "6219", "6220" and "6224". Otherwise they keep whatever a previous reply left in them.
     */
    public String[] dialogTitles = null;
    public String[] dialogContents = null;
    public String[] dialogTypes = null;

    /**
     * Static forwarders used by the anonymous dialog listeners and external listener classes; each
     * one just calls the matching instance method on the given activity.
     */
    public static void callSendAnswers(ApproriatenessTest test) {
        test.sendAnswers();
    }

    public static void callLaunchRiskAbilityQuery(ApproriatenessTest test) {
        test.launchRiskAbilityQuery();
    }

    public static void callRequestRiskScore(ApproriatenessTest test) {
        test.requestRiskScore();
    }

    public static boolean isLimitedModeOf(ApproriatenessTest test) {
        return test.isLimitedMode();
    }

    /**
     * A result from the flow stores the session key and submits the current answers at once.
     */
    @Override
    public void onResult(String resultInfo) {
        this.sessionKey = resultInfo;
        sendAnswers();
    }

    /**
     * A non-null message is shown through `showMessage(..., true)`; a null message closes the
     * screen instead.
     */
    @Override
    public void onError(String holderInfo) {
        if (holderInfo != null) {
            showMessage(holderInfo, true);
        } else {
            finish();
        }
    }

    /**
     * Both result strings are ignored; the alternate flow instance is asked to submit again with
     * this activity as its callback.
     */
    @Override
    public void onQuestionnaireResult(String first, String second) {
        SuitabilityFlow.getAltInstance().submitWithCallback(this, null);
    }

    /**
     * Stores the key, then app 8654 submits answers directly while every other app reloads the
     * intro. `loadIntroText` may in turn request the questions.
     */
    @Override
    public void onSuccess(String key) {
        this.sessionKey = key;
        if (AppConfig.getAppId() == 8654) {
            sendAnswers();
        } else {
            loadIntroText();
        }
    }

    /**
     * A null error is dropped silently; any other text goes to `promptTrade`.
     */
    @Override
    public void onQuestionnaireError(String info) {
        if (info != null) {
            promptTrade(info);
        }
    }

    /**
     * Builds request "12184", whose reply is handled in the `riskRequest` branch of
     * `handleResponse`. That branch turns each returned row into a `QuestionItem` appended to
     * `questions`. The evaluation flag and the category travel with it, and the session key does
     * too when one is known.
     */
    public final void requestRiskScore() {
        RequestPacket request = TradeManager.createRequest("12184");
        request.fields.put("1352", "0");
        request.fields.put("1353", "100");
        request.fields.put("1350", String.valueOf(RiskEvaluationNew.evaluationFlag));
        request.fields.put("1671", String.valueOf(this.category));
        if (this.sessionKey != null) {
            request.fields.put("6225", this.sessionKey);
        }
        // Category 7 sends "2315" as "2" plus the OTC institution code, using an empty string when
        // none was passed in. Every other category sends "2315" as "0". `sendAnswers` repeats the
        // same rule.
        if (this.category == 7) {
            request.fields.put("2315", "2");
            String institutionCode = this.otcInstitutionCode;
            if (institutionCode == null) {
                institutionCode = "";
            }
            request.fields.put("6110", institutionCode);
        } else {
            request.fields.put("2315", "0");
        }
        // The serialized request goes out as a single `DataPacket`. The activity registers for the
        // reply before sending, so the reply reaches `handleResponse`.
        DataPacket[] packets = {new DataPacket(request.toBytes())};
        this.riskRequest = new ValidationRequest(packets);
        registRequestListener(this.riskRequest);
        sendRequest(this.riskRequest, true);
    }

    /**
     * Encodes the answers as one segment per question, ended by ";". Each segment lists the
     * 1-based chosen options, each followed by ",". Example: q1 option 1, q2 unanswered, q3
     * options 2 and 4 gives "1,;;2,4,;". The string goes out in "1333" under request "12186" with
     * the current category, and the reply lands in the `submitRequest` branch.
     */
    public final void sendAnswers() {
        StringBuffer answers = new StringBuffer();
        int cnt = this.questions.size();
        // In limited mode with the extra questions still hidden, only the first 15 questions are
        // encoded. This matches the adapter, which hides positions 15 and above in the same state.
        if (isLimitedMode() && !this.adapter.showAllQuestions && cnt > 15) {
            cnt = 15;
        }
        for (int i = 0; i < cnt; i++) {
            for (int j = 0; j < this.questions.get(i).selected.length; j++) {
                if (this.questions.get(i).selected[j]) {
                    answers.append((j + 1) + ",");
                }
            }
            answers.append(";");
        }
        RequestPacket request = TradeManager.createRequest("12186");
        request.fields.put("1671", String.valueOf(this.category));
        request.fields.put("1333", answers.toString());
        request.fields.put("1350", String.valueOf(RiskEvaluationNew.evaluationFlag));
        if (this.sessionKey != null) {
            request.fields.put("6225", this.sessionKey);
        }
        if (this.category == 7) {
            request.fields.put("2315", "2");
            String institutionCode = this.otcInstitutionCode;
            if (institutionCode == null) {
                institutionCode = "";
            }
            request.fields.put("6110", institutionCode);
        } else {
            request.fields.put("2315", "0");
        }
        DataPacket[] packets = {new DataPacket(request.toBytes())};
        this.submitRequest = new ValidationRequest(packets);
        registRequestListener(this.submitRequest);
        sendRequest(this.submitRequest, true);
    }

    /**
     * Request "12282" asks for the questionnaire header. Category 7 sends "2315" = "2" with an
     * empty "1671", category 1 sends "1671" = "1", and all others send "2". Its reply does not add
     * questions; it leads to a message or to a dialog that then calls `requestRiskScore`.
     */
    public final void requestQuestions() {
        RequestPacket request = TradeManager.createRequest("12282");
        if (this.category == 7) {
            request.fields.put("2315", "2");
            request.fields.put("1671", "");
        } else if (this.category == 1) {
            request.fields.put("1671", "1");
        } else {
            request.fields.put("1671", "2");
        }
        DataPacket[] packets = {new DataPacket(request.toBytes())};
        this.loadRequest = new ValidationRequest(packets);
        registRequestListener(this.loadRequest);
        sendRequest(this.loadRequest, true);
    }

    /**
     * Limited mode holds only for app 8677 with evaluation flag 0. It controls the 15-question
     * cap, the exclusion rules in the adapter and the cross-question rules in the click listener.
     */
    public final boolean isLimitedMode() {
        return AppConfig.getAppId() == 8677 && RiskEvaluationNew.evaluationFlag == 0;
    }

    /**
     * Dismisses the loading dialog before anything else, so every reply path, including early
     * returns, leaves no spinner. It then parses the payload once and dispatches on which stored
     * request this reply belongs to. Replies that match no stored request are ignored.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        DataPacket packet = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(packet, this)) {
            RequestPacket resp = RequestPacket.parse(packet.payload);
            if (request == this.loadRequest) {
                // A failed reply or one with no rows shows the server message as a centered short
                // toast and stops.
                if (!resp.isSuccess() || resp.getRowCount() == 0) {
                    Toast toast = Toast.makeText(this, resp.getMessage(), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                // If "6085" is "0", the "1292" text is just shown. Otherwise it is shown in a
                // dialog whose confirm loads the questions and reveals the top tip while a test is
                // pending or the login type is 1.
                String errorNo = resp.getString(0, "6085");
                String rText = resp.getString(0, "1292");
                if ("0".equals(errorNo)) {
                    showMessage(rText, true);
                } else {
                    showMessageDialog(rText, new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            ApproriatenessTest.callRequestRiskScore(ApproriatenessTest.this);
                            if (TradeLoginInfoScreen.pendingTest || TradeManager.loginType == 1) {
                                ApproriatenessTest.this.topTipView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            } else if (request == this.riskRequest) {
                // On success, every row becomes one question, appended in row order. The adapter
                // is refreshed once after the loop.
                if (resp.isSuccess()) {
                    int rows = resp.getRowCount();
                    if (rows == 0) {
                        return;
                    }
                    for (int i = 0; i < rows; i++) {
                        // The "1672" value is null-guarded before parsing. All other text fields
                        // of the row are turned from null into empty strings, so `QuestionItem`
                        // never receives null text.
                        int id = Functions.parseInt(Functions.nonNull(resp.getString(i, "1672")));
                        String content = resp.getString(i, "1673");
                        if (content == null) {
                            content = "";
                        }
                        String tip = resp.getString(i, "1360");
                        if (tip == null) {
                            tip = "";
                        }
                        String opts = resp.getString(i, "1867");
                        if (opts == null) {
                            opts = "";
                        }
                        String status = resp.getString(i, "1208");
                        if (status == null) {
                            status = "";
                        }
                        String refAnswers = resp.getString(i, "1273");
                        if (refAnswers == null) {
                            refAnswers = "";
                        }
                        int len = 0;
                        String[] ans = null;
                        boolean[] multiple = null;
                        // The options come in two formats. When "1867" is empty, ten fixed fields
                        // "1361" to "1370" supply the labels and "1381" the count. Otherwise
                        // "1867" holds the labels separated by '|', and the count is the number of
                        // pieces.
                        if (TextUtils.isEmpty(opts)) {
                            // The fixed format always yields ten labels and ten flags, whatever
                            // the count. The adapter later hides rows whose index is at or beyond
                            // the count.
                            ans = new String[]{"", "", "", "", "", "", "", "", "", ""};
                            multiple = new boolean[]{false, false, false, false, false, false, false, false, false, false};
                            String countText = resp.getString(i, "1381");
                            if (countText == null) {
                                countText = "";
                            }
                            len = Functions.parseInt(countText);
                            String[] ansTemp = {resp.getString(i, "1361"), resp.getString(i, "1362"), resp.getString(i, "1363"), resp.getString(i, "1364"), resp.getString(i, "1365"), resp.getString(i, "1366"), resp.getString(i, "1367"), resp.getString(i, "1368"), resp.getString(i, "1369"), resp.getString(i, "1370")};
                            ans[0] = ansTemp[0] == null ? "" : ansTemp[0];
                            ans[1] = ansTemp[1] == null ? "" : ansTemp[1];
                            ans[2] = ansTemp[2] == null ? "" : ansTemp[2];
                            ans[3] = ansTemp[3] == null ? "" : ansTemp[3];
                            ans[4] = ansTemp[4] == null ? "" : ansTemp[4];
                            ans[5] = ansTemp[5] == null ? "" : ansTemp[5];
                            ans[6] = ansTemp[6] == null ? "" : ansTemp[6];
                            ans[7] = ansTemp[7] == null ? "" : ansTemp[7];
                            ans[8] = ansTemp[8] == null ? "" : ansTemp[8];
                            ans[9] = ansTemp[9] == null ? "" : ansTemp[9];
                        } else {
                            // '|' is a regex metacharacter, so it is escaped. `String.split` drops
                            // trailing empty pieces, so "A|B|" yields two options, not three.
                            ans = opts.split("\\|");
                            len = ans.length;
                            multiple = new boolean[ans.length];
                            for (int j = 0; j < ans.length; j++) {
                                String answer = ans[j];
                                ans[j] = answer == null ? "" : answer;
                                multiple[j] = false;
                            }
                        }
                        // "1333" holds the answer already recorded on the server, as
                        // comma-separated 1-based options; each valid one marks its flag as
                        // chosen. The upper bound is `len` when the count exceeds 10 and 10
                        // otherwise. In the fixed format with count 4, "2,11" marks option 2 and
                        // rejects 11.
                        String answerStr = resp.getString(i, "1333");
                        if (answerStr == null) {
                            answerStr = "";
                        }
                        if (!TextUtils.isEmpty(answerStr)) {
                            boolean valid = false;
                            for (String s : answerStr.split(",")) {
                                int option = Functions.parseInt(s);
                                if (option > 0 && option < (len > 10 ? len + 1 : 11)) {
                                    multiple[option - 1] = true;
                                    valid = true;
                                }
                            }
                            // If no listed option was usable, the stored answer is cleared.
                            // Otherwise a non-empty answer makes the question read-only in
                            // `AnswerClickListener` and selects the "enable" icons in the adapter.
                            if (!valid) {
                                answerStr = "";
                            }
                        }
                        QuestionItem question = new QuestionItem(id, content, tip, len, ans, multiple, answerStr, status, refAnswers);
                        this.questions.add(question);
                    }
                    this.adapter.notifyDataSetChanged();
                } else {
                    showMessage(resp.getMessage(), true);
                }
            } else if (request == this.autoSubmitRequest) {
                if (resp.isSuccess()) {
                    if (resp.getRowCount() > 0) {
                        if (AppConfig.getAppId() == 8650) {
                            String status = resp.getStringOrDefault(0, "1208", "");
                            String uploadText = resp.getString(0, "1800");
                            // A one-character string of code 2, the same separator the confirm
                            // branch builds with `(char) 2`. It splits the parallel title, content
                            // and type lists.
                            String sep = new String(new byte[]{2});
                            String oneTitle = resp.getString(0, "6219");
                            String oneContent = resp.getString(0, "6220");
                            String condition = Functions.nonNull(resp.getString(0, "6221"));
                            String showType = resp.getString(0, "6224");
                            if (!TextUtils.isEmpty(oneTitle) && !TextUtils.isEmpty(oneContent) && !TextUtils.isEmpty(showType)) {
                                this.dialogTitles = oneTitle.split(sep);
                                this.dialogContents = oneContent.split(sep);
                                this.dialogTypes = showType.split(sep);
                            }
                            // The branch depends on how many dialog titles arrived. Exactly one
                            // shows a single dialog with `WebTipListener`; exactly two shows the
                            // first with `TradeTipListener`. Any other count shows `showTipDialog`
                            // if "1208" has text, and otherwise submits at once.
                            if (this.dialogTitles == null || this.dialogTitles.length != 1) {
                                if (this.dialogTitles != null && this.dialogTitles.length == 2) {
                                    BaseDialog cDialog = new BaseDialog();
                                    cDialog.setTitleText(this.dialogTitles[0]);
                                    // Display type "1" loads the content as a URL, "2" renders it
                                    // as inline HTML with UTF-8, and any other type shows it as
                                    // plain dialog text. The same convention is used for the
                                    // submit result and in `showWebDialog`.
                                    if (this.dialogTypes[0].equals("1") || this.dialogTypes[0].equals("2")) {
                                        LinearLayout oneLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
                                        MyWebView webView = (MyWebView) oneLayout.findViewById(R.id.webview);
                                        if (this.dialogTypes[0].equals("2")) {
                                            webView.loadDataWithBaseURL(null, this.dialogContents[0], "text/html", "utf-8", null);
                                        } else {
                                            webView.loadUrl(this.dialogContents[0]);
                                        }
                                        cDialog.customView = oneLayout;
                                    } else {
                                        cDialog.content = this.dialogContents[0];
                                    }
                                    cDialog.cancelText = "";
                                    cDialog.showCancel = true;
                                    cDialog.cancelListener = null;
                                    cDialog.confirmText = "";
                                    cDialog.showConfirm = true;
                                    cDialog.confirmListener = new TradeTipListener(this, status, condition, uploadText);
                                    cDialog.showDialog(this);
                                } else if (!TextUtils.isEmpty(status)) {
                                    showTipDialog(condition, "", status, "", "", "");
                                } else {
                                    sendAnswers();
                                }
                            } else {
                                BaseDialog cDialog = new BaseDialog();
                                cDialog.setTitleText(this.dialogTitles[0]);
                                cDialog.content = this.dialogContents[0];
                                if (this.dialogTypes[0].equals("1") || this.dialogTypes[0].equals("2")) {
                                    LinearLayout oneLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
                                    MyWebView webView = (MyWebView) oneLayout.findViewById(R.id.webview);
                                    if (this.dialogTypes[0].equals("2")) {
                                        webView.loadDataWithBaseURL(null, this.dialogContents[0], "text/html", "utf-8", null);
                                    } else {
                                        webView.loadUrl(this.dialogContents[0]);
                                    }
                                    cDialog.customView = oneLayout;
                                } else {
                                    cDialog.content = this.dialogContents[0];
                                }
                                cDialog.cancelText = "";
                                cDialog.showCancel = true;
                                cDialog.cancelListener = null;
                                cDialog.confirmText = "";
                                cDialog.showConfirm = true;
                                cDialog.confirmListener = new WebTipListener(this, condition, uploadText, status);
                                cDialog.showDialog(this);
                            }
                        } else if (AppConfig.getAppId() == 8677) {
                            if (Functions.parseFloat(resp.getString(0, "1393")) <= 20.0f && this.questions.size() > 15) {
                                this.adapter.showAllQuestions = true;
                                this.adapter.notifyDataSetChanged();
                                this.listView.setSelection(15);
                            } else {
                                sendAnswers();
                            }
                        } else {
                            String status = resp.getStringOrDefault(0, "1208", "");
                            String upload = resp.getString(0, "1800");
                            BaseDialog cDialog = new BaseDialog();
                            cDialog.headerText = "";
                            cDialog.showHeader = true;
                            cDialog.content = status;
                            if (AppConfig.getAppId() == 8635) {
                                cDialog.confirmText = "";
                                cDialog.showConfirm = true;
                                cDialog.confirmListener = new OpenTestListener(this, upload);
                                cDialog.setCancelable(false);
                            } else if (AppConfig.getAppId() == 8684) {
                                cDialog.buttonStyle = 2;
                                cDialog.confirmText = "";
                                cDialog.showConfirm = true;
                                cDialog.confirmListener = new OpenRiskBrowserListener(this);
                                cDialog.neutralText = "";
                                cDialog.neutralListener = new ClearAnswersListener(this);
                                cDialog.cancelText = "";
                                cDialog.showCancel = true;
                                cDialog.cancelListener = new CancelListener(this);
                                cDialog.setCancelable(false);
                            }
                            cDialog.showDialog(this);
                        }
                    }
                } else {
                    promptTrade(resp.getMessage());
                }
            } else if (request == this.submitRequest) {
                // A successful submission clears the pending-test flag first, so later screens no
                // longer treat the test as outstanding. Values come from row 0 when rows exist,
                // and otherwise from the reply's header table. Each is turned into an empty string
                // when null or missing.
                if (resp.isSuccess()) {
                    TradeLoginInfoScreen.pendingTest = false;
                    String status;
                    String resultpage;
                    String isSuccess;
                    String msg3;
                    if (resp.getRowCount() > 0) {
                        status = Functions.nonNull(resp.getString(0, "1208"));
                        resultpage = resp.getString(0, "6224");
                        if (resultpage == null) {
                            resultpage = "";
                        }
                        resp.getString(0, "6220");
                        isSuccess = resp.getString(0, "6191");
                        if (isSuccess == null) {
                            isSuccess = "";
                        }
                        resp.getString(0, "1010");
                        msg3 = resp.getString(0, "1800");
                        if (msg3 == null) {
                            msg3 = "";
                        }
                    } else {
                        Hashtable hashtable = resp.fields;
                        status = Functions.nonNull(hashtable == null ? "" : RequestPacket.lookup(hashtable, "1208"));
                        Hashtable hashtable2 = resp.fields;
                        resultpage = hashtable2 == null ? "" : RequestPacket.lookup(hashtable2, "6224");
                        if (resultpage == null) {
                            resultpage = "";
                        }
                        Hashtable hashtable3 = resp.fields;
                        if (hashtable3 != null) {
                            RequestPacket.lookup(hashtable3, "6220");
                        }
                        Hashtable hashtable4 = resp.fields;
                        isSuccess = hashtable4 == null ? "" : RequestPacket.lookup(hashtable4, "6191");
                        if (isSuccess == null) {
                            isSuccess = "";
                        }
                        Hashtable hashtable5 = resp.fields;
                        if (hashtable5 != null) {
                            RequestPacket.lookup(hashtable5, "1010");
                        }
                        Hashtable hashtable6 = resp.fields;
                        String msg3Str = hashtable6 == null ? "" : RequestPacket.lookup(hashtable6, "1800");
                        msg3 = msg3Str == null ? "" : msg3Str;
                    }
                    // Category 8 only shows the returned status text and does not leave the
                    // screen.
                    if (8 == this.category) {
                        if (!TextUtils.isEmpty(status)) {
                            showMessage(status, true);
                        }
                    } else if (AppConfig.getAppId() == 8677) {
                        if (resp.getInt(0, "6221") == 1) {
                            SuitabilityFlow flow = SuitabilityFlow.getAltInstance();
                            if (TradeManager.isLoggedIn()) {
                                flow.callback = null;
                                flow.resultCallback = null;
                                flow.confirmCallbackRef = null;
                                flow.submitConfirmRequest("7", msg3, null, null, null);
                            }
                        }
                        if (!TextUtils.isEmpty(status)) {
                            String title = getResources().getString(R.string.tishixinxi);
                            ProtocolBaseDialog dialog = new ProtocolBaseDialog();
                            dialog.checkRequired = false;
                            if (resultpage.equals("1") || resultpage.equals("2")) {
                                LinearLayout oneLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
                                MyWebView webView = (MyWebView) oneLayout.findViewById(R.id.webview);
                                if (resultpage.equals("2")) {
                                    webView.loadDataWithBaseURL(null, status, "text/html", "utf-8", null);
                                } else {
                                    webView.loadUrl(status);
                                }
                                dialog.customView = oneLayout;
                            } else {
                                dialog.content = status;
                            }
                            dialog.headerText = title;
                            dialog.showHeader = true;
                            dialog.confirmText = "";
                            dialog.showConfirm = true;
                            dialog.confirmListener = new CloseTestListener(this);
                            dialog.setCancelable(false);
                            dialog.showDialog(this);
                        }
                    } else if (AppConfig.getAppId() == 8684) {
                        launchRiskAbilityQuery();
                        finish();
                    } else if (!this.isNewGgtOpen && this.category != 11) {
                        if (!TextUtils.isEmpty(status)) {
                            String title = getResources().getString(R.string.tishixinxi);
                            String buttonTitle = getResources().getString(R.string.confirm);
                            if (AppConfig.getAppId() == 8638) {
                                Hashtable hashtable7 = resp.fields;
                                title = Functions.nonNull(hashtable7 == null ? "" : RequestPacket.lookup(hashtable7, "6219"));
                                if (TradeManager.loginType == 1) {
                                    status = status.split("\\|")[0];
                                    buttonTitle = "";
                                }
                            }
                            BaseDialog dialog = new BaseDialog();
                            dialog.setTitleText(title);
                            dialog.content = status;
                            // Copied into an effectively final local so the anonymous listener can
                            // capture it.
                            String key = msg3;
                            dialog.setButton(buttonTitle, new BaseDialog.DialogListener() {
                                @Override
                                public void onListener() {
                                    // For app 8638 with login type 1, the button sends
                                    // confirmation "9" with the captured key, whose reply then
                                    // decides the next step in the `confirmRequest` branch. Every
                                    // other case opens the result screen and finishes.
                                    if (AppConfig.getAppId() == 8638 && TradeManager.loginType == 1) {
                                        ApproriatenessTest.sendConfirmation(ApproriatenessTest.this, "9", key);
                                    } else {
                                        ApproriatenessTest.callLaunchRiskAbilityQuery(ApproriatenessTest.this);
                                        ApproriatenessTest.this.finish();
                                    }
                                }
                            });
                            dialog.showDialog(this);
                        } else {
                            launchRiskAbilityQuery();
                            finish();
                        }
                    } else if (isSuccess.equals("1")) {
                        promptTrade("", status, "", null, new FinishWithResultListener(this), null, null);
                    } else {
                        promptTrade("", status, "", "", retestListener(), new ConfirmExitListener(this), null);
                    }
                } else {
                    promptTrade(resp.getMessage());
                }
            } else if (request == this.confirmRequest && resp.isSuccess()) {
                String resultFlag = Functions.nonNull(resp.getString(0, "1799"));
                String detail = resp.getString(0, "1292");
                if (detail == null) {
                    detail = "";
                }
                if ("8".equals(resultFlag)) {
                    String[] infos = CommonHelper.splitByKey("", String.valueOf((char) 2), detail, -1);
                    if (infos.length < 2) {
                        return;
                    }
                    LinearLayout oneLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_webview, null);
                    ((MyWebView) oneLayout.findViewById(R.id.webview)).loadUrl(infos[1]);
                    BaseDialog cDialog = new BaseDialog();
                    cDialog.customView = oneLayout;
                    cDialog.headerText = "";
                    cDialog.showHeader = true;
                    cDialog.confirmText = "马上重新评估";
                    cDialog.showConfirm = true;
                    cDialog.confirmListener = new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // The list is cleared before reloading because the risk-score handler
                            // appends rows instead of replacing them. Without the clear, the
                            // retest would show every question twice.
                            ApproriatenessTest.this.questions.clear();
                            ApproriatenessTest.this.adapter.notifyDataSetChanged();
                            ApproriatenessTest.this.requestRiskScore();
                            ApproriatenessTest.this.requestQuestions();
                        }
                    };
                    cDialog.cancelText = "";
                    cDialog.showCancel = true;
                    cDialog.cancelListener = new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            ApproriatenessTest.callLaunchRiskAbilityQuery(ApproriatenessTest.this);
                            ApproriatenessTest.this.finish();
                        }
                    };
                    cDialog.setCancelable(false);
                    cDialog.showDialog(this);
                } else {
                    // Any other result flag goes straight to the result screen.
                    launchRiskAbilityQuery();
                    finish();
                }
            }
        }
    }

    /**
     * Encodes the answers exactly as `sendAnswers` does, but always as category 9 with "2315" =
     * "0" and no institution code. The request is stored as `autoSubmitRequest`. Its reply is a
     * pre-check; several of its paths then call `sendAnswers` for the real category.
     */
    public static void submitAnswers(ApproriatenessTest test) {
        StringBuffer answers = new StringBuffer();
        int cnt = test.questions.size();
        if (test.isLimitedMode() && !test.adapter.showAllQuestions && cnt > 15) {
            cnt = 15;
        }
        for (int i = 0; i < cnt; i++) {
            for (int j = 0; j < test.questions.get(i).selected.length; j++) {
                if (test.questions.get(i).selected[j]) {
                    answers.append((j + 1) + ",");
                }
            }
            answers.append(";");
        }
        RequestPacket request = TradeManager.createRequest("12186");
        request.fields.put("1671", String.valueOf(9));
        request.fields.put("1333", answers.toString());
        request.fields.put("1350", String.valueOf(RiskEvaluationNew.evaluationFlag));
        request.fields.put("2315", "0");
        if (test.sessionKey != null) {
            request.fields.put("6225", test.sessionKey);
        }
        DataPacket[] packets = {new DataPacket(request.toBytes())};
        test.autoSubmitRequest = new ValidationRequest(packets);
        test.registRequestListener(test.autoSubmitRequest);
        test.sendRequest(test.autoSubmitRequest, true);
    }

    /**
     * Does nothing unless a trade session is logged in. Otherwise it sends request "22010" with
     * the confirm type in "1026" and the key in "1800", and the reply is handled in the
     * `confirmRequest` branch.
     */
    public static void sendConfirmation(ApproriatenessTest test, String confirmType, String confirmKey) {
        if (TradeManager.isLoggedIn()) {
            RequestPacket request = TradeManager.createRequest("22010");
            request.fields.put("1026", confirmType);
            request.fields.put("1800", confirmKey);
            request.fields.put("9006", "");
            request.fields.put("2315", "0");
            DataPacket[] packets = {new DataPacket(request.toBytes())};
            test.confirmRequest = new ValidationRequest(packets);
            test.registRequestListener(test.confirmRequest);
            test.sendRequest(test.confirmRequest);
        }
    }

    /**
     * Shows `tip` as the body. When `title` or `negativeBtnText` is empty, confirm submits the
     * answers at once. Otherwise confirm opens a second dialog through `showWebDialog`, passing
     * the remaining arguments on unchanged.
     */
    public final void showTipDialog(final String urlType, final String content, String tip, final String title, final String negativeBtnText, final String negativeBtnRoute) {
        BaseDialog dialog = new BaseDialog();
        dialog.headerText = "";
        dialog.showHeader = true;
        dialog.content = tip;
        dialog.cancelText = "";
        dialog.showCancel = true;
        dialog.cancelListener = null;
        dialog.confirmText = "";
        dialog.showConfirm = true;
        dialog.confirmListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(negativeBtnText)) {
                    ApproriatenessTest.callSendAnswers(ApproriatenessTest.this);
                } else {
                    ApproriatenessTest.showWebDialog(ApproriatenessTest.this, urlType, content, title, negativeBtnText, negativeBtnRoute);
                }
            }
        };
        dialog.showDialog(this);
    }

    /**
     * Here `content` acts as the display type ("1" URL, "2" inline HTML, otherwise plain text) and
     * `negativeBtnText` carries the body. Confirm hands `urlType` and `negativeBtnRoute` to
     * `AppropriatenessRetryListener`.
     */
    public static void showWebDialog(ApproriatenessTest test, String urlType, String content, String title, String negativeBtnText, String negativeBtnRoute) {
        BaseDialog dialog = new BaseDialog();
        dialog.headerText = title;
        dialog.showHeader = true;
        if (content.equals("1") || content.equals("2")) {
            LinearLayout oneLayout = (LinearLayout) test.getLayoutInflater().inflate(R.layout.dialog_webview, null);
            MyWebView webView = (MyWebView) oneLayout.findViewById(R.id.webview);
            if (content.equals("2")) {
                webView.loadDataWithBaseURL(null, negativeBtnText, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(negativeBtnText);
            }
            dialog.customView = oneLayout;
        } else {
            dialog.content = negativeBtnText;
        }
        dialog.cancelText = "";
        dialog.showCancel = true;
        dialog.cancelListener = null;
        dialog.confirmText = "";
        dialog.showConfirm = true;
        dialog.confirmListener = new AppropriatenessRetryListener(test, urlType, negativeBtnRoute);
        dialog.showDialog(test);
    }

    /**
     * The loading dialog is dismissed before the base class handles the failure, so the spinner
     * never outlives a timed-out request. `netException` follows the same order.
     */
    @Override
    public void handleTimeout(Requestable request) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        super.handleTimeout(request);
    }

    @Override
    public void netException(Requestable request, Exception e2) {
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        super.netException(request, e2);
    }

    /**
     * Shows a fixed interruption message through `showMessage(..., true)`, the same call used for
     * other fatal messages here.
     */
    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断", true);
    }

    /**
     * Only a clicked header view tagged 0 is handled. Category 8 shows the unfinished-test dialog,
     * and any other category sets `FundEntrustNew.refreshFlag` and closes. The click is always
     * reported as consumed.
     */
    @Override
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            if (8 == this.category) {
                showUnfinishedDialog();
            } else {
                FundEntrustNew.refreshFlag = 1;
                finish();
            }
        }
        return true;
    }

    /**
     * A non-cancelable warning: the user either keeps answering or, through cancel, logs out of
     * trading. That cancel resets the login session and leaves the trade screens.
     */
    public final void showUnfinishedDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitleText(getResources().getString(R.string.warn));
        dialog.content = "尊敬的客户，您当前尚有题目还未完成，请继续答题！点击取消，则会直接退出登录";
        dialog.confirmText = "";
        dialog.showConfirm = true;
        dialog.confirmListener = null;
        dialog.cancelText = "";
        dialog.showCancel = true;
        dialog.cancelListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                TradeManager.logout();
                TradeLoginManager.getInstance().resetSession();
                TradeManager.exitTrade(ApproriatenessTest.this);
            }
        };
        dialog.setCancelable(false);
        dialog.showDialog(this);
    }

    @Override
    public void changeLookFace(LookFace lFace) {
        super.changeLookFace(lFace);
        this.header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // App 8638 with a pending test or login type 1 gets header style 32, and all other cases
        // get 40. The title is then chosen by category and new-GGT state, checked in that order.
        if (AppConfig.getAppId() == 8638 && (TradeLoginInfoScreen.pendingTest || TradeManager.loginType == 1)) {
            params.style = 32;
        } else {
            params.style = 40;
        }
        if (8 == this.category) {
            params.title = "";
        } else if (this.isNewGgtOpen) {
            params.title = "";
        } else if (this.category == 11) {
            params.title = "";
        } else {
            params.title = "";
        }
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader view) {
        this.header = view;
    }

    /**
     * `questions` is created before the adapter is attached because `getCount` reads it as soon as
     * the list binds. The extras are read before any category-dependent work, and a missing extra
     * leaves category 2 and no institution code.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.investment_style_test_layout);
        this.header = (DzhHeader) findViewById(R.id.main_header);
        this.listView = (ListView) findViewById(R.id.listview);
        this.submitButton = (Button) findViewById(R.id.btn);
        this.tipScroll = (ScrollView) findViewById(R.id.sv_tip);
        this.tipText = (TextView) findViewById(R.id.tv_tip);
        this.topTipView = (CustomTextView) findViewById(R.id.tv_top_tip);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            this.category = bd.getInt("category", 2);
            this.otcInstitutionCode = bd.getString("otcinstitutioncode");
            this.isNewGgtOpen = bd.getBoolean("isnewggtopen", false);
        }
        this.header.setup(this, this);
        this.inflater = LayoutInflater.from(this);
        this.questions = new ArrayList<>();
        this.listView.setDivider(null);
        this.adapter = new QuestionAdapter();
        this.listView.setAdapter(this.adapter);
        if (AppConfig.getAppId() == 8634) {
            this.submitButton.setText("");
        }
        // App 8635 hides the intro and the submit button, resets the alternate flow and starts it
        // with this activity as callback. Later steps arrive through `onSuccess`, `onResult` and
        // the error callbacks. Every other app shows the intro directly.
        if (AppConfig.getAppId() == 8635) {
            this.tipScroll.setVisibility(View.GONE);
            this.submitButton.setVisibility(View.GONE);
            SuitabilityFlow.getAltInstance().clearState();
            SuitabilityFlow.getAltInstance().start(this, this, null, null, null, "28", null, "0");
        } else {
            loadIntroText();
        }
        // The submit listener is attached last, on both paths, so it exists even while the button
        // is hidden.
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
    }

    /** The failed evaluation's "重新测评": the questions are asked again. */
    public BaseDialog.DialogListener retestListener() {
        return new ResetQuestionsListener(this);
    }

    /**
     * Opens the result screen with this test's category. `FLAG_ACTIVITY_REORDER_TO_FRONT` brings
     * an existing instance of that activity forward instead of stacking a new one.
     */
    public final void launchRiskAbilityQuery() {
        Bundle b = new Bundle();
        Intent intent = new Intent();
        intent.setClass(this, RiskAbilityQuery.class);
        b.putInt("category", this.category);
        intent.putExtras(b);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // The else-if parses as app id not 8638, or neither a pending test nor login type 1. So
        // for app 8638 during a pending test, or with login type 1, back does nothing. In all
        // other non-8 cases it closes and sets `FundEntrustNew.refreshFlag`.
        if (8 == this.category) {
            showUnfinishedDialog();
        } else if (AppConfig.getAppId() != 8638 || !TradeLoginInfoScreen.pendingTest && TradeManager.loginType != 1) {
            super.onBackPressed();
            FundEntrustNew.refreshFlag = 1;
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When checks are enabled and this activity is the alternate flow's active callback
        // mid-navigation, returning to the screen lets the flow go on to its next step.
        if (AppConfig.isCheckEnabled() && this == SuitabilityFlow.getAltInstance().callback && SuitabilityFlow.getAltInstance().isNavigating) {
            SuitabilityFlow.getAltInstance().proceedNextStep();
        }
    }

    /**
     * Chooses the intro text by app id: a default text, another one for 8617, or one read from
     * stored preferences as JSON for 8635, 8647, 8654 and 8634. A parse failure is logged and
     * leaves the default in place.
     */
    public final void loadIntroText() {
        int appid = AppConfig.getAppId();
        String s2 = "\u5c0a\u656c\u7684\u5ba2\u6237\uff1a\n        \u672c\u95ee\u5377\u65e8\u5728\u4e86\u89e3\u60a8\u53ef\u627f\u53d7\u7684\u98ce\u9669\u7a0b\u5ea6\u7b49\u60c5\u51b5\uff0c\u501f\u6b64\u534f\u52a9\u60a8\u9009\u62e9\u5408\u9002\u7684\u4ea7\u54c1\u6216\u670d\u52a1\u7c7b\u522b\uff0c\u4ee5\u7b26\u5408\u60a8\u7684\u98ce\u9669\u627f\u53d7\u80fd\u529b\u3002\u98ce\u9669\u627f\u53d7\u80fd\u529b\u8bc4\u4f30\u662f\u672c\u516c\u53f8\u5411\u6295\u8d44\u8005\u5c65\u884c\u9002\u5f53\u6027\u804c\u8d23\u7684\u4e00\u4e2a\u73af\u8282\uff0c\u5176\u76ee\u7684\u662f\u4f7f\u672c\u516c\u53f8\u6240\u63d0\u4f9b\u7684\u4ea7\u54c1\u6216\u670d\u52a1\u4e0e\u60a8\u7684\u98ce\u9669\u627f\u53d7\u80fd\u529b\u7b49\u7ea7\u76f8\u5339\u914d\u3002\u672c\u516c\u53f8\u7279\u522b\u63d0\u9192\u60a8\uff1a\u672c\u516c\u53f8\u5411\u6295\u8d44\u8005\u5c65\u884c\u98ce\u9669\u627f\u53d7\u80fd\u529b\u8bc4\u4f30\u7b49\u9002\u5f53\u6027\u804c\u8d23\uff0c\u5e76\u4e0d\u80fd\u53d6\u4ee3\u60a8\u81ea\u5df1\u7684\u6295\u8d44\u5224\u65ad\uff0c\u4e5f\u4e0d\u4f1a\u964d\u4f4e\u4ea7\u54c1\u6216\u670d\u52a1\u7684\u56fa\u6709\u98ce\u9669\u3002\u540c\u65f6\uff0c\u4e0e\u4ea7\u54c1\u6216\u670d\u52a1\u76f8\u5173\u7684\u6295\u8d44\u98ce\u9669\u3001\u5c65\u7ea6\u8d23\u4efb\u4ee5\u53ca\u8d39\u7528\u7b49\u5c06\u7531\u60a8\u81ea\u884c\u627f\u62c5\u3002\u672c\u516c\u53f8\u63d0\u793a\u60a8\uff1a\u672c\u516c\u53f8\u6839\u636e\u60a8\u63d0\u4f9b\u7684\u4fe1\u606f\u5bf9\u60a8\u8fdb\u884c\u98ce\u9669\u627f\u53d7\u80fd\u529b\u8bc4\u4f30\uff0c\u5f00\u5c55\u9002\u5f53\u6027\u5de5\u4f5c\u3002\u60a8\u5e94\u5f53\u5982\u5b9e\u63d0\u4f9b\u76f8\u5173\u4fe1\u606f\u53ca\u8bc1\u660e\u6750\u6599\uff0c\u5e76\u5bf9\u6240\u63d0\u4f9b\u7684\u4fe1\u606f\u548c\u8bc1\u660e\u6750\u6599\u7684\u771f\u5b9e\u6027\u3001\u51c6\u786e\u6027\u3001\u5b8c\u6574\u6027\u8d1f\u8d23\u3002\n        \u672c\u516c\u53f8\u5efa\u8bae\uff1a\u5f53\u60a8\u7684\u5404\u9879\u72b6\u51b5\u53d1\u751f\u91cd\u5927\u53d8\u5316\u65f6\uff0c\u9700\u5bf9\u60a8\u6240\u6295\u8d44\u7684\u4ea7\u54c1\u53ca\u65f6\u8fdb\u884c\u91cd\u65b0\u5ba1\u89c6\uff0c\u4ee5\u786e\u4fdd\u60a8\u7684\u6295\u8d44\u51b3\u5b9a\u4e0e\u60a8\u53ef\u627f\u53d7\u7684\u6295\u8d44\u98ce\u9669\u7a0b\u5ea6\u7b49\u5b9e\u9645\u60c5\u51b5\u4e00\u81f4\u3002\u672c\u516c\u53f8\u5728\u6b64\u627f\u8bfa\uff0c\u5bf9\u4e8e\u60a8\u5728\u672c\u95ee\u5377\u4e2d\u6240\u63d0\u4f9b\u7684\u4e00\u5207\u4fe1\u606f\uff0c\u672c\u516c\u53f8\u5c06\u4e25\u683c\u6309\u7167\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\u627f\u62c5\u4fdd\u5bc6\u4e49\u52a1\u3002\u9664\u6cd5\u5f8b\u6cd5\u89c4\u89c4\u5b9a\u7684\u6709\u6743\u673a\u5173\u4f9d\u6cd5\u5b9a\u7a0b\u5e8f\u8fdb\u884c\u67e5\u8be2\u4ee5\u5916\uff0c\u672c\u516c\u53f8\u4fdd\u8bc1\u4e0d\u4f1a\u5c06\u6d89\u53ca\u60a8\u7684\u4efb\u4f55\u4fe1\u606f\u63d0\u4f9b\u3001\u6cc4\u9732\u7ed9\u4efb\u4f55\u7b2c\u4e09\u65b9\uff0c\u6216\u8005\u5c06\u76f8\u5173\u4fe1\u606f\u7528\u4e8e\u8fdd\u6cd5\u3001\u4e0d\u5f53\u7528\u9014\u3002\n";
        if (appid == 8617) {
            s2 = "\u5c0a\u656c\u7684\u5ba2\u6237\uff1a\n        \u672c\u95ee\u5377\u65e8\u5728\u4e86\u89e3\u60a8\u53ef\u627f\u53d7\u7684\u98ce\u9669\u627f\u53d7\u80fd\u529b\u7b49\u60c5\u51b5\uff0c\u501f\u6b64\u534f\u52a9\u60a8\u9009\u62e9\u5408\u9002\u7684\u4ea7\u54c1\u6216\u670d\u52a1\u7c7b\u522b\uff0c\u4ee5\u7b26\u5408\u60a8\u7684\u98ce\u9669\u627f\u53d7\u80fd\u529b\u3002\u98ce\u9669\u627f\u53d7\u80fd\u529b\u8bc4\u4f30\u662f\u672c\u516c\u53f8\u5411\u6295\u8d44\u8005\u5c65\u884c\u9002\u5f53\u6027\u804c\u8d23\u7684\u4e00\u4e2a\u73af\u8282\uff0c\u5176\u76ee\u7684\u662f\u4f7f\u672c\u516c\u53f8\u6240\u63d0\u4f9b\u7684\u4ea7\u54c1\u6216\u670d\u52a1\u4e0e\u60a8\u7684\u98ce\u9669\u627f\u53d7\u80fd\u529b\u7b49\u7ea7\u76f8\u5339\u914d\u3002\n        \u672c\u516c\u53f8\u7279\u522b\u63d0\u9192\u60a8\uff1a\u672c\u516c\u53f8\u5411\u6295\u8d44\u8005\u5c65\u884c\u98ce\u9669\u627f\u53d7\u80fd\u529b\u8bc4\u4f30\u7b49\u9002\u5f53\u6027\u804c\u8d23\uff0c\u5e76\u4e0d\u80fd\u53d6\u4ee3\u60a8\u81ea\u5df1\u7684\u6295\u8d44\u5224\u65ad\uff0c\u4e5f\u4e0d\u4f1a\u964d\u4f4e\u4ea7\u54c1\u6216\u670d\u52a1\u7684\u56fa\u6709\u98ce\u9669\u3002\u540c\u65f6\uff0c\u4e0e\u4ea7\u54c1\u6216\u670d\u52a1\u76f8\u5173\u7684\u6295\u8d44\u98ce\u9669\u3001\u5c65\u7ea6\u8d23\u4efb\u4ee5\u53ca\u8d39\u7528\u7b49\u5c06\u7531\u60a8\u81ea\u884c\u627f\u62c5\u3002\u8bf7\u60a8\u5982\u5b9e\u63d0\u4f9b\u76f8\u5173\u4fe1\u606f\u53ca\u8bc1\u660e\u6750\u6599\uff0c\u5e76\u5bf9\u771f\u5b9e\u6027\u3001\u51c6\u786e\u6027\u3001\u5b8c\u6574\u6027\u8d1f\u8d23\u3002\u5982\u5f53\u60a8\u7684\u5404\u9879\u72b6\u51b5\u53d1\u751f\u91cd\u5927\u53d8\u5316\u65f6\uff0c\u9700\u5bf9\u60a8\u6240\u6295\u8d44\u7684\u4ea7\u54c1\u53ca\u65f6\u8fdb\u884c\u91cd\u65b0\u5ba1\u89c6\uff0c\u4ee5\u786e\u4fdd\u60a8\u7684\u6295\u8d44\u51b3\u5b9a\u4e0e\u60a8\u53ef\u627f\u53d7\u7684\u6295\u8d44\u98ce\u9669\u7a0b\u5ea6\u7b49\u5b9e\u9645\u60c5\u51b5\u4e00\u81f4\u3002\u672c\u516c\u53f8\u5728\u6b64\u627f\u8bfa\u5c06\u5bf9\u60a8\u5728\u672c\u95ee\u5377\u4e2d\u6240\u63d0\u4f9b\u7684\u4e00\u5207\u4fe1\u606f\u4e25\u683c\u4fdd\u5bc6\u3002\n";
        } else if (AppConfig.getAppId() == 8635) {
            String jsonData = PreferenceStore.getInstance(this).getString("");
            try {
                // For 8635, the first element's FCTS info is used, or FCTSJG when the evaluation
                // flag is 1. `TradeConstants.prefixText` and then the account info are inserted 5
                // characters past two located positions. The second offset adds the prefix length
                // to make up for text inserted before it.
                List<BohaiJJKH> stocksList = (List) new Gson().fromJson(jsonData, new TypeToken<List<BohaiJJKH>>() {
                }.getType());
                if (stocksList != null && stocksList.size() > 0) {
                    String s3 = stocksList.get(0).getData().getFCTS().get(0).getInfo();
                    int index_start = s3.indexOf("");
                    if (RiskEvaluationNew.evaluationFlag == 1) {
                        s3 = stocksList.get(0).getData().getFCTSJG().get(0).getInfo();
                        index_start = s3.indexOf("");
                    }
                    StringBuilder builder = new StringBuilder(s3);
                    int index_base_start = s3.indexOf("");
                    if (index_start != -1) {
                        builder.insert(index_start + 5, TradeConstants.prefixText);
                    }
                    if (index_base_start != -1) {
                        builder.insert(index_base_start + 5 + TradeConstants.prefixText.length(), TradeManager.getAccountInfo());
                    }
                    s2 = builder.toString();
                }
            } catch (Exception e2) {
                Functions.logException(e2);
            }
        } else if (AppConfig.getAppId() == 8647 || AppConfig.getAppId() == 8654 || AppConfig.getAppId() == 8634) {
            String jsonData2 = PreferenceStore.getInstance(this).getString("");
            try {
                List<TipJson> stocksList2 = (List) new Gson().fromJson(jsonData2, new TypeToken<List<TipJson>>() {
                }.getType());
                if (stocksList2 != null && stocksList2.size() > 0) {
                    s2 = stocksList2.get(0).getData().getFCTS().get(0).getInfo();
                }
            } catch (Exception e3) {
                Functions.logException(e3);
            }
        } else if (AppConfig.getAppId() == 8650) {
            s2 = RiskEvaluationNew.evaluationFlag != 0 ? "" : "";
        }
        this.tipText.setText(s2);
        // Categories other than 8 and 11 outside new-GGT show the intro scroll and wait for the
        // submit button. The others skip the intro, show the list and request the questions
        // immediately.
        if (8 != this.category && !this.isNewGgtOpen && this.category != 11) {
            this.tipScroll.setVisibility(View.VISIBLE);
        } else {
            this.showingResult = true;
            this.tipScroll.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
            this.submitButton.setText("");
            requestRiskScore();
        }
        this.submitButton.setVisibility(View.VISIBLE);
        if (AppConfig.getAppId() == 8654) {
            this.submitButton.setText("知道了，开始测评");
        }
    }

    /**
     * Draws one row per question from the activity's `questions` list, with the item id equal to
     * the position. `displayMode` and `disabledOptions` hold one cross-question rule set by the
     * click listener: a question position and a comma list of 1-based options to disable there.
     * The reset pairs 0 with an empty list, so position 0 is then left unchanged.
     */
    public class QuestionAdapter extends BaseAdapter {
        public int displayMode;
        public String disabledOptions;
        /**
         * While false in limited mode, positions 15 and above are hidden and excluded from
         * submission. Only the auto-submit branch for app 8677 sets it true.
         */
        public boolean showAllQuestions = false;

        @Override
        public int getCount() {
            return ApproriatenessTest.this.questions.size();
        }

        @Override
        public Object getItem(int position) {
            return ApproriatenessTest.this.questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every bind rebuilds all option rows, even on a recycled view: old children are removed
         * and at least 10 fresh rows are created. Example: a fixed-format question with count 4
         * gets 10 rows, and rows 4 to 9 are hidden below.
         */
        @Override
        public View getView(final int postion, View convertView, ViewGroup parent) {
            ViewHolder holder;
            QuestionItem question = ApproriatenessTest.this.questions.get(postion);
            int opts = question.optionCount;
            if (opts <= 10) {
                opts = 10;
            }
            if (convertView == null) {
                convertView = ApproriatenessTest.this.inflater.inflate(R.layout.investment_test_layout, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.checkContainer = (LinearLayout) convertView.findViewById(R.id.checkviewLL);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.checkContainer.removeAllViews();
            }
            // Hidden positions keep their list row but have title and options set to GONE. The
            // else branch restores visibility, since a recycled view may come from a hidden
            // position.
            if (ApproriatenessTest.this.isLimitedMode()) {
                if (postion >= 15 && !this.showAllQuestions) {
                    holder.title.setVisibility(View.GONE);
                    holder.checkContainer.setVisibility(View.GONE);
                } else {
                    holder.title.setVisibility(View.VISIBLE);
                    holder.checkContainer.setVisibility(View.VISIBLE);
                }
            }
            holder.rows = new LinearLayout[opts];
            holder.icons = new ImageView[opts];
            holder.labels = new TextView[opts];
            holder.dividers = new View[opts];
            for (int i = 0; i < opts; i++) {
                holder.rows[i] = new LinearLayout(ApproriatenessTest.this);
                CommonHelper.setLayoutSize(-1, -2, holder.rows[i]);
                holder.rows[i].setOrientation(LinearLayout.HORIZONTAL);
                holder.rows[i].setGravity(Gravity.CENTER_VERTICAL);
                holder.rows[i].setPadding(10, 0, 10, 0);
                holder.icons[i] = new ImageView(ApproriatenessTest.this);
                holder.icons[i].setScaleX(0.5f);
                holder.icons[i].setScaleY(0.5f);
                holder.rows[i].addView(holder.icons[i]);
                holder.labels[i] = new TextView(ApproriatenessTest.this);
                holder.labels[i].setTextSize(16.0f);
                // Option labels are opaque black (0xFF000000), and each row is followed by a
                // 1-pixel light-gray (0xFFE5E5E5) divider.
                holder.labels[i].setTextColor(-16777216);
                holder.labels[i].setPadding(10, 15, 10, 15);
                holder.dividers[i] = new View(ApproriatenessTest.this);
                holder.dividers[i].setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                holder.dividers[i].setBackgroundColor(-1710619);
                holder.rows[i].addView(holder.labels[i]);
                holder.checkContainer.addView(holder.rows[i]);
                holder.checkContainer.addView(holder.dividers[i]);
            }
            // One fresh listener per row on each bind. Their indices are filled in further down,
            // which is fine because clicks can only come after `getView` returns.
            AnswerClickListener[] listeners = new AnswerClickListener[opts];
            for (int i = 0; i < opts; i++) {
                listeners[i] = ApproriatenessTest.this.new AnswerClickListener();
                holder.rows[i].setOnClickListener(listeners[i]);
            }
            String prefix = question.number;
            // A non-blank question number is shown as "number." before the content; otherwise the
            // content stands alone. The suffix depends on whether the question is single choice.
            String title = (prefix == null || prefix.trim().length() <= 0) ? String.valueOf(question.content) + (!question.isSingleChoice() ? "" : "") : String.valueOf(question.number) + "." + question.content + (!question.isSingleChoice() ? "" : "");
            holder.title.setText(title);
            // The icon depends on selection state and on single or multiple choice. For chosen
            // options, the "enable" variant marks a question whose answer was recorded on the
            // server and is read-only. Indices at or past the option count are hidden with their
            // dividers.
            for (int i = 0; i < question.options.length; i++) {
                // In limited mode every row is first re-enabled with black text, so the disabling
                // rules below start from a neutral state on each bind.
                if (ApproriatenessTest.this.isLimitedMode()) {
                    holder.rows[i].setEnabled(true);
                    holder.labels[i].setTextColor(-16777216);
                }
                String opt = question.options[i];
                if (i >= question.optionCount) {
                    holder.rows[i].setVisibility(View.GONE);
                    holder.dividers[i].setVisibility(View.GONE);
                } else if (question.selected[i] && question.isSingleChoice()) {
                    if (TextUtils.isEmpty(ApproriatenessTest.this.questions.get(postion).answer)) {
                        holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_selected));
                    } else {
                        holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_selected_enable));
                    }
                    holder.rows[i].setVisibility(View.VISIBLE);
                    holder.labels[i].setVisibility(View.VISIBLE);
                    holder.dividers[i].setVisibility(View.VISIBLE);
                    holder.labels[i].setText(opt);
                } else if (!question.selected[i] && question.isSingleChoice()) {
                    holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_shape));
                    holder.rows[i].setVisibility(View.VISIBLE);
                    holder.labels[i].setVisibility(View.VISIBLE);
                    holder.dividers[i].setVisibility(View.VISIBLE);
                    holder.labels[i].setText(opt);
                } else if (question.selected[i] && !question.isSingleChoice()) {
                    if (TextUtils.isEmpty(ApproriatenessTest.this.questions.get(postion).answer)) {
                        holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected));
                    } else {
                        holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_shape_multi_selected_enable));
                    }
                    holder.rows[i].setVisibility(View.VISIBLE);
                    holder.labels[i].setVisibility(View.VISIBLE);
                    holder.dividers[i].setVisibility(View.VISIBLE);
                    holder.labels[i].setText(opt);
                } else if (!question.selected[i] && !question.isSingleChoice()) {
                    holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_shape));
                    holder.rows[i].setVisibility(View.VISIBLE);
                    holder.labels[i].setVisibility(View.VISIBLE);
                    holder.dividers[i].setVisibility(View.VISIBLE);
                    holder.labels[i].setText(opt);
                }
            }
            for (int i = 0; i < opts; i++) {
                listeners[i].optionIndex = i;
                listeners[i].questionIndex = postion;
            }
            // The exclusion rule's first '|' group splits at the code-2 separator into two ';'
            // lists, M and N. If any chosen option is in M, options in N are disabled; otherwise,
            // if one in N is chosen, options in M are. Example: M "1;2", N "4": choosing 2 greys
            // out 4, while choosing only 4 greys out 1 and 2.
            if (ApproriatenessTest.this.isLimitedMode()) {
                String result_ques = question.exclusionRule;
                if (!TextUtils.isEmpty(result_ques)) {
                    // only the first rule group is applied
                    String singleGroup = result_ques.split("\\|")[0];
                    String[] optPairs = CommonHelper.splitByKey("", String.valueOf((char) 2), singleGroup, -1);
                    if (optPairs.length == 2) {
                        String[] ms = optPairs[0].split(";");
                        String[] nots = optPairs[1].split(";");
                        boolean orGroup = false;
                        for (String m : ms) {
                            for (int opt2 = 0; opt2 < question.selected.length; opt2++) {
                                if (question.selected[opt2] && opt2 == Functions.parseInt(m) - 1) {
                                    for (String not : nots) {
                                        for (int i = 0; i < opts; i++) {
                                            if (Functions.parseInt(not) - 1 == i) {
                                                // A disabled row receives no clicks, which is what
                                                // keeps excluded options from being picked. The grey
                                                // text and the multi-choice "unshape" icon only show
                                                // that state.
                                                holder.rows[i].setEnabled(false);
                                                holder.labels[i].setTextColor(ApproriatenessTest.this.getResources().getColor(R.color.darkgray));
                                                if (!question.isSingleChoice()) {
                                                    holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_unshape));
                                                }
                                            }
                                        }
                                    }
                                    orGroup = true;
                                    break;
                                }
                            }
                        }
                        if (!orGroup) {
                            for (String n : nots) {
                                for (int opt3 = 0; opt3 < question.selected.length; opt3++) {
                                    if (question.selected[opt3] && opt3 == Functions.parseInt(n) - 1) {
                                        for (String m : ms) {
                                            for (int i = 0; i < opts; i++) {
                                                if (Functions.parseInt(m) - 1 == i) {
                                                    holder.rows[i].setEnabled(false);
                                                    holder.labels[i].setTextColor(ApproriatenessTest.this.getResources().getColor(R.color.darkgray));
                                                    if (!question.isSingleChoice()) {
                                                        holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_unshape));
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // Options listed in `blockedOptions` (1-based, separated by ';') are always
                // disabled, unless the string contains '?', in which case none are.
                String ques = question.blockedOptions;
                String[] split = new String[0];
                if (!ques.contains("?")) {
                    split = ques.split(";");
                }
                for (String s : split) {
                    for (int i = 0; i < opts; i++) {
                        if (Functions.parseInt(s) - 1 == i) {
                            holder.rows[i].setEnabled(false);
                            holder.labels[i].setTextColor(ApproriatenessTest.this.getResources().getColor(R.color.darkgray));
                            if (!question.isSingleChoice()) {
                                holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_unshape));
                            }
                        }
                    }
                }
                // Applies the cross-question rule set by `AnswerClickListener` to the question it
                // targets.
                if (postion == this.displayMode && !TextUtils.isEmpty(this.disabledOptions)) {
                    for (String single : this.disabledOptions.split(",")) {
                        for (int i = 0; i < opts; i++) {
                            if (Functions.parseInt(single) - 1 == i) {
                                holder.rows[i].setEnabled(false);
                                holder.labels[i].setTextColor(ApproriatenessTest.this.getResources().getColor(R.color.darkgray));
                                if (!question.isSingleChoice()) {
                                    holder.icons[i].setImageDrawable(ApproriatenessTest.this.getResources().getDrawable(R.drawable.approriateness_blue_point_multi_unshape));
                                }
                            }
                        }
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Parallel arrays indexed by option: row, icon, label and divider. They are replaced on every
     * bind and must stay the same length.
     */
    public class ViewHolder {
        public TextView title;
        public LinearLayout checkContainer;
        public View[] dividers;
        public LinearLayout[] rows;
        public ImageView[] icons;
        public TextView[] labels;
    }

    /**
     * Holds the question and option indices that `getView` set for the row it is attached to.
     */
    public class AnswerClickListener implements View.OnClickListener {
        public int questionIndex;
        public int optionIndex;

        public AnswerClickListener() {
        }

        @Override
        public void onClick(View v) {
            boolean needSkip = false;
            // A question that already has a server-recorded answer ignores every click.
            if (!TextUtils.isEmpty(ApproriatenessTest.this.questions.get(this.questionIndex).answer)) {
                return;
            }
            // For app 8654, if the recorded answer of question index 18 contains option 1 or 2,
            // choosing option 2 of question index 4 is refused. A prompt is shown and every choice
            // of that question is cleared.
            if (AppConfig.getAppId() == 8654) {
                String falseAnswers = ApproriatenessTest.this.questions.get(18).answer;
                if (this.questionIndex == 4 && !TextUtils.isEmpty(falseAnswers)) {
                    for (String answer : falseAnswers.split(",")) {
                        if ((answer.equals("1") || answer.equals("2")) && this.optionIndex == 1) {
                            needSkip = true;
                            break;
                        }
                    }
                }
            }
            if (needSkip) {
                ApproriatenessTest.this.promptTrade("第5题与存于个人信息中的学历信息冲突，请您依据学历信息重新作答。");
                for (int i = 0; i < ApproriatenessTest.this.questions.get(4).selected.length; i++) {
                    ApproriatenessTest.this.questions.get(4).selected[i] = false;
                }
                ApproriatenessTest.this.adapter.notifyDataSetChanged();
                return;
            }
            // Limited-mode cross rules: on question index 12, options 1, 2 or 5 disable option 5
            // of question index 14. On question index 14, option 5 disables options 1, 2 and 5 of
            // question index 12. Another choice clears the rule only if it came from this same
            // question, and only one rule exists at a time.
            if (ApproriatenessTest.this.isLimitedMode()) {
                if (this.questionIndex == 12) {
                    if (this.optionIndex == 0 || this.optionIndex == 1 || this.optionIndex == 4) {
                        ApproriatenessTest.this.adapter.displayMode = 14;
                        ApproriatenessTest.this.adapter.disabledOptions = "5";
                    } else if (ApproriatenessTest.this.adapter.displayMode == 14) {
                        ApproriatenessTest.this.adapter.displayMode = 0;
                        ApproriatenessTest.this.adapter.disabledOptions = "";
                    }
                } else if (this.questionIndex == 14) {
                    if (this.optionIndex == 4) {
                        ApproriatenessTest.this.adapter.displayMode = 12;
                        ApproriatenessTest.this.adapter.disabledOptions = "1,2,5";
                    } else if (ApproriatenessTest.this.adapter.displayMode == 12) {
                        ApproriatenessTest.this.adapter.displayMode = 0;
                        ApproriatenessTest.this.adapter.disabledOptions = "";
                    }
                }
            }
            // Single-choice questions keep exactly the clicked option; multiple-choice questions
            // toggle the clicked one. The adapter is then refreshed so the icons and rules are
            // redrawn.
            if (ApproriatenessTest.this.questions.get(this.questionIndex).isSingleChoice()) {
                if (!ApproriatenessTest.this.questions.get(this.questionIndex).selected[this.optionIndex]) {
                    ApproriatenessTest.this.questions.get(this.questionIndex).selected[this.optionIndex] = true;
                }
                for (int i = 0; i < ApproriatenessTest.this.questions.get(this.questionIndex).selected.length; i++) {
                    if (this.optionIndex != i) {
                        ApproriatenessTest.this.questions.get(this.questionIndex).selected[i] = false;
                    }
                }
            } else if (ApproriatenessTest.this.questions.get(this.questionIndex).selected[this.optionIndex]) {
                ApproriatenessTest.this.questions.get(this.questionIndex).selected[this.optionIndex] = false;
            } else {
                ApproriatenessTest.this.questions.get(this.questionIndex).selected[this.optionIndex] = true;
            }
            ApproriatenessTest.this.adapter.notifyDataSetChanged();
            // For app 8659, a single-choice answer scrolls the list to the next question, except
            // on the last one.
            if (ApproriatenessTest.this.questions.get(this.questionIndex).isSingleChoice() && AppConfig.getAppId() == 8659 && this.questionIndex != ApproriatenessTest.this.questions.size() - 1) {
                ApproriatenessTest.this.listView.setSelection(this.questionIndex + 1);
            }
        }
    }
}
