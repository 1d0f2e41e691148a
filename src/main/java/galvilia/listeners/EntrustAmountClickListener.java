/*
 * Click handler that checks the amount field before opening the entrust confirm dialog.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;
import app.trade.args.CommonHelper;

public class EntrustAmountClickListener implements View.OnClickListener {
    public final GalviLiaEntrust entrust;

    public EntrustAmountClickListener(GalviLiaEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View view) {
        if (CommonHelper.editTextEquals(entrust.amountEdit, "")) {
            // An empty amount shows this prompt, and the return below keeps the confirm dialog
            // from opening.
            entrust.promptTrade("\t\t额度不能为空");
            return;
        }

        GalviLiaEntrust.showConfirmDialog(entrust);
    }
}
