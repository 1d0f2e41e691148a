/*
 * Keeps a view shifted by target offsets relative to where layout placed it. After each layout,
 * onViewLayout records the laid-out top and left and reapplies the targets. The setters store a
 * new target and apply it at once. applyOffsets moves the view only by the gap between the target
 * and its current offset, so repeated calls do not add up.
 */
package app.trade.view.offset;

import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {
    public final View view;
    public int targetTopAndBottom;
    public int targetLeftAndRight;
    /**
     * The top and left captured at the last layout; offsets are measured from them. They stay 0
     * until onViewLayout runs, so offsets applied before that are measured from 0 rather than from
     * the layout position.
     */
    public int initialTopAndBottom;
    public int initialLeftAndRight;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /** Records where the last layout put the view, then puts the asked offsets back on it. */
    public void onViewLayout() {
        this.initialTopAndBottom = this.view.getTop();
        this.initialLeftAndRight = this.view.getLeft();
        applyOffsets();
    }

    public void setTopAndBottomOffset(int offset) {
        // An unchanged value does nothing, which avoids a needless offset and redraw.
        if (this.targetTopAndBottom != offset) {
            this.targetTopAndBottom = offset;
            applyOffsets();
        }
    }

    public void setLeftAndRightOffset(int offset) {
        if (this.targetLeftAndRight != offset) {
            this.targetLeftAndRight = offset;
            applyOffsets();
        }
    }

    public final void applyOffsets() {
        // For example, a view laid out at top 100 and now at 110 (offset 10) with a target of 25
        // is moved by 25 − 10 = 15, ending at 125.
        ViewCompat.offsetTopAndBottom(this.view, this.targetTopAndBottom - (this.view.getTop() - this.initialTopAndBottom));
        ViewCompat.offsetLeftAndRight(this.view, this.targetLeftAndRight - (this.view.getLeft() - this.initialLeftAndRight));
        // Below API 23, nudge the translation of the view and its parent so they redraw.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            float translationY = this.view.getTranslationY();
            this.view.setTranslationY(translationY + 1.0f);
            this.view.setTranslationY(translationY);
            ViewParent parent = this.view.getParent();
            if (parent instanceof View) {
                View parentView = (View) parent;
                float parentTranslationY = parentView.getTranslationY();
                parentView.setTranslationY(1.0f + parentTranslationY);
                parentView.setTranslationY(parentTranslationY);
            }
        }
    }
}
