/*
 * Process-wide manager for chart subscriptions on top of BaseTcpManager. It maps the one-day and
 * five-day chart types to topic suffixes, then hands the codes either to the inherited async
 * subscribe or, for removal, to the executor. The single instance is created lazily and registered
 * on the EventBus before it is published, so event delivery is already set up when any caller sees
 * it. The nested classes are plain holders that bundle a response or quote with the code and chart
 * parameters it belongs to.
 */
package app.dns.hosts;

import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;

import app.callback.OhlcFqResponse;
import app.callback.OhlcResponse;
import app.event.EventBus;

import java.util.ArrayList;

public class ChartSubscriptionManager extends BaseTcpManager {

    public static volatile ChartSubscriptionManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a
     * finished instance. Assigning only after register means no thread can obtain an instance that
     * is not yet registered.
     */
    public static ChartSubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (ChartSubscriptionManager.class) {
                if (instance == null) {
                    ChartSubscriptionManager created = new ChartSubscriptionManager();
                    EventBus.getInstance().register(created);
                    instance = created;
                }
            }
        }
        return instance;
    }

    public static class QuoteArgs {
        public OhlcResponse source;
        public String code;
        public String chartType;

        public QuoteArgs(OhlcResponse source, String code, String chartType) {
            this.source = source;
            this.code = code;
            this.chartType = chartType;
        }
    }

    public static class OrderSnapshot {
        public QuoteItem quote;
        public ArrayList<OrderQuantityItem> buys;
        public ArrayList<OrderQuantityItem> sells;

        public OrderSnapshot(QuoteItem quote, ArrayList<OrderQuantityItem> buys, ArrayList<OrderQuantityItem> sells) {
            this.quote = quote;
            this.buys = buys;
            this.sells = sells;
        }
    }

    public static class ChartArgs {
        public OhlcFqResponse chart;
        public String label;
        public int period;
        public String symbol;

        public ChartArgs(OhlcFqResponse cen, String symbol, int period, String label) {
            this.chart = cen;
            this.symbol = symbol;
            this.period = period;
            this.label = label;
        }
    }

    /**
     * ChartTypeOneDay maps to "_line" and ChartTypeFiveDay to "_line5d". Any other type, including
     * null, returns without subscribing; for example ChartTypeFiveDay subscribes the codes with
     * suffix "_line5d".
     */
    public void subscribeChart(String[] symbol, String chartType) {
        String sufType = "";
        if ("ChartTypeOneDay".equals(chartType)) {
            sufType = "_line";
        } else if (!"ChartTypeFiveDay".equals(chartType)) {
            return;
        } else {
            sufType = "_line5d";
        }
        subscribeAsync(symbol, sufType);
    }

    /**
     * Drops the codes' subscription of that kind: the chart types take the suffix subscribeChart
     * gives them, any other type ("_", "_ti" ...) is the suffix itself.
     */
    public void unsubscribeChart(String[] codes, String type) {
        if (codes == null || codes.length == 0 || type == null) {
            return;
        }
        String suffix = type;
        if ("ChartTypeOneDay".equals(type)) {
            suffix = "_line";
        } else if ("ChartTypeFiveDay".equals(type)) {
            suffix = "_line5d";
        }
        // The removal runs as a FetchTask on the executor, so this method returns before the
        // removal is done.
        executor.submit(new FetchTask(this, codes, suffix, -1, null));
    }
}
