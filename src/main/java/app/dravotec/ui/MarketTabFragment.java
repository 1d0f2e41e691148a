/*
 * Shows one of two embedded stock-list children, Hong Kong or US, under a two-tab bar, and swaps
 * between them through the child fragment manager. selectTab creates each child on first use and
 * gives it this fragment's sharedState. It then hides the old child, adds or re-shows the new one,
 * and moves the selection indicator. show, beforeHidden, refresh and changeLookFace run the base
 * behaviour and then pass to the current child only. Theme changes also recolour the root, tab
 * labels, tab bar and top divider.
 */
package app.dravotec.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.theme.LookFace;

import com.android.melnero.R;

/**
 * 市场tab, 港股，美股
 */
public class MarketTabFragment extends BaseMarketFragment implements View.OnClickListener {
    /**
     * Index of the tab last passed to selectTab: onClick uses 0 for the Hong Kong list and 1 for
     * the US list. onCreateView applies it, so a value set before the view is built picks the
     * starting tab.
     */
    public int selectedTab = 0;

    public BaseMarketFragment usFragment; // 美股
    public BaseMarketFragment hkFragment; // 港股

    /**
     * The child now on screen. It is null until the first selectTab and is the only child that
     * gets forwarded lifecycle and theme calls.
     */
    public BaseMarketFragment currentFragment;

    public MarketTabFragment() {
        screenType = 9;
    }

    public View tabBarView;
    public View topDividerView; // tab上边的分割线
    public View usLayout;
    public View hkLayout;
    public View usIndicator;
    public View hkIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.cloneInContext(getActivity()).inflate(R.layout.market_us_hk_fragment, container, false);

        // These lookups must run before changeLookFace and selectTab below, which write to the tab
        // bar, divider and indicator views.
        topDividerView = rootView.findViewById(R.id.top_divider);
        tabBarView = rootView.findViewById(R.id.market_hk_us_tab);
        hkLayout = rootView.findViewById(R.id.market_hk_layout);
        hkLayout.setOnClickListener(this);

        usLayout = rootView.findViewById(R.id.market_us_layout);
        usLayout.setOnClickListener(this);

        hkIndicator = rootView.findViewById(R.id.market_hk_selected);
        usIndicator = rootView.findViewById(R.id.market_us_selected);

        // On first creation currentFragment is still null, so only this fragment's own views are
        // themed here; the child is picked by the selectTab that follows.
        changeLookFace(this.mLookFace);
        selectTab(selectedTab);
        return rootView;

    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace == null || getActivity() == null) {
            return;
        }
        // The child is themed before the rootView check, so it follows the theme even when this
        // fragment's view is not built yet.
        if (this.currentFragment != null) {
            currentFragment.changeLookFace(lookFace);
        }
        if (this.rootView == null) {
            return;
        }
        switch (lookFace) {
            case BLACK:
                this.rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_bg));
                TextView usText = (TextView) this.rootView.findViewById(R.id.market_us_text);
                if (usText != null) {
                    usText.setTextColor(0xFFFFFFFF);
                }
                TextView hkText = (TextView) this.rootView.findViewById(R.id.market_hk_text);
                if (hkText != null) {
                    hkText.setTextColor(0xFFFFFFFF);
                }
                this.tabBarView.setBackgroundColor(0xFF222931);
                this.topDividerView.setBackgroundColor(getResources().getColor(R.color.theme_black_market_list_label_divider));
                break;
            case WHITE:
                this.rootView.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_bg));
                TextView usText2 = (TextView) this.rootView.findViewById(R.id.market_us_text);
                if (usText2 != null) {
                    usText2.setTextColor(0xFF222222);
                }
                TextView hkText2 = (TextView) this.rootView.findViewById(R.id.market_hk_text);
                if (hkText2 != null) {
                    hkText2.setTextColor(0xFF222222);
                }
                this.tabBarView.setBackgroundColor(0xFFFFFFFF);
                this.topDividerView.setBackgroundColor(getResources().getColor(R.color.theme_white_market_list_label_divider));
                break;
        }

    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
        // The hidden child never receives this call, nor show or refresh below; it gets
        // beforeHidden and show from selectTab when tabs switch.
        if (this.currentFragment != null) {
            currentFragment.beforeHidden();
        }
    }

    @Override
    public void show() {
        super.show();
        if (this.currentFragment != null) {
            currentFragment.show();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (this.currentFragment != null) {
            currentFragment.refresh();
        }
     }


    /**
     * Switches the visible child and the indicators; the indicator views come from onCreateView,
     * so the view must exist first.
     */
    public void selectTab(int tab) {
        this.selectedTab = tab;
        BaseMarketFragment newFragment = null;
        switch (tab) {
            case 0:
            default: // 其它值按港股处理
                // Each child is created once and kept, so switching back reuses the same instance
                // and its loaded data; it is marked embedded and shares sharedState.
                if (this.hkFragment == null) {
                    this.hkFragment = new HkStockListFragment();
                    this.hkFragment.isEmbedded = true;
                    this.hkFragment.sharedState = this.sharedState;
                }
                newFragment = this.hkFragment;
                break;
            case 1:
                if (this.usFragment == null) {
                    this.usFragment = new UsStockListFragment();
                    this.usFragment.isEmbedded = true;
                    this.usFragment.sharedState = this.sharedState;
                }
                newFragment = this.usFragment;
                break;
        }

        if (newFragment == null) {
            return;
        }
        // Reselecting the tab already shown skips the transaction and only updates the indicators.
        BaseMarketFragment oldFragment = this.currentFragment;
        if (this.currentFragment != newFragment) {
            this.currentFragment = newFragment;
            androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
            androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
            if (oldFragment != null) {
                // The old child gets beforeHidden before it is hidden in the same transaction.
                oldFragment.beforeHidden();
                ft.hide(oldFragment);
            }
            // A child added for the first time starts through its own fragment lifecycle, so
            // show() is called only when an already added, hidden child comes back.
            if (!newFragment.isAdded()) {
                ft.add(R.id.fragment, newFragment);
            } else {
                ft.show(newFragment);
                newFragment.show();
            }
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state; the change may then be lost when that state is restored.
            ft.commitAllowingStateLoss();
        }
        // This switch reads selectedTab rather than the chosen child, so a value other than 0 or 1
        // shows the Hong Kong list but leaves both indicators as they were.
        switch (this.selectedTab) {
            case 0:

                this.hkIndicator.setVisibility(View.VISIBLE);
                this.usIndicator.setVisibility(View.GONE);
                break;
            case 1:
                this.hkIndicator.setVisibility(View.GONE);
                this.usIndicator.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view fall through both checks and are ignored.
        int id = v.getId();
        if (id == R.id.market_hk_layout) {
            selectTab(0);
        } else if (id == R.id.market_us_layout) {
            selectTab(1);
        }
    }
}
