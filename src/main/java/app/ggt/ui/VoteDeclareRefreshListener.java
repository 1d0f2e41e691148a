/*
 * Click handler that empties the VoteDeclare form through two calls: the static clearCodeInput
 * first, then the instance method clearFields.
 */
package app.ggt.ui;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.ggt.VoteDeclare;

public class VoteDeclareRefreshListener implements View.OnClickListener {
    public final VoteDeclare voteDeclare;

    public VoteDeclareRefreshListener(VoteDeclare voteDeclare) {
        this.voteDeclare = voteDeclare;
    }

    @Override
    public void onClick(View v) {
        VoteDeclare.clearCodeInput(voteDeclare); // 清股票代码
        voteDeclare.clearFields(); // 清其他字段
    }
}
