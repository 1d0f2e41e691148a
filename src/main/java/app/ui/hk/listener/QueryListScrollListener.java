/*
 * Pages the HKQuery list. When scrolling stops with the bottom row visible, it either asks the
 * screen for the next page or, once all records are loaded, removes the footer and shows a short
 * "no more" toast.
 */
package app.ui.hk.listener;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.android.dazhihui.ui.delegate.screen.hk.HKQuery;

public class QueryListScrollListener implements AbsListView.OnScrollListener {
   public final HKQuery query;

   public QueryListScrollListener(HKQuery query) {
      this.query = query;
   }

   public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
         // The bottom row is visible and queryList is still smaller than footer.total, so the
         // footer is shown and loadMore(false) fetches more.
         if (view.getLastVisiblePosition() == view.getCount() - 1 && this.query.queryList.size() < this.query.footer.total) {
            this.query.footer.view.setVisibility(View.VISIBLE);
            this.query.loadMore(false);
            return;
         }

         // Equal counts mean all records are loaded. A queryList larger than footer.total matches
         // neither check.
         if (view.getLastVisiblePosition() == view.getCount() - 1 && this.query.queryList.size() == this.query.footer.total) {
            this.query.listView.removeFooterView(this.query.footer.view);
            Toast toast = Toast.makeText(this.query, "没有更多了！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
         }
      }

   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }
}
