/*
 * Wires the registration form from its layout: a text watcher and a focus listener on the account
 * field, a watcher on the password field and a clear button that empties the account. Each
 * listener is built with this screen, so the public views, the two flags and checkRequest are open
 * to them.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.protocol.ScreenRequest;
import app.stock.chart.detail.ClearErrorWatcher;
import app.stock.chart.detail.RegisterFocusListener;
import app.stock.chart.detail.RegisterTextWatcher;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * The account registration form: the account (checked with the server, 2972, when the field is
 * left), the password, the error tip under them and the submit button.
 */
public class NormalRegisterScreen extends BaseActivity {
    public EditText accountInput;
    public EditText passwordInput;
    public ImageView clearButton;
    public TextView errorTip;
    public Button submitButton;
    /**
     * Starts true, while edited starts false; this class never changes either one.
     */
    public boolean checkEnabled = true;
    public boolean edited;
    /**
     * Null until some listener sets it; this class never creates a request.
     */
    public ScreenRequest checkRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.normal_register_screen);
        accountInput = (EditText) findViewById(R.id.register_account);
        passwordInput = (EditText) findViewById(R.id.register_password);
        clearButton = (ImageView) findViewById(R.id.register_clear);
        errorTip = (TextView) findViewById(R.id.register_error_tip);
        submitButton = (Button) findViewById(R.id.register_submit);
        accountInput.addTextChangedListener(new RegisterTextWatcher(this));
        accountInput.setOnFocusChangeListener(new RegisterFocusListener(this));
        passwordInput.addTextChangedListener(new ClearErrorWatcher(this));
        // Emptying via setText fires the account's text watcher just as typing does.
        clearButton.setOnClickListener(v -> accountInput.setText(""));
    }
}
