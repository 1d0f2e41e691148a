/*
 * Click handler that opens dialog 1 of the entrust screen, the same call made by the dialog and
 * prompt listeners.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;

public class EntrustHintClickListener implements View.OnClickListener {
    public final GalviLiaEntrust entrust;

    public EntrustHintClickListener(GalviLiaEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View view) {
        entrust.showDialog(1);
    }
}
