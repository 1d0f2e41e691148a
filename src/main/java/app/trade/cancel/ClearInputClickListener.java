/*
 * Empties the captcha field of the phone modification screen when the bound view is clicked;
 * nothing else on the screen is reset.
 */
package app.trade.cancel;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.trade.MobileModifyScreen;

/**
 * 清除输入框内容按钮点击监听
 */
public class ClearInputClickListener implements View.OnClickListener {
    public final MobileModifyScreen screen;

    public ClearInputClickListener(MobileModifyScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.captchaEdit.setText("");
    }
}
