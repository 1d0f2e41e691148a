/*
 * Click handler that opens GalviLiaHandler's confirm dialog directly, skipping the empty-amount
 * check that HandlerCheckEmptyListener performs.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;

public class HandlerSubmitListener implements View.OnClickListener {
    public final GalviLiaHandler handler;

    public HandlerSubmitListener(GalviLiaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        GalviLiaHandler.showConfirmDialog(handler);
    }
}
