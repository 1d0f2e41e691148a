/*
 * On click, restores full window alpha if the popup dims, closes it and, 500 ms later, passes the
 * item at the popup's selectedIndex to its listener. The list is the one given to SelectPopup, so
 * it must hold strings and contain that index.
 */
package app.fund.dispatch;

import android.os.Handler;
import android.view.View;

import java.util.List;

public class PopupConfirmClickListener implements View.OnClickListener {
    public final SelectPopup popup;
    public final List items;

    public PopupConfirmClickListener(SelectPopup popup, List items) {
        this.popup = popup;
        this.items = items;
    }

    @Override
    public void onClick(View v) {
        if (popup.dimOnShow) {
            popup.setWindowAlpha(1.0F);
        }

        popup.popupWindow.dismiss();
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                popup.listener.onSelected((String) items.get(popup.selectedIndex));
            }
        }, 500L);
    }
}
