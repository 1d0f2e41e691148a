package app.trade.history.query;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

/** Another bank account is part of the query: the list is queried again. */
public class BankItemChangeListener implements DropDownEditTextView.OnItemChangeListener {

    public final TradeHistoryFragment fragment;

    public BankItemChangeListener(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemChange(String text, int position) {
        fragment.reload();
    }
}
