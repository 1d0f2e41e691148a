/*
 * Tests TradeManager's static session state along with its account and price helpers. The session
 * is set up by assigning the static fields directly, and clearSession runs after each test so no
 * account or login state carries over.
 */
package app.trade.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class TradeManagerTest {

    @After
    public void endSession() {
        TradeManager.clearSession();
    }

    @Test
    public void loginSetsTheSessionAndClearSessionEndsIt() {
        assertFalse(TradeManager.isLoggedIn());
        // The login state is assigned directly; with loginMode 1 the session reports a credit
        // login.
        TradeManager.sessionActive = true;
        TradeManager.loginMode = 1;
        TradeManager.setAccounts(new String[][]{{"1", "A123"}, {"2", "0456"}});

        assertTrue(TradeManager.isTradeLoggedIn());
        assertTrue(TradeManager.isCreditLogin());
        // setAccounts stores the same array in both fields, so they are one object.
        assertSame(TradeManager.accounts, TradeManager.marketTable);

        TradeManager.clearSession();

        assertFalse(TradeManager.isLoggedIn());
        assertFalse(TradeManager.isCreditLogin());
        assertEquals(0, TradeManager.accountList.length);
        assertFalse(TradeManager.hasShareholderAccount());
    }

    @Test
    public void accountSelectionGoesByMarketType() {
        TradeManager.setAccounts(new String[][]{{"1", "A1"}, {"2", "02"}, {"1", "A3"}});

        // Market "1" has rows A1 and A3 in that order. The default is the first row and the
        // alternate is the next one. Market "2" has a single row, so its alternate is 02 itself.
        assertEquals("A1", TradeManager.getDefaultAccount("1"));
        assertEquals("A3", TradeManager.getAlternateShareholderCode("1"));
        assertEquals("02", TradeManager.getAlternateShareholderCode("2"));
        // No row has market "3". getDefaultAccount gives null for it, while getAccount gives an
        // empty string.
        assertNull(TradeManager.getDefaultAccount("3"));
        assertEquals("", TradeManager.getAccount("3"));
        assertTrue(TradeManager.isMainAccount("A1", "1"));
        assertFalse(TradeManager.isMainAccount("A3", "1"));
        // Matching accounts come back in table order, not grouped by type.
        assertArrayEquals(new String[]{"A1", "02", "A3"}, TradeManager.getAccountsByType(new String[]{"1", "2"}));
        // Keeping only type "1" leaves the two rows A1 and A3.
        assertEquals(2, TradeManager.filterTypes(new String[]{"1"}).length);
    }

    @Test
    public void pricesAreTrimmedRoundedAndPickedFromTheFirstUsable() {
        assertEquals("12.5", TradeManager.trimZeros("12.500"));
        // 3.1455 at three places rounds up to 3.146.
        assertEquals("3.146", TradeManager.formatDecimal("3.1455", 3));
        // The empty string and "0" are skipped, so the first usable price is "10.20", which is
        // trimmed to 10.2.
        assertEquals("10.2", TradeManager.getDefaultPrice("buy", "", "0", "10.20", "9"));
        assertEquals("", TradeManager.resolvePrice("0.000", null));
    }

    @Test
    public void aBuyDefaultsToTheAskAndASellToTheBidThenTheLastPrice() {
        // A buy takes the second price, 10.52, and a sell takes the first, 10.50, which is trimmed
        // to 10.5.
        assertEquals("10.52", TradeManager.pickQuotePrice("买入", "10.50", "10.52", "10.51", "10.4"));
        assertEquals("10.5", TradeManager.pickQuotePrice("卖出", "10.50", "10.52", "10.51", "10.4"));
        // When the second price is "0", the buy falls through to the third price, 10.51.
        assertEquals("10.51", TradeManager.defaultPriceFromQuote("买入", "10.50", "0", "10.51", "10.4"));
        // "", "" and "--" are all unusable, so the last price, 10.40, is used and trimmed to 10.4.
        assertEquals("10.4", TradeManager.getDefaultPrice("卖出", "", "", "--", "10.40"));
    }
}
