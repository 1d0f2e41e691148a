package app.fund.autoinvest.ui;

/** What a DeferredStringCall runs later with its argument. */
public interface CommandTarget {
    void execute(String argument);
}
