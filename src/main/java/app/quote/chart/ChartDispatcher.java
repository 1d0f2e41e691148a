package app.quote.chart;

/**
 * Keeps the latest one-day chart load QuoteDataHandler asked for: submit runs it and keeps it,
 * refresh runs the kept one again, clear forgets it.
 */
public class ChartDispatcher {
    public static final ChartDispatcher INSTANCE = new ChartDispatcher();

    private ChartRequest current;

    public synchronized void submit(ChartRequest request) {
        current = request;
        request.run();
    }

    public synchronized void refresh() {
        if (current != null) {
            current.run();
        }
    }

    public synchronized void clear() {
        current = null;
    }
}
