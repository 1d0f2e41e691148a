/*
 * Robolectric test of ViewOffsetBehavior. A pending top offset is applied in the coordinator's
 * layout pass and then cleared, and later layouts put the view back at that offset.
 */
package com.android.melnero.ui.delegate.screen.fundnew.behavior;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewOffsetBehaviorTest {

    @Test
    public void aQueuedOffsetIsAppliedOnceAfterLayoutAndKeptOnTheNextLayout() {
        CoordinatorLayout parent = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        View child = new View(RuntimeEnvironment.getApplication());
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(100, 50);
        ViewOffsetBehavior<View> behavior = new ViewOffsetBehavior<>();
        params.setBehavior(behavior);
        parent.addView(child, params);
        // The offset is queued before any layout, while there is no laid-out view to move yet.
        behavior.pendingTopOffset = 30;

        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 200);
        // The first layout moved the child 30 down and reset pendingTopOffset to 0, so the offset
        // is not applied twice.
        assertEquals(30, child.getTop());
        assertEquals(0, behavior.pendingTopOffset);

        // a new layout puts the view back at 0; the helper restores the offset it was asked for
        parent.requestLayout();
        parent.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 200, 200);
        // Only the top changes; the left stays at 0.
        assertEquals(30, child.getTop());
        assertEquals(0, child.getLeft());
    }
}
