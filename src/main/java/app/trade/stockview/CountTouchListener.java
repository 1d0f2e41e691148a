/*
 * Does the same steps as the consuming variant (expand the panel if present, show the number pad,
 * focus the count field) but returns false, so the view's default touch handling still runs.
 */
package app.trade.stockview;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.util.Functions;

public class CountTouchListener implements View.OnTouchListener {
    public final OrderInputFragment owner;

    public CountTouchListener(OrderInputFragment input) {
        this.owner = input;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (owner.panel != null) {
            owner.panel.expandPanel();
        }
        owner.numberPad.show();
        owner.countEdit.requestFocus();

        Functions.logTrace("mEtCount.setOnTouchListener");
        return false;
    }
}
