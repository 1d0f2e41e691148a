/*
 * Feeds SanbanData two replies to its own request: a config whose kcbzs list is empty, then an
 * empty object. Neither reply leaves a stored sanbanCfg or any flag ids.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SanbanDataTest {

    @Test
    public void aConfigWithoutItsDetailListIsNotKept() throws Exception {
        SanbanData data = new SanbanData();
        data.sanbanRequest = new MapRequest();
        // The reply is passed with the same request object held in sanbanRequest. The JSON is an
        // array whose first object carries a data object with an empty kcbzs array.
        data.handleResponse(data.sanbanRequest, new BinaryResponse("[{\"data\":{\"kcbzs\":[]}}]".getBytes("UTF-8")));
        assertNull(data.sanbanCfg);
        assertEquals(0, data.getFlagIds().size());
        // Checked after a reply with no data key at all. The earlier empty reply must not have
        // left ids behind for this one to reuse.
        data.handleResponse(data.sanbanRequest, new BinaryResponse("[{}]".getBytes("UTF-8")));
        assertEquals(0, data.getFlagIds().size());
    }
}
