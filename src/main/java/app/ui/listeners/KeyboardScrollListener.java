/*
 * Layout listener that acts only while the search layout has focus. It estimates the soft
 * keyboard's height from the visible display frame and scrolls the content view so the anchor
 * view's bottom lines up with the frame's bottom. searchLayout.scrollOffset counts the scrolls
 * made. At exactly 1 the listener only waits for the keyboard to close, then dismisses the search
 * drop-down and resets the scroll.
 */
package app.ui.listeners;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.melnero.ui.widget.ReferrerSearchLayout;

public class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ReferrerSearchLayout searchLayout;
    public final View contentView;
    public final View anchorView;
    
    public KeyboardScrollListener(ReferrerSearchLayout layout, View contentView, View anchorView) {
        this.searchLayout = layout;
        this.contentView = contentView;
        this.anchorView = anchorView;
    }
    
    @Override
    public void onGlobalLayout() {
        if (this.searchLayout.hasFocus) {
            Rect r = new Rect();
            this.contentView.getWindowVisibleDisplayFrame(r);
            // This is the height hidden below the visible frame. For example, a 2000 px content
            // view with a frame bottom of 1200 gives 800.
            int keyboardHeight = this.contentView.getHeight() - r.bottom;
            if (this.searchLayout.scrollOffset != 1) {
                // A gap of 200 px or less is treated as no keyboard, and the scroll is reset to
                // the top.
                if (keyboardHeight > 200) {
                    int[] loc = new int[2];
                    this.anchorView.getLocationInWindow(loc);
                    int anchorBottom = loc[1] + this.anchorView.getHeight();
                    // This is positive when the anchor sits under the keyboard, so scrolling by it
                    // lifts the content just enough to show the anchor's bottom.
                    int scrollAmount = anchorBottom - r.bottom;
                    this.contentView.scrollTo(0, scrollAmount);
                    // Going from 0 to 1 sends later layout passes to the branch below, so the
                    // content is not scrolled again while the keyboard stays up.
                    this.searchLayout.scrollOffset++;
                } else {
                    this.contentView.scrollTo(0, 0);
                    this.searchLayout.scrollOffset = 0;
                }
            } else if (keyboardHeight <= 0) {
                this.searchLayout.searchInput.dismissDropDown();
                this.contentView.scrollTo(0, 0);
                this.searchLayout.scrollOffset = 0;
            }
        }
    }
}
