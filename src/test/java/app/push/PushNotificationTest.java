/*
 * Wires NotificationHelper by hand, then posts a public message while a message list screen is in
 * front. The first test checks the system notification count, the prompt dialog added to the front
 * screen and the intent its confirm button starts. The second starts the landing screen with the
 * extras a notification tap carries. The @After clears the front activity from the AppContext
 * singleton, which would otherwise keep the screen for later tests.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.trade.bond.dialog.PushDialog;

import com.android.dazhihui.ui.screen.NotificationActivity;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A pushed notice: the system notification, the in-app prompt over the screen in front, and the notification's landing screen. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @After
    public void noScreenInFront() {
        AppContext.getInstance().setActivity(null);
    }

    @Test
    public void aNoticeIsPostedAndItsPromptOpensTheNoticeList() {
        Context context = RuntimeEnvironment.getApplication();
        // These fields are assigned directly, so every one the helper uses when posting must be
        // set here.
        NotificationHelper helper = new NotificationHelper();
        helper.context = context;
        helper.appName = "行情";
        helper.notificationIcon = android.R.drawable.stat_notify_chat;
        helper.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Activity front = Robolectric.buildActivity(MessageCenterList.class).setup().get();
        // Registering the front screen in AppContext gives the helper a screen to show its prompt
        // over.
        AppContext.getInstance().setActivity(front);

        AppContext.PublicMessage notice = new AppContext.PublicMessage();
        notice.type = 0;
        notice.pushId = 7;
        notice.content = "系统维护通知";
        helper.addPublicMessageNotification(notice);
        assertEquals(1, Shadows.shadowOf(helper.notificationManager).size());

        // Idling runs queued main-thread work before the fragments are searched for the prompt.
        ShadowLooper.idleMainLooper();
        PushDialog prompt = null;
        // Keeps the last PushDialog found; if none was added it stays null and the next line
        // fails.
        for (android.app.Fragment f : front.getFragmentManager().getFragments()) {
            prompt = f instanceof PushDialog ? (PushDialog) f : prompt;
        }
        assertEquals("系统维护通知", prompt.content);
        prompt.confirmListener.onListener();
        Intent opened = Shadows.shadowOf(front).getNextStartedActivity();
        assertEquals(MessageCenterList.class.getName(), opened.getComponent().getClassName());
        // The opened list gets a byte extra type of 2, while the notice itself had type 0.
        assertEquals(2, opened.getByteExtra("type", (byte) 0));
    }

    @Test
    public void theNoticesLandingScreenOpensTheNoticeListAndCloses() {
        Intent tap = new Intent().putExtra("notificationId", 2).putExtra("BUNDLE_PUSH_ID", 7);
        // Given notification id 2 and push id 7, the landing screen starts the message list and
        // finishes itself during setup.
        NotificationActivity landing = Robolectric.buildActivity(NotificationActivity.class, tap).setup().get();
        Intent opened = Shadows.shadowOf(landing).getNextStartedActivity();
        assertEquals(MessageCenterList.class.getName(), opened.getComponent().getClassName());
        assertTrue(landing.isFinishing());
    }
}
