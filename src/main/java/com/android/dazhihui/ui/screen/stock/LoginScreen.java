/*
 * Builds the account row in code: a text field that takes the row's spare width, with a clear
 * button beside it that starts hidden. A text watcher made with this screen listens to the field,
 * and a tap on the button empties the field.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.stock.chart.detail.LoginInputWatcher;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/** The account field of the login form, with the button that clears it while it holds text. */
public class LoginScreen extends BaseActivity {
    public EditText accountInput;
    public ImageView clearButton;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        accountInput = new EditText(this);
        accountInput.setHint("账号");
        // Width 0 with weight 1 gives the field all the width the clear button leaves over.
        root.addView(accountInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        clearButton = new ImageView(this);
        clearButton.setImageResource(R.drawable.ic_close_dialog);
        // GONE, not INVISIBLE, so the hidden button takes no room in the row.
        clearButton.setVisibility(View.GONE);
        root.addView(clearButton);
        setContentView(root);
        accountInput.addTextChangedListener(new LoginInputWatcher(this));
        clearButton.setOnClickListener(v -> accountInput.setText(""));
    }
}
