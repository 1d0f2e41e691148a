/*
 * Keeps three tab TextViews above the trade_content container and shows one child fragment at a
 * time. The previous page is hidden rather than removed, so its state stays. Pages are found in
 * the child fragment manager by tag, the tab index as text, and are created only when not found,
 * so a page restored after recreation is reused. currentPage holds the visible page, and show()
 * passes the host's show on to it once trading is ready.
 */
package app.core.main.ui.trade.screen.newstock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.login.listeners.BaseTradeFragment;
import app.trade.newstock.HomeScreen;
import app.trade.newstock.NewStockApplyFragment;
import app.trade.newstock.menu.OneKeySubscribeFragment;
import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;

/**
 * 新股申购 (page 4660 of NewStockFragmentActivity): the subscription, one-key subscription and
 * the other new stock functions (HomeScreen) as tabs over trade_content, as
 * ConvertibleBondMenuFragment does for convertible bonds. The subscription tab is the day's new
 * stock list (app.newstock.query.NewStockFragment) where SUPPORT_NEW_NEWSTOCK is set, else the
 * single stock form (NewStockApplyFragment). The header's account button (more image) shows on
 * the pages the host's account dialog serves.
 */
public class NewStockFragment extends BaseTradeFragment {
    public BaseStockPage currentPage;
    public TextView[] tabViews;
    public String[] menuItems;
    public FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trade_newstock_layout, container, false);
        tabViews = new TextView[]{(TextView) rootView.findViewById(R.id.tv_xgsg),
                (TextView) rootView.findViewById(R.id.tv_zqcx), (TextView) rootView.findViewById(R.id.tv_zqfq)};
        // NewStockMenu must hold at least three entries, because the loop reads one per tab by
        // index.
        menuItems = getResources().getStringArray(R.array.NewStockMenu);
        for (int i = 0; i < tabViews.length; i++) {
            // Each lambda captures its own final copy of the index, so every tab opens its own
            // page.
            final int index = i;
            tabViews[i].setText(menuItems[i]);
            tabViews[i].setOnClickListener(v -> showPage(index));
        }
        fragmentManager = getChildFragmentManager();
        // Tab 0 is shown at creation, so currentPage is set from then on.
        showPage(0);
        return rootView;
    }

    public final void showPage(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            // The selected tab's text turns to 0xFF3572F1 blue, and every other tab turns black.
            tabViews[i].setTextColor(i == index ? 0xFF3572F1 : Color.BLACK);
        }
        BaseStockPage lastPage = currentPage;
        // The tag is the tab index as text, the same tag that add uses below.
        BaseStockPage page = (BaseStockPage) fragmentManager.findFragmentByTag(String.valueOf(index));
        if (page == null) {
            if (index == 0) {
                page = getResources().getBoolean(R.bool.SUPPORT_NEW_NEWSTOCK)
                        ? new app.newstock.query.NewStockFragment() : new NewStockApplyFragment();
            } else if (index == 1) {
                page = new OneKeySubscribeFragment();
            } else {
                page = new HomeScreen();
            }
        }
        // When the found page is already current, nothing else happens and only the tab colours
        // were reapplied.
        if (page == lastPage) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (lastPage != null) {
            // beforeHidden runs on the outgoing page before it is hidden in the transaction.
            lastPage.beforeHidden();
            lastPage.setUserVisibleHint(false);
            ft.hide(lastPage);
        }
        page.setUserVisibleHint(true); // the lazy pages (LazyLoadFragment) ask for their data once shown, as a pager tells them
        // A new page is added under its index tag, and a page that is already added is only shown
        // again.
        if (!page.isAdded()) {
            ft.add(R.id.trade_content, page, String.valueOf(index));
        } else {
            ft.show(page);
        }
        // commitAllowingStateLoss lets the switch go through even after state has been saved, but
        // the switch is then lost if the activity is restored.
        ft.commitAllowingStateLoss();
        currentPage = page;
        // The commit runs later, so a page added in this call is not added yet and is not given
        // show() here. A page shown again is given show() here.
        if (page.isAdded() && TradeManager.isTradeReady()) {
            page.show();
        }
        // The account button appears only for the new stock list and the one-key page. The single
        // stock form and HomeScreen clear it with null.
        boolean accounts = page instanceof app.newstock.query.NewStockFragment || page instanceof OneKeySubscribeFragment;
        ((TradeBaseFragmentActivity) getActivity()).titleView.setMoreImage(
                accounts ? getResources().getDrawable(R.drawable.zhanghu) : null);
    }

    @Override
    public void show() {
        super.show();
        // This is the same guard as in showPage: the page must be attached and trading must be
        // ready.
        if (currentPage != null && currentPage.isAdded() && TradeManager.isTradeReady()) {
            currentPage.show();
        }
    }
}
