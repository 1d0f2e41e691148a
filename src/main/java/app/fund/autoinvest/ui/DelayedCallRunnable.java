/*
 * Captures an entrust panel and a fund-code string at construction, then calls applyFundCode with
 * them when run, so the call can be deferred.
 */
package app.fund.autoinvest.ui;

public class DelayedCallRunnable implements Runnable {

    public final EntrustPanel owner;
    public final String arg;

    public DelayedCallRunnable(EntrustPanel owner, String arg) {
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        this.owner.applyFundCode(this.arg);
    }
}
