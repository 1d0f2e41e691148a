/*
 * Builds, once per instance, a chain of handlers linked through their next fields, each built with
 * a command code, plus a table from command names to those codes; the chain runs from
 * QuoteDataHandler through codes 0 to 7 in ascending order.
 */
package app.quote.chart;

import java.util.HashMap;
import java.util.Map;

public class CommandRegistry {
    /**
     * Created eagerly when the class loads, so the shared chain exists before first use.
     */
    public static CommandRegistry INSTANCE = new CommandRegistry();

    public Map<String, Integer> commandCodes;
    public ChainedHandler head;

    public CommandRegistry() {
        ChainedHandler q = new QuoteDataHandler(0);
        ChainedHandler tick = new IntradayChartPushHandler2(1);
        ChainedHandler tick2 = new IntradayChartPushHandler(2);
        ChainedHandler price = new BidAskPushHandler(3);
        ChainedHandler priceBook = new PriceBookPushHandler(4);
        ChainedHandler ticke1m = new FiveDayChartPushHandler(5);
        ClearHandler clear = new ClearHandler(7);
        ChainedHandler restore = new TickRestoreHandler(6);
        // set chain
        q.next = tick;
        tick.next = tick2;
        tick2.next = price;
        price.next = priceBook;
        priceBook.next = ticke1m;
        ticke1m.next = restore;
        restore.next = clear;
        // The chain is reached only through head; ClearHandler's next is not set here.
        head = q;

        // Each name maps to its handler's constructor code, e.g. "tick_restore" → 6 →
        // TickRestoreHandler.
        commandCodes = new HashMap<>(16);
        commandCodes.put("quote", 0);
        commandCodes.put("tick", 1);
        commandCodes.put("tick_detail", 2);
        commandCodes.put("thousands", 3);
        commandCodes.put("thousands_queue", 4);
        commandCodes.put("tick_entrust", 5);
        commandCodes.put("tick_restore", 6);
        commandCodes.put("clear", 7);
    }
}
