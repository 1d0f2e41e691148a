/*
 * Click handler of the mobile login button. It hides the soft keyboard and then checks, in order,
 * that phone and code are filled, that the phone has 11 characters and that the agreement is
 * ticked. The first failure shows its toast. When all checks pass, it shows a toast and submits
 * unless checkSendLimit(1) blocks it.
 */
package app.login.listeners;

import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.melnero.ui.delegate.screen.MobileLoginSM;

public class LoginSubmitClickListener implements View.OnClickListener {
    public final MobileLoginSM loginScreen;

    public LoginSubmitClickListener(MobileLoginSM loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onClick(View v) {
        ((InputMethodManager) loginScreen.getSystemService("input_method")).hideSoftInputFromWindow(loginScreen.codeEdit.getWindowToken(), 0);
        if (!MobileLoginSM.isConnected(loginScreen)) {
            Toast.makeText(loginScreen.getApplicationContext(), "", Toast.LENGTH_LONG).show();
        }
        String textNumber = loginScreen.phoneEdit.getText().toString();
        String codeText = loginScreen.codeEdit.getText().toString();
        // Empty fields are checked first, so an empty phone never reaches the length check.
        if (textNumber.length() == 0 || codeText.length() == 0) {
            Toast toast = Toast.makeText(loginScreen, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (textNumber.length() != 11) {
            Toast toast = Toast.makeText(loginScreen, "\u3000\u3000\u624b\u673a\u53f7\u7801\u987b\u4e3a 11 \u4f4d\u3002", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (!loginScreen.agreementChecked) {
            loginScreen.showShortToast("\u8bf7\u5148\u9605\u8bfb\u5e76\u52fe\u9009\u4ee5\u4e0b\u534f\u8bae\u5185\u5bb9");
        } else {
            Toast toast = Toast.makeText(loginScreen, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            // A true result from checkSendLimit skips submitLogin.
            if (!loginScreen.checkSendLimit(1)) {
                loginScreen.submitLogin();
            }
        }
    }
}
