/*
 * Skipping re-authorization leaves the current authorization as it is and asks the flow to
 * continue with its next step.
 */
package app.trade.appropriateness.listener;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * “跳过授信”：不重新授信，流程继续下一步
 */
public class SkipAuthorizeListener implements BaseDialog.DialogListener {
    public final SuitabilityFlow flow;

    public SkipAuthorizeListener(SuitabilityFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onListener() {
        flow.proceedNextStep();
    }
}
