/*
 * Runs a one-tap mobile registration. A server reply lists operator SMS numbers, the app texts a
 * message ending in six random digits to the chosen number, then asks the server for login
 * credentials and decodes the password using those digits. SMS send and delivery results arrive
 * through two broadcast receivers, registered in init and removed in onDestroy. After a successful
 * send, a runnable posted three seconds later requests the credentials, and oneKeyLoginStep counts
 * attempts: one failed, timed-out or errored request reschedules it, and a second switches to
 * MobileLogin. Repeated SMS failures also end in MobileLogin once two sends have been attempted.
 */
package com.android.dazhihui.ui.delegate.screen;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.OneKeyLoginClickListener;
import app.login.listeners.SmsPermissionCallback;
import app.ui.listeners.DialogFactory;
import app.format.PermissionRequester;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import com.android.dazhihui.UserManager;
import app.web.WebNavigator;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.delegate.screen.MobileLogin;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Array;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;

public class OneKeyMobileLogin extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * Broadcast actions listened for by the receivers registered in init; getSendAction exposes
     * the send one so the receiver can tell send results from delivery results.
     */
    private static final String SMS_DELIVERY = "com.haitongzq.delivery";
    private static final String SMS_SENT = "com.haitongzq.send";
    public String account = "";
    /**
     * Rows of {label, SMS number} parsed from the server's comma list; selected indexes a row when
     * the user confirms.
     */
    public String[][] arrOpretor = null;
    public Button btnOneKey = null;
    public DialogFactory dialog;
    public DzhHeader head;
    public SmsResultReceiver receiverDelivery;
    public SmsResultReceiver receiverSend;
    public ValidationRequest requestLoginRandomCode;
    public ValidationRequest requestOpretor;
    /**
     * Six random digits from the latest buildSmsContent call; the credential reply is decoded
     * against it, so building a new SMS between sending and decoding would change the key.
     */
    public String sCode = "";
    public int INDEX_LOGIN = 0;
    public Handler handler = new Handler();
    /**
     * currentRequest holds loginFlag only while the credential request is outstanding; the timeout
     * and network handlers use it to choose between retrying and just reporting.
     */
    public int smsFlag = -1;
    public int loginFlag = 1;
    public int currentRequest = smsFlag;
    /**
     * Counts SMS send attempts; fallbackToMobileLogin gives up only once this reaches 2.
     */
    public int onSendMsgAfterFail = 0;
    public int selected = 0;
    /**
     * 0 before any SMS succeeds, 1 after the send broadcast reports success, 2 after one
     * credential retry has been scheduled.
     */
    public int oneKeyLoginStep = 0;
    /**
     * Builds request 13050 with the account and device code and sends it with a 7-second timeout;
     * setting currentRequest first lets the timeout and exception handlers recognise this request.
     */
    public Runnable oneKeyLoginFailReConnectRunnable = new Runnable() {
        @Override
        public void run() {
            OneKeyMobileLogin.this.currentRequest = OneKeyMobileLogin.this.loginFlag;
            RequestPacket requestPacket = new RequestPacket("13050");
            requestPacket.params.put("1208", OneKeyMobileLogin.this.account);
            requestPacket.params.put("1750", TradeManager.getDeviceCode());
            DataPacket[] requestPackets = new DataPacket[]{new DataPacket(15, requestPacket.getData())};
            OneKeyMobileLogin.this.requestLoginRandomCode = new ValidationRequest(requestPackets);
            OneKeyMobileLogin.this.requestLoginRandomCode.timeoutMillis = 7000;
            OneKeyMobileLogin.this.registRequestListener(OneKeyMobileLogin.this.requestLoginRandomCode);
            OneKeyMobileLogin.this.sendRequest(OneKeyMobileLogin.this.requestLoginRandomCode);
        }
    };

    /**
     * Only records the highlighted row; nothing is sent until the confirm button is pressed.
     */
    class OperatorChoiceListener implements DialogInterface.OnClickListener {
        OperatorChoiceListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            OneKeyMobileLogin.this.selected = whichButton;
        }
    }

    class OperatorConfirmListener implements DialogInterface.OnClickListener {
        OperatorConfirmListener() {
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            OneKeyMobileLogin.this.getLoadingDialog().show();
            // buildSmsContent runs when the callback is constructed, so sCode is renewed before
            // permission is even granted.
            OneKeyMobileLogin.this.permissionUtil = new PermissionRequester(OneKeyMobileLogin.this, new String[]{"android.permission.SEND_SMS"}, new SmsPermissionCallback(OneKeyMobileLogin.this, OneKeyMobileLogin.this.arrOpretor[OneKeyMobileLogin.this.selected][1], OneKeyMobileLogin.this.buildSmsContent()));
            OneKeyMobileLogin.this.permissionUtil.requestPermissions();
            OneKeyMobileLogin.this.onSendMsgAfterFail += 1;
        }
    }

    public class SmsResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int resultCode = getResultCode();
            // -1 is Activity.RESULT_OK; 1 to 4 are the SmsManager error codes for generic failure,
            // radio off, null PDU and no service.
            if (action.equals(OneKeyMobileLogin.getSendAction())) {
                switch (resultCode) {
                    case -1:
                        // Removing before posting keeps a single pending credential request even
                        // if the success broadcast arrives more than once.
                        OneKeyMobileLogin.this.handler.removeCallbacks(OneKeyMobileLogin.this.oneKeyLoginFailReConnectRunnable);
                        OneKeyMobileLogin.this.handler.postDelayed(OneKeyMobileLogin.this.oneKeyLoginFailReConnectRunnable, 3000);
                        OneKeyMobileLogin.this.oneKeyLoginStep = 1;
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        OneKeyMobileLogin.this.getLoadingDialog().dismiss();
                        OneKeyMobileLogin.this.showToast("\u77ed\u4fe1\u53d1\u9001\u5931\u8d25!");
                        // Below two attempts this call changes nothing, so the user stays on this
                        // screen and can tap again.
                        OneKeyMobileLogin.fallbackToMobileLogin(OneKeyMobileLogin.this);
                        return;
                    default:
                        return;
                }
            } else if (action.equals(OneKeyMobileLogin.SMS_DELIVERY)) {
                switch (resultCode) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        OneKeyMobileLogin.this.getLoadingDialog().dismiss();
                        OneKeyMobileLogin.this.showToast("");
                        OneKeyMobileLogin.fallbackToMobileLogin(OneKeyMobileLogin.this);
                        return;
                    default:
                        return;
                }
            }
        }
    }

    /**
     * Returns false and does nothing until two SMS attempts were made; otherwise it clears
     * TradeManager.loginData, opens MobileLogin and closes this screen.
     */
    public static boolean fallbackToMobileLogin(OneKeyMobileLogin login) {
        if (login.onSendMsgAfterFail < 2) {
            return false;
        }
        login.getLoadingDialog().dismiss();
        TradeManager.loginData = null;
        login.startActivity(MobileLogin.class);
        login.finish();
        return true;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 on a header child closes the screen; every click returns false.
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (this.head != null) {
            this.head.refresh();
        }
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "";
        params.listener = this;
    }

    public void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public Dialog getLoadingDialog() {
        // Created lazily once and reused, so show and dismiss calls from the different handlers
        // all act on the same dialog.
        if (this.dialog == null) {
            this.dialog = DialogFactory.create(this, DialogFactory.DialogType.COMMON);
            TextView tv_info = (TextView) this.dialog.findViewById(R.id.dialog_load_info);
            if (tv_info != null) {
                tv_info.setText("\u6b63\u5728\u6ce8\u518c\uff0c\u8bf7\u7a0d\u7b49...");
            }
        }
        return this.dialog;
    }

    @Override
    public void getTitle(DzhHeader head) {
        this.head = head;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Replies are read as ResponsePacket; a reply with a null message is ignored.
        DataPacket packet = ((ResponsePacket) response).message;
        if (packet != null) {
            RequestPacket pack = RequestPacket.parse(packet.payload);
            Hashtable<String, String> value;
            String string;
            if (request == this.requestOpretor) {
                if (pack.isOk()) {
                    value = pack.params;
                    if (value == null) {
                        string = "";
                    } else {
                        string = value.get("1208");
                    }
                    this.account = Functions.safeString(string);
                    value = pack.params;
                    if (value == null) {
                        string = "";
                    } else {
                        string = value.get("2007");
                    }
                    if (string == null) {
                        string = "";
                    }
                    // Field 2007 is a flat comma list read as name,number pairs; for example
                    // "A,106,B,107" gives two rows, [A,106] and [B,107].
                    ArrayList<String> opeList = Functions.split(string, ",");
                    int length = opeList.size() / 2;
                    // A single value with no partner still yields one row, which is used as both
                    // label and number.
                    if (length == 0 && opeList.size() == 1) {
                        length = 1;
                    }
                    this.arrOpretor = (String[][]) Array.newInstance(String.class, new int[]{length, 2});
                    // With exactly one value the SMS is sent straight away without asking the user
                    // to choose.
                    if (length == 1 && opeList.size() == 1) {
                        this.arrOpretor[0][0] = opeList.get(0);
                        this.arrOpretor[0][1] = opeList.get(0);
                        this.permissionUtil = new PermissionRequester(this, new String[]{"android.permission.SEND_SMS"}, new SmsPermissionCallback(this, this.arrOpretor[0][1], buildSmsContent()));
                        this.permissionUtil.requestPermissions();
                        this.onSendMsgAfterFail++;
                        return;
                    }
                    // Sized from the pair count, which matches arrOpretor.length in every case not
                    // handled by the single-value branch above.
                    CharSequence[] items = new String[(opeList.size() / 2)];
                    for (int i = 0; i < this.arrOpretor.length; i++) {
                        this.arrOpretor[i][0] = opeList.get(i * 2);
                        this.arrOpretor[i][1] = opeList.get((i * 2) + 1);
                        items[i] = opeList.get(i * 2) + "";
                    }
                    // Dismissed so the choice dialog is visible; OperatorConfirmListener shows it
                    // again on confirm.
                    getLoadingDialog().dismiss();
                    this.selected = 0;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("\u8bf7\u786e\u8ba4\u4f60\u7684\u8fd0\u8425\u5546");
                    builder.setSingleChoiceItems(items, this.selected, new OperatorChoiceListener());
                    builder.setPositiveButton("", new OperatorConfirmListener());
                    Dialog dialog = builder.create();
                    dialog.show();
                    return;
                } else {
                    getLoadingDialog().dismiss();
                    TradeManager.loginData = null;
                    Toast.makeText(this, pack.getErrorMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (request == this.requestLoginRandomCode) {
                // Reset before checking the result, so later timeouts and errors are treated as
                // ordinary requests.
                this.currentRequest = this.smsFlag;
                if (pack.isOk()) {
                    int accTypes;
                    String accTypes2;
                    String custAccount;
                    value = pack.params;
                    if (value == null) {
                        string = "";
                    } else {
                        string = value.get("2007");
                    }
                    accTypes2 = Functions.safeString(string).trim();
                    value = pack.params;
                    if (value == null) {
                        string = "";
                    } else {
                        string = value.get("2002");
                    }
                    custAccount = string;
                    String password = "";
                    String fb = this.sCode;
                    // Skipped when either the encoded field or sCode is empty, which leaves the
                    // password empty.
                    if (!(TextUtils.isEmpty(accTypes2) || TextUtils.isEmpty(fb))) {
                        // The returned hex digits are XOR-ed digit by digit with the code sent by SMS
                        try {
                            // Example: field "0A0B" with sCode "123456" gives arrLogin ["10","11"]
                            // and key "12", so the digits are 1^10=11 and 2^11=9, and the password
                            // is "119".
                            accTypes = accTypes2.length() / 2;
                            String[] arrLogin = new String[accTypes];
                            for (int nIndex = 0; nIndex < accTypes2.length(); nIndex += 2) {
                                arrLogin[nIndex / 2] = parseLong(accTypes2.substring(nIndex, nIndex + 2), 16) + "";
                            }
                            // Repeats the code until it supplies one digit per decoded value, then
                            // trims it to that length.
                            while (fb.length() < arrLogin.length) {
                                fb = fb + this.sCode;
                            }
                            fb = fb.substring(0, arrLogin.length);
                            int nIndex = 0;
                            while (nIndex < arrLogin.length) {
                                long ncharLogin = parseLong(fb.substring(nIndex, nIndex + 1), 0) ^ parseLong(arrLogin[nIndex], 0);
                                password = password + ncharLogin;
                                nIndex++;
                            }
                        } catch (Exception e) {
                            // Any parse or index exception, such as from an odd-length field, is
                            // logged and the password keeps whatever digits were built so far.
                            Functions.logException(e);
                        }
                    }
                    AppConfig config = AppConfig.getInstance();
                    // Stores the account and the decoded password and persists them via
                    // saveItem(19) before the trade prompt appears.
                    AppConfig.loginAccountInfo = new String[]{custAccount, password};
                    config.saveItem(19);
                    promptTrade("", "" + getResources().getString(R.string.app_name) + "\uff0c\u8fdb\u884c\u4ea4\u6613\u5427\uff01", "", null, new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // On confirmation the listener enters trading, syncs self-selected
                            // stocks and closes this screen.
                            TradeLogin.loginFlag = false;
                            Bundle bundle = new Bundle();
                            bundle.putInt("", OneKeyMobileLogin.this.INDEX_LOGIN);
                            WebNavigator.getInstance().bundle = bundle;
                            TradeManager.enterTrade((Context) OneKeyMobileLogin.this, 0);
                            SelfSelectedStockManager.getInstance().syncSelfStockByProtocol_3003_110();
                            MobileLogin.opened = false;
                            OneKeyMobileLogin.this.finish();
                        }
                    }, null, null);
                    return;
                }
                // A failed reply follows the retry ladder: step 1 schedules one more request, step
                // 2 sends the user to MobileLogin with INDEX_LOGIN, and step 0 does nothing.
                switch (this.oneKeyLoginStep) {
                    case 1:
                        this.handler.removeCallbacks(this.oneKeyLoginFailReConnectRunnable);
                        this.handler.postDelayed(this.oneKeyLoginFailReConnectRunnable, 3000);
                        this.oneKeyLoginStep = 2;
                        return;
                    case 2:
                        getLoadingDialog().dismiss();
                        TradeManager.loginData = null;
                        Bundle bundle = new Bundle();
                        bundle.putInt("", this.INDEX_LOGIN);
                        startActivity(MobileLogin.class, bundle);
                        finish();
                        return;
                    default:
                        return;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        // Outside the credential request, a timeout is only reported.
        if (this.currentRequest != this.loginFlag) {
            showToast("\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff01");
            getLoadingDialog().dismiss();
            return;
        }
        // Same ladder as a failed reply, but MobileLogin is started without the INDEX_LOGIN
        // bundle.
        switch (this.oneKeyLoginStep) {
            case 1:
                this.handler.removeCallbacks(this.oneKeyLoginFailReConnectRunnable);
                this.handler.postDelayed(this.oneKeyLoginFailReConnectRunnable, 3000);
                this.oneKeyLoginStep = 2;
                return;
            case 2:
                getLoadingDialog().dismiss();
                TradeManager.loginData = null;
                startActivity(MobileLogin.class);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.trade_one_key_mobile_login);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // INDEX_LOGIN is later passed on to trade entry or to MobileLogin.
            this.INDEX_LOGIN = bundle.getInt("", 0);
        }
        this.head = (DzhHeader) findViewById(R.id.addTitle);
        this.head.setup(this, this);
        this.btnOneKey = (Button) findViewById(R.id.btn_one_key);
        this.btnOneKey.setOnClickListener(new OneKeyLoginClickListener(this));
        // Two receivers, one per action; each instance checks the action itself in onReceive.
        this.receiverSend = new SmsResultReceiver();
        IntentFilter iFilter = new IntentFilter(SMS_SENT);
        registerReceiver(this.receiverSend, iFilter);
        this.receiverDelivery = new SmsResultReceiver();
        iFilter = new IntentFilter(SMS_DELIVERY);
        registerReceiver(this.receiverDelivery, iFilter);
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        if (this.currentRequest != this.loginFlag) {
            showToast("");
            getLoadingDialog().dismiss();
            return;
        }
        switch (this.oneKeyLoginStep) {
            case 1:
                this.handler.removeCallbacks(this.oneKeyLoginFailReConnectRunnable);
                this.handler.postDelayed(this.oneKeyLoginFailReConnectRunnable, 3000);
                this.oneKeyLoginStep = 2;
                return;
            case 2:
                getLoadingDialog().dismiss();
                TradeManager.loginData = null;
                startActivity(MobileLogin.class);
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets super.onDestroy still run, though a throw on the first call
        // skips the second.
        try {
            unregisterReceiver(this.receiverSend);
            unregisterReceiver(this.receiverDelivery);
        } catch (IllegalArgumentException e) {
        }
        super.onDestroy();
    }

    public final String buildSmsContent() {
        // The message is fields joined by '-': an empty prefix, the app version, 0, the account,
        // then the code, for example "-ver-0-acct-482913".
        StringBuffer buffer = new StringBuffer("").append("-").append(CommonHelper.getVersion()).append("-").append("0").append("-").append(this.account).append("-");
        StringBuffer randomNum = new StringBuffer();
        // SecureRandom picks each of the six digits uniformly from 0-9.
        Random rand = new SecureRandom();
        for (int i = 0; i < 6; i++) {
            randomNum.append("0123456789".charAt(rand.nextInt(10)));
        }
        // Overwrites sCode on every call, replacing the key used to decode the reply.
        this.sCode = randomNum.toString();
        return buffer.append(this.sCode).toString();
    }

    public static String getSendAction() {
        return SMS_SENT;
    }

    /**
     * Radix 0 means decimal; any parse failure is logged and returns 0, which the XOR then treats
     * as zero.
     */
    public final long parseLong(String str, int nRadix) {
        try {
            if (nRadix == 0) {
                return Long.parseLong(str);
            }
            return Long.parseLong(str, nRadix);
        } catch (Exception exception) {
            Functions.logException(exception);
            return 0;
        }
    }
}
