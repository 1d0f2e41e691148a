/*
 * Scroll listener for the news list. It reports the entries of advert slot 113 each time the list
 * comes back to its first row while the advert layout is visible. On every scroll callback it also
 * copies the first visible position and the visible count into the fragment's fields.
 */
package app.stock.chart.detail;

import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.view.View;

import app.stock.redpoint.RedPointItem;
import app.web.AdvertManager;

import com.android.melnero.ui.model.stock.AdvertVo;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class AdvertScrollListener implements AbsListView.OnScrollListener {
    public final RelativeLayout advertLayout;
    public int lastFirstVisible;
    public final NewsListFragment screen;

    public AdvertScrollListener(NewsListFragment screen, RelativeLayout advertLayout) {
        this.screen = screen;
        this.advertLayout = advertLayout;
        // Starting at -1 makes the first callback at position 0 count as a change, so an advert
        // that is visible on first display is also reported.
        this.lastFirstVisible = -1;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Report the advert items when the list is scrolled back to the top with the advert shown
        if (!(this.lastFirstVisible == firstVisibleItem || firstVisibleItem != 0 || AdvertManager.getInstance().advertVo == null || this.advertLayout.getVisibility() != View.VISIBLE)) {
            AdvertVo.AdvertData advert = AdvertManager.getInstance().advertVo.getAdvert(113);
            if (!(advert == null || advert.advList == null || advert.advList.size() <= 0)) {
                ArrayList<RedPointItem> redPointItems = new ArrayList<>();
                for (AdvertVo.AdvItem item : advert.advList) {
                    redPointItems.add(new RedPointItem(advert, item));
                }
                Functions.reportAdverts(redPointItems);
            }
        }
        // This is updated after the check, so only a move onto row 0 sends a report; repeated
        // callbacks while the list rests there do not.
        this.lastFirstVisible = firstVisibleItem;
        this.screen.firstVisibleItem = firstVisibleItem;
        this.screen.visibleItemCount = visibleItemCount;
    }
}
