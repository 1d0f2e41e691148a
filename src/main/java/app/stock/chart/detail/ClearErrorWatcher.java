/*
 * Text watcher for the registration screen. The first edit after the error tip has been shown
 * hides the tip and restores the submit button's background and black text. The before and
 * on-change hooks do nothing.
 */
package app.stock.chart.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.NormalRegisterScreen;

/**
 * 输入框内容改变时的回调接口
 */
public class ClearErrorWatcher implements TextWatcher {
    public final NormalRegisterScreen screen;

    public ClearErrorWatcher(NormalRegisterScreen screen) {
        this.screen = screen;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 输入的时候取消错误提示
        if (screen.errorTip.getVisibility() == View.VISIBLE) {
            // INVISIBLE rather than GONE keeps the tip's space in the layout, so the form does not
            // shift.
            screen.errorTip.setVisibility(View.INVISIBLE);
            screen.submitButton.setBackgroundResource(R.drawable.login_submit_bg1);
            screen.submitButton.setTextColor(screen.getResources().getColor(R.color.black));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
