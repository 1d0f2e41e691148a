/*
 * Guards the agree check box on FundsCommitmentDetail. A tick is kept only when every entry of
 * checkedStates is true; otherwise the user is asked to read the protocols first and the box is
 * unticked.
 */
package app.trade.cancel;

import android.widget.CompoundButton;

import com.android.dazhihui.ui.delegate.screen.trade.FundsCommitmentDetail;

public class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final FundsCommitmentDetail screen;

    public ProtocolCheckListener(FundsCommitmentDetail screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unticking passes without a check, and an empty checkedStates counts as all read.
        if (checked) {
            boolean allChecked = true;
            int i = 0;
            while (true) {
                if (i < this.screen.checkedStates.length) {
                    if (!this.screen.checkedStates[i]) {
                        allChecked = false;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!allChecked) {
                this.screen.promptTrade("请先阅读协议内容。");
                this.screen.agreeCheckBox.setChecked(false);
            } else {
                this.screen.agreeCheckBox.setChecked(true);
            }
        }
    }
}
