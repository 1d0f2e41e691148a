/*
 * Builds the tab strip for a TradeTabBaseFragment: one colored title for each host title, each
 * wrapped in a badge view, plus a rounded line indicator. Tapping a title sets host.currentTab and
 * moves both the indicator and the pager. For the convertible-bond subscribe tab, when the stored
 * per-account flag equals 1, it installs a callback on the OneKeySubscribeFragment that draws a
 * red dot on that title when called; TradeTabBasePageListener resets the flag when the tab is
 * selected.
 */
package app.trade.history.query;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.view.LayoutInflater;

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

public class TradeTabBaseNavAdapter extends TitleNavigatorAdapter {

    public final TradeTabBaseFragment host;

    public TradeTabBaseNavAdapter(TradeTabBaseFragment host) {
        this.host = host;
    }

    @Override
    public int getCount() {
        // Reads the titles field directly, not getTitles, so the count is 0 until the titles have
        // been loaded.
        return host.titles == null ? 0 : host.titles.length;
    }

    @Override
    public PagerTitleView getTitleView(Context anchor, int index) {
        BadgeTitleView badgeTitleView = new BadgeTitleView(anchor);
        ColorTitleView simplePagerTitleView = new ColorTitleView(anchor);
        simplePagerTitleView.setText(host.titles[index]);
        simplePagerTitleView.setNormalColor(host.getResources().getColor(R.color.gray));
        simplePagerTitleView.setSelectedColor(host.getResources().getColor(R.color.bule_color));
        // Each title gets an equal share of the screen width; for example, four titles on a
        // 1080-pixel screen are 270 pixels each.
        simplePagerTitleView.setWidth(AppSettings2.getAppContext().screenWidth / host.titles.length);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page listener sets currentTab again when the pager reports the new page.
                host.currentTab = index;
                host.tabIndicator.onPageSelected(index);
                host.contentPager.setCurrentItem(index);
            }
        });
        badgeTitleView.setInnerPagerTitleView(simplePagerTitleView);

        // Because only i equal to index passes, this tests just the current title, and only when
        // index is below tabCount.
        for (int i = 0; i < host.tabCount; i++) {
            if (index == i && host.getTitles()[i].equals(host.getResources().getString(R.string.ConvertibleBondMenu_KZZSG))) {
                if (host.fragments.get(index) instanceof OneKeySubscribeFragment) {
                    // The flag is stored under a key built from the current account prefix; only
                    // the value 1 installs the badge callback.
                    int flag = TradeManager.readInt(TradeManager.accountPrefix + "", TradeConstants.DOT_FLAG_KEY);
                    if (flag == 1) {
                        ((OneKeySubscribeFragment)host.fragments.get(index)).refreshListener = new OneKeySubscribeFragment.RefreshCallback() {
                            @Override
                            public void onRefresh() {
                                // The red dot is inflated only when the fragment fires the
                                // callback, and is anchored to the content's top right with a -2dp
                                // horizontal offset.
                                ImageView imageView = (ImageView) LayoutInflater.from(anchor).inflate(R.layout.simple_red_dot_badge_layout, null);
                                badgeTitleView.setBadgeView(imageView);
                                badgeTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -com.android.dazhihui.util.Functions.dipToPx(anchor, 2.0f)));
                                badgeTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                            }
                        };
                    }
                }
            }
        }

        // Keeps the badge after the tab is selected; it is cleared by the page listener instead.
        badgeTitleView.setAutoCancelBadge(false);
        return badgeTitleView;
    }

    @Override
    public IndicatorView getIndicator(Context context) {
        LineIndicator indicator = new LineIndicator(context);
        indicator.setMode(host.indicatorMode);
        indicator.setRoundRadius(5f);
        // mode 2 uses a fixed line width
        if (host.indicatorMode == 2) {
            indicator.setLineWidth(com.android.dazhihui.util.Functions.dipToPx(context, 20.0f));
        }
        indicator.setColors(host.getResources().getColor(R.color.bule_color));
        return indicator;
    }

}
