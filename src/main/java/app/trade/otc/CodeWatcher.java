package app.trade.otc;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustGuoSheng;

/** The OTC entrust's code field: a full 6-digit code is looked up, any other text clears the product fields. */
public class CodeWatcher implements TextWatcher {
    public final OtcEntrustGuoSheng screen;

    public CodeWatcher(OtcEntrustGuoSheng screen) {
        this.screen = screen;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 6) {
            OtcEntrustGuoSheng.queryByCode(screen, s.toString());
        } else {
            OtcEntrustGuoSheng.clearFields(screen);
        }
    }
}
