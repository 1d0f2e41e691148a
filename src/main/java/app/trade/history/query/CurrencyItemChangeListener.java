package app.trade.history.query;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

/** A new currency is part of the query: the list is queried again. */
public class CurrencyItemChangeListener implements DropDownEditTextView.OnItemChangeListener {

    public final TradeHistoryFragment fragment;

    public CurrencyItemChangeListener(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChange(String text, int position) {
        fragment.reload();
    }
}
