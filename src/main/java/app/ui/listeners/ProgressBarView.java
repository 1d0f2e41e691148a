/*
 * Draws a horizontal progress bar inside the rectangle given to setRect. It first fills the
 * rectangle with colour value 0, then draws a fill whose width is progress percent of the
 * rectangle width, with rounded corners.
 */
package app.ui.listeners;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.format.CanvasTextUtils;

public class ProgressBarView extends View {
   public int progress;
   public int rectHeight;
   public int rectLeft;
   public int rectTop;
   public int rectWidth;

   public ProgressBarView(Context context) {
      super(context);
   }

   @Override
   public void onDraw(Canvas canvas) {
      super.onDraw(canvas);
      canvas.save();
      // Clipping to the rectangle stops the square fill, which starts 6 px to its left, from
      // drawing outside it; save and restore undo the clip afterwards.
      CanvasTextUtils.clipRect(this.rectLeft, this.rectTop, this.rectWidth, this.rectHeight, canvas);
      CanvasTextUtils.fillRect(this.rectLeft, this.rectTop, this.rectWidth, this.rectHeight, 0, canvas);
      // progress * 100 / 100 equals progress, so the fill width is rectWidth * progress / 100;
      // with rectWidth 200 and progress 50 it is 100 px.
      CanvasTextUtils.fillRect(this.rectLeft - 6, this.rectTop, this.rectWidth * (this.progress * 100 / 100) / 100, this.rectHeight, -16097026, canvas);
      CanvasTextUtils.fillRoundRect(this.rectLeft, this.rectTop, this.rectWidth * (this.progress * 100 / 100) / 100, this.rectHeight, 6, 6, -16097026, canvas);
      canvas.restore();
   }

   /**
    * postInvalidate lets this be called off the UI thread; setRect does not trigger a redraw on
    * its own.
    */
   public void setProgress(int progress) {
      this.progress = progress;
      this.postInvalidate();
   }

   public void setRect(IntRect rect) {
      this.rectWidth = rect.width;
      this.rectHeight = rect.height;
      this.rectLeft = rect.left;
      this.rectTop = rect.top;
   }
}
