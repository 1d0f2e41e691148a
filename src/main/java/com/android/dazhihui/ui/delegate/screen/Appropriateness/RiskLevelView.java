/*
 * Draws a half-open gauge: a gradient ring with a gap at the bottom, scale labels and a row of
 * dots inside it, level and score text in the middle, and a pointer aimed at the current level.
 * setScaleAndLevel gives each scale entry a position, picks the one matching the level text and
 * starts a ValueAnimator that moves myPosition from 0 to it, redrawing each frame. onDraw computes
 * the ring geometry once, on the first draw with a nonzero width, and caches it in fields. Each
 * element is drawn at the top of the circle after rotating the canvas about the center, then the
 * rotation is undone.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.format.CanvasTextUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;

public class RiskLevelView extends View {
    /**
     * Replaced by a new animator on every setScaleAndLevel call; its update listener reads this
     * field, not the listener's argument.
     */
    public ValueAnimator animator;
    public int arrowColor;
    public int arrowOffset;
    public Paint paint = new Paint();
    /**
     * Built once in initResources; onDraw adds the pointer triangle to it.
     */
    public Path tri;
    /**
     * Pointer position in the same units as scaleAngle; the animator drives it from 0 to the
     * chosen entry's value.
     */
    public float myPosition;
    public String[] scaleName;
    /**
     * Midpoint of each scale segment: entry i is step/2 + i*step, so with a step of 10 and three
     * names the values are 5, 15 and 25.
     */
    public float[] scaleAngle;
    public String levelText;
    public String scoreText;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    /**
     * Also serves as the flag that geometry is cached: zero until onDraw first runs with a nonzero
     * width, and never reset, so later size changes keep the first radius and center.
     */
    public int viewwidth;
    public int viewhight;
    public int strokeWidth;
    public int centerx;
    public int centery;
    public int radius;
    public int textColor;
    public int scaleColor;
    public int scaleTextColor;
    public int ringLeftColor;
    public int ringMiddleColor;
    public int ringRightColor;

    public int dotRadius;
    public int pointerRadius;

    public int levelTextSize;
    public int labelMargin;
    public int scaleTextSize;

    public int centerRadius;
    public int centerColor;
    public int scoreTextSize;

    public RiskLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    public RiskLevelView(Context context) {
        super(context);
        initResources();
    }

    /**
     * Requires non-null scaleName and levelText. An exact match has no break, so the last equal
     * name wins; the prefix fallback runs only while myPosition is still 0 and stops at the first
     * hit. With no match the animator runs from 0 to 0.
     */
    public void setScaleAndLevel(String[] scaleName, String levelText) {
        this.myPosition = 0.0f;
        this.levelText = levelText;
        this.scaleName = scaleName;
        this.scaleAngle = new float[scaleName.length];
        float scaleAngleFloat = Functions.divide("", "" + scaleName.length).floatValue();
        for (int i = 0; i < this.scaleAngle.length; i++) {
            this.scaleAngle[i] = scaleAngleFloat / 2.0f + i * scaleAngleFloat;
            if (this.levelText.equals(this.scaleName[i])) {
                this.myPosition = this.scaleAngle[i];
            }
        }

        // no exact match: fall back to comparing the first two characters
        if (this.myPosition == 0.0f) {
            for (int i = 0; i < this.scaleAngle.length; i++) {
                String aa = this.levelText;
                // Strings shorter than two characters are compared whole so substring cannot
                // throw; e.g. level "R3 high" and name "R3" both reduce to "R3" and match.
                if (this.levelText.length() < 2) {
                    aa = this.levelText;
                } else {
                    aa = this.levelText.substring(0, 2);
                }
                String bb = this.scaleName[i];
                if (this.scaleName[i].length() < 2) {
                    bb = this.scaleName[i];
                } else {
                    bb = this.scaleName[i].substring(0, 2);
                }

                if (aa.equals(bb)) {
                    this.myPosition = this.scaleAngle[i];
                    break;
                }
            }
        }
        setAnimator(this.myPosition);

    }

    /**
     * Animates for 1000 ms; each frame copies the animated value through a BigDecimal of its
     * string form into setMyPostion, which stores it and invalidates so onDraw repaints the
     * pointer.
     */
    private void setAnimator(float f) {
        animator = ValueAnimator.ofFloat(0.0f, f);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BigDecimal big = new BigDecimal(RiskLevelView.this.animator.getAnimatedValue().toString());
                RiskLevelView.this.setMyPostion(
                		big.floatValue());
            }
        });

        animator.start();
    }

    private void setMyPostion(float f) {
        this.myPosition = f;
        this.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before layout so the cached geometry is never computed from a zero size.
        if (this.getWidth() == 0) {
            return;
        }

        if (this.viewwidth == 0) {
            this.viewhight = this.getHeight();
            this.viewwidth = this.getWidth();
            this.paddingLeft = this.getPaddingLeft();
            this.paddingRight = this.getPaddingRight();
            this.paddingTop = this.getPaddingTop();
            this.paddingBottom = this.getPaddingBottom();
            // The radius comes from the smaller content side minus half the stroke. For a 300x200
            // content area with a stroke of 30, radius = (200 - 15) / 2 = 92, centerx = 150,
            // centery = 200 - 92 = 108, so the circle's bottom meets the content height.
            if (this.viewhight - this.paddingTop - this.paddingBottom <= this.viewwidth - this.paddingLeft
                    - this.paddingRight) {
                radius = (this.viewhight - this.paddingTop - this.paddingBottom - strokeWidth / 2) / 2;
            } else {
                radius = (this.viewwidth - this.paddingLeft - this.paddingRight - strokeWidth / 2) / 2;
            }
            centerx = (viewwidth - paddingLeft - paddingRight) / 2;
            centery = viewhight - paddingTop - paddingBottom - radius;

        }

        // The bottom gap spans 80 degrees, leaving 280 for the ring; (360 - 80) / 2 = 140 is the
        // half-ring turn used throughout.
        int sweepAngle = 80;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        RectF rectF = new RectF(centerx - radius, centery - radius, centerx + radius, centery + radius);

        int[] colors = {ringLeftColor, ringMiddleColor, ringRightColor};
        float[] position = {0.223f, 0.8f, 1};

        // drawArc measures from three o'clock clockwise; after turning by 50, arc 0..80 covers
        // 50..130 on screen, the gap centered at six o'clock, drawn with alpha 0, and arc 80..360
        // is the visible ring.
        canvas.rotate(50, centerx, centery);
        paint.setAlpha(0);
        canvas.drawArc(rectF, 0, 80, false, paint);

        paint.setAlpha(0xff);
        // The gradient is laid out in the rotated frame, so stop 0.223 (about 80 degrees) starts
        // the left color where the ring starts and stop 0.8 (288 degrees) places the middle color.
        SweepGradient sweepGradient = new SweepGradient(centerx, centery, colors, position);
        paint.setShader(sweepGradient);
        canvas.drawArc(rectF, 80, 280, false, paint);
        paint.setShader(null);
        canvas.rotate(-50, centerx, centery);
        // Turning by -140 brings the top of the circle to the ring's start at lower left, where a
        // left-colored cap is drawn; the next -80 reaches the ring's end at lower right for the
        // right-colored cap.
        canvas.rotate(-(360 - sweepAngle) / 2, centerx, centery);

        paint.setStrokeWidth(getResources().getDimension(R.dimen.dip1));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(ringLeftColor);
        canvas.drawCircle(centerx, centery - radius, strokeWidth / 2, paint);

        canvas.rotate(-sweepAngle, centerx, centery);
        paint.setColor(ringRightColor);
        canvas.drawCircle(centerx, centery - radius, strokeWidth / 2, paint);

        // This last -140 completes a full turn, so the canvas is upright again.
        canvas.rotate(-(360 - sweepAngle) / 2, centerx, centery);
        canvas.save();
        canvas.restore();
        if (scaleName != null && scaleName.length != 0) {
            String text = "";
            int heightForText = CanvasTextUtils.measureTextHeightAt(text, scaleTextSize);
            String paddingValue =  "";
            float perValue = Functions.divide("", "").floatValue();
            paint.setTextSize(scaleTextSize);
            paint.setColor(scaleTextColor);

            // From the ring's start, each label is rotated by the gap to the previous entry, so
            // label i ends at its own scaled position; lastValue keeps the total turn.
            canvas.rotate(-(360 - sweepAngle) / 2, centerx, centery);
            float lastValue = 0;
            for (int i = 0; i < scaleAngle.length; i++) {
                if (i == scaleAngle.length - 1) {
                    lastValue = Functions.multiply(perValue + paddingValue, "" + scaleAngle[i])
                            .floatValue();
                }
                float finalValue;
                if (i == 0) {
                    finalValue = Functions.multiply(perValue + paddingValue, "" + scaleAngle[i])
                            .floatValue();
                } else {
                    finalValue = Functions.multiply(perValue + paddingValue,
                            "" + (scaleAngle[i] - scaleAngle[i - 1])).floatValue();
                }
                canvas.rotate(finalValue, centerx, centery);
                paint.setTextAlign(Paint.Align.CENTER);
                // The baseline sits inside the ring: below the stroke's inner edge by labelMargin
                // plus one text height.
                canvas.drawText(scaleName[i], centerx, centery - radius + strokeWidth / 2 + labelMargin + heightForText, paint);
            }

            // Undoing the -140 and the loop's summed turn, lastValue, returns the canvas upright.
            canvas.rotate((360 - sweepAngle) / 2, centerx, centery);
            canvas.rotate(-lastValue, centerx, centery);

            paint.setColor(scaleColor);
            // Dots lie one more margin inside the labels; this one is at the top center.
            canvas.drawCircle(centerx, centery - radius + strokeWidth / 2 + 2 * labelMargin + heightForText + dotRadius, dotRadius, paint);

            // 29 steps of -5 degrees draw dots from -5 to -145 degrees; after the +140 turn the
            // canvas is at -5, so the next loop draws dots from 0 to 140, and the final -140
            // returns it upright.
            for (int i = 0; i <= (360 - sweepAngle) / 2; i += 5) {
                canvas.rotate(-5, centerx, centery);
                canvas.drawCircle(centerx, centery - radius + strokeWidth / 2 + 2 * labelMargin + heightForText + dotRadius, dotRadius, paint);
            }
            canvas.rotate((360 - sweepAngle) / 2, centerx, centery);
            for (int i = 0; i <= (360 - sweepAngle) / 2; i += 5) {
                canvas.rotate(5, centerx, centery);
                canvas.drawCircle(centerx, centery - radius + strokeWidth / 2 + 2 * labelMargin + heightForText + dotRadius, dotRadius, paint);
            }
            canvas.rotate(-(360 - sweepAngle) / 2, centerx, centery);
            canvas.save();
            canvas.restore();
        }

        // Text and pointer are drawn only once geometry has been cached.
        if (this.viewwidth != 0) {
            paint.setTextSize(scoreTextSize);
            paint.setColor(textColor);
            int levelTextHeight = CanvasTextUtils.measureTextHeightAt(levelText, levelTextSize);
            if (levelText != null && levelText.length() > 0) {
                canvas.drawText("", centerx, centery - levelTextHeight / 2 - labelMargin, paint);
                // The size is reset to the default before shrinking, so a shorter new level text
                // gets the full size again.
                levelTextSize = getResources().getDimensionPixelSize(R.dimen.font_28sp);
                // shrink the level text until it fits inside the pointer's circle
                int maxWidth = (radius - strokeWidth / 2 - CanvasTextUtils.measureTextHeightAt("", scaleTextSize)
                        - labelMargin * 3 - dotRadius * 2 - arrowOffset - pointerRadius) * 2;
                // Decrements one pixel at a time until the text is narrower than the room left
                // inside the labels, dots and pointer, doubled for both sides.
                while (CanvasTextUtils.measureTextWidthAt(levelText, levelTextSize) >= maxWidth) {
                    levelTextSize--;
                }
                paint.setTextSize(levelTextSize);
                levelTextHeight = CanvasTextUtils.measureTextHeightAt(levelText, levelTextSize);
                // Adding half the text height to centery centers the text vertically on the
                // circle's center.
                canvas.drawText(levelText, centerx, levelTextHeight / 2 + centery, paint);
            }
            if (scoreText != null && scoreText.length() > 0) {
                paint.setTextSize(scoreTextSize);
                // The score goes one text height plus a margin below the level text.
                int scoreTextHeight = CanvasTextUtils.measureTextHeightAt(levelText, scoreTextSize);
                canvas.drawText("" + scoreText, centerx,
                        levelTextHeight / 2 + centery + scoreTextHeight + labelMargin, paint);
            }
            if (scaleName != null && scaleName.length != 0) {
                int heightForText = CanvasTextUtils.measureTextHeightAt("", scaleTextSize);
                // myPosition is scaled to degrees and shifted by -140, so position 0 points at the
                // ring's start and the pointer moves clockwise as the animation advances.
                int pointerAngle = (int) Functions.multiply(Functions.divide("" + myPosition, "").toString(), "")
                        .floatValue() - (360 - sweepAngle) / 2;
                paint.setColor(arrowColor);
                canvas.rotate(pointerAngle, centerx, centery);
                // the arrow tip sits just inside the scale dots
                int arrowTipY = centery - radius + strokeWidth / 2 + heightForText + 3 * labelMargin + 2 * dotRadius;
                // The pointer circle's center lies arrowOffset - pointerRadius below the tip,
                // toward the center.
                int pointerY = arrowTipY + arrowOffset - pointerRadius;
                canvas.drawCircle(centerx, pointerY, pointerRadius, paint);
                // The triangle's base is the circle's horizontal diameter and its apex points
                // outward at arrowTipY.
                tri.moveTo(centerx - pointerRadius, pointerY);
                tri.lineTo(centerx, arrowTipY);
                tri.lineTo(centerx + pointerRadius, pointerY);
                tri.lineTo(centerx - pointerRadius, pointerY);
                canvas.drawPath(tri, paint);
                paint.setColor(centerColor);
                canvas.drawCircle(centerx, pointerY, centerRadius, paint);
                // Undoing the pointer turn leaves the canvas upright for the next frame.
                canvas.rotate(-pointerAngle, centerx, centery);
            }
        }
    }

    /**
     * Called from both constructors; it must run before drawing, since onDraw needs the Path,
     * stroke width, colors and text sizes it loads.
     */
    public final void initResources() {
        tri = new Path();
        strokeWidth = getResources().getDimensionPixelOffset(R.dimen.dip15);
        pointerRadius = getResources().getDimensionPixelOffset(R.dimen.dip5);

        getResources().getColor(R.color.bule_color);

        getResources().getColor(R.color.red);

        textColor = getResources().getColor(R.color.white);
        scaleColor = getResources().getColor(R.color.scale_color);
        scaleTextColor = getResources().getColor(R.color.scale_text_color);
        ringLeftColor = getResources().getColor(R.color.outer_ring_left);
        ringMiddleColor = getResources().getColor(R.color.outer_ring_middle);
        ringRightColor = getResources().getColor(R.color.outer_ring_right);
        dotRadius = getResources().getDimensionPixelOffset(R.dimen.dip1);
        labelMargin = getResources().getDimensionPixelOffset(R.dimen.dip6);
        arrowColor = getResources().getColor(R.color.level_view_arrow);
        arrowOffset = getResources().getDimensionPixelOffset(R.dimen.dip18);
        centerRadius = getResources().getDimensionPixelOffset(R.dimen.dip2);
        centerColor = getResources().getColor(R.color.level_view_bg);

        scaleTextSize = getResources().getDimensionPixelSize(R.dimen.font_smaller);
        levelTextSize = getResources().getDimensionPixelSize(R.dimen.font_28sp);
        scoreTextSize = getResources().getDimensionPixelSize(R.dimen.font_smaller);
    }

    /**
     * Only changes the text under the level; the pointer is unchanged.
     */
    public void setMyScore(String myScore) {
        this.scoreText = myScore;
        this.invalidate();
    }

    /**
     * Changes the displayed level text only; the pointer moves only through setScaleAndLevel,
     * which recomputes myPosition.
     */
    public void setMyLevel(String myLevel) {
        this.levelText = myLevel;
        this.invalidate();
    }

}
