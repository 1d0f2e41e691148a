package app.stock.chart.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.theme.BaseFragment;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.adapter.HomeViewAdapter;
import com.android.melnero.ui.widget.refreshView.HomeView;
import com.android.melnero.ui.widget.refreshView.HomeViewRefreshLayout;

/**
 * The home page's self stock page. On top, two views in one place that take turns: on message 0
 * the hidden one (secondView) slides in (AdvertAnimationListener hides the shown one as it starts
 * and asks for the next turn two seconds after it ends). Below, a pull-to-refresh HomeView (index
 * strip, sort menu, reminder and the list) over the self stocks: the sort menu sets the list's
 * sort mode and asks the page to show the stocks again in that order.
 */
public class HomeViewFragment extends BaseFragment {
    public View firstView;
    public View secondView;
    public boolean isAnimating;
    public HomeViewAdapter adapter;
    public HomeViewRefreshLayout refreshLayout;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && !isAnimating && firstView != null && getView() != null) {
                if (firstView.getVisibility() != View.VISIBLE) {
                    View shown = secondView;
                    secondView = firstView;
                    firstView = shown;
                }
                Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                        Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                slide.setDuration(300);
                slide.setAnimationListener(new AdvertAnimationListener(HomeViewFragment.this));
                secondView.startAnimation(slide);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        firstView = new View(getActivity());
        secondView = new View(getActivity());
        secondView.setVisibility(View.GONE);
        root.addView(firstView);
        root.addView(secondView);
        refreshLayout = new HomeViewRefreshLayout(getActivity());
        HomeView homeView = refreshLayout.getHomeView();
        adapter = new HomeViewAdapter(getActivity());
        homeView.getHomeListView().setAdapter(adapter);
        homeView.getSortLayout().setHomeViewFragment(this);
        show();
        homeView.getSortLayout().updateSortState();
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(root);
        page.addView(refreshLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    public void setSortMode(HomeViewAdapter.SortMode mode) {
        adapter.setSortMode(mode);
    }

    /** The self stocks in the list, in the sort mode's order. */
    public void show() {
        adapter.setData(SelfSelectedStockManager.getInstance().getSelfStockVector());
        refreshLayout.getHomeView().getHomeListView().expandGroup(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeMessages(0);
    }
}
