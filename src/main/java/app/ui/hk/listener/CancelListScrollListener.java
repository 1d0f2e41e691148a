/*
 * Pages the HKCancel list. When scrolling stops with the bottom row visible, it either asks the
 * screen for the next page or, once every record is loaded, drops the footer and shows a short "no
 * more" toast.
 */
package app.ui.hk.listener;

import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.android.dazhihui.ui.delegate.screen.hk.HKCancel;

public class CancelListScrollListener implements AbsListView.OnScrollListener {
   public final HKCancel cancel;

   public CancelListScrollListener(HKCancel cancel) {
      this.cancel = cancel;
   }

   public void onScrollStateChanged(AbsListView view, int scrollState) {
      if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
         // A last visible position equal to getCount()-1 means the bottom row is on screen. A
         // dataList smaller than footer.total means more records remain, so the footer is shown
         // and loadMore(false) fetches them.
         if (view.getLastVisiblePosition() == view.getCount() - 1 && this.cancel.dataList.size() < this.cancel.footer.total) {
            this.cancel.footer.view.setVisibility(View.VISIBLE);
            this.cancel.loadMore(false);
            return;
         }

         // Equal counts mean everything is loaded. A dataList larger than footer.total matches
         // neither check, so nothing happens.
         if (view.getLastVisiblePosition() == view.getCount() - 1 && this.cancel.dataList.size() == this.cancel.footer.total) {
            this.cancel.listView.removeFooterView(this.cancel.footer.view);
            Toast toast = Toast.makeText(this.cancel, "没有更多了！", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.show();
         }
      }

   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }
}
