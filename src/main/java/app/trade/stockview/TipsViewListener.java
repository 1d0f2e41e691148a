package app.trade.stockview;

import com.android.dazhihui.ui.widget.tipsview.BaseTipsView;

public class TipsViewListener implements BaseTipsView.TipsListener {
    public final EntrustFragment owner;

    public TipsViewListener(EntrustFragment entrustFragment) {
        this.owner = entrustFragment;
    }

    @Override
    public void onReady(BaseTipsView baseTipsView) {
        baseTipsView.show(this.owner.getActivity());
    }
}
