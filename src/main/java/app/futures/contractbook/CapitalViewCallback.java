/*
 * Handles clicks inside a CapitalView of a MarginFragment: the imgYzzz view opens TransferMenuNew,
 * the tvDetail view opens the capital detail, and any other id is ignored.
 */
package app.futures.contractbook;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.view.CapitalView;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * 资金视图回调
 */
public class CapitalViewCallback implements CapitalView.CapitalViewClickListener {

    public final MarginFragment screen;

    public CapitalViewCallback(MarginFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onViewClick(int id) {
        // The cast requires the fragment's host activity to be a BaseActivity, whose startActivity
        // takes a class.
        if (id == R.id.imgYzzz) {
            ((BaseActivity) screen.getActivity()).startActivity(TransferMenuNew.class);
        } else if (id == R.id.tvDetail) {
            screen.showCapitalDetail(true);
        }
    }
}
