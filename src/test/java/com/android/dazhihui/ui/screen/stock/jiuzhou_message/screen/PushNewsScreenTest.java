/*
 * Opens the message screen with type 14 and checks both states of its list. After a refresh
 * without a login, the empty layout shows and the list is hidden. A notice saved to the local
 * store before launch appears first in the screen's messages, keeping its title and unread flag. A
 * third test applies the screen's time comparator on its own to two notices a month apart.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.push.AppContext;
import app.store.LocalDataStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushNewsScreenTest {

    @Test
    public void systemNewsWithoutALoginShowTheEmptyView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushNewsScreen.class)
                .putExtra("type", 14).putExtra("name", "系统消息");
        ActivityController<PushNewsScreen> controller = Robolectric.buildActivity(PushNewsScreen.class, intent).setup();
        // Runs main-thread work queued by setup, so refreshList acts on the settled screen.
        ShadowLooper.idleMainLooper();
        PushNewsScreen screen = controller.get();
        // Called directly, so the assertions follow a refresh whatever setup already did.
        screen.refreshList();
        assertEquals(View.VISIBLE, screen.noNewsLayout.getVisibility());
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        // The type extra is kept on the screen as passed.
        assertEquals(14, screen.type);
        controller.destroy();
    }

    /** The system notices the screen lists first are the stored ones, each with its title and unread state. */
    @Test
    public void aStoredSystemNoticeKeepsItsTitleAndUnreadState() {
        AppContext.AllMessage notice = new AppContext.AllMessage();
        notice.id = 7;
        notice.type = 14;
        notice.time = 1700000000000L;
        notice.isRead = 0;
        notice.title = "系统升级通知";
        notice.phone = "13800000000";
        // Saved before the screen is built, so it is already in the store when setup loads the
        // messages.
        LocalDataStore.getInstance().saveMessage(notice);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushNewsScreen.class)
                .putExtra("type", 14).putExtra("name", "系统消息");
        ActivityController<PushNewsScreen> controller = Robolectric.buildActivity(PushNewsScreen.class, intent).setup();
        PushNewsScreen screen = controller.get();
        assertEquals("系统升级通知", screen.messages.get(0).title);
        assertEquals(0, screen.messages.get(0).isRead);
        controller.destroy();
    }

    /** The notices are listed oldest first, also when they lie a month apart. */
    @Test
    public void noticesAMonthApartAreListedOldestFirst() {
        AppContext.AllMessage older = new AppContext.AllMessage();
        older.time = 1700000000000L;
        AppContext.AllMessage newer = new AppContext.AllMessage();
        // Thirty days is 30 * 24 * 3600 * 1000 = 2,592,000,000 ms, more than Integer.MAX_VALUE
        // (2,147,483,647). The order must therefore come from the long times, not from an int
        // difference, and the long literal keeps this product from overflowing.
        newer.time = older.time + 30L * 24 * 3600 * 1000;
        // Given newest first, so the sort has to reorder them.
        List<AppContext.AllMessage> notices = new ArrayList<>(Arrays.asList(newer, older));
        Collections.sort(notices, PushNewsScreen.timeComparator);
        assertEquals(Arrays.asList(older, newer), notices);
    }
}
