/*
 * Trade entry screen that places a minute chart above a child order page inside a nested scrolling
 * layout. onCreateView sizes the chart from the screen height and wires the chart, scroll and tip
 * listeners. It then chooses the child from TradeManager.tradeMode, the trade_type argument and a
 * boolean argument, passes the child these arguments and a reference back to this fragment, and
 * adds it to flContent. refreshChild, onBackPressed, submit and show forward to whichever child
 * type was created. The MinChartPanel methods let that child drive the chart and the scroll state.
 */
package app.trade.stockview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.futures.contractbook.OrderSecondaryFragment;
import app.login.listeners.BaseTradeFragment;
import app.trade.ggt.declare.GgtEntrustFragment;
import app.trade.listener.NestedScrollRunnable;
import app.trade.packet.TradeManager;
import app.ui.theme.BaseStockPage;
import app.ui.theme.FontSizeMode;
import app.ads.AppSettings2;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.NestedLinearLayout;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.tipsview.ShowPullDownTipsView;

public class EntrustFragment extends BaseTradeFragment implements MinChartPanel {
    /**
     * Chosen and created in onCreateView. Each forwarding method checks it for null before casting
     * it to a concrete type.
     */
    public BaseStockPage childPage = null;//显示界面
    public ShowPullDownTipsView pullDownTips;
    public NestedLinearLayout nestedLayout;
    public LinearLayout arrowLayout;
    public ImageView arrowImage;
    public TextView arrowText;
    public FrameLayout contentFrame;
    public TradeMinChartTreadPrice minChart;

    public void refreshChild() {
        if (childPage != null) {
            // There is no GgtEntrustFragment branch here, so a refresh reaches only the two order
            // page types.
            if (childPage instanceof OrderInputFragment) {
                ((OrderInputFragment) childPage).refreshChild();
            } else if (childPage instanceof OrderSecondaryFragment) {
                ((OrderSecondaryFragment) childPage).refreshChild();
            }
        }
    }

    @Override
    public void resetLayout() {
        minChart.stopLoading();
        // Posting queues the NestedScrollRunnable on the view's message queue instead of running
        // it inside this call.
        nestedLayout.post(new NestedScrollRunnable(nestedLayout));
    }

    @Override
    public void expandPanel() {
        // scrollToBottom runs only when the layout is not expanded, so repeat calls while expanded
        // do nothing.
        if (!nestedLayout.expanded) {
            nestedLayout.scrollToBottom(1000);
        }
    }

    @Override
    public void onBackPressed() {
        if (childPage != null) {
            if (childPage instanceof OrderInputFragment) {
                ((OrderInputFragment) childPage).onBackPressed();
            } else if (childPage instanceof OrderSecondaryFragment) {
                ((OrderSecondaryFragment) childPage).onBackPressed();
            } else if (childPage instanceof GgtEntrustFragment) {
                ((GgtEntrustFragment) childPage).onBackPressed();
            }
        }
    }

    /**
     * Read from the trade_type argument. In tradeMode 1, a value of 1 selects OrderInputFragment
     * and any other value selects OrderSecondaryFragment.
     */
    public int tradeType;
    /**
     * When true in tradeMode 0, the child is a GgtEntrustFragment instead of an
     * OrderInputFragment.
     */
    public boolean isSpecialMode;

