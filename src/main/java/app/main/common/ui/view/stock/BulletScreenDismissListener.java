/*
 * Closes the bulletin screen when the dialog is dismissed, through finishWithUpdate with false.
 * This is identical to the cancel-button listener, so every way out of the dialog closes the
 * screen the same way.
 */
package app.main.common.ui.view.stock;

import com.android.dazhihui.ui.screen.stock.BulletScreen;
import com.android.melnero.ui.widget.BaseDialog;

/** The bulletin dialog's cancelling (back, outside): the bulletin screen closes. */
public class BulletScreenDismissListener implements BaseDialog.DialogListener {
    public final BulletScreen screen;

    public BulletScreenDismissListener(BulletScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        BulletScreen.finishWithUpdate(screen, false);
    }
}
