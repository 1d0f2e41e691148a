/*
 * A custom view that reads two font sizes from dimension resources and the screen metrics once in
 * its constructor, then uses them while drawing. onMeasure caps any size that is not EXACTLY to a
 * fraction of the screen width. onSizeChanged caches the final size in width and height, which
 * onDraw reads to clip, center two lines of text in the upper and lower halves, and draw a thick
 * divider across the middle.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.format.CanvasTextUtils;

import com.android.dazhihui.R;

public class TradeListCtrl extends View
{
  public int height;
  public int largeFontSize = 0;
  public int smallFontSize = 0;
  /**
   * Filled from the default display in the constructor; onMeasure uses only its widthPixels.
   */
  public DisplayMetrics displayMetrics = null;
  public int unit = 1;
  /**
   * Together with height, this is zero until onSizeChanged runs, so onDraw relies on the view
   * having been laid out.
   */
  public int width;

  public TradeListCtrl(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public TradeListCtrl(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    WindowManager windowManager = (WindowManager) context.getSystemService("window");
    this.displayMetrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);

    Resources res = context.getResources();
    this.largeFontSize = res.getDimensionPixelSize(R.dimen.font_superest);
    this.smallFontSize = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);
  }

  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int x = 0;
    int y = 0;
    canvas.save();
    CanvasTextUtils.clipRect(x, y, this.width, this.height, canvas);
    int startX = 0;
    int startY = 0;
    // strokePaint and linePaint are static members of CanvasTextUtils, so the colors set here stay
    // in effect for every other drawing that uses them.
    CanvasTextUtils.strokePaint.setColor(-14277082);
    // Despite the name, this is the horizontal center, used as the x of CENTER-aligned text.
    int fontCenterY = x + this.width / 2;
    // Half of the height after 2 pixels are removed, e.g. 102 gives 50, which marks where the
    // divider sits.
    int fontHeight1 = y + (this.height - 2) / 2;
    // The subtraction happens before the shift, so this is (half height − large font size) / 2,
    // e.g. (50 − 30) / 2 = 10.
    int fontStartY = startX + (fontHeight1 - this.largeFontSize >> 1);
    Paint pf = new Paint(Paint.ANTI_ALIAS_FLAG);
    pf.setTextSize(this.largeFontSize);
    pf.setColor(-14079703);
    pf.setFakeBoldText(true);
    CanvasTextUtils.drawTextAlignedWithPaint("", fontCenterY, fontStartY, Paint.Align.CENTER, canvas, pf);
    fontCenterY = x + this.width / 2;
    fontHeight1 = y + (this.height - 2) / 2;
    // The same centering is applied to the lower half, offset by the half height, e.g. 50 + (50 −
    // 20) / 2 = 65 for a small font size of 20.
    fontStartY = startY + fontHeight1 + (fontHeight1 - this.smallFontSize >> 1);
    CanvasTextUtils.drawTextAlignedWithPaint("", fontCenterY, fontStartY, Paint.Align.CENTER, canvas, pf);
    CanvasTextUtils.linePaint.setColor(-10000537);
    // The divider spans from x 0 to width − 2 at the half-height line that separates the two text
    // slots.
    CanvasTextUtils.drawThickLine(startX, startY + fontHeight1, startX + this.width - 2, startY + fontHeight1, canvas);
    pf.setTextSize(this.smallFontSize);
    pf.setFakeBoldText(false);
  }

  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

    int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
    // AT_MOST and UNSPECIFIED both cap the width at 65% of the screen width. The given size is
    // still used as an upper bound, so an UNSPECIFIED size of 0 yields 0.
    if (widthSpecMode != MeasureSpec.EXACTLY)
    {
      widthSpecSize = Math.min((int)(this.displayMetrics.widthPixels * 0.65D), widthSpecSize);
    }
    if (heightSpecMode != MeasureSpec.EXACTLY)
    {
      // The height is also capped against the screen width, not its height, e.g. on a
      // 1080-pixel-wide screen it is at most 648.
      heightSpecSize = Math.min((int)(this.displayMetrics.widthPixels * 0.6D), heightSpecSize);
    }
    setMeasuredDimension(widthSpecSize, heightSpecSize);
  }

  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.width = w;
    this.height = h;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    return super.onTouchEvent(event);
  }
}
