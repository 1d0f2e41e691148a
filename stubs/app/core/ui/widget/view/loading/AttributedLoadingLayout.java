package app.core.ui.widget.view.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import app.pull.refresh.base.internal.RefreshLoadingLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Stand-in for the PullToRefresh library's styled loading layout: the plain layout whose
 * background is the first styled attribute given, when there is one.
 */
public class AttributedLoadingLayout extends RefreshLoadingLayout {
    public AttributedLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection);
        if (attrs != null && attrs.length() > 0) {
            Drawable background = attrs.getDrawable(0);
            if (background != null) {
                setBackground(background);
            }
        }
    }
}
