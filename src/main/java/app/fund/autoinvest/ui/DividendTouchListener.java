/*
 * On a touch, shows the old dividend screen's secure keyboard, binds it to the dividend field,
 * focuses that field and places the cursor at the touch's x position.
 */
package app.fund.autoinvest.ui;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fund.FundDividendOld;

public class DividendTouchListener implements View.OnTouchListener {

    public final FundDividendOld owner;

    public DividendTouchListener(FundDividendOld owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.keyboard.showKeyboard();
        FundDividendOld owner = this.owner;
        owner.keyboard.bindEditText(owner.dividendEdit);
        this.owner.dividendEdit.requestFocus();
        this.owner.keyboard.placeCursorAt(event.getX());
        // Returning true consumes every touch event, so the field's own touch handling never runs.
        return true;
    }
}
