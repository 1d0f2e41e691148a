/*
 * Checks PriceFormat.appendSignature, which adds a "sign" field computed from a packet's fields
 * under KeyHolder.sessionKey. Also checks buildSelfObjectKey. The key is static, so each test that
 * sets it relies on the @After method to clear it again.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import app.trade.packet.RequestPacket;
import app.trade.packet.sessionkeys.KeyHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatTradeParamsTest {

    /**
     * Clearing the static key after every test keeps a signing test from leaving a key behind for
     * withoutASessionKeyNothingIsSigned.
     */
    @After
    public void clearKey() {
        KeyHolder.sessionKey = null;
    }

    /**
     * Takes alternating field ids and values, so it expects an even number of arguments; fields
     * are put in the order given.
     */
    private static RequestPacket packet(String... pairs) {
        RequestPacket packet = new RequestPacket("13016");
        for (int i = 0; i < pairs.length; i += 2) {
            packet.fields.put(pairs[i], pairs[i + 1]);
        }
        return packet;
    }

    @Test
    public void signatureCoversTheFieldsUnderTheSessionKey() {
        // A 32-byte key made of ASCII characters.
        KeyHolder.sessionKey = "0123456789abcdef0123456789abcdef".getBytes();
        RequestPacket first = packet("2002", "13800000000", "1750", "7");
        // Same fields as first, put in the opposite order.
        RequestPacket second = packet("1750", "7", "2002", "13800000000");
        PriceFormat.appendSignature(first);
        PriceFormat.appendSignature(second);
        String sign = first.fields.get("sign");
        // 32 bytes of HMAC-SHA256 in upper-case hex, whatever order the fields were put in.
        assertEquals(64, sign.length());
        assertEquals(sign.toUpperCase(), sign);
        // Field order does not change the signature.
        assertEquals(sign, second.fields.get("sign"));
        // Signing again leaves it as it is (the old signature is no field it covers).
        PriceFormat.appendSignature(first);
        assertEquals(sign, first.fields.get("sign"));
        // Another value or another key gives another signature.
        RequestPacket changed = packet("2002", "13800000001", "1750", "7");
        PriceFormat.appendSignature(changed);
        assertNotEquals(sign, changed.fields.get("sign"));
        KeyHolder.sessionKey = "fedcba9876543210fedcba9876543210".getBytes();
        RequestPacket otherKey = packet("2002", "13800000000", "1750", "7");
        PriceFormat.appendSignature(otherKey);
        assertNotEquals(sign, otherKey.fields.get("sign"));
    }

    @Test
    public void withoutASessionKeyNothingIsSigned() {
        RequestPacket packet = packet("2002", "13800000000");
        PriceFormat.appendSignature(packet);
        // With a null key the packet gets no sign field at all, not even an empty one.
        assertFalse(packet.fields.containsKey("sign"));
    }

    @Test
    public void dealObjectKeyJoinsTheEightPartsInOrder() {
        // The eight parts are joined with '|' in argument order, and none is left out.
        assertEquals("1|B01|Bank|T01|Tom|P01|Part|2",
                PriceFormat.buildSelfObjectKey("1", "B01", "Bank", "T01", "Tom", "P01", "Part", "2"));
    }
}
