/*
 * Draws a shadowed, rounded speech-bubble background behind the layout's children, with a
 * triangular leg on one side. The constructor reads sizes and color from XML attributes, builds
 * two paints and the leg triangle, and pads the content so children sit inside the bubble. Each
 * onDraw rebuilds the rounded rectangle inset by padding and turns and moves the leg to the side
 * in arrowSide. It fills the shape once in the shadow color with a shadow, then again in white,
 * scaled slightly inward so a thin darker rim remains.
 */
package com.android.dazhihui.ui.screen.stock.jiuzhou_message.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;

public class BubbleRelativeLayout extends RelativeLayout {
    public Paint whitePaint = null;
    /**
     * These sizes are static, so attributes read by one instance become the defaults for every
     * instance created later.
     */
    public static int padding = 30;
    public static int halfBaseOfLeg = 30;
    public static float bubbleStrokeWidth = 2;
    public static float cornerRadius = 8;
    public static int shadowColor = Color.argb(100, 0, 0, 0);

    /**
     * Computed from the defaults at class load (30 + 30 = 60); the constructor recomputes it after
     * reading attributes.
     */
    public static float legOffset = padding + halfBaseOfLeg;

    public final Path bubblePath = new Path();
    public final Path legPath = new Path();
    public final Paint fillPaint = new Paint(Paint.DITHER_FLAG);
    /**
     * Used only as Math.max(legPosition, legOffset) in onDraw, so with the defaults the leg sits
     * 60 px along its side.
     */
    public float legPosition = 3f / 4f;
    public ArrowSide arrowSide = ArrowSide.LEFT;

    public enum ArrowSide {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bubble);
            try {
                padding = a.getDimensionPixelSize(R.styleable.bubble_padding, padding);
                shadowColor = a.getInt(R.styleable.bubble_shadowColor, shadowColor);
                halfBaseOfLeg = a.getDimensionPixelSize(R.styleable.bubble_halfBaseOfLeg, halfBaseOfLeg);
                legOffset = padding + halfBaseOfLeg;
                bubbleStrokeWidth = a.getFloat(R.styleable.bubble_bubbleStrokeWidth, bubbleStrokeWidth);
                cornerRadius = a.getFloat(R.styleable.bubble_corner_radius, cornerRadius);
            } finally {
                if (a != null) {
                    a.recycle();
                }
            }
        }

        fillPaint.setColor(shadowColor);//阴影颜色
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(bubbleStrokeWidth);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        // Software layers let the shadow layer set on fillPaint be drawn; the later call replaces
        // this layer paint with whitePaint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);

        // Copied before the shadow layer is added to fillPaint, so the white pass draws without a
        // shadow.
        whitePaint = new Paint(fillPaint);
        whitePaint.setColor(Color.WHITE);
        // The gradient runs from white to white, so the fill is plain white.
        Shader shader = new LinearGradient(100, 0, 100, 200, Color.WHITE, Color.WHITE,
                Shader.TileMode.CLAMP);
        whitePaint.setShader(shader);
        setLayerType(View.LAYER_TYPE_SOFTWARE, whitePaint);

        // 加阴影
        fillPaint.setShadowLayer(2, 2, 5, shadowColor);

        // Create Path for leg
        legPath.moveTo(0, 0);
        // The triangle's tip is at the origin, with its base vertical at x = 1.5 * padding. With
        // padding 30 the points are (0, 0), (45, -20) and (45, 20), so unrotated the tip points
        // left.
        legPath.lineTo(1.5f * padding, -padding / 1.5f);
        legPath.lineTo(1.5f * padding, padding / 1.5f);
        legPath.close();

        // Equal padding on all sides keeps the children inside the rounded rectangle drawn in
        // onDraw.
        setPadding(padding, padding, padding, padding);
        // A layout is marked not to draw by default; without this, onDraw would not be called.
        setWillNotDraw(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final float width = canvas.getWidth();
        final float height = canvas.getHeight();

        // Clears the path from the last frame so shapes do not pile up across redraws.
        bubblePath.rewind();

        // Bubble bounds.
        bubblePath.addRoundRect(new RectF(padding, padding, width - padding,
                height - padding), cornerRadius, cornerRadius, Path.Direction.CW);


        float left = 0, top = 0;
        final float offset = Math.max(legPosition, legOffset);

        final Matrix matrix = new Matrix();

        // Position leg and rotate.
        switch (arrowSide) {
            case LEFT:
                // Clamped so the leg stays legOffset from the far edge: with height 100 and offset
                // 60, top becomes min(60, 40) = 40.
                top = Math.min(offset, height - legOffset);
                break;

            case TOP:
                left = Math.min(offset, width - legOffset);
                // Rotating by 90 puts the base below the tip, so the leg points up from the top
                // edge; 180 and 270 point it right and down.
                matrix.postRotate(90);
                break;

            case RIGHT:
                top = Math.min(offset, height - legOffset);
                matrix.postRotate(180);
                left = width;
                break;

            case BOTTOM:
                left = Math.min(offset, width - legOffset);
                matrix.postRotate(270);
                top = height;
                break;

            default:
                top = Math.min(offset, height - legOffset);
                break;
        }

        // Move Leg to correct starting point.
        matrix.postTranslate(left, top);

        // create path
        bubblePath.addPath(legPath, matrix);
        canvas.drawPath(bubblePath, fillPaint);
        // Scales about the center by (width - stroke) / width: with width 200 and stroke 2 that is
        // 0.99, so the white copy is 1 px smaller on each side.
        canvas.scale((width - bubbleStrokeWidth) / width, (height - bubbleStrokeWidth) / height, width / 2f, height / 2f);
        canvas.drawPath(bubblePath, whitePaint);
    }
}
