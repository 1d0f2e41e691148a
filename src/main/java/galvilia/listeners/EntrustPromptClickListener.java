/*
 * Click handler that opens dialog 1 of the entrust screen, the same call made by the dialog and
 * hint listeners.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;

public class EntrustPromptClickListener implements View.OnClickListener {
    public final GalviLiaEntrust entrust;

    public EntrustPromptClickListener(GalviLiaEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View view) {
        entrust.showDialog(1);
    }
}
