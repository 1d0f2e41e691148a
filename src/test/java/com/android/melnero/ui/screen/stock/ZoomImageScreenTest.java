/*
 * Opens the zoom picture screen with an empty url and drives its picture view, the first child of
 * the content frame. A plain click finishes the screen. A press held past the long-press timeout
 * shows the save dialog and leaves the screen open. Each test destroys its controller at the end.
 */
package com.android.melnero.ui.screen.stock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageScreenTest {

    @Test
    public void aTapOnTheZoomedPictureClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageScreen.class).putExtra("url", "");
        ActivityController<ZoomImageScreen> controller = Robolectric.buildActivity(ZoomImageScreen.class, intent).setup();
        ZoomImageScreen screen = controller.get();
        // The picture is reached as the content frame's first child, so this relies on the screen
        // setting it as its content view.
        View picture = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        picture.performClick();
        assertTrue(screen.isFinishing());
        controller.destroy();
    }

    @Test
    public void aLongPressOffersTheSaveDialogAndKeepsThePictureOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageScreen.class).putExtra("url", "");
        ActivityController<ZoomImageScreen> controller = Robolectric.buildActivity(ZoomImageScreen.class, intent).setup();
        ZoomImageScreen screen = controller.get();
        View picture = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // Both events use this down time so they form one gesture.
        long down = android.os.SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the main looper 100 ms past the system long-press timeout, so the pending
        // long-press callback runs while the finger is still down.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        long up = android.os.SystemClock.uptimeMillis();
        // The up comes after the long press has fired. The screen must stay open, so this up must
        // not count as a tap.
        picture.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs anything the up event posted before the dialog and finishing state are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(screen.saveDialog.isShowing());
        assertFalse(screen.isFinishing());
        controller.destroy();
    }
}
