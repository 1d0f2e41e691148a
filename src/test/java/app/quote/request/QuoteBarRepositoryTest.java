/*
 * Calls QuoteBarRepository.fetchBars for the symbol "AAPL.us" with the device marked initialized
 * and a user id set, and expects exactly one onError, with code 9999. DeviceInfo.initialized and
 * the "user_id" setting are static, shared state, so both are put back after the test.
 */
package app.quote.request;

import static org.junit.Assert.assertEquals;

import app.callback.BaseResponse;
import app.callback.ResponseListener2;
import app.cache2.DeviceInfo;
import app.format.AppConfig;

import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Bars asked for a stock whose market the user has no permission for are answered with an error. */
@RunWith(RobolectricTestRunner.class)
public class QuoteBarRepositoryTest {
    /**
     * Captured when the test instance is built, before the test changes the flag.
     */
    final boolean initialized = DeviceInfo.initialized;

    @After
    public void restore() {
        DeviceInfo.initialized = initialized;
        // The user id is cleared rather than restored to any earlier value.
        AppConfig.set("user_id", null);
    }

    @Test
    public void aStockOfAMarketWithoutPermissionIsAnError() {
        DeviceInfo.initialized = true;
        AppConfig.set("user_id", "u42");
        List<Integer> errors = new ArrayList<>();
        ResponseListener2 listener = new ResponseListener2() {
            @Override
            public void onSuccess(BaseResponse data) {
            }

            @Override
            public void onError(int code, String msg) {
                errors.add(code);
            }
        };
        QuoteItem quote = new QuoteItem();
        quote.symbol = "AAPL.us";
        new QuoteBarRepository().fetchBars(quote, "dayk", 0, 0, listener);

        // Comparing the whole list also requires a single error: a second onError would make the
        // list longer.
        assertEquals(Arrays.asList(9999), errors);
    }
}
