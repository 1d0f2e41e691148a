/*
 * Checks the agreed-trade form of OrderWithEachOtherEntrustNew and then asks for confirmation in a
 * BaseDialog. The dialog lists the code, price, quantity, counterparty seat, counterparty account
 * and agreement number. On confirm it either starts the suitability check with the selected
 * account or submits the order directly.
 */
package app.core.main.ui.trade.screen.threetrade;

import android.view.View;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;
import com.android.melnero.ui.widget.BaseDialog;

public class OperateClickListener implements View.OnClickListener {
    private final OrderWithEachOtherEntrustNew screen;

    public OperateClickListener(OrderWithEachOtherEntrustNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final String code = CommonHelper.stockInputText(screen.stockQueryView);
        String price = screen.priceEdit.getText().toString();
        String count = screen.stockCodeEdit.getText().toString();
        // Code, agreement number, quantity, counterparty seat and counterparty account must all be
        // non-empty, and one prompt covers them all. The price is not part of this check.
        if (code == null || code.length() == 0 || screen.contractNumEdit.getText().length() == 0
                || count.length() == 0 || screen.otherSeatEdit.getText().length() == 0
                || screen.otherAccountEdit.getText().length() == 0) {
            screen.promptTrade("股票代码、成交约定号、对方席位、对方股东号、数量都必须填写。");
            return;
        }
        // Once the fields are filled, a code of any length but six, for example five characters,
        // stops here.
        if (code.length() != 6) {
            screen.promptTrade("请输入6位证券代码。");
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.title = screen.operateLabel;
        dialog.content = "证券代码：" + code + "\n委托价格：" + price + "\n委托数量：" + count
                + "\n对方席位：" + screen.otherSeatEdit.getText() + "\n对方股东号：" + screen.otherAccountEdit.getText()
                + "\n成交约定号：" + screen.contractNumEdit.getText();
        dialog.confirmText = "确定";
        dialog.cancelText = "取消";
        dialog.hasConfirmButton = true;
        dialog.hasCancelButton = true;
        // code is final, so confirming uses the code as it was when the dialog opened, not a later
        // edit.
        dialog.confirmListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // Only screenId 8 with suitability enabled goes through the suitability check.
                // That check takes the code and entries 0 and 1 of getSelectedAccount. Every other
                // case submits with null.
                if (screen.screenId == 8 && AppConfig.isSuitabilityEnabled()) {
                    screen.accountInfo = screen.getSelectedAccount();
                    CommonHelper.resetSingletonInstance().start(screen, screen, code,
                            screen.accountInfo[0], screen.accountInfo[1], "11", "28", "0");
                } else {
                    screen.submitEntrust(null);
                }
            }
        };
        dialog.showSafely(screen);
    }
}
