/*
 * Validates the buy panel's inputs on submit, then places the order. An empty code or quantity, or
 * an empty price while the limit row is visible and its field enabled, shows a toast built from
 * nameLabel. A code that is not six characters, or an empty TradeManager.fundList, stops with its
 * own toast. App id 8661 first shows a document-notice dialog whose confirm submits.
 */
package app.fund.autoinvest.ui;

import android.view.View;

import app.format.AppInfo;
import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

public class SubmitClickListener2 implements View.OnClickListener {

    public final FundBuyPanel owner;

    public SubmitClickListener2(FundBuyPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String stockCode = CommonHelper.stockInputText(this.owner.stockInput);
        String qty = this.owner.quantityEdit.getText().toString();
        String price = this.owner.priceEdit.getText().toString();

        if (stockCode.length() == 0 || qty.length() == 0) {
            FundBuyPanel panel = this.owner;
            panel.showShortToast(CommonHelper.newBuilder("")
                .append(this.owner.nameLabel.getText().toString()).append("都必须填写。").toString());
        } else if (this.owner.limitLayout.getVisibility() != View.VISIBLE || !this.owner.priceEdit.isEnabled() || price.length() != 0) {
            if (stockCode.length() == 0 || qty.length() == 0) {
                FundBuyPanel panel = this.owner;
                panel.showShortToast(CommonHelper.newBuilder("")
                    .append(this.owner.nameLabel.getText().toString()).append("都必须填写。").toString());
            } else {
                // Only the character count is checked, so "12345" fails and any six characters
                // pass.
                if (stockCode.length() != 6) {
                    this.owner.showShortToast("　　基金代码必须为完整的6位。");
                    return;
                }
                String[][] shareholders = TradeManager.fundList;
                // A null or empty shareholder list leaves no account to trade under, so nothing is
                // submitted.
                if (shareholders == null || shareholders.length == 0) {
                    this.owner.showShortToast("　　没有匹配的股东账号，无法交易。");
                    return;
                }
                // this build asks the user to confirm the fund documents before submitting
                if (AppInfo.getAppId() == 8661) {
                    FundBuyPanel panel = this.owner;
                    BaseDialog dialog = new BaseDialog();
                    dialog.setTitle(panel.getResources().getString(R.string.tishixinxi));
                    dialog.content = "购买产品前，请您通过示例金融官网阅读基金合同、招募说明书、风险揭示书、产品公告等文件，并确认知悉产品的资料概要及存在的风险。";
                    // The order is submitted only from this confirm button's listener.
                    dialog.setConfirm(panel.getResources().getString(R.string.confirm), new PurchaseConfirmListener(panel));
                    dialog.showSafely(panel.getActivity());
                } else {
                    FundBuyPanel.submitOrder(this.owner);
                }
            }
        } else {
            // Reached when the limit row is visible, priceEdit is enabled and the price is empty.
            FundBuyPanel panel = this.owner;
            panel.showShortToast(CommonHelper.newBuilder("")
                .append(this.owner.nameLabel.getText().toString()).append("都必须填写。").toString());
        }
    }
}
