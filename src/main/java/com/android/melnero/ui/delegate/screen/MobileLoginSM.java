/*
 * Runs a mobile login by SMS code in two server steps. init binds the views, the agreement box and
 * the listener objects. confirmVerifyDialog sends the code (13028), and submitLogin sends the code
 * back for checking (13016). Both steps go through checkSendLimit, which defers them until a
 * session key is held. handleResponse matches replies to the two stored requests by identity. On a
 * successful login it records the phone in AppConfig.accountInfo and enters the trade. handler and
 * countdownTicker are shared by the send path, the success path and onDestroy.
 */
package com.android.melnero.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.format.AppConfig;
import app.login.listeners.CountdownTicker;
import app.login.listeners.DialCallListener;
import app.login.listeners.LoginSubmitClickListener;
import app.login.listeners.MobileLoginClickListener;
import app.login.listeners.MobileLoginTouchListener;
import app.login.listeners.PhoneTextWatcher;
import app.login.listeners.VerifyCodeClickListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.store.LocalDataStore;
import app.trade.TradeLoginManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.ui.listeners.SecureKeyboardController;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Mobile login by SMS code: the phone number gets a code (13028), the code is verified (13016) and
 * the trade is entered. Sending and verifying wait for the session key first (checkSendLimit).
 */
