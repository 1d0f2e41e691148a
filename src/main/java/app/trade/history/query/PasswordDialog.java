/*
 * Builds a plain vertical dialog in code, with a password field above a confirm button. A confirm
 * with text closes the dialog and hands the text to the listener field, which the caller sets
 * after construction.
 */
package app.trade.history.query;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Asks again for the trade password (after a login with a wrong one): the entered text goes to
 * the listener when confirmed.
 */
public class PasswordDialog extends Dialog {

    public interface PasswordDialogListener {
        void onPasswordEntered(String password);
    }

    /**
     * Optional: when it is null, a confirm still closes the dialog, but the text goes nowhere.
     */
    public PasswordDialogListener listener;
    public final EditText passwordInput;

    public PasswordDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        passwordInput = new EditText(context);
        passwordInput.setHint("请输入交易密码");
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(passwordInput);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = passwordInput.getText().toString();
                // An empty field keeps the dialog open and calls nothing, so the listener never
                // receives an empty string.
                if (password.length() == 0) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onPasswordEntered(password);
                }
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }

    /**
     * A confirm does not clear the field, so an earlier entry stays in it until this is called.
     */
    public void clearPassword() {
        passwordInput.setText("");
    }
}
