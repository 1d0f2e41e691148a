/*
 * Carries a message and shows it through the fund buy panel's promptMessage when run, so it can be
 * posted to run later.
 */
package app.fund.autoinvest.ui;

public class MessageRunnable implements Runnable {
    public final FundBuyPanel panel;
    public final String message;

    public MessageRunnable(FundBuyPanel panel, String return_message) {
        this.panel = panel;
        this.message = return_message;
    }

    @Override
    public void run() {
        this.panel.promptMessage(this.message);
    }
}
