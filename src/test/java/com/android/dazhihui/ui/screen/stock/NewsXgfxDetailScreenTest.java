/*
 * Checks NewsXgfxDetailScreen: the DETAIL_JSON extra becomes the label of the screen's request.
 * Only a reply to that same request object is turned into rows. Each reply key becomes one row
 * holding the key and its value.
 */
package com.android.dazhihui.ui.screen.stock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.net.protocol.BinaryResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-stock analysis detail: each key of the reply's JSON becomes a row. */
@RunWith(RobolectricTestRunner.class)
public class NewsXgfxDetailScreenTest {

    @Test
    public void replyKeysBecomeRowsAndOtherRepliesAreIgnored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsXgfxDetailScreen.class);
        intent.putExtra("DETAIL_JSON", "{\"id\":\"1\"}");
        NewsXgfxDetailScreen screen = Robolectric.buildActivity(NewsXgfxDetailScreen.class, intent).setup().get();
        // The request label is the extra's JSON exactly as given.
        assertEquals("{\"id\":\"1\"}", screen.request.label);

        // A reply to a different request object adds no rows.
        screen.handleResponse(new app.net.protocol.MapRequest(), new BinaryResponse("{\"gpdm\":\"1\"}".getBytes("UTF-8")));
        assertEquals(0, screen.items.size());
        screen.handleResponse(screen.request, new BinaryResponse("{\"gpdm\":\"603001\"}".getBytes("UTF-8")));
        assertEquals(1, screen.items.size());
        // The reply to the screen's own request adds the row {"gpdm", "603001"}.
        assertArrayEquals(new String[] {"gpdm", "603001"}, screen.items.get(0));
    }

}
