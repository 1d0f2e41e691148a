/*
 * Resizes a view frame by frame, making each animation value the view's height in pixels.
 */
package app.base.main.ui.trade.screen.fund;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.delegate.screen.fund.FundAddInvestmentActivity;

/** Gives the plan screen's cycle list each height of its open/close animation. */
public class CycleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final FundAddInvestmentActivity activity;
    public final View view;

    public CycleAnimatorUpdateListener(FundAddInvestmentActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The animator must produce Integer values, as ValueAnimator.ofInt does; setting the
        // params again makes the view lay itself out at the new height.
        params.height = (Integer) animation.getAnimatedValue();
        view.setLayoutParams(params);
    }
}
