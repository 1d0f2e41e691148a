/*
 * Shows a detail page for a convertible bond and its paired stock, and lets the user step through
 * a list of bond/stock code pairs passed in the fragment bundle. onCreate reads the pair lists and
 * the selected index, and updateCurrentCodes turns the current index into the bondVo and stockVo
 * models. syncContainerModel hands those models to the top and bottom containers of the pager's
 * current page. Triangle clicks, pager swipes and table row clicks change currentIndex or the
 * lists and then call updateNavigation, which also resizes the pager. onResume and onPause
 * register the login and hub listeners and switch requests on the current container group on or
 * off.
 */
package app.stock.detail.request;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import app.ads.LoginCallbacks;
import app.request.NetworkManager;
import app.stock.chart.StockDataListener;
import app.stock.chart.StockRequestListener;
import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.UserManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.screen.stock.linkage.ZHFXScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.TriangleView;
import com.android.dazhihui.ui.widget.linkage.StockBondBottomGroup;
import com.android.dazhihui.ui.widget.linkage.StockBondContainer;
import com.android.dazhihui.ui.widget.linkage.StockBondContainerGroup;
import com.android.melnero.ui.widget.linkage.StockBondPager;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 正股转债
 */
public class StockBondScreen extends BaseStockPage implements View.OnClickListener, StockDataListener, StockBondPager.PageChangeListener, StockBondBottomGroup.ItemClickListener, LoginCallbacks, NetworkManager.HubListener {
    /**
     * Inflated in onCreateView; every view lookup in onViewCreated and every theme change in
     * changeLookFace goes through this root.
     */
    public View rootView;
    /** 搜索按钮 */
    public ImageView searchButton;
    public ScrollView scrollView;
    public View chartHeader;
    public TextView titleView;
    /** 左侧三角的父布局 */
    public View leftTriangleLayout;
    public TriangleView leftTriangle;
    /** 右侧三角的父布局 */
    public View rightTriangleLayout;
    public TriangleView rightTriangle;
    /** 上下滑动 */
    public StockBondPager viewPager;
    /** 上下滑动页面 */
    public StockBondContainerGroup<StockBondScreen> containerGroup;
    /** 表格 */
    public StockBondBottomGroup bottomGroup;
    public RelativeLayout bottomTitleLayout;
    public TextView allLinkageTitle;
    public LinearLayout moreLayout;
    public TextView moreText;
    public ImageView rightArrow;
    public ImageView backButton;
    /** 转债代码列表 */
    public final List<String> bondCodeList = new ArrayList<>();
    /** 对应的正股代码列表 */
    public final List<String> stockCodeList = new ArrayList<>();
    /**
     * Index into both code lists at once: updateCurrentCodes reads bondCodeList and stockCodeList
     * at this same position, so stockCodeList needs at least as many entries as bondCodeList.
     */
    public int currentIndex;
    /**
     * Raw codes of the current pair, reassigned by updateCurrentCodes whenever the index or the
     * lists change.
     */
    public String stockCode;
    /**
     * Rebuilt as a new instance on each updateCurrentCodes call; onStockChanged compares against
     * this exact instance, not its code.
     */
    public StockVo stockVo;
    public String bondCode;
    /**
     * Null when the current bond code entry is null; onStockChanged can then fill it in from the
     * linkage code it receives.
     */
    public StockVo bondVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.stock_bond_fragment, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        chartHeader = rootView.findViewById(R.id.stock_chart_header);
        backButton = rootView.findViewById(R.id.left_back_img);
        scrollView = rootView.findViewById(R.id.scroll_view);
        searchButton = rootView.findViewById(R.id.right_search_btn);
        titleView = rootView.findViewById(R.id.title);
        leftTriangleLayout = rootView.findViewById(R.id.left_triangle_layout);
        leftTriangle = rootView.findViewById(R.id.left_triangle);
        rightTriangleLayout = rootView.findViewById(R.id.right_triangle_layout);
        rightTriangle = rootView.findViewById(R.id.right_triangle);
        viewPager = rootView.findViewById(R.id.stock_bond_view_pager);
        rootView.findViewById(R.id.bottom_layout);
        bottomGroup = rootView.findViewById(R.id.table_layout_group);
        bottomTitleLayout = rootView.findViewById(R.id.bottom_title);
        allLinkageTitle = rootView.findViewById(R.id.title_all_linkage);
        moreLayout = rootView.findViewById(R.id.more_layout);
        moreText = rootView.findViewById(R.id.more);
        rightArrow = rootView.findViewById(R.id.right_arrow);

