package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import app.futures.contractbook.AccountFocusListener;
import app.futures.contractbook.AccountPassFocusListener;
import app.futures.contractbook.AccountTouchListener;
import app.futures.contractbook.PassFocusListener;
import app.futures.contractbook.PassTouchListener;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.delegate.screen.trade.AuthenticationPass;

/**
 * The password change screen the trade menus open with a "type" extra: 0 the trade password, 1 the
 * fund password, 2 the authentication password. The form (old, new, confirm) and its request are
 * AuthenticationPass's; the type names the screen. The three passwords are typed on the secure
 * keyboard, its done key moving on from one to the next and submitting after the last.
 */
public class AccountPass extends AuthenticationPass {
    public int type;
    public SecureKeyboardController keyboard;
    public EditText firstInput;
    public EditText secondInput;
    public EditText thirdInput;
    public EditText editText;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", 0);
        }
        super.init(savedInstanceState);
        firstInput = oldPwdInput;
        secondInput = newPwdInput;
        thirdInput = editText = confirmInput;
        keyboard = new SecureKeyboardController(this, this, firstInput, null);
        firstInput.setOnFocusChangeListener(new PassFocusListener(this));
        secondInput.setOnFocusChangeListener(new AccountFocusListener(this));
        secondInput.setOnTouchListener(new PassTouchListener(this));
        thirdInput.setOnFocusChangeListener(new AccountPassFocusListener(this));
        thirdInput.setOnTouchListener(new AccountTouchListener(this));
    }

    /** The done key on the last password: the keyboard closes and the change is submitted. */
    public static void processPass(AccountPass pass) {
        pass.keyboard.hideKeyboard();
        pass.findViewById(R.id.btn).performClick();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        super.createTitleObj(context, params);
        if (type == 0) {
            params.title = getString(R.string.TradeStockMoreMenu_ChangeTradePassword);
        } else if (type == 1) {
            params.title = getString(R.string.TradeStockMoreMenu_ChangeFundPassword);
        }
    }
}
