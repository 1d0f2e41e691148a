/*
 * Runs when the submit button of NewStockFragment is pressed. It checks that a code, price and
 * count are present and resolves the market for the current entrust type from
 * TradeManager.entrustTable. It then shows a confirmation dialog listing market, code, name, count
 * and price, whose confirm button hands off to EntrustConfirmListener.
 */
package app.trade.newstock.menu;

import android.view.View;

import app.trade.args.CommonHelper;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class BuyClickListener implements View.OnClickListener {

    public final NewStockFragment fragment;

    public BuyClickListener(NewStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Any missing input ends the click with a toast and no dialog.
        if (fragment.stockCode == null
                || CommonHelper.editTextEquals(fragment.priceEdit, "")
                || CommonHelper.editTextEquals(fragment.countEdit, "")) {
            fragment.showShortToast("");
            return;
        }

        {
            String entrustType = fragment.entrustType;
            // Walks the table from its last row down. A matching row with an empty third column
            // wins at once; a matching row with a non-empty third column only sets market and the
            // walk goes on. Example: matches at row 5 (non-empty) and row 2 (empty) end with row
            // 2's market. With no empty-column match, the lowest-index match is kept.
            for (int i = TradeManager.entrustTable.length - 1;
                 i >= 0; --i) {
                if (TradeManager.entrustTable[i][0].equals(entrustType)) {
                    if (!"".equals(TradeManager.entrustTable[i][2])) {
                        fragment.market = TradeManager.entrustTable[i][1];
                        continue;
                    }
                    fragment.market = TradeManager.entrustTable[i][1];
                    break;
                }
            }
            // market is not cleared before the walk, so with no matching row a value left from
            // earlier still passes here; fillRow and CodeTextWatcher reset it to null.
            if (fragment.market == null) {
                fragment.showShortToast("");
                return;
            }
        }

        String content = "";
        if (fragment.lastPrice == null || fragment.lastPrice.equals("") || fragment.lastPrice.equals("")) {
            content = "";
        } else {
            int diff = Functions.compare(fragment.countEdit.getText().toString(), fragment.lastPrice);
            if (diff > 0) {
                content = "";
            }
        }

        DialogModel model = DialogModel.create();
        model.add("", fragment.market);
        model.add("", fragment.stockCode);

        CommonHelper.addTextToModel(fragment.nameView, model, "");

        CommonHelper.addEditInputToModel(fragment.countEdit, model, "");
        BaseDialog dialog = CommonHelper.addEditInputAndCreateDialog(fragment.priceEdit, model, "");

        dialog.title = "";
        dialog.titleShown = true;
        dialog.setTable(model.getTableList());
        dialog.content = content + "";
        dialog.confirmText = "";
        dialog.confirmShown = true;
        dialog.confirmListener = new EntrustConfirmListener(fragment);
        dialog.setCancelButton(fragment.getString(R.string.cancel), null);
        dialog.showSafely(fragment.getActivity());
    }
}
