/*
 * Runnable that, each time it runs, asks its owning manager to resubscribe everything.
 */
package app.dns.hosts;

public class PeriodicCheckTask implements Runnable {
    @Override
    public void run() {
        this.owner.resubscribeAll();
    }

    public PeriodicCheckTask(BaseTcpManager owner) {
        this.owner = owner;
    }
    public final BaseTcpManager owner;
}
