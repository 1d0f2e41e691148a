/*
 * Clicks pass the fixed position -100 to the screen's openDetail instead of a tab index.
 */
package app.dravotec.ui;

import android.view.View;

public class RefreshClickListener implements View.OnClickListener {
    public final BaseMarketFragment screen;

    public RefreshClickListener(BaseMarketFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.openDetail(-100);
    }
}
