/*
 * Interface that produces the animators to run on a given view.
 */
package c.a.b.animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    Animator[] getAnimators(View view);
}
