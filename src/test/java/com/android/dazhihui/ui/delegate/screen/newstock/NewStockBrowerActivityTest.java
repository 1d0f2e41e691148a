/*
 * Opens the new-stock analysis page with an address in its intent, checks that its web view loads
 * it, and checks where the back key leads. The open helper adds isToMain only when a value is
 * given. Passing null tests the default, where back starts the main screen. Passing false tests
 * back with no activity started.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.dazhihui.ui.screen.stock.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The new-stock analysis page: its address in the page's web view, and where back leads. */
@RunWith(RobolectricTestRunner.class)
public class NewStockBrowerActivityTest {

    private static NewStockBrowerActivity open(Boolean toMain) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewStockBrowerActivity.class);
        intent.putExtra("nexturl", "http://127.0.0.1/newstock");
        // With null the extra is left out, so the screen's default applies.
        if (toMain != null) {
            intent.putExtra("isToMain", toMain);
        }
        NewStockBrowerActivity screen = Robolectric.buildActivity(NewStockBrowerActivity.class, intent).setup().get();
        // Posted work is run so the web view has loaded before the test reads it.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Test
    public void pageLoadsTheAddressAndBackOpensTheMainScreen() {
        NewStockBrowerActivity screen = open(null);
        // The check uses startsWith, so the loaded address only has to begin with the one passed
        // in.
        assertTrue(shadowOf(screen.normalFragment.webView).getLastLoadedUrl().startsWith("http://127.0.0.1/newstock"));
        screen.onBackPressed();
        // The default back action starts the main screen.
        assertEquals(MainScreen.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOpenedNotToMainGoesBackWithoutTheMainScreen() {
        NewStockBrowerActivity screen = open(false);
        screen.onBackPressed();
        // When opened with false, back starts no activity at all.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
