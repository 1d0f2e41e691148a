/*
 * Cancelling a PDF agreement dialog stops the countdown, as CountdownCancelListener does.
 */
package app.trade.appropriateness.listener;

/**
 * PDF协议阅读框的“取消”：规则同 CountdownCancelListener
 */
public class PdfCancelListener extends CountdownCancelListener {

    public PdfCancelListener(SuitabilityFlow flow) {
        super(flow);
    }
}
