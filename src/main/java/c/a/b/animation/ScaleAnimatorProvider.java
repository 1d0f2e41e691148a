/*
 * Builds two animators that grow a view's scaleX and scaleY from half size to full size; the
 * animators are only created and returned here, not started.
 */
package c.a.b.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimatorProvider implements AnimatorProvider {

    public final float scale = 0.5f;

    @Override
    public Animator[] getAnimators(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
                scale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
                scale, 1f);
        return new ObjectAnimator[]{scaleX, scaleY};
    }
}
