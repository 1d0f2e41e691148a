/*
 * Closes the owning OnePicker's popup on click, without calling its listener or changing its
 * selection.
 */
package app.fund.dispatch;

import android.view.View;

public class PickerCancelClickListener implements View.OnClickListener {
    public final OnePicker picker;

    public PickerCancelClickListener(OnePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.popupWindow.dismiss();
    }
}
