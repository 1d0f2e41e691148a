package app.fund.company;

import android.view.View;

import app.format.AppConfig;

/**
 * The submit button of the transfer form: with a full code, a quantity and the password typed,
 * the order goes on: where orders go as 12866, straight to the order step; else the fund company
 * account is checked first (its reply leads to the risk dialog and the order).
 */
public class TransferSubmitClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public TransferSubmitClickListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.stockCodeInput.getText().toString().length() != 6) {
            fragment.showMessage("请输入完整代码");
            return;
        }
        if (fragment.quantityInput.getText().toString().trim().length() == 0) {
            fragment.showMessage("请输入数量");
            return;
        }
        if (fragment.passwordInput.getText().toString().length() == 0) {
            fragment.showMessage("请输入密码");
            return;
        }
        if (AppConfig.useEntrustRequest()) {
            FundTransferFragment.sendOrder(fragment, "1");
        } else {
            FundTransferFragment.requestFundCompany(fragment);
        }
    }
}
