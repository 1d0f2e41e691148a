/*
 * Red-point item for a view id that mirrors its state onto the bottom layout: onUpdated calls
 * setTabRedPoint with true and index argument 1, and onRemoved calls it with false.
 */
package app.ui.listeners;

import app.stock.redpoint.RedPointManager;

import com.android.dazhihui.ui.widget.DzhBottomLayout;

public class FirstPanelSlideAction extends RedPointManager.RedPointItem {
   public final DzhBottomLayout layout;

   public FirstPanelSlideAction(DzhBottomLayout layout, int viewId) {
      super(viewId);
      this.layout = layout;
   }

   @Override
   public void onUpdated() {
      this.layout.setTabRedPoint(true, 1);
   }

   @Override
   public void onRemoved() {
      this.layout.setTabRedPoint(false, 1);
   }
}
