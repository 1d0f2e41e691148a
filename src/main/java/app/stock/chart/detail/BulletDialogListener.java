/*
 * Dialog callback that closes the owning bullet screen when the dialog fires its listener, passing
 * false to the static closeScreen helper.
 */
package app.stock.chart.detail;

import com.android.melnero.ui.screen.stock.TestBulletScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class BulletDialogListener implements BaseDialog.DialogListener {
    public final TestBulletScreen owner;

    public BulletDialogListener(TestBulletScreen testBulletScreen) {
        owner = testBulletScreen;
    }

    @Override
    public void onListener() {
        TestBulletScreen.closeScreen(owner, false);
    }
}
