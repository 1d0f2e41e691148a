/*
 * Checkbox handler for the protocol screen that marks the agreement as accepted. It shows the
 * checked icon and enables the send button.
 */
package app.strategy.listener;

import android.view.View;

import com.android.melnero.R;
import com.android.melnero.ui.strategy.protocol.StrategyProtocolScreen;

/**
 * 复选框点击
 */

public class ScreenCheckListener implements View.OnClickListener{
    public final StrategyProtocolScreen screen;

    public ScreenCheckListener(StrategyProtocolScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // One-way switch: once agreed is true, further clicks do nothing, so this handler never
        // unchecks the box.
        if (!screen.agreed) {
            screen.agreed = true;
            screen.selectIcon.setImageResource(R.drawable.check_select);
            screen.sendButton.setEnabled(true);
        }
    }
}