public class MobileLoginSM extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Set both by the header callback getTitle and from the layout in init.
     */
    public DzhHeader header;
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button verifyButton;
    public Button loginButton;
    public CheckBox agreementCheck;
    public TextView registerText;
    public SecureKeyboardController keyboard;
    public BaseDialog dialog;

    public Handler handler;
    public Runnable countdownTicker;
    /**
     * Read from an integer resource in init; interval holds the tick length in milliseconds.
     */
    public int countdownMillis;
    public int interval = 1000;
    /**
     * The verify button's label as read in init, before any countdown can change it.
     */
    public String verifyText;
    public String dialNumber;

    public boolean agreementChecked;
    public boolean agreementRequired = true;
    public boolean allAgreed;
    /** The protocols shown beside the check box, each with whether it was read. */
    public Map<String, Boolean> agreementMap = new LinkedHashMap<String, Boolean>();

    /**
     * handleResponse routes replies by comparing against these fields. A new send replaces the
     * field, so a late reply to an earlier request is ignored.
     */
    public ValidationRequest sendCodeRequest;
    public ValidationRequest loginRequest;

    /**
     * The screen argument is not read. This is true whenever NetworkManager holds any connection
     * object.
     */
    public static boolean isConnected(MobileLoginSM screen) {
        return NetworkManager.getInstance().connection != null;
    }

    /** Offers to call the service line, where a phone number is registered. */
    public static void handleRegister(MobileLoginSM screen) {
        BaseDialog callDialog = new BaseDialog();
        callDialog.setTitle(screen.getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
        callDialog.setContent(screen.dialNumber);
        callDialog.cancelText = "取消";
        callDialog.hasCancelButton = true;
        callDialog.confirmText = "拨打";
        callDialog.hasConfirmButton = true;
        // Same dialog as the inline one in MobileLogin, but the confirm goes to DialCallListener.
        callDialog.confirmListener = new DialCallListener(screen);
        callDialog.showSafely(screen);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        config.title = AppConfig.getTitle();
        config.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Only a child tagged with the Integer 0 closes the screen. The method returns false in
        // every case.
        if (view.getTag() != null && (Integer) view.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobilelogin_sm);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setListeners(this, this);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_verify_code);
        verifyButton = (Button) findViewById(R.id.btn_get_verify_code);
        loginButton = (Button) findViewById(R.id.btn_login);
        agreementCheck = (CheckBox) findViewById(R.id.cb_agreement);
        registerText = (TextView) findViewById(R.id.tv_register);
        // Caps the phone field at 11 characters.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        dialNumber = AppConfig.setting("hotline_number", "");
        // The map is keyed by the check box label and seeded from the stored agreement flag. The
        // listener below keeps both the map entry and agreementChecked in step with the box.
        agreementMap.put(agreementCheck.getText().toString(), LocalDataStore.getInstance().isAgreed());
        agreementChecked = LocalDataStore.getInstance().isAgreed();
        agreementCheck.setChecked(agreementChecked);
        agreementCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreementChecked = isChecked;
                agreementMap.put(buttonView.getText().toString(), isChecked);
            }
        });

        countdownMillis = getResources().getInteger(R.integer.MOBILE_VERIFY_CODE_TIME);
        verifyText = verifyButton.getText().toString();
        handler = new Handler();
        countdownTicker = new CountdownTicker(this);
        keyboard = new SecureKeyboardController(this, this, codeEdit, null);

        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        // The login button starts disabled when the phone field is empty.
        loginButton.setEnabled(phoneEdit.length() > 0);
        verifyButton.setOnClickListener(new VerifyCodeClickListener(this));
        loginButton.setOnClickListener(new LoginSubmitClickListener(this));
        codeEdit.setOnTouchListener(new MobileLoginTouchListener(this));
        registerText.setOnClickListener(new MobileLoginClickListener(this));
    }

    public SpannableStringBuilder resolveString(int resId) {
        return new SpannableStringBuilder(getString(resId));
    }

    /** The agreement dialog's confirm: with every protocol read the box is ticked and the code sent. */
    public void confirmVerifyDialog() {
        // With keepOpen set and not every protocol agreed, the dialog stays up and only a toast is
        // shown.
        if (dialog.keepOpen && !allAgreed) {
            showShortToast("请先阅读并勾选以下协议内容");
            return;
        }
        dialog.dismiss();
        agreementChecked = true;
        agreementCheck.setChecked(true);
        // On a false result the key is already held, so the ticker is posted to run at once and
        // the code request goes out. On a true result, checkSendLimit's callback performs these
        // same two steps later.
        if (!checkSendLimit(0)) {
            handler.postDelayed(countdownTicker, 0);
            startCountdown();
        }
    }

    public void cancelVerifyDialog() {
        dialog.dismiss();
    }

    /**
     * True when no session key is held yet, so the caller must not send now: the key is asked for
     * and the step is repeated once it came (0 sends the code, 1 submits the login).
     */
    public boolean checkSendLimit(final int mode) {
        // Example: with no key and mode 1, the loading dialog shows, the key is requested and true
        // is returned so the caller sends nothing. When the key request confirms, submitLogin
        // runs. On cancel, the dialog just closes and nothing is sent.
        if (KeyHolder.key == null) {
            getLoadingDialog().show();
            TradeLoginManager.getInstance().requestSessionKey(new TradeLoginManager.DialogCallback() {
                @Override
                public void onCancel() {
                    getLoadingDialog().dismiss();
                }

                @Override
                public void onConfirm() {
                    getLoadingDialog().dismiss();
                    if (mode == 0) {
                        handler.postDelayed(countdownTicker, 0);
                        startCountdown();
                    } else if (mode == 1) {
                        submitLogin();
                    }
                }
            }, false);
        }
        return KeyHolder.key == null;
    }

    /** Asks the trade server to send the SMS code to the phone (13028) while the countdown runs. */
    public void startCountdown() {
        RequestPacket request = new RequestPacket("13028");
        // Parameters: 2002 carries the phone number, 1205 a fixed "13", and 1750 the current
        // session number. The request is wrapped as a single DataPacket of type 172.
        request.params.put("2002", phoneEdit.getText().toString());
        request.params.put("1205", "13");
        request.params.put("1750", TradeManager.getSessionNo());
        sendCodeRequest = new ValidationRequest(new DataPacket[]{new DataPacket(172, request.toBytes())});
        // The listener is registered before sending so the reply reaches handleResponse.
        registRequestListener(sendCodeRequest);
        sendRequest(sendCodeRequest);
    }

    /** Sends the phone and its SMS code for verification (13016). */
    public void submitLogin() {
        RequestPacket request = new RequestPacket("13016");
        request.params.put("2002", phoneEdit.getText().toString());
        request.params.put("2007", codeEdit.getText().toString());
        request.params.put("1750", TradeManager.getSessionNo());
        request.params.put("3904", TradeManager.getDeviceId());
        loginRequest = new ValidationRequest(new DataPacket[]{new DataPacket(172, request.toBytes())});
        registRequestListener(loginRequest);
        sendRequest(loginRequest);
        // This loading dialog is closed by handleResponse or handleTimeout.
        getLoadingDialog().show();
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request != sendCodeRequest && request != loginRequest) {
            return;
        }
        // Reached only for the two stored requests, so unrelated replies leave the loading dialog
        // as it is.
        getLoadingDialog().dismiss();
        DataPacket message = ((ResponsePacket) response).message;
        // When checkConnected reports a failure, the method stops here; the loading dialog is
        // already closed.
        if (!DataPacket.checkConnected(message, this)) {
            return;
        }
        RequestPacket reply = RequestPacket.parse(message.payload);
        if (!reply.isSuccess()) {
            // A rejected request drops the current trade session and shows the server's message.
            TradeManager.currentSession = null;
            Toast.makeText(this, reply.getMessage(), Toast.LENGTH_LONG).show();
            return;
        }
        // A successful code send only confirms by toast; the countdown keeps running.
        if (request == sendCodeRequest) {
            Toast.makeText(this, "短信已发送,请查收验证码。", Toast.LENGTH_LONG).show();
            return;
        }
        String phone = phoneEdit.getText().toString();
        // Ensures two slots. Example: when accountInfo holds "A" and the phone is "B", the stored
        // account is cleared first. Then slot 0 becomes "B" and slot 1 is emptied.
        if (AppConfig.accountInfo == null || AppConfig.accountInfo.length < 2) {
            AppConfig.accountInfo = new String[2];
        } else if (!phone.equals(AppConfig.accountInfo[0])) {
            TradeManager.clearAccount();
        }
        AppConfig.accountInfo[0] = phone;
        AppConfig.accountInfo[1] = "";
        AppConfig.getInstance().setStep(43);
        // Stops the countdown before the screen leaves for the trade.
        handler.removeCallbacks(countdownTicker);
        TradeManager.enterTrade(this);
        finish();
    }

    @Override
    public void handleTimeout(Requestable request) {
        // The base class handles the timeout first; the loading dialog is then closed here.
        super.handleTimeout(request);
        getLoadingDialog().dismiss();
    }

    @Override
    public void onDestroy() {
        // Removes the pending ticker so it cannot run after the activity is destroyed.
        handler.removeCallbacks(countdownTicker);
        super.onDestroy();
    }
}
