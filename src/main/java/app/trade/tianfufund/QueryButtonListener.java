/*
 * Checks the start and end date fields on the TianfuFundQuiry screen. When they pass, it restarts
 * the query from the first row with the new range.
 */
package app.trade.tianfufund;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundQuiry;

public class QueryButtonListener implements View.OnClickListener {

    private final TianfuFundQuiry screen;

    public QueryButtonListener(TianfuFundQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // An empty field gives error 0. A length other than eight gives error 1, and a start after
        // the end gives error 2.
        if (CommonHelper.editTextLength(screen.startDateEdit) == 0 || CommonHelper.editTextLength(screen.endDateEdit) == 0) {
            screen.promptDateError(0);
            return;
        }
        if (CommonHelper.editTextLength(screen.startDateEdit) != 8 ||
            CommonHelper.editTextLength(screen.endDateEdit) != 8) {
            screen.promptDateError(1);
            return;
        }
        // The eight-character values are compared as strings, and equal values pass.
        if (screen.startDateEdit.getText().toString().compareTo(
            screen.endDateEdit.getText().toString()) <= 0) {
            // The query reruns only while hasResult is set, and the rerun clears it. A second
            // press before hasResult is set again only increments dateInitialized.
            if (screen.hasResult) {
                screen.startPos = 0;
                screen.tableLayout.clearData();
                screen.startDate = screen.startDateEdit.getText().toString();
                screen.endDate = screen.endDateEdit.getText().toString();
                screen.queryData(true);
                screen.hasResult = false;
            }
            screen.dateInitialized++;
        } else {
            screen.promptDateError(2);
        }
    }
}
