package app.format;

import com.android.melnero.ui.widget.BaseDialog;

public class DialogDismissListener implements BaseDialog.DialogListener {
    public final RiskSignFlow riskSignFlow;

    public DialogDismissListener(RiskSignFlow riskSignFlow) {
        this.riskSignFlow = riskSignFlow;
    }

    @Override
    public void onListener() {
        riskSignFlow.dialogShowing = false;
    }
}
