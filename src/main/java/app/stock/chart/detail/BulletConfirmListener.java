/*
 * Dialog listener that closes the TestBulletScreen through its static closeScreen with true. The
 * cancel counterpart passes false.
 */
package app.stock.chart.detail;

import com.android.melnero.ui.screen.stock.TestBulletScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class BulletConfirmListener implements BaseDialog.DialogListener{
    public final TestBulletScreen screen;

    public BulletConfirmListener(TestBulletScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        TestBulletScreen.closeScreen(screen, true);
    }
}