    // 创建时
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.trade_entrust_layout_mian, container, false);
        FontSizeMode fontMode = AppSettings2.getInstance().fontSizeMode;
        FontSizeMode largeMode = FontSizeMode.LARGE;

        nestedLayout = v.findViewById(R.id.nll);
        // This is the same posted scroll reset that resetLayout uses, applied once as the view is
        // built.
        nestedLayout.post(new NestedScrollRunnable(nestedLayout));
        arrowLayout = v.findViewById(R.id.llArrow);
        arrowText = v.findViewById(R.id.tvArrow);
        arrowImage = v.findViewById(R.id.ivArrow);
        contentFrame = v.findViewById(R.id.flBfContent);
        minChart = v.findViewById(R.id.tmctr);
        // When chart data arrives, this stores the stock data, lets the layout show the chart, and
        // shows the arrow hint, whose text and icon depend on whether the layout is expanded.
        minChart.setOnGetMinChartData((success, stockVo) -> {
            minChart.setStockVo(stockVo);
            nestedLayout.setCanShow(true);
            if (nestedLayout.expanded) {
                arrowLayout.setVisibility(View.VISIBLE);
                arrowText.setText("下滑查看行情");
                arrowImage.setImageResource(R.drawable.trade_minchart_down_arrow);
            } else {
                arrowLayout.setVisibility(View.VISIBLE);
                arrowText.setText("上滑收起行情");
                arrowImage.setImageResource(R.drawable.trade_minchart_up_arrow);
            }
        });

        int sh = AppSettings2.getInstance().screenHeight;
        // The division happens first. For a 1920-pixel screen the height is 1920 / 25 = 76, times
        // 9 = 684 pixels, a little under the exact 691.2 when the height does not divide evenly.
        int edit_hi = sh / 25 * 9;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) minChart.getLayoutParams();
        layoutParams.height = edit_hi;
        minChart.setLayoutParams(layoutParams);

        nestedLayout.setShowHideListener(new ExpandListener(this));

        // The tips view is created once per fragment instance and kept when the view is rebuilt.
        // The sure listener and showTips still run on every rebuild.
        if (pullDownTips == null) {
            pullDownTips = new ShowPullDownTipsView(getActivity());
        }
        pullDownTips.setOnSureListener(new TipsViewListener(this));
        pullDownTips.showTips(getActivity());

        Bundle bundle = this.getArguments();
        // With no arguments, tradeType stays 0 and isSpecialMode stays false, so tradeMode 0 gives
        // an OrderInputFragment and tradeMode 1 gives an OrderSecondaryFragment.
        if (bundle != null) {
            int firmId = bundle.getInt("type");
            tradeType = bundle.getInt("trade_type");
            final int stockType = bundle.getInt("");
            isSpecialMode = bundle.getBoolean("", false);
        }

        if (TradeManager.tradeMode == 0) {
            if (isSpecialMode) {
                childPage = new GgtEntrustFragment();
                // Each child gets this fragment's own arguments Bundle. It also gets a reference
                // back to this fragment: through quoteListener for GgtEntrustFragment, and through
                // panel for the order pages.
                childPage.setArguments(getArguments());
                ((GgtEntrustFragment) childPage).quoteListener = this;
            } else {
                childPage = new OrderInputFragment();
                childPage.setArguments(getArguments());
                ((OrderInputFragment) childPage).panel = this;
            }
        } else if (TradeManager.tradeMode == 1) {
            if (tradeType == 1) {
                childPage = new OrderInputFragment();
                childPage.setArguments(getArguments());
                ((OrderInputFragment) childPage).panel = this;
            } else {
                childPage = new OrderSecondaryFragment();
                childPage.setArguments(getArguments());
                ((OrderSecondaryFragment) childPage).panel = this;
            }
        }
        // 显示行情图
        nestedLayout.setVisibility(View.VISIBLE);
        // The nested chart layout is shown and flBfContent is hidden before the child page is
        // added.
        contentFrame.setVisibility(View.GONE);

        BaseStockPage page = childPage;
        int layoutId = R.id.flContent;
        FragmentManager fragmentManager = getChildFragmentManager();
        // The child is added through the child fragment manager, so its lifecycle follows this
        // fragment.
        FragmentTransaction trans = fragmentManager.beginTransaction();
        trans.add(layoutId, page, null);
        // commitAllowingStateLoss lets the add go through even after state has been saved, but the
        // transaction is then not kept if that state is restored.
        trans.commitAllowingStateLoss();

        return v;
    }

    @Override
    public void showMinChart() {
        // The layout is allowed to show the chart, and the chart is put into its no-data display.
        nestedLayout.setCanShow(true);
        minChart.showNoData();
    }

    @Override
    public void show() {
        super.show();
        // The show call is passed on to the child page after this fragment's own show.
        if (childPage != null) childPage.show();
    }

    @Override
    public void updateStock(StockVo stockVo) {
        minChart.loadStockData(stockVo);
    }

    public void submit() {
        // For a GgtEntrustFragment child, submit refreshes its data instead of submitting an
        // order.
        if (childPage != null) {
            if (childPage instanceof OrderInputFragment) {
                ((OrderInputFragment) childPage).submit();
            } else if (childPage instanceof OrderSecondaryFragment) {
                ((OrderSecondaryFragment) childPage).submit();
            } else if (childPage instanceof GgtEntrustFragment) {
                ((GgtEntrustFragment) childPage).refreshData();
            }
        }
    }

    /** The trade screen leaves this page for another tab: the quote chart stops loading. */
    public void onTabChanged() {
        // The null check covers a call made before onCreateView has found the chart.
        if (minChart != null) {
            minChart.stopLoading();
        }
    }
}
