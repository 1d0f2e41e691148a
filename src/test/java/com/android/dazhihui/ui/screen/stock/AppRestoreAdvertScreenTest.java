/*
 * Drives the advert screen shown when the app comes back, built as a Robolectric activity. The
 * advert helper puts one position-109 advert into the AdvertManager singleton and marks
 * NetworkManager ready. One test puts a real PNG into the image loader's memory cache, then checks
 * the image, the skip button, the countdown, the statistics count and the stored show count. The
 * other gives no image and checks that the screen closes after about a second. The After method
 * puts back every singleton field and cache entry the tests change, so state does not leak into
 * later tests.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.avatar.ImageLoader;
import app.request.NetworkManager;
import app.web.AdvertManager;

import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.model.stock.AdvertVo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The advert shown when the app comes back: the advert of position 109, its skip button, countdown and close. */
@RunWith(RobolectricTestRunner.class)
public class AppRestoreAdvertScreenTest {
    private static final String URL = "http://127.0.0.1/restore.png";
    /**
     * The advert and the ready flag as they were before the test, read when the test object is
     * made, so that restore() can put them back.
     */
    private final AdvertVo before = AdvertManager.getInstance().advertVo;
    private final boolean ready = NetworkManager.getInstance().ready;

    @After
    public void restore() {
        AdvertManager.getInstance().advertVo = before;
        NetworkManager.getInstance().ready = ready;
        // Tests may change the static display time, so it is set back to 3000 each time.
        AppRestoreAdvertScreen.displayDuration = 3000;
        ImageLoader.getInstance(RuntimeEnvironment.getApplication()).cache.memoryCache.remove(URL);
    }

    /**
     * Fills the singleton with one advert: img is its only image URL, closetype and intervals go
     * on the position-109 data, and the count id 90109 is the one whose statistics count the first
     * test reads.
     */
    private static void advert(String img, String closetype, String intervals) {
        AdvertVo.AdvItem item = new AdvertVo.AdvItem();
        item.countid = "90109";
        item.callurl = "0";
        item.img = new ArrayList<String>(Arrays.asList(img));
        item.imgpx = new ArrayList<String>(Arrays.asList("480*240"));
        AdvertVo.AdvertData data = new AdvertVo.AdvertData();
        data.pcode = "109";
        data.closetype = closetype;
        data.intervals = intervals;
        data.advList = new ArrayList<AdvertVo.AdvItem>(Arrays.asList(item));
        AdvertVo adverts = new AdvertVo();
        adverts.data = new ArrayList<AdvertVo.AdvertData>(Arrays.asList(data));
        AdvertManager.getInstance().advertVo = adverts;
        NetworkManager.getInstance().ready = true;
    }

    @Test
    public void showsTheCachedAdvertWithSkipAndCountdown() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×2 PNG is put in the memory cache under the advert's URL, so the screen can find the
        // image in the cache.
        Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageLoader.getInstance(RuntimeEnvironment.getApplication()).cache.memoryCache.put(URL, png.toByteArray());
        advert(URL, "1", "4");
        // The count before the screen opens; opening the screen should raise it by exactly one.
        int counted = Functions.getStatisticsCount(90109);

        AppRestoreAdvertScreen screen = Robolectric.buildActivity(AppRestoreAdvertScreen.class).setup().get();
        assertNotNull(screen.adImage.getDrawable());
        // The flipper shows child 1 once the cached image is shown.
        assertEquals(1, screen.flipper.getDisplayedChild());
        assertEquals(View.VISIBLE, screen.skipNextButton.getVisibility());
        // With closetype "1" the skip button is visible, and the countdown starts at the intervals
        // value "4".
        assertEquals("4", screen.skipTimeText.getText().toString());
        assertEquals(counted + 1, Functions.getStatisticsCount(90109));
        // A first showing stores times = 1 in the "showAd" preferences.
        assertEquals(1, screen.getSharedPreferences("showAd", Context.MODE_PRIVATE).getInt("times", 0));
        // Running the main looper for one second moves the countdown from 4 to 3.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("3", screen.skipTimeText.getText().toString());

        screen.skipNextButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closesAfterOneSecondWithoutAnImage() {
        // An empty image URL, closetype "0" and null intervals: no skip button and no countdown.
        advert("", "0", null);
        AppRestoreAdvertScreen screen = Robolectric.buildActivity(AppRestoreAdvertScreen.class).setup().get();
        assertEquals(View.GONE, screen.skipNextButton.getVisibility());
        // At 900 ms the screen is still open, and by 1100 ms it has finished, so it closes between
        // those two points.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertFalse(screen.isFinishing());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(screen.isFinishing());
    }
}
