/*
 * Draws a ring chart with three centred text lines: a title above, an amount in the middle and a
 * unit line below. Coloured arcs for each value are laid clockwise from the top according to
 * angles. startAnimation drives the "mCurrentProgress" property from 0 to 360 through
 * setMCurrentProgress. Each step reveals that many degrees of arcs and counts the amount up toward
 * total, scaled by unit. Callers set colors, angles, values, total and hasData before the arcs can
 * appear.
 */
package com.android.dazhihui.ui.delegate.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.format.DensityUtil;
import app.trade.args.CommonHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 圆形资金视图
 */
public class CircleCapitalView extends View {
    public int mainTextSize;
    /**
     * When true, onDraw needs values, colors and angles to be non-null, with colors and angles at
     * least as long as values.
     */
    public boolean hasData = false;
    public List<Integer> colors;
    /**
     * Sweep in degrees for each segment; the segments are drawn back to back starting at -90
     * degrees (the top).
     */
    public List<Float> angles;
    public List<Double> values;
    /**
     * Degrees of the ring revealed so far, from 0 to 360 while animating.
     */
    public float currentProgress;
    public int maxSegments;
    public int animationDuration;//动画执行时间
    /**
     * Both widths are replaced on every draw by a tenth of the content width.
     */
    public int ringWidth;//大圆环的宽度
    public int arcWidth;//彩色圆弧的宽度
    // 圆弧所在的矩形
    public RectF arcBounds;

    public Rect subTextBounds;
    public Rect mainTextBounds;
    public Rect unitTextBounds;
    public Paint paint;//画笔
    /**
     * Chooses the divisor that setMCurrentProgress applies to the displayed amount.
     */
    public Unit unit = Unit.Yuan;

    public String mainText = "0";
    public String subText = "";
    public String unitText = "";
    /**
     * Amount shown once the progress reaches 360.
     */
    public double total;
    /** The sum of the values' whole parts, which the angles are shares of. */
    public int totalInt;

    // 圆环默认的颜色
    public int progressColor;
    // 圆环内文字颜色
    public int textColor;
    // 标题颜色
    public int titleColor;


    public enum Unit {
        Yuan, TEN_THOUSAND, HUNDRED_MILLION
    }

    public CircleCapitalView(Context context) {
        super(context);
        initDefaults();
    }

