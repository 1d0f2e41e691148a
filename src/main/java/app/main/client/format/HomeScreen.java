/*
 * Runs a chain of login-time notice dialogs, one step at a time. showPendingScreen first consumes
 * a one-off TradeLoginInfoScreen.tipText, then hands off to showStep, which picks a dialog from
 * the type code in TradeLoginInfoScreen.tipItems[index]. It reads itemFlags[index] as a countdown
 * in seconds that blocks the buttons; loadItemFlags fills itemFlags on a background thread. Button
 * listeners move on through FlowCallback.onProceed, log out and reopen login through
 * refreshAfterCancel, or open other screens. Replies to the sign-contract and evaluation-status
 * requests come back to handleResponse, which routes them by comparing the request object with
 * availableRequest or signRequest.
 */
package app.main.client.format;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSignForGuohai;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.margin.AccountPass;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.util.Functions;

import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.main.client.store.db.TradeDatabase;
import app.ui.theme.BaseStockPage;
import app.trade.TradeLoginManager;
import app.trade.appropriateness.listener.QuestionnaireHelper.QuestionnaireCallback;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.format.SettingsDialogListener;
import app.format.ExitDialogListener;
import app.format.ActivityDialogListener2;
import app.format.ConfirmRefreshListener2;
import app.format.LoginRetryListener;
import app.format.LoginCancelListener;
import app.format.ConfirmRequestListener;
import app.format.ConfirmJumpListener;
import app.format.CancelDialogListener;
import app.format.ConfirmRefreshListener;
import app.format.SelectDialogListener;
import app.format.ConfirmDialogListener;
import app.format.PhoneDialogListener;
import app.format.RefreshDialogListener;
import app.format.ActivityDialogListener;
import app.format.ResetDialogListener;
import app.format.ConfirmDialogListener2;
import app.format.CallPermissionListener;
import app.format.DialogDismissListener;
import app.format.ChoiceDialogListener;
import app.format.CloseDialogListener;
import app.format.SubmitDialogListener;
import app.format.ConfirmSubmitDialogListener;
import app.format.JumpLinkListener;
import app.format.RetryDialogListener;
import app.format.RejectDialogListener;
import app.format.HandleDialogListener;
import app.format.RedirectConfirmListener;
import app.format.ExitOnCancelListener;
import app.format.AppInfo;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.args.CommonHelper;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易服务流程
 */
public class HomeScreen implements RequestListener, QuestionnaireCallback {
    public static int signIndex = -1;
    /**
     * Holds the JSON last passed to loadItemFlags; the worker thread it starts reads this static
     * copy rather than a local.
     */
    public static String jsonData;
    public static boolean loginChecking;
    /**
     * Static, so it holds the dialog most recently built by any instance. Countdown checks in the
     * button listeners and dismissDialog act on whatever dialog is stored here at the time they
     * run.
     */
    public static BaseDialog currentDialog;
    /**
     * Countdown seconds as strings, one per step, in the same order as tipItems. When
     * loadItemFlags runs with isInfo, slot 0 is "0" and the JSON entries start at slot 1. A null
     * or empty slot counts as no countdown.
     */
    public static String[] itemFlags;
    public static int riskIndex = -1;

    /**
     * CountdownHandler rebuilds the confirm label from this field on every tick, so it must still
     * hold the label of the dialog being counted down.
     */
    public String primaryButtonText;
    public String secondaryButtonText;
    public BaseStockPage host;
    /**
     * Set while a step's dialog is waiting for the user and cleared by the button handlers;
     * dismissDialog closes currentDialog only while this is true.
     */
    public boolean isRequesting;
    public Runnable countdownTask;// 倒计时任务
    public int countdownStepMillis = 1000;// 间隔时间(毫秒)
    /**
     * Button listeners treat any value of 0 or more as "still counting" and refuse to act. After
     * the tick that shows 0, the task leaves this at -1000 and the buttons work again.
     */
    public int countdownMillis;// 总共倒计时的毫秒数
    /**
     * Replaced with a new handler bound to the new dialog each time a dialog with a countdown is
     * built; the countdown task reads this field when it runs, so it always ticks the latest
     * handler.
     */
    public CountdownHandler countdownHandler;
    /**
     * Checked and then cleared by onQuestionnaireResult: "3" sends the sign-contract request and
     * "7" starts the trade with code "1"; any other value only lets the flow continue.
     */
    public String pendingType = null;
    /**
     * Kept so handleResponse can recognise the reply to requestSignContract by object identity.
     */
    public ValidationRequest availableRequest;
    /**
     * Kept so handleResponse can recognise evaluation-status replies; its extra ("0" or "1")
     * selects how the reply is handled.
     */
    public ValidationRequest signRequest;
    /**
     * Row from a type "1" evaluation-status reply; it is replaced only when the reply has exactly
     * one row, so otherwise the earlier value stays.
     */
    public Hashtable<String, String> signData;
    public Hashtable<String, String> validData;
    /**
     * Receives every outcome: onProceed to continue, onMessage for text to show, onComplete once
     * no steps are left.
     */
    public FlowCallback callback;

    public HomeScreen(FlowCallback callback) {
        this.callback = callback;
    }

