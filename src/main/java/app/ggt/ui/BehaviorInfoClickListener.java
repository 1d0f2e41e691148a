/*
 * Opens the BehaviorInfo screen on click and passes it the stock code typed on the owning
 * BehaviorDeclare screen, the market type and, when account rows exist, the selected account's
 * type and code. The result comes back to that screen under request code 100.
 */
package app.ggt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorDeclare;
import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;

public class BehaviorInfoClickListener implements View.OnClickListener {
    public final BehaviorDeclare declare;

    public BehaviorInfoClickListener(BehaviorDeclare behaviorDeclare) {
        this.declare = behaviorDeclare;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.declare, BehaviorInfo.class);
        Bundle bundle = new Bundle();
        // Copies the typed text into the screen's stockCode before sending it, so the screen and
        // the extras hold the same value.
        this.declare.stockCode = this.declare.codeInput.getText().toString();
        bundle.putString("code", this.declare.stockCode);
        bundle.putInt("sh_sz_type", this.declare.marketType);
        // With no account rows the account extras are left out. Otherwise the spinner position
        // picks a row: column 0 goes as AccountType and column 1 as AccountCode.
        if (this.declare.accountRows != null && this.declare.accountRows.length > 0) {
            bundle.putString("AccountType", this.declare.accountRows[this.declare.accountSpinner.getSelectedItemPosition()][0]);
            bundle.putString("AccountCode", this.declare.accountRows[this.declare.accountSpinner.getSelectedItemPosition()][1]);
        }
        intent.putExtras(bundle);
        this.declare.startActivityForResult(intent, 100);
    }
}
