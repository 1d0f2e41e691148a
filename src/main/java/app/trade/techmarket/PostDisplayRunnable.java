/*
 * Captures a page and a text at construction and passes the text to the page's showText when run,
 * so the call can be deferred to whatever executes the Runnable.
 */
package app.trade.techmarket;

public class PostDisplayRunnable implements Runnable {
    public final TradeEntrustFragment page;
    public final String text;

    public PostDisplayRunnable(TradeEntrustFragment page0, String text0) {
        this.page = page0;
        this.text = text0;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.page.showText(this.text);
    }
}
