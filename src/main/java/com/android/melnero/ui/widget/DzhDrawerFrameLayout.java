package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A drawer page of DzhDrawerPager. The pager scrolls the page itself, so the page hands its
 * computeScroll to the pager (its ScrollObserver), which moves it on by its scroller.
 */
public class DzhDrawerFrameLayout extends FrameLayout {
    public ScrollObserver scrollObserver;

    public DzhDrawerFrameLayout(Context context) {
        super(context);
    }

    public DzhDrawerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollObserver(ScrollObserver scrollObserver) {
        this.scrollObserver = scrollObserver;
    }

    @Override
    public void computeScroll() {
        if (scrollObserver != null) {
            scrollObserver.onComputeScroll();
        }
    }

    public interface ScrollObserver {
        void onComputeScroll();
    }
}
