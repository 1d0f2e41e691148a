/*
 * On click, empties the entrust screen's code, name, available-quantity and count fields,
 * resetting the order form without sending any request.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;

public class ClearAllClickListener implements View.OnClickListener {
    public final ZenveVelWithStocksEntrust entrustScreen;

    public ClearAllClickListener(ZenveVelWithStocksEntrust entrustScreen) {
        this.entrustScreen = entrustScreen;
    }

    @Override
    public void onClick(View v) {
        entrustScreen.et_code.setText("");
        entrustScreen.et_name.setText("");
        entrustScreen.et_ava_num.setText("");
        entrustScreen.et_count.setText("");
    }
}
