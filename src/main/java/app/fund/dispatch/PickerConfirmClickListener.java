/*
 * On click, closes the OnePicker popup and, 500 ms later on the clicking thread's looper, passes
 * the picker's current text and index to its listener, which must be set by then.
 */
package app.fund.dispatch;

import android.os.Handler;
import android.view.View;

public class PickerConfirmClickListener implements View.OnClickListener {
    public final OnePicker picker;

    public PickerConfirmClickListener(OnePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        picker.popupWindow.dismiss();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                picker.listener.onSelected(picker.selectedText, picker.selectedIndex);
            }
        }, 500L);
    }
}
