package app.zenvevel.callback;

import com.android.dazhihui.ui.delegate.view.CapitalViewLarge;

/**
 * A tap in the large capital view of the zenvevel menu is handled like one in the small view
 * (ZenveVelMenuFragment.onViewClick: transfer or position detail).
 */
public class CapitalClickListener implements CapitalViewLarge.OnCapitalClickListener {
    public final ZenveVelMenuFragment fragment;

    public CapitalClickListener(ZenveVelMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCapitalClick(int id) {
        fragment.onViewClick(id);
    }
}
