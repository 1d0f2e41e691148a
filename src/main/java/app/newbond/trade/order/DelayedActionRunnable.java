/*
 * Runnable that, when run, calls PriceEnquireFragment.onQueryNeeded with the string given at
 * construction, so a query can be posted for later.
 */
package app.newbond.trade.order;

/**
 * 延迟执行 PriceEnquireFragment 的查询
 */
public class DelayedActionRunnable implements Runnable {
    public final PriceEnquireFragment fragment;
    public final String value;

    public DelayedActionRunnable(PriceEnquireFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void run() {
        fragment.onQueryNeeded(value);
    }
}
