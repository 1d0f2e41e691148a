/*
 * Red-point item for a view id that toggles a badge on the bottom layout: onUpdated calls
 * setTabBadge with true and index argument 2, and onRemoved calls it with false.
 */
package app.ui.listeners;

import app.stock.redpoint.RedPointManager;

import com.android.dazhihui.ui.widget.DzhBottomLayout;

public class SecondPanelSlideAction extends RedPointManager.RedPointItem {
   public final DzhBottomLayout layout;

   public SecondPanelSlideAction(DzhBottomLayout layout, int viewId) {
      super(viewId);
      this.layout = layout;
   }

   @Override
   public void onUpdated() {
      this.layout.setTabBadge(true, 2);
   }

   @Override
   public void onRemoved() {
      this.layout.setTabBadge(false, 2);
   }
}
