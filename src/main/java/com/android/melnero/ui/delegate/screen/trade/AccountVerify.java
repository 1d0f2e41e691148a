/*
 * Shows a saved trade account beside a password field and closes itself when the flow ends. init
 * inflates the layout, stores the views in public fields and gives the OK button and the
 * visibility check box listeners built with this activity. The header reports taps through
 * OnChildClick, where tag 0 closes the screen. onActivityResult also closes the screen when
 * request code 1 comes back with any result other than RESULT_CANCELED.
 */
package com.android.melnero.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.main.client.store.db.TradeDatabase;
import app.trade.cancel.AccountVerifyClickListener;
import app.trade.cancel.PasswordVisibilityListener;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderClickListener;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderListener;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderParams;

/**
 * Screen that shows the account from the first row of TradeDatabase.savedAccounts (third column) next
 * to a password field. The OK button and the visibility check box pass their work to listeners
 * that receive this activity.
 */
public class AccountVerify extends DelegateBaseActivity implements HeaderListener, HeaderClickListener {
    /**
     * These are filled only in init and stay null before it runs; they are public, so the
     * listeners given this activity can reach them.
     */
    public TextView accountView;
    public Button okButton;
    public EditText pwdInput;
    public CheckBox pwdCheck;
    public DzhHeader header;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.account_verify);
        accountView = (TextView) findViewById(R.id.tv_account);
        pwdInput = (EditText) findViewById(R.id.et_pwd);
        pwdCheck = (CheckBox) findViewById(R.id.check_pwd);
        okButton = (Button) findViewById(R.id.btn_ok);
        header = (DzhHeader) findViewById(R.id.header);
        // Passes this activity as both header listener and click listener, so createTitleObj and
        // OnChildClick serve this header.
        header.setup(this, this);
        okButton.setOnClickListener(new AccountVerifyClickListener(this));
        pwdCheck.setOnCheckedChangeListener(new PasswordVisibilityListener(this));

        //set inital components states
        accountView.setText(TradeManager.formatAccount(TradeDatabase.savedAccounts[0][2]));
    }

    @Override
    public void createTitleObj(Context context, HeaderParams params) {
        params.title = "账号密码验证";
        params.mode = 40;
        params.clickListener = this;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Every header child must carry an Integer tag: a missing tag throws NullPointerException
        // on unboxing, and a tag of another type throws ClassCastException.
        int tag = ((Integer) view.getTag()).intValue();
        if (tag == 0) {
            finish();
        }
        // Returns false for every tag, including after finish().
        return false;
    }

    @Override
    public void getTitle(DzhHeader headerComponent) {
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        header.refreshLookFace();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the screen open whatever the request code is.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case 1:
                finish();
                break;
        }
    }
}
