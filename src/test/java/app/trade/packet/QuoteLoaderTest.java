/*
 * Checks QuoteLoader.load against the static TradeManager.stockItems table. A code found in that
 * table is reported with the market taken from the row's third column. Any other code falls back,
 * and every load is wrapped in begin and end events.
 */
package app.trade.packet;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class QuoteLoaderTest {

    static class Recorder implements QuoteLoader.RequestListener {
        final StringBuilder events = new StringBuilder();

        @Override
        public void onBegin() {
            events.append("begin;");
        }

        @Override
        public void onResponse(String code, int market) {
            events.append("found ").append(code).append('/').append(market).append(';');
        }

        @Override
        public void onFallback() {
            events.append("fallback;");
        }

        @Override
        public void onFinished() {
            events.append("end;");
        }
    }

    @After
    public void clearStocks() {
        // stockItems is static, so it is reset after each test and the table does not leak into
        // other tests.
        TradeManager.stockItems = new String[0][];
    }

    @Test
    public void knownStockIsFoundOthersFallBack() {
        TradeManager.stockItems = new String[][]{{"430001", "三板甲", "9"}};
        QuoteLoader loader = new QuoteLoader();
        Recorder recorder = new Recorder();
        loader.callback = recorder;

        loader.load("430001", "三板甲");
        loader.load("830002", "三板乙");

        // The row {"430001", ..., "9"} yields "found 430001/9". 830002 has no row, so that load
        // falls back.
        assertEquals("begin;found 430001/9;end;begin;fallback;end;", recorder.events.toString());
    }
}
