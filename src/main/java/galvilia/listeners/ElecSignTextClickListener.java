/*
 * Click handler that asks the sign activity to perform signing for the signList entry at index,
 * passing the stored TextView and false.
 */
package galvilia.listeners;

import android.view.View;
import android.widget.TextView;

import com.android.melnero.ui.delegate.screen.galvilia.GalviLiaElecSignActivity;

public class ElecSignTextClickListener implements View.OnClickListener {
    public final GalviLiaElecSignActivity activity;
    public final TextView view;
    public final int index;

    public ElecSignTextClickListener(GalviLiaElecSignActivity activity, TextView view, int index) {
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The clicked view parameter is not used; the TextView stored at construction goes to
        // performSign.
        activity.performSign(this.view, activity.signList.get(index), false);
    }
}
