/*
 * Holds one StatusHandler and one status string so that showStatus can be called later from run.
 */
package app.pribera.trade;

public class DeferredStatusRunnable implements Runnable {

    public final StatusHandler handler;
    public final String status;

    public DeferredStatusRunnable(StatusHandler handler, String status) {
        this.handler = handler;
        this.status = status;
    }

    @Override
    public void run() {
        this.handler.showStatus(this.status);
    }
}
