/*
 * Click listener for the self-stock-group tips view that forwards a click to the view's tips click
 * listener when one is set.
 */
package tips.listeners;

import android.view.View;

import com.android.dazhihui.ui.widget.tipsview.BaseTipsView;
import com.android.dazhihui.ui.widget.tipsview.ShowSelfStockGroupTipsView;

public class SelfStockGroupTipsClickListener implements View.OnClickListener {

    public final ShowSelfStockGroupTipsView view;

    public SelfStockGroupTipsClickListener(ShowSelfStockGroupTipsView view) {
        this.view = view;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Read on each click, so a listener set after construction is still used; the tips view,
        // not the clicked View, is passed on.
        BaseTipsView.OnTipsClickListener listener = this.view.tipsClickListener;
        if (listener != null) {
            listener.onTipsClick(this.view);
        }
    }
}
