/*
 * Moves from the first agreement to the second when two are shown. The second's type, title and
 * content are read from index 1 of the test's dialog arrays, so each array needs at least two
 * entries. urlType and confirmKey pass through unchanged.
 */
package app.trade.appropriateness.listener;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.screen.Appropriateness.ApproriatenessTest;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 两份协议时第一份协议框的确认：接着展示第二份（有提示先提示）
 */
public class TradeTipListener implements BaseDialog.DialogListener {
    public final ApproriatenessTest test;
    public final String tip;
    public final String urlType;
    public final String confirmKey;

    public TradeTipListener(ApproriatenessTest test, String tip, String urlType, String confirmKey) {
        this.test = test;
        this.tip = tip;
        this.urlType = urlType;
        this.confirmKey = confirmKey;
    }

    @Override
    public void onListener() {
        // The second agreement follows the first; a tip, when given, comes before it.
        if (TextUtils.isEmpty(tip)) {
            ApproriatenessTest.showWebDialog(test, urlType, test.dialogTypes[1], test.dialogTitles[1], test.dialogContents[1], confirmKey);
        } else {
            // Takes the same second-agreement arguments, with the tip text added in third
            // position.
            test.showTipDialog(urlType, test.dialogTypes[1], tip, test.dialogTitles[1], test.dialogContents[1], confirmKey);
        }
    }
}
