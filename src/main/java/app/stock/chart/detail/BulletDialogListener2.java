/*
 * Dialog callback that, when the dialog fires, closes the given TestBulletScreen through its
 * static closeScreen with false.
 */
package app.stock.chart.detail;

import com.android.melnero.ui.screen.stock.TestBulletScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class BulletDialogListener2 implements BaseDialog.DialogListener {
    public final TestBulletScreen screen;

    public BulletDialogListener2(TestBulletScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        TestBulletScreen.closeScreen(screen, false);
    }
}
