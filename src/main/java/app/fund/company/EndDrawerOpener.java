/*
 * Opens the end-side drawer of the given activity's drawer layout, with animation, whenever the
 * filter popup's close callback calls openEndDrawer.
 */
package app.fund.company;

import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.fund.filter.popup.FilterPopupView;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundProductInfoActivity;

public class EndDrawerOpener implements FilterPopupView.CloseCallback {

    public final FundProductInfoActivity activity;

    public EndDrawerOpener(FundProductInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openEndDrawer() {
        // The layout is read from the activity on each call, so the activity's drawerLayout must
        // be set before the callback fires.
        DrawerLayout layout = activity.drawerLayout;
        // Fails loudly (IllegalArgumentException) when the layout holds no end drawer.
        layout.openDrawer(Gravity.END, true);
    }
}
