/*
 * Draws the five-day volume chart. drawContent paints a bordered grid with one dotted middle row
 * and four dotted column dividers. onDraw reads the StockVo and the maximum volume from the
 * FiveDayChartContainer given to setHolder, then draws one vertical bar per minute for each day
 * that has data. Each bar's height is its volume as a share of getFiveDayMaxVol, and its color
 * comes from comparing the minute with the one before it. paddingLeft is stored by drawContent and
 * reused by onDraw as the origin of the day columns.
 */
package com.android.melnero.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.FiveDayChartContainer;

public class FiveDayVolumnView extends StockChartBaseView {
    public FiveDayChartContainer container;
    public StockVo dataModel;
    public StockVo.FiveDayData currentData;
    /**
     * Refreshed from the container on each onDraw; a value of 0 leaves every bar at the baseline.
     */
    public int maxVolume;
    public int downColor;
    public int upColor;
    /**
     * Set by drawContent, raised to at least 2, and reused by onDraw as the x of day 0.
     */
    public int paddingLeft;

    public FiveDayVolumnView(Context context) {
        super(context);
        new Rect();
    }

    public FiveDayVolumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Rect();
    }

    public FiveDayVolumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Rect();
    }

    @Override
    public void initPaint() {
        super.initPaint();
        applyTheme(AppSettings2.getInstance().lookFace);
        getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
    }

    @Override
    public void drawContent(Canvas g) {
        int width = getWidth();
        int height = getHeight();
        int top = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        this.paddingLeft = getPaddingLeft();
        if (this.paddingLeft < 2) {
            this.paddingLeft = 2;
        }
        g.save();
        this.paint.setColor(this.bgLineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        float LineWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        g.drawRect((float) this.paddingLeft, (float) top, (float) (width - paddingRight), (float) (height - paddingBottom), this.paint);
        // horAvgHeight holds the y of the middle line, the top padding plus half the inner height;
        // for example, height 100 with no padding gives 50.
        int horAvgHeight = (((height - top) - paddingBottom) / 2) + top + 0;
        for (int x = this.paddingLeft + 6; x < width - paddingRight; x += 6) {
            g.drawLine((float) x, (float) horAvgHeight, (float) (x + 1), (float) horAvgHeight, this.paint);
        }
        // Four dotted verticals at one to four spacings from CommonHelper.divideReducedInt split
        // the grid into five day columns.
        int iSum = CommonHelper.divideReducedInt(width, this.paddingLeft, paddingRight, 5);
        for (int n = 0; n < 4; n++) {
            int x = this.paddingLeft + ((n + 1) * iSum) + 0;
            for (int y = top + 6; y < height - paddingBottom; y += 6) {
                g.drawLine((float) x, (float) y, (float) x, (float) (y + 1), this.paint);
            }
        }
        this.paint.setStrokeWidth(LineWidth);
        g.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.container != null) {
            this.dataModel = this.container.getDataModel();
            if (this.dataModel != null) {
                canvas.save();
                if (this.dataModel != null) {
                    this.maxVolume = this.container.getFiveDayMaxVol();
                    int w = getWidth();
                    int h = getHeight();
                    // The column width is the width left of the left padding, split in five;
                    // paddingRight is not subtracted, so w 502 with paddingLeft 2 gives 100.
                    int width = (w - this.paddingLeft) / 5;
                    for (int i = 0; i < this.dataModel.getFiveDayDatas().length; i++) {
                        this.currentData = this.dataModel.getFiveDayDatas()[i];
                        // A day that is null, or whose minute array is null or empty, leaves its
                        // column empty.
                        if (!(this.currentData == null || this.currentData.mMinData == null || this.currentData.mMinData.length <= 0)) {
                            int drawPriceStartX = (i * width) + this.paddingLeft;
                            int drawwidth = width - 2;
                            int j = 0;
                            while (j < this.currentData.mMinData.length) {
                                if (this.currentData.mMinData[j] != null) {
                                    // Example: day 1, column 100, 240 minutes, minute 60 gives 102
                                    // + 98*60/240 = 126.
                                    int drawPriceX = drawPriceStartX + ((drawwidth * j) / this.currentData.mMinData.length);
                                    int volum = this.currentData.mMinData[j][3];
                                    // Field 3 of a minute row is the bar value; for example, 5000
                                    // against a maximum of 20000 with height 102 gives 0.25*100 =
                                    // 25, so the bar top sits at 75.
                                    int volumHeight = (int) ((((float) volum) * 1.0f) / ((float) this.maxVolume) * ((float) (getHeight() - 2)));
                                    int volumY = getHeight() - 2;
                                    // With a maximum of 0 the division above has no finite result,
                                    // so the top stays at the baseline.
                                    if (this.maxVolume != 0) {
                                        volumY -= volumHeight;
                                    }
                                    // Rising volume bars use the up color, falling ones the down color.
                                    int nowColor;
                                    // Minute 0 compares field 0 with the day's closePrice; later
                                    // minutes compare it with the previous minute's field 0, and a
                                    // zero difference counts as up.
                                    if (j == 0) {
                                        if (this.currentData.mMinData[0][0] - this.currentData.closePrice >= 0) {
                                            nowColor = this.upColor;
                                        } else {
                                            nowColor = this.downColor;
                                        }
                                    } else if (this.currentData.mMinData[j][0] - this.currentData.mMinData[j - 1][0] >= 0) {
                                        nowColor = this.upColor;
                                    } else {
                                        nowColor = this.downColor;
                                    }
                                    float oldStrokeWidth = this.paint.getStrokeWidth();
                                    this.paint.setColor(nowColor);
                                    // Each bar is 3 pixels wide and runs from volumY down to one
                                    // pixel above the bottom edge; the previous stroke width is
                                    // restored after every bar.
                                    this.paint.setStrokeWidth((float) 3);
                                    canvas.drawLine((float) drawPriceX, (float) volumY, (float) drawPriceX, (float) (h - 1), this.paint);
                                    this.paint.setStrokeWidth(oldStrokeWidth);
                                }
                                j++;
                            }
                        }
                    }
                }
                canvas.restore();
            }
        }
    }

    public void setHolder(FiveDayChartContainer dayContainer) {
        this.container = dayContainer;
    }

    /**
     * Only bgLineColor depends on the face, since both branches load the same up and down colors;
     * the method then flags the background for refresh and posts a redraw.
     */
    public void applyTheme(LookFace myLookFace) {
        if (myLookFace == LookFace.BLACK) {
            this.bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
            getResources().getColor(R.color.minute_default_volum_text_color);
            this.downColor = getResources().getColor(R.color.minute_default_volum_low_color);
            this.upColor = getResources().getColor(R.color.minute_default_volum_up_color);
        } else {
            this.bgLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
            getResources().getColor(R.color.minute_white_top_text);
            this.downColor = getResources().getColor(R.color.minute_default_volum_low_color);
            this.upColor = getResources().getColor(R.color.minute_default_volum_up_color);
        }
        getWidth();
        getHeight();
        setNeedRefreshBackground(true);
        postInvalidate();
    }
}
