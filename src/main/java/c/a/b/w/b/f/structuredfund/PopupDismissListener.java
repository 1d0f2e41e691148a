/*
 * When the popup closes, undoes any pending scroll correction by scrolling the owner's scroll view
 * back by that amount, zeroes the correction and redraws the view.
 */
package c.a.b.w.b.f.structuredfund;

import android.widget.PopupWindow;

// 处理弹出窗口关闭时的滚动修正
public class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final StructuredFundCapital owner;

    public PopupDismissListener(StructuredFundCapital owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss() {
        if (owner.scrollCorrection != 0) {
            owner.scrollView.scrollByOffset(0, -owner.scrollCorrection);
            // Zeroing the correction keeps a later dismiss from scrolling back a second time.
            owner.scrollCorrection = 0;
        }
        owner.scrollView.invalidate();
    }
}
