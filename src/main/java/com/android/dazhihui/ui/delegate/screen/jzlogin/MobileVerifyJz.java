/*
 * Runs an SMS verification screen for a trading login. It sends a one-time code to the phone
 * passed in the intent, collects the typed code, checks it with the server and, on success,
 * records the account, starts self-selected stock sync and opens the entrust page. Sending and
 * checking both go through ensureSessionLoaded, which first fetches a session key when
 * KeyHolder.key is null and replays the step once the key arrives. A per-phone preference record
 * "phone,count,time" limits resends: canSendSms reads it and requestSmsCode rewrites it. Both
 * server replies arrive in handleResponse, which tells them apart by comparing the request with
 * the sendCodeRequest and verifyRequest fields.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.format.AppConfig;
import app.request.NetworkManager;
import app.net.protocol.ScreenRequest;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.web.WebNavigator;
import app.belsavan.sync.ResultCallback;
import app.belsavan.sync.BelsaVanManager;
import app.trade.TradeLoginManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import trade.jzlogin.listeners.CountdownRunnable;
import app.ui.listeners.SmsCodeDialog;
import app.format.PreferenceStore;
import app.format.StockNavigator;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import com.jyn.vcview.VerificationCodeView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

public class MobileVerifyJz extends BaseActivity implements View.OnClickListener, VerificationCodeView.OnCodeFinishListener {
    /**
     * Set from the "phone" extra. It is the number sent in both requests, and it is also the
     * preference key under which the resend record is kept.
     */
    public String phone;
    public TextView smsTipText;
    public VerificationCodeView verificationCodeView;
    public String gotoFlag;
    public TextView wrongTipText;
    public ImageView backImage, closeImage;
    public boolean xcLoginProcedure;
    public String data;
    public int shShzType;
    /**
     * The last fully entered code. requestVerifyCode reads it both directly and when it is
     * replayed after a session key loads, so it must be set before ensureSessionLoaded(1) runs.
     */
    public String verifyCode;
    /**
     * True while the cells show the error style. It lets onTextChange restore them only once, on
     * the first edit after a failed check.
     */
    public boolean wrongCodeShown = false;
    public TextView resendText;
    public TextView questionText;

    /**
     * Taken from the "type" extra, so it is 0 when the extra is missing. The value 3 skips the
     * entrust navigation after a successful check.
     */
    public int entrustMode = 0;
    /**
     * handleResponse matches replies against these fields by identity. Only the most recent send
     * and verify requests are recognised.
     */
    public ValidationRequest sendCodeRequest = null;
    public ValidationRequest verifyRequest = null;
    public Handler handler;
    public Runnable resendRunnable;
    /**
     * Starting value of the resend countdown. resetResendButton restores it to the same 60000.
     */
    public int countdownMillis = 60 * 1000;
    public int intervalMillis = 1000;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobile_verify_jz);
        verificationCodeView = (VerificationCodeView) findViewById(R.id.verify_code);
        backImage = (ImageView) findViewById(R.id.img_back);
        closeImage = (ImageView) findViewById(R.id.img_close);
        smsTipText = (TextView) findViewById(R.id.tv_sms_tip);
        wrongTipText = (TextView) findViewById(R.id.tv_wrong_tip);
        resendText = (TextView) findViewById(R.id.tv_resend);
        questionText = (TextView) findViewById(R.id.tv_getQuestion);
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        resendText.setOnClickListener(this);
        questionText.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            phone = bundle.getString("phone");
            entrustMode = bundle.getInt("type");
            gotoFlag = bundle.getString("gotoFlag");
            xcLoginProcedure = bundle.getBoolean("xcLoginProcedure");
            shShzType = bundle.getInt("sh_sz_type");
            data = bundle.getString("data");
        }
        // The tip line is filled only when a phone number was passed in.
        if (!TextUtils.isEmpty(phone)) {
            CommonHelper.setTextFromBuilderText(CommonHelper.newBuilder("短信验证码已发送至   "), phone, smsTipText);
        }

        handler = new Handler();
        resendRunnable = new CountdownRunnable(this);
        verificationCodeView.setOnCodeFinishListener(this);
        // Focuses the first code cell so the user can type at once.
        verificationCodeView.getChildAt(0).requestFocus();
        // A send happens only if the throttle allows it and a session key already exists. If the
        // key is missing, ensureSessionLoaded starts the countdown and sends from its callback
        // instead. If the throttle blocks, the resend button is left enabled.
        if (canSendSms()) {
            if (!ensureSessionLoaded(0)) {
                // A zero delay starts the countdown runnable on the next pass of the main loop,
                // before the request goes out.
                handler.postDelayed(resendRunnable, 0);
                requestSmsCode();
            }
        } else {
            resetResendButton();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            finish();
        } else if (id == R.id.img_close) {
            // Close reports result 1, the same code used on successful verification. Back finishes
            // with no result, so the caller gets the default cancelled code.
            setResult(1);
            finish();
        } else if (id == R.id.tv_resend) {
            if (canSendSms()) {
                if (!ensureSessionLoaded(0)) {
                    handler.postDelayed(resendRunnable, 0);
                    requestSmsCode();
                }
            }
        } else if (id == R.id.tv_getQuestion) {
            StockNavigator.openUrl(this, " https://c.broker.example/sysstatic/sms-info", null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(resendRunnable);
        handler = null;
        resendRunnable = null;
    }

    public final void requestSmsCode() {
        int i = 1;
        // Updates the send counter: it is raised only when the stored record is for this phone and
        // Functions.timeDiff between now and the stored time is under 2000. For example, a stored
        // count of 2 that is still within that window becomes "phone,3,now"; any older record
        // resets the count to 1. The split assumes the record has all three fields.
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String sms = PreferenceStore.getInstance(this).getString(phone);
        if (!TextUtils.isEmpty(sms)) {
            String[] info = sms.split(",");
            Long time = Functions.timeDiff(date, info[2]);
            if (time < 2000 && phone.equals(info[0])) {
                i = Functions.parseInt(info[1]) + 1;
            }
        }
        // Stored as "phone,sendCount,time"
        sms = phone + "," + i + "," + date;
        PreferenceStore.getInstance(MobileVerifyJz.this).putString2(phone, sms);

        // Builds the send-code request with the phone and the current session number, wrapped in a
        // DataPacket of type 172. The listener is registered before the request is sent so that
        // the reply reaches handleResponse.
        RequestPacket request = new RequestPacket("13028");
        request.params.put("2002", phone);
        request.params.put("1205", "13");
        request.params.put("1750", TradeManager.getSessionNo());
        DataPacket message = new DataPacket(172, request.toBytes());
        sendCodeRequest = new ValidationRequest(new DataPacket[]{message});
        registRequestListener(sendCodeRequest);
        sendRequest(sendCodeRequest);
    }

    /**
     * Reads the same record but never writes it. Inside the window, i is the stored count plus
     * one. A stored count of 4 gives i=5, which shows a blocking notice and refuses. Counts of 2
     * or 3 give i=3 or 4, which routes the user through SmsCodeDialog and also returns false. With
     * no record, or an old one, i stays 1 and sending is allowed.
     */
    public final boolean canSendSms() {
        int i = 1;
        String date = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis()));
        String sms = PreferenceStore.getInstance(this).getString(phone);
        if (!TextUtils.isEmpty(sms)) {
            String[] info = sms.split(",");
            Long time = Functions.timeDiff(date, info[2]);
            if (time < 2000) {
                i = Functions.parseInt(info[1]) + 1;
                if (i == 5) {
                    BaseDialog baseDialog = new BaseDialog();
                    baseDialog.content = "您的操作太频繁，如需帮助，请拨打客服电话： 00000 .";
                    baseDialog.setCancelable(false);
                    baseDialog.confirmText = "确定";
                    baseDialog.hasConfirmButton = true;
                    baseDialog.confirmListener = null;
                    baseDialog.showSafely(this);
                    return false;
                }
            }
        }
        // The third and fourth send in a row go through the extra dialog first
        if (i >= 3 && i < 5) {
            SmsCodeDialog smsCodeDialog = new SmsCodeDialog();
            smsCodeDialog.setCancelable(false);
            smsCodeDialog.phone = phone;
            smsCodeDialog.show2(this);
            return false;
        }

        return true;
    }

    @Override
    public void onTextChange(View view, String code) {
        // The error styling stays until the next edit. The first change after a rejected code
        // resets every cell background and hides the error tip.
        if (wrongCodeShown) {
            for (int i = 0; i < verificationCodeView.getChildCount(); i++) {
                verificationCodeView.getChildAt(i).setBackgroundResource(R.drawable.et_login_code);
            }
            wrongTipText.setVisibility(View.GONE);
            wrongCodeShown = false;
        }
    }

    @Override
    public void onComplete(View view, String code) {
        // The code is stored first because requestVerifyCode may run later, from the session-key
        // callback.
        verifyCode = code;
        if (!ensureSessionLoaded(1)) {
            requestVerifyCode();
        }
    }

    public final void requestVerifyCode() {
        RequestPacket request = new RequestPacket("13016");
        request.params.put("2002", phone);
        request.params.put("2007", verifyCode);
        request.params.put("1750", TradeManager.getSessionNo());
        request.params.put("3904", TradeManager.getDeviceId());
        DataPacket aPacket = new DataPacket(172, request.toBytes());
        verifyRequest = new ValidationRequest(new DataPacket[]{aPacket});
        // The entered code is kept as the request's extra. handleResponse reads it back through
        // getExtra on success.
        verifyRequest.extra = verifyCode;
        registRequestListener(verifyRequest);
        sendRequest(verifyRequest);
        // The loading dialog is dismissed in handleResponse or handleTimeout for this request.
        getLoadingDialog().show();
    }

    /**
     * mode 0 replays a send (with countdown) and mode 1 replays a verification. The method returns
     * true when the key was missing, which tells callers not to proceed now because the callback
     * will do the step once the key is confirmed.
     */
    public final boolean ensureSessionLoaded(int mode) {
        if (KeyHolder.key == null) {
            getLoadingDialog().show();
            TradeLoginManager.getInstance().requestSessionKey(new TradeLoginManager.DialogCallback() {
                @Override
                public void onCancel() {
                    getLoadingDialog().dismiss();
                }

                @Override
                public void onConfirm() {
                    if (mode == 0) {
                        handler.postDelayed(resendRunnable, 0);
                        requestSmsCode();
                    } else if (mode == 1) {
                        requestVerifyCode();
                    }
                    getLoadingDialog().dismiss();
                }
            }, false);
        }
        return KeyHolder.key == null;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request == sendCodeRequest) {
            DataPacket message = ((ResponsePacket) response).message;
            // Replies are used only when checkConnected accepts the message.
            if (DataPacket.checkConnected(message, this)) {
                RequestPacket reply = RequestPacket.parse(message.payload);
                if (!reply.isSuccess()) {
                    // A failed send clears TradeManager.currentSession. A successful one only
                    // shows a toast.
                    TradeManager.currentSession = null;
                } else {
                    String info = "短信已发送,请查收密钥。";
                    Toast.makeText(this, info, Toast.LENGTH_LONG).show();
                }
            }
        } else if (request == verifyRequest) {
            getLoadingDialog().dismiss();
            DataPacket message = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(message, this)) {
                RequestPacket reply = RequestPacket.parse(message.payload);
                // A rejected code clears the session, paints every cell with the error shape and
                // sets wrongCodeShown so that typing restores them.
                if (!reply.isSuccess()) {
                    TradeManager.currentSession = null;
                    for (int i = 0; i < verificationCodeView.getChildCount(); i++) {
                        verificationCodeView.getChildAt(i).setBackgroundResource(R.drawable.shape_error_jz);
                    }
                    wrongTipText.setVisibility(View.VISIBLE);
                    wrongCodeShown = true;
                } else {
                    // Shows the trimmed text of field "1208" from the reply, or an empty string
                    // when the reply carries no params.
                    String text = reply.params == null ? "" : RequestPacket.getField(reply.params, "1208");
                    showShortToast(Functions.toDisplayText(text.trim()));
                    // This holds whatever getExtra returns. requestVerifyCode set the entered code
                    // as this request's extra.
                    String sessionServer = (String) request.getExtra();
                    String userId = phone;
                    AppConfig config = AppConfig.getInstance();
                    String[] accountInfo = AppConfig.accountInfo;
                    // An existing account record of at least two entries that belongs to another
                    // phone causes clearAccount. A missing or shorter record is replaced by a new
                    // two-slot array before this phone and the extra are written into it.
                    if (accountInfo != null && accountInfo.length >= 2) {
                        if (!userId.equals(accountInfo[0])) {
                            TradeManager.clearAccount();
                        }
                    } else {
                        AppConfig.accountInfo = new String[2];
                    }
                    String[] savedInfo = AppConfig.accountInfo;
                    savedInfo[0] = userId;
                    savedInfo[1] = sessionServer;
                    config.setStep(43);
                    TradeManager.enterTrade(this);
                    // Only one sync path runs: unified sync reconnects the network manager, group
                    // sync loads groups and then pushes stock codes, and otherwise protocol
                    // 3003_110 sync runs.
                    if (AppConfig.useUnifiedSync()) {
                        NetworkManager.getInstance().reconnect();
                    } else if (AppConfig.useGroupSync()) {
                        BelsaVanManager.getInstance().loadGroups(new ResultCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                BelsaVanManager manager = BelsaVanManager.getInstance();
                                SelfSelectedStockManager stockManager = manager.stockManager;
                                int start = 0;
                                Vector browseStockCodeVector = stockManager.getBrowseStockCodeVector(0, 4);
                                int size = SelfSelectedStockManager.getInstance().getRealSelfStockVecByShallowCopy()
                                        .size();
                                // When there are no self-selected or recently browsed codes,
                                // loadCallback is cleared and nothing is sent.
                                if (size <= 0 && (browseStockCodeVector == null || browseStockCodeVector.size() <= 0)) {
                                    manager.loadCallback = null;
                                } else {
                                    ArrayList<PacketWriter> list = new ArrayList<>();
                                    if (size > 0) {
                                        // Self-selected codes are sent 50 per packet
                                        while (true) {
                                            PacketWriter writer = CommonHelper.newPacketWriter(2990, 107, 536904185);
                                            SelfSelectedStockManager currentManager = manager.stockManager;
                                            int end = start + 50;
                                            writer.writeStrings(currentManager.getRealSelfStockCodeVector(start, end - 1));
                                            writer.tag = CommonHelper.concat(new StringBuilder()
                                                    .append("2955-107-自选-我的自选-index=")
                                                    .append(start), " total=", size);
                                            list.add(writer);
                                            if (end >= size) {
                                                break;
                                            }
                                            start = end;
                                        }
                                    }
                                    // Recently browsed codes, fetched with
                                    // getBrowseStockCodeVector(0, 4), all go into one extra packet
                                    // that is built by hand with byte 106.
                                    if (browseStockCodeVector != null && browseStockCodeVector.size() > 0) {
                                        PacketWriter writer = new PacketWriter(2990);
                                        writer.writeByte(106);
                                        writer.writeInt(536904185);
                                        writer.writeStrings(browseStockCodeVector);
                                        writer.tag = "2955-106-自选-最新浏览-" + browseStockCodeVector;
                                        list.add(writer);
                                    }
                                    // The request is kept in manager.loadCallback and has the
                                    // manager as its listener, so the manager handles the replies.
                                    ScreenRequest nioRequest = new ScreenRequest();
                                    manager.loadCallback = nioRequest;
                                    nioRequest.name = "2955--自选--自动包 NioRequest";
                                    nioRequest.screen = ScreenRequest.ScreenType.BEFRORE_LOGIN;
                                    nioRequest.setListener(manager);
                                    manager.loadCallback.setPackets(list);
                                    NetworkManager.getInstance().sendRequest(manager.loadCallback);
                                }
                            }
                        });
                    } else {
                        SelfSelectedStockManager.getInstance().syncSelfStockByProtocol_3003_110();
                    }
                    // Mode 3 skips this navigation block but still clears the pending verify and
                    // the stored record and then finishes.
                    if (entrustMode != 3) {
                        // Reuses the navigator's existing bundle when there is one, so values
                        // already in it are kept and the login extras are added on top.
                        Bundle bundle = WebNavigator.getInstance().bundle != null ? WebNavigator.getInstance().bundle : new Bundle();
                        bundle.putBoolean("accobool", false);
                        if (gotoFlag != null) {
                            bundle.putString("gotoFlag", gotoFlag);
                        }
                        bundle.putBoolean("xcLoginProcedure", xcLoginProcedure);
                        bundle.putInt("sh_sz_type", shShzType);
                        bundle.putString("data", data);
                        bundle.putInt("entrust_mode", entrustMode);
                        WebNavigator.getInstance().bundle = bundle;
                        // With no data and a gotoFlag other than "jz_special_no_deal", the entrust
                        // page is opened from this activity. Otherwise openEntrust is called with
                        // the mode alone.
                        if (TextUtils.isEmpty(data)
                                && !"jz_special_no_deal".equals(bundle.getString("gotoFlag"))) {
                            TradeManager.openEntrustPage(this, entrustMode);
                        } else {
                            TradeManager.openEntrust(entrustMode);
                        }
                        TradeManager.refreshTradeState();
                        TradeLoginManager.getInstance().resetSession();
                        TradeLoginManager.getInstance().clearPendingData();
                        AppConfig.pendingSession = null;
                        AppConfig.getInstance().setStep(39);
                    }
                    TradeManager.pendingVerify = null;
                    // Removes this phone's entry from yyzPrefs before returning result 1.
                    PreferenceStore.getInstance(this).yyzPrefs.edit().remove(phone).commit();
                    setResult(1);
                    finish();
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        // Only the verify request shows the loading dialog, so only its timeout needs to dismiss
        // it.
        if (request == verifyRequest) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * Stops any running countdown, resets the countdown value and makes the resend text clickable
     * again with its default label and colour.
     */
    public void resetResendButton() {
        handler.removeCallbacks(resendRunnable);
        countdownMillis = 60 * 1000;
        resendText.setTextColor(0xff487fe6);
        resendText.setText("重新发送");
        resendText.setEnabled(true);
    }
}
