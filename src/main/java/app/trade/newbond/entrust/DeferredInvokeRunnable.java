/*
 * Captures a bond entrust fragment and a text string, so that running this later calls the
 * fragment's handleDeferredText with that text.
 */
package app.trade.newbond.entrust;

/**
 * Runnable
 */
public class DeferredInvokeRunnable implements Runnable {
    public final BondEntrustFragment owner;
    public final String text;

    public DeferredInvokeRunnable(BondEntrustFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.handleDeferredText(text);
    }
}
