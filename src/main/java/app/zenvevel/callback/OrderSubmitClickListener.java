/*
 * Checks the entrust form on click and, if it passes, shows a trade confirmation dialog whose
 * confirm button hands off to EntrustSubmitListener. The checks run in order: a recorded code, a
 * filled name, then filled code and count fields. Each failure shows a toast and stops. The dialog
 * lists the code, name and count, and adds a warning when the count exceeds the available
 * quantity.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

import app.trade.args.CommonHelper;

public class OrderSubmitClickListener implements View.OnClickListener {
    public final ZenveVelWithStocksEntrust entrustScreen;

    public OrderSubmitClickListener(ZenveVelWithStocksEntrust entrustScreen) {
        this.entrustScreen = entrustScreen;
    }

    @Override
    public void onClick(View v) {
        String content = "";
        // StockCodeWatcher sets stock_code when the code text has six characters and clears it
        // otherwise.
        if (entrustScreen.stock_code == null) {
            entrustScreen.showShortToast("  股票代码必须为完整的6位。");
            return;
        }
        // An empty name field rejects the entry with an invalid-code toast.
        if (CommonHelper.editTextEquals(entrustScreen.et_name, "")) {
            entrustScreen.showShortToast("  请输入正确的股票代码。");
            return;
        }
        if (CommonHelper.editTextEquals(entrustScreen.et_code, "") || CommonHelper.editTextEquals(entrustScreen.et_count, "")) {
            entrustScreen.showShortToast("  股票代码、数量必须填写。");
            return;
        }
        DialogModel model = DialogModel.create();
        model.add("证券标的:", entrustScreen.stock_code);
        CommonHelper.addEditInputToModel(entrustScreen.et_name, model, "证券名称:");
        CommonHelper.addEditInputToModel(entrustScreen.et_count, model, "委托数量:");
        // The warning applies only when an available quantity is shown. For example, count 500
        // against 300 available adds it, while 300 against 500 does not.
        if (!CommonHelper.editTextEquals(entrustScreen.et_ava_num, "")
                && CommonHelper.parseEditFloatStrict(entrustScreen.et_count)
                > CommonHelper.parseEditFloatStrict(entrustScreen.et_ava_num)) {
            content = "\t\t委托数量大于最大委托，交易可能不成功。";
        }
        String content2 = CommonHelper.concatTexts(content, "\t\t是否交易?");
        BaseDialog dialog = new BaseDialog();
        dialog.title = "交易确认";
        dialog.hasTitle = true;
        dialog.setTable(model.getTableList());
        dialog.content = content2;
        // Submission happens only in the confirm listener. Cancel just supplies a null listener.
        dialog.setConfirmButton(entrustScreen.getString(R.string.confirm), new EntrustSubmitListener(entrustScreen));
        dialog.setCancelButton(entrustScreen.getString(R.string.cancel), null);
        dialog.showSafely(entrustScreen);
    }
}
