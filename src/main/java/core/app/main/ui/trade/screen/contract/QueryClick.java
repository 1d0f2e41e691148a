/*
 * Checks the two date fields and starts a fresh contract query. Each failure shows a different
 * error number: 0 for an empty field, 1 for a field not eight characters long, 2 for a start after
 * the end.
 */
package core.app.main.ui.trade.screen.contract;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.melnero.ui.delegate.screen.electroncontract.ElectronContractQuiry;

public class QueryClick implements View.OnClickListener {
    private final ElectronContractQuiry screen;

    public QueryClick(ElectronContractQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (CommonHelper.editTextLength(screen.startDateEdit) == 0 || CommonHelper.editTextLength(screen.endDateEdit) == 0) {
            screen.promptDateError(0);
            return;
        }
        // This only runs when both fields are non-empty, so error 1 is never shown in place of
        // error 0.
        if (CommonHelper.editTextLength(screen.startDateEdit) != 8 || CommonHelper.editTextLength(screen.endDateEdit) != 8) {
            screen.promptDateError(1);
            return;
        }
        String start = screen.startDateEdit.getText().toString();
        String end = screen.endDateEdit.getText().toString();
        // With equal lengths, compareTo compares character by character, so an eight-digit
        // year-month-day start later than the end is refused.
        if (start.compareTo(end) > 0) {
            screen.promptDateError(2);
            return;
        }
        screen.startDate = start;
        screen.endDate = end;
        // The new range starts from row 0 on an empty table; initialized counts the queries
        // started here.
        screen.startPosition = 0;
        screen.tableLayout.clearData();
        screen.initialized++;
        screen.sendQuery(true);
    }
}
