package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The period's asset figures (total assets, profit rate, profit and loss, days, the message and
 * the last figure), drawn two to a line; a figure not received yet shows "--".
 */
public class MyCaptialZctjView extends View {
    public String firstValue;
    public String secondValue;
    public String thirdValue;
    public String fourthValue;
    public String fifthValue;
    public String sixthValue;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyCaptialZctjView(Context context) {
        this(context, null);
    }

    public MyCaptialZctjView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32);
        setMinimumHeight(160);
    }

    public String[] values() {
        return new String[]{firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue};
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String[] values = values();
        float half = getWidth() / 2f;
        for (int i = 0; i < values.length; i++) {
            String text = values[i] == null ? "--" : values[i];
            canvas.drawText(text, (i % 2) * half + 20, 40 + (i / 2) * 48, paint);
        }
    }
}
