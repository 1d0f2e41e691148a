/*
 * Takes the fragment only so its constructor matches the other listeners. It keeps no reference
 * and ignores every item change.
 */
package app.trade.ggt.declare;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class NoopSpinnerListener implements DropDownEditTextView.OnItemChangeListener {
    public NoopSpinnerListener(GgtEntrustFragment owner) {
    }

    @Override
    public void onItemChange(String value, int selectedIndex) {
    }
}