        // Must be set before updateNavigation runs below, because syncContainerModel reads
        // containerGroup without a null check.
        containerGroup = viewPager.getCurrentContainer();

        leftTriangleLayout.setOnClickListener(this);
        rightTriangleLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);

        viewPager.setOnPageChangeListener(this);
        viewPager.setHolder(this);
        bottomGroup.setMarketVo(new MarketVo("", false, false, 0));
        bottomGroup.loadTable();
        bottomGroup.setOnItemClickListener(this);
        // Runs last so the triangle layouts and viewPager it touches have already been looked up.
        updateNavigation();
    }

    @Override
    public void onStockSelected(StockVo stockVo, String linkageCode) {
        // 正股为空且回调的是当前转债时，用返回的代码补上正股
        if (this.stockVo == null && this.bondVo == stockVo) {
            this.stockVo = new StockVo("", linkageCode, 1, false);
            syncContainerModel();
        }
    }

    @Override
    public void onStockChanged(StockVo stockVo, String linkageCode) {
        // 转债为空且回调的是当前正股时，补上转债
        if (bondVo == null && this.stockVo == stockVo) {
            // Filled in only while the bond side is missing; a non-null bondVo is never
            // overwritten here.
            bondVo = new StockVo("", linkageCode, 12, false);
            syncContainerModel();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftTriangleLayout) {
            // Clamped at both ends: with three bonds, a left click at index 0 stays at 0 and a
            // right click at index 2 stays at 2.
            currentIndex = Math.max(currentIndex - 1, 0);
            updateNavigation();
        } else if (v == rightTriangleLayout) {
            currentIndex = Math.min(currentIndex + 1, bondCodeList.size() - 1);
            updateNavigation();
        } else if (v == backButton) {
            getActivity().finish();
        } else if (v == searchButton) {
            Intent intent = new Intent(getActivity(), SearchStockScreen.class);
            getActivity().startActivity(intent);
        } else if (v == moreLayout) {
            ZHFXScreen.start(getActivity());
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Neighbouring pages have their request managers stopped so that only the newly shown page
        // keeps requesting data.
        currentIndex = position;
        StockBondContainerGroup<StockBondScreen> previousContainer = viewPager.getPreviousContainer();
        if (previousContainer != null) {
            previousContainer.topContainer.stockBondRequestManager.stop();
            previousContainer.bottomContainer.stockBondRequestManager.stop();
        }
        StockBondContainerGroup<StockBondScreen> nextContainer = viewPager.getNextContainer();
        if (nextContainer != null) {
            nextContainer.topContainer.stockBondRequestManager.stop();
            nextContainer.bottomContainer.stockBondRequestManager.stop();
        }
        // containerGroup is switched before updateNavigation and syncContainerModel, so the models
        // go to the new page's containers rather than the old one's.
        containerGroup = viewPager.getCurrentContainer();
        updateNavigation();
        syncContainerModel();
        scrollView.smoothScrollTo(0, 0);
        containerGroup.topContainer.reset();
        containerGroup.bottomContainer.reset();
    }

    @Override
    public void onRequestDone() {
        // Only the current page's two containers are told, matching onPageSelected, which stops
        // the neighbours.
        containerGroup.topContainer.stockBondRequestManager.onRequestDone();
        containerGroup.bottomContainer.stockBondRequestManager.onRequestDone();
    }

    @Override
    public StockVo getStockVo() {
        // syncContainerModel gives this bond model to the top container, while getLinkedStockVo
        // supplies the stock model to the bottom container.
        return bondVo;
    }

    @Override
    public StockVo getLinkedStockVo() {
        return stockVo;
    }

    @Override
    public StockVo getCurrentStockVo() {
        return bondVo;
    }

    @Override
    public void requestData() {
        // The null check covers calls that arrive before onViewCreated has assigned
        // containerGroup.
        if (containerGroup != null) {
            containerGroup.setRequestActive(true);
        }
    }

    @Override
    public void onItemClick(int row, String bondCode, String stockCode, TableLayoutGroup.RowData rowData) {
        // 点击一项之后直接跳转到这一项
        if (bondCode == this.bondCode || bondCode != null && bondCode.equals(this.bondCode)) {
            // 点击的是当前正在显示的详情，不做任何处理
        } else {
            // Collapses navigation to the clicked pair alone. With one entry, updateNavigation
            // hides both triangles, sets the page count to 1 and skips the rebuild. If
            // currentIndex was, say, 2, updateCurrentCodes resets it to 0.
            bondCodeList.clear();
            stockCodeList.clear();
            bondCodeList.add(bondCode);
            stockCodeList.add(stockCode);
            updateCurrentCodes();
            updateNavigation();
            scrollView.smoothScrollTo(0, 0);
            containerGroup.topContainer.reset();
            containerGroup.bottomContainer.reset();
        }
    }

    @Override
    public void notifyState(LoginState loginState) {
        // Login changes go only to the current page's two containers.
        if (containerGroup != null) {
            containerGroup.topContainer.notifyState(loginState);
            containerGroup.bottomContainer.notifyState(loginState);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        Resources res = getResources();
        // The white theme tints the shared search and back drawables at runtime, while the other
        // branch loads separate dark drawables and applies no tint.
        if (lookFace == LookFace.WHITE) {
            int color = res.getColor(R.color.white_style_text_black);
            leftTriangle.setColor(color);
            rightTriangle.setColor(color);
            titleView.setTextColor(color);
            allLinkageTitle.setTextColor(color);
            moreText.setTextColor(color);
            Functions.tintImage(rightArrow, color);
            moreLayout.setBackgroundResource(R.drawable.stock_bond_more_background_white);
            rootView.setBackgroundColor(res.getColor(R.color.white));
            chartHeader.setBackgroundResource(R.color.white);
            bottomTitleLayout.setBackgroundResource(R.color.white);
            Drawable drawable = res.getDrawable(R.drawable.icon_white_search);
            DrawableCompat.setTint(drawable, res.getColor(R.color.white_style_text_black));
            searchButton.setImageDrawable(drawable);
            drawable = res.getDrawable(R.drawable.back_arrow);
            DrawableCompat.setTint(drawable, res.getColor(R.color.white_style_text_black));
            backButton.setImageDrawable(drawable);
        } else {
            int color = res.getColor(R.color.black_style_text_white);
            leftTriangle.setColor(color);
            rightTriangle.setColor(color);
            titleView.setTextColor(color);
            allLinkageTitle.setTextColor(color);
            moreText.setTextColor(color);
            Functions.tintImage(rightArrow, color);
            moreLayout.setBackgroundResource(R.drawable.stock_bond_more_background_black);
            rootView.setBackgroundColor(0xff0f1119);
            chartHeader.setBackgroundResource(R.color.black_style_black3);
            bottomTitleLayout.setBackgroundResource(R.color.black_style_black3);
            Drawable icon = res.getDrawable(R.drawable.theme_black_main_page_search_select);
            searchButton.setImageDrawable(icon);
            icon = res.getDrawable(R.drawable.back_arrow_black);
            backButton.setImageDrawable(icon);
        }
        // The theme is stored on the current group and pushed to both of its containers; the null
        // check covers calls made before the view exists.
        if (containerGroup != null) {
            containerGroup.currentLookFace = lookFace;
            containerGroup.topContainer.setColorTheme(lookFace);
            containerGroup.bottomContainer.setColorTheme(lookFace);
        }
        if (bottomGroup != null) {
            bottomGroup.applyTheme(lookFace);
        }
    }

    @Override
    public void setProgressVisible(boolean visible) {

    }

    @Override
    public void invalidateCharts() {
        if (containerGroup != null) {
            // Redraws the trend price view in both containers of the current page only.
            containerGroup.topContainer.minChartContainer.treadPriceView.invalidate();
            containerGroup.bottomContainer.minChartContainer.treadPriceView.invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void refreshTitle() {
        // A null bondVo or a null name takes the else branch and uses an empty bond name for the
        // title.
        String fullBondName = bondVo != null ? bondVo.getName() : null;
        String bondName;
        if (!(null == fullBondName || !fullBondName.contains(""))) {
            int index1 = fullBondName.indexOf("");
            bondName = fullBondName.substring(0, index1);
        } else {
            bondName = "";
        }
        CommonHelper.setTextConcat(bondName, "", titleView);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt gives 0 when "selection" is absent, and a missing list leaves the matching
        // code list empty after the clear.
        Bundle bundle = getBundle();
        if (bundle != null) {
            int selection = bundle.getInt("selection");
            currentIndex = selection;
            ArrayList<String> bonds = bundle.getStringArrayList("bondCodeList");
            ArrayList<String> stocks = bundle.getStringArrayList("stockCodeList");
            bondCodeList.clear();
            if (bonds != null) {
                bondCodeList.addAll(bonds);
            }
            stockCodeList.clear();
            if (stocks != null) {
                stockCodeList.addAll(stocks);
            }
            stockCode = stockCodeList.get(currentIndex);
            bondCode = bondCodeList.get(currentIndex);
        }
        // Builds bondVo and stockVo from the selected pair, resetting an out-of-range index to 0
        // first.
        updateCurrentCodes();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes what onResume registered and stops the current group's requests while the page is
        // not in front.
        NetworkManager.getInstance().removeHubListener(this);
        UserManager.getInstance().removeLoginListener(this);
        if (containerGroup != null) {
            containerGroup.setRequestActive(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are added on every resume and removed on every pause, so registration follows
        // the visible lifetime.
        UserManager.getInstance().addLoginListener(this);
        NetworkManager.getInstance().addHubListener(this);
        if (containerGroup != null) {
            containerGroup.setRequestActive(true);
        }
    }

    public final void updateNavigation() {
        // Arrow visibility follows the position. Fewer than two pairs hides both; with four pairs,
        // index 0 shows only the right arrow, index 3 only the left, and 1 or 2 show both.
        if (bondCodeList.size() < 2) {
            leftTriangleLayout.setVisibility(View.GONE);
            rightTriangleLayout.setVisibility(View.GONE);
        } else if (currentIndex == 0) {
            leftTriangleLayout.setVisibility(View.GONE);
            rightTriangleLayout.setVisibility(View.VISIBLE);
        } else if (currentIndex == bondCodeList.size() - 1) {
            leftTriangleLayout.setVisibility(View.VISIBLE);
            rightTriangleLayout.setVisibility(View.GONE);
        } else {
            leftTriangleLayout.setVisibility(View.VISIBLE);
            rightTriangleLayout.setVisibility(View.VISIBLE);
        }
        // Codes are refreshed before the models are pushed, so the containers get the pair at the
        // new currentIndex.
        updateCurrentCodes();
        syncContainerModel();
        StockBondPager pager = viewPager;
        int index = currentIndex;
        // The pager's page count and current page are overwritten to match the lists; its
        // containers are rebuilt 100 ms later through a posted task, and only when there is more
        // than one page.
        int count = pager.pageCount = bondCodeList.size();
        pager.currentPage = index;
        if (count > 1) {
            pager.postDelayed(() -> pager.rebuildContainers(), 100L);
        }
    }

    /** 把持有者的转债和正股交给当前页面的两个容器，代码变化时刷新联动 */
    public final void syncContainerModel() {
        // The top container gets the holder's getStockVo result and the bottom one its
        // getLinkedStockVo result; for this screen these are the bond and the stock.
        StockBondContainerGroup<StockBondScreen> group = containerGroup;
        Fragment holder = group.holder;
        // With no holder on the group, neither container's model is changed and no linkage refresh
        // happens.
        if (holder != null) {
            group.topContainer.setDataModel(((StockDataListener) holder).getStockVo());
            group.bottomContainer.setDataModel(((StockRequestListener) group.holder).getLinkedStockVo());
            Stock2978PushHandler<StockBondScreen> linkage = group.groupRequestManager;
            StockVo linkedVo = linkage.mSubStockVo;
            StockBondContainer<StockBondScreen> container = linkage.firstContainer;
            String newCode = null;
            StockVo dataModel;
            if (container != null) {
                dataModel = container.getDataModel();
            } else {
                dataModel = null;
            }
            String code;
            if (linkedVo != null) {
                code = linkedVo.getCode();
            } else {
                code = null;
            }
            if (dataModel != null) {
                newCode = dataModel.getCode();
            }
            // Null-safe code comparison: two null codes count as equal, so the linkage refreshes
            // only when the first container's code differs from mSubStockVo's, for example bond A
            // switched to bond B.
            if (!(code == newCode || code != null && code.equals(newCode))) {
                linkage.mSubStockVo = dataModel;
                linkage.refreshData();
            }
        }
    }

    public final void updateCurrentCodes() {
        // Any index outside the list, such as -1 or one equal to the size, falls back to 0 before
        // both lists are read.
        if (currentIndex < 0 || currentIndex >= bondCodeList.size()) {
            currentIndex = 0;
        }
        bondCode = bondCodeList.get(currentIndex);
        stockCode = stockCodeList.get(currentIndex);
        // A new StockVo is made on each call, so identity checks in onStockSelected and
        // onStockChanged match only the latest models; null codes leave the models null for those
        // callbacks to fill.
        bondVo = bondCode == null ? null : new StockVo("", bondCode, 12, false);
        stockVo = stockCode == null ? null : new StockVo("", stockCode, 1, false);
    }
}
