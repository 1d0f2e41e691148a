package app.fund.company;

/**
 * Runnable that passes the captured string to
 * {@link FundBaseListFragment#doQuery(String)}.
 */
public class PendingQueryTask implements Runnable {

    public final FundBaseListFragment fragment;
    /**
     * Captured at construction. run() passes this value even if the input changes later.
     */
    public final String request;

    public PendingQueryTask(FundBaseListFragment fragment, String request) {
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void run() {
        fragment.doQuery(request);
    }
}
