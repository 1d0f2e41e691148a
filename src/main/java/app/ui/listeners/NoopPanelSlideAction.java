/*
 * Red-point item that keeps a bottom layout and a view id but leaves onUpdated and onRemoved
 * empty, so red-point changes produce nothing visible.
 */
package app.ui.listeners;

import app.stock.redpoint.RedPointManager;

import com.android.dazhihui.ui.widget.DzhBottomLayout;

public class NoopPanelSlideAction extends RedPointManager.RedPointItem {
   public final DzhBottomLayout layout;
   public NoopPanelSlideAction(DzhBottomLayout layout, int viewId) {
      super(viewId);
      this.layout = layout;
   }

   @Override
   public void onUpdated() {
   }

   @Override
   public void onRemoved() {
   }
}
