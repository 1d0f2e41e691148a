/*
 * On click, raises the entrust count by 100 once a stock name is filled. An empty count starts at
 * 100.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;

import app.trade.args.CommonHelper;

public class QuantityPlusListener implements View.OnClickListener {
    public final ZenveVelWithStocksEntrust entrustScreen;

    public QuantityPlusListener(ZenveVelWithStocksEntrust entrustScreen) {
        this.entrustScreen = entrustScreen;
    }

    @Override
    public void onClick(View v) {
        // Without a name, the click does nothing.
        if (!CommonHelper.editTextEquals(entrustScreen.et_name, "")) {
            if (CommonHelper.editTextEquals(entrustScreen.et_count, "")) {
                entrustScreen.et_count.setText("100");
                return;
            }
            // For example, 250 becomes 350. No upper limit is applied.
            int current = CommonHelper.parseEditInt(entrustScreen.et_count);
            entrustScreen.et_count.setText((current + 100) + "");
        }
    }
}
