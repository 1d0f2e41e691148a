/*
 * On every animation frame, copies the animator's "centerY" value into the marquee layout and
 * re-lays out its items inside the padded bounds, so item positions follow the animated centre
 * line.
 */
package app.ui.listeners;

import android.animation.ValueAnimator;

import com.android.dazhihui.ui.widget.VerticalMarqueeLayout;

/**
 * 垂直跑马灯专用监听器
 */

public class MarqueeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final VerticalMarqueeLayout layout;

    public MarqueeUpdateListener(VerticalMarqueeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires the animator to hold an int-valued "centerY" property. Any other value
        // type throws ClassCastException.
        layout.centerY= (int) animation.getAnimatedValue("centerY");
        layout.layoutItems(
                layout.getPaddingLeft(),
                layout.getPaddingTop(),
                layout.layoutWidth-layout.getPaddingRight(),
                layout.layoutHeight-layout.getPaddingBottom());
        layout.invalidate();
    }

}
