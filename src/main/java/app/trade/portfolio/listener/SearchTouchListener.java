/*
 * A touch swaps the system keyboard for the screen's own keyboard; returning false leaves the
 * event to the view's normal touch handling.
 */
package app.trade.portfolio.listener;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.PorSearchStockScreen;

public class SearchTouchListener implements View.OnTouchListener  {
    public final PorSearchStockScreen screen;

    public SearchTouchListener(PorSearchStockScreen screen){
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        screen.keyboard.hideSystemKeyboard();

        screen.keyboard.show();
        return false;
    }
}
