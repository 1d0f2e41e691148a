package com.android.dazhihui.ui.widget.linkage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

/**
 * The stock's most related plate in the bond page's header: its name above its change rate, each
 * in the colour the container gives.
 */
public class StockRelatedPlateView extends View {
    public RelatedPlateData displayData;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StockRelatedPlateView(Context context) {
        super(context);
    }

    public StockRelatedPlateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayData(RelatedPlateData data) {
        this.displayData = data;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RelatedPlateData data = displayData;
        if (data == null || TextUtils.isEmpty(data.name)) {
            return;
        }
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.font12));
        float x = getWidth() / 2f;
        paint.setColor(data.textColor);
        canvas.drawText(data.name, x, getHeight() / 2f - paint.descent(), paint);
        paint.setColor(data.changeColor);
        canvas.drawText(data.rate == null ? "" : data.rate, x, getHeight() / 2f - paint.ascent(), paint);
    }

    /** The plate shown: name and code (to open it), its change rate and the two colours. */
    public static class RelatedPlateData {
        public String name;
        public String code;
        public String rate;
        public int textColor;
        public int changeColor;
    }
}
