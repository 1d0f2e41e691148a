/*
 * Checks the order form of a MarginEntrustPage, builds a confirmation message from the selected
 * share accounts, the stock code and the quantity, and shows it in a BaseDialog. Confirming
 * submits through MarginEntrustPage.submitTransfer and then empties the code field.
 */
package app.futures.contractbook;

import android.view.View;

import app.format.FormatUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 确认下单点击监听器
 */
public class ConfirmOrderClickListener implements View.OnClickListener {

    public final MarginEntrustPage screen;

    public ConfirmOrderClickListener(MarginEntrustPage screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Without a stored code or with an empty quantity, toast type 0 is shown and no dialog
        // opens.
        if (screen.stockCode == null || CommonHelper.editTextEquals(screen.countEdit, "")) {
            screen.showToastForType(0);
            return;
        }
        String msg1 = "";
        if (screen.countEdit.getText().toString().contains("")) {
            screen.showToastForType(1);
            return;
        }
        // The quantity is only compared with availableCount when that value is non-null and
        // non-empty; both texts go through parseIntSafe.
        if (screen.availableCount != null && !screen.availableCount.equals("")) {
            if (FormatUtils.parseIntSafe(screen.countEdit.getText().toString()) > FormatUtils
                    .parseIntSafe(screen.availableCount)
                    && FormatUtils.parseIntSafe(screen.countEdit.getText().toString()) > FormatUtils
                    .parseIntSafe(screen.availableCount)) {
                msg1 = "";
            }
        }
        // The title depends on whether tradeType equals MarginEntrustPage.instanceCounter.
        String title = screen.tradeType == MarginEntrustPage.instanceCounter ? "" : "";
        String msgFull;
        // In dual account mode the message names both the xyShareSpinner and the ptShareSpinner
        // selections; otherwise only the xyShareSpinner one.
        if (MarginData.isDualAccountMode()) {
            msgFull = CommonHelper.newBuilder("").append(screen.xyShareSpinner
                    .getCurrentItem()).append("").append(screen.ptShareSpinner.getCurrentItem())
                    .append("").append(screen.stockCode).append("").append(screen.countEdit.getText()
                            .toString()).append("\n").append(msg1).append("").toString();
        } else {
            msgFull = CommonHelper.newBuilder("").append(screen.xyShareSpinner.getCurrentItem())
                    .append("").append(screen.stockCode).append("").append(screen.countEdit.getText()
                            .toString()).append("\n").append(msg1).append("").toString();
        }
        BaseDialog dialog = new BaseDialog();
        dialog.title = title;
        dialog.confirmMode = true;
        dialog.message = msgFull;
        dialog.setPositiveButton(screen.getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // If the CodeTextWatcher is attached to codeEdit, setting empty text makes it
                // clear the page's fields, since the length is no longer six.
                MarginEntrustPage.submitTransfer(screen);
                screen.codeEdit.setText("");
            }
        });
        // The cancel listener adds no action of its own.
        dialog.setNegativeButton(screen.getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
            }
        });
        dialog.showSafely(screen.getActivity());
    }
}
