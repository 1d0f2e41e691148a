/*
 * Runs a trading-account login screen. init reads the entry mode and routing values from the
 * intent and from a one-shot bundle on WebNavigator, then asks TradeLoginManager for a session
 * key. Once that is confirmed, onConfirm sends an init request, and its reply can prefill, mask
 * and lock the account field. The login button checks the phone-state permission, builds an
 * AccountInfo from the fields and hands it to TradeLoginManager, which reports back through
 * onSuccess or onError. The keep-online time is held in minutes, mirrored into
 * TradeDatabase.savedOnlineTime, and edited in a popup seek bar in minute or day units.
 */
package com.android.dazhihui.ui.delegate.screen.jzlogin;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AppSettings2;
import app.push.AppContext;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.main.client.store.db.TradeDatabase;
import app.ui.theme.TabIds;
import app.trade.TradeLoginManager;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.fund.dispatch.TradeConstants;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import trade.jzlogin.listeners.ConfirmTimeClickListener;
import trade.jzlogin.listeners.KeepLoginOffClick;
import trade.jzlogin.listeners.KeepLoginOnClick;
import trade.jzlogin.listeners.PasswordFocusListener;
import trade.jzlogin.listeners.PasswordTextWatcher;
import trade.jzlogin.listeners.PasswordTouchListener;
import trade.jzlogin.listeners.TimeSeekBarListener;
import trade.jzlogin.listeners.UsernameFocusListener;
import trade.jzlogin.listeners.UsernameTextWatcher;
import trade.jzlogin.listeners.UsernameTouchListener;
import app.web.WebNavigator;
import app.ui.listeners.SecureKeyboardController;
import app.format.AppConfig;
import app.format.PermissionRequester;
import app.format.PreferenceStore;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 交易登录界面
 * 账号密码登录，显示隐藏密码，设置保持在线时间
 */
