/*
 * Runs a phone-number login screen in two stages plus an SMS request. The login button sends a
 * verify request carrying phone, password and local token; a successful reply yields a token that
 * is XOR-ed with the phone digits into sessionPassword. A binary login request then carries a
 * fresh 16-byte sessionKey. Its reply is accepted only when an MD5 over salt, sessionPassword and
 * sessionKey checks out, after which the session key is installed and the next page opens. The
 * send-password link requests an SMS and starts a 30-second countdown that disables the link.
 * handleResponse tells replies apart by comparing the request against the stored ValidationRequest
 * fields, so each field must hold the request last sent of its kind.
 */
package com.android.dazhihui.ui.delegate.screen;

import app.request.NetworkManager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.net.protocol.ResponsePacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.DataPacket;
import app.trade.packet.DataBuffer;
import app.trade.packet.Md5Digest;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.web.WebNavigator;
import app.main.client.store.db.TradeDatabase;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.delegate.screen.MobileLogin;
import com.android.dazhihui.util.Functions;

public class MobileLoginChangJiang extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;

    /**
     * Read from the "encrypt_pwd" extra, defaulting to false; when true, the SMS request also
     * carries the password XOR-encoded with the phone digits.
     */
    public boolean encryptPassword = false;

    /**
     * Each holds the request last sent of its kind; handleResponse, handleTimeout and netException
     * match incoming callbacks by reference against these fields.
     */
    public ValidationRequest sendPasswordRequest = null, verifyRequest = null, accountRequest = null;

    /**
     * Set only after a successful verify reply; a timeout or network error on this request also
     * calls WebNavigator.refresh().
     */
    public ValidationRequest loginRequest = null;

    /**
     * Copied from the "xcLoginProcedure" extra and passed back into the navigation bundle on
     * success.
     */
    public boolean loginProcedure;

    /**
     * Forwarded into the navigation bundle only when the launching intent supplied it.
     */
    public String gotoFlag;

    public String titleText;

    public TextView sendPasswordView;

    /**
     * Countdown budget for the send-password link; the countdown task lowers it by tickMillis each
     * run and sets it back to 30000 once it reaches zero.
     */
    public int remainingMillis = 30000;

    public int tickMillis = 1000;

    /**
     * Captured in init before the countdown first rewrites the link text, so the original label
     * can be restored when the countdown ends.
     */
    public String sendPasswordLabel;

    /**
     * Derived from the verify reply's token and the phone number; it is an input to the MD5 check
     * on the login reply and is saved as the stored password after a successful login.
     */
    public String sessionPassword;

    /**
     * 16 random bytes made per login attempt; they are sent in the login request and appended to
     * the MD5 input when the reply is checked.
     */
    public byte[] sessionKey;

    // UI
    public EditText passwordInput;
    public EditText phoneInput;
    public Button loginButton;

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        // Uses the application name both as the header title and as the cached titleText, with the
        // header text size fixed at 40.
        String appName = AppConfig.getAppName();
        this.titleText = appName;
        config.textSize = 40;
        config.title = appName;
        config.listener = this;
    }

    /**
     * Two slots, phone then password, filled in init from TradeDatabase.mobileAccount when those
     * values pass the length checks.
     */
    public Object[] savedLogin;

    public Handler handler;

    public Runnable countdownTask;
    public int extraFlag;

    /**
     * The screen argument is not used; the result depends only on whether the shared
     * NetworkManager currently holds a connection object.
     */
    public static boolean isConnected(MobileLoginChangJiang screen) {
        return NetworkManager.getInstance().connection != null;
    }

    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        this.header.refresh();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Reads launch extras before any view is built, since the click handlers read
        // encryptPassword, gotoFlag and the other fields copied here.
        TradeDatabase.getInstance().close();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.gotoFlag = bundle.getString("gotoFlag");
            this.loginProcedure = bundle.getBoolean("xcLoginProcedure");
            this.encryptPassword = bundle.getBoolean("encrypt_pwd", false);
            this.extraFlag = bundle.getInt("", 0);
        }

        setContentView(R.layout.mobilelogin_layout);

        this.header = (DzhHeader) findViewById(R.id.addTitle);
        this.header.setListeners(this, this);

        this.passwordInput = (EditText) findViewById(R.id.ml_password);

        this.phoneInput = (EditText) findViewById(R.id.ml_phone);
        // Caps the field at 11 characters, matching the exact-length check made before each
        // request is sent.
        this.phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            // Toggles the login button between a gray disabled style and a blue enabled style with
            // a fixed text color, so an empty phone field can never start a login.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    MobileLoginChangJiang.this.loginButton.setBackgroundResource(R.drawable.btn_gray_1);
                    MobileLoginChangJiang.this.loginButton.setTextColor(-16777216);
                    MobileLoginChangJiang.this.loginButton.setEnabled(false);
                    return;
                }
                MobileLoginChangJiang.this.loginButton.setBackgroundResource(R.drawable.btn_blue_blue);
                MobileLoginChangJiang.this.loginButton.setTextColor(-1);
                MobileLoginChangJiang.this.loginButton.setEnabled(true);
            }
        });
        this.loginButton = (Button) findViewById(R.id.ml_btn);
        this.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String inputPhone, inputPassword;
                ((InputMethodManager) MobileLoginChangJiang.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(MobileLoginChangJiang.this.passwordInput.getWindowToken(), 0);
                if (!MobileLoginChangJiang.isConnected(MobileLoginChangJiang.this)) {
                    Toast.makeText(MobileLoginChangJiang.this.getApplicationContext(), "", Toast.LENGTH_LONG).show();
                }
                inputPhone = MobileLoginChangJiang.this.phoneInput.getText().toString();
                inputPassword = MobileLoginChangJiang.this.passwordInput.getText().toString();
                // Rejects an empty phone or password first, then any phone whose length is not
                // exactly 11; only input that passes both checks reaches the network.
                if (inputPhone.length() == 0 || inputPassword.length() == 0) {
                    Toast toast = Toast.makeText(MobileLoginChangJiang.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else if (inputPhone.length() != 11) {
                    Toast toast = Toast.makeText(MobileLoginChangJiang.this, "　　手机号码须为 11 位。", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                } else {
                    Toast toast = Toast.makeText(MobileLoginChangJiang.this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    String phone = MobileLoginChangJiang.this.phoneInput.getText()
                            .toString();
                    String pwd = MobileLoginChangJiang.this.passwordInput.getText()
                            .toString();

                    // Builds the verify request from the phone, the plain password and the local
                    // token; its reply is handled by the verifyRequest branch of handleResponse,
                    // which goes on to send the login request.
                    RequestPacket request = new RequestPacket("13016");
                    request.fields.put("2002", phone);
                    request.fields.put("2007", pwd);

                    request.fields.put("1750", TradeManager.getLocalToken());

                    // Wraps the serialized fields in a type-15 packet, the same wrapping the SMS
                    // request uses.
                    DataPacket frame = new DataPacket(15, request.toBytes());
                    DataPacket[] reqs = {
                            frame};
                    MobileLoginChangJiang.this.verifyRequest = new ValidationRequest(
                            reqs);
                    // Registering before sending makes this screen receive the reply, timeout or
                    // network error for this request.
                    MobileLoginChangJiang.this.registRequestListener(MobileLoginChangJiang.this.verifyRequest);
                    MobileLoginChangJiang.this.sendRequest(MobileLoginChangJiang.this.verifyRequest);
                    MobileLoginChangJiang.this.getLoadingDialog().show();

                }
            }
        });

        this.sendPasswordView = (TextView) findViewById(R.id.ml_sendpassword);
        this.sendPasswordView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String phone;
                if (!MobileLoginChangJiang.isConnected(MobileLoginChangJiang.this)) {
                    Toast.makeText(MobileLoginChangJiang.this.getApplicationContext(), "", Toast.LENGTH_LONG).show();
                }
                phone = MobileLoginChangJiang.this.phoneInput.getText().toString();
                // Same phone checks as the login button, with long toasts; the countdown only
                // starts once the phone passes both checks.
                if (phone.length() == 0) {
                    Toast.makeText(MobileLoginChangJiang.this, "", Toast.LENGTH_LONG)
                            .show();
                    return;
                } else if (phone.length() != 11) {
                    Toast.makeText(MobileLoginChangJiang.this, "　　手机号码须为 11 位。", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    // Starts the countdown at once; while it runs the link is disabled, so the SMS
                    // request cannot be resent until it finishes.
                    MobileLoginChangJiang.this.handler.postDelayed(MobileLoginChangJiang.this.countdownTask, 0);

                    String phone2 = MobileLoginChangJiang.this.phoneInput.getText()
                            .toString();
                    RequestPacket request = new RequestPacket("13028");
                    request.fields.put("2002", phone2);
                    request.fields.put("1205", "13");
                    if (MobileLoginChangJiang.this.encryptPassword) {
                        String key, pwd = MobileLoginChangJiang.this.passwordInput.getText()
                                .toString();
                        key = "";
                        if (pwd != null && phone2 != null && phone2.length() > 0 && pwd.length() > 0) {
                            // Each password digit is XOR-ed with the phone digits, cycling through the phone number
                            int i = 0;
                            // Every password character must be a decimal digit, otherwise
                            // Integer.parseInt throws; j wraps back to the start of the phone once
                            // it runs past the end. Example: password "1234" with phone
                            // "13812345678" gives 1^1=0, 2^3=1, 3^8=11 written as "b", 4^1=5, so
                            // the key is "01b5".
                            for (int j = 0; i < pwd.length(); i++) {
                                if (j >= phone2.length()) {
                                    j = 0;
                                }
                                key = CommonHelper.concatBuilder(key, "").append(Integer.toHexString(Integer.parseInt(pwd.substring(i, i + 1))
                                        ^ Integer.parseInt(phone2.substring(j, j + 1)))).toString();
                                j++;
                            }
                        }
                        // The password field is only added when encryptPassword is set; otherwise
                        // the SMS request carries just the phone, the fixed "13" field and the
                        // token.
                        request.fields.put("2007", key);
                    }
                    request.fields.put("1750", TradeManager.getLocalToken());
                    DataPacket packet = new DataPacket(15, request.toBytes());
                    DataPacket[] reqs = {
                            packet};
                    MobileLoginChangJiang.this.sendPasswordRequest = new ValidationRequest(
                            reqs);
                    MobileLoginChangJiang.this.registRequestListener(MobileLoginChangJiang.this.sendPasswordRequest);
                    MobileLoginChangJiang.this.sendRequest(MobileLoginChangJiang.this.sendPasswordRequest);
                    MobileLoginChangJiang.this.getLoadingDialog().show();
                }
            }
        });

        this.sendPasswordLabel = this.sendPasswordView.getText().toString();
        this.handler = new Handler();
        this.countdownTask = new Runnable() {

            // Each run shows the remaining seconds, reschedules itself after tickMillis and then
            // subtracts it. Starting at 30000 with 1000 ms ticks, the link shows 30, 29, and so on
            // down to 1, and the run after that restores the label and color, resets to 30000 and
            // re-enables the link.
            public void run() {
                if (MobileLoginChangJiang.this.remainingMillis > 0) {
                    MobileLoginChangJiang.this.sendPasswordView.setTextColor(-5658199);
                    MobileLoginChangJiang.this.sendPasswordView.setText(CommonHelper.newBuilder("").append(MobileLoginChangJiang.this.remainingMillis / 1000).append("").toString());
                    MobileLoginChangJiang.this.sendPasswordView.setEnabled(false);
                    MobileLoginChangJiang.this.handler.postDelayed(this, (long) MobileLoginChangJiang.this.tickMillis);
                    MobileLoginChangJiang.this.remainingMillis -= MobileLoginChangJiang.this.tickMillis;
                    return;
                }
                // Removes any pending copy of the task before the reset so a queued run cannot
                // restart the countdown.
                MobileLoginChangJiang.this.handler.removeCallbacks(MobileLoginChangJiang.this.countdownTask);
                MobileLoginChangJiang.this.remainingMillis = 30000;
                MobileLoginChangJiang.this.sendPasswordView.setTextColor(-12563843);
                MobileLoginChangJiang.this.sendPasswordView.setText(MobileLoginChangJiang.this.sendPasswordLabel);
                MobileLoginChangJiang.this.sendPasswordView.setEnabled(true);
            }
        };

        TradeDatabase.stockTable = null;

        this.savedLogin = new Object[2];

        // Restores the saved phone only when it is exactly 11 characters. setText fires the text
        // watcher, which is why this must come after loginButton is looked up: a restored phone
        // enables the button.
        if (TradeDatabase.mobileAccount != null
                && TradeDatabase.mobileAccount.length > 0
                && TradeDatabase.mobileAccount[0].length() == 11) {
            this.savedLogin[0] = TradeDatabase.mobileAccount[0];
            this.phoneInput.setText((String) this.savedLogin[0]);
            this.phoneInput.setFocusable(true);
        }
        // A non-empty saved password is restored as well; it is the derived sessionPassword stored
        // after the last successful login, and the SMS handler clears it.
        if (TradeDatabase.mobileAccount != null
                && TradeDatabase.mobileAccount.length > 0
                && TradeDatabase.mobileAccount[1].length() > 0) {
            this.savedLogin[1] = TradeDatabase.mobileAccount[1];
            this.passwordInput.setText((String) this.savedLogin[1]);
        }
    }

    @Override
    public void getTitle(DzhHeader view) {
        this.header = view;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The clicked header view must carry an Integer tag; tag 0 closes the screen and any other
        // tag is ignored.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    // 方法：监听返回键按下事件
    // 注释：在此界面按返回键直接退出当前界面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, so the key event is reported as not consumed even after the
        // screen is finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }


    @Override
    public void onFinish() {
    }

    /**
     * Type 0 is not used in this class; type 1 is shown on timeout and type 2 on network
     * exceptions. Any other value shows nothing.
     */
    public void showErrorToast(int errorType) {
        Toast toast;
        Toast toast2;
        Toast toast3;
        switch (errorType) {
            case 0:
                toast3 = Toast.makeText(this, "未从服务器上取到数据请重试！", Toast.LENGTH_SHORT);
                toast3.setGravity(Gravity.CENTER, 0, 0);
                toast3.show();
                break;
            case 1:
                toast2 = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast2.setGravity(Gravity.CENTER, 0, 0);
                toast2.show();
                break;
            case 2:
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
        }
    }

    /**
     * A radix of 0 means plain decimal parsing. Any parse failure is logged and reads as 0, so
     * "1G" in radix 16 yields 0 rather than an exception.
     */
    public final long parseLongOrZero(String s, int radix) {
        try {
            return radix == 0 ? Long.parseLong(s) : Long.parseLong(s, radix);
        } catch (Exception e) {
            Functions.logError(e);
            return 0L;
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        int requestType = WebNavigator.getInstance().requestType;
        // Dismissed before dispatch, so the error handlers, which check whether the dialog is
        // showing, stay quiet for requests that already got a reply.
        getLoadingDialog().dismiss();

        // A successful SMS reply stores the phone and clears the saved password, growing
        // mobileAccount to two slots if needed, then persists the record under id 43. A failed
        // reply clears TradeManager.loginInfo and shows the server's error message.
        if (request == this.sendPasswordRequest) {
            DataPacket payload = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(payload, this)) {
                RequestPacket packet = RequestPacket.parse(payload.payload);
                if (packet.isSuccess()) {
                    TradeDatabase stockTable = TradeDatabase.getInstance();
                    String phone = this.phoneInput.getText().toString();

                    if (TradeDatabase.mobileAccount == null
                            || TradeDatabase.mobileAccount.length < 2) {
                        TradeDatabase.mobileAccount = new String[2];
                    }
                    TradeDatabase.mobileAccount[0] = phone;
                    TradeDatabase.mobileAccount[1] = "";
                    stockTable.save(43);

                    Toast.makeText(this, "短信已发送,请查收密钥。", Toast.LENGTH_LONG).show();
                    return;
                }

                TradeManager.loginInfo = null;
                Toast.makeText(this, packet.getErrorMessage(), Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (request == this.loginRequest) {
            DataPacket payload = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(payload, this)) {
                // Reads the reply in order: a result flag, a 16-byte salt, a 16-byte nonce and a
                // key index. The reads happen before the flag is checked, so a failed reply must
                // still be long enough to hold all four.
                DataBuffer reader = new DataBuffer(payload.payload);
                boolean result = reader.readBoolean();
                byte[] salt = reader.readBytes(16);
                byte[] nonce = reader.readBytes(16);
                int keyIndex = reader.readInt();

                if (result) {
                    String pass = this.sessionPassword;
                    byte[] passBytes = pass.getBytes();

                    int passLen = passBytes.length;

                    int saltLen = salt.length;
                    int keyLen = this.sessionKey.length;
                    // Concatenates salt, sessionPassword bytes and sessionKey in that order. The
                    // MD5 of the result becomes the session key only if hashCombine of the nonce
                    // with that digest equals the salt.
                    byte[] merged = new byte[saltLen + passLen + keyLen];

                    System.arraycopy(salt, 0, merged, 0, saltLen);
                    System.arraycopy(passBytes, 0, merged, saltLen, passLen);
                    System.arraycopy(this.sessionKey, 0, merged, saltLen + passLen, keyLen);

                    byte[] digest = Md5Digest.digest(merged);
                    byte[] res = PriceFormat.hashCombine(nonce, digest);

                    if (DataPacket.bytesEqual(salt, res)) {

                        // Installs the verified digest as the session key under the server's key
                        // index before the account is saved and the next page opens.
                        DataPacket.setSessionKey(digest, keyIndex);

                        String phone = this.phoneInput.getText().toString();
                        TradeDatabase table = TradeDatabase.getInstance();

                        if (TradeDatabase.mobileAccount == null
                                || TradeDatabase.mobileAccount.length < 2) {
                            TradeDatabase.mobileAccount = new String[2];
                        }
                        TradeDatabase.mobileAccount[0] = phone;
                        // Saves the derived sessionPassword, not the typed one, so the next launch
                        // restores that value into the password field.
                        TradeDatabase.mobileAccount[1] = pass;

                        table.save(43);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("accobool", false);
                        if (this.gotoFlag != null) {
                            bundle.putString("gotoFlag", this.gotoFlag);
                        }
                        bundle.putBoolean("xcLoginProcedure", this.loginProcedure);
                        // The navigation bundle must be set on WebNavigator before openPage, which
                        // reads it; finish then takes this screen out of the back stack.
                        bundle.putInt("", this.extraFlag);
                        WebNavigator.getInstance().bundle = bundle;

                        TradeManager.openPage(this, 0);
                        SelfSelectedStockManager.getInstance().syncSelfStockByProtocol_3003_110();
                        MobileLogin.opened = false;
                        finish();
                        return;
                    }

                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        }

        if (request == this.accountRequest) {
            DataPacket payload = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(payload, this)) {
                // The reply is decoded as text. On success each row keeps fields 1021, 1016 and
                // 1005, with 1019 used in place of 1016 when it is blank, and the table is stored
                // as TradeDatabase.stockTable and saved under id 25.
                String text = DataBuffer.decodeString(payload.payload);
                RequestPacket packet = RequestPacket.parseText(text);
                if (packet.isSuccess()) {
                    WebNavigator.getInstance().lastCode = null;
                    WebNavigator.getInstance().lastMessage = null;

                    int start = text.indexOf("");
                    if (start != -1) {
                        start += 7;
                        int end = text.indexOf("", start);
                        if (end != -1 && end > start) {
                            String result = text.substring(start, end);
                            WebNavigator.getInstance().lastCode = result.trim();
                        }
                    }

                    start = text.indexOf("");
                    if (start != -1) {
                        start += 7;
                        int end = text.indexOf("", start);
                        if (end != -1 && end > start) {
                            String result = text.substring(start, end);
                            WebNavigator.getInstance().lastMessage = result.trim();
                        }
                    }

                    int count = packet.getCount();
                    // Sized from the packet's row count, so a reply with zero rows stores an empty
                    // table and still opens the next page.
                    String[][] table = new String[count][3];
                    for (int i = 0; i < count; i++) {
                        table[i][0] = packet.getValue(i, "1021");
                        table[i][1] = packet.getValue(i, "1016");
                        table[i][2] = packet.getValue(i, "1005");
                        if (table[i][1] == null || table[i][1].trim().length() == 0) {
                            table[i][1] = packet.getValue(i, "1019");
                        }
                    }
                    TradeDatabase store = TradeDatabase.getInstance();
                    TradeDatabase.stockTable = table;

                    store.save(25);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("accobool", false);
                    if (this.gotoFlag != null) {
                        bundle.putString("gotoFlag", this.gotoFlag);
                    }
                    bundle.putBoolean("xcLoginProcedure", this.loginProcedure);
                    WebNavigator.getInstance().bundle = bundle;

                    TradeManager.openPage(this, 0);
                    finish();
                    return;
                }

                Toast toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

        if (request == this.verifyRequest) {
            DataPacket payload = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(payload, this)) {
                RequestPacket packet = RequestPacket.parse(payload.payload);
                // A failed verify clears TradeManager.loginInfo and shows the server's message; no
                // login request is sent.
                if (!packet.isSuccess()) {
                    TradeManager.loginInfo = null;
                    Toast.makeText(this, packet.getErrorMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                // Takes the first 12 characters of the trimmed 1208 field, read below as six
                // two-character hex values.
                String tokenRaw = (packet.fields == null ? "" : RequestPacket.getField(packet.fields, "1208")).trim().substring(0, 12);

                String input = this.phoneInput.getText().toString();
                String result = "";

                // The session password is the token's hex bytes XOR-ed with the repeated phone digits
                try {
                    // The token becomes decimal byte values, and the phone is repeated until it is
                    // at least that long. Example: token "0A1B2C3D4E5F" gives 10, 27, 44, 61, 78,
                    // 95. With phone "13812345678" the digits used are 1, 3, 8, 1, 2, 3. XOR gives
                    // 11, 24, 36, 60, 76, 92, and these are joined with no separators into
                    // "112436607692".
                    String[] digits = new String[tokenRaw.length() / 2];
                    for (int i = 0; i < tokenRaw.length(); i += 2) {
                        digits[i / 2] = parseLongOrZero(tokenRaw.substring(i, i + 2), 16) + "";
                    }

                    String src = input;
                    while (src.length() < digits.length) {
                        src = src + input;
                    }
                    String result2 = src.substring(0, digits.length);

                    for (int i = 0; i < digits.length; i++) {
                        long result3 = parseLongOrZero(result2.substring(i, i + 1), 0);
                        long temp = parseLongOrZero(digits[i], 0);
                        result = result + (result3 ^ temp);
                    }
                } catch (Exception ex) {
                    Functions.logError(ex);
                }

                this.sessionPassword = result;
                // Clears the previous session before making the new random key, so the login reply
                // is checked against this attempt's key only.
                TradeManager.clearSession();
                this.sessionKey = DataPacket.randomBytes(16);

                // The login body holds, in order: the account id and the phone, each passed
                // through toFixedBytes with length 20 and separated by an int 0, then the 16-byte
                // session key and a trailing int.
                DataBuffer writer = new DataBuffer();
                writer.writeBytes(DataPacket.toFixedBytes(AppConfig.getAccountId(), 20));
                writer.writeInt(0);
                writer.writeBytes(
                        DataPacket.toFixedBytes(this.phoneInput.getText().toString(), 20));
                writer.writeBytes(this.sessionKey);

                int randomId = DataPacket.randomId();
                int clientId = 2139062143;
                try {
                    byte[] bytes = {};
                    for (int i = 0; i < 4; i++) {
                        if (bytes[i] == 0) {
                            bytes[i] = 1;
                        }
                    }
                    clientId = bytes[0] & 0xff | bytes[1] << 8 & 0xff00 | bytes[2] << 16 & 0xff0000 | bytes[3] << 24 & ~0xffffff;
                } catch (Exception ignored) {
                }

                writer.writeInt(clientId);
                DataPacket packetPayload = new DataPacket(13, writer.toByteArray());
                DataPacket[] reqs = {packetPayload};
                // The new request replaces loginRequest before sending, so the login branch above
                // matches only the reply to this attempt.
                this.loginRequest = new ValidationRequest(reqs);
                registRequestListener(this.loginRequest);
                sendRequest(this.loginRequest);
                getLoadingDialog().show();
                Functions.logInfo("trade", "MoblieLogin():send_D()");
            }
        }
    }
    @Override
    public void handleTimeout(Requestable request) {
        // Only the login request refreshes WebNavigator on timeout; every request type shows the
        // timeout toast while the loading dialog is still up.
        if (request == this.loginRequest) {
            WebNavigator.getInstance().refresh();
        }
        if (getLoadingDialog().isShowing()) {
            showErrorToast(1);
            getLoadingDialog().dismiss();
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {
        // Same pattern as handleTimeout, but with error type 2 for network exceptions.
        if (request == this.loginRequest) {
            WebNavigator.getInstance().refresh();
        }
        if (getLoadingDialog().isShowing()) {
            showErrorToast(2);
            getLoadingDialog().dismiss();
        }
    }
}
