/*
 * Dialog callback that sends the menu's quick cash query again, the same call made by
 * MenuRefreshListener.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaMenu;
import com.android.melnero.ui.widget.BaseDialog;

public class MenuRetryListener implements BaseDialog.DialogListener {
    public final GalviLiaMenu menu;

    public MenuRetryListener(GalviLiaMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onListener() {
        menu.requestQuickCashQuery();
    }
}
