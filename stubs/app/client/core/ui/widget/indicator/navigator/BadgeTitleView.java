/*
 * Wraps one tab title view and an optional badge view in a frame, keeping the title as the first
 * child when either is swapped. onLayout places the badge from the x and y rules against the
 * title's bounds, narrowed to the drawn text when the title is a TextView. Selection goes on to
 * the inner title, and with autoCancelBadge set it also removes the badge.
 */
package app.client.core.ui.widget.indicator.navigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for MagicIndicator's badge pager title view (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): a tab title with a badge view placed by an x and a y rule
 * (badges without rules sit at the top right); with auto-cancel the badge goes when the tab is
 * selected.
 */
public class BadgeTitleView extends FrameLayout implements PagerTitleView {
    public PagerTitleView inner;
    public View badgeView;
    public BadgeRule xRule;
    public BadgeRule yRule;
    public boolean autoCancelBadge = true;

    public BadgeTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(PagerTitleView inner) {
        if (this.inner instanceof View) {
            removeView((View) this.inner);
        }
        this.inner = inner;
        if (inner instanceof View) {
            addView((View) inner, 0, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView != null) {
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule rule) {
        this.xRule = rule;
        requestLayout();
    }

    public void setYBadgeRule(BadgeRule rule) {
        this.yRule = rule;
        requestLayout();
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (inner != null) {
            inner.onSelected(index, totalCount);
        }
        if (autoCancelBadge) {
            setBadgeView(null);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (inner != null) {
            inner.onDeselected(index, totalCount);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (badgeView == null || !(inner instanceof View)) {
            return;
        }
        View content = (View) inner;
        int contentLeft = content.getLeft();
        int contentRight = content.getRight();
        int contentTop = content.getTop();
        int contentBottom = content.getBottom();
        if (content instanceof TextView) {
            TextView text = (TextView) content;
            int textWidth = (int) text.getPaint().measureText(String.valueOf(text.getText()));
            int textHeight = (int) (text.getPaint().descent() - text.getPaint().ascent());
            contentLeft = content.getLeft() + (content.getWidth() - textWidth) / 2;
            contentRight = contentLeft + textWidth;
            contentTop = content.getTop() + (content.getHeight() - textHeight) / 2;
            contentBottom = contentTop + textHeight;
        }
        int x = getWidth() - badgeView.getMeasuredWidth();
        if (xRule != null) {
            x = place(xRule, getWidth(), contentLeft, contentRight, contentTop, contentBottom) + xRule.offset;
        }
        int y = 0;
        if (yRule != null) {
            y = place(yRule, getHeight(), contentLeft, contentRight, contentTop, contentBottom) + yRule.offset;
        }
        badgeView.layout(x, y, x + badgeView.getMeasuredWidth(), y + badgeView.getMeasuredHeight());
    }

    private static int place(BadgeRule rule, int size, int contentLeft, int contentRight, int contentTop, int contentBottom) {
        switch (rule.anchor) {
            case RIGHT:
            case BOTTOM:
                return size;
            case CONTENT_LEFT:
                return contentLeft;
            case CONTENT_RIGHT:
                return contentRight;
            case CONTENT_TOP:
                return contentTop;
            case CONTENT_BOTTOM:
                return contentBottom;
            default:
                return 0;
        }
    }
}
