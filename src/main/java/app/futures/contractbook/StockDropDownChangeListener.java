/*
 * Reacts to a new choice in the stock drop-down by recording its position and, for some
 * categories, clearing the input and reloading the screen.
 */
package app.futures.contractbook;

import app.format.AppInfo;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

//股票选择Item更改监听器
public class StockDropDownChangeListener implements DropDownEditTextView.OnItemChangeListener {
    public final OrderSecondaryFragment screen;

    public StockDropDownChangeListener(OrderSecondaryFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onItemChange(String s, int position) {
        // The position is recorded even when s is null.
        screen.selectedIndex = position;
        if (s == null) {
            return;
        }

        // The condition reduces to categoryType 0, 2 or 4 with an open account. Both branches
        // clear the input field before reload runs.
        if (screen.categoryType != 3 && screen.categoryType != 5
                && screen.categoryType != 1 && (screen.categoryType == 0 || screen.categoryType == 2
                || screen.categoryType == 4) && AppInfo.isOpenAccount()) {
            if (screen.categoryType == 2) {
                screen.inputField.setText("");
            } else {
                screen.inputField.setText("");
            }
            screen.reload();
        }
    }
}
