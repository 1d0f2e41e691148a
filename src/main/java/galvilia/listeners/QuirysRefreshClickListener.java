/*
 * Click handler that calls GalviLiaQuirys.startNewReserve for the screen and ignores the clicked
 * view.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;

public class QuirysRefreshClickListener implements View.OnClickListener {
    public final GalviLiaQuirys quirys;

    public QuirysRefreshClickListener(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void onClick(View view) {
        GalviLiaQuirys.startNewReserve(quirys);
    }
}
