package app.trade.history.query;

import androidx.fragment.app.Fragment;

/**
 * Pager adapter that reads straight from the host fragment's list.
 */
public class TradeTabBaseFragmentAdapter extends b.k.a.m {

    public final TradeTabBaseFragment host;

    public TradeTabBaseFragmentAdapter(TradeTabBaseFragment host, b.k.a.g_2 fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public int getCount() {
        return host.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions return null.
        if (position >= 0 && position < host.fragments.size()) {
            return host.fragments.get(position);
        }
        return null;
    }

}
