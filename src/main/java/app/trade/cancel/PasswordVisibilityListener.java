/*
 * Toggles the verification screen's password field between plain and masked text: checked shows
 * the characters and unchecked masks them.
 */
package app.trade.cancel;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;

import com.android.melnero.ui.delegate.screen.trade.AccountVerify;

/**
 * 密码显隐切换监听
 */
public class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    public final AccountVerify accountVerify;

    public PasswordVisibilityListener(AccountVerify accountVerify) {
        this.accountVerify = accountVerify;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // HideReturnsTransformationMethod only hides carriage returns, so every other
            // character appears as typed.
            accountVerify.pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            accountVerify.pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
}
