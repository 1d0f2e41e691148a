package com.android.melnero.ui.screen.stock;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ZoomImageScreenTest {

    @Test
    public void aTapOnTheZoomedPictureClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageScreen.class).putExtra("url", "");
        ActivityController<ZoomImageScreen> controller = Robolectric.buildActivity(ZoomImageScreen.class, intent).setup();
        ZoomImageScreen screen = controller.get();
        View picture = ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        picture.performClick();
        assertTrue(screen.isFinishing());
        controller.destroy();
    }
}
