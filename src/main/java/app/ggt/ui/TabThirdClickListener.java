/*
 * Selects the third of three tabs on HoldingFragment. It sets selectedTab to 2 and calls
 * updateTabState, then gives tab 3 selectedTextColor and the selected-title background, while tabs
 * 1 and 2 get normalTextColor on white.
 */
package app.ggt.ui;

import android.graphics.Color;
import android.view.View;

import com.android.melnero.R;

public class TabThirdClickListener implements View.OnClickListener {
    public final HoldingFragment tabbedScreen;

    public TabThirdClickListener(HoldingFragment tabbedScreen) {
        this.tabbedScreen = tabbedScreen;
    }

    @Override
    public void onClick(View v) {
        // The index is written before updateTabState runs, so that call already sees selectedTab
        // at 2.
        tabbedScreen.selectedTab = 2;
        tabbedScreen.updateTabState();
        tabbedScreen.tab3Text
                .setTextColor(tabbedScreen.selectedTextColor);
        tabbedScreen.tab1Text
                .setTextColor(tabbedScreen.normalTextColor);
        tabbedScreen.tab2Text
                .setTextColor(tabbedScreen.normalTextColor);
        tabbedScreen.tab1Background
                .setBackgroundColor(Color.WHITE);
        tabbedScreen.tab2Background
                .setBackgroundColor(Color.WHITE);
        tabbedScreen.tab3Background
                .setBackgroundResource(R.drawable.text_bg_selected_title);
    }
}
