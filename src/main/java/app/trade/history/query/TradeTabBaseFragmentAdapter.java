/*
 * Supplies the host fragment's fragments list to its ViewPager, reading the list on each call so
 * that the count and the items follow the host.
 */
package app.trade.history.query;

import androidx.fragment.app.Fragment;

public class TradeTabBaseFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public final TradeTabBaseFragment host;

    public TradeTabBaseFragmentAdapter(TradeTabBaseFragment host, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public int getCount() {
        return host.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list yields null rather than an exception.
        if (position >= 0 && position < host.fragments.size()) {
            return host.fragments.get(position);
        }
        return null;
    }

}
