/*
 * Snaps a PullDownView back to its resting layout, treating children 0, 1 and 2 as header, content
 * and footer. Both spinners are hidden and both arrows shown, and header and footer are hidden and
 * parked just outside the view. The content goes back to the top, the notices get their slide
 * texts, and both states are reset to 0 before a redraw.
 */
package app.ui.listeners;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.PullDownView;

public class PullDownResetTask implements Runnable {
   public final PullDownView pullDownView;

   public PullDownResetTask(PullDownView pullDownView) {
      this.pullDownView = pullDownView;
   }

   @Override
   public void run() {
      View header = this.pullDownView.getChildAt(0);
      View content = this.pullDownView.getChildAt(1);
      View footer = this.pullDownView.getChildAt(2);
      header.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
      header.findViewById(R.id.pb).setVisibility(View.GONE);
      header.setVisibility(View.GONE);
      footer.findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
      footer.findViewById(R.id.pb).setVisibility(View.GONE);
      footer.setVisibility(View.GONE);
      // The header top ends at -refreshViewHeight: with top 40 and refreshViewHeight 60 it moves
      // by -100 to -60. The footer likewise ends with its bottom refreshViewHeight below
      // viewHeight.
      header.offsetTopAndBottom(-header.getTop() - this.pullDownView.refreshViewHeight);
      content.offsetTopAndBottom(-content.getTop());
      footer.offsetTopAndBottom(this.pullDownView.viewHeight - footer.getBottom() + this.pullDownView.refreshViewHeight);
      this.pullDownView.topNoticeView.setText(R.string.top_slide_notice);
      this.pullDownView.bottomNoticeView.setText(R.string.bottom_slide_notice);
      PullDownView view = this.pullDownView;
      view.headerState = 0;
      view.footerState = 0;
      view.invalidate();
   }
}
