/*
 * Container fragment for a market table page. It reads a MarketVo and options from its bundle and
 * adds the content fragment that MarketManager creates for that market. It then inflates a header
 * if requested, and a tab indicator for menu markets with more than one child. Header button tags
 * choose between finishing the activity, refreshing the content and opening stock search. Tab
 * changes push the new child index into the content fragment before refreshing it, and theme
 * changes pass down to the indicator, the header and the content.
 */
package app.stock.chart.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.FragmentTransaction;

import app.ads.AppSettings2;
import app.format.AppInfo;
import app.dravotec.ui.BaseMarketFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TitleIndicator;

import java.util.ArrayList;

public class MarketTableFragment extends BaseStockPage implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public boolean isPribeRa;
    public String bkStockCode;
    public String bkStockName;
    /**
     * Selected child tab; a bundle value of -1 means use the market's current child.
     */
    public int childIndex = 0;
    public BaseMarketFragment contentFragment;
    public DzhHeader header;
    public ViewStub indicatorStub;
    public MarketVo marketVo;
    public boolean showHeader = true;
    public TitleIndicator titleIndicator;
    public ViewStub titleStub;

    public boolean OnChildClick(View v) {
        // The button's tag holds its id: 0 finishes the activity, 2 refreshes the content, 3 opens
        // stock search, and any other id is just consumed.
        int id = ((Integer) v.getTag()).intValue();
        if (id != 0) {
            if (id == 2) {
                this.contentFragment.refresh();
            } else if (id == 3) {
                startActivity(new Intent(getActivity(), SearchStockScreen.class));
            }
            return true;
        }
        getActivity().finish();
        return true;
    }

    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    public void createTitleObj(Context ctx, DzhHeader.HeaderParams params) {
        MarketManager manager = MarketManager.get();
        // Markets that are not menus, or that have at most one child, use the refresh icon and the
        // market name as title, with a few market ids overriding that name.
        if (this.marketVo == null || !this.marketVo.isMenu() || manager.getChildList(this.marketVo.getName()) == null || manager.getChildList(this.marketVo.getName()).size() <= 1) {
            params.id = 10280;
            params.icon = ctx.getResources().getDrawable(R.drawable.icon_refresh);
            if (this.marketVo != null) {
                String res = this.marketVo.getName();
                if (this.marketVo.getId() == 20296) {
                    res = "";
                } else if (this.marketVo.getId() == 20314) {
                    res = "";
                } else if (this.marketVo.getId() == 18003 || this.marketVo.getId() == 20297) {
                    res = "";
                }
                params.title = res;
            }
            // An empty title is replaced here, so a null market still gets a title.
            if (TextUtils.isEmpty(params.title)) {
                params.title = "";
                return;
            }
            return;
        }
        params.id = 10280;
        params.icon = ctx.getResources().getDrawable(R.drawable.icon_refresh);
        params.title = this.marketVo.getName();
        // When a board stock code is set and the market name matches, the board stock's name
        // becomes the title.
        if (!TextUtils.isEmpty(this.bkStockCode) && "".equals(this.marketVo.getName())) {
            params.title = this.bkStockName;
        }
        if (AppInfo.isEnabled() && TextUtils.equals(params.title, "")) {
            params.title = "";
        }
    }

    public void show() {
        super.show();
        changeLookFace(AppSettings2.getInstance().lookFace);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market_tablelayout_container_fragment, container, false);
        Bundle b = getBundle();
        // The bundle is read only while marketVo is null, so a view rebuilt later keeps the child
        // index chosen since.
        if (b != null && this.marketVo == null) {
            this.marketVo = (MarketVo) b.getParcelable("market_vo");
            this.childIndex = b.getInt("child_index", -1);
            this.bkStockCode = b.getString("bkStockCode", "");
            this.bkStockName = b.getString("bkStockName", "");
            this.isPribeRa = b.getBoolean("isPribeRa");
            this.showHeader = b.getBoolean("IsShowDzhHeader", true);
        }
        if (this.marketVo != null) {
            // A bundle without child_index defaults to -1, which falls back to the market's own
            // current child.
            if (this.childIndex == -1) {
                this.childIndex = this.marketVo.getCurrentChild();
            }
            this.contentFragment = MarketManager.get().createFragment(b, this.marketVo);
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.add(R.id.fragment_container, this.contentFragment, "MarketBaseFragment");
            // commitAllowingStateLoss lets the add go through even after the host's state is
            // saved, at the cost of the add being lost if that state is restored.
            ft.commitAllowingStateLoss();
            this.titleStub = (ViewStub) view.findViewById(R.id.vb_tablelayout_title);
            if (this.showHeader) {
                this.header = (DzhHeader) this.titleStub.inflate().findViewById(R.id.tablelayout_title);
                this.header.setOnHeaderButtonClickListener(this);
                this.header.attach(getActivity(), this);
                // The content fragment receives the same header, so it can update it.
                this.contentFragment.header = this.header;
            }
            this.indicatorStub = (ViewStub) view.findViewById(R.id.vb_title_indicator);
            MarketManager manager = MarketManager.get();
            // The indicator is shown only for menu markets with more than one child, and never
            // when isPribeRa is set.
            if (this.marketVo.isMenu() && manager.getChildList(this.marketVo.getName()) != null && manager.getChildList(this.marketVo.getName()).size() > 1 && !this.isPribeRa) {
                this.titleIndicator = (TitleIndicator) this.indicatorStub.inflate().findViewById(R.id.title_indicator);
                this.titleIndicator.setTabDisplayNumber(5);
                if (!TextUtils.isEmpty(this.bkStockCode) && "".equals(this.marketVo.getName())) {
                    // The board-stock case shows 4 tabs at once instead of 5.
                    this.titleIndicator.setTabDisplayNumber(4);
                }
                ArrayList<String> menus = new ArrayList<>();
                for (MarketVo child : manager.getChildList(this.marketVo.getName())) {
                    menus.add(child.getName());
                }
                // An out-of-range index falls back to the first tab: child_index 6 with 4 menus
                // selects tab 0.
                if (this.childIndex >= menus.size()) {
                    this.childIndex = 0;
                }
                this.titleIndicator.setTabs(menus, this.childIndex);
                this.titleIndicator.setOnTabReselectedListener(new TitleIndicator.OnTabReselectListener() {
                    public void onTabReselected(int i) {
                        // Reselecting the tab that is already current does nothing.
                        if (MarketTableFragment.this.childIndex != i) {
                            MarketTableFragment.this.childIndex = i;
                            if (MarketTableFragment.this.contentFragment == null) {
                                return;
                            }
                            // For bond markets, the chosen index and menu name are also kept in
                            // BondMarketHelper's static fields.
                            if (MarketTableFragment.this.contentFragment instanceof BondMarketManager.BondMarketFragment) {
                                String menuName = MarketTableFragment.this.contentFragment.subscribeMenu.getMenuVo().getName();
                                BondMarketHelper.bondChildIndex = i;
                                BondMarketHelper.bondMenuName = menuName;
                            }
                            // The content fragment gets a fresh bundle that holds only
                            // child_index.
                            Bundle b = new Bundle();
                            b.putInt("child_index", i);
                            MarketTableFragment.this.contentFragment.setBundle(b);
                            MarketTableFragment.this.contentFragment.setMenuIndex(i);
                            MarketTableFragment.this.contentFragment.refresh();
                        }
                    }
                });
            }
            changeLookFace(this.mLookFace);
        }
        return view;
    }

    public void onResume() {
        super.onResume();
        if (this.contentFragment != null) {
            // Each resume refreshes the content fragment.
            this.contentFragment.refresh();
        }
    }

    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (this.titleIndicator != null) {
            this.titleIndicator.refreshTheme();
        }
        if (this.header != null) {
            this.header.setLookFace(lookFace);
            this.header.refreshLook();
        }
        if (this.contentFragment != null) {
            this.contentFragment.changeLookFace(lookFace);
        }
    }
}
