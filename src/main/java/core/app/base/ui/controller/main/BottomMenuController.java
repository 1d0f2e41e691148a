/*
 * Builds the main screen's bottom tab bar inside a given LinearLayout and connects it to
 * MainScreen. The constructor has BottomLayout add one equal-width TextView per label, then gives
 * item i a click listener that calls screen.switchTab(i). A click only passes the index on. The
 * selected look comes from BottomLayout.setCurrentIndex, which marks one item and remembers its
 * index.
 */
package core.app.base.ui.controller.main;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;

/**
 * The main screen's bottom menu: one item per tab, a click switches the screen to its tab.
 */
public class BottomMenuController {
    public final MainScreen screen;
    public final BottomLayout bottomLayout;

    /**
     * labels holds string resource ids in tab order, and its length sets how many items are made.
     */
    public BottomMenuController(MainScreen screen, LinearLayout menuView, int[] labels) {
        this.screen = screen;
        this.bottomLayout = new BottomLayout(menuView, labels);
        for (int i = 0; i < labels.length; i++) {
            // The listener needs its own effectively final copy of i, so with four labels the
            // third item calls switchTab(2).
            final int index = i;
            bottomLayout.items[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BottomMenuController.this.screen.switchTab(index);
                }
            });
        }
    }

    /**
     * The menu's items in a row; the current one is selected (drawn in the selected colour).
     */
    public static class BottomLayout {
        public final LinearLayout view;
        public final TextView[] items;
        /**
         * Stays -1, meaning nothing is selected, until setCurrentIndex is first called.
         */
        public int currentIndex = -1;

        public BottomLayout(LinearLayout view, int[] labels) {
            this.view = view;
            Context context = view.getContext();
            items = new TextView[labels.length];
            for (int i = 0; i < labels.length; i++) {
                TextView item = new TextView(context);
                item.setText(labels[i]);
                item.setGravity(Gravity.CENTER);
                // A colour state list changes the colour through setSelected, so no colour is set
                // by hand.
                item.setTextColor(context.getResources().getColorStateList(R.color.market_tab_text_color, null));
                // Width 0 with weight 1 splits the row equally, so four labels each take a
                // quarter.
                view.addView(item, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                items[i] = item;
            }
        }

        public int getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(int index) {
            // Every item's state is set, so the previous selection is cleared; an index such as -1
            // deselects them all and is stored as given.
            for (int i = 0; i < items.length; i++) {
                items[i].setSelected(i == index);
            }
            currentIndex = index;
        }
    }
}
