/*
 * Receives page changes from a ViewFlow; the constructor and onViewChanged both have empty bodies,
 * so a page change triggers nothing.
 */
package app.trade.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.view.FunctionsView;
import com.android.dazhihui.ui.widget.flip.ViewFlow;

public class FunctionsFlowListener implements ViewFlow.OnViewChangeListener {
    public FunctionsFlowListener(FunctionsView functionsView) {}

    @Override
    public void onViewChanged(View view, int position) {}
}
