/*
 * parseLink returns three strings: the target, the address with its target parameter removed, and
 * whether a target was found. The second argument is the target used when the address has none.
 */
package app.format;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StockNavigatorParseLinkTest {

    @Test
    public void targetIsTakenOutOfTheAddress() {
        // Only the target pair is cut out. The parameters on either side stay joined by a single
        // '&'.
        assertArrayEquals(new String[]{"1", "http://h/p?a=1&b=2", "true"},
                StockNavigator.parseLink("http://h/p?a=1&target=1&b=2", ""));
        // When target is the only parameter, the '?' goes with it and the bare path remains.
        assertArrayEquals(new String[]{"3", "http://h/p", "true"},
                StockNavigator.parseLink("http://h/p?target=3", ""));
    }

    @Test
    public void addressWithoutTargetKeepsTheDefault() {
        // With no target in the address, the default "0" is returned and the address is left
        // unchanged.
        assertArrayEquals(new String[]{"0", "http://h/p?a=1", "false"},
                StockNavigator.parseLink("http://h/p?a=1", "0"));
    }
}
