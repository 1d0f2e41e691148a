/*
 * Dialog callback that sends the menu's quick cash query again; MenuRetryListener makes the same
 * call.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaMenu;
import com.android.melnero.ui.widget.BaseDialog;

public class MenuRefreshListener implements BaseDialog.DialogListener {
    public final GalviLiaMenu menu;

    public MenuRefreshListener(GalviLiaMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onListener() {
        menu.requestQuickCashQuery();
    }
}
