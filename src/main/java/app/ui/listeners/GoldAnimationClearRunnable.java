/*
 * Runnable that stops the animation on each of the three gold views of the count handler's
 * referenced animation and then hides all three.
 */
package app.ui.listeners;

import android.view.View;

import com.android.dazhihui.ui.widget.GoldAnimation;

public class GoldAnimationClearRunnable implements Runnable {
    public final GoldAnimation.GoldCountHandler holder;

    public GoldAnimationClearRunnable(GoldAnimation.GoldCountHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // Nothing happens when the reference no longer holds an animation.
        if (holder.animationRef.get() == null) {
            return;
        }
        holder.animationRef.get().gold1View.clearAnimation();
        holder.animationRef.get().gold2View.clearAnimation();
        holder.animationRef.get().gold3View.clearAnimation();
        holder.animationRef.get().gold1View.setVisibility(View.GONE);
        holder.animationRef.get().gold2View.setVisibility(View.GONE);
        holder.animationRef.get().gold3View.setVisibility(View.GONE);
    }
}
