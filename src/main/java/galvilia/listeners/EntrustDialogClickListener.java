/*
 * Click handler that opens dialog 1 of the entrust screen; the hint and prompt listeners make the
 * same call.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;

public class EntrustDialogClickListener implements View.OnClickListener {
    public final GalviLiaEntrust entrust;

    public EntrustDialogClickListener(GalviLiaEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View view) {
        entrust.showDialog(1);
    }
}
