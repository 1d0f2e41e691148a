/*
 * Confirms the only agreement. The reading is always reported first through sendConfirmation.
 * Then, if there is no tip, the answers are sent at once; if there is one, a tip dialog is shown
 * instead.
 */
package app.trade.appropriateness.listener;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 只有一份协议时协议框的确认：回报已阅读，有提示先提示，再提交答案
 */
public class WebTipListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;
    public final String urlType;
    public final String confirmKey;
    public final String tip;

    public WebTipListener(ApproriatenessTest test, String urlType, String confirmKey, String tip) {
        this.test = test;
        this.urlType = urlType;
        this.confirmKey = confirmKey;
        this.tip = tip;
    }

    @Override
    public void onListener() {
        ApproriatenessTest.sendConfirmation(test, urlType, confirmKey);
        if (TextUtils.isEmpty(tip)) {
            ApproriatenessTest.callSendAnswers(test);
        } else {
            // Only urlType and the tip are passed; the type, title, content and key go as empty
            // strings.
            test.showTipDialog(urlType, "", tip, "", "", "");
        }
    }
}
