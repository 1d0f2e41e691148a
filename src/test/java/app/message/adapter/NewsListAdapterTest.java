package app.message.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.push.AppContext;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsListAdapterTest {

    private static AppContext.AllMessage message(int readStatus, String contentId) {
        AppContext.AllMessage m = new AppContext.AllMessage();
        m.isRead = readStatus;
        m.contentId = contentId;
        return m;
    }

    @Test
    public void theDividerMarksTheStartOfTheLastUnreadRunAndEachRowKeepsItsLink() {
        List<AppContext.AllMessage> items = new ArrayList<>();
        items.add(message(1, "2"));
        items.add(message(0, "{\"type\":1}"));
        items.add(message(1, null));
        items.add(message(2, "3"));
        items.add(message(1, "x"));
        NewsListAdapter adapter = new NewsListAdapter(RuntimeEnvironment.getApplication(), items);
        assertEquals(2, adapter.selected);
        assertEquals(AppContext.NewsContent.STOCK, adapter.contents.get(0));
        assertEquals(AppContext.NewsContent.NEWS, adapter.contents.get(1));
        assertNull(adapter.contents.get(2));
        assertNull(adapter.contents.get(4));

        items.add(message(0, ""));
        adapter.setItems(items);
        assertEquals(-1, adapter.selected);
    }
}
