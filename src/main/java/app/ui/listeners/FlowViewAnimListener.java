/*
 * Shows the flow's overlay view for as long as an animation runs and hides it again when the
 * animation ends.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.android.dazhihui.ui.widget.HotVideoViewFlow;

/**
 * HotVideoViewFlow 的动画监听：动画期间显示视图，结束后隐藏
 */

public class FlowViewAnimListener implements Animation.AnimationListener{

    public final HotVideoViewFlow flow;

    public FlowViewAnimListener(HotVideoViewFlow flow) {
        this.flow=flow;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        flow.overlayView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Detaching the finished animation first lets the GONE visibility take effect without the
        // animation still attached to the view.
        flow.overlayView.clearAnimation();
        flow.overlayView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
