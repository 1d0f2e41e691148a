/*
 * The go-now button behaves exactly like SignNextListener.
 */
package app.trade.appropriateness.listener;

/**
 * “现在就去”：与 SignNextListener 相同，前往跳转链接或风险测评
 */
public class GoNowListener extends SignNextListener {

    public GoNowListener(SuitabilityFlow flow) {
        super(flow);
    }
}
