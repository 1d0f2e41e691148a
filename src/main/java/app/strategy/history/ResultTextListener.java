/*
 * Shows the string picked in a selection popup as the text of the AppointmentFragment's
 * timeRangeTv.
 */
package app.strategy.history;

import app.fund.dispatch.SelectPopup;

/**
 * 选中子项后更新显示文本
 */

public class ResultTextListener implements SelectPopup.ItemSelectedListener {
    public final AppointmentFragment screen;

    public ResultTextListener(AppointmentFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onSelected(String selected) {
        screen.timeRangeTv.setText(selected);
    }
}
