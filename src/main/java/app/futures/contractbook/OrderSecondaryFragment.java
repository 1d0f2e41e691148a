package app.futures.contractbook;

import app.trade.stockview.OrderInputFragment;

/**
 * The order page of the credit account's second kind of buy and sell (the entrust page shows it in
 * trade mode 1 when trade_type is not 1): the same form, sent as 12134.
 */
public class OrderSecondaryFragment extends OrderInputFragment {

    @Override
    public String entrustFunction() {
        return "12134";
    }
}
