/*
 * Handles the submit click on the delist or risk close screen. It collects the accounts whose
 * check boxes are ticked and, if there are any, asks for confirmation in a non-cancelable
 * ProtocolBaseDialog. The dialog's confirm action is a DelistCommitListener carrying that
 * selection, and its cancel action is an EmptyDialogListener.
 */
package app.trade.cancel;

import android.view.View;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.trade.DelistOrRiskClose;
import com.android.melnero.ui.widget.ProtocolBaseDialog;

import java.util.ArrayList;

public class DelistCloseClickListener implements View.OnClickListener {

    public final DelistOrRiskClose screen;

    public DelistCloseClickListener(DelistOrRiskClose screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // With a null or empty item list the click does nothing.
        if (screen.items != null && !screen.items.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            int i = 0;
            // checkBoxes[i] is taken to belong to items.get(i), so the two must stay index-aligned
            // and checkBoxes must not be longer than items.
            while (i < screen.checkBoxes.length) {
                if (screen.checkBoxes[i].isChecked()) {
                    arrayList.add(screen.items.get(i));
                }
                i = i + 1;
            }
            // With nothing ticked, the user is told to check the accounts to be cancelled and no
            // dialog opens.
            if (arrayList.isEmpty()) {
                screen.showMessage("请勾选需要注销的账号！");
                return;
            } else {
                String message = screen.message;
                ProtocolBaseDialog dialog = new ProtocolBaseDialog();
                dialog.setTitle(screen.title);
                dialog.content = message;
                dialog.setCancelable(false);
                DelistCommitListener commitListener = new DelistCommitListener(screen, arrayList);
                dialog.confirmText = "确定";
                dialog.confirmVisible = true;
                dialog.confirmListener = commitListener;
                dialog.setCancel(screen.getString(R.string.cancel), new EmptyDialogListener(screen));
                dialog.show(screen);
                return;
            }
        }
    }
}
