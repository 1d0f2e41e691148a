/*
 * Click handler that shows a tip popup anchored at the clicked view, building the popup once and
 * caching it on the owner.
 */
package app.trade.newstock;

import android.view.LayoutInflater;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.SelfPopwindow;

public class ShowTipPopupListener implements View.OnClickListener {

    public final NewStockApplyFragment owner;


    public ShowTipPopupListener(NewStockApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The first click inflates the tip layout into a new SelfPopwindow stored in
        // owner.popWindow; later clicks reuse that window and only show it again.
        if (owner.popWindow == null) {
            owner.popWindow = new SelfPopwindow(owner.getActivity());

            final View view = LayoutInflater.from(owner.getActivity()).inflate(R.layout.newstock_tip_popwin, null);
            owner.popWindow.contentView = view;
            owner.popWindow.contentLayout.addView(view);
            owner.popWindow.title = "";
            owner.popWindow.titleView.setText("");
            owner.popWindow.showAt(v);
        } else {
            owner.popWindow.showAt(v);
        }
    }

}
