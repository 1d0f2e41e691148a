/*
 * Cancelling a web agreement dialog stops the countdown, as CountdownCancelListener does.
 */
package app.trade.appropriateness.listener;

/**
 * 网页协议阅读框的“取消”：规则同 CountdownCancelListener
 */
public class WebCancelListener extends CountdownCancelListener {

    public WebCancelListener(SuitabilityFlow flow) {
        super(flow);
    }
}
