/*
 * Lays out a content view directly below a header found among its CoordinatorLayout dependencies;
 * subclasses choose the header (findHeaderView) and define how far it scrolls (getScrollRange).
 * onMeasureChild gives a MATCH_PARENT or WRAP_CONTENT child the available height minus the header
 * height plus that range. layoutChild then places the child starting at the header's bottom edge,
 * and without a header it falls back to the default layout.
 */
package com.android.melnero.ui.delegate.screen.fundnew.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import java.util.List;

public abstract class HeaderScrollingViewBehavior extends ViewOffsetBehavior<View> {

    /**
     * Both rects are reused on every layout pass instead of being allocated each time.
     */
    public final Rect allowedBounds = new Rect();
    public final Rect childRect = new Rect();

    public HeaderScrollingViewBehavior() {
        super();
    }

    public HeaderScrollingViewBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract View findHeaderView(List<View> dependencies);

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec,
            int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        if (childLpHeight == CoordinatorLayout.LayoutParams.MATCH_PARENT
                || childLpHeight == CoordinatorLayout.LayoutParams.WRAP_CONTENT) {
            // 查找头部
            final View header = findHeaderView(parent.getDependencies(child));
            if (header != null) {
                // When the header fits system windows, the content is switched to match and a new
                // layout is requested; returning true ends this measure pass without measuring the
                // child.
                if (ViewCompat.getFitsSystemWindows(header) && !child.getFitsSystemWindows()) { // 兼容
                    child.setFitsSystemWindows(true);
                    if (child.getFitsSystemWindows()) {
                        child.requestLayout();
                        return true;
                    }
                }
                // Until the header has been laid out, false is returned and the parent measures
                // the child as usual.
                if (header.isLaidOut()) {
                    int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                    // A measure spec can carry a size of 0; the parent's current height is then
                    // used instead.
                    if (availableHeight == 0) {
                        availableHeight = parent.getHeight();
                    }

                    // The header's height is removed and its scroll range added back: with 1000 px
                    // available, a 300 px header and a range of 300, the result is 1000, while a
                    // range of 200 would give 900.
                    int heightMeasureSpec = availableHeight - header.getMeasuredHeight()
                            + getScrollRange(header);
                    final int heightMode;
                    switch (childLpHeight) {
                        case CoordinatorLayout.LayoutParams.MATCH_PARENT:
                            heightMode = View.MeasureSpec.EXACTLY;
                            break;
                        default:
                            heightMode = View.MeasureSpec.AT_MOST;
                            break;
                    }

                    // 请求度量子项
                    parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed,
                            View.MeasureSpec.makeMeasureSpec(heightMeasureSpec, heightMode),
                            heightUsed);
                    return true; // 拦截处理
                }
            }
        }
        return false;
    }

    @Override
    public void layoutChild(final CoordinatorLayout parent, final View child, final int layoutDirection) {
        final View header = findHeaderView(parent.getDependencies(child));
        if (header != null) {
            final CoordinatorLayout.LayoutParams lp =
                    (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            final Rect available = allowedBounds;
            // The top starts at the header's bottom, and the bottom is extended by the same
            // amount, so the box keeps the parent's height less padding and margins and reaches
            // below the parent. For example, a 1000 px parent and a header bottom of 300 give a
            // box from 300 to 1300.
            available.set(parent.getPaddingLeft() + lp.leftMargin,
                    header.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + header.getBottom()
                            - parent.getPaddingBottom() - lp.bottomMargin);

            final Rect out = childRect;
            // A gravity of 0 is treated as START | TOP.
            Gravity.apply(lp.gravity == 0 ? Gravity.START | Gravity.TOP : lp.gravity,
                    child.getMeasuredWidth(), child.getMeasuredHeight(), available, out, layoutDirection);

            child.layout(out.left, out.top, out.right, out.bottom);
            header.getBottom();
        } else {
            super.layoutChild(parent, child, layoutDirection);
        }
    }

    /**
     * The default range is the whole header height; ContentBehavior overrides this method.
     */
    public int getScrollRange(View v) {
        return v.getMeasuredHeight();
    }

}
