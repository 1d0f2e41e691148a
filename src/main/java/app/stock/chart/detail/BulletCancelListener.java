/*
 * Dialog listener that closes the TestBulletScreen through its static closeScreen with false. The
 * confirm counterpart passes true.
 */
package app.stock.chart.detail;

import com.android.melnero.ui.screen.stock.TestBulletScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class BulletCancelListener implements BaseDialog.DialogListener {
    public final TestBulletScreen screen;

    public BulletCancelListener(TestBulletScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        TestBulletScreen.closeScreen(screen, false);
    }
}
