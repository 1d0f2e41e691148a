/*
 * Copies each wheel selection into the OnePicker. The text is updated only when the index lies
 * inside the item list; otherwise just the index changes.
 */
package app.fund.dispatch;

import app.ui.listeners.v3.OnWheelSelectedListener;

public class PickerOneScrollListener implements OnWheelSelectedListener {
    public final OnePicker picker;

    public PickerOneScrollListener(OnePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onItemSelected(int index) {
        picker.selectedIndex = index;
        if(picker.items.size() > index){
            picker.selectedText = picker.items.get(index);
        }
    }
}
