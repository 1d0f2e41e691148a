package app.cardstack.view;

import androidx.fragment.app.Fragment;

import b.k.a.g_2;
import b.k.a.m;

import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;

public class TransferPagerAdapter extends m {
    public final TransferMenuNew menu;

    public TransferPagerAdapter(TransferMenuNew menu, g_2 fragmentManager) {
        super(fragmentManager);
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return menu.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= menu.fragments.size()) {
            return null;
        } else {
            return menu.fragments.get(position);
        }
    }
}
