/*
 * Builds the list screen under Robolectric, checks its empty state, fires one click, then builds
 * the news screen from the intent the click recorded; both activities are torn down in lifecycle
 * order.
 */
package stock.message.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.jiuzhou_message.MessageListScreen;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.screen.PushNewsScreen;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The message list: without a trade login it shows no record; a tapped group opens its type's news page. */
@RunWith(RobolectricTestRunner.class)
public class MessageItemClickListenerTest {

    @Test
    public void aTappedPushGroupOpensItsNewsPage() {
        // setup() drives the activity through create, start and resume, so its views exist before
        // they are read.
        ActivityController<MessageListScreen> controller = Robolectric.buildActivity(MessageListScreen.class).setup();
        MessageListScreen screen = controller.get();
        try {
            assertEquals(View.VISIBLE, screen.noRecordImage.getVisibility());
            assertEquals(View.GONE, screen.recyclerView.getVisibility());

            // The asserts below expect the name and type given here to come back as intent extras,
            // and the type to be stored on the screen as well.
            new MessageItemClickListener(screen.adapter, new ArrayList<>(), "news", 12).onClick(screen.recyclerView);

            // Robolectric records started activities without launching them; null here means the
            // click started nothing.
            Intent next = shadowOf(screen).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(PushNewsScreen.class.getName(), next.getComponent().getClassName());
            assertEquals("news", next.getStringExtra("name"));
            assertEquals(12, next.getIntExtra("type", 0));
            assertEquals(12, screen.messageType);

            ActivityController<PushNewsScreen> news = Robolectric.buildActivity(PushNewsScreen.class, next).setup();
            assertEquals(View.VISIBLE, news.get().noNewsLayout.getVisibility());
            news.pause().stop().destroy();
        } finally {
            // Runs even when an assert fails, so the list screen is destroyed after a failed check
            // too.
            controller.pause().stop().destroy();
        }
    }
}
