/*
 * Sets a quote host so that refresh can run, stops the page's request adapter right after, and
 * compares the last request in autoRequest byte for byte with one built by hand from 107, 0 and
 * the page's own indexCodes. tearDown clears the host setting so other tests find it unset.
 */
package app.dravotec.ui;

import static org.junit.Assert.assertArrayEquals;

import app.format.AppConfig;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ChiNext page's index-list request asks as the other 2990 lists do: a short list id, an int field mask, the codes. */
@RunWith(RobolectricTestRunner.class)
public class ChuangYeBanFragmentTest {

    @After
    public void tearDown() {
        AppConfig.set("quote_hosts", null);
    }

    @Test
    public void theIndexListRequestStartsWithAShortAndAnInt() {
        AppConfig.set("quote_hosts", "127.0.0.1:1");
        ChuangYeBanFragment page = new ChuangYeBanFragment();
        page.refresh();
        page.requestAdapter.stop();
        ScreenRequest request = page.autoRequest;
        PacketWriter expected = new PacketWriter(2990);
        expected.writeShort(107);
        expected.writeInt(0);
        expected.writeStrings(page.indexCodes);
        // Only the last entry is compared, because autoRequest can hold more than one request.
        assertArrayEquals(expected.toByteArray(), request.requests.get(request.requests.size() - 1).toByteArray());
    }
}
