/*
 * Validates the start and end date fields before a repurchase query: either field empty gives
 * warning 0, any length other than 8 gives warning 1, and a start later than the end gives warning
 * 2. Only the first valid click stores the dates, resets paging and runs query(true); every valid
 * click increments queryCount.
 */
package c.a.b.w.b.f.agreedrepurchase;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.agreedrepurchase.AgreedRepurchaseQuirys;

public class RepurchaseQueryClickListener implements View.OnClickListener {
    public final AgreedRepurchaseQuirys page;

    public RepurchaseQueryClickListener(AgreedRepurchaseQuirys page0) {
        this.page = page0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (CommonHelper.editTextLength(this.page.startDateEdit) == 0 || CommonHelper.editTextLength(this.page.endDateEdit) == 0) {
            this.page.showWarning(0);
        } else if (CommonHelper.editTextLength(this.page.startDateEdit) == 8 && CommonHelper.editTextLength(this.page.endDateEdit) == 8) {
            // compareTo is lexicographic, so this order check matches numeric order for the
            // 8-character digit strings accepted above.
            if (this.page.startDateEdit.getText().toString().compareTo(this.page.endDateEdit.getText().toString()) > 0) {
                this.page.showWarning(2);
                return;
            }
            // firstQuery is cleared after the query, so later valid clicks skip the query and only
            // raise queryCount.
            if (this.page.firstQuery) {
                this.page.startIndex = 0;
                this.page.footer.reset();
                this.page.startDate = this.page.startDateEdit.getText().toString();
                this.page.endDate = this.page.endDateEdit.getText().toString();
                this.page.query(true);
                this.page.firstQuery = false;
            }
            AgreedRepurchaseQuirys agreedRepurchaseQuirys = this.page;
            agreedRepurchaseQuirys.queryCount = agreedRepurchaseQuirys.queryCount + 1;
        } else {
            this.page.showWarning(1);
        }
    }
}
