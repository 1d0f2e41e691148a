package app.trade.appropriateness.listener;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.push.AppContext;
import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.PermissionRequester;
import app.format.PreferenceStore;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.GGTOpenDialogTip;
import com.android.dazhihui.ui.delegate.screen.Appropriateness.AppropriatenessMenu;
import com.android.dazhihui.ui.delegate.screen.fund.RiskEvaluationNew;
import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitment;
import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.dazhihui.ui.delegate.screen.xwr.XwrZxsx;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.screen.stock.PDFView;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.AgreementAtBottomDialog;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.BaseDialog.DialogListener;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.melnero.ui.widget.ProtocolContentBaseDialog;
import com.android.melnero.ui.widget.RiskMisMatchBaseDialog;
import com.android.dazhihui.util.Functions;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SuitabilityFlow implements RequestListener, QuestionnaireHelper.QuestionnaireCallback {
    public Activity activity;
    public TradeCallback callback;
    public ResultCallback resultCallback;
    public QuestionnaireHelper helper;
    public ConfirmCallback confirmCallbackRef;
    public static SuitabilityFlow instance;
    public static SuitabilityFlow altInstance;
    public ValidationRequest tradeRequest;
    public ValidationRequest confirmRequest;
    public String contractCode;
    public String approriatenessCode;
    public String accountNumber;
    public String riskTolerance;
    public String productType;
    public String businessType;
    public String channelCode;
    public String extraPayload;
    public String requestVersion = "1";
    public String stepState;
    public String riskStep;
    public String productFlag;
    public int approriatenessType;
    public String fundFlag;
    public String stockFlag;
    public String bondFlag;
    public String bankCode; // 各协议的展示类型，以0x02分隔
    public String optionFlag;
    public String moneyFlag;
    public String fundText;
    public String stockText;
    public String riskText; // 客户风险承受能力
    public String yieldText;
    public String productYieldText; // 产品预期收益
    public String riskWarning; // 客户姓名
    public String riskWarningSub; // 客户资金账号
    public String profitText;
    public String productNameText; // 产品名称
    public String productCodeText; // 产品代码
    public String institutionCode; // 机构代码
    public String productLevelText; // 产品风险等级
    public String varietyText; // 投资品种
    public String termText; // 投资期限
    public String tipContents; // 协议名称，以0x02分隔
    public String tipUrls; // 协议内容或链接，以0x02分隔
    public String tipValues; // 电话号码
    public String tipInfo = ""; // 各协议最短阅读秒数，以0x02分隔
    public String dialogMessage;
    public String dialogTitle;
    public String redirectUrl;
    public int tradeType;
    public String resultMessage;
    public BaseDialog currentDialog;
    public ArrayList<ConfirmItem> riskItems;
    public int remainingMillis;
    public CountdownHandler countdownHandler;
    public Runnable countdownTask;
    public int tickInterval = 1000;
    public boolean agreementChecked;
    public String approvalMode = null;
    public boolean[] checkedItems;
    public boolean isNavigating = false;

    public static SuitabilityFlow getInstance() {
        if (instance == null) {
            instance = new SuitabilityFlow();
        }
        return instance;
    }

    public static SuitabilityFlow getAltInstance() {
        if (altInstance == null) {
            altInstance = new SuitabilityFlow();
        }
        return altInstance;
    }

    public void start(Activity act, TradeCallback cb, String approriatenessCode, String accountNum,
                      String riskTolerance, String productType, String businessType, String channelCode) {
        if (cb == null)
            return;
        boolean sameCallback = (cb == this.callback);
        if (!sameCallback)
            clearState();
        activity = act;
        callback = cb;
        this.approriatenessCode = Functions.nullToEmpty(approriatenessCode);
        this.accountNumber = accountNum != null ? accountNum : "";
        this.riskTolerance = riskTolerance != null ? riskTolerance : "";
        this.productType = productType != null ? productType : "";
        this.businessType = businessType != null ? businessType : "";
        this.channelCode = channelCode != null ? channelCode : "";
        if (stepState == null) {
            sendRiskRequest();
        } else {
            proceedNextStep();
        }
    }

    public void restartWithParams(String approriatenessCode, String accountNum, String riskTolerance, String productType, String businessType) {
        if (!TradeManager.isLoggedIn())
            return;
        callback = null;
        activity = null;
        submitConfirmRequest(approriatenessCode, accountNum, riskTolerance, productType, businessType);
    }

    public void release() {
        activity = null;
        callback = null;
        clearState();
    }

    /** The screen the flow answers, as start was given it. */
    public TradeCallback getCallback() {
        return callback;
    }

    /** True while a step screen of the flow is open: the caller's return goes on with proceedNextStep. */
    public boolean isNavigating() {
        return isNavigating;
    }

    public void clearState() {
        resultCallback = null;
        isNavigating = false;
        confirmCallbackRef = null;
        fundFlag = null;
        stockFlag = null;
        bondFlag = null;
        optionFlag = null;
        moneyFlag = null;
        fundText = null;
        stockText = null;
        riskText = null;
        yieldText = null;
        productYieldText = null;
        riskWarning = null;
        riskWarningSub = null;
        profitText = null;
        productNameText = null;
        productCodeText = null;
        productLevelText = null;
        varietyText = null;
        termText = null;
        tipContents = null;
        tipUrls = null;
        bankCode = null;
        stepState = null;
        riskStep = null;
        dialogMessage = null;
        contractCode = null;
        resultMessage = null;
        requestVersion = "1";
        tipInfo = "";
        tipValues = null;
        tradeType = 0;
        riskItems = null;
        approvalMode = null;
        extraPayload = null;
    }

    /** proceedNextStep under the name the OTC entrust calls as it comes back to the front. */
    public void resume() {
        proceedNextStep();
    }

    public void proceedNextStep() {
        isNavigating = false;
        if (stepState == null || callback == null)
            return;
        if (riskStep == null || riskStep.equals("0") || tradeType == 1) {
            if (stepState.equals("0")) {
                clearState();
                if (callback != null)
                    callback.onError(null);
            } else if (stepState.equals("1")) {
                sendRiskRequest();
            } else if (stepState.equals("2")) {
                handleProductStep();
            } else if (stepState.equals("3")) {
                handleProductStep();
            }
        } else {
            if (riskStep.equals("1")) {
                sendTradeRequest("3", false, null);
            } else if (riskStep.equals("2")) {
                sendTradeRequest("4", false, null);
            } else if (riskStep.equals("3")) {
                sendTradeRequest("5", false, null);
            } else if (riskStep.equals("4")) {
                sendTradeRequest("7", false, null);
            } else if ("5".equals(riskStep)) {
                sendTradeRequest("9", false, null);
            } else {
                clearState();
                if (callback != null)
                    callback.onError(null);
            }
        }
    }

    public final void buildRiskItems() {
        if (riskItems == null) {
            riskItems = new ArrayList<>();
        } else {
            riskItems.clear();
        }
        if (approriatenessType == 11 || approriatenessType == 15) {
            if (!TextUtils.isEmpty(tipContents) && !TextUtils.isEmpty(tipUrls) && !TextUtils.isEmpty(bankCode)) {
            } else
                return;
        }
        if (tipContents == null || tipContents.length() == 0)
            return;
        String delim = String.valueOf('\u0002');
        if (tipContents.endsWith(delim)) {
            tipContents = CommonHelper.suffixSubstring(tipContents, -1, 0);
        }
        String[] contentTexts = CommonHelper.splitByKey("\\", delim, Functions.nullToEmpty(tipContents), -1);
        String[] typeValues = CommonHelper.splitByKey("\\", delim, bankCode != null ? bankCode : "", -1);
        String[] urlValues = CommonHelper.splitByKey("\\", delim, tipUrls != null ? tipUrls : "", -1);
        checkedItems = new boolean[contentTexts.length];
        for (int i = 0; i < contentTexts.length; i++) {
            checkedItems[i] = false;
            String contentText = contentTexts[i];
            String contentType = i >= typeValues.length ? "0" : typeValues[i];
            String contentCode = i >= urlValues.length ? "" : urlValues[i];
            ConfirmItem item = new ConfirmItem(contentText, contentType, contentCode);
            riskItems.add(item);
        }
    }

    public final boolean hasFinancialMenu() {
        if (productType.equals("6") && AppConfig.productId() == 8626) {
            Resources res = DzhApplication.instance.getResources();
            if (TradeManager.accountType == 0) {
                String menuItem = res.getString(R.string.TradeMenu_Financial);
                String[] menuArray = res.getStringArray(R.array.TradeMenuMainIds);
                boolean hasMenu = false;
                for (String arrayId : menuArray) {
                    Context appContext = DzhApplication.instance.getApplicationContext();
                    String[] items = res.getStringArray(res.getIdentifier(arrayId, "array", appContext.getPackageName()));
                    for (String item : items) {
                        if (item.equals(menuItem))
                            hasMenu = true;
                    }
                }
                if (hasMenu) {
                    String[] subMenuArray = res.getStringArray(R.array.tradeFinancialMenu);
                    for (String subMenu : subMenuArray) {
                        if (subMenu.equals(DzhApplication.instance.getResources().getString(R.string.Financial_LCKH))) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                return false;
            }
        } else {
            return AppConfig.isFinancialAccount();
        }
    }

    public final void handleProductStep() {
        String flag = Functions.nullToEmpty(productFlag);
        if (flag.equals("1")) {
            if (callback == null || activity == null || activity.isFinishing())
                return;
            boolean isResultListener = (callback == callback && tradeType == 1);
            if (!isResultListener || "28".equals(productType)) {
                if (callback instanceof ResultListener) {
                    ((ResultListener) callback).onResult(resultMessage, productType);
                } else {
                    callback.onSuccess(resultMessage);
                }
                return;
            }
            if (helper == null) {
                helper = new QuestionnaireHelper();
                helper.callback = this;
            }
            helper.message = (tradeType == 1 ? dialogMessage : null);
            helper.contractCode = contractCode;
            helper.start();
        } else {
            String flagValue = productFlag != null ? productFlag : "";
            if (flagValue.equals("0")) {
                if (callback != null && activity != null && !activity.isFinishing()) {
                    callback.onError("该产品暂不支持交易");
                }
                clearState();
            }
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        DataPacket packet = ((ResponsePacket) response).message;
        if (!CommonHelper.isValidForCurrentActivity(packet))
            return;
        DataBuffer.decodeString(packet.payload);
        RequestPacket parsed = RequestPacket.parse(packet.payload);
        if (callback != null && activity != null && !activity.isFinishing())
            hideLoading();
        if (request == tradeRequest) {
            if (!parsed.isSuccess()) {
                if (callback != null && activity != null && !activity.isFinishing()) {
                    callback.onError(parsed.getMessage());
                }
                clearState();
                return;
            }
            requestVersion = Functions.nullToEmpty(parsed.getValue(0, "1396")).trim();
            stepState = (parsed.getValue(0, "1796") != null ? parsed.getValue(0, "1796") : "").trim();
            productFlag = (parsed.getValue(0, "6226") != null ? parsed.getValue(0, "6226") : "").trim();
            riskStep = (parsed.getValueOr(0, "6221", "0") != null ? parsed.getValueOr(0, "6221", "0") : "").trim();
            contractCode = parsed.getValue(0, "1800");
            dialogMessage = parsed.getValue(0, "1208") != null ? parsed.getValue(0, "1208") : "";
            fundFlag = parsed.getValue(0, "6212");
            stockFlag = parsed.getValue(0, "6214");
            bondFlag = parsed.getValue(0, "6215");
            optionFlag = parsed.getValue(0, "6216");
            moneyFlag = parsed.getValue(0, "6223");
            fundText = parsed.getValue(0, "6080") != null ? parsed.getValue(0, "6080") : "";
            stockText = parsed.getValue(0, "6079") != null ? parsed.getValue(0, "6079") : "";
            riskText = parsed.getValue(0, "1336") != null ? parsed.getValue(0, "1336") : "";
            yieldText = parsed.getValue(0, "6217") != null ? parsed.getValue(0, "6217") : "";
            productYieldText = parsed.getValue(0, "6222") != null ? parsed.getValue(0, "6222") : "";
            riskWarning = parsed.getValue(0, "1018") != null ? parsed.getValue(0, "1018") : "";
            riskWarningSub = parsed.getValue(0, "1017") != null ? parsed.getValue(0, "1017") : "";
            parsed.getValue(0, "1322");
            profitText = parsed.getValue(0, "6231") != null ? parsed.getValue(0, "6231") : "";
            productNameText = parsed.getValue(0, "2363") != null ? parsed.getValue(0, "2363") : "";
            productCodeText = parsed.getValue(0, "6002") != null ? parsed.getValue(0, "6002") : "";
            institutionCode = parsed.getValue(0, "6110") != null ? parsed.getValue(0, "6110") : "";
            productLevelText = parsed.getValue(0, "6213") != null ? parsed.getValue(0, "6213") : "";
            varietyText = parsed.getValue(0, "6229") != null ? parsed.getValue(0, "6229") : "";
            termText = parsed.getValue(0, "6230") != null ? parsed.getValue(0, "6230") : "";
            tipContents = parsed.getValue(0, "6219") != null ? parsed.getValue(0, "6219") : "";
            tipUrls = parsed.getValue(0, "6220") != null ? parsed.getValue(0, "6220") : "";
            bankCode = parsed.getValue(0, "6224") != null ? parsed.getValue(0, "6224") : "";
            dialogTitle = parsed.getValue(0, "1358") != null ? parsed.getValue(0, "1358") : "";
            tipValues = parsed.getValue(0, "1290") != null ? parsed.getValue(0, "1290") : "";
            tradeType = parsed.getInt(0, "1010");
            approriatenessType = parsed.getInt(0, "6040");
            redirectUrl = parsed.getValue(0, "6227");
            tipInfo = parsed.getValue(0, "6232");
            if (stepState.equals("3")) {
                if (tradeType == 1) {
                    handleProductStep();
                } else {
                    if (riskStep.equals("1")) {
                        sendTradeRequest("3", false, null);
                    } else if (riskStep.equals("2")) {
                        sendTradeRequest("4", false, null);
                    } else if (riskStep.equals("3")) {
                        sendTradeRequest("5", false, null);
                    } else if (riskStep.equals("4")) {
                        sendTradeRequest("7", false, null);
                    } else if ("5".equals(riskStep)) {
                        sendTradeRequest("9", false, null);
                    } else {
                        handleProductStep();
                    }
                }
                return;
            }
            if (approriatenessType == 2 || approriatenessType == 3 ||
                    approriatenessType == 13 || approriatenessType == 14) {
                if ((approriatenessType == 2) &&
                        (AppConfig.productId() == 8617 || AppConfig.productId() == 8659)) {
                    showUnadaptDialog(false);
                } else {
                    showRiskWarningDialog();
                }
                return;
            }
            if (approriatenessType == 1) {
                if (AppConfig.productId() == 8661) {
                    showRiskWarningDialog();
                } else if (AppConfig.productId() == 8646 || AppConfig.productId() == 8659) {
                    showApproriatenessDialog(true);
                } else {
                    showUnadaptDialog(true);
                }
                return;
            }
            if (approriatenessType == 5 || approriatenessType == 7 ||
                    approriatenessType == 0 || approriatenessType == 10 || approriatenessType == 12) {
                BaseDialog dialog = new BaseDialog();
                dialog.title = "提示信息";
                dialog.showTitle = true;
                dialog.message = Functions.nullToEmpty(dialogMessage);
                String url = (redirectUrl != null ? redirectUrl : "").trim();
                // 有跳转链接，或当前版本支持该类签署/测评时，才提供前往入口
                boolean canGo = url.length() != 0
                        || ((approriatenessType != 5 || DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_TSZLBKT))
                        && (approriatenessType != 7 || DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_FXJSBKT))
                        && ((approriatenessType != 0 && approriatenessType != 10) || hasFinancialMenu())
                        && (approriatenessType != 12 || DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_ELECTION_CONTRACT_SIGN)));
                if (canGo) {
                    String next = approriatenessType != 0 && approriatenessType != 10 ? "去签署" : "去测评";
                    DialogListener signNext = new SignNextListener(this);
                    dialog.confirmText = next;
                    dialog.showConfirm = true;
                    dialog.confirmListener = signNext;
                    DialogListener dismiss = new DismissListener(this);
                    dialog.cancelText = "取消";
                    dialog.showCancel = true;
                    dialog.cancelListener = dismiss;
                } else {
                    DialogListener complete = new CompleteListener(this);
                    dialog.confirmText = "确定";
                    dialog.showConfirm = true;
                    dialog.confirmListener = complete;
                }
                dialog.setCancelable(false);
                dialog.showSafely(activity);
            } else if (approriatenessType == 4) {
                showSimpleDialog("提示信息", dialogMessage, false);
            } else if (approriatenessType == 6 || approriatenessType == 8 || approriatenessType == 9) {
                showSimpleDialog("提示信息", dialogMessage, true);
            } else if (approriatenessType != 11) {
                if (approriatenessType == 15) {
                    String warnTitle = "提示";
                    if (!TextUtils.isEmpty(dialogTitle))
                        warnTitle = dialogTitle;
                    showAgreementDialog(warnTitle, dialogMessage, true);
                } else if (approriatenessType == 16) {
                    String warnTitle = "电子合同签署";
                    if (!TextUtils.isEmpty(dialogTitle))
                        warnTitle = dialogTitle;
                    showAgreementDialog(warnTitle, dialogMessage, true);
                } else if (approriatenessType == 17) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putInt("type", 2);
                    bundle.putBoolean("isPermission", true);
                    intent.setClass(activity, XwrZxsx.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    isNavigating = true;
                } else if (approriatenessType == 18) {
                    String warnTitle = "提示信息";
                    if (!TextUtils.isEmpty(dialogTitle))
                        warnTitle = dialogTitle;
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitleText(Functions.nullToEmpty(warnTitle));
                    dialog.message = dialogMessage != null ? dialogMessage : "";
                    DialogListener reauthorize = new ReauthorizeListener(this);
                    dialog.confirmText = "重新授信";
                    dialog.showConfirm = true;
                    dialog.confirmListener = reauthorize;
                    dialog.setCancelable(false);
                    DialogListener skip = new SkipAuthorizeListener(this);
                    dialog.cancelText = "跳过授信";
                    dialog.showCancel = true;
                    dialog.cancelListener = skip;
                    dialog.showSafely(activity);
                } else if (approriatenessType == 19) {
                    String defaultTitle = "提示";
                    if (!TextUtils.isEmpty(dialogTitle))
                        defaultTitle = dialogTitle;
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitleText(Functions.nullToEmpty(defaultTitle));
                    dialog.message = dialogMessage != null ? dialogMessage : "";
                    DialogListener goNow = new GoNowListener(this);
                    dialog.confirmText = "现在就去";
                    dialog.showConfirm = true;
                    dialog.confirmListener = goNow;
                    dialog.setCancelable(false);
                    DialogListener cancel = new CancelDialogListener(this);
                    dialog.cancelText = "取消";
                    dialog.showCancel = true;
                    dialog.cancelListener = cancel;
                    dialog.showSafely(activity);
                } else if (approriatenessType == 20) {
                    String defaultTitle = "提示";
                    if (!TextUtils.isEmpty(dialogTitle))
                        defaultTitle = dialogTitle;
                    showProtocolDialog(defaultTitle, tipUrls, tipContents != null ? tipContents : "", bankCode, getTipStepParam(0));
                } else if (approriatenessType == 21) {
                    showCallDialog(true);
                } else if (approriatenessType == 22) {
                    showCallDialog(false);
                } else if (approriatenessType == 23) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    bundle.putString("str1026", "6");
                    bundle.putString("title", "资金承诺书签署");
                    bundle.putString("approriateness_code_mark", approriatenessCode);
                    intent.setClass(activity, FundsCommitment.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                    isNavigating = true;
                } else if (approriatenessType == 25) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "提示信息";
                    dialog.showTitle = true;
                    dialog.message = dialogMessage;
                    dialog.cancelText = "取消";
                    dialog.showCancel = true;
                    dialog.cancelListener = null;
                    DialogListener tipListener = new DialogListener() {

                        @Override
                        public void onListener() {
                            Intent intent = new Intent();
                            Bundle bundle = CommonHelper.intBundle("type", 6);
                            intent.setClass(activity, TipActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);

                        }
                    };
                    dialog.confirmText = "确定";
                    dialog.showConfirm = true;
                    dialog.confirmListener = tipListener;
                    dialog.showSafely(activity);
                    isNavigating = true;
                } else if (approriatenessType == 26) {
                    if (TextUtils.isEmpty(dialogMessage)) {
                        proceedNextStep();
                    } else {
                        String defaultTitle = "提示信息";
                        if (!TextUtils.isEmpty(dialogTitle))
                            defaultTitle = dialogTitle;
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitleText(defaultTitle);
                        dialog.message = dialogMessage;
                        dialog.cancelText = "取消";
                        dialog.showCancel = true;
                        dialog.cancelListener = null;
                        DialogListener proceedListener = new DialogListener() {

                            @Override
                            public void onListener() {
                                proceedNextStep();

                            }
                        };
                        dialog.confirmText = "确定";
                        dialog.showConfirm = true;
                        dialog.confirmListener = proceedListener;
                        dialog.showSafely(activity);
                    }
                } else if (approriatenessType == 27) {
                    String defaultTitle = "提示信息";
                    if (!TextUtils.isEmpty(dialogTitle))
                        defaultTitle = dialogTitle;
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitleText(defaultTitle);
                    dialog.message = dialogMessage;
                    dialog.cancelText = "取消";
                    dialog.showCancel = true;
                    dialog.cancelListener = null;
                    DialogListener openListener = new DialogListener() {

                        @Override
                        public void onListener() {
                            Bundle bundle = CommonHelper.intBundle("type", 10);
                            RedirectHelper.getRedirectIntent(new RedirectServiceData(activity, null, bundle, 0, 5027));
                        }
                    };
                    dialog.confirmText = "确定";
                    dialog.showConfirm = true;
                    dialog.confirmListener = openListener;
                    dialog.showSafely(activity);
                    isNavigating = false;
                } else if (approriatenessType == -1) {
                    proceedNextStep();
                } else {
                    if (callback != null && activity != null
                            && !activity.isFinishing()) {
                        callback.onError("该产品暂不支持交易");
                    }
                    clearState();
                }
            } else {
                String warnTitle = "提示";
                if (!TextUtils.isEmpty(dialogTitle))
                    warnTitle = dialogTitle;
                showAgreementDialog(warnTitle, dialogMessage, false);
            }
        } else {
            BaseRequest sentRequest = confirmRequest;
            if (request != sentRequest)
                return;
            boolean isTestFlow = (Boolean) sentRequest.extra;
            if (isTestFlow) {
                if (businessType != null && businessType.equals("8") && AppContext.getInstance().getCurrentActivity() != null
                        && !AppContext.getInstance().getCurrentActivity().isFinishing()) {
                    String desc = parsed.isSuccess() ? parsed.getValue(0, "1208") : parsed.getMessage();
                    final BaseDialog dialog = new BaseDialog();
                    dialog.title = "提示";
                    dialog.showTitle = true;
                    dialog.message = desc;
                    dialog.setCancelable(false);
                    DialogListener confirmListener = new DialogListener() {

                        @Override
                        public void onListener() {
                            if (confirmCallbackRef != null)
                                confirmCallbackRef.onConfirm();
                            dialog.dismiss();

                        }
                    };
                    dialog.confirmText = "确定";
                    dialog.showConfirm = true;
                    dialog.confirmListener = confirmListener;
                    CommonHelper.showDialogInCurrent(dialog);
                    return;
                }
                if (!parsed.isSuccess()) {
                    String[] dialogMatch = null;
                    if (TradeLoginInfoScreen.tipItems != null && TradeLoginInfoScreen.tipItems.length > 0) {
                        for (int i = 0; i < TradeLoginInfoScreen.tipItems.length; i++) {
                            if (TradeLoginInfoScreen.tipItems[i][1].equals("9")) {
                                dialogMatch = TradeLoginInfoScreen.tipItems[i];
                                break;
                            }
                        }
                    }
                    if (dialogMatch != null && AppContext.getInstance().getCurrentActivity() != null
                            && !AppContext.getInstance().getCurrentActivity().isFinishing()) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.title = "提示";
                        dialog.showTitle = true;
                        dialog.message = parsed.getMessage();
                        dialog.confirmText = "确定";
                        dialog.showConfirm = true;
                        dialog.confirmListener = null;
                        CommonHelper.showDialogInCurrent(dialog);
                    }
                }
                return;
            }
            if (!parsed.isSuccess()) {
                if (callback != null && activity != null && !activity.isFinishing()) {
                    callback.onError(parsed.getMessage());
                }
                clearState();
                return;
            }
            String msgValue = parsed.getValue(0, "6225");
            if (!TextUtils.isEmpty(msgValue))
                resultMessage = msgValue;
            if (tradeType == 1 && activity != null && !activity.isFinishing()) {
                if (resultCallback != null) {
                    resultCallback.onResult(resultMessage);
                } else if (callback instanceof ResultListener) {
                    ((ResultListener) callback).onResult(resultMessage, productType);
                } else {
                    callback.onSuccess(resultMessage);
                }
                return;
            }
            if (approriatenessType == 13) {
                handleProductStep();
            } else if ("0".equals(stepState)) {
                if (callback != null && activity != null && !activity.isFinishing()) {
                    callback.onError(null);
                    clearState();
                }
            } else if ("2".equals(stepState) || "3".equals(stepState)) {
                handleProductStep();
            } else if ("1".equals(stepState)) {
                sendRiskRequest();
            } else {
                if (callback != null && activity != null && !activity.isFinishing()) {
                    callback.onError(null);
                    clearState();
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        if (request == confirmRequest || request == tradeRequest) {
            if (callback != null && activity != null && !activity.isFinishing()) {
                hideLoading();
                try {
                    callback.onTimeout();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void sendRiskRequest() {
        RequestPacket packet = TradeManager.createRequest("22012");
        packet.params.put("1036", approriatenessCode);
        packet.params.put("1021", accountNumber);
        packet.params.put("1019", riskTolerance);
        packet.params.put("1396", requestVersion);
        packet.params.put("1738", productType);
        packet.params.put("1026", businessType);
        packet.params.put("2315", channelCode);
        packet.params.put("9006", "");
        if (!TextUtils.isEmpty(extraPayload))
            packet.params.put("1333", extraPayload);
        ValidationRequest req = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
        req.setListener(this);
        tradeRequest = req;
        NetworkManager.getInstance().send(tradeRequest);
        if (callback != null && activity != null && !activity.isFinishing())
            showLoading();
    }

    public final void showRiskWarningDialog() {
        if (activity == null || callback  == null)
            return;
        LinearLayout contentView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.approriateness_risk_dialog1, null);
        TextView tvTip = (TextView) contentView
                .findViewById(R.id.tv_tip);

        LinearLayout llFxcs = (LinearLayout) contentView
                .findViewById(R.id.ll_fxcsnl);
        TextView tvFxcslx = (TextView) contentView
                .findViewById(R.id.tv_fxcslx);
        ImageView imgFxcslx = (ImageView) contentView
                .findViewById(R.id.img_fxcslx);

        LinearLayout llJjtz = (LinearLayout) contentView
                .findViewById(R.id.ll_tzpz);
        TextView tvJjtz = (TextView) contentView
                .findViewById(R.id.tv_tzpz);
        ImageView imgJjtz = (ImageView) contentView
                .findViewById(R.id.img_tzpz);

        LinearLayout llZqtz = (LinearLayout) contentView
                .findViewById(R.id.ll_tzqx);
        TextView tvZqtz = (TextView) contentView
                .findViewById(R.id.tv_tzqx);
        ImageView imgZqtz = (ImageView) contentView
                .findViewById(R.id.img_tzqx);

        LinearLayout llQywdx = (LinearLayout) contentView
                .findViewById(R.id.ll_yqsy);
        TextView tvQywdx = (TextView) contentView
                .findViewById(R.id.ctv_yqsy);
        TextView tvTyqqy = (TextView) contentView
                .findViewById(R.id.tv_yqsy);
        ImageView imgQywdx = (ImageView) contentView
                .findViewById(R.id.img_yqsy);

        LinearLayout llQysy = (LinearLayout) contentView
                .findViewById(R.id.ll_zdksl);
        TextView tvQysy = (TextView) contentView
                .findViewById(R.id.tv_zdksl);
        ImageView imgQysy = (ImageView) contentView
                .findViewById(R.id.img_zdksl);
        TextView tvYxks = (TextView) contentView
                .findViewById(R.id.tv_yxks_name);

        if (AppConfig.productId() == 8647 || AppConfig.productId() == 8601) {
            tvQywdx.setText("期望收益");
        } else if (AppConfig.productId() == 8635) {
            llQywdx.setGravity(Gravity.TOP);
            TextView tvQywdxBohai = (TextView) contentView
                    .findViewById(R.id.tv_yqsy_name_bohai);
            tvQywdxBohai.setVisibility(View.VISIBLE);
            tvQywdx.setVisibility(View.GONE);
            int small_size = contentView.getResources().getDimensionPixelOffset(R.dimen.font_smaller1);
            int normal_size = contentView.getResources().getDimensionPixelOffset(R.dimen.font12);
            SpannableString spannableString = new SpannableString("期望收益\n（可承受的最大投资损失）");
            spannableString.setSpan(new AbsoluteSizeSpan(small_size), 0, 5, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(normal_size), 5, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvQywdxBohai.setText(spannableString);
        }

        tvTip.setText(dialogMessage);

        if (Functions.nullToEmpty(riskText).length() != 0
                && !(fundFlag == null ? "" : fundFlag).equals("")) {
            llFxcs.setVisibility(View.VISIBLE);
            tvFxcslx.setText(riskText);
            if ((fundFlag == null ? "" : fundFlag).equals("0")) {
                imgFxcslx.setImageDrawable(contentView.getResources().getDrawable(R.drawable.not_adapt));
                tvFxcslx.setTextColor(contentView.getResources().getColor(R.color.not_adapt));
            } else if ((fundFlag == null ? "" : fundFlag).equals("1")) {
                imgFxcslx.setImageDrawable(contentView.getResources().getDrawable(R.drawable.adapt));
                tvFxcslx.setTextColor(contentView.getResources().getColor(R.color.adapt));
            } else {
                imgFxcslx.setVisibility(View.GONE);
            }
        } else
            llFxcs.setVisibility(View.GONE);

        if ((fundText == null ? "" : fundText).length() != 0
                && !(stockFlag == null ? "" : stockFlag).equals("")) {
            llJjtz.setVisibility(View.VISIBLE);
            tvJjtz.setText(fundText);
            if ((stockFlag == null ? "" : stockFlag).equals("0")) {
                imgJjtz.setImageDrawable(contentView.getResources().getDrawable(R.drawable.not_adapt));
                tvJjtz.setTextColor(contentView.getResources().getColor(R.color.not_adapt));
            } else if ((stockFlag == null ? "" : stockFlag).equals("1")) {
                imgJjtz.setImageDrawable(contentView.getResources().getDrawable(R.drawable.adapt));
                tvJjtz.setTextColor(contentView.getResources().getColor(R.color.adapt));
            } else {
                imgJjtz.setVisibility(View.GONE);
            }
        } else
            llJjtz.setVisibility(View.GONE);

        if ((stockText == null ? "" : stockText).length() != 0
                && !(bondFlag == null ? "" : bondFlag)
                .equals("")) {
            llZqtz.setVisibility(View.VISIBLE);
            tvZqtz.setText(this.stockText);
            if ((bondFlag == null ? "" : bondFlag).equals("0")) {
                imgZqtz.setImageDrawable(contentView.getResources().getDrawable(R.drawable.not_adapt));
                tvZqtz.setTextColor(contentView.getResources().getColor(R.color.not_adapt));
            } else if ((bondFlag == null ? "" : bondFlag).equals("1")) {
                imgZqtz.setImageDrawable(contentView.getResources().getDrawable(R.drawable.adapt));
                tvZqtz.setTextColor(contentView.getResources().getColor(R.color.adapt));
            } else {
                imgZqtz.setVisibility(View.GONE);
            }
        } else
            llZqtz.setVisibility(View.GONE);

        if ((profitText == null ? "" : profitText).length() != 0
                && !(moneyFlag == null ? "" : moneyFlag)
                .equals("")) {
            llQywdx.setVisibility(View.VISIBLE);
            tvTyqqy.setText(profitText != null ? profitText : "");
            if ((moneyFlag == null ? "" : moneyFlag).equals("0")) {
                imgQywdx.setImageDrawable(contentView.getResources().getDrawable(R.drawable.not_adapt));
                tvTyqqy.setTextColor(contentView.getResources().getColor(R.color.not_adapt));
            } else if ((moneyFlag == null ? "" : moneyFlag).equals("1")) {
                imgQywdx.setImageDrawable(contentView.getResources().getDrawable(R.drawable.adapt));
                tvTyqqy.setTextColor(contentView.getResources().getColor(R.color.adapt));
            } else {
                imgQywdx.setVisibility(View.GONE);
            }
        } else
            llQywdx.setVisibility(View.GONE);

        if ((yieldText == null ? "" : yieldText).length() != 0
                && !(optionFlag == null ? "" : optionFlag)
                .equals("")) {
            if (AppConfig.productId() == 8634) {
                tvYxks.setText("预期收益");
            }
            llQysy.setVisibility(View.VISIBLE);
            NumberFormat.getPercentInstance().setMaximumFractionDigits(2);
            tvQysy.setText(yieldText != null ? yieldText : "");
            if ((optionFlag == null ? "" : optionFlag).equals("0")) {
                imgQysy.setImageDrawable(contentView.getResources()
                        .getDrawable(R.drawable.not_adapt));
                tvQysy.setTextColor(contentView.getResources().getColor(
                        R.color.not_adapt));
            } else if ((optionFlag == null ? "" : optionFlag).equals("1")) {
                imgQysy.setImageDrawable(contentView.getResources()
                        .getDrawable(R.drawable.adapt));
                tvQysy.setTextColor(contentView.getResources().getColor(
                        R.color.adapt));
            } else {
                imgQysy.setVisibility(View.GONE);
            }
        } else
            llQysy.setVisibility(View.GONE);

        BaseDialog dialog = new BaseDialog();
        dialog.title = "风险警示";
        dialog.showTitle = true;
        dialog.contentView = contentView;
        DialogListener listener;
        if (approriatenessType == 3) {
            if (!hasFinancialMenu() && (redirectUrl != null ? redirectUrl : "").trim().length() == 0) {
                listener = new DialogListener() {
                    @Override
                    public void onListener() {
                        if (callback != null && activity != null && !activity.isFinishing())
                            callback.onError(null);
                        clearState();
                    }
                };
                dialog.confirmText = "确定";
                dialog.showConfirm = true;
                dialog.confirmListener = listener;
            } else {
                listener = new DialogListener() {
                    @Override
                    public void onListener() {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        if (Functions.nullToEmpty(redirectUrl).trim().length() > 0) {
                            if (activity != null) {
                                bundle.putString("nexturl", redirectUrl);
                                intent.setClass(activity, BrowserActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                isNavigating = true;
                                return;
                            }
                        }
                        isNavigating = true;
                        SuitabilityFlow.openRiskEvaluation(SuitabilityFlow.this);
                    }
                };
                dialog.confirmText = "重新测评";
                dialog.showConfirm = true;
                dialog.confirmListener = listener;
                listener = new DialogListener() {
                    @Override
                    public void onListener() {
                        if (callback != null && activity != null && !activity.isFinishing())
                            callback.onError(null);
                        clearState();
                    }
                };
                dialog.cancelText = "取消";
                dialog.showCancel = true;
                dialog.cancelListener = listener;
            }
        } else if (approriatenessType == 13) {
            if (hasFinancialMenu() || (redirectUrl != null ? redirectUrl : "").trim().length() != 0) {
                listener = new DialogListener() {
                    @Override
                    public void onListener() {
                        Bundle bundle = new Bundle();
                        Intent intent = new Intent();
                        if (Functions.nullToEmpty(redirectUrl).trim().length() > 0) {
                            if (activity != null) {
                                bundle.putString("nexturl", redirectUrl);
                                intent.setClass(activity, BrowserActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                                isNavigating = true;
                                return;
                            }
                        }
                        isNavigating = true;
                        openRiskEvaluation(SuitabilityFlow.this);
                    }
                };
                dialog.confirmText = "重新测评";
                dialog.showConfirm = true;
                dialog.confirmListener = listener;
                listener = new DialogListener() {
                    @Override
                    public void onListener() {
                        if (Functions.nullToEmpty(productFlag).equals("1")) {
                            sendTradeRequest("5", false, null);
                        } else {
                            if (callback != null && activity != null && !activity.isFinishing())
                                callback.onError("该产品暂不支持交易");
                            clearState();
                        }
                    }
                };
                dialog.cancelText = "继续交易";
                dialog.showCancel = true;
                dialog.cancelListener = listener;
            } else {
                listener = new DialogListener() {
                    @Override
                    public void onListener() {
                        if (Functions.nullToEmpty(productFlag).equals("1")) {
                            sendTradeRequest("5", false, null);
                        } else {
                            if (callback != null && activity != null && !activity.isFinishing())
                                callback.onError("该产品暂不支持交易");
                            clearState();
                        }
                    }
                };
                dialog.confirmText = "继续交易";
                dialog.showConfirm = true;
                dialog.confirmListener = listener;
            }
        } else if (approriatenessType == 14) {
            listener = new DialogListener() {
                @Override
                public void onListener() {
                    proceedNextStep();
                }
            };
            dialog.confirmText = "继续交易";
            dialog.showConfirm = true;
            dialog.confirmListener = listener;
            listener = new DialogListener() {
                @Override
                public void onListener() {
                    if (callback != null && activity != null && !activity.isFinishing())
                        callback.onError(null);
                    clearState();
                }
            };
            dialog.cancelText = "取消";
            dialog.showCancel = true;
            dialog.cancelListener = listener;
        } else {
            String text = AppConfig.productId() == 8618 ? "继续" : "继续交易";
            listener = new DialogListener() {
                @Override
                public void onListener() {
                    if (AppConfig.productId() == 8646 || AppConfig.productId() == 8659) {
                        showApproriatenessDialog(approriatenessType == 1);
                    } else {
                        showUnadaptDialog(approriatenessType == 1);
                    }
                }
            };
            dialog.confirmText = text;
            dialog.showConfirm = true;
            dialog.confirmListener = listener;
            listener = new DialogListener() {
                @Override
                public void onListener() {
                    if (callback != null && activity != null && !activity.isFinishing())
                        callback.onError(null);
                    clearState();
                }
            };
            dialog.cancelText = "取消";
            dialog.showCancel = true;
            dialog.cancelListener = listener;
        }
        dialog.setCancelable(false);
        dialog.showSafely(activity);
    }

    public void stopCountdown() {
        countdownHandler.removeCallbacks(countdownTask);
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        if (request == confirmRequest || request == tradeRequest) {
            if (callback != null && activity != null && !activity.isFinishing()) {
                hideLoading();
                callback.onTimeout();
            }
        }
    }

    public final void showCallDialog(boolean showCancel) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "温馨提示";
        dialog.showTitle = true;
        dialog.message = dialogMessage;
        DialogListener dial = new DialogListener() {
            @Override
            public void onListener() {
                isNavigating = true;
                BaseActivity base = (BaseActivity) activity;
                CallPermissionListener permissionListener = new CallPermissionListener(SuitabilityFlow.this, tipValues, base);
                String[] permissions = new String[]{"android.permission.CALL_PHONE"};
                base.setPermissionUtil(new PermissionRequester(base, permissions, permissionListener));
                base.getPermissionUtil().requestPermissions();
            }
        };
        dialog.confirmText = "拨打";
        dialog.showConfirm = true;
        dialog.confirmListener = dial;
        dialog.setCancelable(false);
        if (showCancel) {
            DialogListener cancel = new DialogListener() {
                @Override
                public void onListener() {
                    if (callback != null && activity != null && !activity.isFinishing())
                        callback.onError(null);
                    clearState();
                }
            };
            dialog.cancelText = "取消";
            dialog.showCancel = true;
            dialog.cancelListener = cancel;
        } else {
            String confirm = productType != "25" && productType != "28" ? "继续交易" : "继续";
            DialogListener cont = new DialogListener() {
                @Override
                public void onListener() {
                    if (productType != "25" && productType != "28") {
                        stepState = "2";
                        productFlag = "1";
                        String title = TextUtils.isEmpty(dialogTitle) ? "提示" : dialogTitle;
                        showProtocolDialog(title, tipUrls, Functions.nullToEmpty(tipContents), bankCode, getTipStepParam(0));
                    } else {
                        stepState = "2";
                        productFlag = "1";
                        proceedNextStep();
                    }
                }
            };
            dialog.cancelText = confirm;
            dialog.showCancel = true;
            dialog.cancelListener = cont;
        }
        dialog.showSafely(activity);
    }

    public final void showApproriatenessDialog(boolean witAccordTip) {
        if (activity == null || callback  == null)
            return;
        RelativeLayout contentView = (RelativeLayout) LayoutInflater
                .from(activity).inflate(
                        R.layout.newadapter_dialog_layout, null);
        TextView test_result = (TextView) contentView
                .findViewById(R.id.tv_result);
        TextView risk_level = (TextView) contentView
                .findViewById(R.id.tv_riskLevel);
        TextView product_level = (TextView) contentView
                .findViewById(R.id.tv_productLevel);
        TextView risk_tolerance_level = (TextView) contentView
                .findViewById(R.id.tv_riskTolerance);
        if (approriatenessType != 1) {
            test_result.setText("不匹配");
            test_result
                    .setTextColor(contentView.getResources().getColor(R.color.approriateness_orange));
        } else if (approriatenessType == 1) {
            test_result.setText("匹配");
            test_result
                    .setTextColor(contentView.getResources().getColor(R.color.approriateness_blue));
        }
        if (!"1".equals(fundFlag))
            risk_level.setText("不匹配");
        else
            risk_level.setText("匹配");

        product_level.setText(productLevelText);
        risk_tolerance_level.setText(riskText);
        buildRiskItems();
        AgreementAtBottomDialog dialog = new AgreementAtBottomDialog();
        dialog.title = witAccordTip ? "适当性确认" : "不适当性确认";
        dialog.showTitle = true;
        dialog.contentView = contentView;
        dialog.context  = activity;
        dialog.agreements  = riskItems;
        dialog.setCancelable(false);
        DialogListener cancelListener = new DialogListener() {
            @Override
            public void onListener() {
                if (callback != null && activity != null && !activity.isFinishing())
                    callback.onError(null);
                clearState();
            }
        };
        dialog.cancelText = "取消";
        dialog.showCancel = true;
        dialog.cancelListener = cancelListener;
        String doneText = ("8".equals(productType) && "3".equals(businessType)) || "23".equals(productType) ? "继续" : "继续购买";
        DialogListener confirmListener = new DialogListener() {
            @Override
            public void onListener() {
                proceedNextStep();
            }
        };
        dialog.confirmText = doneText;
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        dialog.showSafely(activity);
    }

    public void showTipDialog(final Activity activity, final String px, final String py, final String pw, final String msg) {
        String JSON = PreferenceStore.getInstance(activity).getString("TIP_JSON");
        GGTOpenDialogTip.DialogInfo dialogTip = null;
        if (!TextUtils.isEmpty(JSON)) {
            try {
                GGTOpenDialogTip dialog = GGTOpenDialogTip.Util.getDialogType(JSON, "FXBPPQRS");
                if (dialog != null) {
                    String[] flags = dialog.getFlags();
                    String temp = "";
                    if (TradeManager.accountType == 0) {
                        temp = "PTQRS";
                    } else if (TradeManager.accountType == 1) {
                        temp = "LRQRS";
                    }
                    int result = -1;
                    for (int i = 0; i < flags.length; i++) {
                        if (flags[i].equals(temp)) {
                            result = i;
                            break;
                        }
                    }
                    String[] values = dialog.getValues();
                    String[] infos = dialog.getInfos();
                    String[] lbs = dialog.getLbs();
                    String[] rbs = dialog.getRbs();
                    String[] configs = dialog.getConfigs();
                    if (result != -1) {
                        dialogTip = new GGTOpenDialogTip().new DialogInfo();
                        dialogTip.id = flags[result];
                        dialogTip.value = values[result];
                        dialogTip.msg = infos[result];
                        dialogTip.lbtn = lbs[result];
                        dialogTip.rbtn = rbs[result];
                        dialogTip.config = configs[result];
                    }
                }
            } catch (Exception e) {
                Functions.logError(e);
            }
        }
        if (dialogTip == null)
            return;
        final RiskMisMatchBaseDialog riskDialog = new RiskMisMatchBaseDialog();
        riskDialog.keepOpen = true;
        int nameStart = dialogTip.msg.indexOf("姓名/名称：");
        int accountStart = dialogTip.msg.indexOf("资金账号：");
        StringBuilder span = new StringBuilder(dialogTip.msg);
        if (nameStart != -1)
            span.insert(nameStart + 7, TradeConstants.labelName);
        if (accountStart != -1)
            span.insert(accountStart + 6 + TradeConstants.labelName
                    .length(), TradeManager.getAccountNo());
        riskDialog.message = span.toString();
        String[] val = dialogTip.value.split(";");
        ArrayList<String> valList = new ArrayList<>();
        for (int j = 0; j < val.length; j++) {
            valList.add(val[j]);
        }

        for (int i = 0; i < valList.size(); i++) {
            String[] optionItem = valList.get(i).split(",");
            riskDialog.option_values.add(optionItem[0]);
            riskDialog.option_texts.add(optionItem[1]);
        }

        if (AppConfig.productId() == 8631) {
            if (TradeManager.accountType == 0) {
                riskDialog.preselect = new String[]{"中低风险", "中风险"};
            } else if (TradeManager.accountType == 1) {
                if (!TextUtils.isEmpty(AppropriatenessMenu.riskLevel)) {
                    if (AppropriatenessMenu.riskLevel.equals("1") || AppropriatenessMenu.riskLevel.equals("2")) {
                        riskDialog.preselect = new String[]{"中低风险", "中风险", "中高风险"};
                    } else if (AppropriatenessMenu.riskLevel.equals("3")) {
                        riskDialog.preselect = new String[]{"中风险", "中高风险"};
                    }
                }
            }
        }

        DialogListener confirmListener = new DialogListener() {

            @Override
            public void onListener() {
                if (riskDialog.getSelectedValues().equals("")) {
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "提示";
                    dialog.showTitle = true;
                    dialog.message = "请选择风险等级";
                    dialog.confirmText = "确定";
                    dialog.showConfirm = true;
                    dialog.confirmListener = null;
                    dialog.showSafely(activity);
                } else {
                    riskDialog.dismiss();
                    SuitabilityFlow.getInstance().restartWithParams(px, py, pw, msg,
                            riskDialog.getSelectedValues());
                }

            }
        };
        riskDialog.setConfirmButton(dialogTip.lbtn, confirmListener);
        DialogListener cancelListener = new DialogListener() {
            @Override
            public void onListener() {
                riskDialog.dismiss();
            }
        };
        riskDialog.setCancelButton(dialogTip.rbtn, cancelListener);
        riskDialog.setCancelable(false);

        if (!TextUtils.isEmpty(dialogTip.value)) {
            riskDialog.showSafely(activity);
        }
    }

    @Override
    public void onQuestionnaireError(String message) {
        if (callback != null && activity != null && !activity.isFinishing()) {
            callback.onError(message);
        }
    }

    public class ConfirmItem {
        public String text;
        public String type;
        public String code;

        public ConfirmItem(String text, String type, String code) {
            this.text = text;
            this.type = type;
            this.code = code;
        }
    }

    public static void showCountdownDialog(SuitabilityFlow inst, View agreementBtn, ImageView checkBox,
                                           String title, String message, int stepIndex, int minTime) {
        inst.currentDialog = new BaseDialog();
        inst.currentDialog.setTitleText(Functions.nullToEmpty(title));
        inst.currentDialog.message = message == null ? "" : message;
        inst.currentDialog.setCancelable(false);
        BaseDialog dialog = inst.currentDialog;
        DialogListener confirmListener = new CountdownConfirmListener(inst, minTime, stepIndex, agreementBtn, checkBox);
        dialog.confirmText = "确认";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        if (minTime > 0) {
            inst.countdownHandler = inst.new CountdownHandler(inst.currentDialog);
            BaseDialog countdownDialog = inst.currentDialog;
            DialogListener cancelListener = new CountdownCancelListener(inst);
            countdownDialog.cancelText = "取消";
            countdownDialog.showCancel = true;
            countdownDialog.cancelListener = cancelListener;
            inst.startCountdown(minTime);
        }
        inst.currentDialog.showSafely(inst.activity);
    }

    public final void showSimpleDialog(String title, String msg, boolean showCancel) {
        BaseDialog dialog = new BaseDialog();
        dialog.setTitleText(Functions.nullToEmpty(title));
        dialog.message = msg == null ? "" : msg;
        DialogListener confirmListener = new DialogListener() {
            @Override
            public void onListener() {
                proceedNextStep();
            }
        };
        dialog.confirmText = "确定";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        dialog.setCancelable(false);
        if (showCancel) {
            DialogListener cancelListener = new DialogListener() {
                @Override
                public void onListener() {
                    if (callback != null && activity != null && !activity.isFinishing()) {
                        callback.onError(null);
                        clearState();
                    }
                }
            };
            dialog.cancelText = "取消";
            dialog.showCancel = true;
            dialog.cancelListener = cancelListener;
        }
        dialog.showSafely(activity);
    }

    public String[] getTipFlags(Context context) {
        String JSON = PreferenceStore.getInstance(context).getString("TIP_JSON");
        if (TextUtils.isEmpty(JSON))
            return null;
        try {
            JSONObject fxtsObj = new JSONArray(JSON)
                    .getJSONObject(0)
                    .getJSONObject("data")
                    .getJSONArray("fxts")
                    .getJSONObject(0);
            return new String[]{fxtsObj.getString("flag_id"), fxtsObj.getString("info")};
        } catch (Exception e) {
            Functions.logError(e);
            return null;
        }
    }

    public void startCountdown(int delay) {
        remainingMillis = delay * 1000;
        if (countdownTask == null) {
            countdownTask = new Runnable() {
                @Override
                public void run() {
                    if (remainingMillis >= 0) {
                        countdownHandler.sendEmptyMessage(remainingMillis / 1000);
                        countdownHandler.postDelayed(this, tickInterval);
                        remainingMillis -= tickInterval;
                    } else {
                        stopCountdown();
                    }
                }
            };
        }
        countdownHandler.postDelayed(countdownTask, 0L);
    }

    @Override
    public void onQuestionnaireResult(String first, String second) {
        TradeParams params = new TradeParams();
        params.first = first;
        params.second = second;
        submitWithCallback(null, params);
    }

    public class CountdownHandler extends Handler {
        public BaseDialog dialog = null;

        public CountdownHandler(BaseDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialog != null && !dialog.isHidden()) {
                int seconds = msg.what;
                if (seconds > 0) {
                    dialog.setConfirmText("确认（" + seconds + "）");
                    int color = dialog.getResources().getColor(R.color.dialog_gray);
                    dialog.confirmButton.setTextColor(color);
                } else {
                    if (dialog instanceof ProtocolContentBaseDialog) {
                        ((ProtocolContentBaseDialog) dialog).countdownLocked = false;
                    }
                    dialog.confirmText = "确认";
                    dialog.confirmButton.setText("确认");
                    int color = dialog.getResources().getColor(R.color.dialog_blue);
                    dialog.confirmButton.setTextColor(color);
                }
            }
        }
    }

    public final void showUnadaptDialog(boolean witAccordTip) {
        if (activity == null || callback  == null)
            return;
        agreementChecked = false;

        final RelativeLayout dialogView = (RelativeLayout) activity
                .getLayoutInflater().inflate(
                        R.layout.approriateness_unadapt_layout, null);

        TextView tvCustomerName = (TextView) dialogView
                .findViewById(R.id.tv_customer_name);
        LinearLayout llCustomerName = (LinearLayout) dialogView
                .findViewById(R.id.ll_customer_name);
        TextView tvCustomerAccount = (TextView) dialogView
                .findViewById(R.id.tv_customer_account);
        LinearLayout llCustomerAccount = (LinearLayout) dialogView
                .findViewById(R.id.ll_customer_account);
        TextView tvCustomerRiskLevel = (TextView) dialogView
                .findViewById(R.id.tv_customer_risklevel);
        LinearLayout llCustomerRiskLevel = (LinearLayout) dialogView
                .findViewById(R.id.ll_customer_risklevel);
        TextView tvProductName = (TextView) dialogView
                .findViewById(R.id.tv_product_name);
        TextView tvProduct = (TextView) dialogView
                .findViewById(R.id.tv_product);
        LinearLayout llProductName = (LinearLayout) dialogView
                .findViewById(R.id.ll_product_name);
        TextView tvProductCode = (TextView) dialogView
                .findViewById(R.id.tv_product_code);
        LinearLayout llProductCode = (LinearLayout) dialogView
                .findViewById(R.id.ll_product_code);
        TextView tvProductVariety = (TextView) dialogView
                .findViewById(R.id.tv_product_variety);
        LinearLayout llproductVariety = (LinearLayout) dialogView
                .findViewById(R.id.ll_product_variety);
        TextView tvProductRiskLevel = (TextView) dialogView
                .findViewById(R.id.tv_product_risklevel);
        LinearLayout llproductRiskLeve = (LinearLayout) dialogView
                .findViewById(R.id.ll_product_risklevel);
        TextView tvProductInvestTern = (TextView) dialogView
                .findViewById(R.id.tv_product_invest_term);
        LinearLayout llproductInvestTern = (LinearLayout) dialogView
                .findViewById(R.id.ll_product_invest_term);
        final TextView tvProductExpectedTitle = (TextView) dialogView
                .findViewById(R.id.tv_yqsy);
        LinearLayout llproductExpectedLine = (LinearLayout) dialogView
                .findViewById(R.id.ll_product_yqsy);

        if (AppConfig.productId() == 8647) {
            tvProductExpectedTitle.setText("收益特征：");
        }

        if (AppConfig.productId() == 8601) {
            tvProductExpectedTitle.setText("期望收益：");
        } else if (AppConfig.productId() == 8635) {
            TextView tvProductVarietyName = (TextView) dialogView
                    .findViewById(R.id.tv__product_variety_name);
            tvProductVarietyName.setText("投资品种：");
            llproductExpectedLine.setGravity(Gravity.TOP);
            // 在布局完成后按原宽度设置两行标题
            dialogView.post(new Runnable() {
                @Override
                public void run() {
                    int yqsyWidth = tvProductExpectedTitle.getWidth();
                    int textSize = dialogView.getResources()
                            .getDimensionPixelOffset(R.dimen.font_medium);
                    int small_size = dialogView.getResources()
                            .getDimensionPixelOffset(R.dimen.font13);
                    SpannableString spannableString = new SpannableString("期望收益：\n（可承受的最大投资损失）");
                    spannableString.setSpan(new AbsoluteSizeSpan(textSize), 0, 6,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(small_size), 6,
                            spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvProductExpectedTitle.setText(spannableString);
                    tvProductExpectedTitle.setWidth(yqsyWidth);
                }
            });

        }
        TextView tvProductExpected = (TextView) dialogView
                .findViewById(R.id.tv_product_yqsy);
        TextView tvProductApproriateness = (TextView) dialogView
                .findViewById(R.id.tv_approriateness);
        LinearLayout lllProductApproriateness = (LinearLayout) dialogView
                .findViewById(R.id.ll_approriateness);

        LinearLayout llQrs = (LinearLayout) dialogView
                .findViewById(R.id.ll_qrs);
        final ImageView checkBox = (ImageView) dialogView
                .findViewById(R.id.img_checkbox);
        TextView tvQrs = (TextView) dialogView
                .findViewById(R.id.tv_title);
        TextView tvConfirm = (TextView) dialogView
                .findViewById(R.id.tv_confirm);

        if (AppConfig.productId() == 8617) {
            tvQrs.setText("三、确认书：");
            tvConfirm.setText("我已阅读并接受上述《确认书》");
        }

        if (("8".equals(productType) && "3".equals(businessType)) || "23".equals(productType)) {
            tvProduct.setText("业务简称：");
        }

        if (Functions.nullToEmpty(riskWarning).trim().length() == 0) {
            llCustomerName.setVisibility(View.GONE);
        } else {
            tvCustomerName.setText(riskWarning != null ? riskWarning : "");
        }
        if ((riskWarningSub != null ? riskWarningSub : "").trim().length() == 0) {
            llCustomerAccount.setVisibility(View.GONE);
        } else {
            tvCustomerAccount.setText(riskWarningSub != null ? riskWarningSub : "");
        }
        if ((riskText != null ? riskText : "").trim().length() == 0) {
            llCustomerRiskLevel.setVisibility(View.GONE);
        } else {
            tvCustomerRiskLevel.setText(riskText != null ? riskText : "");
        }
        if ((productNameText != null ? productNameText : "").trim().length() == 0) {
            llProductName.setVisibility(View.GONE);
        } else {
            tvProductName.setText(productNameText != null ? productNameText : "");
        }
        if ((productCodeText != null ? productCodeText : "").trim().length() == 0) {
            llProductCode.setVisibility(View.GONE);
        } else {
            tvProductCode.setText(productCodeText != null ? productCodeText : "");
        }
        if ((varietyText != null ? varietyText : "").trim().length() == 0) {
            llproductVariety.setVisibility(View.GONE);
        } else {
            tvProductVariety.setText(varietyText != null ? varietyText : "");
        }
        if ((productLevelText != null ? productLevelText : "").trim().length() == 0) {
            llproductRiskLeve.setVisibility(View.GONE);
        } else {
            tvProductRiskLevel.setText(productLevelText != null ? productLevelText : "");
        }
        if ((termText != null ? termText : "").trim().length() == 0) {
            llproductInvestTern.setVisibility(View.GONE);
        } else {
            tvProductInvestTern.setText(termText != null ? termText : "");
        }
        if ((productYieldText != null ? productYieldText : "").trim().length() == 0) {
            llproductExpectedLine.setVisibility(View.GONE);
        } else {
            tvProductExpected.setText(productYieldText != null ? productYieldText : "");
        }

        if (TextUtils.isEmpty("" + approriatenessType)) {
            lllProductApproriateness.setVisibility(View.GONE);
        } else if (approriatenessType != 1) {
            tvProductApproriateness.setText("不匹配");
            tvProductApproriateness.setTextColor(dialogView.getResources().getColor(
                            R.color.approriateness_orange));
        } else if (approriatenessType == 1) {
            tvProductApproriateness.setText("匹配");
            tvProductApproriateness.setTextColor(dialogView.getResources().getColor(
                            R.color.approriateness_blue));
        }

        View.OnClickListener checkBoxListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAllSelected = true;
                if (checkedItems != null) {
                    for (int i = 0; i < checkedItems.length; i++) {
                        if (!checkedItems[i]) {
                            isAllSelected = false;
                            break;
                        }
                    }
                }
                if (!isAllSelected) {
                    Toast.makeText(activity, "请先仔细阅读确认书。",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (agreementChecked) {
                        checkBox.setImageDrawable(v.getResources().getDrawable(
                                R.drawable.approriateness_blue_point_multi_shape));
                        agreementChecked = false;
                    } else {
                        checkBox.setImageDrawable(v.getResources().getDrawable(
                                R.drawable.approriateness_blue_point_shape_multi_selected));
                        agreementChecked = true;
                    }
                }
            }
        };

        checkBox.setOnClickListener(checkBoxListener);
        buildRiskItems();
        for (int i = 0; i < riskItems.size(); i++) {
            final int c = i;
            final ConfirmItem item = riskItems.get(i);
            TextView tv = new TextView(activity);
            String text = riskItems.get(i).text;
            if (text == null)
                text = "";
            tv.setText(text);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            tv.setTextColor(dialogView.getResources().getColor(
                    R.color.approriateness_blue));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            llQrs.addView(tv, lp);
            View.OnClickListener pdfListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.type != null
                            && (item.type.equals("1") || item.type.equals("2"))) {
                        if (item.code != null && item.code.length() > 0) {
                            showWebDialog(SuitabilityFlow.this, v, checkBox, item.text,
                                    item.code, c, item.type.equals("2"), getTipStepParam(c));
                        }
                    } else if (item.type != null && item.type.equals("5")) {
                        if (item.code != null && item.code.length() > 0) {
                            showPdfDialog(SuitabilityFlow.this, v, checkBox, item.text,
                                    item.code, c, getTipStepParam(c));
                        }
                    } else {
                        if (item.code != null && item.code.length() > 0) {
                            showCountdownDialog(SuitabilityFlow.this, v, checkBox, item.text,
                                    item.code, c, getTipStepParam(c));
                        }
                    }
                }
            };
            tv.setOnClickListener(pdfListener);
        }
        if (AppConfig.productId() == 8659) {
            if (riskItems.size() == 1) {
                CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder("我已阅读并接受上述《"),
                        riskItems.get(0).text, "》", tvConfirm);
            } else if (riskItems.size() > 1) {
                tvConfirm.setText("我已阅读并接受上述《相关协议》");
            }
        }
        final BaseDialog dialog = new BaseDialog();
        dialog.title = witAccordTip ? "适当性确认" : "不适当性确认";
        dialog.showTitle = true;
        dialog.contentView = dialogView;
        dialog.setCancelable(false);
        DialogListener cancelListener = new DialogListener() {

            @Override
            public void onListener() {
                if (callback != null && activity != null && !activity.isFinishing())
                    callback.onError(null);
                clearState();
            }
        };
        dialog.cancelText = "取消";
        dialog.showCancel = true;
        dialog.cancelListener = cancelListener;
        String confirmText = (("8").equals(productType) && ("3").equals(businessType))
                || ("23").equals(productType) ? "继续" : "继续购买";
        DialogListener done = new DialogListener() {
            @Override
            public void onListener() {
                if (agreementChecked) {
                    proceedNextStep();
                } else {
                    dialog.keepOpen = true;
                    Toast.makeText(activity, "请先阅读并接受《交易协议》", Toast.LENGTH_SHORT).show();
                }
            }
        };
        dialog.confirmText = confirmText;
        dialog.showConfirm = true;
        dialog.confirmListener = done;
        dialog.showSafely(activity);
    }

    public final int getTipStepParam(int contentIndex) {
        if (TextUtils.isEmpty(tipInfo))
            return 0;
        String delim = String.valueOf('\u0002');
        if (tipInfo.indexOf(delim) > 0) {
            String[] parts = tipInfo.split("\\" + delim);
            if (contentIndex < parts.length) {
                return FormatUtils.parseIntSafe(parts[contentIndex]);
            }
            return 0;
        }
        return FormatUtils.parseIntSafe(tipInfo);
    }

    public final void showProtocolDialog(String title, String urls, String names, String types, final int minTime) {
        if (activity == null || callback  == null || TextUtils.isEmpty(urls) || TextUtils.isEmpty(names) || TextUtils.isEmpty(types))
            return;
        String delim = String.valueOf('\u0002');
        String[] titles = CommonHelper.splitByKey("\\", delim, Functions.nullToEmpty(names), -1);
        String[] items = CommonHelper.splitByKey("\\", delim, types != null ? types : "", -1);
        String url = CommonHelper.splitByKey("\\", delim, urls != null ? urls : "", -1)[0];
        String protocol = titles[0];
        String type = items[0];
        final ProtocolContentBaseDialog dialog = new ProtocolContentBaseDialog();
        if (type.equals("1") || type.equals("2")) {
            LinearLayout webDialog = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.dialog_webview, null);
            WebView webView = (MyWebView) webDialog.findViewById(R.id.webview);
            if (type.equals("2")) {
                webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
            } else {
                webView.loadUrl(url);
            }
            dialog.contentView = webDialog;
        } else {
            dialog.message = url;
        }
        dialog.title = title;
        dialog.showTitle = true;
        if (minTime > 0) {
            dialog.countdownLocked = true;
        } else {
            dialog.countdownLocked = false;
        }
        dialog.hintText = CommonHelper.concatThree("<font color='#FFC382'>我已阅读并同意</font><font color='#4992F7'>",
                protocol, "</font>");
        DialogListener confirmListener = new DialogListener() {
            @Override
            public void onListener() {
                if (minTime > 0 && remainingMillis >= 0) {
                    dialog.keepOpen = true;
                } else {
                    proceedNextStep();
                }
            }
        };
        dialog.confirmText = "确定";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        DialogListener cancelListener = new DialogListener() {
            @Override
            public void onListener() {
                if (minTime > 0 && remainingMillis >= 0) {
                    stopCountdown();
                }
                if (callback != null && activity != null && !activity.isFinishing())
                    callback.onError(null);
                clearState();
            }
        };
        dialog.cancelText = "取消";
        dialog.showCancel = true;
        dialog.cancelListener = cancelListener;
        if (minTime > 0) {
            countdownHandler = new CountdownHandler(dialog);
            startCountdown(minTime);
        }
        dialog.setCancelable(false);
        dialog.showSafely(activity);
    }

    public final void showAgreementDialog(String dialogTitle, String dialogMsg, boolean hasCancel) {
        if (activity == null || callback == null)
            return;
        agreementChecked = false;
        RelativeLayout dialogView = (RelativeLayout) activity
                .getLayoutInflater().inflate(
                        R.layout.approriateness_dzht_layout, null);
        LinearLayout llCheck = (LinearLayout) dialogView.findViewById(R.id.ll_checkbox_confirm);
        String leftBtn;
        String rightBtn;
        if (AppConfig.productId() == 8635 && approriatenessType == 16) {
            llCheck.setVisibility(View.GONE);
            agreementChecked = true;
            leftBtn = activity.getResources().getString(R.string.confirm);
            rightBtn = activity.getResources().getString(R.string.cancel);
        } else {
            leftBtn = "同意";
            rightBtn = "不同意";
        }
        if (approriatenessType == 11 || approriatenessType == 15) {
            if (!TextUtils.isEmpty(tipContents) && !TextUtils.isEmpty(tipUrls) && !TextUtils.isEmpty(bankCode)) {
            } else {
                llCheck.setVisibility(View.GONE);
                agreementChecked = true;
            }
            leftBtn = "确定";
            if (AppConfig.productId() == 8650 && approriatenessType == 15) {
                leftBtn = "开通";
            }
            rightBtn = "取消";
        }
        TextView tvContent = (TextView) dialogView
                .findViewById(R.id.tv_content);
        LinearLayout llQrs = (LinearLayout) dialogView
                .findViewById(R.id.ll_qrs);
        final ImageView checkBox = (ImageView) dialogView
                .findViewById(R.id.img_checkbox);
        TextView tvConfirm = (TextView) dialogView
                .findViewById(R.id.tv_confirm);
        tvContent.setText(dialogMsg);
        View.OnClickListener imgListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isAllSelected = true;
                if (checkedItems != null) {
                    for (int i = 0; i < checkedItems.length; i++) {
                        if (!checkedItems[i]) {
                            isAllSelected = false;
                            break;
                        }
                    }
                }
                if (!isAllSelected) {
                    Toast.makeText(activity, "请先仔细阅读确认书。",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (agreementChecked) {
                        checkBox.setImageDrawable(v.getResources().getDrawable(
                                R.drawable.approriateness_blue_point_multi_shape));
                        agreementChecked = false;
                    } else {
                        checkBox.setImageDrawable(v.getResources().getDrawable(
                                R.drawable.approriateness_blue_point_shape_multi_selected));
                        agreementChecked = true;
                    }
                }
            }
        };
        checkBox.setOnClickListener(imgListener);

        buildRiskItems();
        for (int i = 0; i < riskItems.size(); i++) {
            final int c = i;
            final ConfirmItem item = riskItems.get(i);
            TextView tv = new TextView(activity);
            tv.setText(Functions.nullToEmpty(riskItems.get(i).text));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(dialogView.getResources().getColor(R.color.approriateness_blue));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 5, 0, 0);
            llQrs.addView(tv, lp);
            View.OnClickListener pdfListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.type != null && (item.type.equals("1") || item.type.equals("2"))) {
                        if (item.code != null && item.code.length() > 0) {
                            showWebDialog(SuitabilityFlow.this, v, checkBox, item.text,
                                    item.code, c, item.type.equals("2"), getTipStepParam(c));
                        }
                    } else if (item.type != null && item.type.equals("5")) {
                        if (item.code != null && item.code.length() > 0) {
                            showPdfDialog(SuitabilityFlow.this, v, checkBox, item.text,
                                    item.code, c, getTipStepParam(c));
                        }
                    } else {
                        if (item.code != null && item.code.length() > 0) {
                            showCountdownDialog(SuitabilityFlow.this, v, checkBox, item.text,
                                    item.code, c, getTipStepParam(c));
                        }
                    }
                }
            };
            tv.setOnClickListener(pdfListener);
        }
        if (AppConfig.productId() == 8659) {
            if (riskItems.size() == 1) {
                CommonHelper.setTextFromBuilderTwoTexts(CommonHelper.newBuilder("我已阅读并接受上述《"),
                        riskItems.get(0).text, "》", tvConfirm);
            } else if (riskItems.size() > 1) {
                tvConfirm.setText("我已阅读并接受上述《相关协议》");
            }
        }
        final BaseDialog dialog = new BaseDialog();
        dialog.title = dialogTitle;
        dialog.showTitle = true;
        dialog.contentView = dialogView;
        dialog.setCancelable(false);
        if (hasCancel) {
            DialogListener complete;
            if (AppConfig.productId() == 8635 && approriatenessType == 16) {
                complete = new DialogListener() {
                    @Override
                    public void onListener() {
                        if (approriatenessType == 24) {
                            proceedNextStep();
                        } else {
                            if (callback != null && activity != null && !activity.isFinishing())
                                callback.onError(null);
                            clearState();
                        }
                    }
                };
                dialog.setCancelButton(rightBtn, complete);
            } else {
                complete = new DialogListener() {
                    @Override
                    public void onListener() {
                        if (callback != null && activity != null && !activity.isFinishing())
                            callback.onError(null);
                        clearState();
                    }
                };
                dialog.setCancelButton(rightBtn, complete);
            }
        }
        if ((AppConfig.productId() == 8635 && approriatenessType == 16) || approriatenessType == 15) {
            DialogListener complete = new DialogListener() {
                @Override
                public void onListener() {
                    if (agreementChecked) {
                        if (!TextUtils.isEmpty(redirectUrl) && activity != null) {
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent();
                            bundle.putString("nexturl", redirectUrl);
                            intent.setClass(activity, BrowserActivity.class);
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                            isNavigating = true;
                        } else {
                            proceedNextStep();
                        }
                    } else {
                        dialog.keepOpen = true;
                        Toast.makeText(activity, "请先阅读并接受《交易协议》", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            dialog.setConfirmButton(leftBtn, complete);
        } else {
            DialogListener complete = new DialogListener() {
                @Override
                public void onListener() {
                    if (agreementChecked) {
                        proceedNextStep();
                    } else {
                        dialog.keepOpen = true;
                        Toast.makeText(activity, "请先阅读并接受《交易协议》", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            dialog.setConfirmButton(leftBtn, complete);
        }
        dialog.showSafely(activity);
    }

    public void showLoading() {
        if (activity != null && activity instanceof BaseActivity) {
            Dialog loadingDialog = ((BaseActivity) activity).getLoadingDialog();
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (activity != null && activity instanceof BaseActivity) {
            Dialog loadingDialog = ((BaseActivity) activity).getLoadingDialog();
            loadingDialog.setCancelable(true);
            loadingDialog.dismiss();
        }
    }

    public static class TradeParams {
        public String first;
        public String second;
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    /** The product the next check is about: code, name, product and business type, institution, risk level and term. */
    public void setProductInfo(String code, String name, String productType, String businessType,
                               String institution, String riskLevel, String term) {
        productCodeText = code;
        productNameText = name;
        this.productType = productType;
        this.businessType = businessType;
        institutionCode = institution;
        productLevelText = riskLevel;
        termText = term;
    }

    public interface TradeCallback {
        void onError(String error);

        void onSuccess(String data);

        void onTimeout();
    }

    public interface ResultListener extends TradeCallback {
        void onResult(String data, String type);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }

    public void submitTradeRecord(String reqNo, String typeCode, String remark, String orderId,
                                  String accountType, String channelId, String actionType) {
        if (!TradeManager.isLoggedIn())
            return;
        callback = null;
        activity = null;
        StringBuilder st = CommonHelper.buildFiveTexts(reqNo, "|", typeCode, "|", remark);
        CommonHelper.appendFourNoReturn(st, "|", orderId, "|", accountType);
        CommonHelper.appendFourNoReturn(st, "|", channelId, "|", actionType);
        String recordText = st.append("|").toString();
        RequestPacket rp = TradeManager.createRequest("22010");
        rp.params.put("1026", "10");
        if (recordText != null)
            rp.params.put("1273", recordText);
        rp.params.put("1010", "1");
        rp.params.put("2315", "0");
        ValidationRequest tr = new ValidationRequest(new DataPacket[]{new DataPacket(rp.toBytes())});
        tr.setListener(this);
        confirmRequest = tr;
        confirmRequest.extra = Boolean.valueOf(true);
        NetworkManager.getInstance().send(confirmRequest);
    }

    public void startTradeWithCode(String productCode) {
        if (!TradeManager.isLoggedIn())
            return;
        callback = null;
        activity = null;
        channelCode = "0";
        sendTradeRequest(productCode, true, null);
    }

    public void startTradeWithKey(String productCode, String productKey) {
        if (!TradeManager.isLoggedIn())
            return;
        callback = null;
        activity = null;
        channelCode = "0";
        contractCode = productKey;
        sendTradeRequest(productCode, true, null);
    }

    public void submitWithCallback(ResultCallback callback, TradeParams params) {
        resultCallback = callback;
        if (riskStep.equals("1")) {
            sendTradeRequest("3", false, params);
        } else if (riskStep.equals("2")) {
            sendTradeRequest("4", false, params);
        } else if (riskStep.equals("3")) {
            sendTradeRequest("5", false, params);
        } else if (riskStep.equals("4")) {
            sendTradeRequest("7", false, params);
        } else if ("5".equals(riskStep)) {
            sendTradeRequest("9", false, params);
        } else {
            if (resultCallback != null) {
                resultCallback.onResult(resultMessage);
            } else if (this.callback != null && this.callback instanceof ResultListener) {
                ((ResultListener) this.callback).onResult(resultMessage, productType);
            } else if (this.callback != null) {
                this.callback.onSuccess(resultMessage);
            }
        }
    }

    public final void submitConfirmRequest(String businessCode, String riskMessage, String riskFlag,
                                           String contractVersion, String riskCode) {
        RequestPacket rp = TradeManager.createRequest("22010");
        rp.params.put("9006", "");
        if (businessCode != null) {
            businessType = businessCode;
            rp.params.put("1026", businessCode);
        }
        if (riskMessage != null)
            rp.params.put("1800", riskMessage);
        if (riskFlag != null)
            rp.params.put("1552", riskFlag);
        if (contractVersion != null)
            rp.params.put("2315", contractVersion);
        if (riskCode != null)
            rp.params.put("1864", riskCode);
        ValidationRequest tr = new ValidationRequest(new DataPacket[]{new DataPacket(rp.toBytes())});
        tr.setListener(this);
        confirmRequest = tr;
        confirmRequest.extra = Boolean.valueOf(true);
        NetworkManager.getInstance().send(confirmRequest);
    }

    public void sendTradeRequest(String contractCode, boolean ignoreTimeout, TradeParams params) {
        RequestPacket rp = TradeManager.createRequest("22010");
        rp.params.put("1026", contractCode);
        rp.params.put("9006", "");
        rp.params.put("2315", channelCode);
        String riskFlag = TextUtils.isEmpty(this.contractCode) ? "" : this.contractCode;
        rp.params.put("1800", riskFlag);
        if (ignoreTimeout && AppConfig.productId() == 8679) {
            rp.params.put("1800", "");
        }
        if (approvalMode != null)
            rp.params.put("1010", approvalMode);
        if (params != null) {
            if (params.first != null)
                rp.params.put("6225", params.first);
            if (params.second != null)
                rp.params.put("1273", params.second);
        }
        ValidationRequest tr = new ValidationRequest(new DataPacket[]{new DataPacket(rp.toBytes())});
        tr.setListener(this);
        confirmRequest = tr;
        confirmRequest.extra = Boolean.valueOf(ignoreTimeout);
        NetworkManager.getInstance().send(confirmRequest);
        if (callback != null && activity != null && !activity.isFinishing())
            showLoading();
    }

    public static void showPdfDialog(SuitabilityFlow inst, View agreementBtn, ImageView checkBox,
                                     String title, String url, int stepIndex, int minTime) {
        LinearLayout webDialog = (LinearLayout) inst.activity.getLayoutInflater().inflate(R.layout.dialog_pdfview, null);
        PDFView webView = (PDFView) webDialog.findViewById(R.id.mypdfview);
        webView.setPdfUrl(url);
        inst.currentDialog = new BaseDialog();
        inst.currentDialog.setTitleText(Functions.nullToEmpty(title));
        inst.currentDialog.contentView = webDialog;
        inst.currentDialog.setCancelable(false);
        BaseDialog dialog = inst.currentDialog;
        DialogListener confirmListener = new PdfConfirmListener(inst, minTime, stepIndex, agreementBtn, checkBox);
        dialog.confirmText = "确认";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        if (minTime > 0) {
            inst.countdownHandler = inst.new CountdownHandler(inst.currentDialog);
            BaseDialog countdownDialog = inst.currentDialog;
            DialogListener cancelListener = new PdfCancelListener(inst);
            countdownDialog.cancelText = "取消";
            countdownDialog.showCancel = true;
            countdownDialog.cancelListener = cancelListener;
            inst.startCountdown(minTime);
        }
        inst.currentDialog.showSafely(inst.activity);
    }

    public static void showWebDialog(SuitabilityFlow inst, View agreementBtn, ImageView checkBox,
                                     String title, String content, int stepIndex, boolean isHtml, int minTime) {
        LinearLayout webDialog = (LinearLayout) inst.activity.getLayoutInflater().inflate(R.layout.dialog_webview, null);
        WebView webView = (MyWebView) webDialog.findViewById(R.id.webview);
        if (isHtml) {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        } else {
            webView.loadUrl(content);
        }
        inst.currentDialog = new BaseDialog();
        inst.currentDialog.setTitleText(Functions.nullToEmpty(title));
        inst.currentDialog.contentView = webDialog;
        inst.currentDialog.setCancelable(false);
        BaseDialog dialog = inst.currentDialog;
        DialogListener confirmListener = new WebConfirmListener(inst, minTime, stepIndex, agreementBtn, checkBox);
        dialog.confirmText = "确认";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        if (minTime > 0) {
            inst.countdownHandler = inst.new CountdownHandler(inst.currentDialog);
            BaseDialog countdownDialog = inst.currentDialog;
            DialogListener cancelListener = new WebCancelListener(inst);
            countdownDialog.cancelText = "取消";
            countdownDialog.showCancel = true;
            countdownDialog.cancelListener = cancelListener;
            inst.startCountdown(minTime);
        }
        inst.currentDialog.showSafely(inst.activity);
    }

    public static void openRiskEvaluation(SuitabilityFlow inst) {
        if ((inst.businessType == "4" || inst.businessType == "6") && AppConfig.productId() == 8626) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            if (!TextUtils.isEmpty(inst.institutionCode)) {
                bundle.putString("otcinstitutioncode", inst.institutionCode);
                bundle.putInt("type", 7);
                intent.setClass(inst.activity, RiskEvaluationNew.class);
                intent.putExtras(bundle);
                inst.activity.startActivity(intent);
            } else {
                TradeManager.openPage(inst.activity, 7);
            }
            return;
        }
        TradeManager.openPage(inst.activity, 2);
    }
}
