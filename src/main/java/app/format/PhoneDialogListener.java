/*
 * Dialog callback: once the page countdown is negative or index is at most zero, it clears the
 * request flag, restarts the suitability flow with up to four values taken from options after its
 * first element, and completes the page callback. Otherwise it keeps the current dialog from
 * dismissing.
 */
package app.format;

import app.main.client.format.HomeScreen;

import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Arrays;

public class PhoneDialogListener implements BaseDialog.DialogListener{
    public final HomeScreen page;
    public final String[] options;
    public final int index;

    public PhoneDialogListener(HomeScreen page, int index, String[] options){
        this.page = page;
        this.index = index;
        this.options = options;
    }

    @Override
    public void onListener() {
        if(page.countdownMillis < 0 || index <= 0){
            page.isRequesting = false;
            // With exactly five entries, elements 1 to 4 are passed directly, and any null becomes
            // an empty string.
            if(options.length == 5){
                SuitabilityFlow.getInstance().restartWithParams(Functions.formatText(options[1]),
                        options[2] == null ? "" : options[2],
                        options[3] == null ? "" : options[3],
                        options[4] == null ? "" : options[4], null);
                page.callback.onComplete();
            } else {
                // Shorter arrays are padded: args starts as four empty strings and receives
                // options from index 1 on. For example, three options fill args[0] and args[1],
                // leaving args[2] and args[3] empty.
                String[] args = new String[4];
                Arrays.fill(args, "");
                System.arraycopy(options, 1, args, 0, options.length - 1);
                SuitabilityFlow.getInstance().restartWithParams(Functions.formatText(args[0]),
                    args[1] == null ? "" : args[1],
                    args[2] == null ? "" : args[2],
                    args[3] == null ? "" : args[3], null);
                page.callback.onComplete();
            }
        } else {
            HomeScreen.currentDialog.suppressDismiss = true;
        }

    }
}
