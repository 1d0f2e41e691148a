/*
 * Checks SystemSetingScreen's settings list through clicks on its rows. clickRow finds a row by
 * its shown string, clicks it as the list would, and runs the main looper so the work the click
 * posts is done. The tests check that the refresh row starts SettingThirdScreen with type 1, and
 * that the sync dialog's picked option sets the action flag on both the screen and
 * SelfSelectedStockManager. The last test checks that the white panel moves a black look to white,
 * with the shared look put back in finally.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The settings list dispatches its rows through SettingsMenuClickListener. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetingScreenTest {

    /**
     * Matches the adapter item against the string of the given resource. The view is made for that
     * position and passed to performItemClick with position and id both set to the index.
     */
    private static void clickRow(SystemSetingScreen screen, int nameId) {
        String name = screen.getString(nameId);
        for (int i = 0; i < screen.listView.getAdapter().getCount(); i++) {
            if (name.equals(screen.listView.getAdapter().getItem(i))) {
                View row = screen.listView.getAdapter().getView(i, null, screen.listView);
                screen.listView.performItemClick(row, i, i);
                // Idling runs what the click posted, such as showing a dialog or starting an
                // activity, before the caller checks for it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails when no row shows that text, so a renamed row is reported here and not as a null
        // later.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void refreshRowOpensTheSettingPageOfTypeOne() {
        SystemSetingScreen screen = Robolectric.buildActivity(SystemSetingScreen.class).setup().get();
        clickRow(screen, R.string.SystemSettingMenu_RefreshSet);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingThirdScreen.class.getName(), next.getComponent().getClassName());
        // The refresh row starts SettingThirdScreen with screenType 1.
        assertEquals(1, next.getIntExtra("screenType", 0));
    }

    @Test
    public void itemsSyncDialogSyncsWithThePickedAction() {
        // A registered phone and key are set before the screen is made. The test then expects the
        // sync row to open a dialog.
        AppConfig.phoneRegistration = new String[] {"13800000000", "key"};
        SystemSetingScreen screen = Robolectric.buildActivity(SystemSetingScreen.class).setup().get();
        clickRow(screen, R.string.SystemSettingMenu_ItemsSyn);
        BaseDialog dialog = null;
        // The last BaseDialog among the screen's fragments is the one the click opened.
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog) {
                dialog = (BaseDialog) f;
            }
        }
        // The dialog's content is a ScrollView holding a LinearLayout, whose first child is the
        // RadioGroup of actions.
        LinearLayout layout = (LinearLayout) ((ScrollView) dialog.contentView).getChildAt(0);
        ((RadioGroup) layout.getChildAt(0)).check(1);
        // Confirming reads the checked option and sets the action flag.
        dialog.confirmListener.onListener();
        // the second option (download) is action 2
        assertEquals(2, screen.actionFlag);
        // The same action is also stored in the static field of SelfSelectedStockManager.
        assertEquals(2, SelfSelectedStockManager.mSelfActionFlag);
    }

    @Test
    public void whitePanelSwitchesABlackLookToWhite() {
        LookFace look = AppSettings2.getInstance().lookFace; // the app's one settings object outlives the test
        AppSettings2.getInstance().lookFace = LookFace.BLACK;
        try {
            SystemSetingScreen screen = Robolectric.buildActivity(SystemSetingScreen.class).setup().get();
            // The black look is stored, so the screen starts with the black box checked.
            assertTrue(screen.blackLookBox.isChecked());
            // The white panel sets the shared look and the screen's own look to WHITE, and
            // unchecks the black box.
            screen.whiteLayout.performClick();
            assertEquals(LookFace.WHITE, AppSettings2.getInstance().lookFace);
            assertEquals(LookFace.WHITE, screen.mLookFace);
            assertFalse(screen.blackLookBox.isChecked());
        } finally {
            AppSettings2.getInstance().lookFace = look;
        }
    }
}
