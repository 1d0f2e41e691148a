/*
 * Loading listener for the table whose load-up and load-down callbacks do nothing; the constructor
 * ignores its argument and keeps no reference.
 */
package app.futures.contractbook;

import com.android.dazhihui.ui.delegate.screen.margin.PayMarginInterest;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableLoadMoreListener implements TableLayoutGroup.LoadingListener {
    public TableLoadMoreListener(PayMarginInterest payMarginInterest) {
    }


    @Override
    public void loadingDown(int start) {
    }

    @Override
    public void loadingUp() {}

}
