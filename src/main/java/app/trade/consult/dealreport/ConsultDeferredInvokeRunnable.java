/*
 * Captures a fragment and a text string, so that running this later calls that fragment's
 * handleDeferredText with the same text.
 */
package app.trade.consult.dealreport;

/**
 * Runnable
 */
public class ConsultDeferredInvokeRunnable implements Runnable {
    public final ConsultDealReportFragment owner;
    public final String text;

    public ConsultDeferredInvokeRunnable(ConsultDealReportFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.handleDeferredText(text);
    }
}
