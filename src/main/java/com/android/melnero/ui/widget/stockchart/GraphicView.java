/*
 * Draws a buy/sell distribution chart for the trade info that the MinListTabView holder supplies.
 * The chart is a disc with a ring of pie slices: each buy ratio is mapped onto the right
 * half-circle, each sell ratio onto the left half-circle, and an inner disc holds a title and the
 * inflow value. Beside the ring are two columns of rows, buy percentages with coloured squares on
 * the right and sell percentages on the left. Call setHolder before drawing, because onDraw draws
 * nothing until the holder returns trade info. applyTheme swaps the whole palette and schedules a
 * redraw.
 */
package com.android.melnero.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.CanvasTextUtils;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.widget.stockchart.MinListTabView;
import com.android.melnero.R;

import java.text.DecimalFormat;

public class GraphicView extends View {
    public MinListTabView holder;
    public DisplayMetrics displayMetrics;
    /**
     * Colour for buy level k is buyColors[k], and sell level k uses sellColors[k]; applyTheme
     * overwrites both arrays in place. Each array has four entries, so there can be at most four
     * levels.
     */
    public int[] buyColors = new int[]{-4779737, -3008718, -1429686, -43924};
    public DecimalFormat decimalFormat = new DecimalFormat("0.00");
    public String[] levelLabels = new String[]{"", "", "", ""};
    public int[] sellColors = new int[]{-13740029, -13012722, -11298019, -10306529};
    public LookFace theme;
    /**
     * Starts as the display width and is replaced by the real width in onSizeChanged. It is both
     * the default in onMeasure and the edge that the buy text column is right-aligned against.
     */
    public int viewWidth;
    /**
     * Starts at the dip180 dimension and is later replaced by the measured height.
     */
    public int viewHeight;
    public int circleStrokeColor = -3944731;
    public int circleFillColor = -14670035;
    public int titleColor = -7232844;
    public int valueColor = -1379849;
    public int textColor = -1;
    public int innerCircleColor = -15657703;
    public android.graphics.Paint circlePaint;
    public android.graphics.Paint centerPaint = new Paint();
    public android.graphics.Paint textPaint;
    public int textSize;
    public int padding;
    public int spacing;
    public String centerText = "";
    /**
     * This one rectangle is reused for every drawArc call, so onDraw allocates no bounds object.
     */
    public RectF arcBounds = new RectF();

