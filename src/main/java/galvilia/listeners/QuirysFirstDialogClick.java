package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;

public class QuirysFirstDialogClick implements View.OnClickListener {
    public final GalviLiaQuirys quirys;

    /**
     * The screen is stored so that each click opens dialog 0 on it.
     */
    public QuirysFirstDialogClick(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void onClick(View view) {
        quirys.showDialog(0);
    }
}
