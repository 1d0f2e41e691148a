/*
 * Sets the isRequesting flag on the given HomeScreen back to false each time the dialog invokes
 * its listener.
 */
package app.format;

import app.main.client.format.HomeScreen;

import com.android.melnero.ui.widget.BaseDialog;

public class DialogDismissListener implements BaseDialog.DialogListener {
    public final HomeScreen riskSignFlow;

    public DialogDismissListener(HomeScreen riskSignFlow) {
        this.riskSignFlow = riskSignFlow;
    }

    @Override
    public void onListener() {
        riskSignFlow.isRequesting = false;
    }
}
