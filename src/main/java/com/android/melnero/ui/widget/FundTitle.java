/*
 * Draws a header with an arrow bitmap at each side, two bold texts right-aligned at the centre and
 * two label/value rows of smaller text on the right half, and reports taps on the arrows.
 * setFundData supplies the four texts that onDraw places: texts[0] and texts[1] at the centre,
 * texts[2] and texts[3] at the right. The label column comes from blankTexts or blankCurrencyTexts
 * depending on currency. onTouchEvent compares the tap x with arrowWidth, which onDraw sets, and
 * calls FundTitleCallback.onSwitch with a direction.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;

public class FundTitle extends View {
    /**
     * Label column drawn before the small values; both sets hold two empty strings and are chosen
     * by currency.
     */
    public static final String[] blankCurrencyTexts = new String[]{"", ""};
    public static final String[] blankTexts = new String[]{"", ""};
    /**
     * Assigned only in onDraw from the left arrow bitmap; the touch hit tests read it, so it is 0
     * until the first draw.
     */
    public int arrowWidth;
    public FundTitleCallback callback = null;
    public boolean currency;
    public int incTextSize;
    public Bitmap leftArrow = null;
    public int minHeight;
    public int minTextSize;
    public int priceTextSize;
    public Bitmap rightArrow = null;
    /**
     * onDraw reads entries 0 to 3, so an array passed to setFundData needs at least four.
     */
    public String[] texts = new String[]{"", "", "", ""};
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int textColor;
    public int viewHeight;
    public int viewWidth;

    public interface FundTitleCallback {
        void onSwitch(int direction);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String[] labels = blankTexts;
        if (this.currency) {
            labels = blankCurrencyTexts;
        }
        this.arrowWidth = this.leftArrow.getWidth();
        // leftWidth starts from CommonHelper's combination of arrow width and view width, and is
        // adjusted later with the measured widths of texts[2] and labels[0].
        int leftWidth = CommonHelper.subtractScaleDivide(this.arrowWidth, 2, this.viewWidth, 2);
        int arrowY = (this.viewHeight - this.leftArrow.getHeight()) / 2;
        // The bold texts take one colour when texts[1] contains a minus sign and another
        // otherwise.
        if (this.texts[1].contains("-")) {
            this.textPaint.setColor(-15878144);
        } else {
            this.textPaint.setColor(-2293760);
        }
        this.textPaint.setTextSize((float) this.priceTextSize);
        this.textPaint.setFakeBoldText(true);
        this.textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // The arrows sit 4 px in from each edge and are centred vertically.
        canvas.drawBitmap(this.leftArrow, (float) 4, (float) arrowY, CanvasTextUtils.strokePaint);
        canvas.drawBitmap(this.rightArrow, (float) ((this.viewWidth - this.arrowWidth) - 4), (float) arrowY, CanvasTextUtils.strokePaint);
        // texts[0] ends at the centre line near the top in priceTextSize; texts[1] ends there near
        // the bottom in incTextSize.
        CanvasTextUtils.drawTextAlignedWithPaint(this.texts[0], this.viewWidth / 2, 4, Align.RIGHT, canvas, this.textPaint);
        this.textPaint.setTextSize((float) this.incTextSize);
        CanvasTextUtils.drawTextAlignedWithPaint(this.texts[1], this.viewWidth / 2, (this.viewHeight - this.incTextSize) - 4, Align.RIGHT, canvas, this.textPaint);
        leftWidth = CommonHelper.divideReducedInt(leftWidth, CanvasTextUtils.measureTextWidthAt(this.texts[2], this.minTextSize), CanvasTextUtils.measureTextWidthAt(labels[0], this.minTextSize), 3);
        this.textPaint.setColor(this.textColor);
        this.textPaint.setTextSize((float) this.minTextSize);
        this.textPaint.setFakeBoldText(false);
        this.textPaint.setTypeface(Typeface.DEFAULT);
        // The small texts use a top row at priceTextSize + 4 - minTextSize and a bottom row at
        // viewHeight - minTextSize - 4. Labels start leftWidth right of centre, and values end
        // leftWidth plus arrowWidth from the right edge.
        CanvasTextUtils.drawTextAlignedWithPaint(labels[0], (this.viewWidth / 2) + leftWidth, (this.priceTextSize + 4) - this.minTextSize, Align.LEFT, canvas, this.textPaint);
        CanvasTextUtils.drawTextAlignedWithPaint(labels[1], (this.viewWidth / 2) + leftWidth, (this.viewHeight - this.minTextSize) - 4, Align.LEFT, canvas, this.textPaint);
        CanvasTextUtils.drawTextAlignedWithPaint(this.texts[2], (this.viewWidth - leftWidth) - this.arrowWidth, (this.priceTextSize + 4) - this.minTextSize, Align.RIGHT, canvas, this.textPaint);
        CanvasTextUtils.drawTextAlignedWithPaint(this.texts[3], (this.viewWidth - leftWidth) - this.arrowWidth, (this.viewHeight - this.minTextSize) - 4, Align.RIGHT, canvas, this.textPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact height the view takes minHeight, capped by the size the parent offers.
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = Math.min(this.minHeight, heightSize);
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is handled, and it is always consumed, even outside the arrows; other
        // actions go to super.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                event.getY();
                // A tap on the left arrow passes 1, on the right arrow 0.
                if (4 <= x && x <= this.arrowWidth) {
                    if (this.callback != null) {
                        this.callback.onSwitch(1);
                        break;
                    }
                } else if (x >= (this.viewWidth - 4) - this.arrowWidth && x <= this.viewWidth - 4 && this.callback != null) {
                    this.callback.onSwitch(0);
                    break;
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    public FundTitle(Context context) {
        this(context, null, 0);
    }

    public FundTitle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources res = context.getResources();
        this.priceTextSize = res.getDimensionPixelSize(R.dimen.tlinePrice);
        this.incTextSize = res.getDimensionPixelSize(R.dimen.tlineInc);
        this.minTextSize = res.getDimensionPixelSize(R.dimen.tlineMin);
        this.minHeight = res.getDimensionPixelSize(R.dimen.tlineMinHeight);
        // The right arrow is the left bitmap rotated 180 degrees, so both have the width that the
        // hit tests use for either side.
        this.leftArrow = Bitmap.createBitmap(BitmapFactory.decodeResource(res, R.drawable.larrow));
        this.rightArrow = CanvasTextUtils.rotateBitmap(this.leftArrow, 180);
        // The small text colour follows the theme in AppSettings2.
        if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
            this.textColor = getResources().getColor(R.color.white);
        } else {
            this.textColor = getResources().getColor(R.color.back_color);
        }
    }

    public void setCallback(FundTitleCallback callback) {
        this.callback = callback;
    }

    public void setCurrency(boolean currency) {
        this.currency = currency;
    }

    /**
     * A null array is ignored and the previous texts stay; otherwise the array is kept and a
     * redraw is requested.
     */
    public void setFundData(String[] texts) {
        if (texts != null) {
            this.texts = texts;
            invalidate();
        }
    }
}
