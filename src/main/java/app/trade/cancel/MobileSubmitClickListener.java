/*
 * Validates the phone field on the phone modification screen before requesting an SMS code. Input
 * shorter than 11 characters, or equal to the stored mobile account, is rejected with a toast.
 * Otherwise the countdown starts and the code is sent, after a key check when SMS verification is
 * required.
 */
package app.trade.cancel;

import android.view.View;

import app.format.AppConfig;
import app.main.client.store.db.TradeDatabase;
import app.trade.args.CommonHelper;
import com.android.dazhihui.ui.delegate.screen.trade.MobileModifyScreen;

/**
 * 手机账户提交按钮点击监听
 */
public class MobileSubmitClickListener implements View.OnClickListener {
    public final MobileModifyScreen screen;

    public MobileSubmitClickListener(MobileModifyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Only shorter input is rejected here; input of 12 or more characters passes this check.
        if (CommonHelper.editTextLength(screen.phoneEdit) < 11) {
            screen.showShortToast("　　请输入11位手机号！");
        } else {
            String[] savedPhones = TradeDatabase.mobileAccount;
            // The stored account counts only if it has at least two entries, an 11-character
            // number in slot 0, and a non-empty slot 1. If that number equals the input, the user
            // must enter a different one; any other stored state lets the request go ahead.
            if (savedPhones == null || savedPhones.length < 2 || savedPhones[0].length() != 11 || savedPhones[1].length() <= 0 || !savedPhones[0].equals(screen.phoneEdit.getText().toString())) {
                if (AppConfig.smsVerifyRequired) {
                    // When fetchKeyIfMissing returns true, this click ends here, and both the
                    // countdown and sending are skipped.
                    if (!MobileModifyScreen.fetchKeyIfMissing(screen, 0)) {
                        screen.startCountdown();
                        MobileModifyScreen.sendSmsCode(screen);
                    }
                } else {
                    screen.startCountdown();
                    MobileModifyScreen.sendSmsCode(screen);
                }
            } else {
                screen.showShortToast("　　请输入新手机号！");
            }
        }
    }
}
