/*
 * Shows the viewflow's nextView while an animation runs, then clears that animation and makes
 * nextView invisible again when it ends.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.android.dazhihui.ui.widget.StockChartViewflow;

public class ViewflowFadeListener implements Animation.AnimationListener {
   public final StockChartViewflow viewflow;

   public ViewflowFadeListener(StockChartViewflow viewflow) {
      this.viewflow = viewflow;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.viewflow.nextView.clearAnimation();
      this.viewflow.nextView.setVisibility(View.INVISIBLE);
   }

   @Override
   public void onAnimationRepeat(Animation animation) {
   }

   @Override
   public void onAnimationStart(Animation animation) {
      this.viewflow.nextView.setVisibility(View.VISIBLE);
   }
}
