/*
 * Handles the verify button on the account verification screen. The typed password is compared
 * with a fixed value from TradeConstants. On a match the field is cleared and the earmarked editor
 * screen opens for a result; otherwise a prompt reports the wrong password.
 */
package app.trade.cancel;

import android.content.Intent;
import android.view.View;

import app.fund.dispatch.TradeConstants;
import com.android.melnero.ui.delegate.screen.trade.AccountVerify;
import com.android.dazhihui.ui.delegate.screen.trade.EarmarkedEitor;

/**
 * 密码验证按钮点击监听
 */
public class AccountVerifyClickListener implements View.OnClickListener {
    public final AccountVerify accountVerify;

    public AccountVerifyClickListener(AccountVerify accountVerify) {
        this.accountVerify = accountVerify;
    }

    @Override
    public void onClick(View v) {
        AccountVerify accountVerify = this.accountVerify;
        if (accountVerify.pwdInput.getText().toString().equals(TradeConstants.password)) {
            accountVerify.pwdInput.setText("");
            // Clearing first means the password is no longer in the field when the user returns.
            // Request code 1 comes back to the verification screen with the result.
            accountVerify.startActivityForResult(new Intent(accountVerify, EarmarkedEitor.class), 1);
        } else {
            accountVerify.promptTrade("密码错误！");
        }
    }
}
