/*
 * Show listener that displays a tips view when it asks to be shown, passing EntrustFragment's
 * activity to its show call.
 */
package app.trade.stockview;

import com.android.dazhihui.ui.widget.tipsview.BaseTipsView;

public class TipsViewListener implements BaseTipsView.ShowListener {
    public final EntrustFragment owner;

    public TipsViewListener(EntrustFragment entrustFragment) {
        this.owner = entrustFragment;
    }

    @Override
    public void onShow(BaseTipsView baseTipsView) {
        baseTipsView.show(this.owner.getActivity());
    }
}
