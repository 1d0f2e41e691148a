/*
 * Runs when the order confirmation dialog is accepted and routes the order either into the
 * suitability flow or straight to submission, depending on the suitability setting, trade type and
 * broker. After a direct submission, the stored order request is reset, and the form is cleared
 * when risk check applies. One broker and trade-type pair gets an extra notice dialog whose
 * confirm button performs that same submission.
 */
package app.futures.contractbook;

import app.format.AppConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

public class OrderConfirmListener implements BaseDialog.DialogListener {
    public final OrderFragment fragment;

    public OrderConfirmListener(OrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        // Trade type 0 with suitability on starts the flow with "22","1","0"; types 2 and 3 with
        // suitability on reach the last branch; every other case, and every case with suitability
        // off, submits directly.
        if (AppConfig.isSuitabilityEnabled() && this.fragment.tradeType == 0) {
            SuitabilityFlow.getInstance().start(this.fragment.getActivity(), this.fragment, this.fragment.accountNo, this.fragment.exchangeCode, this.fragment.stockCode, "22", "1", "0");
        } else if (!AppConfig.isSuitabilityEnabled() || (this.fragment.tradeType != 2 && this.fragment.tradeType != 3)) {
            // For broker 8661, trade type 5 with risk check on, a notice dialog comes first and
            // only its confirm button submits; cancel has no listener and sends nothing.
            if (AppConfig.getBrokerId() == 8661 && this.fragment.tradeType == 5 && this.fragment.isRiskCheck()) {
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(this.fragment.getResources().getString(R.string.tishixinxi));
                baseDialog.content = "尊敬的投资者：根据监管规定：“投资者卖出信用账户内融资买入尚未了结合约的证券所得价款，须先偿还该投资者的融资欠款”。您使用卖券还款指定合约方式归还负债后如有剩余资金，请继续使用现金还款方式偿还您的剩余融资负债，切实履行投资者义务。";
                baseDialog.setConfirm(this.fragment.getString(R.string.confirm), new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        // Same steps and order as the direct path below: submit, reset the stored
                        // request, then clear the form if risk check still applies.
                        OrderConfirmListener.this.fragment.submitOrder((RequestPacket) null, (String) null);
                        OrderConfirmListener.this.fragment.orderRequest.reset();
                        if (OrderConfirmListener.this.fragment.isRiskCheck()) {
                            OrderConfirmListener.this.fragment.resetForm();
                        }
                    }
                });
                baseDialog.setCancel(this.fragment.getString(R.string.cancel), (BaseDialog.DialogListener) null);
                baseDialog.showSafely(this.fragment.getActivity());
                // Returning here keeps the order from also being submitted before the user answers
                // the notice.
                return;
            }
            this.fragment.submitOrder((RequestPacket) null, (String) null);
            this.fragment.orderRequest.reset();
            if (this.fragment.isRiskCheck()) {
                this.fragment.resetForm();
            }
        } else {
            // Type 2 passes "10" and type 3 passes "11" as the sixth argument.
            SuitabilityFlow.getInstance().start(this.fragment.getActivity(), this.fragment, this.fragment.accountNo, this.fragment.exchangeCode, this.fragment.stockCode, "21", this.fragment.tradeType == 2 ? "10" : "11", "0");
        }
    }
}
