/*
 * Shows or hides the owner's declare-quantity row whenever the declare-type drop-down changes.
 * Type code "2" hides it and any other code shows it, in line with the submit and confirm steps
 * that skip the quantity for "2".
 */
package app.trade.ggt.declare;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.ggtnew.BehaviorDeclareNew;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class BehaviorSpinnerListener implements DropDownEditTextView.OnItemChangeListener {
    public final BehaviorDeclareNew owner;

    public BehaviorSpinnerListener(BehaviorDeclareNew owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChange(String value, int selectedIndex) {
        // A null value leaves the row's visibility unchanged.
        if (value == null) return;
        if (owner.typeCodes[selectedIndex].equals("2")) {
            owner.declareNumLayout.setVisibility(View.GONE);
            return;
        }
        owner.declareNumLayout.setVisibility(View.VISIBLE);
    }
}
