package app.base.main.ui.trade.screen.fund;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fund.FundAddInvestmentActivity;

/** A touch on the plan screen's fund code field opens its keyboard with the cursor where it was touched. */
public class ViewTouchListener implements View.OnTouchListener {
    public final FundAddInvestmentActivity activity;

    public ViewTouchListener(FundAddInvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.keyboardHelper.bindEditText(activity.fundCodeEdit);
        activity.keyboardHelper.showKeyboard();
        activity.fundCodeEdit.requestFocus();
        activity.keyboardHelper.placeCursorAt(event.getX());
        return true;
    }
}
