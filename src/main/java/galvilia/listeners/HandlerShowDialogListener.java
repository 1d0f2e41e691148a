/*
 * Click handler that calls the handler screen's showDialog with id 1, with no check of any input
 * first.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;

public class HandlerShowDialogListener implements View.OnClickListener {
    public final GalviLiaHandler handler;

    public HandlerShowDialogListener(GalviLiaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.showDialog(1);
    }
}
