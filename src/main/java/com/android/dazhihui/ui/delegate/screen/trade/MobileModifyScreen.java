/*
 * Changes the bound mobile number in two steps: the user asks for an SMS code, then submits phone
 * and code. The three ValidationRequest fields (smsRequest, keyRequest, verifyRequest) let
 * handleResponse tell replies apart by identity. The static senders are triggered by the click
 * listeners wired in init. On success, both the key path and the verify path store phone and code
 * in TradeDatabase.mobileAccount and show a dialog. That dialog's confirm logs out of trade,
 * resets session state and resyncs self-selected stocks. A Handler drives the resend countdown,
 * and its callbacks are removed in onDestroy.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.trade.TradeLoginManager;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.Md5Digest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.trade.cancel.ClearButtonTextWatcher;
import app.trade.cancel.ClearInputClickListener;
import app.trade.cancel.LoadingResultListener;
import app.trade.cancel.MobileSubmitClickListener;
import app.trade.cancel.PhoneChangeClickListener;
import app.trade.cancel.ResendCountdown;
import app.ui.theme.LookFace;
import app.belsavan.sync.ResultCallback;
import app.belsavan.sync.BelsaVanManager;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.main.client.store.db.TradeDatabase;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * “修改手机号”页面
 */
public class MobileModifyScreen extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Replaced on every SMS request; only a reply whose request is this exact object is treated as
     * the SMS result.
     */
    public ValidationRequest smsRequest;  // 请求短信验证码的请求
    public Handler handler;
    public Runnable countdownRunnable;  // 倒计时Runnable
    /**
     * Countdown length in milliseconds: 60000 for vendor ids 8618 and 8639, otherwise 30000.
     * remainingTime starts from it.
     */
    public final int defaultTimeout = (AppConfig.getVendorId() == 8618 || AppConfig.getVendorId() == 8639) ? 60000 : 30000;
    public int remainingTime = defaultTimeout;
    /**
     * Tick length in milliseconds, the same unit as defaultTimeout.
     */
    public int tickInterval = 1000;
    public DzhHeader header;
    public EditText phoneEdit;
    public EditText captchaEdit;
    public Button getCodeButton;
    public Button submitButton;
    public ImageView clearButton;
    public ValidationRequest verifyRequest = null;
    public ValidationRequest keyRequest = null;
    /**
     * Sixteen random bytes made per modify request. They are mixed into the digest when the key
     * reply arrives, so they must not be replaced between sending and handling the reply.
     */
    public byte[] sessionKey;

    /**
     * 发送提交（修改手机号）的请求
     */
    public static void sendModifyRequest(MobileModifyScreen currentActivity) {

        // The trade session is logged out before the new key exchange is sent.
        TradeManager.logoutTrade();
        currentActivity.sessionKey = DataPacket.randomBytes(16);
        DataBuffer buffer = new DataBuffer();
        // Buffer layout: user id padded to 20 bytes, an int 0, phone padded to 20 bytes, the
        // 16-byte sessionKey, then the 4-byte transport key written below.
        buffer.writeBytes(DataPacket.toFixedBytes(AppConfig.getUserId(), 20));
        buffer.writeInt(0);
        buffer.writeBytes(DataPacket.toFixedBytes(currentActivity.phoneEdit.getText().toString(), 20));
        buffer.writeBytes(currentActivity.sessionKey);
        int randomId = DataPacket.randomId();
        // Fallback value kept only if building the bytes below throws.
        int transportKey = 0X7F7F7F7F;
        try {
            // Splits randomId into four bytes, lowest byte first.
            byte[] idBytes = new byte[] { (byte)(randomId & 0xFF),
                    (byte)((randomId & 0xFF00) >> 8),
                    (byte)((randomId & 0xFF0000) >> 16),
                    (byte)((randomId & 0xFF000000) >> 24) };
            // Zero bytes are forced to 1 so no byte of the key is zero. Example: randomId
            // 0x00120034 gives bytes 34,00,12,00, which become 34,01,12,01.
            for(int index = 0; index < 4; ++index) {
                if(idBytes[index] == 0) {
                    idBytes[index] = 1;
                }
            }

            // Reassembles the adjusted bytes in the same order; continuing the example, the result
            // is 0x01120134.
            transportKey = idBytes[0] & 0xFF | (idBytes[1] << 8 & 0xFF00) | (idBytes[2] << 16 & 0xFF0000) | (idBytes[3] << 24 & 0xFF000000);
        } catch (Exception e) {
        }

        buffer.writeInt(transportKey);

        // 创建请求发送
        DataPacket keyPack = new DataPacket(13, buffer.toByteArray());
        DataPacket[] requestPack = new DataPacket[]{keyPack};
        currentActivity.keyRequest = new ValidationRequest(requestPack);
        currentActivity.registRequestListener(currentActivity.keyRequest);
        currentActivity.sendRequest(currentActivity.keyRequest);
        currentActivity.getLoadingDialog().show();
    }

    /**
     * 检查密钥，如果没有，返回true并启动登录流程
     * @param currentActivity MobileModifyScreen
     * @param key 传给回调监听的参数
     * @return 密钥是否仍然缺失
     */
    public static boolean fetchKeyIfMissing(final MobileModifyScreen currentActivity, final int key){
        // Starts a session-key request with a LoadingResultListener carrying the key argument only
        // when KeyHolder.key is null. It then checks again and returns true if the key is still
        // null once requestSessionKey has returned. A false result means a key was already present
        // or was set during that call.
        boolean missing = false;
        if (KeyHolder.key == null) {
            // 主动发起一次请求，来确保有key可以使用
            currentActivity.getLoadingDialog().show();
            TradeLoginManager.getInstance().requestSessionKey(new LoadingResultListener(currentActivity, key), false);
        }

        if (KeyHolder.key == null) {
            missing = true;
        }

        return missing;
    }

    /**
     * 发送验证码请求，触发短信发送
     */
    public static void sendSmsCode(MobileModifyScreen currentActivity) {
        // The packet number is 172 under the new protocol and 15 otherwise; sendVerifyCode always
        // uses 172.
        int reqNo = AppConfig.useNewProtocol ? 172 : 15;
        String phone = currentActivity.phoneEdit.getText().toString();
        // The request carries the phone under 2002, "13" under 1205 and the current trade token
        // under 1750.
        RequestPacket requestPack = new RequestPacket("13028");
        requestPack.params.put("2002", phone);
        requestPack.params.put("1205", "13");
        String token = TradeManager.getToken();
        requestPack.params.put("1750", token);
        DataPacket[] requestPacket = new DataPacket[]{new DataPacket(reqNo, requestPack.toBytes())};
        currentActivity.smsRequest = new ValidationRequest(requestPacket);
        currentActivity.registRequestListener(currentActivity.smsRequest);
        currentActivity.sendRequest(currentActivity.smsRequest);
        currentActivity.getLoadingDialog().show();
    }

    /**
     * 启动倒计时，开始计时
     */
    public void startCountdown(){
        // Zero delay makes the first countdown tick run on the next Handler turn rather than after
        // one interval.
        handler.postDelayed(countdownRunnable, 0L);
    }

    /**
     * 提交手机号和验证码进行验证
     */
    public static void sendVerifyCode(final MobileModifyScreen currentActivity) {
        String phone = currentActivity.phoneEdit.getText().toString();
        String code = currentActivity.captchaEdit.getText().toString();
        // Same phone and token fields as the SMS request, plus the typed code under 2007.
        RequestPacket requestPack = new RequestPacket("13016");
        requestPack.params.put("2002", phone);
        requestPack.params.put("2007", code);
        String token = TradeManager.getToken();
        requestPack.params.put("1750", token);
        DataPacket[] requestPacket = new DataPacket[]{new DataPacket(172, requestPack.toBytes())};
        currentActivity.verifyRequest = new ValidationRequest(requestPacket);
        // The code is kept on the request so handleResponse stores the value that was sent, even
        // if the field was edited while the request was pending.
        currentActivity.verifyRequest.extra = code;
        currentActivity.registRequestListener(currentActivity.verifyRequest);
        currentActivity.sendRequest(currentActivity.verifyRequest);
        currentActivity.getLoadingDialog().show();
    }

    @Override
    public boolean OnChildClick(View view) {
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context,
            DzhHeader.TitleConfig titleConfig) {
        titleConfig.title = "修改手机号";
        titleConfig.flags = 40;
        titleConfig.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The loading dialog is dismissed before any branch, including replies that match none of
        // the three requests.
        getLoadingDialog().dismiss();
        if (request == this.smsRequest) {
            // 短信验证码请求的结果
            DataPacket smsData = ((ResponsePacket) response).message;
            // When checkConnected rejects the packet, the method ends with no toast of its own.
            if (DataPacket.checkConnected(smsData, this)) {
                RequestPacket smsResult = RequestPacket.fromBytes(smsData.payload);
                if (!smsResult.isSuccess()) {
                    // A failed SMS reply clears the cached token and shows the server's message
                    // for a long toast.
                    TradeManager.cachedToken = null;
                    Toast.makeText(this, smsResult.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                showShortToast("短信已发送,请查收密钥。");
                return;
            }
        } else if(request == this.keyRequest) {
            DataPacket gData = ((ResponsePacket)response).message;
            if(DataPacket.checkConnected(gData, this)) {
                // The payload is read twice: a DataBuffer reads the fixed fields, and the
                // RequestPacket parse is used only for the failure message.
                DataBuffer recBuffer = new DataBuffer(gData.payload);
                RequestPacket keyResult = RequestPacket.fromBytes(gData.payload);
                // Reads, in order: a success flag, 16 bytes pd, 16 bytes random, and an int that
                // is later installed with the session key.
                boolean succeeded = recBuffer.readBoolean();
                byte[] pd = recBuffer.readBytes(16);
                byte[] random = recBuffer.readBytes(16);
                int kInt = recBuffer.readInt();
                if(succeeded) {
                    // The digest input is pd, then the captcha text bytes, then sessionKey. Its
                    // MD5 becomes the candidate key gKey.
                    byte[] newKey = this.captchaEdit.getText().toString().getBytes();
                    byte[] gKey = new byte[pd.length + newKey.length + this.sessionKey.length];
                    System.arraycopy(pd, 0, gKey, 0, pd.length);
                    System.arraycopy(newKey, 0, gKey, pd.length, newKey.length);
                    System.arraycopy(this.sessionKey, 0, gKey, pd.length + newKey.length, this.sessionKey.length);
                    gKey = Md5Digest.digest(gKey);

                    // The reply counts as valid only if pd equals hashCombine(random, gKey);
                    // otherwise nothing is stored and the user is told the code is wrong.
                    if(!DataPacket.bytesEqual(pd, PriceFormat.hashCombine(random, gKey))) {
                        this.showShortToast("\u3000\u3000验证码错误。");
                        return;
                    }

                    // The store is cleared before the new session key and account are written, so
                    // earlier account data does not survive a successful change.
                    TradeDatabase.getInstance().clear();
                    DataPacket.setSessionKey(gKey, kInt);
                    String phone = this.phoneEdit.getText().toString();
                    String captcha = this.captchaEdit.getText().toString();
                    TradeDatabase gObj = TradeDatabase.getInstance();
                    // The array is grown to two entries when missing or short: entry 0 is the
                    // phone, entry 1 the captcha, the same shape that MobileAccountManagerScreen
                    // checks.
                    if(TradeDatabase.mobileAccount == null || TradeDatabase.mobileAccount.length < 2) {
                        TradeDatabase.mobileAccount = new String[2];
                    }

                    TradeDatabase.mobileAccount[0] = phone;
                    TradeDatabase.mobileAccount[1] = captcha;
                    gObj.save(43);
                    this.showModifySuccessDialog();
                    return;
                }

                // The default message is used unless the parsed reply carries a non-empty message.
                String failMessage = "\u3000\u3000修改失败。";
                if(keyResult != null && !TextUtils.isEmpty(keyResult.getMessage())) {
                    failMessage = keyResult.getMessage();
                }

                this.showShortToast(failMessage);
                return;
            }
        } else if(request == this.verifyRequest) {
            DataPacket gData1 = ((ResponsePacket)response).message;
            if(DataPacket.checkConnected(gData1, this)) {
                RequestPacket verifyResult = RequestPacket.fromBytes(gData1.payload);
                // A failed verification clears the cached token and shows a fixed toast rather
                // than the server message.
                if(!verifyResult.isSuccess()) {
                    TradeManager.cachedToken = null;
                    this.showShortToast("验证失败！");
                    return;
                }

                TradeDatabase.getInstance().clear();
                // The code comes from the request's extra, set in sendVerifyCode.
                String captcha = (String) request.getExtra();
                String phone = this.phoneEdit.getText().toString();
                TradeDatabase gObj = TradeDatabase.getInstance();
                if(TradeDatabase.mobileAccount == null || TradeDatabase.mobileAccount.length < 2) {
                    TradeDatabase.mobileAccount = new String[2];
                }

                TradeDatabase.mobileAccount[0] = phone;
                TradeDatabase.mobileAccount[1] = captcha;
                gObj.save(43);
                showModifySuccessDialog();
                return;
            }
        }
    }

    /**
     * No state changes until the user confirms. The dialog cannot be cancelled, so confirm is the
     * only path to logout, the session reset and the stock resync.
     */
    public final void showModifySuccessDialog() {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "温馨提示";
        dialog.titleVisible = true;
        dialog.content = "修改手机号成功";
        String confirmText = this.getResources().getString(R.string.confirm);
        dialog.setPositiveButton(confirmText, new BaseDialog.DialogListener() {
            public void onListener() {
                // Vendor id 8653 additionally builds redirect intents for service codes 5018 and
                // 5033 before logging out.
                if(AppConfig.getVendorId() == 8653) {
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(MobileModifyScreen.this, null, 5018));
                    RedirectHelper.getRedirectIntent(new RedirectServiceData(MobileModifyScreen.this, null, 5033));
                }

                TradeManager.logoutTrade();
                TradeLoginManager.getInstance().resetSession();
                TradeLoginManager.getInstance().clearPendingData();
                // Login state goes back to 0 and is saved with code 48, as in
                // MobileAccountManagerScreen.clearLocalAccountData.
                TradeDatabase.loginState = 0;
                TradeDatabase.getInstance().save(48);
                // The sync path is chosen in priority order: unified sync uses the 3003/110
                // protocol, then group sync reloads groups, and otherwise the local list is
                // uploaded.
                if(AppConfig.useUnifiedSync()) {
                    SelfSelectedStockManager.getInstance().syncSelfStockByProtocol_3003_110();
                } else if(AppConfig.useGroupSync()) {
                    BelsaVanManager.SingletonHolder.INSTANCE.loadGroups((ResultCallback)null);
                } else {
                    SelfSelectedStockManager.getInstance().requestUploadSelfStock();
                }

                MobileModifyScreen.this.finish();
            }
        });
        dialog.setCancelable(false);
        dialog.showSafely(this);
    }

    @Override
    public void handleTimeout(Requestable request) {
        // A timeout only closes the loading dialog if it is showing; no message is shown.
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public void init(Bundle bundle) {
        setContentView(R.layout.mobile_modify_layout);
        this.header = (DzhHeader) findViewById(R.id.header);
        this.phoneEdit = (EditText) findViewById(R.id.et_mobile);
        this.captchaEdit = (EditText) findViewById(R.id.et_yzm);
        this.clearButton = (ImageView) findViewById(R.id.img_clear);
        this.getCodeButton = (Button) findViewById(R.id.btn_get_yzm);
        this.submitButton = (Button) findViewById(R.id.btn);
        // Listeners receive the activity itself and act on its public fields, so init must assign
        // every view before they can fire.
        this.captchaEdit.addTextChangedListener(new ClearButtonTextWatcher(this));
        this.clearButton.setOnClickListener(new ClearInputClickListener(this));
        this.getCodeButton.setOnClickListener(new MobileSubmitClickListener(this));
        this.submitButton.setOnClickListener(new PhoneChangeClickListener(this));
        this.header.setup(this, this);
        this.handler = new Handler();
        // Handler and countdown runnable are created here; startCountdown must not be called
        // before init.
        this.countdownRunnable = new ResendCountdown(this);
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);
        if (getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public void onDestroy() {
        if (this.handler != null) {
            // Removing the pending countdown prevents it from running after the activity is
            // destroyed.
            this.handler.removeCallbacks(this.countdownRunnable);
        }
        super.onDestroy();
    }
}
