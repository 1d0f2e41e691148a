/*
 * Moves a content view in step with the header whose id is id_fund_header. That header is found
 * among the CoordinatorLayout dependencies and is the only view declared as a dependency. Each
 * time it changes, the content's translationY is set from the header's translationY, scaled by the
 * header's scroll range.
 */
package com.android.melnero.ui.delegate.screen.fundnew.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;

import java.util.List;

public class ContentBehavior extends HeaderScrollingViewBehavior {

    public ContentBehavior() {
        super();
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View findHeaderView(List<View> views) {
        for (int i = 0, count = views.size(); i < count; i++) {
            View v = views.get(i);
            if (isHeaderView(v)) {
                return v;
            }
        }
        return null;
    }

    @Override
    public int getScrollRange(View v) {
        if (isHeaderView(v)) {
            // Both branches give the measured height; subtracting 0 and clamping at 0 leave a
            // non-negative height unchanged.
            return Math.max(0, v.getMeasuredHeight() - 0);
        } else {
            return v.getMeasuredHeight();
        }
    }

    public final boolean isHeaderView(View v) {
        return v != null && v.getId() == R.id.id_fund_header;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return isHeaderView(dependency);
    }

    @Override
    public boolean onDependentViewChanged(final CoordinatorLayout parent, final View child,
                                          final View dependency) {
        // The header's translation is divided by fund_header_offset and multiplied by the header's
        // measured height. With the offset at -200 px, a header translated to -100 px and 400 px
        // tall gives 100 / -200 × 400 = -200, so the content moves up 200 px.
        int offset = (int) (-dependency.getTranslationY() / (DzhApplication.instance
                .getResources().getDimensionPixelOffset(R.dimen.fund_header_offset) * 1f) * getScrollRange(dependency));
        child.setTranslationY(offset);
        return false;
    }
}
