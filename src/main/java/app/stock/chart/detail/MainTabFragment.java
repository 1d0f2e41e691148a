package app.stock.chart.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.stock.redpoint.RedPointManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;

/** A main tab that hosts a SubMenuFragment (its menu's tabs) in its fragment_container. */
public class MainTabFragment extends BaseStockPage {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        root.setId(R.id.fragment_container);
        return root;
    }

    /**
     * Tells the red point listeners that the news, trade and info points changed (10002: the
     * bottom bar's news point counts them).
     */
    public void refreshRedPoints() {
        RedPointManager.getInstance().notifyListeners(10002);
    }
}
