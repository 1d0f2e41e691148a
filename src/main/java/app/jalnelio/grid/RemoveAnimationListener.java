/*
 * Animator listener for a removal animation: when it ends, it hides the target view and the
 * holder's name label with GONE.
 */
package app.jalnelio.grid;

import com.android.dazhihui.ui.widget.dragexpandgrid.view.DragGridController;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class RemoveAnimationListener extends AnimatorListenerAdapter {
    public final DragGridController.ItemHolder holder;
    public final View target;

    public RemoveAnimationListener(DragGridController.ItemHolder holder, View target) {
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        target.setVisibility(View.GONE);

        // Any view animation still running on the label is cancelled before the label is hidden.
        holder.nameView.clearAnimation();
        holder.nameView.setVisibility(View.GONE);
    }
}
