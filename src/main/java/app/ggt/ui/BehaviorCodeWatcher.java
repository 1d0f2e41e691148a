/*
 * Watches the stock-code field on the BehaviorInfo screen. Once the text is exactly five
 * characters it stores the code, hides the soft keyboard, resets paging and requests data. The
 * header and request depend on bussType: H63 gets its own header and requestBehaviorInfo, and
 * every other value gets the default header and requestBehaviorDetail.
 */
package app.ggt.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;

public class BehaviorCodeWatcher implements TextWatcher {
    public final BehaviorInfo behaviorInfo;


    public BehaviorCodeWatcher(BehaviorInfo behaviorInfo) {
        this.behaviorInfo = behaviorInfo;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // Any other length, including deleting back to four characters, leaves stockCode and every
        // other BehaviorInfo field untouched.
        if (s.length() == 5) {
            behaviorInfo.stockCode = s.toString();
            ((InputMethodManager) behaviorInfo
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(
                            behaviorInfo.codeInput.getWindowToken(), 0);
            behaviorInfo.resetPaging();
            if (behaviorInfo.bussType.equals("H63")) {
                behaviorInfo.loadHeaderForH63();
                behaviorInfo.requestBehaviorInfo();
            } else {
                behaviorInfo.loadHeaderForDefault();
                behaviorInfo.requestBehaviorDetail();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
}
