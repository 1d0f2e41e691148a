/*
 * Exercises BulletScreen, an activity that acts on the "screenId" extra. Screen 3 shows the
 * bulletin text from AppSettings in a BaseDialog, and cancelling the dialog finishes the activity.
 * Screen 2 is the update screen, and finishWithUpdate starts DownloadService with the download URL
 * only for that screen and only when told to. Any other id finishes at once. The After method puts
 * back the AppSettings fields the tests overwrite, because the settings object is a shared
 * singleton.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.ads.AppSettings;
import app.ads.DispatchManager;

import com.android.dazhihui.R;
import com.android.dazhihui.service.DownloadService;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BulletScreenTest {
    /**
     * Read when the test object is made, so tearDown can restore them after each test.
     */
    private final String content = AppSettings.getInstance().bulletContent;
    private final String url = AppSettings.getInstance().downloadUrl;

    @After
    public void tearDown() {
        AppSettings.getInstance().bulletContent = content;
        AppSettings.getInstance().downloadUrl = url;
    }

    /**
     * An explicit intent for BulletScreen that carries the screen id being tested.
     */
    private static Intent bullet(int screenId) {
        return new Intent(RuntimeEnvironment.getApplication(), BulletScreen.class).putExtra("screenId", screenId);
    }

    @Test
    public void theBulletinScreenShowsTheStoredBulletinAndItsCancelClosesTheScreen() {
        AppSettings.getInstance().bulletContent = "周五休市";
        BulletScreen screen = Robolectric.buildActivity(BulletScreen.class, bullet(3)).setup().get();
        // The dialog is shown as a fragment. Idling the main looper lets the pending transaction
        // commit, so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        BaseDialog dialog = (BaseDialog) screen.getFragmentManager().findFragmentByTag("");
        assertEquals("周五休市", dialog.content);
        assertEquals(screen.getString(R.string.gonggao), screen.title);
        assertFalse(screen.isFinishing());

        // Calls the dialog's cancel callback directly, as a tap on cancel would.
        dialog.cancelListener.onListener();
        assertTrue(screen.isFinishing());
        // no other screen id shows anything
        assertTrue(Robolectric.buildActivity(BulletScreen.class, bullet(7)).setup().get().isFinishing());
    }

    @Test
    public void onlyTheUpdateScreenStartsTheDownloadWhenTold() {
        AppSettings.getInstance().downloadUrl = "http://127.0.0.1:1/app.apk";
        // Built without setup, so no lifecycle method runs. screenId is set by hand because
        // nothing reads the intent extra.
        BulletScreen bulletin = Robolectric.buildActivity(BulletScreen.class, bullet(3)).get();
        bulletin.screenId = 3;
        BulletScreen.finishWithUpdate(bulletin, true);
        // For the bulletin screen, finishWithUpdate starts no service even when told to update.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        BulletScreen update = Robolectric.buildActivity(BulletScreen.class, bullet(2)).get();
        update.screenId = 2;
        BulletScreen.finishWithUpdate(update, false);
        // The update screen with update = false starts nothing either.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        BulletScreen.finishWithUpdate(update, true);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Only screen 2 with update = true starts DownloadService, with the stored URL in the
        // "url" extra, and finishes the screen.
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/app.apk", started.getStringExtra("url"));
        assertTrue(update.isFinishing());
    }

    @Test
    public void theUpdateScreenOpensWhileNoDispatchHasGivenADownloadAddress() {
        // Precondition: no dispatch has set a download address. The update screen must still stay
        // open in that case.
        assertNull(DispatchManager.getInstance().downloadUrl);
        BulletScreen update = Robolectric.buildActivity(BulletScreen.class, bullet(2)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(update.isFinishing());
    }

    /** The update the user accepted keeps downloading once the update screen has closed. */
    @Test
    public void anAcceptedUpdateIsNotCancelledAsTheScreenCloses() {
        AppSettings.getInstance().downloadUrl = "http://127.0.0.1:1/app.apk";
        ActivityController<BulletScreen> controller = Robolectric.buildActivity(BulletScreen.class, bullet(2)).setup();
        BulletScreen.finishWithUpdate(controller.get(), true);
        // Runs the rest of the lifecycle after the update is accepted. Closing the screen must
        // neither set the service's cancel flag nor stop the service.
        controller.pause().stop().destroy();
        assertFalse(DownloadService.cancelRequested);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }
}
