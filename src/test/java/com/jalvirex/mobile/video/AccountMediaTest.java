/*
 * Drives the account-opening video and photo screens under Robolectric. It checks which activity
 * the 60005 and 60002 message handlers start, and how those activities react to network results.
 * Each test triggers a click or a result, then polls the main looper with short sleeps until the
 * screen changes or a deadline passes, because the requests finish off the main thread and post
 * back to it. One test serves a fixed JSON reply from a local JDK HttpServer, while the others aim
 * at loopback port 1, where no server answers. Every activity controller is destroyed in a finally
 * block, so a failed assertion still tears it down.
 */
package com.jalvirex.mobile.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.android.thinkive.framework.message.AppMessage;
import com.jalvirex.android.message.handler.Message60002;
import com.jalvirex.android.message.handler.Message60005;
import com.jalvirex.mobile.account.activitys.CameraActivity;
import com.jalvirex.mobile.account.base.State;
import com.jalvirex.mobile.account.media.listeners.CameraListenerController;
import com.jalvirex.mobile.account_gk.R;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;
import com.jalvirex.mobile.video.activities.OfflineVideoActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import java.io.File;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountMediaTest {

    @Test
    public void message60005OpensTheWitnessQueueWhoseStaffQueryFailsBackToItsButton() throws Exception {
        // Camera and microphone are granted before the handler runs, so the path under test is the
        // one for a user who has already allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject content = new JSONObject().put("userId", "u1").put("userName", "Li").put("orgId", "01")
                .put("jsessionId", "s1").put("url", "http://127.0.0.1:1/open?").put("userType", "0");
        // The handler returns its JSON answer at once, and this test expects error_no 1 from it.
        // Any start it posts runs only when the main looper is idled, which is why the idle comes
        // before reading the started intent.
        String answer = new Message60005().handlerMessage(page, new AppMessage(60005, content));
        assertEquals(1, new JSONObject(answer).getInt("error_no"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(ApplyVideoActivity.class.getName(), opened.getComponent().getClassName());
        // The orgId of the message content is expected to reach the screen as the org_id extra.
        assertEquals("01", opened.getStringExtra("org_id"));

        // The intent the handler started is replayed into a real ApplyVideoActivity, so the screen
        // receives exactly the extras the handler set.
        ActivityController<ApplyVideoActivity> controller = Robolectric.buildActivity(ApplyVideoActivity.class, opened).setup();
        try {
            Button apply = controller.get().findViewById(R.id.btn_apply_video);
            apply.performClick();
            // The button is disabled immediately after the click, while the staff query is still
            // running.
            assertFalse(apply.isClickable());
            // no server answers at that address: the query ends as a network failure
            long end = System.currentTimeMillis() + 120000;
            // The deadline is two minutes. Each turn sleeps 50 ms, then idles the looper so the
            // background result can post back and re-enable the button. If the deadline passes,
            // the assertion below fails instead of the test hanging.
            while (!apply.isClickable() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(apply.isClickable());
            // After the failed query, the screen's applyFlag is expected back at "0".
            assertEquals("0", controller.get().applyFlag);
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void theRecordedVideosUploadAsksTheServerAndShowsItsQueuePlace() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
        // when the url extra is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request, on any path, gets this same reply: error_no 0 and one result row with
            // upload_flag "1" and queue_index "3".
            byte[] body = "{\"error_no\":0,\"error_info\":\"\",\"results\":[{\"upload_flag\":\"1\",\"queue_index\":\"3\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineVideoActivity.class)
                .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/queue?").putExtra("jsessionid", "s1");
        ActivityController<OfflineVideoActivity> controller = Robolectric.buildActivity(OfflineVideoActivity.class, intent).setup();
        try {
            // The flag is set on the live activity before the click, so the upload takes its
            // recorded-video branch.
            controller.get().mCancelFlag = "1"; // a recorded video
            controller.get().findViewById(R.id.btn_upload).performClick();
            long end = System.currentTimeMillis() + 20000;
            // The status text starts empty, so waiting (at most 20 s) until it has any text waits
            // for the server's answer to be shown.
            while (controller.get().status.getText().length() == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The queue_index of 3 from the reply shows up as the third place in the status text.
            assertEquals("排队第3位", controller.get().status.getText().toString());
        } finally {
            controller.destroy();
            // stop(0) shuts the server without waiting for open exchanges; it runs after the
            // activity is destroyed.
            server.stop(0);
        }
    }

    @Test
    public void message60002OpensThePhotoScreenWhichAsksTheGalleryForAPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject content = new JSONObject().put("photoType", "4").put("action", "phone").put("uuid", "q1")
                .put("userId", "u1").put("", "r1").put("imgType", "4").put("funcNum", "501520")
                .put("url", "http://127.0.0.1:1/open").put("jsessionId", "s1");
        new Message60002().handlerMessage(page, new AppMessage(60002, content));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), opened.getComponent().getClassName());
        // The handler is expected to put this exact CAMERA_TYPE on the intent; the network-failure
        // test below reuses the same value to reach this mode directly.
        assertEquals(8437761, opened.getIntExtra("CAMERA_TYPE", 0));

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, opened).setup();
        try {
            // For this message content, the photo screen is expected to have started the gallery
            // picker (ACTION_PICK) during setup, before any user input.
            Intent pick = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void aPhotoUploadThatFailsOnTheNetworkSaysWhyAndCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)
                .putExtra("CAMERA_TYPE", 8437761).putExtra("url", "http://127.0.0.1:1/open");
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        try {
            CameraActivity screen = controller.get();
            // A real, empty temp file gives the screen a file body to send when OK is clicked.
            screen.fileBody = new FileBody(File.createTempFile("photo", ".jpg"));
            View ok = new View(screen);
            // The plain view carries the screen's OK button id, and the listener registered next
            // receives this view with it.
            ok.setId(CameraActivity.OK_BUTTON_ID);
            screen.registerListener(7974913, ok, new CameraListenerController(screen, true));
            ok.performClick();
            long end = System.currentTimeMillis() + 60000;
            // Waits up to 60 s for any toast; ShadowToast keeps the latest one shown during the
            // test.
            while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
            // After the failure toast, the screen is expected to be finishing.
            assertTrue(screen.isFinishing());
        } finally {
            controller.destroy();
        }
    }

    @Test
    public void aCameraShotThatLeftNoBytesSaysSoAndCloses() throws Exception {
        // State.getState() returns shared state, so its image bytes are cleared first to set up
        // the empty-shot case regardless of earlier tests.
        State.getState().setByteImage(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class).putExtra("img_type", "4");
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        try {
            CameraActivity screen = controller.get();
            // The activity the screen started during setup is answered with RESULT_OK and an empty
            // intent, like a shot that came back with no data.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
            long end = System.currentTimeMillis() + 10000;
            // Loops for up to 10 s until the screen is finishing and the latest dialog is no
            // longer showing.
            while ((!screen.isFinishing() || ShadowDialog.getLatestDialog().isShowing()) && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(screen.isFinishing());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            controller.destroy();
        }
    }
}
