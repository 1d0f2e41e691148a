/*
 * Builds the tab strip for a TradeTabBaseActivity: one colored, evenly wide title for each tab
 * name, each inside a badge view, plus a rounded line indicator. Tapping a title sets pageIndex,
 * moves the indicator and the pager, and calls onSetupComplete. For the convertible-bond subscribe
 * tab, when the stored per-account flag equals 1, it installs a callback on the
 * OneKeySubscribeFragment that adds a red dot when called; TradeTabPageListener resets the flag
 * when that tab is selected.
 */
package app.trade.history.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import app.ads.AppSettings2;
import app.fund.dispatch.TradeConstants;
import app.trade.newstock.menu.OneKeySubscribeFragment;
import app.trade.packet.TradeManager;
import app.client.core.ui.widget.indicator.navigator.BadgeAnchor;
import app.client.core.ui.widget.indicator.navigator.BadgeRule;
import app.client.core.ui.widget.indicator.navigator.BadgeTitleView;
import app.client.core.ui.widget.indicator.navigator.ColorTitleView;
import app.client.core.ui.widget.indicator.navigator.IndicatorView;
import app.client.core.ui.widget.indicator.navigator.LineIndicator;
import app.client.core.ui.widget.indicator.navigator.PagerTitleView;
import app.client.core.ui.widget.indicator.navigator.TitleNavigatorAdapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

public class TradeTabNavAdapter extends TitleNavigatorAdapter {

    public final TradeTabBaseActivity activity;

    public TradeTabNavAdapter(TradeTabBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Uses the tabNames field itself, so the count is 0 while it is null.
        return activity.tabNames == null ? 0 : activity.tabNames.length;
    }

    @Override
    public PagerTitleView getTitleView(Context context, int index) {
        BadgeTitleView badgeTitleView = new BadgeTitleView(context);
        ColorTitleView simplePagerTitleView = new ColorTitleView(context);
        simplePagerTitleView.setText(activity.tabNames[index]);
        simplePagerTitleView.setNormalColor(activity.getResources().getColor(R.color.gray));
        simplePagerTitleView.setSelectedColor(activity.getResources().getColor(R.color.bule_color));
        // Width is split evenly; for example, three tabs on a 1080-pixel screen are 360 pixels
        // each.
        simplePagerTitleView.setWidth(AppSettings2.getAppContext().screenWidth / activity.tabNames.length);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.pageIndex = index;
                activity.magicIndicator.onPageSelected(index);
                activity.viewPager.setCurrentItem(index);
                // After the pager moves, onSetupComplete runs with pageIndex already set to the
                // tapped tab.
                activity.onSetupComplete();
            }
        });
        badgeTitleView.setInnerPagerTitleView(simplePagerTitleView);

        // Only i equal to index passes, so this checks the current tab's name, and only when index
        // is below tabCount.
        for (int i = 0; i < activity.tabCount; i++) {
            if (index == i && activity.getTabNames()[i].equals(activity.getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
                if (activity.fragments.get(index) instanceof OneKeySubscribeFragment) {
                    // The flag is read under a key built from the current account prefix; only the
                    // value 1 installs the red-dot callback.
                    int flag = TradeManager.readInt(TradeManager.accountPrefix + "", TradeConstants.DOT_FLAG_KEY);
                    if (flag == 1) {
                        ((OneKeySubscribeFragment)activity.fragments.get(index)).refreshListener = new OneKeySubscribeFragment.RefreshCallback() {
                            @Override
                            public void onRefresh() {
                                // The dot is inflated only when the fragment fires the callback,
                                // and is anchored to the content's top right with a -2dp
                                // horizontal offset.
                                ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.simple_red_dot_badge_layout, null);
                                badgeTitleView.setBadgeView(imageView);
                                badgeTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -com.android.dazhihui.util.Functions.dipToPx(context, 2.0f)));
                                badgeTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                            }
                        };
                    }
                }
            }
        }

        // The badge stays after selection; TradeTabPageListener handles clearing it.
        badgeTitleView.setAutoCancelBadge(false);
        return badgeTitleView;
    }

    @Override
    public IndicatorView getIndicator(Context context) {
        LineIndicator indicator = new LineIndicator(context);
        // tabOffset serves as the LineIndicator mode; mode 2 also gets a fixed 20dp line.
        indicator.setMode(activity.tabOffset);
        indicator.setRoundRadius(5f);
        // mode 2 uses a fixed line width
        if (activity.tabOffset == 2) {
            indicator.setLineWidth(com.android.dazhihui.util.Functions.dipToPx(context, 20.0f));
        }
        indicator.setColors(activity.getResources().getColor(R.color.bule_color));
        return indicator;
    }

}
