/*
 * Click handler that opens the entrust confirm dialog directly, without the empty-amount check
 * that EntrustAmountClickListener makes first.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;

public class EntrustSubmitClickListener implements View.OnClickListener {
    public final GalviLiaEntrust entrust;

    public EntrustSubmitClickListener(GalviLiaEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onClick(View view) {
        GalviLiaEntrust.showConfirmDialog(entrust);
    }
}
