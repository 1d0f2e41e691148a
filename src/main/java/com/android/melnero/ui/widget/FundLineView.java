/*
 * Draws a line chart of rows decoded from a binary buffer and lets the user pick a point by touch.
 * loadData reads a row count and per-row ints with PacketReader, then fills zero values in the two
 * series columns. onSizeChanged sets the plot area that onDraw and onTouchEvent scale against, so
 * it must run before either gives useful output. onDraw scans the rows for the value range, maps
 * each point through valueToY, and draws the grid, one or two series and the axis labels. Touch
 * sets selectedIndex through setIndex, which reports the chosen row's texts to the
 * InfoChangeListener and posts a delayed message whose handler clears the selection again.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.net.protocol.PacketReader;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;

public class FundLineView extends View {
    public InfoChangeListener changeListener;
    /**
     * One row per point: column 0 is drawn as a plain number on the bottom axis and in the info
     * texts, column 1 is the main series, and column 2 is the second series, which stays zero in
     * currency mode; null until loadData runs.
     */
    public int[][] data = (int[][]) null;
    public int drawHeight;
    public int drawWidth;
    public Paint gradientPaint;
    public Path gradientPath;
    public ArrayList<Integer> infoStrColors = new ArrayList();
    public ArrayList<String> infoTexts = new ArrayList();
    public int leftPadding;
    public int lineColor;
    public int priceLineColor;
    /**
     * Recomputed on every draw from column 1 and, outside currency mode, column 2; valueToY maps
     * offsets inside this range to y.
     */
    public int maxValue;
    public int minValue;
    public byte precision;
    public int position = 0;
    /**
     * -1 means no point is selected and no cursor is drawn.
     */
    public int selectedIndex = -1;
    public int textSize;
    public int topPadding;
    public int viewHeight;
    public int viewWidth;
    /**
     * Offsets added to every drawn coordinate; nothing in this class assigns them, so they stay 0
     * unless set from outside.
     */
    public int x;
    public int y;
    /**
     * Row whose column 0 labels the left end of the bottom axis.
     */
    public int labelIndex = 0;
    /**
     * Number of rows read by loadData; while it is 0, onDraw draws only the grid and setIndex does
     * nothing.
     */
    public int count = 0;

    public interface InfoChangeListener {
        void onInfoChanged(ArrayList<String> arrayList, ArrayList<Integer> arrayList2);
    }

    public boolean getHasInfo() {
        return false;
    }

    /**
     * Reads column 2 of the last row; any exception, for example data still null or count 0,
     * yields 0.
     */
    public int getLastPositionAvgPrice() {
        int avg = 0;
        try {
            return this.data[this.count - 1][2];
        } catch (Exception e) {
            return avg;
        }
    }

    public int getPosition() {
        return this.position;
    }

    public void loadData(byte[] buffer, byte precision) {
        PacketReader in = new PacketReader(buffer);
        this.precision = precision;
        this.count = in.readShort();
        // Allocates a count by 3 int matrix, the same as new int[count][3]; in currency mode only
        // columns 0 and 1 are read, so column 2 stays 0.
        this.data = (int[][]) Array.newInstance(Integer.TYPE, new int[]{this.count, 3});
        int i;
        if (this.currency) {
            for (i = 0; i < this.data.length; i++) {
                this.data[i][0] = in.readInt();
                this.data[i][1] = in.readInt();
            }
        } else {
            for (i = 0; i < this.data.length; i++) {
                this.data[i][0] = in.readInt();
                this.data[i][1] = in.readInt();
                this.data[i][2] = in.readInt();
            }
        }
        in.close();
        // Zero values are filled from the neighbouring points.
        try {
            // Forward pass: a zero in column 1 or 2 takes the previous row's value, so a run of
            // zeros after a non-zero point is filled left to right; the first and last rows are
            // not visited. Example: column 1 values 5, 0, 0, 7 become 5, 5, 5, 7.
            for (i = 1; i < this.data.length - 1; i++) {
                if (this.data[i] != null) {
                    if (this.data[i][1] == 0) {
                        this.data[i][1] = this.data[i - 1][1];
                    }
                    if (this.data[i][2] == 0) {
                        this.data[i][2] = this.data[i - 1][2];
                    }
                }
            }
        } catch (Exception e) {
        }
        try {
            // Backward pass: walking from the last row down, a zero in column 1 or 2 takes the
            // value of the row after it; any exception is swallowed and ends the pass.
            for (i = this.data.length - 1; i >= 0; i--) {
                if (this.data[i] != null) {
                    if (this.data[i][1] == 0) {
                        this.data[i][1] = this.data[i + 1][1];
                    }
                    if (this.data[i][2] == 0) {
                        this.data[i][2] = this.data[i + 1][2];
                    }
                }
            }
        } catch (Exception e2) {
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int i;
        int j;
        int prev;
        int nowX;
        int val;
        CanvasTextUtils.strokePaint.setColor(this.lineColor);
        CanvasTextUtils.linePaint.setColor(this.lineColor);
        // Frame around the plot area; drawHeight already excludes the two text rows at the bottom.
        CanvasTextUtils.strokeRect(this.x + 1, this.y + this.topPadding - 1, this.viewWidth - 2, this.drawHeight, canvas);
        // Three horizontal dotted lines at 1/4, 2/4 and 3/4 of drawHeight, one dot every 3 px.
        for (i = 0; i < 3; i++) {
            for (j = this.x + this.leftPadding + 1; j < this.viewWidth - 1; j += 3) {
                int baseY = this.y + this.topPadding + ((this.drawHeight / 4) * (i + 1));
                CanvasTextUtils.drawThickLine(j, baseY, j, baseY, canvas);
            }
        }
        // Two vertical dotted lines at 1/3 and 2/3 of drawWidth, stopping above the bottom text
        // rows.
        for (i = 0; i < 2; i++) {
            for (j = this.y + this.topPadding + 1; j < (this.viewHeight - (this.textSize * 2)) - 1; j += 3) {
                int baseX = this.x + this.leftPadding + ((this.drawWidth / 3) * (i + 1));
                CanvasTextUtils.drawThickLine(baseX, j, baseX, j, canvas);
            }
        }
        if (this.count != 0) {
            // The bounds start at the opposite extremes so the first row sets both; if all values
            // are equal the range is 0, and valueToY then returns 0 for every point.
            this.maxValue = Integer.MIN_VALUE;
            this.minValue = Integer.MAX_VALUE;
            for (i = 0; i < this.count; i++) {
                if (this.data[i][1] > this.maxValue) {
                    this.maxValue = this.data[i][1];
                }
                if (this.data[i][1] < this.minValue) {
                    this.minValue = this.data[i][1];
                }
                if (!this.currency) {
                    if (this.data[i][2] > this.maxValue) {
                        this.maxValue = this.data[i][2];
                    }
                    if (this.data[i][2] < this.minValue) {
                        this.minValue = this.data[i][2];
                    }
                }
            }
            // prev, prevY and prevAvgY hold the previous point so each loop pass draws one
            // segment, while j tracks the previous x for the main series.
            prev = (this.leftPadding + 2) + 0;
            int prevY = valueToY(this.data[0][1] - this.minValue, this.maxValue - this.minValue);
            int prevAvgY = valueToY(this.data[0][2] - this.minValue, this.maxValue - this.minValue);
            this.gradientPath.reset();
            this.gradientPaint.setShader(new LinearGradient((float) prev, (float) (this.topPadding + this.drawHeight), (float) prev, (float) this.topPadding, 6243092, -295746796, Shader.TileMode.MIRROR));
            this.gradientPath.moveTo((float) prev, (float) (this.topPadding + this.drawHeight));
            this.gradientPath.lineTo((float) (this.x + prev), (float) (this.y + prevAvgY));
            j = prev;
            i = 0;
            while (i < this.count) {
                // Spreads rows across drawWidth in proportion to the index. Example: drawWidth
                // 300, 100 rows, row 50 gives 2 + 15000 / 100 = 152.
                nowX = (this.leftPadding + 2) + ((this.drawWidth * i) / this.data.length);
                int nowY = valueToY(this.data[i][1] - this.minValue, this.maxValue - this.minValue);
                int avgY = valueToY(this.data[i][2] - this.minValue, this.maxValue - this.minValue);
                // The second series, column 2, is drawn only outside currency mode and before the
                // main series, so the main line paints over it.
                if (!this.currency) {
                    CanvasTextUtils.linePaint.setColor(this.priceLineColor);
                    CanvasTextUtils.drawThickLine(this.x + prev, this.y + prevAvgY, this.x + nowX, this.y + avgY, canvas);
                }
                CanvasTextUtils.linePaint.setColor(this.priceLineColor);
                CanvasTextUtils.drawThickLine(this.x + j, this.y + prevY, this.x + nowX, this.y + nowY, canvas);
                prev = nowX;
                prevY = nowY;
                prevAvgY = avgY;
                i++;
                j = nowX;
            }
            val = this.maxValue;
            j = this.minValue;
            byte precision = this.precision;
            // Five axis labels from top (i = 0) to bottom (i = 4); their values come from
            // CommonHelper.subtractScaledInt, and negative results are not drawn.
            for (i = 0; i < 5; i++) {
                int priceValue = CommonHelper.subtractScaledInt(val, j, i, 4, val);
                if (priceValue >= 0) {
                    // Spaces the labels evenly over the plot height less one text row. Example:
                    // drawHeight 168 and textSize 16 give offsets 0, 37, 74, 111 and 148, each
                    // plus 2.
                    int labelY = (this.topPadding + 2) + ((this.drawHeight - this.textSize - 4) * i / 4);
                    String priceText = PriceFormat.padInt(priceValue, precision);
                    CanvasTextUtils.textPaint.setColor(-65536);
                    PriceFormat.drawTextAnchored(canvas, priceText, this.x + this.leftPadding + 3, this.y + labelY, 20, this.textSize);
                }
            }
            CanvasTextUtils.textPaint.setColor(-1);
            // The latest column 1 value, drawn just above the top edge of the plot.
            String top = PriceFormat.padInt(this.data[this.count - 1][1], precision);
            int left = this.x;
            PriceFormat.drawTextAnchored(canvas, top, this.leftPadding + left, (this.y + this.topPadding) - 3, 36, this.textSize);
            CanvasTextUtils.textPaint.setColor(-2236963);
            // Bottom axis: column 0 of row labelIndex at the left, column 0 of the last row at the
            // right edge.
            PriceFormat.drawTextAnchored(canvas, String.valueOf(this.data[this.labelIndex][0]), this.x + this.leftPadding, (this.y + this.topPadding) + (this.viewHeight - 5), 36, this.textSize);
            PriceFormat.drawTextAnchored(canvas, String.valueOf(this.data[this.data.length - 1][0]), (this.x + this.viewWidth) - 2, (this.y + this.topPadding) + (this.viewHeight - 5), 40, this.textSize);
            // The cursor is two adjacent 1-px lines in different colours at the selected row's x;
            // unlike the series, this x has no +2 offset.
            if (this.selectedIndex != -1) {
                nowX = this.leftPadding + ((this.drawWidth * this.selectedIndex) / this.data.length);
                j = this.x + nowX;
                CanvasTextUtils.drawColoredLine((float) j, this.y + this.topPadding, (float) j, ((this.y + this.topPadding) + this.drawHeight) - 2, -9994619, canvas);
                j = (this.x + nowX) + 1;
                CanvasTextUtils.drawColoredLine((float) j, this.y + this.topPadding, (float) j, ((this.y + this.topPadding) + this.drawHeight) - 2, -15255217, canvas);
            }
        }
    }

    @Override
    public void onMeasure(int viewWidth, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(viewWidth);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Height falls back to 200 px unless the parent fixes it exactly; width always takes the
        // spec size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            measureHeight = 200;
        }
        setMeasuredDimension(viewWidth, measureHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        this.leftPadding = 0;
        this.drawWidth = (this.viewWidth - this.leftPadding) - 0;
        this.topPadding = 0;
        // Reserves two text rows below the plot for the bottom axis labels, with both paddings
        // fixed at 0. Example: height 200 and textSize 16 give drawHeight 168.
        this.drawHeight = ((this.viewHeight - this.topPadding) - 0) - (this.textSize * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int xx = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (this.data != null) {
                    // Inverts the plot's x scale to find a row. Example: x 150, 100 rows and
                    // drawWidth 300 give row 50. Values past the last row go on to setIndex, which
                    // turns them into -1 and clears the selection.
                    int value = (xx * this.data.length) / this.drawWidth;
                    if (value < 0) {
                        value = 0;
                    }
                    setIndex(value);
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setIndex(int index) {
        if (this.count == 0) {
            return;
        }
        // An index below -1 wraps to the last row; count or more becomes -1, which clears the
        // selection.
        if (index < -1) {
            index = this.count - 1;
        } else if (index >= this.count) {
            index = -1;
        }
        this.selectedIndex = index;
        if (this.selectedIndex != -1) {
            if (this.selectedIndex != -1) {
                this.infoTexts.clear();
                this.infoStrColors.clear();
                // A row whose column 0 is 0 shows three placeholders, even in currency mode.
                if (this.data[this.selectedIndex][0] == 0) {
                    this.infoTexts.addAll(Arrays.asList(new String[]{"-", "-", "-"}));
                    this.infoStrColors.addAll(Arrays.asList(new Integer[]{Integer.valueOf(-1), Integer.valueOf(-1), Integer.valueOf(-256)}));
                } else {
                    // The texts are column 0, column 1 and, outside currency mode, column 2,
                    // formatted with precision; colours line up one per text, with the third in a
                    // different colour.
                    this.infoTexts.add(String.valueOf(this.data[this.selectedIndex][0]));
                    this.infoTexts.add(PriceFormat.formatIntOrBlank(this.data[this.selectedIndex][1], this.precision));
                    if (!this.currency) {
                        this.infoTexts.add(PriceFormat.formatIntOrBlank(this.data[this.selectedIndex][2], this.precision));
                    }
                    this.infoStrColors.add(Integer.valueOf(-1));
                    this.infoStrColors.add(Integer.valueOf(-1));
                    if (!this.currency) {
                        this.infoStrColors.add(Integer.valueOf(-256));
                    }
                }
            }
            this.changeListener.onInfoChanged(this.infoTexts, this.infoStrColors);
            // Restarts a 2000 ms timer: each new selection cancels the pending clear, so the
            // cursor disappears 2 s after the last touch.
            this.handler.removeMessages(1000);
            this.handler.sendMessageDelayed(this.handler.obtainMessage(1000), 2000);
        } else {
            // Null lists tell the listener that nothing is selected.
            this.changeListener.onInfoChanged(null, null);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view; message
     * 1000 clears the selection and redraws.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    FundLineView.this.setIndex(-1);
                    FundLineView.this.invalidate();
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * When true, loadData reads two ints per row, and onDraw and setIndex leave out the second
     * series and its info text.
     */
    public boolean currency;

    public void setIsCurrency(boolean iscurrency) {
        this.currency = iscurrency;
    }

    public void setOnChangeListener(InfoChangeListener listener) {
        this.changeListener = listener;
    }

    public FundLineView(Context context) {
        this(context, null, 0);
    }

    public FundLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // textSize feeds drawHeight in onSizeChanged, so it is set here, before the first layout;
        // line colours follow the theme in AppSettings2.
        this.textSize = context.getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
        if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
            this.lineColor = getResources().getColor(R.color.minute_bg_line_color);
            this.priceLineColor = getResources().getColor(R.color.minute_default_xj_color);
        } else {
            this.priceLineColor = getResources().getColor(R.color.minute_white_xj_color);
            this.lineColor = getResources().getColor(R.color.minute_bg_line_color_white);
        }
        this.gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gradientPath = new Path();
    }

    // Maps a value offset within the given range to a y coordinate in the chart area.
    public final int valueToY(int value, int range) {
        // Example with topPadding 0 and drawHeight 168: value 0 gives 164, a value equal to range
        // gives 0, and value 50 of range 100 gives 164 - 82 = 82. Range 0 returns 0 to avoid
        // dividing by zero.
        if (range == 0) {
            return 0;
        }
        return ((this.topPadding + this.drawHeight) - 4) - (((this.drawHeight - 4) * value) / range);
    }
}
