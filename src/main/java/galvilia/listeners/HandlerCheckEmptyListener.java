/*
 * Click handler that guards the confirm dialog. When amountEdit is empty it shows a prompt
 * instead, otherwise it opens GalviLiaHandler's confirm dialog, so the dialog never opens from
 * here with an empty amount.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;
import app.trade.args.CommonHelper;

public class HandlerCheckEmptyListener implements View.OnClickListener {
    public final GalviLiaHandler handler;

    public HandlerCheckEmptyListener(GalviLiaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        if (CommonHelper.isEditEmpty(handler.amountEdit)) {
            handler.promptTrade("");
        } else {
            GalviLiaHandler.showConfirmDialog(handler);
        }
    }
}
