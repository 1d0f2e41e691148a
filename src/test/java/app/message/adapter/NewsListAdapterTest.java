/*
 * Checks where NewsListAdapter puts selected, the index of its read/unread divider, both on
 * construction and after setItems.
 */
package app.message.adapter;

import static org.junit.Assert.assertEquals;

import app.push.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {

    private static AppContext.AllMessage message(int readStatus) {
        AppContext.AllMessage m = new AppContext.AllMessage();
        m.isRead = readStatus;
        return m;
    }

    @Test
    public void theDividerMarksTheStartOfTheLastUnreadRun() {
        List<AppContext.AllMessage> items = new ArrayList<>();
        items.add(message(1));
        items.add(message(0));
        items.add(message(1));
        items.add(message(2));
        items.add(message(1));
        // Read states 1,0,1,2,1 end in a run of non-zero values from index 2 to the end, so
        // selected is 2; the 0 at index 1 closes the earlier run.
        NewsListAdapter adapter = new NewsListAdapter(RuntimeEnvironment.getApplication(), items);
        assertEquals(2, adapter.selected);

        // With a 0 at the end there is no trailing non-zero run, and setItems recomputes selected
        // as -1.
        items.add(message(0));
        adapter.setItems(items);
        assertEquals(-1, adapter.selected);
    }
}
