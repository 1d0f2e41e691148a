/*
 * Ends a suitability check. The caller's callback gets onError(null) only while the flow's
 * activity exists and is not finishing, and the flow state is cleared in every case.
 */
package app.trade.appropriateness.listener;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 适当性提示框取消：告知调用方本次检查未通过并清空流程状态
 */
public class DismissListener implements BaseDialog.DialogListener {
    public final SuitabilityFlow flow;

    public DismissListener(SuitabilityFlow flow) {
        this.flow = flow;
    }

    @Override
    public void onListener() {
        if (flow.callback != null && flow.activity != null && !flow.activity.isFinishing()) {
            flow.callback.onError(null);
        }
        flow.clearState();
    }
}
