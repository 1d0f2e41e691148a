/*
 * Click handler that opens dialog 1 of the query screen; QuirysFirstDialogClick opens dialog 0 the
 * same way.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;

public class QuirysSecondDialogClick implements View.OnClickListener {
    public final GalviLiaQuirys quirys;

    public QuirysSecondDialogClick(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void onClick(View view) {
        quirys.showDialog(1);
    }
}
