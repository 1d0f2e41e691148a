/*
 * Runs the same checks in the same order as the purchase handler, differing only in the prompt.
 * The share count is read from the handler's amountEdit field, and a blank one shows 请输入赎回份额
 * before any confirm dialog.
 */
package galvilia.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;

import app.trade.args.CommonHelper;

/**
 * 赎回按钮点击事件。
 * 校验表格数据和赎回份额后弹出确认对话框。
 */
public class RedeemClickListener implements View.OnClickListener {
    public final GalviLiaHandler handler;
    public RedeemClickListener(GalviLiaHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        if (handler.entrustTable.getDataModel().size() <= 0) {
            handler.promptTrade("\t\t无数据！");
        } else if (CommonHelper.editTextEquals(handler.amountEdit, "")) {
            handler.promptTrade("\t\t请输入赎回份额！");
        } else {
            GalviLiaHandler.showConfirmDialog(handler);
        }
    }
}
