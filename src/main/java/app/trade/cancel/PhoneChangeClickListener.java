/*
 * Validates the phone change form and asks for confirmation before changing the number. Both
 * fields must be non-empty, the phone must be exactly 11 characters, and it must differ from the
 * stored mobile account; each failure shows a toast and returns. When all checks pass, a titled,
 * non-cancellable dialog opens. Its confirm hands off to MobileModifyConfirmListener, and its
 * cancel button has no listener.
 */
package app.trade.cancel;

import android.view.View;

import app.main.client.store.db.TradeDatabase;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.MobileModifyScreen;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 手机号修改点击监听
 */
public class PhoneChangeClickListener implements View.OnClickListener {
    public final MobileModifyScreen screen;

    public PhoneChangeClickListener(MobileModifyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        String code = screen.phoneEdit.getText().toString();
        String pwd = screen.captchaEdit.getText().toString();
        if (code.length() == 0 || pwd.length() == 0) {
            screen.showShortToast("　　手机号码、通信密码都必须填写。");
            return;
        }
        // Exactly 11 characters are required here, whereas the submit button rejects only shorter
        // input; a 12-character number fails here.
        if (code.length() != 11) {
            screen.showShortToast("　　请输入11位手机号！");
            return;
        }
        String[] savedPhones = TradeDatabase.mobileAccount;
        // This uses the same stored-account rule as the submit button. The check applies only when
        // the store holds an 11-character number with a non-empty second entry that matches the
        // input.
        if (savedPhones != null && savedPhones.length >= 2 && savedPhones[0].length() == 11 && savedPhones[1].length() > 0 && savedPhones[0].equals(screen.phoneEdit.getText().toString())) {
            screen.showShortToast("　　请输入新手机号！");
            return;
        }
        MobileModifyScreen screen = this.screen;
        BaseDialog dialog = new BaseDialog();
        dialog.title = "温馨提示";
        dialog.hasTitle = true;
        dialog.content = "确认修改手机号吗？";
        dialog.setConfirmButton(
                screen.getResources().getString(R.string.confirm),
                new MobileModifyConfirmListener(screen));
        dialog.setCancelButton(
                screen.getResources().getString(R.string.cancel),
                null);
        dialog.setCancelable(false);
        dialog.showSafely(screen);
    }
}
