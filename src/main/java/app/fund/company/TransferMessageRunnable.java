package app.fund.company;

/**
 * Shows a message on the fund transfer page; posted to the UI thread from request callbacks.
 */
public class TransferMessageRunnable implements Runnable {
    public final FundTransferFragment fragment;
    public final String message;

    public TransferMessageRunnable(FundTransferFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.showMessage(message);
    }
}
