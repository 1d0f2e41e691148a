/*
 * Checks that tapping the self stock warning switch on the push settings screen shows a login
 * dialog and that its cancel button closes it.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.dazhihui.R;
import com.android.melnero.ui.screen.stock.MessageCenterSettingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The push settings' self-stock warning switch asks a logged-out user to log in first. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterSettingDialogTest {

    @Test
    public void loggedOutWarningSwitchOpensTheLoginDialogWhichCancelCloses() {
        MessageCenterSettingScreen screen =
                Robolectric.buildActivity(MessageCenterSettingScreen.class).setup().get();
        // No user is logged in here, so the switch opens the login dialog instead of changing the
        // setting.
        screen.warnZixuanToggle.performClick();
        assertTrue(screen.dialog.isShowing());
        screen.dialog.findViewById(R.id.btn_exit_cancel).performClick();
        assertFalse(screen.dialog.isShowing());
    }
}
