/*
 * Re-synchronizes the horizontal scroll of an OptionListView's two header scrollers and every
 * visible row's left and right scrollers to the list's stored scrollPosition. It also updates four
 * arrow indicators. The side named by scrollSource takes scrollPosition and the other side takes
 * maxScroll minus it, so the two move in opposite directions. Listeners are detached around each
 * programmatic scrollTo and then reattached, so these scrolls do not feed back into the list's
 * scroll listeners.
 */
package app.ui.listeners;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.MyHorizontalScrollView;
import com.android.melnero.ui.widget.OptionListView;

public class OptionListViewResetTask implements Runnable {
   public final OptionListView list;

   public OptionListViewResetTask(OptionListView list) {
      this.list = list;
   }

   @Override
   public void run() {
      // All four arrows start visible, and only those at an end of the range are hidden below.
      this.list.leftArrow.setVisibility(View.VISIBLE);
      this.list.rightArrow.setVisibility(View.VISIBLE);
      this.list.leftArrow2.setVisibility(View.VISIBLE);
      this.list.rightArrow2.setVisibility(View.VISIBLE);
      this.list.leftHeaderScroll.setScrollViewListener(null);
      this.list.rightHeaderScroll.setScrollViewListener(null);
      // Example with maxScroll 300 and scrollSource 0: position 300 puts the left header at 300
      // and the right at 0, and hides leftArrow and rightArrow2. Position 0 hides rightArrow and
      // leftArrow2. Any middle value keeps all four visible. When maxScroll is 0, the first test
      // matches.
      if(this.list.scrollSource == 0) {
         this.list.leftHeaderScroll.scrollTo(this.list.scrollPosition, 0);
         this.list.rightHeaderScroll.scrollTo(this.list.maxScroll - this.list.scrollPosition, 0);
         if(this.list.maxScroll == this.list.scrollPosition) {
            this.list.leftArrow.setVisibility(View.GONE);
            this.list.rightArrow2.setVisibility(View.GONE);
         } else if(this.list.scrollPosition == 0) {
            this.list.rightArrow.setVisibility(View.GONE);
            this.list.leftArrow2.setVisibility(View.GONE);
         }
      } else if (this.list.scrollSource == 1) {
         this.list.leftHeaderScroll.scrollTo(this.list.maxScroll - this.list.scrollPosition, 0);
         this.list.rightHeaderScroll.scrollTo(this.list.scrollPosition, 0);
         if (this.list.maxScroll == this.list.scrollPosition) {
            this.list.rightArrow.setVisibility(View.GONE);
            this.list.leftArrow2.setVisibility(View.GONE);
         }
         else if (this.list.scrollPosition == 0) {
            this.list.leftArrow.setVisibility(View.GONE);
            this.list.rightArrow2.setVisibility(View.GONE);
         }
      }
      this.list.leftHeaderScroll.setScrollViewListener(this.list.leftScrollListener);
      this.list.rightHeaderScroll.setScrollViewListener(this.list.rightScrollListener);
      // Only rows currently attached to listView are adjusted, and rows lacking either scroller id
      // are skipped.
      for(int i = 0, cnt = this.list.listView.getChildCount(); i < cnt; ++i) {
         View view = this.list.listView.getChildAt(i);
         MyHorizontalScrollView currentLeftScroller = (MyHorizontalScrollView)view.findViewById(R.id.list_scroll_l);
         MyHorizontalScrollView currentRightScroller = (MyHorizontalScrollView)view.findViewById(R.id.list_scroll_r);
         if(currentLeftScroller != null && currentRightScroller != null) {
            currentLeftScroller.setScrollViewListener(null);
            currentRightScroller.setScrollViewListener(null);
            if(this.list.scrollSource == 0) {
               currentLeftScroller.scrollTo(this.list.scrollPosition, 0);
               currentRightScroller.scrollTo(this.list.maxScroll - this.list.scrollPosition, 0);
            } else if(this.list.scrollSource == 1) {
               currentLeftScroller.scrollTo(this.list.maxScroll - this.list.scrollPosition, 0);
               currentRightScroller.scrollTo(this.list.scrollPosition, 0);
            }

            currentLeftScroller.setScrollViewListener(this.list.leftScrollListener);
            currentRightScroller.setScrollViewListener(this.list.rightScrollListener);
         }
      }
   }
}
