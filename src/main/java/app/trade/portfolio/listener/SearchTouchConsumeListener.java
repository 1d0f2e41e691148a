/*
 * Any touch hides the screen's keyboard and returns true, which consumes the event so the view's
 * own touch handling does not run.
 */
package app.trade.portfolio.listener;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.newtrade.portfolio.PorSearchStockScreen;

public class SearchTouchConsumeListener implements View.OnTouchListener  {
    public final PorSearchStockScreen screen;

    public SearchTouchConsumeListener(PorSearchStockScreen screen){
        this.screen = screen;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        screen.keyboard.hide();
        return true;
    }
}
