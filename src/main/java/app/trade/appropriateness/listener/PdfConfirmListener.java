/*
 * Confirming a PDF agreement dialog follows CountdownConfirmListener exactly, passing the minimum
 * time, step index, button and checkbox straight through.
 */
package app.trade.appropriateness.listener;

import android.view.View;
import android.widget.ImageView;

/**
 * PDF协议阅读框的“确认”：规则同 CountdownConfirmListener
 */
public class PdfConfirmListener extends CountdownConfirmListener {

    public PdfConfirmListener(SuitabilityFlow flow, int minTime, int stepIndex, View agreementBtn, ImageView checkBox) {
        super(flow, minTime, stepIndex, agreementBtn, checkBox);
    }
}
