/*
 * Draws one rounded bar along the bottom edge. Its ends are interpolated between the spans of the
 * current title and the next title by the scroll offset, and a selection is drawn as a scroll with
 * offset 0.
 */
package app.client.core.ui.widget.indicator.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator's line pager indicator (a ViewPager tab-indicator library that the app bundles under
 * its own package names and no registry serves): a line under the selected title that follows the pager's scroll.
 * Mode 0 spans the title, 1 its text width (the title's width here), 2 a fixed lineWidth,
 * centred; the colour is the first of setColors.
 */
public class LineIndicator extends View implements IndicatorView {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF line = new RectF();
    public List<Rect> titles = new ArrayList<>();
    public int mode = MODE_MATCH_EDGE;
    public float roundRadius;
    public float lineWidth;
    public float lineHeight;

    public LineIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setColors(Integer... colors) {
        if (colors.length > 0) {
            paint.setColor(colors[0]);
        }
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        this.titles = titleBounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titles.isEmpty()) {
            return;
        }
        Rect current = titles.get(Math.min(position, titles.size() - 1));
        Rect next = titles.get(Math.min(position + 1, titles.size() - 1));
        float left = span(current)[0] + (span(next)[0] - span(current)[0]) * positionOffset;
        float right = span(current)[1] + (span(next)[1] - span(current)[1]) * positionOffset;
        line.set(left, getHeight() - lineHeight, right, getHeight());
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        onPageScrolled(position, 0f, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private float[] span(Rect title) {
        if (mode == MODE_EXACTLY) {
            float centre = title.exactCenterX();
            return new float[] {centre - lineWidth / 2, centre + lineWidth / 2};
        }
        return new float[] {title.left, title.right};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
