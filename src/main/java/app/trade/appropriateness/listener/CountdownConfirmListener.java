/*
 * Handles confirming an agreement reading dialog. It enforces the minimum reading time and records
 * this agreement's step as read in the flow's shared checkedItems. Once every step is read, it
 * sets the flow's agreement flag and shows the checkbox as ticked.
 */
package app.trade.appropriateness.listener;

import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 协议阅读框的“确认”：最短阅读时间未到时保持对话框；读完后记下该协议已读，全部读完即勾选同意
 */
public class CountdownConfirmListener implements BaseDialog.DialogListener {
    public final SuitabilityFlow flow;
    public final int minTime;
    public final int stepIndex;
    public final View agreementBtn;
    public final ImageView checkBox;

    public CountdownConfirmListener(SuitabilityFlow flow, int minTime, int stepIndex, View agreementBtn, ImageView checkBox) {
        this.flow = flow;
        this.minTime = minTime;
        this.stepIndex = stepIndex;
        this.agreementBtn = agreementBtn;
        this.checkBox = checkBox;
    }

    @Override
    public void onListener() {
        if (minTime > 0) {
            // Only a negative remaining time lets confirm through. At 0 ms or 1500 ms left,
            // keepOpen holds the dialog open and nothing is recorded.
            if (flow.remainingMillis >= 0) {
                flow.currentDialog.keepOpen = true;
                return;
            }
            flow.stopCountdown();
        }
        boolean[] read = flow.checkedItems;
        if (read == null || stepIndex >= read.length) {
            return;
        }
        read[stepIndex] = true;
        // Example: flags {true, false, true} with stepIndex 1 become all true, so the agreement is
        // ticked. Any flag still false returns first.
        for (boolean done : read) {
            if (!done) {
                return;
            }
        }
        flow.agreementChecked = true;
        checkBox.setImageDrawable(agreementBtn.getResources().getDrawable(
                R.drawable.approriateness_blue_point_shape_multi_selected));
    }
}
