/*
 * Stacks exactly two children vertically instead of overlapping them: the first child gets the
 * height left after reserving a fixed strip for the second, and the second sits right below it.
 * onMeasure sizes both children, then onLayout places them from those measured heights and their
 * margins, caching them in topView and bottomView. With any other child count onMeasure falls back
 * to FrameLayout and onLayout places nothing.
 */
package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.dazhihui.R;

public class StockBondFrameLayout extends FrameLayout {
    public View bottomView;
    public View topView;

    public StockBondFrameLayout(Context context) {
        super(context);
    }

    public StockBondFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockBondFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 2) {
            this.topView = getChildAt(0);
            FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) this.topView.getLayoutParams();
            // The top child spans the width less its side margins, from its top margin down by its
            // measured height.
            this.topView.layout(topLp.leftMargin, topLp.topMargin, (r - l) - topLp.rightMargin, this.topView.getMeasuredHeight() + topLp.topMargin);
            this.bottomView = getChildAt(1);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.bottomView.getLayoutParams();
            // The bottom child starts under the top child's bottom margin plus its own top margin
            // and stretches to the bottom edge less its bottom margin.
            this.bottomView.layout(lp.leftMargin, topLp.topMargin + this.topView.getMeasuredHeight() + topLp.bottomMargin + lp.topMargin, (r - l) - lp.rightMargin, (b - t) - lp.bottomMargin);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 2) {
            this.topView = getChildAt(0);
            FrameLayout.LayoutParams topLp = (FrameLayout.LayoutParams) this.topView.getLayoutParams();
            int vMargin = topLp.topMargin + topLp.bottomMargin;
            this.bottomView = getChildAt(1);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.bottomView.getLayoutParams();
            // The top child is forced to exactly the given height less the reserved strip, its own
            // vertical margins and the bottom child's top margin; e.g. 800 px with a 90 px strip
            // and margins of 0, 10 and 10 gives 800 - 90 - 10 - 10 = 690 px.
            this.topView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(((MeasureSpec.getSize(heightMeasureSpec) - getBottomDisplayHeight()) - vMargin) - lp.topMargin, MeasureSpec.EXACTLY));
            // The bottom child may grow up to getBottomTotalHeight, so it can be taller than the
            // reserved strip.
            this.bottomView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getBottomTotalHeight(), MeasureSpec.AT_MOST));
            // The reported height sums both children and all four vertical margins, so it can
            // exceed what heightMeasureSpec offered.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (lp.topMargin + lp.bottomMargin) + vMargin + this.topView.getMeasuredHeight() + this.bottomView.getMeasuredHeight());
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getBottomDisplayHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dip45);
    }

    private int getBottomTotalHeight() {
        return getContext().getResources().getDimensionPixelOffset(R.dimen.dip330);
    }
}
