/*
 * Checks the start and end dates on the query screen before running a query. Each kind of bad
 * input reports its own error code through promptDateError.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import app.trade.args.CommonHelper;

/** 查询条件校验 */
public class QuirysAmountCheckClick implements View.OnClickListener {
    public final GalviLiaQuirys quirys;

    public QuirysAmountCheckClick(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void onClick(View view) {
        // Either field empty gives error 0. If both are 8 characters long, the check goes on. Any
        // other lengths, such as 7 and 8, fall through to error 1.
        if (CommonHelper.editTextLength(quirys.startDateEdit) == 0 || CommonHelper.editTextLength(quirys.endDateEdit) == 0) {
            quirys.promptDateError(0);
        } else if (CommonHelper.editTextLength(quirys.startDateEdit) == 8 && CommonHelper.editTextLength(quirys.endDateEdit) == 8) {
            // For fixed-width digit strings, string order equals numeric order; a start greater
            // than the end gives error 2.
            if (quirys.startDateEdit.getText().toString().compareTo(quirys.endDateEdit.getText().toString()) > 0) {
                quirys.promptDateError(2);
            } else {
                // canQuery gates the request. It resets paging to page 0, clears the table, stores
                // both dates and sends the request, then is set to false, so further clicks send
                // nothing until it is set back to true.
                if (quirys.canQuery) {
                    quirys.pageIndex = 0;
                    quirys.tableLayout.clearData();
                    quirys.beginDate = quirys.startDateEdit.getText().toString();
                    quirys.endDate = quirys.endDateEdit.getText().toString();
                    quirys.requestData(true);
                    quirys.canQuery = false;
                }
                // restoreState goes up on every click with valid dates, including clicks where
                // canQuery blocked the request.
                quirys.restoreState++;
            }
        } else {
            quirys.promptDateError(1);
        }
    }
}
