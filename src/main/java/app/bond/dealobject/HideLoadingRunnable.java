/*
 * Hides a dialog's loading bar when run; DealObjectSelectDialog posts it with an 8000 ms delay as
 * a fallback.
 */
package app.bond.dealobject;

public class HideLoadingRunnable implements Runnable {
    public final DealObjectSelectDialog dialog;

    public HideLoadingRunnable(DealObjectSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        DealObjectSelectDialog.hideLoading(dialog);
    }
}
