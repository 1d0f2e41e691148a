/*
 * Opens VoteInfo for the current VoteDeclare input. It copies codeEdit's text into selectedCode
 * and passes it with marketType, adding the selected account type and code when account rows
 * exist. It then starts the activity for result with request code 100.
 */
package app.ggt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteDeclare;
import com.android.dazhihui.ui.delegate.screen.ggt.VoteInfo;

public class VoteDeclareOpenInfoListener implements View.OnClickListener {
    public final VoteDeclare voteDeclare;

    public VoteDeclareOpenInfoListener(VoteDeclare voteDeclare) {
        this.voteDeclare = voteDeclare;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(voteDeclare, VoteInfo.class);
        Bundle bundle = new Bundle();
        voteDeclare.selectedCode = voteDeclare.codeEdit.getText().toString();
        bundle.putInt("sh_sz_type", voteDeclare.marketType);
        bundle.putString("code", voteDeclare.selectedCode);
        // Without account rows, AccountType and AccountCode are left out of the bundle, and
        // Bundle.getString in VoteInfo then returns null for them.
        if (voteDeclare.accountRows != null
                && voteDeclare.accountRows.length > 0) {
            bundle.putString("AccountType",
                    voteDeclare.accountRows[voteDeclare.accountSpinner
                            .getSelectedItemPosition()][0]);
            bundle.putString("AccountCode",
                    voteDeclare.accountRows[voteDeclare.accountSpinner
                            .getSelectedItemPosition()][1]);
        }
        intent.putExtras(bundle);
        voteDeclare.startActivityForResult(intent, 100);
    }
}
