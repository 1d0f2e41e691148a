/*
 * Dialog callback: once the page countdown is negative or index is at most zero, it clears the
 * request flag and shows a suitability tip dialog on the given activity. The tip is built from the
 * options after the first element, then the page callback completes. Otherwise it keeps the
 * current dialog from dismissing.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;

import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;

public class SelectDialogListener implements BaseDialog.DialogListener{
    public final HomeScreen page;
    public final String[] options;
    public final int index;
    public final Activity activity;

    public SelectDialogListener(HomeScreen page, int index, String[] options, Activity activity){
        this.page = page;
        this.index = index;
        this.options = options;
        this.activity = activity;
    }

    @Override
    public void onListener() {
        if(page.countdownMillis < 0 || index <= 0){
            page.isRequesting = false;
            // With exactly five entries, elements 1 to 4 become the tip's text arguments, and any
            // null is replaced by an empty string.
            if(options.length == 5){
                SuitabilityFlow.getInstance().showTipDialog(activity, Functions.formatText(options[1]),
                                options[2] == null ? "" : options[2],
                                options[3] == null ? "" : options[3],
                                options[4] == null ? "" : options[4]);
            } else {
                // Fewer entries are padded to four empty strings and copied from options[1] on.
                // For example, options of length 2 fill only args[0].
                String[] args = new String[4];
                Arrays.fill(args, "");
                System.arraycopy(options, 1, args, 0, options.length - 1);
                SuitabilityFlow.getInstance().showTipDialog(activity, Functions.formatText(args[0]),
                        args[1] == null ? "" : args[1],
                        args[2] == null ? "" : args[2],
                        args[3] == null ? "" : args[3]);
            }
            // Runs after either branch, so completion is reported once per accepted click.
            page.callback.onComplete();
        } else {
            HomeScreen.currentDialog.suppressDismiss = true;
        }
    }
}
