/*
 * Shows or hides the declare-quantity layout of a BehaviorDeclare screen when an item is selected
 * in the spinner this listener is attached to.
 */
package app.ggt.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorDeclare;

public class BehaviorSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final BehaviorDeclare declare;

    public BehaviorSpinnerListener(BehaviorDeclare behaviorDeclare) {
        this.declare = behaviorDeclare;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes declareTypeCodes. Code "2" uses GONE, so the row takes no space;
        // any other code shows it.
        if (this.declare.declareTypeCodes[position].equals("2")) {
            this.declare.declareNumLayout.setVisibility(View.GONE);
        } else {
            this.declare.declareNumLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
