/*
 * Selects the first of three tabs on HoldingFragment. It sets selectedTab to 0 and calls
 * updateTabState, then gives tab 1 selectedTextColor and the selected-title background, while tabs
 * 2 and 3 get normalTextColor on white.
 */
package app.ggt.ui;

import android.graphics.Color;
import android.view.View;

import com.android.melnero.R;

public class TabFirstClickListener implements View.OnClickListener {
    public final HoldingFragment tabbedScreen;

    public TabFirstClickListener(HoldingFragment tabbedScreen) {
        this.tabbedScreen = tabbedScreen;
    }

    @Override
    public void onClick(View v) {
        // The index is written before updateTabState runs, so that call already sees selectedTab
        // at 0.
        tabbedScreen.selectedTab = 0;
        tabbedScreen.updateTabState();
        tabbedScreen.tab1Text
                .setTextColor(tabbedScreen.selectedTextColor);
        tabbedScreen.tab1Background
                .setBackgroundResource(R.drawable.text_bg_selected_title);
        tabbedScreen.tab2Text
                .setTextColor(tabbedScreen.normalTextColor);
        tabbedScreen.tab2Background
                .setBackgroundColor(Color.WHITE);
        tabbedScreen.tab3Text
                .setTextColor(tabbedScreen.normalTextColor);
        tabbedScreen.tab3Background
                .setBackgroundColor(Color.WHITE);
    }
}
