/*
 * Toggles selection of every item in a ContractExtensionFragment list: the allSelected flag, the
 * select-all icon and each item's selected field switch together, then the adapter redraws.
 */
package app.futures.contractbook;

import android.view.View;

import com.android.dazhihui.R;

/**
 * 全选点击监听器
 */
public class SelectAllClickListener implements View.OnClickListener {

    public final ContractExtensionFragment screen;

    public SelectAllClickListener(ContractExtensionFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!screen.allSelected) {
            screen.allSelected = true;
            screen.selectAllImage.setImageResource(R.drawable.check_select);
            // Selecting all overrides earlier individual choices; an empty list only flips the
            // flag and the icon.
            for (int i = 0; i < screen.items.size(); i++) {
                screen.items.get(i).selected = true;
            }
        } else {
            screen.allSelected = false;
            screen.selectAllImage.setImageResource(R.drawable.check_unselect);
            for (int i = 0; i < screen.items.size(); i++) {
                screen.items.get(i).selected = false;
            }
        }
        // Without this notification the rows would keep showing their old check state.
        screen.adapter.notifyDataSetChanged();
    }
}