    /**
     * Shared by all constructors; the single Paint is reused for the ring, the arcs and the text.
     */
    public final void initDefaults() {
        this.mainTextSize = DensityUtil.dp(14);
        this.textColor = Color.BLACK;
        this.titleColor = Color.parseColor("");
        this.progressColor = Color.parseColor("");
        this.animationDuration = 1200;
        this.ringWidth = DensityUtil.dipToPx(12);
        this.arcWidth = DensityUtil.dipToPx(8);
        arcBounds = new RectF();
        subTextBounds = new Rect();
        mainTextBounds = new Rect();
        unitTextBounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);//抗锯齿
        paint.setAntiAlias(true);
    }

    public CircleCapitalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public CircleCapitalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }

    /**
     * The getter and setter are named so that ObjectAnimator's "mCurrentProgress" property
     * resolves to them.
     */
    public float getMCurrentProgress() {
        return currentProgress;
    }

    public void setMCurrentProgress(float pStart) {
        this.currentProgress = pStart;
        // Example: pStart 180 and total 50000 give 25000. With TEN_THOUSAND that becomes 2.50
        // after dividing at scale 2 rounded down, and "#.####" prints "2.5".
        BigDecimal bigTotal = new BigDecimal((pStart / 360.0f) * total);
        DecimalFormat format = CommonHelper.createDecimalFormat("#.####");
        switch (unit) {
            case Yuan:
                mainText = String.valueOf(format.format(bigTotal));
                break;
            case TEN_THOUSAND:
                bigTotal = bigTotal.divide(new BigDecimal("10000"), 2, BigDecimal.ROUND_DOWN);
                mainText = String.valueOf(format.format(bigTotal.doubleValue()));
                break;
            case HUNDRED_MILLION:
                bigTotal = bigTotal.divide(new BigDecimal(""), 4, BigDecimal.ROUND_DOWN);
                mainText = String.valueOf(format.format(bigTotal.doubleValue()));
                break;
        }
        // Redraws on each animation step so the arcs and text follow the progress.
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();

        int width = getWidth() - paddingLeft - paddingRight;
        int height = getHeight() - paddingTop - paddingBottom;

        // Example: 300 px of content width gives a 30 px ring and arc stroke.
        ringWidth = width / 10;
        arcWidth = width / 10;

        //1.画大圆环
        paint.setColor(progressColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        // Half the smaller side keeps the circle round; it is centred at (radius, radius) from the
        // view origin.
        int radius = Math.min(width / 2, height / 2);//达到高宽不相等的情况下画圆显示不会变形。
        canvas.drawCircle(radius, radius, radius - ringWidth, paint);

        //2.画有颜色的不同块 小圆环
        if (this.hasData) {
            int r = radius - arcWidth;
            paint.setStrokeWidth(arcWidth);
            arcBounds.set(radius - r, radius - r, radius + r, radius + r);
            for (int i = 0; i < values.size(); i++) {
                paint.setColor(colors.get(i));
                if (i == 0) {
                    // The first segment grows until it reaches its own angle.
                    float sweepAngle = (currentProgress < angles.get(0)) ?
                            currentProgress : angles.get(0);
                    canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint);
                } else {
                    // An int total, so each += truncates: angles 90.5 and 45.7 sum to 90 and then
                    // 135.
                    int angleSum = 0;
                    for (int j = 0; j < i; j++) {
                        angleSum += angles.get(j);
                    }
                    //前面几个段落总角度 小于总进度
                    if (angleSum <= currentProgress) {
                        float startAngle = -90f;
                        float sweepAngle = currentProgress;
                        for (int j = 0; j < i; j++) {
                            startAngle += angles.get(j);
                            sweepAngle -= angles.get(j);
                        }
                        sweepAngle = (sweepAngle < angles.get(i)) ? sweepAngle : angles.get(i);
                        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
                    }
                }
            }
        }

        // reset clears the stroke style so the text is drawn filled; it also clears anti-aliasing,
        // which is why that is set again.
        paint.reset();
        paint.setAntiAlias(true);
        paint.setColor(textColor);
        paint.setTextSize(mainTextSize);
        //3.画资金文字 先画主文字，兼容得到主文字定位。
        paint.getTextBounds(mainText, 0, mainText.length(), mainTextBounds);
        canvas.drawText(mainText, radius - mainTextBounds.width() / 2, radius + mainTextBounds.height() / 2, paint);

        //4.绘制标题文字
        paint.setColor(titleColor);
        paint.setTextSize(DensityUtil.dp(12));
        paint.getTextBounds(subText, 0, subText.length(), subTextBounds);
        canvas.drawText(subText, radius - subTextBounds.width() / 2, radius - mainTextBounds.height() / 2 - DensityUtil.dipToPx(8), paint);

        //5.绘制资金文字底部的文字
        paint.setTextSize(DensityUtil.dp(10));
        paint.getTextBounds(unitText, 0, unitText.length(), unitTextBounds);
        canvas.drawText(unitText, radius - unitTextBounds.width() / 2, radius + mainTextBounds.height() + DensityUtil.dipToPx(10), paint);

    }

    /**
     * Read when startAnimation starts, so it affects only later animations.
     */
    public void setSpeedTime(int during) {
        this.animationDuration = during;
    }

    /*属性动画的开始*/
    public static void startAnimation(CircleCapitalView view) {
        // Each call starts a new animator from 0 degrees.
        ObjectAnimator.ofFloat(view, "mCurrentProgress", 0f, 360).setDuration(view.animationDuration).start();
    }
}
