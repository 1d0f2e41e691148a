/*
 * Clears the warrant screen's count field and, when present, its tax field in response to the
 * dialog action. The tax field may be absent, so only it is null-checked.
 */
package app.trade.cancel;

import android.widget.EditText;

import com.android.dazhihui.ui.delegate.screen.trade.Warrant;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 认购认沽清空对话框监听
 */
public class WarrantClearListener implements BaseDialog.DialogListener {
    public final Warrant warrant;

    public WarrantClearListener(Warrant warrant) {
        this.warrant = warrant;
    }

    @Override
    public void onListener() {
        Warrant warrant = this.warrant;
        warrant.countEdit.setText("");
        EditText taxEdit = warrant.taxEdit;
        if (taxEdit != null) {
            taxEdit.setText("");
        }
    }
}
