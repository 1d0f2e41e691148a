/*
 * Drives a rotating carousel on StockChartViewflow. On animation start it sets isAnimating, binds
 * item 1 into nextView and schedules the owner-name label to switch after 1500 ms. On end it
 * rotates the videoStocks list and rebinds the current view. It then queues the next MSG_NEXT
 * using the new head item's period.
 */
package app.ui.listeners;

import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.Animation;

import com.android.dazhihui.ui.model.stock.HotVideoPushStockVo;
import com.android.dazhihui.ui.widget.StockChartViewflow;

import java.io.PrintStream;

public class ViewflowAnimationListener implements Animation.AnimationListener {
   public final StockChartViewflow viewflow;

   public ViewflowAnimationListener(StockChartViewflow viewflow) {
      this.viewflow = viewflow;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.viewflow.isAnimating = false;
      PrintStream out = System.out;
      this.viewflow.currentView.clearAnimation();
      if (this.viewflow.videoStocks.size() > 1) {
         HotVideoPushStockVo firstData = this.viewflow.videoStocks.get(0);
         // Special case: exactly five items, with the fifth item's owner name equal to the empty
         // string. The old head is then reinserted at index 3 instead of at the tail, which keeps
         // that fifth item last. Example: [A,B,C,D,X] becomes [B,C,D,A,X].
         boolean isInsertAd = this.viewflow.videoStocks.size() == 5 && this.viewflow.videoStocks.get(4).getOwnerName().equals("");
         this.viewflow.videoStocks.remove(0);
         if (isInsertAd) {
            this.viewflow.videoStocks.add(3, firstData);
         } else {
            this.viewflow.videoStocks.add(firstData);
         }

         this.viewflow.bindItem(0, this.viewflow.currentView);
         this.viewflow.ownerNameView.setText(this.viewflow.videoStocks.get(0).getOwnerName());
         String period = this.viewflow.videoStocks.get(0).getOwnerPeriod();
         // The delay defaults to 5000 ms when the head item's period is empty or not an integer.
         int period1 = 5000;
         if(!TextUtils.isEmpty(period)) {
            try{
               period1 = Integer.parseInt(period);
            } catch (NumberFormatException nfe) {

            }
         }
         // Any pending MSG_NEXT is removed first so only one advance is queued. Nothing is
         // scheduled while getViewOpenStaus returns true.
         if (this.viewflow.videoStocks.size() > 1 && !this.viewflow.getViewOpenStaus()) {
            this.viewflow.handler.removeMessages(StockChartViewflow.MSG_NEXT);
            Handler mHandler = this.viewflow.handler;
            mHandler.sendMessageDelayed(mHandler.obtainMessage(StockChartViewflow.MSG_NEXT), period1);
         }
      }

   }

   @Override
   public void onAnimationRepeat(Animation animation) {
      PrintStream out = System.out;
   }

   @Override
   public void onAnimationStart(Animation animation) {
      PrintStream out = System.out;
      this.viewflow.isAnimating = true;
      if (this.viewflow.nextView != null && this.viewflow.ownerNameView != null && this.viewflow.videoStocks.size() > 1) {
         this.viewflow.bindItem(1, this.viewflow.nextView);
         Runnable run1 = new Runnable() {
            @Override
            public void run() {
               PrintStream out = System.out;
               // These checks are repeated when the delayed runnable fires, because the list or
               // the animation state may have changed during the 1500 ms.
               if (ViewflowAnimationListener.this.viewflow.videoStocks != null && ViewflowAnimationListener.this.viewflow.videoStocks.size() > 1 && ViewflowAnimationListener.this.viewflow.isAnimating && ViewflowAnimationListener.this.viewflow.ownerNameView != null) {
                  ViewflowAnimationListener.this.viewflow.ownerNameView.setText(ViewflowAnimationListener.this.viewflow.videoStocks.get(1).getOwnerName());
               }

            }
         };
         this.viewflow.ownerNameView.postDelayed(run1, 1500L);
      }

   }
}
