/*
 * Runnable that records the viewflow's current width in viewWidth and scrolls it horizontally to
 * the negated scrollOffset.
 */
package app.ui.listeners;

import com.android.dazhihui.ui.widget.StockChartViewflow;

public class ViewflowScrollTask implements Runnable {
   public final StockChartViewflow viewflow;

   public ViewflowScrollTask(StockChartViewflow viewflow) {
      this.viewflow = viewflow;
   }

   @Override
   public void run() {
      this.viewflow.viewWidth = this.viewflow.getWidth();
      this.viewflow.scrollTo(-this.viewflow.scrollOffset, 0);
   }
}