    /**
     * 根据类型标识登录流程对应页面
     */
    public void showStep(final int index, final Activity activity, BaseStockPage baseStockPage) {

        // Running past the last tip item ends the chain. Each dialog branch below reaches the next
        // step only through a listener that calls onProceed, which is why the index is passed in
        // rather than kept here.
        if (index >= TradeLoginInfoScreen.tipItems.length) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        // Each tipItems row is [prompt, type code]; the type code alone decides which dialog below
        // is built.
        final String type = TradeLoginInfoScreen.tipItems[index][1];
        String prompt = TradeLoginInfoScreen.tipItems[index][0];
        isRequesting = true;
        // Null or empty flags become "0". For example, flag "5" gives a 5-second countdown, during
        // which the dialog buttons are greyed and ignored.
        int second = Functions.parseInt(TextUtils.isEmpty(itemFlags[index]) ? "0" : itemFlags[index]);
        // Type "0": a single OK button. It logs out and reopens login, instead of continuing the
        // chain.
        if (type.equals("0")) {
            showConfirmDialog(activity, prompt, second, new ConfirmAction() {
                @Override
                public void onConfirm() {
                    refreshAfterCancel(HomeScreen.this, activity);
                }
            });
        } else if (type.equals("1")) {
            // Type "1": the confirm button opens AccountPass with type 0 and does not continue the
            // chain; cancel continues it.
            showChoiceDialog(activity, prompt, second, "修改密码", new ConfirmAction() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(activity, AccountPass.class);
                    bundle.putInt("type", 0);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
        } else if (type.equals("2")) {
            // Type "2" for signed users: the dialog is built by hand so that broker code 8638 gets
            // a different confirm label and no exit button.
            if (TradeLoginInfoScreen.hasSigned) {
                currentDialog = new BaseDialog();
                currentDialog.content = prompt;
                currentDialog.title = "信息提示";
                currentDialog.hasTitle = true;
                primaryButtonText = "现在测评";
                if (AppConfig.getBrokerCode() == 8638) {
                    if (TradeManager.evaluationState == 1) {
                        primaryButtonText = "马上重新评估";
                    }
                }
                secondaryButtonText = "退出委托";
                if (AppConfig.hasSelfEvaluation()) {
                    currentDialog.setConfirmButton(primaryButtonText, new SettingsDialogListener(this, second, activity));
                }
                if (AppConfig.getBrokerCode() != 8638) {
                    currentDialog.setCancelButton(secondaryButtonText, new ExitDialogListener(this, second, activity));// 退出
                }
                if (second > 0) {
                    countdownHandler = new CountdownHandler(currentDialog);
                    startCountdown(second);
                }
                currentDialog.setCancelable(false);
                currentDialog.showSafely(activity);
            } else {
                // Type "2" for unsigned users: an evaluation choice when self-evaluation is
                // allowed, otherwise a plain OK that continues the chain.
                if (AppConfig.hasSelfEvaluation()) {
                    if (AppConfig.getBrokerCode() == 8638) {
                        primaryButtonText = TradeManager.evaluationState == 1 ? "马上重新评估" : "现在测评";
                    } else {
                        primaryButtonText = "风险测评";
                    }
                    showChoiceDialog(activity, prompt, second, primaryButtonText, new ConfirmAction() {
                        @Override
                        public void onConfirm() {
                            TradeManager.startEvaluation(activity, 2);
                        }
                    });
                } else {
                    showConfirmDialog(activity, prompt, second, null);
                }
            }
        } else if (type.equals("3")) {
            // The prompt is split with CommonHelper.split on the char-2 separator, and only the
            // first piece is shown.
            String[] contents = CommonHelper.split("\\", String.valueOf((char) 2), prompt, -1);
            currentDialog = new BaseDialog();
            currentDialog.content = contents[0];
            currentDialog.title = "信息提示";
            currentDialog.hasTitle = true;
            // The same flag goes to both listeners because the two labels swap meaning: with
            // self-evaluation the confirm button is "self evaluate" and cancel "accept", without
            // it confirm is "accept" and cancel is "cancel".
            boolean isSelfPermission = AppConfig.hasSelfEvaluation();
            if (isSelfPermission) {
                primaryButtonText = "自行测评";
                secondaryButtonText = "认可测评";
            } else {
                primaryButtonText = "认可测评";
                secondaryButtonText = "取消";
            }
            currentDialog.setConfirmButton(primaryButtonText, new ActivityDialogListener2(this, second, isSelfPermission, activity));
            currentDialog.setCancelButton(secondaryButtonText, new ConfirmRefreshListener2(this, second, isSelfPermission));
            if (second > 0) {
                countdownHandler = new CountdownHandler(currentDialog);
                startCountdown(second);
            }
            currentDialog.setCancelable(false);
            currentDialog.showSafely(activity);
        } else if (type.equals("4")) {
            showConfirmDialog(activity, prompt, second, null);
        } else if (type.equals("5")) {
            // Type "5": sign prompt. The page is stored in host so that a later sign reply can
            // show dialogs and start the sign activity from it.
            currentDialog = new BaseDialog();
            currentDialog.content = prompt;
            currentDialog.title = "信息提示";
            currentDialog.hasTitle = true;
            primaryButtonText = "签署";
            secondaryButtonText = "取消";
            this.host = baseStockPage;
            currentDialog.setConfirmButton(primaryButtonText, new LoginRetryListener(this, second));
            currentDialog.setCancelButton(secondaryButtonText, new LoginCancelListener(this, second));
            if (second > 0) {
                countdownHandler = new CountdownHandler(currentDialog);
                startCountdown(second);
            }
            currentDialog.setCancelable(false);
            currentDialog.showSafely(activity);
        } else if (type.equals("6")) {
            // Type "6": the confirm button opens either the evaluation page through TradeManager
            // or RiskEvaluationNew with type 1, depending on AppConfig.useEvaluationPage.
            showChoiceDialog(activity, prompt, second, "风险测评", new ConfirmAction() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    if (AppConfig.useEvaluationPage()) {
                        TradeManager.startEvaluation(activity, 2);
                    } else {
                        intent.setClass(activity, RiskEvaluationNew.class);
                        bundle.putInt("type", 1);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });
        } else if (type.equals("7")) {
            // Type "7": the buttons depend on the broker code and the self-evaluation setting;
            // every variant can still run a countdown.
            currentDialog = new BaseDialog();
            currentDialog.content = prompt;
            currentDialog.title = "信息提示";
            currentDialog.hasTitle = true;
            secondaryButtonText = "确认";
            // Broker code 8617 sets the confirm fields directly and adds no cancel button, so the
            // dialog has a single button.
            if (AppConfig.getBrokerCode() == 8617) {
                ConfirmRequestListener confirmListener = new ConfirmRequestListener(this, second, activity);
                primaryButtonText = "确认";
                currentDialog.confirmText = primaryButtonText;
                currentDialog.hasConfirm = true;
                currentDialog.confirmListener = confirmListener;
            } else {
                // With self-evaluation on and any broker code but 8679, a re-evaluation dialog is
                // shown and the method returns early, so the reject/confirm pair below is not
                // added.
                if (AppConfig.getBrokerCode() != 8679) {
                    if (AppConfig.hasSelfEvaluation()) {
                        primaryButtonText = "重新测评";
                        if (AppConfig.getBrokerCode() == 8627) {
                            primaryButtonText = "不确认";
                        }
                        if (AppConfig.getBrokerCode() == 8635) {
                            primaryButtonText = "去测评";
                            secondaryButtonText = activity.getResources().getString(R.string.confirm);
                        }
                        currentDialog.setConfirmButton(primaryButtonText, new ConfirmJumpListener(this, second, activity));
                        currentDialog.setCancelButton(secondaryButtonText, new CancelDialogListener(this, second));
                        if (second > 0) {
                            countdownHandler = new CountdownHandler(currentDialog);
                            startCountdown(second);
                        }
                        currentDialog.setCancelable(false);
                        currentDialog.showSafely(activity);
                        return;
                    }
                }
                // Reached for 8679, or when self-evaluation is off: "拒绝" on the confirm slot and
                // "确认" on the cancel slot.
                primaryButtonText = "拒绝";
                currentDialog.setConfirmButton(primaryButtonText, new RejectDialogListener(this, second));
                currentDialog.setCancelButton(secondaryButtonText, new ConfirmRefreshListener(this, second));
            }
            if (second > 0) {
                countdownHandler = new CountdownHandler(currentDialog);
                startCountdown(second);
            }
            currentDialog.setCancelable(false);
            currentDialog.showSafely(activity);
        } else if (type.equals("8")) {
            // Type "8": a third piece equal to "1" (after trimming) makes the jump dialog's cancel
            // path log out. For example "text<2>url<2>1" passes true, and "text<2>url" passes
            // false.
            String[] splitRiskStartContent = CommonHelper.split("\\", String.valueOf((char) 2), prompt, -1);
            if (splitRiskStartContent.length > 2 && splitRiskStartContent[2].trim().equals("1")) {
                showJumpDialog(activity, prompt, second, true);
            } else {
                showJumpDialog(activity, prompt, second, false);
            }
        } else if (type.equals("9")) {
            // Type "9": the first piece is the text. A second piece of "8" together with broker
            // code 8631 turns the dialog into a sign choice; every other case uses a confirm
            // button that gets all the pieces.
            String[] riskContents = CommonHelper.split("\\", String.valueOf((char) 2), prompt, -1);
            currentDialog = new BaseDialog();
            currentDialog.content = riskContents[0];
            currentDialog.title = "信息提示";
            currentDialog.hasTitle = true;
            if (riskContents.length > 1 && riskContents[1].equals("8") && AppConfig.getBrokerCode() == 8631) {
                primaryButtonText = "前往签署";
                secondaryButtonText = "不签署";
                currentDialog.setConfirmButton(primaryButtonText, new SelectDialogListener(this, second, riskContents, activity));
                currentDialog.setCancelButton(secondaryButtonText, new ConfirmDialogListener(this, second));
            } else {
                primaryButtonText = "确定";
                secondaryButtonText = "取消";
                if (AppConfig.getBrokerCode() == 8682) {
                    primaryButtonText = "确认";
                }
                currentDialog.setConfirmButton(primaryButtonText, new PhoneDialogListener(this, second, riskContents));
                // Broker codes 8665 and 8682 get no cancel button, so the user can only confirm.
                if (AppConfig.getBrokerCode() != 8665 && AppConfig.getBrokerCode() != 8682) {
                    currentDialog.setCancelButton(secondaryButtonText, new RefreshDialogListener(this, second));
                }
            }
            if (second > 0) {
                countdownHandler = new CountdownHandler(currentDialog);
                startCountdown(second);
            }
            currentDialog.setCancelable(false);
            currentDialog.showSafely(activity);
        } else if (type.equals("10")) {
            // 新开户自主回访
            if (AppConfig.getBrokerCode() == 8634) {
                // Type "10": both variants have two buttons and no countdown; the broker code
                // picks the labels and listeners.
                currentDialog = new BaseDialog();
                currentDialog.title = "新开户自主回访";
                currentDialog.hasTitle = true;
                currentDialog.content = prompt;
                ActivityDialogListener goListener = new ActivityDialogListener(this, activity);
                currentDialog.confirmText = "现在就去";
                currentDialog.hasConfirm = true;
                currentDialog.confirmListener = goListener;
                ResetDialogListener laterListener = new ResetDialogListener(this);
                currentDialog.cancelText = "以后再说";
                currentDialog.hasCancel = true;
                currentDialog.cancelListener = laterListener;
                currentDialog.setCancelable(false);
                currentDialog.showSafely(activity);
            } else {
                currentDialog = new BaseDialog();
                currentDialog.title = "新开户自主回访";
                currentDialog.hasTitle = true;
                currentDialog.content = prompt;
                HandleDialogListener handleListener = new HandleDialogListener(this, activity);
                currentDialog.confirmText = "办理";
                currentDialog.hasConfirm = true;
                currentDialog.confirmListener = handleListener;
                ConfirmDialogListener2 cancelListener = new ConfirmDialogListener2(this, activity);
                currentDialog.cancelText = "取消";
                currentDialog.hasCancel = true;
                currentDialog.cancelListener = cancelListener;
                currentDialog.setCancelable(false);
                currentDialog.showSafely(activity);
            }
        } else if (type.equals("11")) {
            // Type "11": phoneNumber starts as the same empty string. With two pieces, "a<2>b"
            // shows "a" and leaves the number empty. With three pieces, "a<2>b<2>c" shows "a" and
            // dials "b".
            String stringText = "";
            String phoneNumber = stringText;
            String[] phoneContents = CommonHelper.split("\\", String.valueOf((char) 2), prompt, -1);
            if (phoneContents.length > 1) {
                stringText = phoneContents[0];//标题
            }
            if (phoneContents.length > 2) {
                phoneNumber = phoneContents[1];//电话
            }
            currentDialog = new BaseDialog();
            currentDialog.title = "温馨提示";
            currentDialog.hasTitle = true;
            currentDialog.content = stringText;
            CallPermissionListener callListener = new CallPermissionListener(this, activity, phoneNumber);
            currentDialog.confirmText = "拨打";
            currentDialog.hasConfirm = true;
            currentDialog.confirmListener = callListener;
            DialogDismissListener dismissListener = new DialogDismissListener(this);
            currentDialog.cancelText = "取消";
            currentDialog.hasCancel = true;
            currentDialog.cancelListener = dismissListener;
            currentDialog.setCancelable(false);
            currentDialog.showSafely(activity);
        } else if (type.equals("13")) {
            // Type "13": a third piece of "2" always shows the notice. For broker 8628 the notice
            // is shown only when the stored record differs.
            String[] riskNoticeContents = CommonHelper.split("\\", String.valueOf((char) 2), prompt, -1);
            if (riskNoticeContents.length >= 3 && riskNoticeContents[2].equals("2")) {
                showNoticeDialog(activity, prompt);
            } else if (AppConfig.getBrokerCode() == 8628) {
                // Shown notices are remembered in TradeDatabase.riskNoticeRecords as comma-separated
                // "branch:state:riskCode" entries, so a repeat pass with the same values skips the
                // dialog.
                String code = TradeManager.getRiskCode(0);
                // Record key for this check. For example, branch "01", evaluationState 1 and risk
                // code "C3" give "01:1:C3".
                String v = TradeConstants.branchCode + ":" + TradeManager.evaluationState + ":" + code;
                boolean isChange = true;//默认要做变更操作
                boolean isFind = false;//默认匹配不到需要新插入
                // With no stored records the list starts empty; isFind stays false, so the new
                // record is added below and the notice is shown.
                if (TradeDatabase.riskNoticeRecords == null) {
                    TradeDatabase.riskNoticeRecords = new String();
                } else {
                    String list[] = TradeDatabase.riskNoticeRecords.split(",");
                    if (list != null && list.length > 0) {
                        // Only entries with three fields, this branch and a state that passes the
                        // appendEquals check count as a match. An identical risk code suppresses
                        // the notice; a different one replaces the entry text with v.
                        for (int i = 0; i < list.length; i++) {
                            String tradeNo[] = list[i].split(":");
                            if (tradeNo != null && tradeNo.length == 3) {
                                if (tradeNo[0].equals(TradeConstants.branchCode)) {
                                    boolean isExpire = CommonHelper.appendEquals(new StringBuilder(), TradeManager.evaluationState, "", tradeNo[1]);
                                    if (isExpire) {
                                        if (tradeNo[2].equals(code)) {
                                            isChange = false;//后面就不需要弹出，进行更新了
                                        } else {
                                            //替换原来的数据
                                            TradeDatabase.riskNoticeRecords = TradeDatabase.riskNoticeRecords.replace(list[i], v);
                                        }
                                        isFind = true;//匹配到营业部
                                    }
                                }
                            }
                        }
                    }
                }
                // The same branch with a different state, or a new branch, leaves isFind false, so
                // another record is appended.
                if (!isFind) {//没有匹配营业部插入新的记录
                    TradeDatabase.riskNoticeRecords = CommonHelper.concat(new StringBuilder(), TradeDatabase.riskNoticeRecords, v, ",");
                }
                // Saved on every pass through this branch, whether or not the records changed.
                TradeDatabase.getInstance().save(60);
                if (isChange) {//显示提示框
                    showNoticeDialog(activity, prompt);
                } else {
                    callback.onProceed();//进入下一个步骤
                }
            } else {
                showNoticeDialog(activity, prompt);
            }
        } else {
            // Any other type code, "12" included, shows nothing and moves straight on.
            callback.onProceed();
        }
    }

    /**
     * Sends the evaluation-status request with extra "1", so the reply goes through the signStatus
     * branch that may open the sign screen.
     */
    public void retryEvaluation() {
        requestEvalStatus("1", 8);
    }

    /**
     * Sends request "12362" with the current risk level under field "1322"; a null level is sent
     * as an empty string. handleResponse reports the reply through onMessage.
     */
    public final void requestSignContract() {
        String riskDegree = Functions.nullToEmpty(AppropriatenessMenu.riskLevel);
        RequestPacket request = TradeManager.newRequest("12362");
        request.params.put("1322", riskDegree);
        availableRequest = new ValidationRequest(new DataPacket[]{new DataPacket(request.build())});
        availableRequest.setListener(this);
        NetworkManager.getInstance().send(this.availableRequest);
    }

    @Override
    public void onQuestionnaireError(String message) {
        pendingType = null;
        isRequesting = false;
        callback.onProceed();// 流程继续
    }

    @Override
    public void netException(Requestable requestable, Exception ex) {

    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        RequestPacket requestPacket;
        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (CommonHelper.isValid(dataPacket)) {
            requestPacket = RequestPacket.parse(dataPacket.payload);
            if (requestable == this.availableRequest) {
                // For the sign-contract reply the error text is reported, and processing still
                // goes on: a reply that has rows also reports field "1208" of row 0.
                if (!requestPacket.isSuccess()) {
                    callback.onMessage(requestPacket.getErrorMessage());
                }
                if (requestPacket.getRowCount() == 0) {
                    return;
                }
                String st = requestPacket.getString(0, "1208");
                callback.onMessage(st);
            } else if (requestable == this.signRequest) {
                if (!requestPacket.isSuccess()) {
                    String msg = requestPacket.getErrorMessage();
                    callback.onMessage(msg);
                    return;
                }
                if (requestPacket.getRowCount() == 0) {
                    return;
                }
                // The extra stored by requestEvalStatus chooses the branch: "1" may open the sign
                // activity, "0" may show a "sign now" prompt.
                String reqID = (String) requestable.getExtra();
                int reqNum = requestPacket.getRowCount();

                if (reqID.equals("1")) {
                    if (reqNum > 0) {
                        Hashtable<String, String>[] hash = requestPacket.rows;
                        if (hash != null && hash.length == 1) {
                            this.signData = hash[0];
                        }
                    }
                    int signStatus = requestPacket.getInt(0, "1863");
                    requestPacket.getString(0, "1864");
                    requestPacket.getString(0, "1865");
                    // The sign activity is considered only when the status field is 0 and a
                    // single-row result was stored.
                    if (signStatus == 0 && this.signData != null) {
                        handleSignStatus(this.signData);
                    }

                } else if (reqID.equals("0")) {
                    if (reqNum > 0) {
                        Hashtable<String, String>[] hash = requestPacket.rows;
                        if (hash != null && hash.length == 1) {
                            this.validData = hash[0];
                        }
                    }
                    int signStatus = requestPacket.getInt(0, "1863");
                    requestPacket.getString(0, "1864");
                    String prompt = requestPacket.getString(0, "1865");
                    // Status 0 prompts the user to sign, but only when a host page exists to show
                    // the dialog; status 1 asks for the evaluation status again with extra "1".
                    if (signStatus == 0) {
                        // Without a prompt from the server this fixed text is shown.
                        if (TextUtils.isEmpty(prompt)) {
                            prompt = "您尚未签署《电子签名约定书》，因此无法签署《客户参与首次公开发行股票网上发行相关事项约定书》，请先行签署《电子签约约定书》！";
                        }
                        if (this.host != null) {
                            currentDialog = new BaseDialog();
                            currentDialog.title = "提示";
                            currentDialog.hasTitle = true;
                            currentDialog.content = prompt;
                            // The request extra ("0") goes to the sign button's listener.
                            ChoiceDialogListener signListener = new ChoiceDialogListener(this, reqID);
                            currentDialog.confirmText = "马上签署";
                            currentDialog.hasConfirm = true;
                            currentDialog.confirmListener = signListener;
                            CloseDialogListener laterListener = new CloseDialogListener(this);
                            currentDialog.cancelText = "稍后签署";
                            currentDialog.hasCancel = true;
                            currentDialog.cancelListener = laterListener;
                            currentDialog.setCancelable(false);
                            currentDialog.showSafely(host.getActivity());

                        }
                    } else if (signStatus == 1) {//重新评估
                        requestEvalStatus("1", 8);
                    }
                }
            } else if (requestable == null) {
                if (!requestPacket.isSuccess()) {
                    this.callback.onProceed();
                    return;
                }
                if (requestPacket.getRowCount() == 0) {
                    this.callback.onProceed();
                    return;
                }
                BaseStockPage baseStockPage = host;
                String resultinfo = requestPacket.getString(0, "1083");
                String url = requestPacket.getString(0, "6227");
                host = baseStockPage;

                currentDialog = new BaseDialog();
                currentDialog.title = "信息提示";
                currentDialog.hasTitle = true;
                currentDialog.content = resultinfo;
                RedirectConfirmListener confirmListener = new RedirectConfirmListener(this, url, resultinfo);
                currentDialog.confirmText = "确定";
                currentDialog.hasConfirm = true;
                currentDialog.confirmListener = confirmListener;
                ExitOnCancelListener cancelListener = new ExitOnCancelListener(this, true);
                currentDialog.cancelText = "取消";
                currentDialog.hasCancel = true;
                currentDialog.cancelListener = cancelListener;
                currentDialog.setCancelable(false);
                // Requires host to be set, since the dialog is shown on the host page's activity.
                currentDialog.showSafely(this.host.getActivity());
            }
        }
    }

    @Override
    public void onQuestionnaireResult(String message, String extra) {
        isRequesting = false;
        if (!TextUtils.isEmpty(pendingType)) {
            if (pendingType.equals("3")) {
                requestSignContract();
            } else if (pendingType.equals("7")) {
                SuitabilityFlow.getInstance().startTradeWithCode("1");
            }
        }
        pendingType = null;
        callback.onProceed();// 流程继续
    }

    /**
     * Splits the message on the char-2 separator. With one piece the whole message is shown; with
     * more, piece 0 is the text and piece 1 the kind. For example "text<2>1" shows "text" with no
     * cancel button, so the user cannot skip the notice.
     */
    public final void showNoticeDialog(final Activity activity, String message) {
        String[] noticeContents = CommonHelper.split("\\", String.valueOf((char) 2), message, -1);
        String content = noticeContents.length > 1 ? noticeContents[0] : message;
        String type = noticeContents.length > 1 ? noticeContents[1] : "";
        currentDialog = new BaseDialog();
        currentDialog.title = "提示";
        currentDialog.hasTitle = true;
        currentDialog.content = content;
        String confirm;
        String cancel = "知道了";
        if (AppConfig.getBrokerCode() == 8662) {
            confirm = activity.getResources().getString(R.string.confirm);
            cancel = activity.getResources().getString(R.string.cancel);
        } else {
            // "去开通" appears when the third piece is "2", the same case in which type "13" shows
            // this dialog without checking the stored records.
            confirm = noticeContents.length >= 3 && noticeContents[2].equals("2") ? "去开通" : "立即完善";
        }
        // Confirm opens page 33 through TradeManager.openPage and clears isRequesting, but it does
        // not call onProceed.
        currentDialog.setConfirmButton(confirm, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                TradeManager.openPage(activity, 1, null, null, 33);
                isRequesting = false;
            }
        });
        if (!"1".equals(type)) {
            currentDialog.setCancelButton(cancel, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    isRequesting = false;
                    callback.onProceed();
                }
            });
        }
        currentDialog.setCancelable(false);
        currentDialog.showSafely(activity);
    }

    /**
     * 是否需要展示呈现页面
     */
    public void showPendingScreen(final Activity activity, final int index, final BaseStockPage baseStockPage) {
        String rText = TradeLoginInfoScreen.tipText;
        if (!TextUtils.isEmpty(rText)) {
            TradeLoginInfoScreen.tipText = null;
            String[] contents = CommonHelper.split("\\", String.valueOf((char) 2), rText, -1);
            String type = contents.length > 0 ? contents[0] : "";
            String message = contents.length > 1 ? contents[1] : "";
            String url = contents.length > 2 ? contents[2] : "";
            String title = contents.length > 3 ? contents[3] : "";
            // Type "1": shows the URL in a web view inside the dialog, with a single confirm
            // button.
            if (type.equals("1")) {
                isRequesting = true;
                LayoutInflater inflater = activity.getLayoutInflater();
                LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.dialog_webview, null);
                MyWebView webView = (MyWebView) linearLayout.findViewById(R.id.webview);
                webView.loadUrl(url);
                currentDialog = new BaseDialog();
                currentDialog.contentView = linearLayout;
                currentDialog.title = title;
                currentDialog.hasTitle = true;
                primaryButtonText = "确定";
                currentDialog.setConfirmButton(primaryButtonText, new SubmitDialogListener(this, index, activity, baseStockPage));
                currentDialog.setCancelable(false);
                currentDialog.showSafely(activity);
            } else if (type.equals("2")) {
                isRequesting = true;
                currentDialog = new BaseDialog();
                currentDialog.content = message;
                currentDialog.title = title;
                currentDialog.hasTitle = true;
                primaryButtonText = "确定";
                currentDialog.setConfirmButton(primaryButtonText, new ConfirmSubmitDialogListener(this, index, activity, baseStockPage));
                currentDialog.setCancelable(false);
                currentDialog.showSafely(activity);
            } else if (type.equals("3")) {
                isRequesting = true;
                currentDialog = new BaseDialog();
                currentDialog.content = message;
                currentDialog.title = title;
                currentDialog.hasTitle = true;
                primaryButtonText = "跳转";
                secondaryButtonText = "取消";
                currentDialog.setConfirmButton(primaryButtonText, new JumpLinkListener(this, url, activity));
                currentDialog.setCancelButton(secondaryButtonText, new RetryDialogListener(this, index, activity, baseStockPage));
                currentDialog.setCancelable(false);
                currentDialog.showSafely(activity);
            } else {
                showStep(index, activity, baseStockPage);
            }
        } else {
            showStep(index, activity, baseStockPage);
        }
    }

    /**
     * 倒计时
     */
    public void startCountdown(int countdown) {
        this.countdownMillis = countdown * 1000;
        if (countdownTask == null) {
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    // Example with 3 seconds: it sends 3, 2, 1 and 0 at 0, 1, 2 and 3 seconds, and
                    // countdownMillis ends at -1000. The handler removes the pending fifth run
                    // when it gets 0, so the else branch is only a fallback.
                    if (countdownMillis >= 0) {
                        // 时间倒计时
                        countdownHandler.sendEmptyMessage(countdownMillis / 1000);
                        // The next run is posted before the subtraction, so the value sent always
                        // matches the whole seconds left before this tick.
                        countdownHandler.postDelayed(countdownTask, countdownStepMillis);
                        countdownMillis -= countdownStepMillis;
                    } else {
                        // 倒计时结束
                        countdownHandler.removeCallbacks(countdownTask);
                    }
                }
            };
        }
        // Delay 0 posts the first tick right away, so the greyed label with the full count appears
        // as soon as the dialog shows.
        countdownHandler.postDelayed(countdownTask, 0);
    }

    /**
     * 读取配置
     */
    public static void loadItemFlags(String json, final boolean isInfo) {
        jsonData = json;
        if (TradeLoginInfoScreen.hasTips()) {
            new Thread() {
                @Override
                public void run() {
                    // Starts with one slot per tip item; it is enlarged below only when the JSON
                    // array needs more room.
                    itemFlags = new String[TradeLoginInfoScreen.tipItems.length];
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            JSONObject o = new JSONObject(jsonData);
                            JSONObject result = o.getJSONObject("data");
                            JSONArray array = result.getJSONArray("11100");
                            // With isInfo the entries are shifted by one, so the array grows to
                            // array.length + 1 once the array has at least as many entries as
                            // there are tips. Without isInfo it grows only when the array has more
                            // entries than tips.
                            if (isInfo) {
                                if (array.length() >= TradeLoginInfoScreen.tipItems.length) {
                                    itemFlags = new String[array.length() + 1];
                                }
                            } else {
                                if (array.length() > TradeLoginInfoScreen.tipItems.length) {
                                    itemFlags = new String[array.length()];
                                }
                            }
                            // Example: 3 tips, isInfo and entries [{"second":"5"},{"null":x},{}]
                            // give ["0","5","0",null]. An entry with neither key leaves its slot
                            // null, which showStep reads as 0.
                            if (isInfo) {
                                itemFlags[0] = "0";
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject entry = array.getJSONObject(i);
                                    if (entry.has("null")) {
                                        itemFlags[i + 1] = "0";
                                    } else if (entry.has("second")) {
                                        itemFlags[i + 1] = entry.getString("second");
                                    }
                                }
                            } else {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject entry = array.getJSONObject(i);
                                    if (entry.has("null")) {
                                        itemFlags[i] = "0";
                                    } else if (entry.has("second")) {
                                        itemFlags[i] = entry.getString("second");
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // On a JSON error the slots set so far are kept and the rest stay
                            // null.
                            Functions.logException(e);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Single-button dialog. Confirm runs action when one is given; otherwise it continues the
     * chain.
     */
    public void showConfirmDialog(final Activity activity, String prompt, final int second, final ConfirmAction action) {
        currentDialog = new BaseDialog();
        currentDialog.content = prompt;
        currentDialog.title = "信息提示";
        currentDialog.hasTitle = true;
        primaryButtonText = "确定";
        currentDialog.setConfirmButton(primaryButtonText, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // While the countdown runs, suppressDismiss keeps the dialog open and the click is
                // ignored. With second 0 the countdownMillis check is skipped.
                if (countdownMillis >= 0 && second > 0) {
                    currentDialog.suppressDismiss = true;
                    return;
                }
                isRequesting = false;
                if (action != null) {
                    action.onConfirm();
                } else if (callback != null) {
                    callback.onProceed();
                }
            }
        });
        if (second > 0) {
            countdownHandler = new CountdownHandler(currentDialog);
            startCountdown(second);
        }
        currentDialog.setCancelable(false);
        currentDialog.showSafely(activity);
    }

    /**
     * Two-button dialog: confirm runs action and does not continue the chain, cancel always
     * continues. Broker 8638 labels cancel by evaluationState, with 0 giving "稍后测评".
     */
    public void showChoiceDialog(final Activity activity, String prompt, final int second, String confirmText, final ConfirmAction action) {
        currentDialog = new BaseDialog();
        currentDialog.content = prompt;
        currentDialog.title = "信息提示";
        currentDialog.hasTitle = true;
        primaryButtonText = confirmText;
        secondaryButtonText = "取消";
        if (AppConfig.getBrokerCode() == 8638) {
            if (TradeManager.evaluationState == 0) {
                secondaryButtonText = "稍后测评";
            } else {
                secondaryButtonText = "已知晓";
            }
        }
        currentDialog.setConfirmButton(primaryButtonText, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (countdownMillis >= 0 && second > 0) {
                    currentDialog.suppressDismiss = true;
                    return;
                }
                isRequesting = false;
                if (action != null) {
                    action.onConfirm();
                }
            }
        });
        currentDialog.setCancelButton(secondaryButtonText, new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                if (countdownMillis >= 0 && second > 0) {
                    currentDialog.suppressDismiss = true;
                    return;
                }
                isRequesting = false;
                callback.onProceed();
            }
        });
        if (second > 0) {
            countdownHandler = new CountdownHandler(currentDialog);
            startCountdown(second);
        }
        currentDialog.setCancelable(false);
        currentDialog.showSafely(activity);
    }

    /**
     * info is split on the char-2 separator into [text, url, refresh flag]; at least two pieces
     * are needed. An empty text with broker 8638 shows the URL in a web view with no countdown;
     * otherwise the text is shown with jump and cancel buttons.
     */
    public void showJumpDialog(final Activity activity, String info, final int second, final boolean isRefresh) {
        final String[] contents = CommonHelper.split("\\", String.valueOf((char) 2), info, -1);
        if (TextUtils.isEmpty(contents[0]) && AppConfig.getBrokerCode() == 8638) {
            LayoutInflater inflater = activity.getLayoutInflater();
            LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.dialog_webview, null);
            MyWebView webView = (MyWebView) linearLayout.findViewById(R.id.webview);
            webView.loadUrl(contents[1]);
            currentDialog = new BaseDialog();
            currentDialog.contentView = linearLayout;
            currentDialog.title = "信息提示";
            currentDialog.hasTitle = true;
            BaseDialog.DialogListener evaluateListener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    isRequesting = false;
                    TradeManager.startEvaluation(activity, 2);
                }
            };
            currentDialog.confirmText = "马上重新评估";
            currentDialog.hasConfirm = true;
            currentDialog.confirmListener = evaluateListener;
            BaseDialog.DialogListener acknowledgeListener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    isRequesting = false;
                    if (isRefresh) {
                        refreshAfterCancel(HomeScreen.this, activity);
                    } else {
                        callback.onProceed();
                    }
                }
            };
            currentDialog.cancelText = "已知并确认";
            currentDialog.hasCancel = true;
            currentDialog.cancelListener = acknowledgeListener;
            currentDialog.setCancelable(false);
            currentDialog.showSafely(activity);
        } else {
            currentDialog = new BaseDialog();
            currentDialog.content = contents[0];
            currentDialog.title = "信息提示";
            currentDialog.hasTitle = true;
            if (AppConfig.getBrokerCode() == 8682) {
                primaryButtonText = "去测评";
            } else {
                primaryButtonText = "跳转";
            }
            secondaryButtonText = "取消";
            currentDialog.setConfirmButton(primaryButtonText, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (countdownMillis >= 0 && second > 0) {
                        currentDialog.suppressDismiss = true;
                        return;
                    }
                    // A missing link shows a toast and then acts like cancel: it logs out when
                    // isRefresh is set and otherwise continues the chain.
                    if (TextUtils.isEmpty(contents[1])) {
                        Toast.makeText(activity, "跳转链接不存在", Toast.LENGTH_SHORT).show();
                        isRequesting = false;
                        if (isRefresh) {
                            refreshAfterCancel(HomeScreen.this, activity);
                        } else {
                            callback.onProceed();
                        }
                        return;
                    }
                    isRequesting = false;
                    // The jump opens BrowserActivity with the link under "nexturl" and does not
                    // continue the chain.
                    Intent intent = new Intent(activity, BrowserActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("nexturl", contents[1]);
                    bundle.putString("names", AppInfo.getNames());
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            currentDialog.setCancelButton(secondaryButtonText, new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    if (countdownMillis >= 0 && second > 0) {
                        currentDialog.suppressDismiss = true;
                        return;
                    }
                    isRequesting = false;
                    if (isRefresh) {
                        refreshAfterCancel(HomeScreen.this, activity);
                    } else {
                        callback.onProceed();
                    }
                }
            });
            if (second > 0) {
                countdownHandler = new CountdownHandler(currentDialog);
                startCountdown(second);
            }
            currentDialog.setCancelable(false);
            currentDialog.showSafely(activity);
        }
    }

    /**
     * The processor argument is not read. Logout runs before the session reset, and the login
     * screen opens last.
     */
    public static void refreshAfterCancel(HomeScreen processor, Activity activity) {
        TradeManager.logout();
        TradeLoginManager.getInstance().resetSession();
        TradeManager.openLogin(activity);
    }

    /**
     * Sends request "12376" with funcId under "1026" and stores type as the request extra, which
     * handleResponse uses to choose the branch. For example, retryEvaluation sends type "1" with
     * funcId 8.
     */
    public void requestEvalStatus(String type, int funcId) {
        RequestPacket request = TradeManager.newRequest("12376");
        request.params.put("1026", String.valueOf(funcId));
        signRequest = new ValidationRequest(new DataPacket[]{new DataPacket(request.build())});
        signRequest.setListener(this);
        signRequest.extra = type;
        NetworkManager.getInstance().send(signRequest);
    }

    /**
     * This stops with a message when field "1863" is "1" or field "1871" is "0". Otherwise it
     * collects the fields, using empty strings for most missing ones, and opens
     * GalviLiaElectronSign for a result with request code 0, but only when a host page is set. data
     * must not be null.
     */
    public final void handleSignStatus(Hashtable<String, String> data) {
        String signStatus = Functions.nullToEmpty(data.get("1863"));
        if (signStatus.equals("1")) {
            callback.onMessage("\t\t已签署");
            return;
        }
        String signSwitch = data.get("1871");
        if (signSwitch == null) {
            signSwitch = "";
        }
        if (signSwitch.equals("0")) {
            callback.onMessage("不允许签约");
            return;
        }
        String account = data.get("1021");
        if (account == null) {
            account = "";
        }
        String fundCompany = data.get("1862");
        String fundName = data.get("1043");
        String signType = data.get("1819");
        if (signType == null) {
            signType = "";
        }
        String fundCode = data.get("1090");
        if (fundCode == null) {
            fundCode = "";
        }
        String fundCompanyName = data.get("1115");
        if (fundCompanyName == null) {
            fundCompanyName = "";
        }
        String protocol = data.get("1864");
        if (protocol == null) {
            protocol = "";
        }
        String prompt = data.get("1865");
        if (prompt == null) {
            prompt = "";
        }
        String ARG = data.get("1866");
        String document = data.get("1867");
        if (document == null) {
            document = "";
        }
        String callARG = data.get("1800");
        if (callARG == null) {
            callARG = "";
        }
        String limits = data.get("6007");
        if (limits == null) {
            limits = "";
        }
        String captial = data.get("6008");
        if (captial == null) {
            captial = "";
        }
        // id_Mark is 12376, the same function number that requestEvalStatus sends.
        Bundle bundle = CommonHelper.bundleOf("id_Mark", 12376, "id_fundcode", fundCode);
        bundle.putString("id_fundcompany", fundCompanyName);
        bundle.putString("id_document", document);
        bundle.putString("id_callARG", callARG);
        bundle.putString("id_protocol", protocol);
        bundle.putString("id_prompttext", prompt);
        bundle.putString("id_signtype", signType);
        bundle.putString("id_accounttype", account);
        bundle.putString("id_limits", limits);
        bundle.putString("id_captial", captial);
        // host is set only by the type "5" step, so without it the fields are collected but
        // nothing opens.
        if (this.host != null) {
            Intent signIntent = new Intent(this.host.getActivity(), GalviLiaElectronSignForGuohai.class);
            signIntent.putExtras(bundle);
            this.host.startActivityForResult(signIntent, 0);
        }
    }

    /**
     * Closes the shared dialog only while a step is waiting, and clears the flag so a second call
     * does nothing.
     */
    public void dismissDialog() {
        if (isRequesting) {
            isRequesting = false;
            if (currentDialog != null) {
                currentDialog.dismiss();
            }
        }
    }

    /**
     * A null activity or one that is not a BaseActivity is ignored; the loading dialog is made
     * cancelable before it is dismissed.
     */
    public void dismissLoading(Activity activity) {
        if (activity != null && activity instanceof BaseActivity) {
            Dialog dialog = ((BaseActivity) activity).getLoadingDialog();
            dialog.setCancelable(true);
            dialog.dismiss();
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
    }

    /**
     * 倒计时 Handler，更新确认按钮文字与按钮颜色
     */
    public class CountdownHandler extends Handler {
        public BaseDialog dialog = null;

        public CountdownHandler(BaseDialog customDialog) {
            this.dialog = customDialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog == null || dialog.isHidden()) {
                return;
            }
            if (msg.what > 0) {
                dialog.setConfirmText(primaryButtonText + "（" + msg.what + "）");
                dialog.confirmButton.setTextColor(dialog.getResources().getColor(R.color.dialog_gray));
                dialog.cancelButton.setTextColor(dialog.getResources().getColor(R.color.dialog_gray));
            } else {
                dialog.setConfirmText(primaryButtonText);
                dialog.confirmButton.setTextColor(dialog.getResources().getColor(R.color.dialog_blue));
                dialog.cancelButton.setTextColor(dialog.getResources().getColor(R.color.dialog_blue));
                // Removes the run already posted after the 0 tick, so countdownMillis stays at
                // -1000 and the button listeners stop blocking.
                countdownHandler.removeCallbacks(countdownTask);
            }
        }
    }

    /**
     * Work for the confirm button of showConfirmDialog or showChoiceDialog, run only after any
     * countdown has ended. A null action makes showConfirmDialog continue the chain instead.
     */
    public interface ConfirmAction {
        void onConfirm();
    }

    /**
     * onProceed is called when a step finishes without leaving the chain, onMessage carries server
     * or status text, and onComplete is called once every tip item has been handled.
     */
    public interface FlowCallback {
        void onProceed();

        void onMessage(String message);

        void onComplete();
    }

}
