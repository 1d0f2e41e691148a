/*
 * Draws the DDE columns against the parent container's window of bars, so each column sits under
 * its candle. onDraw indexes the series rows by date, scales the columns to the largest absolute
 * value in the window and takes the bar width from the container. onTouchEvent moves to the next
 * series and, while that series has no rows, asks the chart screen to load them. setHolder must be
 * called before either one can use the window; until then only the series name is drawn.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import app.stock.chart.detail.StockChartFragment;

import com.android.dazhihui.ui.model.stock.StockVo;

import java.util.HashMap;
import java.util.Map;

/**
 * The DDE panel under the K lines: one column per K line in the window, up in red for a positive
 * value and down in green for a negative one, of the series the model names (rows {date, value},
 * matched to the K lines by date). A tap moves to the next series and asks the chart screen for
 * its data.
 */
public class KChartDDEView extends View {

    /** The DDE series shown: DDX (2918), DDY (2919), DDZ (2920) or SUPL (2928). */
    public enum DDEModel {
        DDX, DDY, DDZ, SUPL,
    }

    public KChartContainer holder;
    public DDEModel model = DDEModel.DDX;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int textSize;

    public KChartDDEView(Context context) {
        this(context, null);
    }

    public KChartDDEView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 10sp converted to pixels; it is both the label's text size and the height of the band
        // above the columns.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
    }

    public void setHolder(KChartContainer holder) {
        this.holder = holder;
    }

    /** The rows of the shown series, null before they came. */
    public int[][] getSeries(StockVo vo) {
        // Any model not listed here, DDX included, reads the DDX rows.
        switch (model) {
            case DDY:
                return vo.getKDDY();
            case DDZ:
                return vo.getKDDZ();
            case SUPL:
                return vo.getKSupl();
            default:
                return vo.getKDDX();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DDEModel[] models = DDEModel.values();
            // The index wraps around: after SUPL (ordinal 3), (3 + 1) % 4 = 0 brings back DDX.
            model = models[(model.ordinal() + 1) % models.length];
            invalidate();
            StockChartFragment screen = holder == null || holder.stockChartContainer == null ? null
                    : holder.stockChartContainer.getHolder();
            StockVo vo = holder == null ? null : holder.getDataModel();
            // A series that already has rows is not requested again; it is drawn straight from the
            // StockVo.
            if (screen != null && vo != null && getSeries(vo) == null) {
                switch (model) {
                    case DDY:
                        screen.requestKLineData(false);
                        break;
                    case DDZ:
                        screen.requestKLine2(false);
                        break;
                    case SUPL:
                        screen.requestKSupl(false);
                        break;
                    default:
                        screen.requestKLine(false);
                        break;
                }
            }
        }
        // Returning true for every event also takes ACTION_DOWN, which the view needs in order to
        // get the later ACTION_UP.
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(0xFF8E8E8E);
        canvas.drawText(model.name(), 0, textSize, paint);
        StockVo vo = holder == null ? null : holder.getDataModel();
        int[][] kData = vo == null ? null : vo.getKData();
        int[][] series = vo == null ? null : getSeries(vo);
        if (kData == null || series == null) {
            return;
        }
        // When two rows share a date, the later one wins. Rows with fewer than two values are
        // skipped.
        Map<Integer, Integer> byDate = new HashMap<>();
        for (int[] row : series) {
            if (row != null && row.length > 1) {
                byDate.put(row[0], row[1]);
            }
        }
        int start = holder.windowStart();
        // The end is capped at the K data length, so kData[i] stays in range even if the window is
        // longer than the data.
        int end = Math.min(holder.windowEnd(), kData.length);
        // Starting at 1 avoids dividing by zero when no value in the window matches or every value
        // is 0. With values -300 and 120, max is 300.
        int max = 1;
        for (int i = start; i < end; i++) {
            Integer value = byDate.get(kData[i][0]);
            if (value != null) {
                max = Math.max(max, Math.abs(value));
            }
        }
        // The columns start below the name band, with a 2-pixel gap.
        int top = textSize + 2;
        float middle = top + (getHeight() - top) / 2f;
        float half = (getHeight() - top) / 2f;
        int barWidth = Math.max(1, holder.getKLineWidth());
        paint.setColor(0xFF555555);
        canvas.drawLine(0, middle, getWidth(), middle, paint);
        for (int i = start; i < end; i++) {
            Integer value = byDate.get(kData[i][0]);
            if (value == null || value == 0) {
                continue;
            }
            // A column sits at its bar's position in the window times the bar width, the same
            // spacing the container uses for candles.
            float left = (i - start) * barWidth;
            // With a height of 100 and a top of 14, half is 43. A value of -150 against a max of
            // 300 gives a column 21.5 pixels tall.
            float height = half * Math.abs(value) / max;
            paint.setColor(value > 0 ? 0xFFFF0000 : 0xFF00FF00);
            if (value > 0) {
                // Ending at barWidth - 1 leaves a one-pixel gap between neighboring columns.
                canvas.drawRect(left, middle - height, left + barWidth - 1, middle, paint);
            } else {
                canvas.drawRect(left, middle, left + barWidth - 1, middle + height, paint);
            }
        }
    }
}
