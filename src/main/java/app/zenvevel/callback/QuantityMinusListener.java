/*
 * On click, lowers the entrust count by 100. Clicks are ignored while the name or count is empty.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;

import app.trade.args.CommonHelper;

public class QuantityMinusListener implements View.OnClickListener {
    public final ZenveVelWithStocksEntrust entrustScreen;

    public QuantityMinusListener(ZenveVelWithStocksEntrust entrustScreen) {
        this.entrustScreen = entrustScreen;
    }

    @Override
    public void onClick(View v) {
        if (CommonHelper.editTextEquals(entrustScreen.et_name, "") || CommonHelper.editTextEquals(entrustScreen.et_count, "")) {
            return;
        }
        int current = CommonHelper.parseEditInt(entrustScreen.et_count);
        // Counts below 100 stay unchanged, so the field never goes negative. For example, 250
        // becomes 150 and 80 stays 80.
        if (current >= 100) {
            entrustScreen.et_count.setText(current - 100 + "");
        }
    }
}
