/*
 * Draws the five-day intraday price chart. drawContent paints a bordered grid of five day columns
 * and four rows. onDraw reads the shared StockVo and the price range from the
 * FiveDayChartContainer. For each day with minute data it traces a price line and an average line,
 * then labels the top, middle and bottom prices with their change against getFiveCp. Outside
 * NORMAL display mode, touches drive updateSelection, which maps the touch x to a day and minute
 * and writes them into the container's screenIndex and screenPage. stepWidth and paddingLeft are
 * set by drawContent and reused by onDraw and updateSelection, and setHolder must supply the
 * container before anything can be drawn or selected.
 */
package com.android.melnero.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.FiveDayChartContainer;

public class FiveDayTreadPriceView extends StockChartBaseView {
    public FiveDayChartContainer container;
    public StockVo dataModel;
    /**
     * Refreshed from the container on every onDraw; their difference is the vertical range that
     * valueToY spreads over the view height.
     */
    public int maxPrice;
    public int minPrice;
    /**
     * Width of one day column, set by drawContent; onDraw shifts day i right by i*stepWidth and
     * updateSelection divides the touch x by it.
     */
    public int stepWidth;
    public StockVo.FiveDayData fiveDayData;
    public float lineWidth;
    public int textSize;
    public int viewWidth;
    public int topTextColor;
    public int jjColor;
    public int xjColor;
    /**
     * -1 means nothing is selected, which is the state hideMoveViewTask restores; updateSelection
     * compares each new pick against these so the container is only touched on a change.
     */
    public int selectedMinuteIndex = -1;
    public int selectedDayIndex = -1;
    public int touchX;
    /**
     * Both paths are reused for every day and reset before each one, so each day is drawn as its
     * own polyline, not joined to the previous day.
     */
    public Path pricePath = new Path();
    public Path averagePath = new Path();
    public int paddingLeft;
    /**
     * onTouchEvent posts this 1500 ms after the finger lifts or the gesture is cancelled, and
     * removes it on the next down or move, so touching again within that delay keeps the marker on
     * screen.
     */
    public Runnable hideMoveViewTask = new Runnable() {
        @Override
        public void run() {
            FiveDayTreadPriceView.this.container.setMoveViewVisibility(View.GONE);
            FiveDayTreadPriceView.this.selectedMinuteIndex = -1;
            FiveDayTreadPriceView.this.selectedDayIndex = -1;
            FiveDayTreadPriceView.this.postInvalidate();
        }
    };

    public FiveDayTreadPriceView(Context context) {
        super(context);
    }

