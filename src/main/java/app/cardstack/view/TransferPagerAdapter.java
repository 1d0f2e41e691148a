/*
 * Serves the pager's pages straight from the menu's fragments list, in list order.
 */
package app.cardstack.view;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;

public class TransferPagerAdapter extends FragmentPagerAdapter {
    public final TransferMenuNew menu;

    public TransferPagerAdapter(TransferMenuNew menu, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.menu = menu;
    }

    @Override
    public int getCount() {
        // Reads the live list size, so the count follows whatever menu.fragments holds at the time
        // of the call.
        return menu.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        if (position < 0 || position >= menu.fragments.size()) {
            return null;
        } else {
            return menu.fragments.get(position);
        }
    }
}
