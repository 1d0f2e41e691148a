package app.strategy.listener;

import android.view.View;

import com.android.melnero.ui.strategy.protocol.StrategyProtocolScreen;

/**
 * 点击提交按钮
 */

public class AgreementSubmitListener implements View.OnClickListener{
    public final StrategyProtocolScreen screen;

    public AgreementSubmitListener(StrategyProtocolScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // All submit work goes to the screen's static saveTrace, which is given this screen.
        StrategyProtocolScreen.saveTrace(screen);
    }
}
