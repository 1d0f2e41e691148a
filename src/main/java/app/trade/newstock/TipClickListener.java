/*
 * Shows a hint popup anchored to the given view when clicked, and builds it only once per host
 * fragment.
 */
package app.trade.newstock;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.SelfPopwindow;
import com.android.dazhihui.util.Functions;

public class TipClickListener implements View.OnClickListener {
    public final NewStockHostFragment owner;
    public final View anchor;

    public TipClickListener(NewStockHostFragment n, View anchor) {
        this.owner = n;
        this.anchor = anchor;
    }

    @Override
    public void onClick(View v) {
        // On the first click, the hint layout is inflated and cast to TextView, which requires the
        // layout's root to be a TextView. It gets 10dp of horizontal padding on each side and goes
        // into a new popup saved on the fragment. Later clicks show the saved popup again at the
        // anchor.
        if (owner.tipPopWindow == null) {
            View conentView = LayoutInflater.from(owner.getActivity())
                    .inflate(R.layout.newstock_tip_popwin, null);
            TextView textView = (TextView) conentView;
            int padding = Functions.dip2px(owner.getActivity(), 10.0F);
            conentView.setPadding(padding, 0, padding, 0);
            textView.setText(owner.getResources().getString(R.string.new_robot_apply_hint));
            SelfPopwindow mPopWindow = new SelfPopwindow(owner.getActivity());
            owner.tipPopWindow = mPopWindow;
            mPopWindow.contentView = textView;
            mPopWindow.contentLayout.addView(textView);
            mPopWindow.title = "";
            mPopWindow.titleText.setText("");
            mPopWindow.show(anchor);
        } else {
            owner.tipPopWindow.show(anchor);
        }
    }
}
