/*
 * Selects the second of three tabs on HoldingFragment. It sets selectedTab to 1 and calls
 * updateTabState, then gives tab 2 selectedTextColor and the selected-title background, while tabs
 * 1 and 3 get normalTextColor on white.
 */
package app.ggt.ui;

import android.graphics.Color;
import android.view.View;

import com.android.melnero.R;

public class TabSecondClickListener implements View.OnClickListener {
    public final HoldingFragment tabbedScreen;

    public TabSecondClickListener(HoldingFragment tabbedScreen) {
        this.tabbedScreen = tabbedScreen;
    }

    @Override
    public void onClick(View v) {
        // The index is written before updateTabState runs, so that call already sees selectedTab
        // at 1.
        tabbedScreen.selectedTab = 1;
        tabbedScreen.updateTabState();
        tabbedScreen.tab2Text
                .setTextColor(tabbedScreen.selectedTextColor);
        tabbedScreen.tab1Text
                .setTextColor(tabbedScreen.normalTextColor);
        tabbedScreen.tab3Text
                .setTextColor(tabbedScreen.normalTextColor);
        tabbedScreen.tab1Background
                .setBackgroundColor(Color.WHITE);
        tabbedScreen.tab2Background
                .setBackgroundResource(R.drawable.text_bg_selected_title);
        tabbedScreen.tab3Background
                .setBackgroundColor(Color.WHITE);
    }
}
