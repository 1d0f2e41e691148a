/*
 * Supplies TradeTabBaseActivity's fragments list to a ViewPager, the activity counterpart of
 * TradeTabBaseFragmentAdapter; the list is read on every call, so the pager reflects whatever it
 * holds at that moment.
 */
package app.trade.history.query;

import androidx.fragment.app.Fragment;

import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

public class TradeTabFragmentAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    public final TradeTabBaseActivity activity;

    public TradeTabFragmentAdapter(TradeTabBaseActivity activity, androidx.fragment.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list returns null instead of throwing.
        if (position >= 0 && position < activity.fragments.size()) {
            return activity.fragments.get(position);
        }
        return null;
    }

}
