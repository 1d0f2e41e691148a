package app.trade.packet;

import static org.junit.Assert.assertEquals;

import app.net.protocol.ValidationRequest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataPacketTest {

    @After
    public void tearDown() {
        DataPacket.pendingData = null;
    }

    /** Replies come back to back and a read may end anywhere in one: each reply is decoded once, whole. */
    @Test
    public void repliesCutByTheReadsAreEachDecodedOnce() {
        byte[] first = wire("first reply");
        byte[] second = wire("second reply");
        byte[] stream = new byte[first.length + second.length];
        System.arraycopy(first, 0, stream, 0, first.length);
        System.arraycopy(second, 0, stream, first.length, second.length);

        List<String> read = new ArrayList<>();
        // the first read ends inside the second reply's header, the next inside its body
        int[] cuts = {0, first.length + 10, first.length + 30, stream.length};
        for (int i = 1; i < cuts.length; i++) {
            DataPacket[] packets = DataPacket.decodePackets(Arrays.copyOfRange(stream, cuts[i - 1], cuts[i]));
            for (DataPacket p : packets) {
                read.add(new String(p.data));
            }
        }
        assertEquals(Arrays.asList("first reply", "second reply"), read);
    }

    private static byte[] wire(String text) {
        DataPacket[] packets = {new DataPacket(13, text.getBytes())};
        return DataPacket.encodePackets(packets, new ValidationRequest(packets));
    }
}
