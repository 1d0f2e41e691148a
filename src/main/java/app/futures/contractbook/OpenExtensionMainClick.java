/*
 * Opens the extension main screen with the current intent's extras carried over, then finishes the
 * rule screen so it is removed from the back stack.
 */
package app.futures.contractbook;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain;
import com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionRuleScreen;

public class OpenExtensionMainClick implements View.OnClickListener {
    public final MarginContractExtensionRuleScreen screen;

    public OpenExtensionMainClick(MarginContractExtensionRuleScreen screen) {
        this.screen = screen;
    }

    @Override public void onClick(View v) {
        screen.startActivity(MarginContractExtensionMain.class, screen.getIntent().getExtras());
        screen.finish();
    }
}
