package app.trade.techmarket;

import com.android.dazhihui.ui.widget.BaseDialog;

public class EmptyDialogListener implements BaseDialog.DialogListener {
    public EmptyDialogListener(TradeEntrustFragment page) {
    }

    @Override // com.android.dazhihui.ui.widget.BaseDialog.DialogListener
    public void onListener() {
    }
}
