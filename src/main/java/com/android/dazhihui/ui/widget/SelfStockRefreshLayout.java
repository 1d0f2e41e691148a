package com.android.dazhihui.ui.widget;

/**
 * The pull-to-refresh layout's view of its scrolling child: a pull down starts only while the
 * child is at its top, a pull up only while it is at its bottom.
 */
public class SelfStockRefreshLayout {

    public interface PullRefreshTarget {
        boolean isAtTop();

        boolean isAtBottom();
    }
}
