/*
 * Draws the normal text first and then fills a red circle centred in the view, with a radius of
 * half the width, on top of it.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.melnero.R;

public class RedTextView extends TextView {
  public final Paint circlePaint = new Paint();

  public RedTextView(Context context, AttributeSet attributeSet) {
      super(context, attributeSet);
  }

  @Override
  public void onDraw(Canvas canvas) {
      super.onDraw(canvas);

      // Style and colour are set again on every draw; the circle is painted after super.onDraw, so
      // it covers any text beneath it.
      circlePaint.setStyle(Paint.Style.FILL);
      circlePaint.setColor(getResources().getColor(R.color.red));
      canvas.drawCircle(getWidth() / 2f, getHeight() / 2, getWidth() / 2, circlePaint);
  }
}
