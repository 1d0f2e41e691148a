/*
 * Runnable that registers a fresh QuoteItem for each symbol with the owning manager under the
 * given type. Only after every record is in place does it subscribe the whole array in one call.
 */
package app.dns.hosts;

import com.drateto.core.QuoteItem;

import app.quote.core.model.QuoteRecord;

public class SymbolBatchTask implements Runnable {
    public final String[] symbols;
    public final String type;

    public SymbolBatchTask(BaseTcpManager owner ,String[] symbols, String type) {
        this.owner = owner;
        this.symbols = symbols;
        this.type = type;
    }
    public final BaseTcpManager owner;
    @Override
    public void run() {
        int sz2 = this.symbols.length;
        for (int j = 0; j < sz2; j++) {
            QuoteRecord qi = new QuoteItem();
            qi.code = this.symbols[j];
            owner.putRecord(qi, this.type);
        }
        owner.subscribeCodes(this.symbols, this.type);
    }
}
