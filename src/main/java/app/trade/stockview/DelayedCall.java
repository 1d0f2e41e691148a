/*
 * Runnable that keeps an order fragment and a code and, when run, passes that code to applyCode.
 */
package app.trade.stockview;

public class DelayedCall implements Runnable {
    public final OrderInputFragment owner;
    public final String code;

    public DelayedCall(OrderInputFragment input, String code) {
        this.owner = input;
        this.code = code;
    }

    @Override
    public void run() {
        owner.applyCode(code);
    }
}
