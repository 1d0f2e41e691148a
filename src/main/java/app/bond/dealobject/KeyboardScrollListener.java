/*
 * Global-layout listener that, while its DealerSearchLayout has focus, scrolls rootView so the
 * anchor's bottom lines up with the top of the on-screen keyboard, and scrolls back once the
 * keyboard is gone. The layout's scrollOffset works as the state: 1 means already scrolled, which
 * stops the scroll from being repeated on each layout pass.
 */
package app.bond.dealobject;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.android.melnero.ui.delegate.screen.newbond.DealerSearchLayout;

/**
 * Android 监视键盘弹出，上滑UI适配
 */
public class KeyboardScrollListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DealerSearchLayout layout;
    public final View rootView;
    public final View anchorView;

    public KeyboardScrollListener(DealerSearchLayout layout, View rootView, View scrollOn) {
        this.layout = layout;
        this.rootView = rootView;
        this.anchorView = scrollOn;
    }

    @Override
    public void onGlobalLayout() {
        // Layout passes are ignored while the field does not have focus.
        if (!layout.hasFocus) return;
        Rect fullRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(fullRect);
        // 键盘高度 = 根布局高度 - 显示的高度
        int keyboardHeight = rootView.getHeight() - fullRect.bottom;
        DealerSearchLayout v = layout;
        if (v.scrollOffset != 1) { // 滚动上去
            // A gap of 200 pixels or less is treated as no keyboard, and the offset is reset.
            if (keyboardHeight > 200) {
                int[] pos = new int[2];
                anchorView.getLocationInWindow(pos);
                // 让锚点底部正好落在键盘之上
                int off = pos[1] + anchorView.getHeight() - fullRect.bottom;
                rootView.scrollTo(0, off);
                // This moves the offset from 0 to 1, so later passes fall through to the else-if
                // branch until the keyboard closes.
                layout.scrollOffset++;
            } else {
                rootView.scrollTo(0, 0);
                layout.scrollOffset = 0;
            }
        } else if (keyboardHeight <= 0) { // 滚动回原点
            layout.edtReferrer.dismissDropDown();
            rootView.scrollTo(0, 0);
            layout.scrollOffset = 0;
        }
    }
}
