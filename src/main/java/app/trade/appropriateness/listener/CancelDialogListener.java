/*
 * Ends the suitability check on cancel, exactly as DismissListener does.
 */
package app.trade.appropriateness.listener;

/**
 * 适当性提示框的取消：与 DismissListener 相同，结束本次检查
 */
public class CancelDialogListener extends DismissListener {

    public CancelDialogListener(SuitabilityFlow flow) {
        super(flow);
    }
}
