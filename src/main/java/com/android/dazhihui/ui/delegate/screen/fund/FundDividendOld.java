/*
 * Shows the older fund dividend screen with one fund-code field. Input to that field goes through
 * the app's own keyboard controller, and touch and focus events on it go to dividend listeners
 * bound to this screen.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;
import android.widget.EditText;

import app.fund.autoinvest.ui.DividendFocusListener;
import app.fund.autoinvest.ui.DividendTouchListener;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/** The fund dividend screen (the older one): the fund code, typed on the app's own keyboard. */
public class FundDividendOld extends DelegateBaseActivity {
    public EditText dividendEdit;
    public SecureKeyboardController keyboard;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.fund_dividend_old);
        dividendEdit = (EditText) findViewById(R.id.et_code);
        // The controller is built before the touch and focus listeners are set, and it is bound to
        // this screen and to the code field.
        keyboard = new SecureKeyboardController(this, this, dividendEdit, null);
        dividendEdit.setOnTouchListener(new DividendTouchListener(this));
        dividendEdit.setOnFocusChangeListener(new DividendFocusListener(this));
    }
}
