/*
 * Exercises the browser screen's photo upload, its shake detector and NetUtil.buildUrl. A gallery
 * click starts an image picker and stores the upload URL in MenuHelper. An ImageUploader built
 * from that URL and the helper's callback then reports the server's JSON answer, and a redirect in
 * that answer is loaded in the browser's web view. The answers are fed to
 * ImageUploadTask.onPostExecute directly, so no network request is made.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BrowserPhotoUploadTest {

    /**
     * Builds a BrowserActivity with a start URL under "nexturl" and runs it through setup, then
     * grants read access to external storage before any test clicks the gallery item.
     */
    private BrowserActivity browser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("nexturl", "http://127.0.0.1/form");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        return browser;
    }

    @Test
    public void galleryPickOpensThePickerAndTheUploadAnswerLoadsItsRedirect() {
        BrowserActivity browser = browser();
        MenuHelper helper = new MenuHelper(browser);
        // Clicking stores the upload URL in helper.action and starts the picker for a result.
        new GalleryClickListener(browser, helper, "http://127.0.0.1/upload", null).onClick(null);

        ShadowActivity.IntentForResult pick = shadowOf(browser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The picker's result is expected back under this fixed request code.
        assertEquals(17427, pick.requestCode);
        assertEquals("http://127.0.0.1/upload", helper.action);

        // the upload's answer: a redirect is loaded in the browser
        ImageUploader uploader = new ImageUploader(browser, helper.action, helper.uploadCallback);
        new ImageUploadTask(uploader).onPostExecute("{\"rs\":true,\"redirect\":\"http://127.0.0.1/done\"}");
        String loaded = shadowOf(browser.browserFragment.webView).getLastLoadedUrl();
        // Only the prefix is checked, so the loaded URL may carry more after the redirect.
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1/done"));
    }

    @Test
    public void anUploadAnswerWithoutRsOrNotJsonCountsAsFailed() {
        boolean[] ok = {true};
        String[] redirect = {"x"};
        // The listener keeps the last success flag and URL; both start at values that each answer
        // must overwrite.
        MenuHelper.ItemCache listener = (success, url) -> {
            ok[0] = success;
            redirect[0] = url;
        };
        ImageUploader uploader = new ImageUploader(RuntimeEnvironment.getApplication(), "http://127.0.0.1/", listener);
        // An answer without "rs" counts as a failure, but its redirect is still handed on.
        new ImageUploadTask(uploader).onPostExecute("{\"redirect\":\"http://127.0.0.1/r\"}");
        assertFalse(ok[0]);
        assertEquals("http://127.0.0.1/r", redirect[0]);
        // Text that is not JSON gives a failure and no URL at all.
        new ImageUploadTask(uploader).onPostExecute("<html>");
        assertFalse(ok[0]);
        assertNull(redirect[0]);
        // a file that cannot be read is no upload
        assertEquals("", uploader.requestUpload("/nonexistent/photo.jpg"));
    }

    /**
     * Counts onShake calls; because it implements both interfaces, the same object can be set as
     * the detector's listener.
     */
    static class ShakeScreen implements ShakeDetector.ShakeListener, BaseActivity.ShakeHandler {
        int shakes;

        @Override
        public void onShake() {
            shakes++;
        }
    }

    @Test
    public void onlyAnAccelerationPastFifteenOnAnAxisIsAShake() {
        ShakeDetector detector = new ShakeDetector(RuntimeEnvironment.getApplication());
        ShakeScreen screen = new ShakeScreen();
        // The listener field is set directly, without any registration call.
        detector.listener = screen;
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Here 15 on the z axis sits exactly at the limit and is no shake, because a value must be
        // past 15.
        detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {3f, 9.8f, 15f}).build());
        assertEquals(0, screen.shakes);
        // Here -16 on the y axis counts: its size is past 15 even though it is negative, so this
        // gives one shake.
        detector.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {0f, -16f, 9.8f}).build());
        assertEquals(1, screen.shakes);
    }

    @Test
    public void buildUrlAppendsTheEncodedParametersAsAQuery() {
        // LinkedHashMap keeps insertion order, and the query is expected in that order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("code", "SH600000");
        params.put("name", "浦发 银行");
        // Values are form-encoded as UTF-8: each non-ASCII character becomes three percent-escaped
        // bytes and the space becomes '+'.
        assertEquals("https://127.0.0.1/q?code=SH600000&name=%E6%B5%A6%E5%8F%91+%E9%93%B6%E8%A1%8C",
                NetUtil.buildUrl("https://127.0.0.1/q", params));
        // A URL that already has a query gets the new parameters after '&', not after a second
        // '?'.
        assertEquals("https://127.0.0.1/q?a=1&code=SH600000",
                NetUtil.buildUrl("https://127.0.0.1/q?a=1", java.util.Collections.singletonMap("code", "SH600000")));
        // An empty map leaves the URL unchanged, with no trailing '?'.
        assertEquals("https://127.0.0.1/q", NetUtil.buildUrl("https://127.0.0.1/q", new HashMap<>()));
    }
}