public class TradeLoginJz extends DelegateBaseActivity implements View.OnClickListener, TradeLoginManager.LoginListener,
        WebNavigator.PageCallback, TradeLoginManager.DialogCallback, PermissionRequester.PermissionCallback {
    /**
     * gotoFlag and dynaMenu come from the WebNavigator bundle and are forwarded in the trade-tab
     * intent built by onSuccess, which then clears them.
     */
    public String gotoFlag;
    public String dynaMenu;
    /**
     * entrustMode 0 gives the customer-number screen and 1 the credit-account screen. It picks the
     * title, the hint, which init-response field fills the account, the forgot-password type and
     * the AccountInfo account type.
     */
    public int entrustMode = 0;
    /**
     * onSuccess opens the trade tab only while this is 0.
     */
    public int shSzType = 0;

    //popupwindow弹出框
    public PopupWindow onlineTimePopup;
    //保持在线天数布局和图片
    public LinearLayout daysLayout;
    public ImageView daysImage;
    //保持在线天数的文本框
    public TextView daysText;
    //seekbar所表示的单位
    public TextView unitText;
    //popupview上seekbar的最大值和最小值
    public TextView minText, maxText;
    //主view,用于弹出popup
    public RelativeLayout parentLayout;
    //popup上的确定按钮
    public Button onlineConfirmButton;
    //保持在线时间是否按分钟设置
    public boolean isMinuteMode;
    //进度条
    public SeekBar onlineSeekBar;
    //今日保持登录布局和图片
    public LinearLayout todayLayout;
    public ImageView todayImage;

    /**
     * todayText and onlineTimeValueText belong to the popup view and stay null until the
     * keep-online popup is first built; onlineTimeText belongs to the main layout.
     */
    public TextView todayText, onlineTimeText, onlineTimeValueText;
    //保持在线时间的布局
    public View onlineTimeLayout;

    /**
     * 保持在线时间，单位分钟
     * maxOnlineMinutes：按分钟设置时的最大值
     * maxOnlineDays，minOnlineDays：按天设置时的最大值和最小值
     * onlineTime：当前设置的时间，为0时取默认值
     */
    public final int maxOnlineMinutes = AppConfig.getOnlineTimeLimit();
    /**
     * Day-mode bounds for the seek bar. Its range is maxOnlineDays - minOnlineDays, so with 365
     * and 1 the bar runs from 0 to 364.
     */
    public int maxOnlineDays = 365;
    public int minOnlineDays = 1;
    /**
     * Minutes. It is loaded from TradeDatabase.savedOnlineTime in init, and refreshOnlineTime
     * replaces 0 with AppConfig.getOnlineTimeLimit().
     */
    public int onlineTime = 0;
    public int fallbackTime = 175;
    public int defaultMode = 2;

    /**
     * Assigned at the end of init; doLogin writes the permission-tip flag through it, so doLogin
     * must not run before init finishes.
     */
    public PreferenceStore loginHelper;
    /**
     * Both flags come from the WebNavigator bundle. The first triggers gotoMobileLogin after a
     * successful init reply, the second after a successful login; both pass redirectParam along.
     */
    public boolean isGotoFuncMobile;
    public boolean isGotoFuncLogin;
    public String redirectParam;

    public ImageView closeImage;
    public TextView titleText;

    public EditText accountEdit;
    public ImageView accountDeleteImage;
    public EditText pwdEdit;
    public ImageView pwdDeleteImage;
    public ImageView hidePwdImage;
    public TextView forgetPwdText;
    public Button loginButton;
    public LinearLayout changeLayout;

    /**
     * true while the password is masked; each tap on the eye icon flips it together with the
     * transformation method and icon.
     */
    public boolean pwdFlag = true;
    /**
     * Empty strings when the bundle lacks these keys, null when there is no bundle at all. doLogin
     * reads the department from TradeDatabase.departInfo instead.
     */
    public String depart, departHz;
    /**
     * Unmasked account from the init response. While it is non-empty, doLogin and forgot-password
     * use it instead of the masked text shown in the field.
     */
    public String fetchedAccount;

    public SecureKeyboardController inputHelper;

    /**
     * On resume, at most one of two steps runs: a fresh login when session checking is on and no
     * packet is pending, otherwise a session-key request when key checking is on and no key is
     * held.
     */
    @Override
    public void onVisibilityChanged(boolean isResume) {
        super.onVisibilityChanged(isResume);
        if(isResume){
            if(AppConfig.isSessionCheckEnabled() && null == DataPacket.pendingPacket) {
                TradeLoginManager.getInstance().beginLogin(this,false);
            }else if(AppConfig.keyCheckEnabled && null == KeyHolder.key) {
                TradeLoginManager.getInstance().requestSessionKey(this,false);
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_login_jz);
        // The extras are read first so that the bundle values below can override them while
        // keeping them as defaults.
        if(getIntent().getExtras() != null){
            entrustMode = getIntent().getExtras().getInt("type",entrustMode);
            shSzType = getIntent().getExtras().getInt("sh_sz_type",0);
        }

        parentLayout = (RelativeLayout)findViewById(R.id.rl_parent);
        closeImage = (ImageView)findViewById(R.id.img_close);
        titleText = (TextView)findViewById(R.id.tv_title);
        accountDeleteImage = (ImageView)findViewById(R.id.img_account_delete);
        pwdDeleteImage = (ImageView)findViewById(R.id.img_pwd_delete);
        accountEdit = (EditText)findViewById(R.id.edit_account);
        pwdEdit = (EditText)findViewById(R.id.edit_pwd);
        hidePwdImage = (ImageView)findViewById(R.id.img_hide);
        forgetPwdText = (TextView)findViewById(R.id.tv_forgetPwd);
        changeLayout = (LinearLayout)findViewById(R.id.linear_change);
        onlineTimeLayout = findViewById(R.id.online_time_text_layout);
        onlineTimeText = (TextView)findViewById(R.id.online_time_text);
        loginButton = (Button)findViewById(R.id.btn_login);


        closeImage.setOnClickListener(this);
        accountDeleteImage.setOnClickListener(this);
        pwdDeleteImage.setOnClickListener(this);
        hidePwdImage.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        changeLayout.setOnClickListener(this);
        onlineTimeLayout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountEdit.addTextChangedListener(new UsernameTextWatcher(this));
        pwdEdit.addTextChangedListener(new PasswordTextWatcher(this));

        // The bundle is handed over through the WebNavigator singleton. It is consumed and then
        // set to null, so a later screen does not see the same routing values again.
        if(WebNavigator.getInstance().bundle != null){
            Bundle bundle = WebNavigator.getInstance().bundle;
            if(null != bundle){
                depart = bundle.getString("depart");
                if(depart == null){
                    depart = "";
                }
                departHz = bundle.getString("depart_hz");
                if(departHz == null){
                    departHz = "";
                }
                String account = bundle.getString("account");
                gotoFlag = bundle.getString("gotoFlag");
                // Bundle values override the intent extras read earlier. entrustMode and shSzType
                // keep the intent values as their defaults.
                entrustMode = bundle.getInt("entrust_mode",entrustMode);
                shSzType = bundle.getInt("sh_sz_type",shSzType);
                String data = bundle.getString("data");
                dynaMenu = bundle.getString("DynaMenu");
                // clearaccount and data are read but not used further in this method.
                boolean clearaccount = bundle.getBoolean("clearaccount",false);
                isGotoFuncMobile = bundle.getBoolean("is_goto_func_mobile", false);
                isGotoFuncLogin = bundle.getBoolean("is_goto_func_login", false);
                redirectParam = bundle.getString("RedirectParam");
            }
            WebNavigator.getInstance().bundle = null;
        }else{
            depart = null;
            departHz = null;
        }

        // Both fields suppress the system keyboard. Only the account field is given to
        // SecureKeyboardController; the touch and focus listeners take over the input handling for
        // each field.
        disableSoftInput(accountEdit);
        inputHelper = new SecureKeyboardController(this, this,accountEdit,null);
        inputHelper.setup();
        accountEdit.setOnTouchListener(new UsernameTouchListener(this));
        accountEdit.setOnFocusChangeListener(new UsernameFocusListener(this));
        disableSoftInput(pwdEdit);
        pwdEdit.setOnTouchListener(new PasswordTouchListener(this));
        pwdEdit.setOnFocusChangeListener(new PasswordFocusListener(this));

        // Any entrustMode other than 0 or 1 keeps the title and hint from the layout.
        switch (entrustMode){
            case 0:
                titleText.setText("登录客户号");
                accountEdit.setHint("请输入客户号");
                break;
            case 1:
                titleText.setText("登录信用账户");
                accountEdit.setHint("请输入资金账号");
                break;
        }

        // onlineTime equals the saved value here, so refreshOnlineTime skips its change-save. It
        // persists only when the saved value is 0 and must be replaced by the configured limit.
        onlineTime = TradeDatabase.savedOnlineTime;
        refreshOnlineTime();
        // When the settings are not loaded yet, the session-key request waits for the navigator
        // page callback's onConfirm. Otherwise it is sent now behind the loading dialog.
        if (AppSettings2.getInstance().settings == null) {
            AppSettings2.getInstance().load(AppConfig.getContext(), null, null);
            WebNavigator.getInstance().setPageCallback(new WebNavigator.PageCallback() {
                @Override
                public void onConfirm() {
                    TradeLoginJz.this.getLoadingDialog().show();
                    TradeLoginManager.getInstance().requestSessionKey(TradeLoginJz.this, false);
                }

                @Override
                public void onCancel() {
                }
            });
        } else {
            getLoadingDialog().show();
            TradeLoginManager.getInstance().requestSessionKey(this, false);
        }
        loginHelper = PreferenceStore.getInstance(this);
    }

    /**
     * Dismisses the loading dialog left by the session-key request, then sends the init request
     * with the department id, terminal id and client IP. The request is kept in a field so that
     * handleResponse can tell its reply apart from others by identity.
     */
    public void sendInitRequest() {
        getLoadingDialog().dismiss();
        RequestPacket requestPacket = new RequestPacket("13118");
        requestPacket.table.put("2002", TradeDatabase.departInfo[0]);
        requestPacket.table.put("1205", "13");
        requestPacket.table.put("3904", TradeManager.getTerminalId());
        requestPacket.table.put("1750", TradeManager.getClientIp());
        DataPacket[] dataPacket = new DataPacket[]{new DataPacket(172, requestPacket.getData())};
        request = new ValidationRequest(dataPacket);
        registRequestListener(request);
        sendRequest(request);
    }

    /**
     * Compared by reference in handleResponse; replies to any other request are passed to super
     * and otherwise ignored.
     */
    public ValidationRequest request = null;

    /**
     * The error prompt appears only if this activity is in the foreground, so a background
     * instance just closes its dialog.
     */
    @Override
    public void netException(Requestable request, Exception e) {
        if(getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if(this == AppContext.getInstance().getCurrentActivity()){
            promptRequestError(1);
        }
    }

    /**
     * Same handling as netException: close the dialog, and prompt only when in the foreground.
     */
    @Override
    public void handleTimeout(Requestable request) {
        if(getLoadingDialog().isShowing()) {
            getLoadingDialog().dismiss();
        }
        if(this == AppContext.getInstance().getCurrentActivity()){
            promptRequestError(1);
        }
    }
    /**
     * Handles only the reply to the init request and only when checkConnected accepts it. A
     * success flag with error code "3" forces a switch to mobile login; any other success prefills
     * the account and may trigger redirects; a failure shows the server message.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if(request == this.request){
            DataPacket response_ = ((ResponsePacket)response).message;

            if(DataPacket.checkConnected(response_,this)){
                RequestPacket responsePacket = RequestPacket.parse(response_.payload);
                boolean flag = responsePacket.isSuccess();
                if(flag){
                    Hashtable hintTable = responsePacket.table;
                    // A missing table or value becomes an empty string before formatting, so the
                    // dialog content is never built from null.
                    String hintMsg = Functions.formatMessage(hintTable == null ? "" : RequestPacket.getValue(hintTable, "1208"));
                    Hashtable errTable = responsePacket.table;
                    String errCode;
                    if(errTable == null){
                        errCode = "";
                    }else{
                        errCode = RequestPacket.getValue(errTable, "6274");
                    }
                    if(errCode == null){
                        errCode = "";
                    }
                    // trim tolerates padded codes such as " 3". The dialog cannot be dismissed
                    // without confirming, and confirming clears the session before moving to
                    // MobileLoginJz and closing this screen.
                    if(errCode.trim().equals("3")){
                        BaseDialog alert = new BaseDialog();
                        alert.title = "温馨提示";
                        alert.hasTitle = true;
                        alert.content = hintMsg;
                        alert.setCancelable(false);
                        BaseDialog.DialogListener confirmclick = new BaseDialog.DialogListener(){
                            @Override
                            public void onListener() {
                                TradeManager.clearSession();
                                TradeLoginJz.this.startActivity(MobileLoginJz.class);
                                TradeLoginJz.this.finish();
                            }
                        };
                        alert.confirmText = "确定";
                        alert.hasConfirm = true;
                        alert.confirmListener = confirmclick;
                        alert.showSafely(this);
                    }else{
                        // Each field read is defaulted to "" so that the equals and isEmpty checks
                        // below never see null.
                        String accountName = responsePacket.getString(0,"9030");
                        if(accountName==null)
                            accountName = "";
                        String accountZJ = responsePacket.getString(0,"1016");
                        if(accountZJ==null)
                            accountZJ = "";
                        String account_ = responsePacket.getString(0,"9032");
                        if(account_ == null){
                            account_ = "";
                        }
                        String data1_ = responsePacket.getString(0,"9033");
                        if(data1_==null){
                            data1_ = "";
                        }
                        responsePacket.getString(0,"9034");
                        String extra_info = responsePacket.getString(0,"6257");
                        if(extra_info==null){
                            extra_info = "";
                        }
                        // These values outlive this screen on the singleton: extraInfo becomes
                        // AccountInfo.extraParam in doLogin, and accountName is checked again in
                        // onSuccess.
                        WebNavigator.getInstance().accountName = accountName;
                        WebNavigator.getInstance().extraInfo = extra_info;
                        // An account name of "-1" suppresses the redirect. onSuccess applies
                        // the same check.
                        if(!accountName.equals("-1")){
                            Bundle bundle = CommonHelper.intStringBundle("type",1,"data",data1_);
                            RedirectServiceData data = new RedirectServiceData(this,null,bundle,0,5027);
                            RedirectHelper.getRedirectIntent(data);
                        }
                        // The server-supplied account is stored unmasked in fetchedAccount but
                        // shown masked, and the field is disabled so the masked text cannot be
                        // edited and sent. Focus moves to the password field.
                        if(entrustMode == 0 && !TextUtils.isEmpty(accountZJ)){
                            fetchedAccount = accountZJ;
                            changeLayout.setVisibility(View.VISIBLE);
                            accountEdit.setText(maskAccount(accountZJ));
                            accountEdit.setEnabled(false);
                            accountEdit.clearFocus();
                            pwdEdit.requestFocus();
                            accountDeleteImage.setVisibility(View.GONE);
                        }else if(entrustMode == 1 && !TextUtils.isEmpty(account_)){
                            fetchedAccount = account_;
                            changeLayout.setVisibility(View.VISIBLE);
                            accountEdit.setText(maskAccount(account_));
                            accountEdit.setEnabled(false);
                            accountEdit.clearFocus();
                            pwdEdit.requestFocus();
                            pwdEdit.requestFocus();
                            accountDeleteImage.setVisibility(View.GONE);
                        }else if(TradeDatabase.savedAccounts != null && TradeDatabase.savedAccounts.length > 0){
                            for(int i = 0 ;i < TradeDatabase.savedAccounts.length;i++){
                                if(CommonHelper.equalsBuilderText(new StringBuilder(),entrustMode,"",TradeDatabase.savedAccounts[i][0])){
                                    accountEdit.setText(TradeDatabase.savedAccounts[i][2]);
                                    accountEdit.clearFocus();
                                    pwdEdit.requestFocus();
                                    break;
                                }
                            }
                        }
                        if(isGotoFuncMobile){
                            gotoMobileLogin(redirectParam);
                        }
                    }
                }else{
                    // A failed reply also drops any pending login held by TradeManager.
                    TradeManager.pendingLogin = null;
                    Toast.makeText(this, responsePacket.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.img_close){
            finish();
        }else if(id == R.id.img_account_delete){
            accountEdit.setText("");
        }else if(id == R.id.img_pwd_delete){
            pwdEdit.setText("");
        }else if(id == R.id.img_hide){
            // Both branches move the cursor to the end, because changing the transformation method
            // would otherwise reposition it; an empty field is skipped.
            if(pwdFlag){
                pwdFlag = !pwdFlag;
                pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                if(!CommonHelper.isEditEmpty(pwdEdit))
                    CommonHelper.setCursorToEndText(pwdEdit);
                hidePwdImage.setImageResource(R.drawable.login_account_eye);
            }else{
                pwdFlag = !pwdFlag;
                pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                if(!CommonHelper.isEditEmpty(pwdEdit))
                    CommonHelper.setCursorToEndText(pwdEdit);
                hidePwdImage.setImageResource(R.drawable.login_account_hide);
            }
        }else if(id == R.id.tv_forgetPwd){
            // Modes other than 0 and 1 send the bundle without a type.
            Bundle bundle = new Bundle();
            if(entrustMode == 0){
                bundle.putInt("type", 5);
            }else if(entrustMode == 1){
                bundle.putInt("type", 8);
            }
            bundle.putString("data", TextUtils.isEmpty(fetchedAccount) ? accountEdit.getText().toString() : fetchedAccount);
            RedirectServiceData data = new RedirectServiceData(this,null,bundle,0,5027);
            RedirectHelper.getRedirectIntent(data);
        }else if(id == R.id.linear_change){
            startActivity(MobileLoginJz.class);
        }else if(id == R.id.online_time_text_layout){
            // 弹出保持在线时间设置框，小于一天按分钟设置，否则按天设置
            final int currentOnlineTime = onlineTime;
            View onlineTimeView = getLayoutInflater().inflate(R.layout.online_time_set_layout,null);
            // Example: onlineTime 240 is below 1440, so minute mode applies. The bar max is
            // maxOnlineMinutes - 5 and the progress is 235, because the bar starts at the 5-minute
            // minimum shown in minText.
            isMinuteMode = currentOnlineTime < 1440;
            // The views, listeners and ranges are set only when the popup is first built. Later
            // taps reuse the existing popup, and the view inflated above is then discarded.
            if(onlineTimePopup == null){
                onlineTimePopup = new PopupWindow(onlineTimeView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,true);

                todayLayout = (LinearLayout)onlineTimeView.findViewById(R.id.ll_today);
                todayText = (TextView)onlineTimeView.findViewById(R.id.tv_today);
                todayImage = (ImageView)onlineTimeView.findViewById(R.id.img_today);
                daysLayout = (LinearLayout)onlineTimeView.findViewById(R.id.ll_days);
                daysText = (TextView)onlineTimeView.findViewById(R.id.tv_days);
                daysImage = (ImageView)onlineTimeView.findViewById(R.id.img_days);
                unitText = (TextView)onlineTimeView.findViewById(R.id.tv_dw);
                minText = (TextView)onlineTimeView.findViewById(R.id.mintext);
                maxText = (TextView)onlineTimeView.findViewById(R.id.maxtext);
                onlineSeekBar = (SeekBar)onlineTimeView.findViewById(R.id.online_set_Seekbar);
                onlineTimeValueText = (TextView)onlineTimeView.findViewById(R.id.timetext);
                onlineConfirmButton = (Button) onlineTimeView.findViewById(R.id.online_confirm_bt);

                onlineConfirmButton.setOnClickListener(new ConfirmTimeClickListener(this));

                onlineTimePopup.setFocusable(true);
                onlineTimePopup.setTouchable(true);
                onlineTimePopup.setOutsideTouchable(true);

                CommonHelper.setPopupBackgroundColor(0xb2000000,onlineTimePopup);

                onlineSeekBar.setOnSeekBarChangeListener(new TimeSeekBarListener(this));
                todayLayout.setOnClickListener(new KeepLoginOnClick(this));
                daysLayout.setOnClickListener(new KeepLoginOffClick(this));

                if(isMinuteMode){
                    unitText.setText("分钟");
                    minText.setText("5");
                    CommonHelper.setTextFromBuilderIntText(new StringBuilder(),maxOnlineMinutes,"",maxText);
                    todayText.setTextColor(0xff000000);
                    todayImage.setImageResource(R.drawable.keeplogining_selected);
                    daysText.setTextColor(getResources().getColor(R.color.keeplogining_textcolor_unselected));
                    daysImage.setImageResource(R.drawable.keeplogining_unselected);
                    onlineSeekBar.setMax(maxOnlineMinutes - 5);
                    onlineSeekBar.setProgress(currentOnlineTime - 5);
                }else{
                    unitText.setText("天");
                    CommonHelper.setTextFromBuilderIntText(new StringBuilder(),minOnlineDays,"",minText);
                    CommonHelper.setTextFromBuilderIntText(new StringBuilder(),maxOnlineDays,"",maxText);
                    daysText.setTextColor(0xff000000);
                    daysImage.setImageResource(R.drawable.keeplogining_selected);
                    todayText.setTextColor(getResources().getColor(R.color.keeplogining_textcolor_unselected));
                    todayImage.setImageResource(R.drawable.keeplogining_unselected);
                    onlineSeekBar.setMax(maxOnlineDays - minOnlineDays);
                    // Example: 10080 minutes / 24 / 60 = 7 days, so the progress is 7 - 1 = 6 on a
                    // bar whose max is 364.
                    onlineSeekBar.setProgress(currentOnlineTime / 24 / 60 - minOnlineDays);
                }
            }
            onlineTimePopup.showAtLocation(parentLayout, Gravity.CENTER,0,0);
        }else if(id == R.id.btn_login){
            doLogin();
        }
    }

    /**
     * 检查读取手机信息权限，有权限时发起登录，否则弹窗申请
     */
    public void doLogin() {
        // READ_PHONE_STATE gates the whole login. Without it, a dialog is shown and the login is
        // retried from onGranted.
        if (PermissionRequester.hasPermissions(DzhApplication.instance.getApplicationContext(), new String[]{Manifest.permission.READ_PHONE_STATE})) {
            TradeManager.prepareLogin();
            String requestCustomerNo = "";
            // The unmasked account from the init reply wins over the field text, which may hold
            // the masked form.
            if(TextUtils.isEmpty(fetchedAccount)){
                requestCustomerNo = accountEdit.getText().toString();
            }else{
                requestCustomerNo = fetchedAccount;
            }
            AccountInfo accountInfo = new AccountInfo();
            // Null department entries leave the AccountInfo defaults in place, and the same
            // applies to the MAC address below.
            String depart1 = TradeDatabase.departInfo[0];
            if(depart1 != null){
                accountInfo.departId = depart1;
            }
            String departHz = TradeDatabase.departInfo[1];
            if(departHz != null){
                accountInfo.departName = departHz;
            }
            if(requestCustomerNo != null){
                accountInfo.accountNo = requestCustomerNo;
            }
            String pwd = pwdEdit.getText().toString();
            if(pwd != null){
                accountInfo.password = pwd;
            }
            accountInfo.remark = "";
            accountInfo.serverName = "证券交易中心";
            if(entrustMode == 0){
                accountInfo.accountType = 1;
                accountInfo.accountTypeName = "客户号";
            }else{
                accountInfo.accountType = 0;
                accountInfo.accountTypeName = "资金号";
            }
            accountInfo.entrustMode = entrustMode;
            String tdxMac = AppConfig.getMacAddress();
            if(tdxMac != null){
                accountInfo.macAddress = tdxMac;
            }
            accountInfo.captcha = "";
            accountInfo.extraParam = "";
            if(WebNavigator.getInstance().extraInfo != null){
                String extraInfo = WebNavigator.getInstance().extraInfo;
                accountInfo.extraParam = extraInfo;
            }
            // The loading dialog is opened only when the activity is not finishing, is in the
            // foreground and has no dialog already showing; onSuccess and onError close it.
            if(!isFinishing()){
                if(!getLoadingDialog().isShowing() && this == AppContext.getInstance().getCurrentActivity()){
                    getLoadingDialog().show();
                }
            }
            TradeLoginManager loginManager = TradeLoginManager.getInstance();
            // state is reset to 0 and the account and callback are set before continueLogin, which
            // reads them; the outcome returns through onSuccess or onError.
            loginManager.state = 0;
            loginManager.account = accountInfo;
            loginManager.callback = this;
            loginManager.continueLogin();
        } else {
            // 没有权限要弹窗
            BaseDialog alert = new BaseDialog();
            alert.title = "提示";
            alert.hasTitle = true;
            alert.content = "根据《证券公司交易终端信息管理技术规范》的要求，我们需要收集你的设备信息用来交易留痕以满足监管要求，因此需要你授权同意\u201d读取手机信息\u201c权限。拒绝授权将无法正常使用交易业务，但不影响你正常使用其他基础功能。";
            // The permission result comes back to onGranted or onDenied on this activity.
            BaseDialog.DialogListener permiss = ()->{
                String[] permission = new String[]{Manifest.permission.READ_PHONE_STATE};
                (permissionUtil = new PermissionRequester(this, permission, this)).requestPermissions();
            };
            alert.confirmText = "确定";
            alert.hasConfirm = true;
            alert.confirmListener = permiss;
            alert.setCancelable(false);
            alert.showSafely(this);
            // The flag is written every time this tip is shown, not only the first time.
            loginHelper.putFunctionFlag("PHONE_STATE_TIP_DIALOG_SHOWED", true);
        }
    }

    /**
     * 保存并显示保持在线时间，为0时取默认值
     */
    public void refreshOnlineTime() {
        if(onlineTime != TradeDatabase.savedOnlineTime){
            TradeDatabase database = TradeDatabase.getInstance();
            TradeDatabase.savedOnlineTime = onlineTime;
            database.save(47);
            database.close();
        }
        if(onlineTime != 0){
            // Integer division truncates: 2880 shows as 2天, 1500 shows as 1天, and 90 shows as
            // 90分钟.
            if(onlineTime >= 1440){
                onlineTimeText.setText(String.valueOf(onlineTime/24/60) + "天");
            }else{
                onlineTimeText.setText(String.valueOf(onlineTime) + "分钟");
            }
            onlineTimeLayout.setVisibility(View.VISIBLE);
        }else{
            // A zero is replaced with the configured limit and saved. The popup is dropped so the
            // next tap rebuilds it with ranges for the new value.
            onlineTime = AppConfig.getOnlineTimeLimit();
            TradeDatabase database = TradeDatabase.getInstance();
            TradeDatabase.savedOnlineTime = onlineTime;
            database.save(47);
            database.close();
            onlineTimePopup = null;
            if(onlineTime >= 1440){
                onlineTimeText.setText(String.valueOf(onlineTime/24/60) + "天");
            }else{
                onlineTimeText.setText(String.valueOf(onlineTime) + "分钟");
            }
            onlineTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retries the whole login; doLogin runs its permission check again.
     */
    @Override
    public void onGranted(boolean byUser, int requestCode) {
        super.onGranted(byUser, requestCode);
        doLogin();
    }
    /**
     * Offers a shortcut to this app's system details page, where the permission can be enabled;
     * cancel only closes the dialog.
     */
    @Override
    public void onDenied(List perms) {
        super.onDenied(perms);
        BaseDialog alert = new BaseDialog();
        alert.content = String.format("为了更好的%s使用体验，请在设置-应用--%s中允许读取手机信息权限",
                getResources().getString(R.string.app_name),
                getResources().getString(R.string.app_name));
        BaseDialog.DialogListener setting = ()->{
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        };
        alert.confirmText = "去设置";
        alert.hasConfirm = true;
        alert.confirmListener = setting;

        alert.cancelText = "取消";
        alert.hasCancel = true;
        alert.cancelListener = null;
        alert.showSafely(this);
    }

    /**
     * Shared onConfirm of the implemented callback interfaces; it sends the init request, which
     * needs the department info already in TradeDatabase.departInfo.
     */
    @Override
    public void onConfirm() {
        sendInitRequest();
    }

    @Override
    public void onCancel() {
    }

    /**
     * Runs after TradeLoginManager completes. It may post a redirect with the login data, may open
     * the trade tab, may jump to mobile login, and always clears state and finishes.
     */
    @Override
    public void onSuccess() {
        getLoadingDialog().dismiss();
        if(!"-1".equals(WebNavigator.getInstance().accountName)){
            Bundle bundle = new Bundle();
            // loginType 0 sends type 3 with cust_id, fund_id and the fund list; 1 sends type 6
            // with credit_id nested under data. Any other value sends a bundle with no type or
            // data. A JSON failure is swallowed, so whatever was built so far is still sent.
            if(TradeManager.loginType == 0){
                bundle.putInt("type",3);
                JSONObject json = new JSONObject();
                try{
                    json.put("cust_id",TradeConstants.customerId);
                    json.put("fund_id",TradeConstants.fundId);
                    json.put("funds",new JSONArray(TradeManager.fundList));
                }catch(Exception e){
                }
                bundle.putString("data",json.toString());
            }else if(TradeManager.loginType == 1){
                bundle.putInt("type",6);
                JSONObject json = new JSONObject();
                JSONObject data = new JSONObject();
                try{
                    data.put("credit_id",TradeConstants.fundId);
                    json.put("data",data);
                }catch(Exception e){
                }
                bundle.putString("data",json.toString());
            }
            RedirectServiceData data = new RedirectServiceData(this,null,bundle,0,5027);
            RedirectHelper.getRedirectIntent(data);
        }
        // The trade tab opens only for shSzType 0 and when gotoFlag is not jz_special_no_deal; a
        // null gotoFlag passes this check.
        if(shSzType == 0 && !"jz_special_no_deal".equals(gotoFlag)){
            Intent t = new Intent();
            Bundle b = new Bundle();
            b.putInt("TAB_ID",TabIds.TRADE);
            b.putString("gotoFlag", gotoFlag);
            b.putString("DynaMenu", dynaMenu);
            t.putExtras(b);
            RedirectServiceData data = new RedirectServiceData(this,t,2);
            Intent intent = RedirectHelper.getRedirectIntent(data);
            startActivity(intent);
        }
        if(isGotoFuncLogin){
            gotoMobileLogin(redirectParam);
        }
        // The routing values and the password are cleared before finish so that they are not left
        // on the instance.
        gotoFlag = null;
        dynaMenu = "";
        pwdEdit.setText("");
        finish();
    }

    /**
     * 跳转功能机登陆
     */
    private void gotoMobileLogin(String redirectParam){
        Bundle bundle = new Bundle();
        bundle.putBoolean( "direct_jump",true);
        bundle.putString("RedirectParam",redirectParam);
        RedirectServiceData data = new RedirectServiceData(this,null,bundle,0,5028);
        RedirectHelper.getRedirectIntent(data);
    }

    /**
     * errorType is not examined; every error closes the dialog and clears the password so that the
     * user must retype it.
     */
    @Override
    public void onError(TradeLoginManager.LoginErrorType errorType) {
        getLoadingDialog().dismiss();
        pwdEdit.setText("");
    }

    /**
     * Separate from onError; it shows the same generic prompt as the network failures.
     */
    public void onLoginError() {
        getLoadingDialog().dismiss();
        promptRequestError(1);
    }

    @Override
    public void onReset() {
    }

    /**
     * 禁止输入框弹出系统软键盘
     */
    public final void disableSoftInput(EditText editText){
        String methodName = "setShowSoftInputOnFocus";
        if(methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        }else{
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try{
                Method setShowSoftInputOnFocus = EditText.class.getMethod(methodName,boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(editText,false);
            }catch(Exception e){
                Functions.logException(e);
            }
        }
    }

    /**
     * 将账号中间四位替换为*
     */
    public String maskAccount(String accountstr){
        if(!(TextUtils.isEmpty(accountstr)) && accountstr.length() > 4){
            char[] account = accountstr.toCharArray();
            for(int i = (account.length - 4)/2;i < (account.length + 4)/2;i++){
                account[i] = '*';
            }
            accountstr = String.valueOf(account);
        }
        return accountstr;
    }




}
