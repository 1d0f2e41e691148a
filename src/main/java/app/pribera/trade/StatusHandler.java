package app.pribera.trade;

/** Shows a status text when DeferredStatusRunnable runs. */
public interface StatusHandler {
    void showStatus(String status);
}
