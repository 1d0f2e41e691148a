/*
 * Dialog callback that opens the one-key sign screen from the menu and passes along the sign
 * status it was built with.
 */
package galvilia.listeners;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaMenu;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class MenuSignListener implements BaseDialog.DialogListener {
    public final GalviLiaMenu menu;
    public final GalviLiaStatus signInfo;

    public MenuSignListener(GalviLiaMenu menu, GalviLiaStatus signInfo) {
        this.menu = menu;
        this.signInfo = signInfo;
    }

    @Override
    public void onListener() {
        Bundle bundle = new Bundle();
        // The status goes into the bundle as a Serializable under "SignInfo", so the sign screen
        // must read that same key to get it back.
        bundle.putSerializable("SignInfo", signInfo);
        menu.startActivity(GalviLiaOneKeySignActivity.class, bundle);
    }
}
