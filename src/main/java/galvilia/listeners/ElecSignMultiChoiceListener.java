/*
 * Per-item toggle callback for a multi-choice dialog. It mirrors each check into selectedNames by
 * item text and into checkedStates by index.
 */
package galvilia.listeners;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSign;

public class ElecSignMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final GalviLiaElectronSign sign;
    public final String[] items;

    public ElecSignMultiChoiceListener(GalviLiaElectronSign sign, String[] items) {
        this.sign = sign;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean checked) {
        if (checked) {
            sign.selectedNames.add(items[which]);
        } else {
            sign.selectedNames.remove(items[which]);
        }
        // The confirm listener rebuilds the final selection from checkedStates.
        sign.checkedStates[which] = checked;
    }
}
