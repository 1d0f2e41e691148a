/*
 * Confirming a prompt that has no destination ends the check, as DismissListener does.
 */
package app.trade.appropriateness.listener;

/**
 * 适当性提示框的确定（无前往入口）：与 DismissListener 相同，结束本次检查
 */
public class CompleteListener extends DismissListener {

    public CompleteListener(SuitabilityFlow flow) {
        super(flow);
    }
}