    /**
     * Only this constructor reads the display metrics and dimensions, applies the current theme
     * and creates both paints; inflation from XML uses this (Context, AttributeSet) form. Calling
     * applyTheme before the paints exist is fine, because it only sets colour fields and posts an
     * invalidate.
     */
    public GraphicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);

        Resources res = context.getResources();
        this.viewHeight = res.getDimensionPixelSize(R.dimen.dip180);
        this.textSize = res.getDimensionPixelSize(R.dimen.gradview_size);
        this.padding = res.getDimensionPixelSize(R.dimen.dip10);
        this.spacing = res.getDimensionPixelSize(R.dimen.dip8);
        this.viewWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        applyTheme(AppSettings2.getInstance().lookFace);

        this.circlePaint = new Paint();
        this.textPaint = new Paint();
    }

    public GraphicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GraphicView(Context context) {
        super(context);
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (holder != null && holder.getTradeInfo() != null) {
            float oldX = this.viewWidth / 2;
            float oldY = this.viewHeight / 2;
            // The base radius r comes from the helper applied to padding and viewHeight. The
            // slices use 21/24 of r, so with r = 80 they reach 70 and leave a 10 px band of the
            // base disc visible as an outer border.
            float twoDimensionArc = CommonHelper.subtractScaleDivide(this.padding, 2, this.viewHeight, 2);
            float dvSub = 21.0F * twoDimensionArc / 24.0F;
            this.arcBounds.left = (oldX - dvSub);
            this.arcBounds.top = (oldY - dvSub);
            this.arcBounds.right = (oldX + dvSub);
            this.arcBounds.bottom = (oldY + dvSub);
            this.textPaint.setColor(this.textColor);
            this.circlePaint.setColor(this.circleFillColor);
            // The base disc is drawn first, so the slices and the inner disc paint over it.
            canvas.drawCircle(oldX, oldY, twoDimensionArc, this.circlePaint);
            // Only the white theme adds an outline stroke. The style goes back to FILL afterwards
            // because circlePaint is reused for the filled slices.
            if (this.theme == LookFace.WHITE) {
                this.circlePaint.setStyle(Paint.Style.STROKE);
                this.circlePaint.setColor(this.circleStrokeColor);
                canvas.drawCircle(oldX, oldY, twoDimensionArc, this.circlePaint);
                this.circlePaint.setStyle(Paint.Style.FILL);
            }
            this.textPaint.setTextSize(this.textSize);
            // The sample "00.00%" reserves the width and height of the widest expected percentage
            // for the text columns.
            int textWidth = CanvasTextUtils.measureTextWidthAt("00.00%", (int) this.textPaint.getTextSize());
            int textHeight = CanvasTextUtils.measureTextHeightAt("00.00%", (int) this.textPaint.getTextSize());
            int textHeightCode = CanvasTextUtils.measureTextHeightAt("", (int) this.textPaint.getTextSize());
            // Each coloured square has a side equal to the label's text height plus 6 px.
            int codeHeight = textHeightCode + 6;
            // Four text rows are spread over the disc's diameter with three equal gaps. For
            // example, with r = 80 and textHeight = 20 the gap is (160 - 80) / 3 ≈ 26.67.
            float gapHeight = ((2.0F * twoDimensionArc) - (float) (textHeight * 4)) / 3.0F;
            int length = this.holder.getTradeInfo().getBuyRatio().length;
            this.textPaint.setStyle(Paint.Style.FILL);
            this.textPaint.setColor(this.textColor);
            this.textPaint.setTextAlign(Paint.Align.LEFT);
            // Android measures arc angles clockwise from 3 o'clock. Buy slices therefore start at
            // -90 (top) and sweep down the right half, and sell slices start at 90 (bottom) and
            // sweep up the left half.
            float downShift = -90.0F;
            float upShift = 90.0F;

            int gap = 0;
            for (int i = 0; i < length; i++) {
                // A percentage becomes degrees out of 180, rounded to two decimals. For example,
                // 25.0 gives 25/100*180 = 45, then 4500 after scaling, rounding and dividing back
                // gives 45.0, and 100% fills the whole half-circle.
                float buyPer = Math.round(this.holder.getTradeInfo().getBuyRatio()[i] / 100.0F * 180.0F * 100.0F) / 100.0F;
                this.circlePaint.setColor(this.buyColors[gap]);
                canvas.drawArc(this.arcBounds, downShift, buyPer, true, this.circlePaint);
                downShift += buyPer;
                // Step i draws sell level length-1-i, so the sell slices are laid from the bottom
                // in reverse level order. getSellRatio() must be at least as long as
                // getBuyRatio().
                float sellPer = Math.round(this.holder.getTradeInfo().getSellRatio()[(length - 1 - gap)] / 100.0F * 180.0F * 100.0F) / 100.0F;
                this.textPaint.setTextAlign(android.graphics.Paint.Align.LEFT);
                this.circlePaint.setColor(this.sellColors[(length - 1 - gap)]);
                canvas.drawArc(this.arcBounds, upShift, sellPer, true, this.circlePaint);
                upShift += sellPer;
                gap += 1;
            }
            int row = 0;
            while (row < length) {
                String buyRatio = this.decimalFormat.format(this.holder.getTradeInfo().getBuyRatio()[row]);
                // DecimalFormat writes "-0.00" for tiny negative values, so that result is shown
                // as plain zero.
                if ("-0.00".equals(buyRatio)) {
                    buyRatio = "0.00";
                }
                // Top of buy row k is padding + k*(textHeight + gap). With padding 10, textHeight
                // 20 and gap 26.67, row 1 starts at 56.67.
                float oldXText = this.padding + (textHeight + gapHeight) * row;
                // Despite its name, this is an x coordinate: the percentage is left-aligned at a
                // point textWidth + spacing in from the right edge.
                int buyTxtYOffset = this.viewWidth - textWidth - this.spacing;
                this.textPaint.setTextSize(this.textSize - 2);
                canvas.drawText(buyRatio + "%", buyTxtYOffset, oldXText + textHeight, this.textPaint);
                this.textPaint.setColor(this.buyColors[row]);
                // The square sits 10 px left of the percentage, codeHeight wide, and is vertically
                // centred on the text row through the integer halving below.
                int rightSquare = buyTxtYOffset - 10;
                int leftSquare = rightSquare - codeHeight;
                float topSquare = oldXText - (codeHeight - textHeight) / 2;
                float bottomSquare = oldXText + codeHeight / 2 + textHeight / 2;
                canvas.drawRect(leftSquare, topSquare, rightSquare, bottomSquare, this.textPaint);
                this.textPaint.setColor(this.textColor);
                this.textPaint.setTextAlign(Paint.Align.LEFT);
                // Labels inside the squares are always drawn with the white colour resource,
                // whatever the theme.
                this.textPaint.setColor(getResources().getColor(R.color.white));
                this.textPaint.setTextSize(this.textSize);
                canvas.drawText(this.levelLabels[row], leftSquare + 2, bottomSquare - 3 - 1.0F, this.textPaint);
                this.textPaint.setColor(this.textColor);
                row += 1;
            }
            row = 0;
            while (row < length) {
                float sellXSquare = this.spacing;
                this.textPaint.setTextSize(this.textSize - 2);
                // Slot length-row-1 is paired with level length-1-row, so sell level k lands in
                // slot k at the same height as buy level k; its square is placed in the left
                // margin at x = spacing.
                float yOfSquareSale = this.padding + (textHeight + gapHeight) * (length - row - 1) + (textHeight - codeHeight) / 2;
                this.textPaint.setColor(this.sellColors[(length - 1 - row)]);
                canvas.drawRect(sellXSquare, yOfSquareSale, sellXSquare + codeHeight, yOfSquareSale + codeHeight, this.textPaint);
                this.textPaint.setColor(getResources().getColor(R.color.white));
                canvas.drawText(this.levelLabels[(length - 1 - row)], sellXSquare + 2, yOfSquareSale + codeHeight / 2 + textHeightCode / 2 - 3, this.textPaint);
                String roundSale = this.decimalFormat.format(this.holder.getTradeInfo().getSellRatio()[(length - 1 - row)]) + "%";
                if ("-0.00%".equals(roundSale)) {
                    roundSale = "0.00%";
                }
                this.textPaint.setColor(this.textColor);
                this.textPaint.setTextSize(this.textSize);
                canvas.drawText(roundSale, sellXSquare + 10 + codeHeight, yOfSquareSale + codeHeight / 2 + textHeightCode / 2, this.textPaint);
                row += 1;
            }
            // The inner disc at 7/12 of r is drawn after all slices and covers their centre,
            // leaving a ring between 7/12 r and 21/24 r. The centre texts are drawn on top of it.
            this.circlePaint.setColor(this.innerCircleColor);
            canvas.drawCircle(oldX, oldY, twoDimensionArc * 7.0F / 12.0F, this.circlePaint);
            CanvasTextUtils.measureTextWidthAt(this.centerText, this.textSize - 5);
            CanvasTextUtils.measureTextWidthAt(this.holder.getTradeInfo().getInFlow(), this.textSize - 5);
            this.centerPaint.setColor(this.titleColor);
            this.centerPaint.setTextSize(this.textSize);
            this.centerPaint.setTextAlign(Paint.Align.CENTER);
            // The title sits above the centre, and the inflow value sits below it in a text size 3
            // px larger.
            canvas.drawText(this.centerText, oldX, oldY - this.textSize / 2 + 15.0F, this.centerPaint);
            this.centerPaint.setColor(this.valueColor);
            this.centerPaint.setTextSize(this.textSize + 3);
            canvas.drawText(this.holder.getTradeInfo().getInFlow(), oldX, oldY + this.textSize / 2 + 25.0F, this.centerPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY takes the given size, AT_MOST caps the default at the limit, and UNSPECIFIED
        // keeps the default. The same applies to the height below.
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthValue = this.viewWidth;
        if (widthModel == MeasureSpec.EXACTLY) {
            widthValue = MeasureSpec.getSize(widthMeasureSpec);
        } else if (widthModel == MeasureSpec.AT_MOST) {
            widthValue = Math.min(this.viewWidth, MeasureSpec.getSize(widthMeasureSpec));
        }

        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightValue = this.viewHeight;
        if (heightModel == MeasureSpec.EXACTLY) {
            heightValue = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightModel == MeasureSpec.AT_MOST) {
            heightValue = Math.min(this.viewHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(widthValue, heightValue);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // Keeping the real size here makes onDraw centre the chart and align the text on the
        // view's actual bounds.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * BLACK gets one palette and every other theme, WHITE included, gets the second one. The theme
     * is stored for the outline check in onDraw, and postInvalidate lets this be called from a
     * non-UI thread.
     */
    public void applyTheme(LookFace lookFace) {
        this.theme = lookFace;
        if (lookFace == LookFace.BLACK) {
            this.buyColors[0] = -4779737;
            this.buyColors[1] = -3008718;
            this.buyColors[2] = -1429686;
            this.buyColors[3] = -43924;
            this.sellColors[0] = -13740029;
            this.sellColors[1] = -13012722;
            this.sellColors[2] = -11298019;
            this.sellColors[3] = -10306529;
            this.circleFillColor = -14670035;
            this.innerCircleColor = -15657703;
            this.titleColor = -7232844;
            this.valueColor = -1379849;
            this.textColor = -1;
        } else {
            this.buyColors[0] = -4903646;
            this.buyColors[1] = -2013902;
            this.buyColors[2] = -1081544;
            this.buyColors[3] = -1007815;
            this.sellColors[0] = -15235781;
            this.sellColors[1] = -14182071;
            this.sellColors[2] = -14438838;
            this.sellColors[3] = -12799402;
            this.circleFillColor = 2060967399;
            this.innerCircleColor = -986897;
            this.titleColor = -11710898;
            this.valueColor = -11710898;
            this.textColor = -14540254;
        }

        postInvalidate();
    }

    public void setHolder(MinListTabView holder) {
        this.holder = holder;
    }
}
