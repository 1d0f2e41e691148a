/*
 * After every global layout pass of the tree it is registered on, this listener scrolls the given
 * ScrollView to its bottom. The scroll is posted to run later rather than executed inside the
 * layout callback, so that it uses the content height from the finished layout.
 */
package app.stockchart.overlay;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.android.dazhihui.ui.widget.stockchart.StockChartPager;

public class ScrollBottomOnLayout
    implements ViewTreeObserver.OnGlobalLayoutListener {

  public final ScrollView scrollView;

  public ScrollBottomOnLayout(StockChartPager pager, ScrollView scrollView) {
    this.scrollView = scrollView;
  }

  @Override public void onGlobalLayout() {
    scrollView.post(new Runnable() {
      @Override public void run() {
        // The scroll happens on every layout pass, so any later layout pulls the view back to the
        // bottom, even after the user has scrolled up.
        scrollView.fullScroll(View.FOCUS_DOWN);
      }
    });
  }
}
