/*
 * Re-authorizing behaves exactly like SignNextListener: the link first, otherwise the risk
 * evaluation.
 */
package app.trade.appropriateness.listener;

/**
 * “重新授信”：与 SignNextListener 相同，前往跳转链接或风险测评
 */
public class ReauthorizeListener extends SignNextListener {

    public ReauthorizeListener(SuitabilityFlow flow) {
        super(flow);
    }
}
