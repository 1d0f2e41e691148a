/*
 * Shows a form for opening a fund account with one fund company and sends the open-account
 * request. init reads the company and the mode flags from the intent extras and builds the form.
 * When logged in, it sends an account-info query whose reply fills the personal fields and is
 * cached. In xcPt mode it also sends a company query whose reply can replace companyId. Submitting
 * either goes straight to requestOpenAccount or first runs SuitabilityFlow, whose onSuccess
 * callback then calls requestOpenAccount. Replies are told apart by request identity in
 * handleResponse, and the requesting flag blocks a second submit until the open request ends in a
 * reply, an exception or a timeout.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.ui.theme.LookFace;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;
import com.android.dazhihui.ui.delegate.screen.trade.DailyEarningsCanYu;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 基金开户
 */
public class FundOpenFormNew
        extends DelegateBaseActivity
        implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, SuitabilityFlow.TradeCallback {
    /**
     * Assigned here in init and assigned again by getTitle when the header calls back.
     */
    public DzhHeader header;
    public EditText nameEdit;
    public EditText idCardEdit;
    public EditText mobileEdit;
    public EditText idNumberEdit;
    public EditText emailEdit;

    // 新开户
    public ValidationRequest openAccountRequest;

    /**
     * Sent only from init, and only when xcPtFlag is set and the user is logged in. Its reply can
     * overwrite companyId before the form is submitted.
     */
    public ValidationRequest queryCompanyRequest;
    // 查用户信息
    public ValidationRequest accountInfoRequest;
    /**
     * Holds every column of row 0 of the account-info reply. Each key is copied into the
     * open-account request before the form values are written over it.
     */
    public RequestPacket cachedResult;
    /**
     * Comes from the "cid" extra and is sent under "1115". A matching row in the
     * queryCompanyRequest reply replaces it.
     */
    public String companyId = null;
    public String companyName = null;
    public String companyType = null;

    public EditText fundNameEdit;
    public EditText accountNoEdit;
    public RadioGroup openTypeGroup;
    public RadioButton newRadio;
    public RadioButton addRadio;
    /**
     * Set to 0 for a new account and 1 for an added account, only by openTypeListener. It is sent
     * as "1293" and also picks "17" or "18" when the suitability flow starts.
     */
    public int openType;
    public Button submitButton;
    /**
     * This flag and the two below set the "2315" value in the request. They also decide what
     * happens after a successful open.
     */
    public boolean otcFlag;
    public boolean xcPtFlag;
    public boolean setPlanFlag;

    public ImageView gotoImage;

    /**
     * Set to true right after the open request is sent. Cleared on that request's reply, a null
     * message, a network exception or a timeout.
     */
    public boolean requesting = false;
    public LinearLayout fundAccountLayout;
    /**
     * Read from the "str6225" extra, defaulting to "", and passed on when this screen goes back to
     * FundOpenMain.
     */
    public String promoCode;

    @Override
    public void onResume() {
        super.onResume();
        // The flow is only resumed when this activity is its registered callback and it is still
        // navigating. That is the case when the activity comes back to the front after a step of
        // the flow.
        if (AppConfig.isSuitabilityEnabled()) {
            if (this == SuitabilityFlow.getInstance().getCallback()) {
                if (SuitabilityFlow.getInstance().isNavigating())
                    SuitabilityFlow.getInstance().proceedNextStep();
            }
        }
    }

    public RadioGroup.OnCheckedChangeListener openTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Reads the group's checked id rather than checkedId. Ids other than the two radios
            // leave openType and the field unchanged.
            int id = group.getCheckedRadioButtonId();
            if (id == R.id.new_radio) {
                fundAccountLayout.setVisibility(View.GONE);
                openType = 0;
                // This placeholder text is never sent, because requestOpenAccount reads
                // accountNoEdit only when openType is 1.
                accountNoEdit.setText("无须填写");
                accountNoEdit.setFocusable(false);
                accountNoEdit.setInputType(InputType.TYPE_NULL);
            } else if (id == R.id.add_radio) {
                fundAccountLayout.setVisibility(View.VISIBLE);
                openType = 1;
                accountNoEdit.setText("");
                accountNoEdit.setFocusable(true);
                accountNoEdit.setFocusableInTouchMode(true);
                accountNoEdit.requestFocus();
                accountNoEdit.setEnabled(true);
                accountNoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            }

            // Hides the keyboard after either choice, including right after the add branch has
            // requested focus.
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(openTypeGroup.getWindowToken(), 0);
        }
    };

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // getExtras() is dereferenced without a null check, so the activity must be started with
        // extras.
        companyId = extras.getString("cid");
        companyName = extras.getString("cname");
        companyType = extras.getString("ctype");
        otcFlag = extras.getBoolean("otc", false);
        xcPtFlag = extras.getBoolean("isXcPt", false);
        setPlanFlag = extras.getBoolean("setPlan", false);
        promoCode = extras.getString("str6225", "");
        // The company query is sent before the layout exists. Its reply only changes companyId, so
        // no views are needed for it.
        if (xcPtFlag) {
            if (TradeManager.isLoggedIn()) {
                RequestPacket cRequest = TradeManager.createRequest("11924");
                cRequest.params.put("1011", "");
                DataPacket[] packets = new DataPacket[1];
                packets[0] = new DataPacket(cRequest.encode());
                queryCompanyRequest = new ValidationRequest(packets);
                registRequestListener(queryCompanyRequest);
                sendRequest(queryCompanyRequest, true);
            }
        }

        setContentView(R.layout.trade_fundopenform_new);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.create(this, this);
        fundAccountLayout = (LinearLayout) findViewById(R.id.ll_fund_account);
        fundNameEdit = (EditText) findViewById(R.id.ff_tx1);
        accountNoEdit = (EditText) findViewById(R.id.ff_tx3);
        idCardEdit = (EditText) findViewById(R.id.ff_tx4);
        nameEdit = (EditText) findViewById(R.id.ff_tx5);
        mobileEdit = (EditText) findViewById(R.id.ff_tx6);
        idNumberEdit = (EditText) findViewById(R.id.ff_tx7);
        emailEdit = (EditText) findViewById(R.id.ff_tx8);
        emailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0);
                return false;
            }
        });
        openTypeGroup = (RadioGroup) findViewById(R.id.rg_open_type);
        newRadio = (RadioButton) findViewById(R.id.new_radio);
        addRadio = (RadioButton) findViewById(R.id.add_radio);
        openTypeGroup.setOnCheckedChangeListener(openTypeListener);
        // Checking the radio fires openTypeListener. The account number field therefore starts in
        // the new-account state before companyType can switch it.
        openTypeGroup.check(R.id.new_radio);

        if (companyName != null) {
            fundNameEdit.setText(companyName);
            fundNameEdit.setFocusable(false);
            fundNameEdit.setTextColor(Color.BLACK);
        }
        // "0" selects a new account and any other non-null value selects an added one. For
        // example, FundOpenMain passes "" when the type is missing, and that checks addRadio.
        if (companyType != null) {
            if (companyType.equals("0")) {
                newRadio.setChecked(true);
            } else {
                addRadio.setChecked(true);
            }
        }

        if (AppConfig.getBrokerCode() == 8686) { // 只有新开户
            addRadio.setVisibility(View.GONE);
        }

        submitButton = (Button) findViewById(R.id.ff_btn);
        submitButton.setFocusable(true);
        submitButton.requestFocus();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are removed before checking. An empty email skips validation and is sent
                // as "".
                String emailStr = emailEdit.getText().toString().replaceAll(" ", "");
                if (!TextUtils.isEmpty(emailStr)) {
                    if (!TradeManager.isValidEmail(emailStr)) {
                        showShortToast("邮箱格式填写不正确");
                        return;
                    }
                }

                // For broker codes 8627, 8628 and 8635 with suitability enabled, submission goes
                // through SuitabilityFlow with this activity as the callback. That flow's
                // onSuccess then sends the request.
                if ((AppConfig.getBrokerCode() == 8627
                        || AppConfig.getBrokerCode() == 8628
                        || AppConfig.getBrokerCode() == 8635) && AppConfig.isSuitabilityEnabled()
                ) {
                    SuitabilityFlow.getInstance().start(FundOpenFormNew.this, FundOpenFormNew.this, companyId, null, null, "25",
                            openType == 1 ? "18" : "17", "0");
                } else {
                    requestOpenAccount(promoCode);
                }
            }
        });
        // For broker 8627 the personal fields cannot take focus, so they keep whatever the
        // account-info reply put in them.
        if (AppConfig.getBrokerCode() == 8627) {
            idCardEdit.setFocusable(false);
            nameEdit.setFocusable(false);
            mobileEdit.setFocusable(false);
            idNumberEdit.setFocusable(false);
            emailEdit.setFocusable(false);
        }

        gotoImage = (ImageView) findViewById(R.id.img_goto);
        gotoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the intent that started this screen, which still carries cid and the
                // other extras, and adds the promo code only when it is non-empty.
                if (!TextUtils.isEmpty(promoCode)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("str6225", promoCode);
                    intent.putExtras(bundle);
                }
                intent.setClass(FundOpenFormNew.this, FundOpenMain.class);
                startActivity(intent);
                finish();
            }
        });
        // Prefills the form and fills cachedResult. Without a login the form stays empty and
        // submission does nothing.
        if (TradeManager.isLoggedIn()) {
            // 查询用户输入信息
            RequestPacket cRequest = TradeManager.createRequest("12052");
            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(cRequest.encode());
            accountInfoRequest = new ValidationRequest(packets);
            registRequestListener(accountInfoRequest);
            sendRequest(accountInfoRequest, true);
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.flags = 40;
        params.title = "基金开户";
        params.clickListener = this;
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        header.refreshLookFace();
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer, or the cast fails. Tag 0 hides the keyboard and closes the
        // screen, and other tags are ignored.
        int id = (Integer) v.getTag();
        switch (id) {
            case 0:
                InputMethodManager inputM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputM != null && getCurrentFocus() != null) {
                    inputM.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds and sends the "11918" request, and returns early when not logged in. If a previous
     * request is pending, it shows a toast instead of sending.
     */
    public void requestOpenAccount(String promoCode) {
        if (!TradeManager.isLoggedIn())
            return;

        if (requesting) {
            Toast toast = Toast.makeText(this, "　　委托请求正在发送中，请稍后点击。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        RequestPacket request = TradeManager.createRequest("11918");
        // The cached fields go in first, so any key written below replaces the cached value. For
        // example, a cached "1185" is overwritten by the current name field.
        if (cachedResult != null) {
            String[] fields = RequestPacket.getKeys(cachedResult.params);
            for (int i = 0; i < fields.length; i++) {
                request.params.put(fields[i], cachedResult.getValue(fields[i]));
            }
        }

        String account = "";
        String name = "";
        String phone = "";
        String idPlate = "";
        String email = "";
        String openTypeStr = "";

        // "1184" and "1031" are always sent empty, whatever the cache held for them.
        request.params.put("1184", account);
        request.params.put("1115", companyId);
        request.params.put("1031", "");
        account = idCardEdit.getText().toString();
        request.params.put("1182", account);
        name = nameEdit.getText().toString();
        request.params.put("1185", name);
        phone = mobileEdit.getText().toString();
        request.params.put("1290", phone);
        idPlate = idNumberEdit.getText().toString();
        request.params.put("2002", idPlate);
        email = emailEdit.getText().toString().replaceAll(" ", "");
        request.params.put("1025", email);
        openTypeStr = String.valueOf(openType);
        request.params.put("1293", openTypeStr);
        // "1114" gets the typed account number only when openType is 1. Otherwise it is sent as
        // "".
        account = "";
        if (openType == 1) {
            account = accountNoEdit.getText().toString();
        }
        request.params.put("1114", account);

        // In the suitability path this argument is the cert id from onSuccess, not the promoCode
        // field.
        if (!TextUtils.isEmpty(promoCode)) {
            request.params.put("6225", promoCode);
        }

        // The first set flag wins, in the order otc, setPlan, xcPt. If none is set, "2315" is not
        // written, so a cached value for it stays in the request.
        if (otcFlag) {
            request.params.put("2315", "2");
        } else if (setPlanFlag) {
            request.params.put("2315", "0");
        } else if (xcPtFlag) {
            request.params.put("2315", "0");
        }

        DataPacket[] packets = new DataPacket[1];
        packets[0] = new DataPacket(request.encode());

        openAccountRequest = new ValidationRequest(packets);
        registRequestListener(openAccountRequest);
        sendRequest(openAccountRequest, true);

        // Set only after sendRequest returns, which lets the handlers below clear it.
        requesting = true;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // A null message only gets a toast, and clears the flag, when it belongs to the open
        // request. Other requests just stop here.
        DataPacket result = ((ResponsePacket) response).message;
        if (result == null) {
            if (request == openAccountRequest) {
                requesting = false;
                Toast toast = Toast.makeText(this, "　　网络连接异常，未收到开户请求的返回信息。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            return;
        }

        int size, i;
        if (request == accountInfoRequest) {
            RequestPacket reply = RequestPacket.parse(result.payload);
            // Needs a success and at least one row. Only row 0 is cached and shown in the five
            // fields.
            if (reply.isSuccess() && reply.getRowCount() > 0) {
                cachedResult = new RequestPacket(null);
                String[] fields = reply.getRowKeys(0);
                for (i = 0; i < fields.length; i++) {
                    cachedResult.params.put(fields[i], reply.getString(0, fields[i]));
                }
                idCardEdit.setText(reply.getString(0, "1182"));
                nameEdit.setText(reply.getString(0, "1185"));
                mobileEdit.setText(reply.getString(0, "1290"));
                idNumberEdit.setText(reply.getString(0, "2002"));
                emailEdit.setText(reply.getString(0, "1025"));
            }
        } else if (request == openAccountRequest) {
            // Cleared before parsing, so a failed reply also lets the user submit again.
            requesting = false;
            RequestPacket reply = RequestPacket.parse(result.payload);
            if (reply.isSuccess()) {
                String name = reply.getString(0, "1042");
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("提示");
                dialog.setTitleState(true);
                dialog.setContent("您已开户成功！");
                // Runs when the dialog is confirmed. It sets the static opened flags on OtcEntrust
                // or SetPlanEntrust, opens DailyEarningsCanYu in xcPt mode, and returns RESULT_OK
                // so FundOpenMain refreshes its list.
                BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        if (otcFlag) {
                            OtcEntrust.fundAccountOpened = true;
                        }
                        if (setPlanFlag) {
                            SetPlanEntrust.fundAccountOpened = true;
                        }
                        if (xcPtFlag) {
                            Intent i = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("kaihu", "success");
                            i.putExtras(bundle);
                            i.setClass(FundOpenFormNew.this, DailyEarningsCanYu.class);
                            startActivity(i);
                        }
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                dialog.setConfirmListener(listener);
                dialog.setConfirmText("确定");
                dialog.setConfirmState(true);
                // The dialog cannot be cancelled, so the confirm button is the only way out of it
                // and the result is always set.
                dialog.setCancelable(false);
                dialog.showSafely(this);
            } else {
                promptTrade(reply.getMessage());
            }
        }

        // Every row is scanned and the last one whose "1089" equals "深市TA" supplies companyId. A
        // failed reply shows a toast and keeps the companyId from the extras.
        if (request == queryCompanyRequest) {
            RequestPacket reply = RequestPacket.parse(result.payload);
            if (!reply.isSuccess()) {
                Toast toast = Toast.makeText(this, reply.getMessage()
                        + "　　读取失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }

            size = reply.getRowCount();
            for (i = 0; i < size; i++) {
                if (reply.getString(i, "1089")
                        .equals("深市TA")) {
                    companyId = reply.getString(i, "1115");
                }
            }
        }
    }

    @Override
    public void netException(Requestable request, Exception error) {
        super.netException(request, error);
        // The flag is cleared even when this activity is not in front. The toast and the generic
        // error are shown only when it is the current activity.
        if (request == openAccountRequest) {
            requesting = false;
        }
        if (this == AppContext.getInstance().getCurrentActivity()) {
            if (request == openAccountRequest) {
                requesting = false;
                Toast toast = Toast.makeText(this, "　　网络异常，请检查网络。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                onRequestError(9);
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        // Same pattern as netException: clear the flag first, then report only when in front.
        // Other timed-out requests go to onRequestError(1).
        if (request == openAccountRequest) {
            requesting = false;
        }
        if (this == AppContext.getInstance().getCurrentActivity()) {
            if (request == openAccountRequest) {
                requesting = false;
                Toast toast = Toast.makeText(this, "　　开户请求委托超时，请检查网络。", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                onRequestError(1);
            }
        }
    }

    @Override
    public void onError(String cert_id) {
        // A null message from the suitability flow is dropped silently.
        if (cert_id != null) {
            promptTrade(cert_id);
        }
    }

    @Override
    public void onSuccess(String cert_id) {
        // The cert id takes the promo code's place, so it is sent under "6225".
        requestOpenAccount(cert_id);
    }

    @Override
    public void onTimeout() {
        // Only a message is shown. requesting was never set on this path, so nothing needs
        // resetting.
        promptTrade("网络或接口异常，适当性检查中断");
    }
}