    public FiveDayTreadPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveDayTreadPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Applies the theme first and then recomputes lineWidth, so the values here win at start: on
     * screens 1080 or wider a non-white face gets 3.2 now but 3.6 after a later applyTheme call.
     */
    @Override
    public void initPaint() {
        super.initPaint();
        applyTheme(AppSettings2.getInstance().lookFace);
        this.textSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        // This dimension is kept only when screenWidth is 0, since every nonzero width falls into
        // one of the tiers below.
        this.lineWidth = getResources().getDimension(R.dimen.dipOneHalf);
        getResources().getDimensionPixelOffset(R.dimen.dip10);
        // Tiers: 1080 or more gives 4.0 (3.2 if not WHITE), 720 to 1079 gives 2.6 (2.2), any other
        // nonzero width gives 1.7 (1.55).
        if (AppSettings2.getInstance().screenWidth >= 1080) {
            this.lineWidth = 4.0f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 3.2f;
            }
        } else if (AppSettings2.getInstance().screenWidth >= 720) {
            this.lineWidth = 2.6f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 2.2f;
            }
        } else if (AppSettings2.getInstance().screenWidth != 0) {
            this.lineWidth = 1.7f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 1.55f;
            }
        }
    }

    /**
     * Paints only the static grid and records viewWidth, paddingLeft (raised to at least 2) and
     * stepWidth for the data drawing and touch mapping.
     */
    @Override
    public void drawContent(Canvas g) {
        int width = getWidth();
        this.viewWidth = width;
        this.paddingLeft = getPaddingLeft();
        if (this.paddingLeft < 2) {
            this.paddingLeft = 2;
        }
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int rightEdge = this.viewWidth - paddingRight;
        int height = getHeight();
        int paddingBottom = getPaddingBottom();
        g.save();
        this.paint.setColor(this.bgLineColor);
        this.paint.setStyle(Paint.Style.STROKE);
        // The incoming stroke width is saved so the middle row can use two thirds of it and the
        // paint can be put back at the end.
        float LineWidth = this.paint.getStrokeWidth();
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        g.drawRect((float) this.paddingLeft, (float) paddingTop, (float) rightEdge, (float) (height - paddingBottom), this.paint);
        // Column and row spacings come from CommonHelper.divideReducedInt with the size, both
        // paddings and a count of 5 days or 4 rows; stepWidth keeps the column spacing.
        int isum_width = CommonHelper.divideReducedInt(this.viewWidth, this.paddingLeft, paddingRight, 5);
        int horAvgHeight = CommonHelper.divideReducedInt(height, paddingTop, paddingBottom, 4);
        this.stepWidth = isum_width;
        this.paint.setStyle(Paint.Style.FILL);
        // Rows 0 and 2 lie one and three spacings below the top padding and are dotted; row 1 lies
        // at two spacings and is solid, marking the middle of the price range.
        for (int row = 0; row < 3; row++) {
            if (row != 1) {
                this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
                int y = (horAvgHeight * (row + 1)) + paddingTop;
                // Dots are 1-pixel segments every 6 pixels, starting 6 pixels inside the border.
                for (int x = this.paddingLeft + 6; x < this.viewWidth - paddingRight; x += 6) {
                    g.drawLine((float) x, (float) y, (float) (x + 1), (float) y, this.paint);
                }
            } else {
                this.paint.setStrokeWidth(((LineWidth * 2.0f) + 0.0f) / 3.0f);
                int y = (horAvgHeight * 2) + paddingTop;
                g.drawLine((float) this.paddingLeft, (float) y, (float) (this.viewWidth - paddingRight), (float) y, this.paint);
            }
        }
        this.paint.setStrokeWidth((float) getResources().getDimensionPixelSize(R.dimen.dip1));
        // Four dotted verticals at one to four column widths split the area into the five day
        // columns.
        for (int column = 0; column < 4; column++) {
            int x = (this.paddingLeft + ((column + 1) * isum_width)) - 0;
            for (int y = paddingTop + 6; y < height - paddingBottom; y += 6) {
                g.drawLine((float) x, (float) y, (float) x, (float) (y + 1), this.paint);
            }
        }
        this.paint.setStrokeWidth(LineWidth);
        g.restore();
    }

    public int getMaxPrice() {
        return this.maxPrice;
    }

    public int getMinPrice() {
        return this.minPrice;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setHolder has given a container that holds a data model.
        if (this.container != null) {
            this.dataModel = this.container.getDataModel();
            if (this.dataModel != null) {
                this.maxPrice = this.container.getFiveDayChartMaxShowPrice();
                this.minPrice = this.container.getFiveDayChartMinShowPrice();
                if (this.dataModel != null) {
                    canvas.save();
                    float oldStrokeWidth = this.paint.getStrokeWidth();
                    int dif = this.maxPrice - this.minPrice;
                    // Set to 1 once any day has been drawn; the price labels are drawn only in
                    // that case.
                    int shouldDrawGrid = 0;
                    for (int i = 0; i < this.dataModel.getFiveDayDatas().length; i++) {
                        this.fiveDayData = this.dataModel.getFiveDayDatas()[i];
                        // A day that is null, or whose minute array is null or empty, leaves its
                        // column blank.
                        if (!(this.fiveDayData == null || this.fiveDayData.mMinData == null || this.fiveDayData.mMinData.length <= 0)) {
                            this.averagePath.reset();
                            this.pricePath.reset();
                            for (int j = 0; j < this.fiveDayData.mMinData.length; j++) {
                                // Example: stepWidth 200, paddingLeft 2, 240 minutes, day 1,
                                // minute 120 gives 198*120/240 + 200 + 2 = 301.
                                float pathX = ((((float) this.stepWidth) - 2.0f) * 1.0f * ((float) j)) / ((float) this.fiveDayData.mMinData.length) + ((float) ((this.stepWidth * i) + this.paddingLeft));
                                if (this.fiveDayData.mMinData[j] != null) {
                                    // Field 1 of a minute row feeds the price path and field 2 the
                                    // average path, both as offsets above minPrice.
                                    float priceY = valueToY(this.fiveDayData.mMinData[j][1] - this.minPrice, dif);
                                    float AveragePriceY = valueToY(this.fiveDayData.mMinData[j][2] - this.minPrice, dif);
                                    // The first minute starts the day's subpath; each later point
                                    // is placed 2 pixels lower than valueToY returns.
                                    if (j == 0) {
                                        this.pricePath.moveTo(pathX, priceY);
                                        this.averagePath.moveTo(pathX, AveragePriceY);
                                    } else {
                                        this.pricePath.lineTo(pathX, priceY + 2.0f);
                                        this.averagePath.lineTo(pathX, AveragePriceY + 2.0f);
                                    }
                                }
                            }
                            this.paint.setAntiAlias(true);
                            this.paint.setStyle(Paint.Style.STROKE);
                            this.paint.setStrokeWidth(this.lineWidth);
                            this.paint.setColor(this.jjColor);
                            // The average path is drawn first, so the price line lies on top of
                            // it.
                            canvas.drawPath(this.averagePath, this.paint);
                            this.paint.setColor(this.xjColor);
                            canvas.drawPath(this.pricePath, this.paint);
                            shouldDrawGrid = 1;
                        }
                    }
                    this.paint.setStrokeWidth(oldStrokeWidth);
                    this.paint.setStyle(Paint.Style.FILL);
                    this.paint.setStrokeWidth(2.0f);
                    if (shouldDrawGrid != 0) {
                        int cp = this.dataModel.getFiveCp();
                        this.paint.setTextSize((float) this.textSize);
                        for (int row = 0; row < 3; row++) {
                            // Row 0 labels the top, row 1 the middle and row 2 the bottom; the
                            // price comes from CommonHelper.subtractScaleDivideInt with dif, the
                            // row, 2 and maxPrice, and a negative result skips the whole row.
                            int priceValue = CommonHelper.subtractScaleDivideInt(dif, row, 2, this.maxPrice);
                            if (priceValue >= 0) {
                                // Example: height 300 and textSize 30 give y = 2, 134 and 267 for
                                // rows 0, 1 and 2.
                                int y = ((getHeight() - this.textSize) - 5) * row / 2 + 2;
                                String priceText = PriceFormat.formatPrice(priceValue, this.dataModel.getmDecimalLen());
                                // The value passed is the absolute distance from cp as a
                                // percentage of cp; for example, 1050 against a cp of 1000 gives
                                // 5.
                                String rasefall = String.format("", new Object[]{Float.valueOf((((float) Math.abs(priceValue - cp)) * 100.0f) / ((float) cp))}) + "%";
                                if (row == 2) {
                                    rasefall = CommonHelper.concatTexts("", rasefall);
                                }
                                // For type 0 the decimal point and decimal digits are cut off,
                                // e.g. "12.34" with two decimals becomes "12".
                                if (this.dataModel.getType() == 0) {
                                    priceText = priceText.substring(0, (priceText.length() - this.dataModel.getmDecimalLen()) - 1);
                                }
                                // The top and bottom labels use fixed colors; the middle label
                                // uses topTextColor.
                                if (row < 1) {
                                    this.paint.setColor(-1099463);
                                } else if (row == 1) {
                                    this.paint.setColor(this.topTextColor);
                                } else {
                                    this.paint.setColor(-11753177);
                                }
                                this.paint.setTextAlign(Paint.Align.LEFT);
                                // The ascent is negative, so subtracting it places the top of the
                                // text at y rather than its baseline.
                                canvas.drawText(priceText, 2.0f, ((float) y) - this.paint.getFontMetrics().ascent, this.paint);
                                // The middle row shows only the price; the other rows also get the
                                // percentage, right-aligned 2 pixels from the right edge.
                                if (row != 1) {
                                    this.paint.setTextAlign(Paint.Align.RIGHT);
                                    canvas.drawText(rasefall, (float) (this.viewWidth - 2), ((float) y) - this.paint.getFontMetrics().ascent, this.paint);
                                }
                            }
                        }
                    }
                    canvas.restore();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.touchX = (int) event.getX();
        // Reads container without a null check, so setHolder must come first; in NORMAL mode the
        // default View handling applies and no selection is made.
        if (this.container.getDisplayModel() == FiveDayChartContainer.DisplayMode.NORMAL) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // Down and move fall through to the shared selection code below; up and cancel only
            // schedule the hide; any other action is consumed with no change.
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
                postDelayed(this.hideMoveViewTask, 1500);
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                postDelayed(this.hideMoveViewTask, 1500);
                return true;
            default:
                return true;
        }
        // Keeps parents from taking over the drag and cancels a pending hide so the marker stays
        // while the finger moves, then selects the point under it.
        getParent().requestDisallowInterceptTouchEvent(true);
        removeCallbacks(this.hideMoveViewTask);
        updateSelection(this.touchX);
        return true;
    }

    public void setHolder(FiveDayChartContainer dayContainer) {
        this.container = dayContainer;
    }

    // Maps a price offset to a y coordinate; never above the top edge.
    public final float valueToY(int value, int dy) {
        // Example: h 300, dy 1000, value 500 gives 300 - 298*500/1000 - 2 = 149; value 0 gives
        // h-2, the bottom.
        int h = getHeight();
        float y = h - ((h - 2) * Math.max(value, 0)) * 1.0f / dy - 2.0f;
        // The negated test maps both negative results and NaN, which a zero dy with zero value
        // yields, to 0.
        return !(y > 0.0f) ? 0.0f : y;
    }

    // Picks the day and minute under the touch point, limited to the days that have data.
    public final void updateSelection(int touchX2) {
        this.dataModel = this.container.getDataModel();
        if (this.dataModel != null) {
            // Integer division truncates toward zero, so touchX 0 with paddingLeft 2 still gives
            // day 0; days past the array end are clamped to the last index.
            int day_position = (touchX2 - this.paddingLeft) / this.stepWidth;
            if (day_position > this.dataModel.getFiveDayDatas().length - 1) {
                day_position = this.dataModel.getFiveDayDatas().length - 1;
            }
            int selectedIndex = this.selectedMinuteIndex;
            int min_position = day_position;
            // last_data ends as the first day holding minute data (length-1 if none), and
            // last_data2 as the last such day (0 if none).
            int last_data = this.dataModel.getFiveDayDatas().length - 1;
            int i = 0;
            while (true) {
                if (i >= this.dataModel.getFiveDayDatas().length) {
                    break;
                } else if (this.dataModel.getFiveDayDatas()[i] != null && this.dataModel.getFiveDayDatas()[i].mMinData != null) {
                    last_data = i;
                    break;
                } else {
                    i++;
                }
            }
            int last_data2 = 0;
            int dayIndex = this.dataModel.getFiveDayDatas().length - 1;
            while (true) {
                if (dayIndex >= 0) {
                    if (this.dataModel.getFiveDayDatas()[dayIndex] != null && this.dataModel.getFiveDayDatas()[dayIndex].mMinData != null) {
                        last_data2 = dayIndex;
                        break;
                    }
                    dayIndex--;
                } else {
                    break;
                }
            }
            // With no day holding data in a multi-day array, the first index lies after the last
            // and the touch is ignored.
            if (last_data2 < last_data) {
                return;
            }
            // A touch left of the first day with data selects that day's minute 0; a touch right
            // of the last selects that day's final filled minute, minLen-1.
            if (day_position < last_data) {
                min_position = last_data;
                selectedIndex = 0;
            } else if (day_position > last_data2) {
                min_position = last_data2;
                if (this.dataModel.getFiveDayDatas()[min_position] != null) {
                    selectedIndex = this.dataModel.getFiveDayDatas()[min_position].minLen - 1;
                }
            } else if (!(this.dataModel.getFiveDayDatas()[day_position] == null || this.dataModel.getFiveDayDatas()[day_position].mMinData == null)) {
                int length = this.dataModel.getFiveDayDatas()[day_position].mMinData.length;
                // Example: paddingLeft 2, stepWidth 200, touchX 352 gives day 1, offset 150, and
                // with 240 minutes 150*240/200 = 180.
                int mode_minute_min_position = (((touchX2 - this.paddingLeft) - (this.stepWidth * day_position)) * length) / this.stepWidth;
                int mode_minute_min_position2 = mode_minute_min_position > length + -1 ? length - 1 : mode_minute_min_position;
                // minLen, not the array length, is the upper bound, so a touch past the filled
                // minutes snaps to the last filled one; the result is never below 0.
                if (mode_minute_min_position2 > this.dataModel.getFiveDayDatas()[day_position].minLen - 1) {
                    mode_minute_min_position2 = this.dataModel.getFiveDayDatas()[day_position].minLen - 1;
                }
                min_position = day_position;
                selectedIndex = mode_minute_min_position2 < 0 ? 0 : mode_minute_min_position2;
            }
            // Only a changed day or minute reaches the container, so moves within one minute cause
            // no container work.
            if (selectedIndex != this.selectedMinuteIndex || min_position != this.selectedDayIndex) {
                this.selectedMinuteIndex = selectedIndex;
                this.selectedDayIndex = min_position;
                int screenLen = 0;
                if (min_position > this.container.getDataModel().getFiveDayDatas().length) {
                    min_position = this.container.getDataModel().getFiveDayDatas().length - 1;
                }
                if (!(this.container.getDataModel().getFiveDayDatas()[min_position] == null || this.container.getDataModel().getFiveDayDatas()[min_position].mMinData == null)) {
                    screenLen = this.container.getDataModel().getFiveDayDatas()[min_position].mMinData.length;
                }
                // screenIndex is held below the day's array length and screenPage takes the day;
                // the move line and its info are redrawn only while that line is visible.
                this.container.screenIndex = selectedIndex >= screenLen ? screenLen - 1 : selectedIndex;
                this.container.screenPage = min_position;
                if (this.container.moveLineView.getVisibility() == View.VISIBLE) {
                    this.container.moveLineView.invalidate();
                    this.container.updateMoveInfo();
                }
            }
        }
    }

    /**
     * Colors follow the argument, but the width tiers read lookFace from AppSettings2. The method
     * ends by flagging the background for refresh and posting a redraw.
     */
    public void applyTheme(LookFace myLookFace) {
        if (myLookFace == LookFace.BLACK) {
            this.bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
            this.topTextColor = getResources().getColor(R.color.white);
            this.jjColor = getResources().getColor(R.color.minute_default_jj_color);
            this.xjColor = getResources().getColor(R.color.minute_default_xj_color);
        } else {
            this.topTextColor = getResources().getColor(R.color.minute_white_top_text);
            this.jjColor = getResources().getColor(R.color.minute_white_jj_color);
            this.xjColor = getResources().getColor(R.color.minute_white_xj_color);
            this.bgLineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        }
        if (AppSettings2.getInstance().screenWidth >= 1080) {
            this.lineWidth = 4.0f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 3.6f;
            }
        } else if (AppSettings2.getInstance().screenWidth >= 720) {
            this.lineWidth = 2.6f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 2.2f;
            }
        } else if (AppSettings2.getInstance().screenWidth != 0) {
            this.lineWidth = 1.7f;
            if (AppSettings2.getInstance().lookFace != LookFace.WHITE) {
                this.lineWidth = 1.55f;
            }
        }
        getWidth();
        getHeight();
        setNeedRefreshBackground(true);
        postInvalidate();
    }
}
