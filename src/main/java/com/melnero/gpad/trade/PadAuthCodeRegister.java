/*
 * Registers a trade authentication passcode. initViews builds a full-screen layout, reads
 * "new_account_login" and attaches AuthCodeRegisterClickListener to the register button.
 * validateInput checks the two entered fields. Message 13069 shows its text, opens a login
 * activity chosen from the flag and session data, and finishes this screen.
 */
package com.melnero.gpad.trade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.melnero.gpad.Globals;
import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.trade.data.model.TradeSession;
import com.melnero.gpad.util.ActivityUtil;
import com.melnero.gpad.util.DialogUtil;
import com.guokaizq.dzh.R;

//交易认证口令注册界面
public class PadAuthCodeRegister extends TradeBaseActivity {
    private EditText authCodeInput;
    EditText confirmInput;
    /**
     * This stays true when the intent has no extras. If extras exist but lack the key, getBoolean
     * returns false.
     */
    private boolean newAccountLogin = true;

    private Button registerButton;

    /**
     * Checks run in order, and only the first failure shows its message. First both fields must be
     * filled, then they must match, then the length must be 6 to 10 inclusive. For example,
     * matching "12345" fails the length check and returns false.
     */
    protected final boolean validateInput() {
        boolean isValid = false;
        if(this.authCodeInput.getText().toString().length() == 0 || this.confirmInput.getText().toString().length() == 0) {
            DialogUtil.showMessage("认证口令、确定口令都必须填写。", this);
        } else if(!this.authCodeInput.getText().toString().equals(this.confirmInput.getText().toString())) {
            DialogUtil.showMessage("认证口令与确认口令不一致。", this);
        } else if(this.authCodeInput.getText().toString().length() >= 6 && this.authCodeInput.getText().toString().length() <= 10) {
            isValid = true;
        } else {
            DialogUtil.showMessage("认证口令长度必须在6-10位之间。", this);
        }

        return isValid;
    }

    @Override
    protected final void handleMessage(Message message) {
        if(message.what == 13069) {
            DialogUtil.showMessage((String)message.obj, this);
            TradeSession session = TradeSessionManager.getSession();
            // When the login is not a new account, loginType "0" opens PadMobileLogin and any
            // other value opens PadTradeLoginGuangfa. Globals.loginType must not be null.
            if(!this.newAccountLogin) {
                if(!Globals.loginType.equals("0")) {

                    this.openActivity(PadTradeLoginGuangfa.class);
                } else {

                    this.openActivity(PadMobileLogin.class);
                }
            } else if(((String)session.params.get("4")).equals("4")) {
                Bundle extras = new Bundle();
                extras.putBoolean("chuancai_mode", true);
                this.openActivityWithExtras(PadMobileLogin.class, extras);
            } else {
                this.openActivity(PadMobileLogin.class);
            }

            this.finish();
        }

        // The base class receives every message, including 13069 after it has been handled here.
        super.handleMessage(message);
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Android requires requestWindowFeature to run before setContentView adds content, so
        // these two calls cannot swap places.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.pad_auth_code_register);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = this.getIntent();
        if(intent != null) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                this.newAccountLogin = extras.getBoolean("new_account_login");
            }
        }

        this.authCodeInput = (EditText)this.findViewById(R.id.tl_et_authentication);
        this.confirmInput = (EditText)this.findViewById(R.id.tl_et_confirm);
        this.registerButton = (Button)this.findViewById(R.id.btn_to_register);
        this.registerButton.setOnClickListener(new AuthCodeRegisterClickListener(this));
        ActivityUtil.registerActivity((Activity) this);
    }
}
